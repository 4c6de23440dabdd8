/*
 * Shows search results for the "title" extra: a banner carousel of the five images in RES_IDS, a
 * web page with some elements hidden, and a vertical list of stored HealthMoreBean rows whose
 * title contains the search text. onCreate binds the views, sets up the status bar and toolbar,
 * then calls initView. initView shows the loading dialog, runs the database query on the main
 * thread and posts one message to handler. Handler dismisses the dialog and, for VIDEO, passes
 * videoBeans to setVideoRecycle. Tapping a row opens ContentActivity with that row's url.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.health.greendao.gen.HealthMoreBeanDao;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.adapter.VideoMoreRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.core.utils.Utils;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    /**
     * These four view fields are filled by SearchActivity_ViewBinding during ButterKnife.bind in
     * onCreate, and are set back to null by unbinder.unbind in onDestroy.
     */
    @BindView(R.id.loop_viewpager_arc)
    BannerViewPager bannerViewPager;
    @BindView(R.id.bottom_indicator)
    CircleIndicator indicator;
    /**
     * Set in onCreate; onDestroy calls unbind on it, which clears the bound view fields.
     */
    Unbinder unbinder;
    LinearLayoutManager linearLayoutManager;
    @BindView(R.id.search_recycle)
    RecyclerView search_recycle;
    @BindView(R.id.item_web)
    WebView item_web;

    /**
     * One banner page: the drawable resource id that bindView loads into the page's image.
     */
    static class ArcBean {
        public int resId;
    }

    private static final int[] RES_IDS = {
            R.mipmap.banner1,
            R.mipmap.banner2,
            R.mipmap.banner3,
            R.mipmap.banner4,
            R.mipmap.banner5,
    };

    private ZLoadingDialog dialog;

    /**
     * Filled by the query in initView and read by handler on VIDEO; the query replaces the list
     * rather than adding to it.
     */
    private List<HealthMoreBean> videoBeans = new ArrayList<>();
    private VideoMoreRecycleAdapter videoRecycleAdapter;

    /**
     * Serves as both the toolbar title and the search text; when it is null or empty, no query
     * runs.
     */
    private String title;

    /**
     * Message codes for handler. NORMAL only dismisses the loading dialog. VIDEO dismisses it and
     * fills the list.
     */
    static final int NORMAL = 0;
    static final int LUNBO = 3;
    static final int VIDEO = 2;

    DaoSession daoSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must come after setContentView so the bound ids resolve inside the inflated layout.
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true, 0.2f)
                .init();
        dialog = new ZLoadingDialog(this);
        Toolbar toolbar = findViewById(R.id.searchToolbar);
        //接收参数
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra("title");
            toolbar.setTitle(title);
        }
        // A missing or empty extra leaves the toolbar with the fixed search label.
        if (TextUtils.isEmpty(title)) {
            toolbar.setTitle("搜索");
        }
        //设置自带返回键点击事件
        toolbar.setNavigationOnClickListener((view) -> {
            finish();
        });
        //创建数据库对象
        daoSession = MyApplication.getDaoSession();
        initView();
    }

    private void initView() {
        initTop();
        // The loading dialog is shown before the query runs; whichever message the query sends to
        // handler dismisses it.
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //设置加载画面
        dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)//设置类型
                .setLoadingColor(Color.RED)//颜色
                .setHintText("正在加载中...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(getResources().getColor(R.color.white)) // 设置背景色
                .show();
        Utils.setWeb(item_web, this);
        item_web.loadUrl("http://m.chongai.cc/search.html");
        //设置视频列表
        search_recycle.setLayoutManager(linearLayoutManager);
        // Each path below sends exactly one message, NORMAL or VIDEO, so the dialog is dismissed
        // on an empty title, a null session or dao, an empty result and a thrown exception alike.
        // Because handler uses the main looper, the message is handled only after onCreate
        // returns.
        if (!TextUtils.isEmpty(title)) {
            //查询
            try {
                DaoSession session = MyApplication.getDaoSession();
                if (session != null) {
                    HealthMoreBeanDao healthMoreBeanDao = session.getHealthMoreBeanDao();
                    if (healthMoreBeanDao != null) {
                        // Matches titles containing the search text anywhere, sorted A to Z; for
                        // example "yoga" matches "Morning yoga basics". A % or _ in the search
                        // text acts as a LIKE wildcard.
                        List<HealthMoreBean> healthMoreBeanList = healthMoreBeanDao.queryBuilder()
                                .where(HealthMoreBeanDao.Properties.Title.like("%" + title + "%"))
                                .orderAsc(HealthMoreBeanDao.Properties.Title)
                                .build().list();
                        if (healthMoreBeanList != null && healthMoreBeanList.size() > 0) {
                            // A fresh list is built, so the list that setVideoRecycle hands to the
                            // adapter holds only this query's rows.
                            videoBeans = new ArrayList<>();
                            videoBeans.addAll(healthMoreBeanList);
                            //显示查询到的视频数据
                            handler.sendEmptyMessage(VIDEO);
                        } else {
                            handler.sendEmptyMessage(NORMAL);
                        }
                    } else {
                        handler.sendEmptyMessage(NORMAL);
                    }
                } else {
                    handler.sendEmptyMessage(NORMAL);
                }
            } catch (Exception e) {
                // A failure inside the query still dismisses the dialog and leaves the list empty.
                handler.sendEmptyMessage(NORMAL);
            }
        } else {
            handler.sendEmptyMessage(NORMAL);
        }
        // onLoadResource runs for every resource the page loads, so the script is injected again
        // each time. This also hides matching elements that appear after the first load.
        item_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                //隐藏网页中不需要的元素
                String css = "javascript:function displayNone(index) { var all = document.querySelectorAll(index);" +
                        "for(var i = 0; i < all.length; i++) {" +
                        "all[i].style.display = 'none';" +
                        "}}";
                // The first call only defines displayNone on the page; the second calls it once
                // for each of four class selectors, setting every match to display none.
                view.loadUrl(css);
                view.loadUrl("javascript:displayNone('.footer');" +
                        "displayNone('.gzgzh-btn');" +
                        "displayNone('.logo');" +
                        "displayNone('.sec-title');" +
                        "");
            }
        });
    }

    /**
     * 加载数据库中更多的视频
     */
    private void setVideoRecycle(List<HealthMoreBean> list) {
        // A null or empty list returns without attaching an adapter, so the RecyclerView stays
        // blank.
        if (list != null && list.size() > 0) {
            // The adapter is built only on the first call with data and keeps the list it was
            // given; later calls just reattach it and refresh it.
            if (videoRecycleAdapter == null) {
                videoRecycleAdapter = new VideoMoreRecycleAdapter(this, list, position -> {
                    // The position from the adapter indexes the same list captured here, so it
                    // points at the tapped row.
                    HealthMoreBean healthMoreBean = list.get(position);
                    if (healthMoreBean != null) {
                        String urlItem = healthMoreBean.getUrl();
                        //跳入网站查询的视频
                        Intent intent = new Intent(this, ContentActivity.class);
                        // ContentActivity reads the page to open from the "url" extra.
                        intent.putExtra("url", urlItem);
                        startActivity(intent);
                    }
                }, search_recycle);
            }
            search_recycle.setAdapter(videoRecycleAdapter);
            if (videoRecycleAdapter != null) {
                videoRecycleAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 顶部轮播
     */
    private void initTop() {
        // Sets up only the banner; the list and web page are set up in initView after this
        // returns.
        setLunBoImg();
    }

    /**
     * 设置图片轮播
     */
    private void setLunBoImg() {
        // Wraps each resource id in an ArcBean, keeping RES_IDS order.
        List<ArcBean> list = new ArrayList<>();
        // Builds one ArcBean per resource id, in RES_IDS order, so pages appear in that order.
        for (int res : RES_IDS) {
            ArcBean bean = new ArcBean();
            bean.resId = res;
            list.add(bean);
        }
        //设置指示器
        bannerViewPager.addIndicator(indicator);
        //设置适配器
        bannerViewPager.setPageListener(R.layout.arc_loop_layout,
                list, new PageHelperListener<ArcBean>() {
                    // Called for each banner page with that page's ArcBean; it finds the arc image
                    // in the inflated page layout and loads the bean's resource into it.
                    @Override
                    public void bindView(View view, ArcBean arcBean, int i) {
                        //获取布局中的控件
                        ArcImageView arcImageView = view.findViewById(R.id.arc_icon);
                        //用glide加载图片
                        RequestOptions requestOptions = new RequestOptions()
                                .centerCrop()
                                .error(android.R.drawable.stat_notify_error)
                                .priority(Priority.HIGH)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                        // Glide loads the drawable center-cropped at high priority and shows the
                        // system error icon if loading fails.
                        Glide.with(view).
                                load(arcBean.resId).
                                apply(requestOptions).
                                into(arcImageView);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the dialog from staying on screen when another activity, such as
        // ContentActivity, covers this one.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // Unbinds after the dialog is dismissed, which sets the four bound view fields back to
        // null.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Built without an explicit looper, so it uses the main thread's looper, the thread that
     * creates the activity. All its work, dismissing the dialog and filling the list, therefore
     * runs on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == NORMAL) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (msg.what == VIDEO) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                setVideoRecycle(videoBeans);
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing here.
            return false;
        }
    });
}
