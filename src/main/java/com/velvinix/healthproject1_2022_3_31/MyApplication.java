/*
 * Opens the health.db greenDAO database once per process and keeps its DaoSession in a static
 * field that the rest of the app reads. Then initializes LeanCloud with the app id, key and server
 * URL taken from string resources.
 */
package com.velvinix.healthproject1_2022_3_31;

import android.app.Application;

import cn.leancloud.AVOSCloud;

import com.velvinix.health.greendao.gen.DaoMaster;
import com.velvinix.health.greendao.gen.DaoSession;

/**
 * 打开 greenDAO 数据库并按设置中的服务器地址初始化 LeanCloud
 */
public class MyApplication extends Application {
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "health.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        AVOSCloud.initialize(this, getString(R.string.leancloud_app_id), getString(R.string.leancloud_app_key),
                getString(R.string.leancloud_server_url));
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
