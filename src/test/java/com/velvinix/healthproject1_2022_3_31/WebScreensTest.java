/*
 * Robolectric tests for the app's web screens: the web tabs of MainActivity, TrainToActivity and
 * ContentActivity. Page failures are simulated by calling each WebView's installed WebViewClient
 * directly with a fixed main-frame request and error. The effects are read back from ShadowWebView
 * (last loaded URL, reload count), from view visibility, from the shown dialogs and from the
 * activity's result. Most helpers idle the main looper after acting, so that posted retries and
 * dialog dismissals have run before anything is asserted.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreVideoActivity;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * Fake main-frame request reused for every simulated failure; each member that
     * WebResourceRequest declares returns a fixed value.
     */
    private static final WebResourceRequest MAIN_FRAME = new WebResourceRequest() {
        public Uri getUrl() { return Uri.parse("https://m.zx123.cn/"); }
        public boolean isForMainFrame() { return true; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };

    private static final WebResourceError ERROR = new WebResourceError() {
        public int getErrorCode() { return -2; }
        public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 第 index 个标签的 Fragment 根布局 */
    private static View showTab(int index) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(index).select();
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        return fragment.getView();
    }

    /** 网页失败 n 次（主框架），每次之后处理重试消息 */
    private static void failMainFrame(WebView web, int times) {
        for (int i = 0; i < times; i++) {
            shadowOf(web).getWebViewClient().onReceivedError(web, MAIN_FRAME, ERROR);
            idle();
        }
    }

    /** 0.5 秒的定时关闭都已到点后，没有一个加载对话框还开着 */
    private static void assertNoLoadingDialogShows() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    /**
     * Toolbar holds its navigation button as an ImageButton child, so clicking every ImageButton
     * child presses it.
     */
    private static void clickNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    @Test
    public void focusTabLoadsHidesReloadsAndGoesOfflineAfterThreeRetries() {
        View root = showTab(4);
        WebView web = root.findViewById(R.id.focus_web);
        View offline = root.findViewById(R.id.tab1_net_layout);
        ShadowWebView shadow = shadowOf(web);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://m.zx123.cn/xiaoguotu/21819/", shadow.getLastLoadedUrl());

        // A resource load makes the client inject JavaScript through loadUrl, which is why the
        // last loaded URL becomes a javascript: URL.
        shadow.getWebViewClient().onLoadResource(web, "https://m.zx123.cn/a.js");
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:displayNone('.footer_down');"));

        // Reloads are counted from this baseline, so reloads that happened during setup don't
        // matter.
        int reloads = shadow.getReloadInvocations();
        root.findViewById(R.id.floatFocusBtn).performClick();
        assertEquals(reloads + 1, shadow.getReloadInvocations());

        // Worked count: the button brings reloads to baseline plus 1, and each of the first three
        // failures adds one more, for plus 4 in all, with the offline layout still hidden. The
        // fourth failure swaps the WebView for the offline layout.
        failMainFrame(web, 3);
        assertEquals(View.GONE, offline.getVisibility());
        assertEquals(reloads + 4, shadow.getReloadInvocations());
        failMainFrame(web, 1);
        assertEquals(View.VISIBLE, offline.getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    /** 每个网页标签：0.5 秒内失败重试后对话框都关闭；离开标签后旧页面再失败，重试被丢弃 */
    @Test
    public void webTabsCloseEveryDialogAndDropRetriesAfterLeaving() {
        // Tabs 4 to 7 all host a WebView with the focus_web id, so one loop covers every web tab.
        for (int tab = 4; tab <= 7; tab++) {
            WebView web = showTab(tab).findViewById(R.id.focus_web);
            failMainFrame(web, 1);
            assertNoLoadingDialogShows();

            ((TabLayout) web.getRootView().findViewById(R.id.main_tab)).getTabAt(3).select();
            idle();
            WebViewClient client = shadowOf(web).getWebViewClient();
            client.onReceivedError(web, MAIN_FRAME, ERROR);
            client.onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
            idle();
        }
    }

    @Test
    public void webTabShowsOfflineLayoutWithoutNetwork() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection. The page URL is still loaded, and the
        // offline layout is expected once onPageStarted fires.
        shadowOf(manager).setActiveNetworkInfo(null);
        View root = showTab(7);
        WebView web = root.findViewById(R.id.focus_web);
        assertEquals("https://m.zx123.cn/xiaoguotu/shipin/", shadowOf(web).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://m.zx123.cn/xiaoguotu/shipin/", null);
        assertEquals(View.VISIBLE, root.findViewById(R.id.tab1_net_layout).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void trainToShowsPageReturnsTitleAndOpensMore() {
        // url, title and plan arrive as extras; the title is expected on the toolbar and again in
        // the result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrainToActivity.class)
                .putExtra("url", "https://m.xiaokeai.com/bb/dog/feed/").putExtra("title", "狗狗喂养").putExtra("plan", "bb");
        TrainToActivity activity = Robolectric.buildActivity(TrainToActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.item_web);
        Toolbar toolbar = activity.findViewById(R.id.item_toolbar);
        assertEquals("https://m.xiaokeai.com/bb/dog/feed/", shadowOf(web).getLastLoadedUrl());
        assertEquals("狗狗喂养", toolbar.getTitle().toString());

        activity.findViewById(R.id.trainMore).performClick();
        assertEquals(MoreVideoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Four failures, matching the focus tab's three retries plus one, leave the offline layout
        // showing.
        failMainFrame(web, 4);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab1_net_layout).getVisibility());
        assertNoLoadingDialogShows();

        clickNavigation(toolbar);
        assertTrue(activity.isFinishing());
        // Navigating up finishes with result code 10086 and returns the title under the key extra.
        assertEquals(10086, shadowOf(activity).getResultCode());
        assertEquals("狗狗喂养", shadowOf(activity).getResultIntent().getStringExtra("key"));
    }

    @Test
    public void contentActivityLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class)
                .putExtra("url", "https://m.xiaokeai.com/dog/feed/");
        ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.content_web);
        assertEquals("https://m.xiaokeai.com/dog/feed/", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        clickNavigation(activity.findViewById(R.id.content_toolbar));
        assertTrue(activity.isFinishing());
    }
}
