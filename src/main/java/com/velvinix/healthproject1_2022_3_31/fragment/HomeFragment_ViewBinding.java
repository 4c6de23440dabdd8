/*
 * Looks up five views in the source view and stores them in HomeFragment's fields: the banner
 * pager and its circle indicator, the video and top recyclers, and the 'more' layout. There is
 * only a two-argument constructor, so the caller must pass the inflated fragment root. Any missing
 * id throws at bind time. unbind clears all five fields, and works only once.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvinix.healthproject1_2022_3_31.R;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The id and the field name differ here: loop_viewpager_arc fills bannerViewPager, and
    // bottom_indicator fills indicator. Renaming either side requires changing these lines.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.loop_viewpager_arc, "field 'bannerViewPager'", BannerViewPager.class);
    target.video_recycle_home = Utils.findRequiredViewAsType(source, R.id.video_recycle_home, "field 'video_recycle_home'", RecyclerView.class);
    target.top_recycle_home = Utils.findRequiredViewAsType(source, R.id.top_recycle_home, "field 'top_recycle_home'", RecyclerView.class);
    target.more_layout_home = Utils.findRequiredViewAsType(source, R.id.more_layout_home, "field 'more_layout_home'", LinearLayout.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.bottom_indicator, "field 'indicator'", CircleIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.video_recycle_home = null;
    target.top_recycle_home = null;
    target.more_layout_home = null;
    target.indicator = null;
  }
}
