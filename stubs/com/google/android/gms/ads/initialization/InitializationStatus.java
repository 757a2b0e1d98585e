package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's InitializationStatus (Google Mobile Ads SDK): what initialization reports;
 * the app reads nothing of it.
 */
public interface InitializationStatus {
}
