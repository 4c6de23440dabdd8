/*
 * Fills three fields of MoreVideoActivity from its layout: the recycler, the toolbar and the edit
 * box. unbind clears them again. With the one-argument constructor the lookup runs on the decor
 * view, so the content view must already be set, and any absent or mistyped view throws at bind
 * time.
 */
package com.velvinix.healthproject1_2022_3_31.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velvinix.healthproject1_2022_3_31.R;

public class MoreVideoActivity_ViewBinding implements Unbinder {
  private MoreVideoActivity target;

  @UiThread
  public MoreVideoActivity_ViewBinding(MoreVideoActivity target) {
    // Delegates with the decor view as the source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreVideoActivity_ViewBinding(MoreVideoActivity target, View source) {
    this.target = target;

    target.more_video_recycle = Utils.findRequiredViewAsType(source, R.id.more_video_recycle, "field 'more_video_recycle'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edit_main = Utils.findRequiredViewAsType(source, R.id.edit_main, "field 'edit_main'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoreVideoActivity target = this.target;
    // Bindings can be released once; a second unbind throws IllegalStateException, because target
    // is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.more_video_recycle = null;
    target.toolbar = null;
    target.edit_main = null;
  }
}
