/*
 * Connects CheZhuZhiJiaFragment's annotated fields to its inflated layout. The constructor looks
 * up each view by id and assigns it to the fragment, and unbind reverses that. ButterKnife.bind in
 * the fragment creates this object and returns it as the Unbinder.
 */
package com.velvinix.healthproject1_2022_3_31.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvinix.healthproject1_2022_3_31.R;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;
import com.zhengsr.viewpagerlib.view.BannerViewPager;

public class CheZhuZhiJiaFragment_ViewBinding implements Unbinder {
  private CheZhuZhiJiaFragment target;

  public CheZhuZhiJiaFragment_ViewBinding(CheZhuZhiJiaFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted text names
    // the field in that error.
    target.bannerViewPager = Utils.findRequiredViewAsType(source, R.id.loop_viewpager_arc, "field 'bannerViewPager'", BannerViewPager.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.bottom_indicator, "field 'indicator'", CircleIndicator.class);
    target.homeMoreTv = Utils.findRequiredViewAsType(source, R.id.homeMoreTv, "field 'homeMoreTv'", TextView.class);
    target.top_recycle_home = Utils.findRequiredViewAsType(source, R.id.top_recycle_home, "field 'top_recycle_home'", RecyclerView.class);
    target.video_recycle_home = Utils.findRequiredViewAsType(source, R.id.video_recycle_home, "field 'video_recycle_home'", RecyclerView.class);
    target.more_layout_home = Utils.findRequiredViewAsType(source, R.id.more_layout_home, "field 'more_layout_home'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CheZhuZhiJiaFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerViewPager = null;
    target.indicator = null;
    target.homeMoreTv = null;
    target.top_recycle_home = null;
    target.video_recycle_home = null;
    target.more_layout_home = null;
  }
}
