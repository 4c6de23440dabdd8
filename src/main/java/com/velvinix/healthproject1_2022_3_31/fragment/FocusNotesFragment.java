/*
 * Shows one fixed mobile web page in a WebView, wrapped in a loading dialog, a floating reload
 * button and an offline layout. onCreateView finds the views and calls setWeb. setWeb starts the
 * load, shows the dialog and installs the clients that watch for failures. A failure either
 * reloads and posts TOP, which runs setWeb again, or, after three retries, swaps the WebView for
 * the offline layout. VIDEO, posted 500 ms after the dialog shows, closes it. The Handler,
 * failCount and dialog are shared by every run of setWeb.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.core.utils.Tools;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class FocusNotesFragment extends Fragment {


    /**
     * Assigned in onCreateView; setWeb and the client callbacks dereference these without checking
     * for null.
     */
    WebView webView;
    LinearLayout tab1_net_layout;
    /**
     * Counts failures that led to a retry; it persists across setWeb runs because nothing here
     * resets it.
     */
    private int failCount = 0;
    /**
     * Message codes: TOP reruns setWeb, VIDEO closes the dialog, and NORMAL shows a toast.
     */
    static final int NORMAL = 0;
    static final int TOP = 1;
    static final int VIDEO = 2;
    /**
     * Replaced on each setWeb run; a pending VIDEO message acts on whichever dialog is stored here
     * when it arrives.
     */
    private ZLoadingDialog dialog;
    /**
     * Only the outcome of the most recent check in onPageStarted.
     */
    private boolean networkConnected;
    FloatingActionButton floatFocusBtn;

    /**
     * The layout is inflated without attaching it to the container, and the views are assigned
     * before initView so setWeb can use them.
     */
    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 获得主界面的View
        View initView = inflater.inflate(R.layout.fragment_focus, container, false);
        // 从布局中取出控件
        webView = initView.findViewById(R.id.focus_web);
        tab1_net_layout = initView.findViewById(R.id.tab1_net_layout);
        floatFocusBtn = initView.findViewById(R.id.floatFocusBtn);

        initView();
        return initView;
    }

    private void initView() {
        setWeb();
    }

    /**
     * Runs once on creation and again for each TOP retry, so every step rebuilds state rather than
     * adding to it.
     */
    private void setWeb() {
        // Closes any dialog from an earlier run so a retry does not leave two dialogs stacked.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ZLoadingDialog(requireActivity());
        // Shared settings from Utils go on before loadUrl so they apply to this load.
        Utils.setWeb(webView, requireActivity());
        webView.loadUrl("https://m.zx123.cn/zxrj.html");
        //宽高充满父布局
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Replaces any listener from an earlier run; the button reloads the current page without
        // touching failCount.
        floatFocusBtn.setOnClickListener(v -> {
            webView.reload();
        });
        webView.setLayoutParams(lp);

        // A dialog for a finishing activity can fail to show because its window is going away, so
        // both the dialog and the 500 ms dismissal are skipped then.
        if (!requireActivity().isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)//显示类型
                    .setLoadingColor(Color.RED)//加载颜色
                    .setHintText("正在加载中...")//要显示的文字
                    .setHintTextSize(16)//字体大小
                    .setHintTextColor(Color.GRAY)//文字颜色
                    .setDurationTime(0.5)//变形动画的执行时间，值越大变形越慢
                    .setDialogBackgroundColor(getResources().getColor(R.color.white))////dialog背景颜色
                    .show();
            // VIDEO closes the dialog 500 ms after it shows, whether or not the page has
            // finished.
            handler.sendEmptyMessageDelayed(VIDEO, 500);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the page view first, then the network result below picks which view stays
                // visible; offline, the fallback layout covers the view while loading goes on.
                tab1_net_layout.setVisibility(View.GONE);
                view.setVisibility(View.VISIBLE);
                networkConnected = Tools.isNetworkConnected(view.getContext());
                if (!networkConnected) {
                    tab1_net_layout.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                } else {
                    tab1_net_layout.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            }

            // Nothing beyond the default; the loading dialog is closed by the timer, not here.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            // Called for each requested resource, so the hiding script runs many times per page;
            // running it again just hides the same elements again.
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                String appCss = "javascript:function displayNone(index) { var all = document.querySelectorAll(index);" +
                        "for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}";
                // Defines the helper in the page before the call list uses it; swapping the order
                // would leave the calls without a function to call.
                view.loadUrl(appCss);
                // Each call hides all elements matching one selector; a selector with no match
                // leaves the page unchanged.
                String cssHideList = "javascript:" +
                        "displayNone('.footer_down');" + //浏览器下载信息
                        "displayNone('.m_top_tishen');" + //浏览器下载信息
                        "displayNone('.xuandin');" + //软件提示
                        "displayNone('#mobile_ivt_div');" + //软件提示
                        "displayNone('.new_tab');" + //标签
                        "displayNone('.m_top');" + //浏览器下载信息
                        "displayNone('.tic');" + //回到顶部
                        "displayNone('.pl_hf_input');" + //评论输入框
                        "displayNone('.huifu');" + //回复图标
                        "displayNone('.xgt_pinlun');" + //评论按钮
                        "displayNone('.wz_compan');" + //稿酬内容证明句
                        "displayNone('.m_down');" + //QQ点击下载App
                        "displayNone('.dp_footer');" + //更多内容请访问健康数码网
                        "displayNone('.mianbao');" + //面包屑
                        "displayNone('.arrow-down');" + //展开折叠图标
                        "displayNone('.m_top_right');" + //切换WAP站点栏
                        "displayNone('.crumbs');" + //网页上分享
                        "displayNone('.tage_item');" + //相关标签
                        "displayNone('#mobile_icon_div');" + //健康数码网热推新闻资讯图片
                        "displayNone('.m_footer');";
                view.loadUrl(cssHideList);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Only the main frame counts; failed subresources such as images do not cause
                    // a retry.
                    if (request.isForMainFrame()) {
                        // 在这里显示自定义错误页
                        if (failCount > 2) {
                            // For example, failures one to three retry and raise failCount to 3,
                            // and the fourth failure shows the offline layout.
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                            return;
                        }
                        // Each retry both reloads and, through message TOP, calls setWeb()
                        // again.
                        view.reload();
                        // Raised before TOP is processed, so the next setWeb run already sees the
                        // new count.
                        failCount++;
                        // Queued without delay and processed on the handler's thread once this
                        // callback has returned.
                        handler.sendEmptyMessage(TOP);
                    }
                }
            }
        });

        // The title check works only below API 23; from API 23 it is skipped and failures go
        // through the request-based onReceivedError.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String titleName) {
                super.onReceivedTitle(view, titleName);
                //当标题出现404，500等错误的时候调用重新加载
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    // Substring matching, so a page whose real title contains "404" or "500" also
                    // counts as a failure and triggers a reload.
                    if (titleName.contains("404") || titleName.contains("500") || titleName.contains("Error") || titleName.contains("找不到网页") || titleName.contains("网页无法打开")) {
                        // Shares failCount and the limit of 2 with the main-frame error path.
                        if (failCount > 2) {
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                            return;
                        }
                        view.reload();
                        failCount++;
                        handler.sendEmptyMessage(TOP);
                    }
                }
            }
        });
    }

    /**
     * Created without an explicit Looper, so it uses the thread that constructs the fragment.
     * A retry that arrives after the fragment is detached is dropped.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @SuppressLint("ShowToast")
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == TOP && isAdded()) {
                setWeb();
            } else if (msg.what == NORMAL) {
                Toast.makeText(requireActivity(), getString(R.string.keywords_not_retrieved), Toast.LENGTH_LONG).show();
            } else if (msg.what == VIDEO) {
                // Acts on the current dialog: after a retry at 300 ms, the first VIDEO message at
                // 500 ms closes the new dialog only 200 ms after it appeared.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            // False lets the message reach Handler.handleMessage, which is empty for a plain
            // Handler.
            return false;
        }
    });

}
