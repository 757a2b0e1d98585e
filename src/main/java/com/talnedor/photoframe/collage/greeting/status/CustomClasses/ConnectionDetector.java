/*
 * Reports whether a mobile or Wi-Fi network is in the CONNECTED state. It keeps the context given
 * at construction and asks ConnectivityManager again on every call, so nothing is cached.
 */
package com.talnedor.photoframe.collage.greeting.status.CustomClasses;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether mobile data or Wi-Fi is connected: ResourceCatalog.isNetworkAvailable's check,
 * without its Toast.
 */
public class ConnectionDetector {
    private Context context;

    public ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service counts as offline.
        if (cm == null) {
            return false;
        }
        // Either lookup returns null when the device has no network of that type, so each result
        // is checked before its state is read.
        NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }
}
