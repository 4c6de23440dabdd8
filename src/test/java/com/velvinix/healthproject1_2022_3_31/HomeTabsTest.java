/*
 * Covers the two tabs built on HomeFragment's layout ids. Tab 0 must fill a three-column grid with
 * six entries and show five list titles dated today. It must also store six and five records in
 * two DAOs, and open ContentActivity both from a list row and from the 'more' layout. Tab 1 must
 * show five other titles and the label 查看更多, while its grid stays hidden yet holds six entries,
 * and the first of them opens ContentActivity.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velvinix.health.greendao.gen.DaoSession;
import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

/**
 * 首页（标签 0）与车主之家（标签 1）：本地 JSON 的网格和视频列表、入库、点击打开内容页
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    /**
     * Builds a new activity for each call, selects the tab, runs the pending fragment transaction
     * and lays out the window, so that the lists have attached children.
     */
    private static MainActivity openTab(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity);
        return activity;
    }

    /**
     * Tall enough for all six grid cells and five list rows to be attached, so getChildCount
     * equals the data size.
     */
    private static void layout(MainActivity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /**
     * Reads by child index, which equals the data position here because nothing is scrolled.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsGridAndVideosSavesThemAndOpensContent() {
        MainActivity activity = openTab(0);
        RecyclerView grid = activity.findViewById(R.id.top_recycle_home);
        RecyclerView videos = activity.findViewById(R.id.video_recycle_home);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        List<String> top = Arrays.asList("喂养", "护理", "训练", "疾病", "百科", "品种");
        assertEquals(top.size(), grid.getChildCount());
        for (int i = 0; i < top.size(); i++) {
            assertEquals(top.get(i), text(grid, i, R.id.top_item_tv));
        }
        List<String> titles = Arrays.asList("狗狗喂养指南", "狗狗日常护理", "狗狗训练方法", "狗狗常见疾病", "宠物狗品种大全");
        // LocalDate.toString gives the ISO year-month-day form, the same shape that Tools.getDate
        // produces.
        String today = LocalDate.now().toString();
        assertEquals(titles.size(), videos.getChildCount());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(titles.get(i), text(videos, i, R.id.video_title_item_tv));
            assertEquals(today, text(videos, i, R.id.video_time_tv));
        }
        DaoSession session = MyApplication.getDaoSession();
        // Six grid records and five list records prove both sets were stored on first display.
        assertEquals(6, session.getHealthSortBeanDao().count());
        assertEquals(5, session.getHealthBeanDao().count());

        // The third row must send its own page address in the "url" extra.
        videos.getChildAt(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.xiaokeai.com/dog/xunlian/", intent.getStringExtra("url"));

        // getNextStartedActivity consumes started intents in order, so this reads the one started
        // by this second click.
        activity.findViewById(R.id.more_layout_home).performClick();
        intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.xiaokeai.com/dog/feed/", intent.getStringExtra("url"));
    }

    @Test
    public void cheZhuZhiJiaShowsBasketballRowsAndFillsHiddenCatGrid() {
        MainActivity activity = openTab(1);
        RecyclerView videos = activity.findViewById(R.id.video_recycle_home);
        List<String> titles = Arrays.asList("新手养猫须知", "猫咪喂养指南", "猫咪日常护理", "猫咪常见疾病", "宠物猫品种大全");
        assertEquals(titles.size(), videos.getChildCount());
        for (int i = 0; i < titles.size(); i++) {
            assertEquals(titles.get(i), text(videos, i, R.id.video_title_item_tv));
        }
        assertEquals("查看更多", ((TextView) activity.findViewById(R.id.homeMoreTv)).getText().toString());
        RecyclerView grid = activity.findViewById(R.id.top_recycle_home);
        // GONE, yet its adapter is filled, so the count is read from the adapter instead of from
        // children.
        assertEquals(View.GONE, grid.getVisibility());
        assertEquals(6, grid.getAdapter().getItemCount());
        // 显示隐藏的网格后点第一项：来自 catBeans.json
        grid.setVisibility(View.VISIBLE);
        // A GONE view has no laid-out children, so the grid is shown and laid out again before a
        // cell can be clicked.
        layout(activity);
        grid.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://m.xiaokeai.com/cat/feed/", intent.getStringExtra("url"));
    }
}
