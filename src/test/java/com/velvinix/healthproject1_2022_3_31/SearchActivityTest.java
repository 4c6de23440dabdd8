/*
 * Robolectric tests for SearchActivity. Rows are inserted straight into the HealthMoreBean table,
 * the screen is opened with or without a title extra, and the test reads the toolbar title, the
 * loading dialog and the rows the RecyclerView actually lays out. The expected list is built from
 * the same titles with a substring filter and String's natural order, so the screen must produce
 * exactly that order.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velvinix.healthproject1_2022_3_31.activity.ContentActivity;
import com.velvinix.healthproject1_2022_3_31.activity.SearchActivity;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * 搜索页：按 "title" 在已存的 HealthMoreBean 中模糊查询并按标题排序；无 title 时标题为“搜索”
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Idling the main looper lets results posted by the query reach the list. The decor view is
     * then measured and laid out by hand at 480 by 1600 pixels, because RecyclerView creates child
     * views only during layout, and the getChildCount loop below depends on them.
     */
    private static SearchActivity open(Intent intent) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        return activity;
    }

    @Test
    public void titleListsMatchingSavedRowsSortedAndOpensContent() {
        // Worked case: filtering for 猫咪 keeps 猫咪护理, 小猫咪 and 猫咪喂养 and drops 狗狗训练 and the single 猫.
        // Sorting by UTF-16 code unit gives 小猫咪, 猫咪喂养, 猫咪护理, since 小 sorts before 猫 and 喂 before
        // 护.
        String[] titles = {"猫咪护理", "狗狗训练", "小猫咪", "猫咪喂养", "猫"};
        for (String t : titles) {
            MyApplication.getDaoSession().getHealthMoreBeanDao()
                    .insert(new HealthMoreBean(null, t, null, "https://example.org/" + t, "2022-03-31"));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("title", "猫咪");
        SearchActivity activity = open(intent);
        assertEquals("猫咪", ((Toolbar) activity.findViewById(R.id.searchToolbar)).getTitle().toString());
        // getLatestDialog must be non-null here, so the screen has to have shown a dialog and
        // closed it by the time the query finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        RecyclerView list = activity.findViewById(R.id.search_recycle);
        List<String> expected = Stream.of(titles).filter(t -> t.contains("猫咪")).sorted().collect(Collectors.toList());
        List<String> shown = new ArrayList<>();
        // Only laid-out children are counted, so the test expects all three matches to fit within
        // the 1600 pixel height.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((TextView) list.getChildAt(i).findViewById(R.id.video_title_item_tv)).getText().toString());
        }
        assertEquals(expected, shown);

        // By the order above, the second child is 猫咪喂养, so the started Intent must carry the url
        // saved for that title.
        list.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/" + expected.get(1), started.getStringExtra("url"));
    }

    @Test
    public void noTitleShowsSearchAndNoRows() {
        MyApplication.getDaoSession().getHealthMoreBeanDao()
                .insert(new HealthMoreBean(null, "猫咪护理", null, "https://example.org/a", "2022-03-31"));
        SearchActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        assertEquals("搜索", ((Toolbar) activity.findViewById(R.id.searchToolbar)).getTitle().toString());
        // With no title, no search runs against the saved row and the list gets no adapter.
        assertNull(((RecyclerView) activity.findViewById(R.id.search_recycle)).getAdapter());
    }
}
