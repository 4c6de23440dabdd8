/*
 * Sets up the home screen in a fixed order. onCreateView binds the views, then initView shows a
 * loading dialog, schedules its dismissal, and loads both lists. Each load copies its list into a
 * field, posts a message, then stores the rows. After that, initData wires the more-link and the
 * banner. Messages are handled only after onCreateView returns, so the adapters attach to views
 * that already exist. The handler, the adapters and the tap callbacks share the topBeans and
 * videoBeans fields.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.adapter.TopRecycleAdapter2;
import com.velvinix.healthproject1_2022_3_31.adapter.VideoRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.BannerBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen with an image banner, a hidden top grid and a video list. Lists are parsed through
 * ParseHotNewData, copied into the greenDAO database, and shown when handler messages TOP and VIDEO
 * are processed.
 */
public class CheZhuZhiJiaFragment extends Fragment {

    /**
     * These are used here only as what-values for handler messages, so each must stay distinct for
     * the if-chain in handleMessage to route it.
     */
    static final int NORMAL = 0;  //正常item
    static final int TOP = 1;  //置顶item
    static final int VIDEO = 2;  //视频item
    /**
     * Five drawables give five banner pages, shown in the order listed here.
     */
    private static final int[] RES_IDS = new int[]{R.mipmap.bkt1, R.mipmap.bkt2, R.mipmap.bkt3, R.mipmap.bkt4, R.mipmap.bkt5};
    @BindView(R.id.loop_viewpager_arc)
    BannerViewPager bannerViewPager;
    @BindView(R.id.bottom_indicator)
    CircleIndicator indicator;
    @BindView(R.id.homeMoreTv)
    TextView homeMoreTv;
    @BindView(R.id.top_recycle_home)
    RecyclerView top_recycle_home;
    @BindView(R.id.video_recycle_home)
    RecyclerView video_recycle_home;
    @BindView(R.id.more_layout_home)
    LinearLayout more_layout_home;
    /**
     * ButterKnife.bind returns this, and onDestroy uses it to null the bound view fields.
     */
    Unbinder unbinder;
    /**
     * Three columns: for example, seven top items lay out as rows of 3, 3 and 1.
     */
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    private TopRecycleAdapter2 topRecycleAdapter;
    private VideoRecycleAdapter videoRecycleAdapter;
    /**
     * Fetched again from MyApplication before each insert and set to null afterwards, so it can be
     * null between loads.
     */
    DaoSession daoSession ;
    private ZLoadingDialog dialog;

    /**
     * Each successful load replaces these lists. The tap callbacks read the field at tap time,
     * while each adapter keeps the list it was built with.
     */
    private List<HealthSortBean> topBeans = new ArrayList<>();
    private List<HealthBean> videoBeans = new ArrayList<>();
    private List<BannerBean> lunBoBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_home, container, false);
        // Binding must come before initView, which uses the @BindView fields straight away.
        unbinder = ButterKnife.bind(this, view);
        initView();
        initData();
        return view;
    }

    private void initData() {
        // Opens ContentActivity with a fixed page address and type "sort", the same extras the
        // item taps send.
        more_layout_home.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ContentActivity.class);
            intent.putExtra("url", "https://m.xiaokeai.com/cat/baike/");
            intent.putExtra("type", "sort");
            startActivity(intent);
        });
        setLunBoImg();
    }

    private void initView() {
        dialog = new ZLoadingDialog(requireActivity());
        gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // A dialog shown on a finishing activity can fail with a window error, so it is shown only
        // while the activity is live.
        if (!requireActivity().isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)
                    .setLoadingColor(Color.RED)
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(getResources().getColor(R.color.white)) // 设置背景色，默认白色
                    .show();
        }

        // Closes the dialog 500 ms later whatever the loads below produce; those loads run
        // synchronously before this message fires.
        handler.sendEmptyMessageDelayed(NORMAL, 500L);
        daoSession = MyApplication.getDaoSession();
        homeMoreTv.setText("查看更多");
        // The grid is still filled when TOP is handled, but it stays hidden because nothing here
        // makes it visible again.
        top_recycle_home.setVisibility(View.GONE);
        initTopRecycle();
        initVideoRecycle();
    }

    private void initVideoRecycle() {
        video_recycle_home.setLayoutManager(linearLayoutManager);
        getVideoData();
    }

    /**
     * Called when VIDEO is handled. It builds the adapter once with the current videoBeans, then
     * re-attaches and refreshes it on later calls.
     */
    private void setVideoRecycle() {
        if (videoRecycleAdapter == null) {
            // position indexes videoBeans directly, with no header offset.
            videoRecycleAdapter = new VideoRecycleAdapter(getContext(), videoBeans, position -> {
                if (videoBeans != null) {
                    HealthBean bean = videoBeans.get(position);
                    if (bean != null) {
                        String url = bean.getUrl();
                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("type", "sort");
                        startActivity(intent);
                    }
                }

            }, video_recycle_home);
        }
        video_recycle_home.setAdapter(videoRecycleAdapter);
        if (videoRecycleAdapter != null) {
            videoRecycleAdapter.notifyDataSetChanged();
        }

    }

    private void initTopRecycle() {
        top_recycle_home.setLayoutManager(gridLayoutManager);
        getTopBeanData();
    }

    /**
     * Parses catBeans.json. A null or empty result leaves topBeans unchanged and sends no TOP
     * message.
     */
    private void getTopBeanData() {
        List<HealthSortBean> healthSortBean = ParseHotNewData.getHealthSortBean(requireActivity(),"catBeans.json");
        if (healthSortBean != null) {
            if (healthSortBean.size() > 0) {
                topBeans = new ArrayList<>();
                topBeans.addAll(healthSortBean);
                // The message is queued before the insert, so the grid is filled even if the
                // database write below throws.
                handler.sendEmptyMessage(TOP);
                try {
                    daoSession = MyApplication.getDaoSession();
                    // insertInTx writes all rows in one transaction; any exception from this block
                    // is only logged.
                    daoSession.getHealthSortBeanDao().insertInTx(healthSortBean);
                    if (daoSession != null) {
                        // clear drops the session's cached entities, and the field is nulled so
                        // the next load fetches the session again.
                        daoSession.clear();
                        daoSession = null;
                    }
                } catch (Exception e) {
                    Log.e("Frank","onNext: 存入数据库失败");
                }
            }
        }
    }

    /**
     * Follows the same steps as getTopBeanData for the video list: parse, copy into videoBeans,
     * post VIDEO, then insert into HealthBeanDao.
     */
    private void getVideoData() {
        List<HealthBean> basketballBean = ParseHotNewData.getBasketballBean(requireActivity());
        if (basketballBean != null) {
            if (basketballBean.size() > 0) {
                videoBeans = new ArrayList<>();
                videoBeans.addAll(basketballBean);
                handler.sendEmptyMessage(VIDEO);
                try {
                    daoSession = MyApplication.getDaoSession();
                    daoSession.getHealthBeanDao().insertInTx(basketballBean);
                    if (daoSession != null) {
                        daoSession.clear();
                        daoSession = null;
                    }
                } catch (Exception e) {
                    Log.e("Frank","onNext: 存入数据库失败");
                }
            }
        }
    }

    /**
     * Message codes: NORMAL closes the loading dialog, TOP shows the top grid, and VIDEO shows
     * the video list. Any other value is ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull @NotNull Message msg) {
            // This handler was built without a Looper, so it uses the looper of the thread that
            // created the fragment. TOP and VIDEO sent during initView are therefore handled after
            // onCreateView returns.
            if (msg.what == NORMAL) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (msg.what == TOP) {

                setTopRecycle();
            } else if (msg.what == VIDEO) {

                setVideoRecycle();
            }
            // Returning false lets Handler's own handleMessage run too. It does nothing here
            // because Handler is not subclassed.
            return false;
        }
    });

    /**
     * Works like setVideoRecycle for the hidden grid: the adapter is created once, then
     * re-attached and refreshed.
     */
    private void setTopRecycle() {
        if (topRecycleAdapter == null) {
            topRecycleAdapter = new TopRecycleAdapter2(requireActivity(), topBeans, position -> {
                if (topBeans != null) {
                    HealthSortBean bean = topBeans.get(position);
                    if (bean != null) {
                        String url = bean.getUrl();
                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("type", "sort");
                        startActivity(intent);
                    }
                }

            }, top_recycle_home);
        }
        top_recycle_home.setAdapter(topRecycleAdapter);
        if (topRecycleAdapter != null) {
            topRecycleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds one banner page per RES_IDS entry. Each page loads its image when the pager binds it.
     */
    private void setLunBoImg() {
        // Each drawable id becomes one ArcBean page, in RES_IDS order.
        List<ArcBean> data = new ArrayList<>();
        for (int i : RES_IDS) {
            ArcBean arcBean = new ArcBean();
            arcBean.resId = i;
            data.add(arcBean);
        }
        bannerViewPager.addIndicator(indicator);
        bannerViewPager.setPageListener(R.layout.arc_loop_layout, data, new PageHelperListener<ArcBean>() {
            @Override
            public void bindView(View view, ArcBean item, int position) {
                ArcImageView imageview = view.findViewById(R.id.arc_icon);

                // Center-crops the image into the arc view, shows the platform error icon if
                // loading fails, and lets Glide choose the disk caching.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(android.R.drawable.stat_notify_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(view)
                        .load(item.resId)
                        .apply(options)
                        .into(imageview);
            }
        });


    }

    /**
     * Holds one drawable id per banner page.
     */
    static class ArcBean {
        public int resId;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The dialog is dismissed on pause as well as by the NORMAL message, which covers leaving
        // the screen within the first 500 ms.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        // unbind nulls every bound view field, so no code that touches those views may run after
        // this.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
