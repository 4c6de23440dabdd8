/*
 * Builds the main screen from a TabLayout above a single fragment container. Each title in the
 * tab_titles string array becomes one tab. Selecting a tab swaps the container's fragment for the
 * class at the same index in FRAGMENTS, so the order of the titles and the order of the list must
 * match.
 */
package com.velvinix.healthproject1_2022_3_31;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.velvinix.healthproject1_2022_3_31.fragment.CheZhuZhiJiaFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.ConversationFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.FocusFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.FocusNotesFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.FocusTipsFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.FocusVideoFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.HomeFragment;
import com.velvinix.healthproject1_2022_3_31.fragment.HotFragment;

import java.util.Arrays;
import java.util.List;

/**
 * 主界面：每个标签一个 Fragment，选中标签时显示它
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Indexed directly by tab position: entry N is the screen for the N-th title. A title beyond
     * these eight entries would make showFragment throw IndexOutOfBoundsException when that tab is
     * selected.
     */
    private static final List<Class<? extends Fragment>> FRAGMENTS = Arrays.asList(HomeFragment.class,
            CheZhuZhiJiaFragment.class, HotFragment.class, ConversationFragment.class, FocusFragment.class,
            FocusNotesFragment.class, FocusTipsFragment.class, FocusVideoFragment.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        TabLayout tabLayout = findViewById(R.id.main_tab);
        for (String title : getResources().getStringArray(R.array.tab_titles)) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first added tab fires no callback. That is why the first fragment is shown explicitly
        // below.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // When the activity is recreated, the FragmentManager restores the fragment that was
        // showing, and calling showFragment(0) here would replace it with the home screen.
        if (savedInstanceState == null) {
            showFragment(0);
        }
    }

    /**
     * Passes the class, not an instance, so the FragmentManager creates a fresh fragment on each
     * selection and removes the one it replaces. Reselecting the current tab does nothing, so that
     * fragment is kept.
     */
    private void showFragment(int position) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_container, FRAGMENTS.get(position), null)
                .commit();
    }
}
