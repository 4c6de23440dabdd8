/*
 * Drives the hot tab (tab 2) against the LeanCloud server run by LeanCloudRule. The first open
 * fetches and stores four rows. A second open, with the object absent, shows the stored rows
 * between a header and a footer, and taps send url, title and plan extras. A reply that arrives
 * after the tab was replaced must not throw. An unknown object leaves the list without an adapter
 * and the table empty.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 热门标签：LeanCloud 的 "Hot" 字段存库后再次打开从数据库读；点击行打开 TrainToActivity。 */
@RunWith(RobolectricTestRunner.class)
public class HotFragmentTest {
    /**
     * Supplies the LeanCloud replies for each test; a test calls serveEmpty when it needs the
     * object to be absent.
     */
    @Rule
    public LeanCloudRule leanCloud = new LeanCloudRule();
    private MainActivity activity;

    /** LeanCloud 的请求在 Schedulers.io() 上发出：换成手动触发的调度器，答复就在 triggerActions 之后才到 */
    static TestScheduler holdRequests() {
        TestScheduler io = new TestScheduler();
        // Swaps the io scheduler globally through RxJavaPlugins, so all io work waits until
        // triggerActions is called.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        return io;
    }

    /** 轮询主线程直到列表有适配器或超时，再按 480x800 布局 */
    static RecyclerView await(android.app.Activity activity, int id, long millis) throws Exception {
        // Polls in steps of about 20 ms: each sleep lets replies from other threads arrive, and
        // each idle runs what they posted. With millis 1000 this makes at most about 50 rounds,
        // and on timeout it lays out and returns the list as it is, possibly without an adapter.
        long end = System.currentTimeMillis() + millis;
        RecyclerView list;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(id);
        } while ((list == null || list.getAdapter() == null) && System.currentTimeMillis() < end);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        // Takes an adapter position, so 1 is the first data row after the header. It throws
        // NullPointerException if that row is not laid out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private RecyclerView openHot(long millis) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(2).select();
        // The hot tab's list uses the id plan_recycle.
        return await(activity, R.id.plan_recycle, millis);
    }

    private Intent tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Returns the intent started by the tap, or null if the tap started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsFetchedSavedReadBackAndOpenTrainTo() throws Exception {
        RecyclerView list = openHot(5000);
        // Position 1 is used because position 0 is the header.
        assertEquals("狗狗日常喂养指南", text(list, 1, R.id.plan_item_tv));
        assertEquals(4, MyApplication.getDaoSession().getHotBeanDao().count());

        // 再次打开：服务器已无此对象，行来自数据库
        leanCloud.serveEmpty();
        list = openHot(5000);
        assertEquals(6, list.getAdapter().getItemCount()); // 头部 + 4 行 + 尾部
        assertEquals("猫咪驱虫时间表", text(list, 2, R.id.plan_item_tv));

        // The first and second rows carry different plan extras, bb and id, so the value comes
        // from each row's data.
        Intent bb = tap(list, 1);
        assertEquals(TrainToActivity.class.getName(), bb.getComponent().getClassName());
        assertEquals("https://m.xiaokeai.com/bb/dog/feed/", bb.getStringExtra("url"));
        assertEquals("狗狗日常喂养指南", bb.getStringExtra("title"));
        assertEquals("bb", bb.getStringExtra("plan"));
        Intent id = tap(list, 2);
        assertEquals("https://m.xiaokeai.com/cat/baike/", id.getStringExtra("url"));
        assertEquals("id", id.getStringExtra("plan"));
    }

    @Test
    public void answerAfterLeavingTheTabIsDropped() {
        // Installed before the activity starts, so the hot tab's request is queued on this
        // scheduler.
        TestScheduler io = holdRequests();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Switching to tab 3 removes the hot fragment while its request is still held.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        // 热门标签已移除，它的请求这时才答复：不得再去建列表（否则 requireActivity 抛出）
        io.triggerActions();
        // There is no assertion: the test fails only if running the posted reply throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void unknownObjectLeavesListEmpty() throws Exception {
        // Set before the first open, so even the first fetch finds nothing.
        leanCloud.serveEmpty();
        // A short wait is enough: await returns on timeout with the adapter still null.
        RecyclerView list = openHot(1000);
        assertNull(list.getAdapter());
        assertEquals(0, MyApplication.getDaoSession().getHotBeanDao().count());
    }
}
