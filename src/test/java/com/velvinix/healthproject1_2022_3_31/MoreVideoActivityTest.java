/*
 * Robolectric tests for MoreVideoActivity against LeanCloudRule's server. One run lists rows and
 * saves them to the HealthMoreBean table, then drives the search box and a row click through the
 * Intents they start. Another serves an empty data file and expects no adapter and no saved rows.
 * searchOnceThenLeaveBeforeTheAnswer is static and takes the screen class, so
 * MoreQiCheZhiJiaActivityTest can run the same lifecycle scenario.
 */
package com.velvinix.healthproject1_2022_3_31;

import static com.velvinix.healthproject1_2022_3_31.HotFragmentTest.await;
import static com.velvinix.healthproject1_2022_3_31.HotFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.health.greendao.gen.HealthMoreBeanDao;
import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreVideoActivity;
import com.velvinix.healthproject1_2022_3_31.activity.SearchActivity;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;

import io.reactivex.schedulers.TestScheduler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** 更多视频：列出并保存 "MeiFaMoreBean"；搜索框按菜单名查库或转到搜索页；点击行打开 ContentActivity。 */
@RunWith(RobolectricTestRunner.class)
public class MoreVideoActivityTest {
    @Rule
    public LeanCloudRule leanCloud = new LeanCloudRule();

    @Test
    public void listsSavesSearchesAndOpensRows() throws Exception {
        MoreVideoActivity activity = Robolectric.buildActivity(MoreVideoActivity.class).setup().get();
        RecyclerView list = await(activity, R.id.more_video_recycle, 5000);
        assertEquals("宠物医院怎么选", text(list, 0, R.id.video_title_item_tv));
        assertEquals("2022-08-16", text(list, 2, R.id.video_time_tv));
        HealthMoreBeanDao dao = MyApplication.getDaoSession().getHealthMoreBeanDao();
        // Five rows from the server's data file are saved, so the menu lookup below searches these
        // along with the row inserted next.
        assertEquals(5, dao.count());

        // 后存入的一行按标题排在前面："1医生" < "兽医医生解答猫咪呕吐"
        dao.insert(new HealthMoreBean(null, "1医生", null, "https://m.chongai.cc/1.html", null));
        EditText edit = activity.findViewById(R.id.edit_main);
        // Typing the menu name alone starts a screen: the expected Intent opens ContentActivity
        // with the url of the row that sorts first by title, which is the row just inserted.
        edit.setText(activity.getString(R.string.menu_doctor));
        Intent menu = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), menu.getComponent().getClassName());
        assertEquals("https://m.chongai.cc/1.html", menu.getStringExtra("url"));

        // Text other than the menu name goes to SearchActivity instead, passed on as the title
        // extra.
        edit.setText("狗狗");
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("狗狗", search.getStringExtra("title"));

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent row = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("https://m.xiaokeai.com/dog/shipin/", row.getStringExtra("url"));
    }

    @Test
    public void unknownObjectLeavesListEmpty() throws Exception {
        leanCloud.serveEmpty();
        MoreVideoActivity activity = Robolectric.buildActivity(MoreVideoActivity.class).setup().get();
        RecyclerView list = await(activity, R.id.more_video_recycle, 1000);
        // A null adapter means the screen never set one, so an unknown object yields neither a
        // list nor saved rows.
        assertNull(list.getAdapter());
        assertEquals(0, MyApplication.getDaoSession().getHealthMoreBeanDao().count());
    }

    @Test
    public void searchesOnceAfterResumingAndDropsAnAnswerAfterLeaving() {
        searchOnceThenLeaveBeforeTheAnswer(MoreVideoActivity.class);
    }

    /** 回到前台后只有一个监听在搜索；离开后才到的答复被丢弃（两个“更多”页共用） */
    static void searchOnceThenLeaveBeforeTheAnswer(Class<? extends Activity> screen) {
        // Requests are held on a TestScheduler, which runs queued work only when triggerActions is
        // called, so the answer can be released after the screen is gone.
        TestScheduler io = HotFragmentTest.holdRequests();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        // One pause and resume checks that resuming doesn't stack a second search listener on the
        // first.
        Activity activity = controller.pause().resume().get();
        ((EditText) activity.findViewById(R.id.edit_main)).setText("狗狗");
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A second started Intent would mean two listeners reacted to the same text; null shows
        // exactly one did.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The screen is destroyed before the held answer is released; triggerActions then delivers
        // it and idling the main looper runs what it posts, so the test fails only if handling
        // that late answer throws.
        controller.pause().stop().destroy();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
