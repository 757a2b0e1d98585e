package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's AdError (Google Mobile Ads SDK): the type of a failure to show; the plain
 * test ads never fail.
 */
public class AdError {
}
