/*
 * Shows a list of plan entries between a banner header and a footer. initData reads stored entries
 * from greenDAO. If none are stored, getConversationData parses them and saves them. Either path
 * posts message 1, and the handler then builds the adapter and attaches the layout, divider,
 * header and footer after onCreateView has returned. Tapping an entry opens TrainToActivity with
 * that entry's url and title.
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvinix.health.greendao.gen.ConversationBeanDao;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;
import com.velvinix.healthproject1_2022_3_31.adapter.ConversationAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.velvinix.healthproject1_2022_3_31.view.PlanRecycleView;
import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.ArcImageView;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ConversationFragment extends Fragment {

    /**
     * Found in onCreateView and filled only when message 1 is handled.
     */
    PlanRecycleView conversationRecycle;
    private DaoSession daoSession;
    ConversationAdapter conversationAdapter;
    /**
     * Each load replaces this list whole; the tap callback reads the field at tap time.
     */
    private List<ConversationBean> conversationBeans = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable @org.jetbrains.annotations.Nullable ViewGroup container, @Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        // The lookup must come before initData, whose message later fills this view.
        conversationRecycle = view.findViewById(R.id.conversationRecycle);
        initData();
        return view;
    }

    /**
     * Six drawables give the header banner six pages.
     */
    private static final int[] RES_IDS = new int[]{R.mipmap.ymq1, R.mipmap.ymq2, R.mipmap.ymq3, R.mipmap.ymq4, R.mipmap.ymq5, R.mipmap.ymq6};

    /**
     * Stored rows come first. The file is parsed only when the session, the DAO or the loaded list
     * is null, or the list is empty. For example, a first run with an empty table parses and
     * inserts, and later runs read from the table.
     */
    private void initData() {
        if (daoSession == null) {
            daoSession = MyApplication.getDaoSession();
        }

        if (daoSession != null) {
            ConversationBeanDao conversationBeanDao = daoSession.getConversationBeanDao();
            if (conversationBeanDao != null) {
                List<ConversationBean> beanList = conversationBeanDao.loadAll();
                if (beanList != null) {
                    if (beanList.size() > 0) {
                        conversationBeans = new ArrayList<>();
                        conversationBeans.addAll(beanList);
                        // Posted rather than handled at once, so the list is built after the view
                        // is returned.
                        handler.sendEmptyMessage(1);
                    } else {
                        getConversationData();

                    }
                } else {
                    getConversationData();

                }
            } else {
                getConversationData();

            }

        } else {
            getConversationData();

        }
    }

    private void getConversationData() {
        // A null or empty parse sends no message, so the list, header and footer are never
        // attached.
        List<ConversationBean> ymqBeans = ParseHotNewData.getYmqBean(requireActivity());
        if (ymqBeans != null) {
            if (ymqBeans.size() > 0) {
                conversationBeans = new ArrayList<>();
                conversationBeans.addAll(ymqBeans);
                // Posted before the insert, so a failing insert still shows the parsed entries;
                // the failure is only logged.
                handler.sendEmptyMessage(1);
                try {
                    daoSession = MyApplication.getDaoSession();
                    if (daoSession != null) {
                        ConversationBeanDao conversationBeanDao = daoSession.getConversationBeanDao();
                        if (conversationBeanDao != null) {
                            conversationBeanDao.insertInTx(ymqBeans);
                            if (daoSession != null) {
                                // Drops the session's entity cache and nulls the field; initData
                                // fetches the session again if it runs anew.
                                daoSession.clear();
                                daoSession = null;
                            }
                        }
                    }


                } catch (Exception e) {
                    Log.e("Frank", "onNext: 存入数据库失败");
                }

            }
        }
    }

    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull @NotNull Message msg) {
            // Only what-value 1 is handled. The adapter is built with the list this field holds at
            // that moment.
            if (msg.what == 1) {
                conversationAdapter = new ConversationAdapter(requireActivity(), conversationBeans, position -> {
                    if (conversationBeans != null) {
                        // 列表带头部布局，位置需减一
                        ConversationBean bean = conversationBeans.get(position - 1);
                        if (bean != null) {
                            String url = bean.getUrl();
                            String title = bean.getTitle();
                            Intent intent = new Intent(requireActivity(), TrainToActivity.class);
                            // Without a url the activity still starts, but with no extras.
                            if (!TextUtils.isEmpty(url)) {
                                intent.putExtra("url", url);
                                intent.putExtra("title", title);
                                intent.putExtra("plan", "id");
                            }
                            startActivity(intent);
                        }
                    }

                }, conversationRecycle);
                LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                conversationRecycle.setLayoutManager(manager);
                conversationRecycle.addItemDecoration(new DividerItemDecoration(requireActivity(), DividerItemDecoration.VERTICAL));
                // Inflated with no parent, so the root layout_ attributes of the header and footer
                // are dropped and the recycler assigns their layout params.
                View headView = LayoutInflater.from(getContext()).inflate(R.layout.head_plan_layout, null);
                initHeadView(headView);
                View footView = LayoutInflater.from(getContext()).inflate(R.layout.foot_layout, null);
                conversationRecycle.addHeaderView(headView);
                conversationRecycle.addFooterView(footView);

                conversationRecycle.setAdapter(conversationAdapter);
                if (conversationAdapter != null) {
                    conversationAdapter.notifyDataSetChanged();
                }
            }
            return false;
        }
    });

    /**
     * Fills the header banner from RES_IDS. Images load lazily as the pager binds each page.
     */
    private void initHeadView(View headView) {
        // Both views come from the header layout, not from the fragment's own layout.
        BannerViewPager bannerViewPager = headView.findViewById(R.id.loop_viewpager_arc);
        CircleIndicator indicator = headView.findViewById(R.id.bottom_indicator);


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

                // Uses the same request options as the home banner: center crop, high priority,
                // the platform error icon on failure, and Glide-chosen disk caching.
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
     * Holds one drawable id per banner page; it has the same shape as CheZhuZhiJiaFragment's
     * ArcBean.
     */
    static class ArcBean {
        public int resId;
    }


}
