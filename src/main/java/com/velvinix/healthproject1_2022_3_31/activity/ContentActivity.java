/*
 * Shows one web page below a toolbar. The "url" intent extra is loaded into a WebView configured
 * by Utils.setWeb, and the toolbar's navigation button simply finishes the activity.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;

/**
 * 内容页：在 WebView 中打开 "url" 传入的网页
 */
public class ContentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        Toolbar toolbar = findViewById(R.id.content_toolbar);
        WebView webView = findViewById(R.id.content_web);
        //设置自带返回键点击事件
        toolbar.setNavigationOnClickListener(view -> finish());
        // Settings are applied before loadUrl so that JavaScript and the chosen cache mode already
        // hold for the first page.
        Utils.setWeb(webView, this);
        // 网页内的跳转留在本页
        webView.setWebViewClient(new WebViewClient());
        // A missing or empty extra leaves the WebView blank instead of loading anything.
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
