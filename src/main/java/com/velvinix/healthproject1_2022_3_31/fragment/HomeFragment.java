/*
 * Builds the home tab: a banner of five bundled images, a three-column grid of top items parsed
 * from topBeans.json, and a vertical list of videos from ParseHotNewData. Every item opens
 * ContentActivity with its URL. onCreateView binds the views with ButterKnife, then initView gets
 * both data sets at once and stores copies in fields. The banner and adapters are built later,
 * when the handler receives LUNBO, TOP and VIDEO. Each data set is also inserted into the greenDAO
 * database through the app-wide DaoSession. A loading dialog shows for about half a second and is
 * dismissed by NORMAL, on pause and on destroy.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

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

import androidx.annotation.NonNull;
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
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {
    @BindView(R.id.loop_viewpager_arc)
    BannerViewPager bannerViewPager;//轮播图
    @BindView(R.id.video_recycle_home)
    RecyclerView video_recycle_home;//视频推荐
    @BindView(R.id.top_recycle_home)
    RecyclerView top_recycle_home;
    @BindView(R.id.more_layout_home)
    LinearLayout more_layout_home;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;
    static final int NORMAL = 0;
    static final int TOP = 1;
    static final int VIDEO = 2;
    static final int LUNBO = 3;
    /**
     * One banner page per drawable, in array order; five pages here.
     */
    private final static int[]RES_IDS= {R.mipmap.banner1, R.mipmap.banner2, R.mipmap.banner3, R.mipmap.banner4,
            R.mipmap.banner5};
    Unbinder unbinder;
    private ZLoadingDialog dialog;
    /**
     * Both lists are replaced, not changed in place, when data arrives; each adapter keeps the
     * list the field held when TOP or VIDEO was first handled.
     */
    private List<HealthSortBean> topBeans = new ArrayList<>();
    private List<HealthBean> videoBeans = new ArrayList<>();
    private TopRecycleAdapter2 topRecycleAdapter;
    private VideoRecycleAdapter videoRecycleAdapter;
    DaoSession daoSession;
    /**
     * All view building runs from here, one message per part. Returning false lets Handler's own
     * handleMessage run too, which does nothing in this class.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if (msg.what == NORMAL) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            } else if (msg.what == TOP) {
                setTopRecycle();
            } else if (msg.what == VIDEO) {
                setVideoRecycle();
            } else if (msg.what == LUNBO) {
                setLunBoImg();
            }
            return false;
        }
    });
    @BindView(R.id.bottom_indicator)
    CircleIndicator indicator;//轮播图点点

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        // bind must come before initView, which uses the bound views; the Unbinder is kept so
        // onDestroy can release the bindings.
        unbinder = ButterKnife.bind(this, root);
        initView();
        initData();
        return root;
    }

    private void initData() {
        // The more link opens ContentActivity on a fixed feed page, with the same type extra
        // "sort" that the item clicks use.
        more_layout_home.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), ContentActivity.class);
            intent.putExtra("url", "https://m.xiaokeai.com/dog/feed/");
            intent.putExtra("type", "sort");
            startActivity(intent);
        });
    }

    private void initView() {
        // Only posts LUNBO; the banner is built when the message runs.
        initTop();
        dialog = new ZLoadingDialog(requireActivity());
        // Both layout managers are created here, before initTopRecycle and initVideoRecycle
        // install them; moving these lines after those calls would hand null to setLayoutManager.
        gridLayoutManager = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        if (!requireActivity().isFinishing()) {
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)//设置类型
                    .setLoadingColor(Color.RED)//颜色
                    .setHintText("正在加载中...")
                    .setHintTextSize(16) // 设置字体大小 dp
                    .setHintTextColor(Color.GRAY)  // 设置字体颜色
                    .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                    .setDialogBackgroundColor(getResources().getColor(R.color.white)) // 设置背景色，默认白色
                    .show();//显示
        }
        // Sent whether or not the dialog was shown; after 500 ms NORMAL dismisses it, apart from
        // the data messages.
        handler.sendEmptyMessageDelayed(NORMAL, 500);
        daoSession = MyApplication.getDaoSession();
        // LUNBO, TOP and VIDEO are queued with no delay and in that order, TOP and VIDEO only when
        // their data is non-empty. They run after onCreateView returns and before the delayed
        // NORMAL.
        initTopRecycle();
        initVideoRecycle();
    }

    private void initVideoRecycle() {
        video_recycle_home.setLayoutManager(linearLayoutManager);
        getVideoData();
    }

    private void setVideoRecycle() {
        // The adapter is built once and then reused; a later VIDEO only attaches it again and
        // notifies it.
        if (videoRecycleAdapter == null) {
            videoRecycleAdapter = new VideoRecycleAdapter(requireActivity(), videoBeans, position -> {
                // position indexes videoBeans directly, since this list has no header.
                if (videoBeans != null) {
                    HealthBean bean = videoBeans.get(position);
                    if (bean != null) {
                        String url = bean.getUrl();
                        Intent intent = new Intent(getContext(), ContentActivity.class);
                        intent.putExtra("type", "sort");
                        intent.putExtra("url", url);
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

    private void getTopBeanData() {
        List<HealthSortBean> newBeans = ParseHotNewData.getHealthSortBean(requireActivity(), "topBeans.json");
        // A null or empty result sends no TOP, so the grid never gets an adapter.
        if (newBeans != null && newBeans.size() > 0) {
            topBeans = new ArrayList<>();
            topBeans.addAll(newBeans);
            // TOP is sent before the database insert, so a failed insert still lets the grid show.
            handler.sendEmptyMessage(TOP);
            try {
                daoSession = MyApplication.getDaoSession();
                // insertInTx writes all beans in one transaction. The session caches are then
                // cleared and the field nulled, so the next load fetches the session from
                // MyApplication again. Any exception is logged and dropped.
                daoSession.getHealthSortBeanDao().insertInTx(newBeans);
                if (daoSession != null) {
                    daoSession.clear();
                    daoSession = null;
                }
            } catch (Exception ignored) {
                Log.e("Frank", "onNext: 存入数据库失败");
            }
        }
    }

    private void getVideoData() {
        List<HealthBean> beans = ParseHotNewData.getHealthBean(requireActivity());
        if (beans != null && beans.size() > 0) {
            videoBeans = new ArrayList<>();
            videoBeans.addAll(beans);
            // Same order as the top data: VIDEO first, then the insert, so storing cannot block
            // the list.
            handler.sendEmptyMessage(VIDEO);
            try {
                daoSession = MyApplication.getDaoSession();
                daoSession.getHealthBeanDao().insertInTx(beans);
                if (daoSession != null) {
                    daoSession.clear();
                    daoSession = null;
                }
            } catch (Exception ignored) {
                Log.e("Frank", "onNext: 存入数据库失败");
            }
        }
    }

    private void setTopRecycle() {
        // Same build-once pattern as the video list; the click position indexes topBeans.
        if (topRecycleAdapter == null) {
            topRecycleAdapter = new TopRecycleAdapter2(getContext(), topBeans, position -> {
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

    private void initTop() {
        handler.sendEmptyMessage(LUNBO);
    }

    private void setLunBoImg(){
        List<ArcBean> list = new ArrayList<>();
        // One banner page per drawable in RES_IDS, in array order.
        for (int i: RES_IDS) {
            ArcBean arcBean = new ArcBean();
            arcBean.resId = i;
            list.add(arcBean);
        }
        bannerViewPager.addIndicator(indicator);
        bannerViewPager.setPageListener(R.layout.arc_loop_layout, list, new PageHelperListener<ArcBean>() {
            @Override
            public void bindView(View view, ArcBean data, int position) {
                ArcImageView imageView = view.findViewById(R.id.arc_icon);
                // Center-crops each banner image, shows the system error icon if the drawable
                // fails to load, and lets Glide pick disk caching automatically.
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(android.R.drawable.stat_notify_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(view).load(data.resId).apply(options).into(imageView);
            }
        });
    }

    /**
     * Carries one banner page's drawable id; bindView loads it into that page's ArcImageView.
     */
    static class ArcBean{
        public int resId;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the dialog if the tab is left before NORMAL arrives.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(dialog!=null) {
            dialog.dismiss();
        }
        // Releases the ButterKnife view bindings made in onCreateView.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
