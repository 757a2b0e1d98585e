/*
 * Wraps two preference stores. The static getPref and savePref read and write strings in the
 * private "MyPref" file. The instance methods keep the frame toggle in the default shared
 * preferences, through a static field that the constructor sets.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

    private static SharedPreferences preferences;
    private static PrefsManager instance;

    public PrefsManager(Context context) {
        preferences = PreferenceManager
                .getDefaultSharedPreferences(context);
    }

    public static final PrefsManager getInstance(Context context){
        // Created once from the application context, so the static field holds no activity.
        if(instance==null) instance = new PrefsManager(context.getApplicationContext());
        return instance;
    }

    public static String getPref(Context context, String key) {
        SharedPreferences sharedPref = context.getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        // A missing key reads as "0", which AssetCopier treats as not yet saved.
        return sharedPref.getString(key, "0");
    }

    public static void savePref(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences("MyPref",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously, so the value is stored before this returns; setFrameToggle
        // uses apply, which writes in the background.
        editor.commit();
    }
    public boolean isFrameToggleOn() {
        // Reads as on until a value is saved.
        return preferences.getBoolean("toggle_frame", true);
    }

    public void setFrameToggle(boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("toggle_frame", value);
        editor.apply();
    }


}
