package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's LoadAdError (Google Mobile Ads SDK): the type of a failure to load; the
 * plain test ads never fail.
 */
public class LoadAdError extends AdError {
}
