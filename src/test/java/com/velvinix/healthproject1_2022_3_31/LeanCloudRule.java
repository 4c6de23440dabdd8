/*
 * JUnit rule that, before each test, starts a LeanCloudServer on the port parsed from the app's
 * leancloud_server_url string and stops it afterwards. It also resets RxJavaPlugins so that
 * scheduler hooks set by one test don't reach the next. serveEmpty swaps the running server for
 * one backed by a temporary file that holds an empty JSON object.
 */
package com.velvinix.healthproject1_2022_3_31;

import android.net.Uri;

import io.reactivex.plugins.RxJavaPlugins;

import leancloud.LeanCloudServer;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** 每个测试前在服务器设置的端口上启动 LeanCloud 替身服务；测试后停掉它，并复原 RxJava 的调度器 */
public class LeanCloudRule extends ExternalResource {
    private LeanCloudServer server;

    @Override
    protected void before() throws Exception {
        server = LeanCloudServer.start(port());
    }

    @Override
    protected void after() {
        server.stop();
        RxJavaPlugins.reset();
    }

    /** 换成没有任何对象的数据文件 */
    void serveEmpty() throws Exception {
        // The running server is stopped first because its replacement is started on the same port.
        server.stop();
        File empty = File.createTempFile("leancloud", ".json");
        empty.deleteOnExit();
        Files.write(empty.toPath(), "{}".getBytes());
        server = LeanCloudServer.start(port(), empty);
    }

    private static int port() {
        return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.leancloud_server_url)).getPort();
    }
}
