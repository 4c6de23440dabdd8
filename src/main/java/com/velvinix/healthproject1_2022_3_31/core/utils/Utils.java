/*
 * Applies one shared set of WebView settings: JavaScript, DOM storage, and a wide viewport zoomed
 * out to fit the screen. It also picks a cache mode from the connection state at the moment of the
 * call.
 */
package com.velvinix.healthproject1_2022_3_31.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class Utils {

    /**
     * 设置 WebView：注入的隐藏脚本需要 JavaScript 和 DOM 存储；无网络时优先读缓存
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void setWeb(WebView webView, Context context) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Checked only once, at setup. Offline, cached pages are served when present, and the
        // network is used otherwise.
        settings.setCacheMode(Tools.isNetworkConnected(context) ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
}
