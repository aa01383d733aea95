/*
 * Reports connectivity through the ConnectivityManager of AppContextHolder's context. isConnected
 * builds on getActiveNetworkInfo, and both need ACCESS_NETWORK_STATE.
 */
package com.frame.compiler.utils;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.RequiresPermission;

/**
 * 网络工具
 */

public final class NetworkUtils {

    /**
     * 获取网络信息
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) AppContextHolder.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            // A missing system service is reported as no network rather than an exception.
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    /**
     * 判断是否已连接网络，包括移动网络和WiFi
     */
    @RequiresPermission(Manifest.permission.ACCESS_NETWORK_STATE)
    public static boolean isConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // No active network yields a null NetworkInfo, which counts as disconnected.
        return networkInfo != null && networkInfo.isConnected();
    }
}
