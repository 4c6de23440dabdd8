/*
 * Shows one web page from the "url" extra under a toolbar, with a loading dialog, an offline
 * layout and automatic retries. initData reads the extras, makes the back button return the title
 * under "key" with result code 10086, then calls setWeb. setWeb makes a new dialog, loads the url,
 * posts message 0 to dismiss the dialog after 500 ms, and installs the WebView clients. On a
 * main-frame error, or an error-like page title below Android M, message 1 runs setWeb again until
 * failCount passes 2; after that, the offline layout replaces the WebView.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.core.utils.Tools;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

/**
 * 训练activity - 跳转
 */
public class TrainToActivity extends AppCompatActivity {

    /**
     * Taken from the "title" extra; shown in the toolbar when not empty and sent back in the
     * result on back.
     */
    String title;
    private WebView webView;
    private Toolbar toolBar;
    private String url;
    private ZLoadingDialog dialog;
    private LinearLayout tab1_net_layout;
    /**
     * Holds the result of the latest network check in onPageStarted.
     */
    private boolean networkConnected;
    /**
     * failCount counts main-frame load failures across both error callbacks and is never reset.
     * times counts onPageStarted calls.
     */
    private int failCount = 0;
    private int times = 0;
    private String plan;
    private String tool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_layout);
        toolBar = findViewById(R.id.item_toolbar);
        webView = findViewById(R.id.item_web);
        tab1_net_layout = findViewById(R.id.tab1_net_layout);
        initData();
    }

    /**
     * Runs once from onCreate; setWeb is the part that repeats on retries.
     */
    private void initData() {
        //接收参数
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            if (!TextUtils.isEmpty(title)) {
                toolBar.setTitle(title);
            }
            // url is the page that setWeb loads, and the one onPageStarted returns to after an
            // unwanted navigation. When it is empty, nothing is loaded.
            url = intent.getStringExtra("url");
            plan = intent.getStringExtra("plan");
            tool = intent.getStringExtra("tool");
        }
        //设置自带返回键点击事件
        toolBar.setNavigationOnClickListener((view) -> {
            Intent intentBack = new Intent();
            intentBack.putExtra("key", title);
            // The caller receives result code 10086 with the title under "key"; other ways of
            // leaving send no result.
            setResult(10086, intentBack);
            finish();
        });
        setWeb();
        // Opens the full video list, whatever page is shown.
        findViewById(R.id.trainMore).setOnClickListener(v -> {
            //点击更多跳转视频(所有)
            Intent intentMore = new Intent(this, MoreVideoActivity.class);
            startActivity(intentMore);
        });
    }

    private void setWeb() {
        // setWeb runs again on every retry, so the previous dialog is dismissed before its
        // reference is replaced.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ZLoadingDialog(this);
        Utils.setWeb(webView, this);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // A retry that arrives while the activity is finishing does not show a new dialog.
        if (!isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)//设置类型
                    .setLoadingColor(Color.RED)//颜色
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(Color.parseColor("#CC111111")) // 设置背景色
                    .show();
        }
        // The dialog is dismissed after 500 ms through message 0, whether or not the page has
        // finished.
        handler.sendEmptyMessageDelayed(0, 500);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // times is 0 only on the first page start, so the first load is never redirected.
                if (times > 0) {
                    if (!TextUtils.isEmpty(url)) {
                        String substring = url.substring(8, 9);
                        if (!"m".equals(substring) && !"v".equals(substring)) {
                            webView.loadUrl(TrainToActivity.this.url);
                        }
                    }
                }
                tab1_net_layout.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                // Checked on each page start; when Tools reports no connection, the offline layout
                // takes the WebView's place.
                networkConnected = Tools.isNetworkConnected(getApplicationContext());
                if (!networkConnected) {
                    tab1_net_layout.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                } else {
                    tab1_net_layout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
                times++;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                //隐藏网页中不需要的元素
                String css = "javascript:function displayNone(index) { var all = document.querySelectorAll(index);" +
                        "for(var i = 0; i < all.length; i++) {" +
                        "all[i].style.display = 'none';" +
                        "}}";
                // Same injection as the search screen, run for every loaded resource and hiding
                // elements by five class selectors.
                view.loadUrl(css);
                view.loadUrl("javascript:displayNone('.head');" +
                        "displayNone('.downbtn');" +
                        "displayNone('.space');" +
                        "displayNone('.sina_blog');" +
                        "displayNone('.foot');" +
                        "");
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The request-based error callback exists only from Lollipop, and isForMainFrame
                // limits retries to failures of the page itself, not its images or scripts.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (request.isForMainFrame()) {
                        // Allows three retries (failCount 0, 1, 2) before the offline layout is
                        // shown.
                        if (failCount > 2) {
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                        } else {
                            failCount++;
                            // Message 1 makes handler call setWeb, which reloads the url and shows
                            // a new dialog.
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Below Android M, some failed loads are detected only by the page title
                // containing an error text.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("找不到网页") || title.contains("网页无法打开")) {
                        if (failCount > 2) {
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                        } else {
                            // The reload is followed by message 1, which calls setWeb and loads
                            // the url again.
                            view.reload();
                            failCount++;
                            handler.sendEmptyMessage(1);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message 0 or 1 so setWeb or a dismiss does not run after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Message 1 restarts the load through setWeb, and message 0 dismisses the loading dialog; any
     * other code is ignored.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            if (message.what == 1) {
                setWeb();
            } else if (message.what == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return false;
        }
    });
}
