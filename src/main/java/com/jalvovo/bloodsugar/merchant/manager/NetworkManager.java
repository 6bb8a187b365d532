/*
 * Answers whether the device currently has a connected active network, asking the system
 * connectivity service through the application instance and showing nothing to the user.
 */
package com.jalvovo.bloodsugar.merchant.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalvovo.bloodsugar.merchant.IApplication;

public class NetworkManager {

    /** 是否已连网（不提示） */
    public boolean isNetworkNoMessage() {
        ConnectivityManager cm = (ConnectivityManager) IApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null here means there is no active network, and it is reported as offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
