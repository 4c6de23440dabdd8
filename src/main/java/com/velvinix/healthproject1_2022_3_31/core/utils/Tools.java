/*
 * Two static helpers. getDate formats the current moment as year-month-day with hyphens, and
 * isNetworkConnected reports whether the active network is connected.
 */
package com.velvinix.healthproject1_2022_3_31.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    /**
     * 今天的日期，如 2022-03-31
     */
    public static String getDate() {
        // Locale.CHINA fixes the digits and formatting, whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 判断当前是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network this returns false.
        return info != null && info.isConnected();
    }
}
