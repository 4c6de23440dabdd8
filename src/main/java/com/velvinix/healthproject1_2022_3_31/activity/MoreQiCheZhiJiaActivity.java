/*
 * Shows a vertical list of HealthMoreBean entries read from one LeanCloud object, and turns text
 * typed into a search box into navigation. onCreate binds the views and calls initView, which
 * shows a loading dialog, schedules its dismissal, sets the layout manager and starts the fetch.
 * When the fetch delivers, the JSON string field is parsed into videoBeans, a VIDEO message makes
 * the handler build or refresh the adapter, and the beans are also written to the greenDAO
 * database that searchTitle later queries. onResume attaches the toolbar and search listeners,
 * onPause detaches the search watcher, and onDestroy disposes the fetch and drops queued messages.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;

import com.gyf.immersionbar.ImmersionBar;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.health.greendao.gen.HealthMoreBeanDao;
import com.velvinix.healthproject1_2022_3_31.MyApplication;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.adapter.VideoMoreRecycleAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.myinterface.onItemClickLiseter;
import com.velvinix.healthproject1_2022_3_31.utils.HttpsUtils;
import com.velvinix.healthproject1_2022_3_31.utils.ParseHotNewData;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class MoreQiCheZhiJiaActivity extends AppCompatActivity {

    @BindView(R.id.more_video_recycle)
    RecyclerView more_video_recycle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_main)
    EditText edit_main;

    Unbinder unbinder;

    VideoMoreRecycleAdapter videoRecycleAdapter;

    /**
     * Starts empty so the adapter never gets null; a successful fetch replaces it with a fresh
     * list of parsed beans, and row clicks index into it by position.
     */
    private List<HealthMoreBean> videoBeans = new ArrayList<>();

    private ZLoadingDialog dialog;

    /**
     * Subscription of the LeanCloud fetch, set in onSubscribe so onDestroy can dispose it.
     */
    private Disposable fetch;

    /**
     * Keeps the exact watcher instance added in onResume, since removeTextChangedListener needs
     * that same object.
     */
    private TextWatcher searchWatcher;

    DaoSession daoSession;


    /**
     * Handler message codes: NORMAL only dismisses the dialog, VIDEO builds or refreshes the list.
     */
    static final int NORMAL = 0;
    static final int VIDEO = 2;

    LinearLayoutManager linearLayoutManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_qi_che_zhi_jia);
        unbinder = ButterKnife.bind(this);
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.colorWhite)
                .statusBarDarkFont(true, 0.2f)
                .init();

        // Replaced in onNext and set to null after the insert, so later code cannot rely on this
        // field.
        daoSession = MyApplication.getDaoSession();

        initView();
    }

    private void initView() {

        dialog = new ZLoadingDialog(this);


        // Showing a dialog for a finishing activity can fail because its window is going away. The
        // NORMAL message sent below closes the dialog after one second, whether or not data has
        // arrived.
        if (!isFinishing())
            dialog.setLoadingBuilder(Z_TYPE.CHART_RECT)
                    .setLoadingColor(Color.RED)
                    .setHintText("正在加载中...")//提示内容
                    .setHintTextSize(16)
                    .setHintTextColor(Color.GRAY)
                    .setDurationTime(0.5)
                    .setDialogBackgroundColor(getResources().getColor(R.color.white))
                    .show();

        //超过1秒后关闭Dialog
        handler.sendEmptyMessageDelayed(NORMAL, 1000);


        // Vertical and not reversed, so the first parsed bean is shown at the top.
        linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        more_video_recycle.setLayoutManager(linearLayoutManager);
        getVideoMoreData();
    }


    private void getVideoMoreData() {
        // Loads one object by its id from the SportsBean class; onNext receives it.
        new AVQuery<AVObject>(HttpsUtils.SportsBean).getInBackground(HttpsUtils.SportsData)
                .subscribe(new Observer<AVObject>() {

                    public void onSubscribe(Disposable disposable) {
                        fetch = disposable;

                    }

                    public void onNext(AVObject avObject) {
                        // The list comes from the string field named by CheZhuZhiJiaMoreBean; a
                        // missing or empty field leaves the list and database untouched.
                        String json = avObject.getString(HttpsUtils.CheZhuZhiJiaMoreBean);
                        if (!TextUtils.isEmpty(json)) {
                            List<HealthMoreBean> beans = ParseHotNewData.getHealthMoreBean(json);
                            if (null != beans && beans.size() > 0) {
                                // A new list replaces the old one, so beans are never appended
                                // across deliveries.
                                videoBeans = new ArrayList<>();
                                videoBeans.addAll(beans);
                                // The list is queued for display before the database write, so a
                                // failed insert still leaves the rows on screen.
                                handler.sendEmptyMessage(VIDEO);

                                try {
                                    daoSession = MyApplication.getDaoSession();
                                    // insertInTx writes all beans in one transaction; any
                                    // exception here is caught and only logged.
                                    daoSession.getHealthMoreBeanDao().insertInTx(beans);

                                    if (null != daoSession) {
                                        // clear empties the session's cached entities and the
                                        // field is nulled; searchTitle fetches its own session
                                        // from MyApplication.
                                        daoSession.clear();
                                        daoSession = null;
                                    }
                                } catch (Exception e) {
                                    Log.e("AppLog", "onNext: 存入数据库失败");
                                }
                            }

                        }
                    }

                    public void onError(Throwable throwable) {

                    }

                    public void onComplete() {

                    }
                });
    }

    private void setVideoRecycle() {
        // The adapter is created once with the current list and the click handler; later VIDEO
        // messages reuse it, rebind it and notify a full data change.
        if (null == videoRecycleAdapter) {
            videoRecycleAdapter = new VideoMoreRecycleAdapter(this, videoBeans, new onItemClickLiseter() {
                @Override
                public void clickItem(int position) {
                    if (null != videoBeans) {
                        // Rows whose bean is null or whose url is empty are ignored on click.
                        HealthMoreBean healthMoreBean = videoBeans.get(position);
                        if (null != healthMoreBean) {
                            String url = healthMoreBean.getUrl();
                            if (!TextUtils.isEmpty(url)) {
                                Intent intent = new Intent(MoreQiCheZhiJiaActivity.this, ContentActivity.class);
                                intent.putExtra("url", url);
                                // Besides the url, this list passes a type extra of
                                // HttpsUtils.QiCheZhiJia; the search path sends only the url.
                                intent.putExtra("type", HttpsUtils.QiCheZhiJia);
                                startActivity(intent);
                            }
                        }
                    }
                }
            }, more_video_recycle);


        }
        more_video_recycle.setAdapter(videoRecycleAdapter);
        if (null != videoRecycleAdapter)
            videoRecycleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume; the back arrow simply finishes this activity.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edit_main.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit that leaves non-empty text, so typing a word searches once
                // per keystroke; clearing the box does nothing.
                if (null != s && !TextUtils.isEmpty(s.toString())){
                    searchTitle(s.toString());
                }

            }
        });
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (null != toolbar) {
            // Cleared after onCreate so the toolbar shows only the layout's own views.
            toolbar.setTitle("");
            toolbar.setSubtitle("");
        }
    }


    /**
     * @param title
     * 若为菜单名则在数据库中按标题查找并打开第一条结果，否则跳转到搜索页
     * */
    private void searchTitle(String title){
        if (!TextUtils.isEmpty(title)){
            try {
                DaoSession daoSession = MyApplication.getDaoSession();
                if (null != daoSession){

                    // Only text equal to one of the six menu strings is looked up locally; any
                    // other text, partial matches included, opens SearchActivity with the text as
                    // its title extra.
                    if (getString(R.string.menu_hospital).equals(title)||getString(R.string.menu_doctor).equals(title)
                            ||getString(R.string.menu_department).equals(title)||getString(R.string.menu_video).equals(title)
                            ||getString(R.string.menu_voice).equals(title)||getString(R.string.menu_questions).equals(title)){
                        HealthMoreBeanDao beanDao = daoSession.getHealthMoreBeanDao();
                        if (null != beanDao){
                            // The title is wrapped in % for a substring LIKE match, and results
                            // are sorted by title ascending; for example, text equal to the doctor
                            // menu string opens the url of the first row, in title order, whose
                            // title contains it.
                            List<HealthMoreBean> healthMoreBeans = beanDao.queryBuilder().where(HealthMoreBeanDao.Properties.Title.like("%" + title + "%")).orderAsc(HealthMoreBeanDao.Properties.Title).build().list();
                            if (null != healthMoreBeans){
                                if (healthMoreBeans.size()>0){
                                    Intent intent = new Intent(this,ContentActivity.class);
                                    intent.putExtra("url",healthMoreBeans.get(0).getUrl());
                                    startActivity(intent);
                                }else{
                                    // With no matching rows nothing opens; NORMAL just dismisses
                                    // the loading dialog.
                                    handler.sendEmptyMessage(NORMAL);
                                }
                            }

                        }
                    }else{
                        Intent intent = new Intent(this,SearchActivity.class);
                        intent.putExtra("title",title);
                        startActivity(intent);
                    }

                }

            }catch (Exception e){
                // Any failure in the lookup or navigation is logged and the text is left as typed.
                Log.e("AppLog", "searchTitle: ");
            }
        }
    }

    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == NORMAL) {
                if (null != dialog)
                    dialog.dismiss();

            } else if (msg.what == VIDEO) {
                setVideoRecycle();
            }


            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });


    @Override
    protected void onPause() {
        super.onPause();
        // The watcher is added again in onResume, so only one searches at a time.
        edit_main.removeTextChangedListener(searchWatcher);
        // Dismissed here too, so the dialog does not stay over a paused screen; the delayed NORMAL
        // message may dismiss it again.
        if (null != dialog)
            dialog.dismiss();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A fetch or list message that comes after this would reach unbound views.
        if (null != fetch)
            fetch.dispose();
        // A null token removes every pending message, including the delayed NORMAL and any queued
        // VIDEO.
        handler.removeCallbacksAndMessages(null);
        if (null != dialog)
            dialog.dismiss();

        if (null != unbinder) {
            // Unbinding releases the ButterKnife view references after the fetch and messages are
            // stopped.
            unbinder.unbind();
        }
    }
}
