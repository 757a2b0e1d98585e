package com.google.android.gms.ads.initialization;

/**
 * Stand-in for AdMob's OnInitializationCompleteListener (Google Mobile Ads SDK).
 */
public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
