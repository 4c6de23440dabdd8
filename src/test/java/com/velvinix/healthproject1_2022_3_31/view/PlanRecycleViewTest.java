/*
 * Robolectric test for PlanRecycleView's header and footer support. A ConversationAdapter is
 * wrapped with one header and one footer, and the inner adapter's data grows after setAdapter.
 * After a manual 480 by 800 layout, the test checks the child order and the position the click
 * listener reports.
 */
package com.velvinix.healthproject1_2022_3_31.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.velvinix.healthproject1_2022_3_31.adapter.ConversationAdapter;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlanRecycleViewTest {

    @Test
    public void headerComesFirstFooterLastAndClicksCountTheHeader() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlanRecycleView list = new PlanRecycleView(activity);
        activity.setContentView(list);
        List<ConversationBean> beans = new ArrayList<>();
        beans.add(new ConversationBean(null, "第一行", null, "https://m.xiaokeai.com/1/"));
        List<Integer> clicks = new ArrayList<>();
        // clicks::add makes the listener record each position it receives, so the final assertion
        // sees exactly what the adapter reported.
        ConversationAdapter adapter = new ConversationAdapter(activity, beans, clicks::add, list);
        View header = new TextView(activity);
        View footer = new TextView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.addHeaderView(header);
        list.addFooterView(footer);
        // Header and footer are added before setAdapter, and the list is expected to wrap the
        // adapter together with them.
        list.setAdapter(adapter);

        // 数据变化后通知，包装适配器随之刷新
        beans.add(new ConversationBean(null, "第二行", null, "https://m.xiaokeai.com/2/"));
        // Notifying only the inner adapter must reach the wrapper; otherwise the layout below
        // would still show a single row.
        adapter.notifyDataSetChanged();
        // Measuring and laying out by hand makes the RecyclerView create its children without a
        // real window pass.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        // Worked count: header, two rows and footer make 4 children, so the second row sits at
        // child 2.
        assertEquals(4, list.getChildCount());
        assertSame(header, list.getChildAt(0));
        assertEquals("第二行", ((TextView) list.getChildAt(2).findViewById(
                com.velvinix.healthproject1_2022_3_31.R.id.plan_item_tv)).getText().toString());
        assertSame(footer, list.getChildAt(3));
        list.getChildAt(2).performClick();
        // Clicking the second row reports 2, not 1, because the position counts the header in
        // front of it.
        assertEquals(List.of(2), clicks);
    }
}
