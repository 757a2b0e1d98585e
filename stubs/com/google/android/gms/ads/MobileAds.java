package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Stand-in for AdMob's MobileAds (Google Mobile Ads SDK, which no registry here serves): there is
 * nothing to set up for the plain test ads, so initialize reports completion on the main looper.
 */
public class MobileAds {

    public static void initialize(Context context,
                                  final OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Reports an empty status here, whereas the SDK's status maps each adapter's
                // state.
                listener.onInitializationComplete(new InitializationStatus() {
                });
            }
        });
    }
}
