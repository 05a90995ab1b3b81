/*
 * Reports whether the device has a mobile or Wi-Fi connection, using a ConnectivityManager cached
 * by init.
 */
package com.solvevel.android.net.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkMonitor {

    private static ConnectivityManager connectivityManager;

    /**
     * Only the first call stores a manager; later calls, even with another Context, change
     * nothing. Until init runs, getNetworkType returns 0.
     */
    public static void init(Context context) {
        if (connectivityManager == null) {
            synchronized (NetworkMonitor.class) {
                if (connectivityManager == null) {
                    connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                }
            }
        }
    }

    /**
     * Returns 0 when neither mobile nor Wi-Fi reports connected and 0x02 when either does; a
     * lookup that throws is logged and counts as not connected.
     */
    public static int getNetworkType() {
        int type = 0; // none type

        if (connectivityManager == null) {
            return type;
        }

        // mobile
        try {
            NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobile != null && mobile.isConnected()) {
                type = 0x02;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // wifi
        try {
            NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                type = 0x02;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return type;
    }
}
