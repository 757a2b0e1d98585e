package com.dwi.lib.utils;

/**
 * Stands in for the settings of the "more apps" library (com.dwi.lib); for now only the name of
 * the preferences file that the app's ad-gate keys live in (to be merged with the full stand-in).
 */
public class PrefUtils {
    public static final String PREF_NAME = "app_prefs";
}
