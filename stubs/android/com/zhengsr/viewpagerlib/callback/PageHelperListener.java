// Stand-in for the viewpagerlib PageHelperListener, written for this project.
package com.zhengsr.viewpagerlib.callback;

import android.view.View;

/**
 * 轮播图每一页的绑定回调：view 是由布局生成的页面，data 是该页的数据。
 */
public abstract class PageHelperListener<T> {
    public abstract void bindView(View view, T data, int position);
}
