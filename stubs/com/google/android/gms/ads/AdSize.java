package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for AdMob's AdSize (Google Mobile Ads SDK): a banner size in dp. The anchored adaptive
 * size keeps the given width and takes the standard banner height, 50 dp, or 90 dp from 728 dp up.
 */
public class AdSize {
    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context,
                                                                           int width) {
        return new AdSize(width, width >= 728 ? 90 : 50);
    }
}
