/*
 * Opens the conversation tab in a fresh activity and reads the titles of the data rows. One test
 * starts with nothing stored and expects five rows, which it then finds saved. The other test
 * stores two rows first, expects exactly those with the count still two, then taps the first row
 * and checks the extras of the TrainToActivity intent.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.velvinix.health.greendao.gen.ConversationBeanDao;
import com.velvinix.healthproject1_2022_3_31.activity.TrainToActivity;
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会话标签（标签 3）：库中有数据用库中的，否则读 yumaoqiu.json 并存库；点行打开 TrainToActivity
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationFragmentTest {

    /**
     * Set by openRows so that a test can inspect the same activity afterwards.
     */
    private MainActivity activity;

    /** 打开会话标签，返回列表中数据行的标题（位置 0 是头部） */
    private List<String> openRows() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.main_tab)).getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // 1600 pixels tall, so every row including the footer is laid out;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
        RecyclerView list = activity.findViewById(R.id.conversationRecycle);
        List<String> titles = new ArrayList<>();
        // 头部 + 数据行 + 尾部
        for (int i = 1; i < list.getAdapter().getItemCount() - 1; i++) {
            TextView tv = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.plan_item_tv);
            titles.add(tv.getText().toString());
        }
        return titles;
    }

    @Test
    public void emptyTableShowsAndSavesAssetRows() {
        List<String> json = Arrays.asList("狗狗不吃饭怎么办", "猫咪掉毛严重怎么办", "怎样训练狗狗定点排便",
                "幼猫吃什么猫粮好", "装修后多久可以养宠物");
        assertEquals(json, openRows());
        // Showing the rows also stored them, one record per row.
        assertEquals(5, MyApplication.getDaoSession().getConversationBeanDao().count());
    }

    @Test
    public void savedRowsAreShownAndFirstRowOpensTrainTo() {
        ConversationBeanDao dao = MyApplication.getDaoSession().getConversationBeanDao();
        // Stored in one transaction before the tab opens, so the fragment finds a non-empty table.
        dao.insertInTx(new ConversationBean(null, "已存的第一行", null, "https://example.org/one"),
                new ConversationBean(null, "已存的第二行", null, "https://example.org/two"));
        assertEquals(Arrays.asList("已存的第一行", "已存的第二行"), openRows());
        // Still 2: the stored rows are shown and no rows from the file are added.
        assertEquals(2, dao.count());

        RecyclerView list = activity.findViewById(R.id.conversationRecycle);
        // Child 0 is the header, so child 1 is the first data row; the list is unscrolled.
        list.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainToActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/one", intent.getStringExtra("url"));
        assertEquals("已存的第一行", intent.getStringExtra("title"));
        assertEquals("id", intent.getStringExtra("plan"));
    }
}
