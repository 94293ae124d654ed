/*
 * Checks connectivity through the application context, so callers need not pass a context.
 */
package com.calvozo.horn.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calvozo.horn.XApplication;

public class NetworkUtil {

    /**
     * Whether the application's ConnectivityManager reports a connected active network.
     */
    public static boolean checkIsNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) XApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService can return null; that case counts as offline.
        if (manager == null) {
            return false;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network, e.g. in airplane mode, the info is null and the result is false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
