/*
 * Starts a LeanCloudServer on the port of the configured LeanCloud server URL, launches
 * MainActivity and selects the tab given by the tab system property. It then runs the main looper
 * for about two seconds, lays out the window at 480x800, prints every visible non-empty text and
 * saves a PNG of the screen. The server is stopped in finally, so the port is freed even if a step
 * throws.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import leancloud.LeanCloudServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * 启动器（不是测试）：mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dtab=N
 * 启动 LeanCloud 替身服务，打开 MainActivity 的第 N 个标签，打印屏幕上的文字并把窗口存为 target/screen.png。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        String server = RuntimeEnvironment.getApplication().getString(R.string.leancloud_server_url);
        // The port comes from the same string resource that MyApplication passes to LeanCloud, so
        // the app's requests reach this server.
        LeanCloudServer stub = LeanCloudServer.start(Uri.parse(server).getPort());
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TabLayout tabs = activity.findViewById(R.id.main_tab);
            // Integer.getInteger reads -Dtab and falls back to 0 when it is unset. A number past
            // the last tab makes getTabAt return null, and this line then throws.
            tabs.getTabAt(Integer.getInteger("tab", 0)).select();
            // 100 rounds of a 20 ms sleep followed by idle. The sleeps give replies on background
            // threads time to arrive, and idle runs whatever they posted to the main thread.
            for (int i = 0; i < 100; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            // Measures and lays out exactly at 480x800, so the view tree has the size that the
            // bitmap below is drawn at.
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                // Quality 100 has no effect on PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            stub.stop();
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
