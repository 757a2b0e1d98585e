/*
 * Holds only string constants that the screens share for their stored settings, so that the code
 * writing each name and value and the code reading it agree.
 */
package com.talnedor.photoframe.collage.greeting.status.constants;

/**
 * Names of the stored settings and the values written under them. MainActivity writes the three
 * ad-gate keys on every start: ADS_KEY_1 gates the frame library (FrameActivity), ADS_KEY_2 the
 * cake store (ActivityStatus), ADS_KEY_3 the pattern downloads (CollageActivity1, PatternAdapter1).
 */
public class PrefKeys {
    public static final String ADS_KEY_1 = "ads_key_1";
    public static final String ADS_KEY_2 = "ads_key_2";
    public static final String ADS_KEY_3 = "ads_key_3";

    /** The "more apps" service's status of a successful call. */
    public static final String STATUS_SUCCESS = "success";
    /** In PrefsManager's file: "0" (unset) until the install has been reported, then INSTALL_COUNT_SENT. */
    public static final String INSTALL_COUNT_KEY = "install_count";
    /**
     * The value is text, not a number, so the stored flag is compared with this string.
     */
    public static final String INSTALL_COUNT_SENT = "1";

    /** The file of the rate-us choice: RATED_KEY is empty until the user goes to rate. */
    public static final String RATE_PREFS_NAME = "rate_prefs";
    public static final String RATED_KEY = "rated";
    public static final String RATED_VALUE = "yes";

    /** Boolean intent extra of MainActivity: start without the interstitial ad. */
    public static final String SKIP_INTERSTITIAL = "skip_interstitial";
}
