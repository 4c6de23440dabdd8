/*
 * Shows one mobile web page of videos in a WebView, with a loading dialog, an offline layout and a
 * floating button that reloads the page. onCreateView finds the views and calls setWeb, which
 * loads the page, shifts the WebView up, shows the dialog and installs the WebView and Chrome
 * clients. The two clients share failCount. A main-frame load error, or on devices below API 23 an
 * error-looking page title, reloads the page and posts TOP so the handler runs setWeb again; the
 * fourth failure swaps the WebView for the offline layout instead. VIDEO, posted half a second
 * after the dialog shows, dismisses it.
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

import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.core.utils.Tools;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

public class FocusVideoFragment extends Fragment {
    FloatingActionButton floatFocusBtn;
    static final int NORMAL = 0;
    static final int TOP = 1;
    static final int VIDEO = 2;
    LinearLayout tab1_net_layout;
    WebView webView;
    private int failCount = 0;//记录加载失败的次数，超过3次显示自己定义的好界面
    private ZLoadingDialog dialog;
    /**
     * Set at each page start from Tools.isNetworkConnected and read right away to choose between
     * the WebView and the offline layout.
     */
    private boolean networkConnected;

    /**
     * TOP rebuilds the page through setWeb while the fragment is added, NORMAL shows a toast, and
     * VIDEO dismisses the loading dialog. Returning false lets the Handler's own handleMessage run, which does nothing here.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // TOP comes from WebView callbacks that can fire after the fragment is detached, and
            // setWeb calls requireActivity, which throws when there is no activity.
            if (message.what == TOP && isAdded()) {
                setWeb();
            } else if (message.what == NORMAL) {
                Toast.makeText(requireActivity(), getString(R.string.keywords_not_retrieved), Toast.LENGTH_LONG).show();
            } else if (message.what == VIDEO) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return false;
        }
    });

    public FocusVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_focus, container,
                false);
        webView = v.findViewById(R.id.focus_web);
        tab1_net_layout = v.findViewById(R.id.tab1_net_layout);
        floatFocusBtn = v.findViewById(R.id.floatFocusBtn);
        // The three views must be found before this call, because setWeb uses webView,
        // tab1_net_layout and floatFocusBtn.
        initView();
        return v;
    }

    private void initView() {
        setWeb();
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void setWeb() {
        // A new dialog is made on every call, after the previous one is dismissed. VIDEO dismisses
        // whichever one this field holds when the message arrives.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new ZLoadingDialog(requireActivity());
        Utils.setWeb(webView, requireActivity());
        webView.loadUrl("https://m.zx123.cn/xiaoguotu/shipin/");
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The listener is replaced on every setWeb; reload re-requests whatever page the WebView
        // shows now, which need not be the start page.
        floatFocusBtn.setOnClickListener(view -> webView.reload());
        // A negative top margin of one thirteenth of the screen height pulls the WebView up past
        // its parent's top edge; on a 2340-pixel-tall screen y is 180, so the page's top 180
        // pixels sit above the visible area.
        int y = getResources().getDisplayMetrics().heightPixels / 13;
        layoutParams.setMargins(0, -y, 0, 0);
        webView.setLayoutParams(layoutParams);
        // If the activity is finishing, the dialog is not shown and no VIDEO is posted.
        if (!requireActivity().isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)//设置类型
                    .setLoadingColor(Color.RED)//颜色
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(getResources().getColor(R.color.white)) // 设置背景色，默认白色
                    .show();//显示
            // Dismissal is timed, not tied to page progress: the dialog closes 500 ms after
            // showing, whether or not the page has loaded.
            handler.sendEmptyMessageDelayed(VIDEO, 500);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // For every page start, reloads included, the offline layout is hidden and the
                // WebView shown first; the connectivity check below then decides which one stays
                // visible.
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

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Defines displayNone, which hides every element matching a CSS selector; it has
                // to be injected before the call list below, which calls it.
                String appCss = "javascript:function displayNone(index) { var all = document.querySelectorAll(index);for(var i = 0; i < all.length; i++) {all[i].style.display = 'none';}}";
                view.loadUrl(appCss);
                String cssHideList = "javascript:displayNone('.footer_down');displayNone('.m_top_tishen');" +
                        "displayNone('.xuandin');displayNone('#mobile_ivt_div');displayNone('.new_tab');" +
                        "displayNone('.m_top');displayNone('.tic');displayNone('.pl_hf_input');" +
                        "displayNone('.huifu');displayNone('.xgt_pinlun');" +
                        "displayNone('.wz_compan');displayNone('.m_down');displayNone('.dp_footer');" +
                        "displayNone('.mianbao');displayNone('.arrow-down');displayNone('.m_top_right');" +
                        "displayNone('.crumbs');displayNone('.tage_item');displayNone('#mobile_icon_div');" +
                        "displayNone('.m_footer');";
                // Runs on every resource load, not only once the page finishes, so elements that
                // appear while the page keeps loading get hidden too; each run defines the
                // function again and hides the whole list again.
                view.loadUrl(cssHideList);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,WebResourceError error) {
                super.onReceivedError(view, request, error);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    // Only main-frame errors count, so a failing image or script inside the page
                    // triggers no retry.
                    if(request.isForMainFrame()){
                        // Failures one to three reload and raise failCount to 1, 2 and 3; the
                        // fourth sees 3 > 2 and shows the offline layout. setWeb does not reset
                        // failCount, so the limit spans every rebuild of this fragment.
                        if(failCount>2){//超过三次显示自定义的界面
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                        }else{//否则继续加载
                            view.reload();
                            failCount++;
                            // Besides the reload above, TOP makes the handler run setWeb, which
                            // shows a fresh dialog, loads the start page again and installs new
                            // clients that keep using this same failCount.
                            handler.sendEmptyMessage(TOP);//重启加载标志
                        }
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The request-based onReceivedError above is called by the framework only from API
                // 23, so older devices spot error pages by their title instead: 404, 500, Error,
                // or the Chinese page-not-found and page-cannot-be-opened texts.
                if(Build.VERSION.SDK_INT<Build.VERSION_CODES.M){
                    if (title.contains("404") || title.contains("500") || title
                            .contains("Error") || title.contains("找不到网页") || title
                            .contains("网页无法打开")){
                        // Same limit and retry path as onReceivedError. Title errors and load
                        // errors add up in the one failCount.
                        if(failCount>2){//超过三次显示自定义的界面
                            tab1_net_layout.setVisibility(View.VISIBLE);
                            view.setVisibility(View.GONE);
                        }else{//否则继续加载
                            view.reload();
                            failCount++;
                            handler.sendEmptyMessage(TOP);//重启加载标志
                        }

                    }
                }
            }
        });
    }

}
