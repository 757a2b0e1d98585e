package com.google.android.gms.ads;

/**
 * Stand-in for AdMob's FullScreenContentCallback (Google Mobile Ads SDK): the events of a
 * full-screen ad that the app overrides.
 */
public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
