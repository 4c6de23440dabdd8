/*
 * Robolectric tests for MoreQiCheZhiJiaActivity, each run against the server LeanCloudRule starts.
 * The first builds the screen, checks one row's title and that four rows land in the
 * HealthMoreBean table, then clicks a row and reads the Intent aimed at ContentActivity. The
 * second reuses the resume-then-leave scenario from MoreVideoActivityTest.
 */
package com.velvinix.healthproject1_2022_3_31;

import static com.velvinix.healthproject1_2022_3_31.HotFragmentTest.await;
import static com.velvinix.healthproject1_2022_3_31.HotFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.MoreQiCheZhiJiaActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 更多专题：列出并保存 "MeiFaSpecialMoreBean"；点击行带 url 和 type "发藏网" 打开 ContentActivity。 */
@RunWith(RobolectricTestRunner.class)
public class MoreQiCheZhiJiaActivityTest {
    @Rule
    public LeanCloudRule leanCloud = new LeanCloudRule();

    @Test
    public void listsSavesAndOpensRowWithType() throws Exception {
        MoreQiCheZhiJiaActivity activity = Robolectric.buildActivity(MoreQiCheZhiJiaActivity.class).setup().get();
        RecyclerView list = await(activity, R.id.more_video_recycle, 5000);
        assertEquals("宠物医院科室介绍", text(list, 1, R.id.video_title_item_tv));
        // The count comes from the same HealthMoreBean DAO that MoreVideoActivityTest checks, so
        // this screen is expected to store its rows in that table too.
        assertEquals(4, MyApplication.getDaoSession().getHealthMoreBeanDao().count());

        // The row is clicked through its view holder, so it must already be bound. Robolectric
        // records the Intent the click starts instead of launching it, and getNextStartedActivity
        // hands that Intent back.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.xiaokeai.com/cat/yuyin/", intent.getStringExtra("url"));
        assertEquals("发藏网", intent.getStringExtra("type"));
    }

    /** 同 MoreVideoActivityTest：回到前台后只搜索一次，离开后才到的答复被丢弃 */
    @Test
    public void searchesOnceAfterResumingAndDropsAnAnswerAfterLeaving() throws Exception {
        MoreVideoActivityTest.searchOnceThenLeaveBeforeTheAnswer(MoreQiCheZhiJiaActivity.class);
    }
}
