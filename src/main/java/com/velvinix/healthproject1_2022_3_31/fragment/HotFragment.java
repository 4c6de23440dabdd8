/*
 * Shows a list of HotBean items in a PlanRecycleView with a banner header and a footer, where
 * tapping an item opens TrainToActivity. initData first reads the greenDAO HotBean table. Only
 * when that gives nothing, or no session or DAO is available, getHotData fetches one cloud object
 * with AVQuery, parses its Hot field with ParseHotNewData.getHot and inserts the result into the
 * table, so later views read it locally. Both paths store the list in catHotBeans and send message
 * 1, and handling that message builds the adapter, divider, header and footer on the handler's
 * thread.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.health.greendao.gen.HotBeanDao;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;
import com.velvinix.healthproject1_2022_3_31.adapter.CatHotAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.HotBean;
import com.velvinix.healthproject1_2022_3_31.utils.HttpsUtils;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.velvinix.healthproject1_2022_3_31.view.PlanRecycleView;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class HotFragment extends Fragment {
    private PlanRecycleView plan_recycle;
    /**
     * Replaced with a new list on each load; message 1 builds the adapter around the list held at
     * that moment.
     */
    private List<HotBean> catHotBeans = new ArrayList<>();
    CatHotAdapter planAdapter;
    private final static int[] RES_IDS = {R.mipmap.hot1, R.mipmap.hot2, R.mipmap.hot3};
    private DaoSession daoSession;
    private HotBeanDao catHotBeanDao;
    /**
     * Subscription of the cloud fetch, kept so onDestroyView can dispose of it.
     */
    private Disposable fetch;

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            // Only code 1 is used; each time it is handled, a new adapter is built and set.
            if (msg.what == 1) {
                planAdapter = new CatHotAdapter(requireActivity(), catHotBeans, position -> {
                    if (catHotBeans != null) {
                        // position counts the header view
                        HotBean planBean = catHotBeans.get(position - 1);
                        if (planBean != null) {
                            String url = planBean.getUrl();
                            String title = planBean.getTitle();
                            Intent intent = new Intent(requireActivity(), TrainToActivity.class);
                            // Extras are added only for a non-empty URL. plan is "bb" when the URL
                            // contains "bb" anywhere, otherwise "id".
                            if (!TextUtils.isEmpty(url)) {
                                intent.putExtra("url", url);
                                intent.putExtra("title", title);
                                if (url.contains("bb")) {
                                    intent.putExtra("plan", "bb");
                                } else {
                                    intent.putExtra("plan", "id");
                                }
                            }
                            // Starts even when the URL is empty, then with no extras at all.
                            startActivity(intent);
                        }
                    }
                }, plan_recycle);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                plan_recycle.setLayoutManager(layoutManager);
                plan_recycle.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
                // Inflated with no parent, so any layout params on the header's root in its XML
                // are not applied.
                View view = LayoutInflater.from(getContext()).inflate(R.layout.head_plan_layout, null);
                initHeadView(view);
                View foot = LayoutInflater.from(getContext()).inflate(R.layout.foot_layout, null);
                // The header takes position 0, which is why the click handler subtracts one:
                // tapping the first item gives position 1 and catHotBeans index 0.
                plan_recycle.addHeaderView(view);
                plan_recycle.addFooterView(foot);
                plan_recycle.setAdapter(planAdapter);
                if (planAdapter != null) {
                    planAdapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hot, container, false);
        initView(root);
        initData();
        return root;
    }

    private void initData() {
        // Reuses a session kept from an earlier call; getHotData nulls this field after a
        // successful insert.
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }
        if (daoSession != null) {
            catHotBeanDao = daoSession.getHotBeanDao();
            if (catHotBeanDao != null) {
                List<HotBean> beanList = catHotBeanDao.loadAll();
                // Any stored rows skip the network entirely, so once a fetch has been saved, later
                // views show the stored list and fetch nothing.
                if (beanList != null && beanList.size() > 0) {
                    catHotBeans = new ArrayList<>();
                    catHotBeans.addAll(beanList);
                    handler.sendEmptyMessage(1);
                } else {
                    getHotData();
                }
            } else {
                getHotData();
            }
        } else {
            getHotData();
        }
    }

    private void getHotData() {
        // Asks the cloud class named by HttpsUtils.SportsBean for the single object whose id is
        // HttpsUtils.SportsData.
        AVQuery<AVObject> query = new AVQuery<>(HttpsUtils.SportsBean);
        query.getInBackground(HttpsUtils.SportsData).subscribe(new Observer<AVObject>() {
            @Override
            public void onSubscribe(Disposable d) {
                fetch = d;

            }

            @Override
            public void onNext(AVObject avObject) {
                // The Hot field holds the whole list as text; if it is empty or missing, nothing
                // changes.
                String result = avObject.getString(HttpsUtils.Hot);
                if (!TextUtils.isEmpty(result)) {
                    List<HotBean> beans = ParseHotNewData.getHot(result);
                    if (beans != null && beans.size() > 0) {
                        catHotBeans = new ArrayList<>();
                        catHotBeans.addAll(beans);
                        // The message goes out before the insert, so the list shows even if
                        // storing fails.
                        handler.sendEmptyMessage(1);
                        try {
                            // If initData got no DAO, catHotBeanDao is null and this throws into
                            // the catch below. After a successful insert the session caches are
                            // cleared and the field is nulled, so the next initData fetches the
                            // session again.
                            catHotBeanDao.insertInTx(beans);
                            if (daoSession != null) {
                                daoSession.clear();
                                daoSession = null;
                            }
                        } catch (Exception ignored) {
                            Log.e("Frank", "onNext: 存入数据库失败");
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    static class ArcBean{
        public int resId;
    }

    /**
     * Builds the header's banner from RES_IDS, the same way as the home tab banner.
     */
    private void initHeadView(View root) {
        BannerViewPager bannerViewPager = root.findViewById(R.id.loop_viewpager_arc);
        CircleIndicator indicator = root.findViewById(R.id.bottom_indicator);
        List<ArcBean> list = new ArrayList<>();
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
                RequestOptions options = new RequestOptions()
                        .centerCrop()
                        .error(android.R.drawable.stat_notify_error)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                Glide.with(view).load(data.resId).apply(options).into(imageView);
            }
        });
    }

    private void initView(View root) {
        // Only finds the list view; the adapter, header and footer come with message 1.
        plan_recycle = root.findViewById(R.id.plan_recycle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView loads again; a fetch or list message left from this view would find the
        // fragment detached.
        if (fetch != null) {
            fetch.dispose();
        }
        handler.removeCallbacksAndMessages(null);
    }
}
