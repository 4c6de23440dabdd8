/*
 * Checks start-up end to end. The application object must be MyApplication with a DAO session
 * ready. MainActivity must build eight tabs with 首页 first and show HomeFragment. Selecting tab 3
 * must put a ConversationFragment, whose view holds conversationRecycle, into the container.
 */
package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.material.tabs.TabLayout;
import com.velvinix.healthproject1_2022_3_31.fragment.ConversationFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startShowsEightTabsAndTheChosenFragment() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertNotNull(MyApplication.getDaoSession());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.main_tab);
        assertEquals(8, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        // No idle is needed here: setup drives the activity to resumed, which executes the
        // transaction committed in onCreate.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_container) instanceof HomeFragment);

        // Selecting the tab commits the replacement asynchronously, and the idle call below runs
        // it before the lookup.
        tabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        ConversationFragment shown = (ConversationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        assertNotNull(shown.getView().findViewById(R.id.conversationRecycle));
    }
}
