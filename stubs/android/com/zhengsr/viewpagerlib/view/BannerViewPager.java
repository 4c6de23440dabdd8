// Stand-in for the viewpagerlib BannerViewPager, written for this project: a ViewPager whose
// pages come from one layout per item, with an optional dot indicator. No auto-scroll.
package com.zhengsr.viewpagerlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zhengsr.viewpagerlib.callback.PageHelperListener;
import com.zhengsr.viewpagerlib.indicator.CircleIndicator;

import java.util.List;

public class BannerViewPager extends ViewPager {
    private CircleIndicator indicator;

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        });
    }

    /**
     * 指示器跟随页数和当前页；可在 setPageListener 之前或之后调用。
     */
    public void addIndicator(CircleIndicator indicator) {
        this.indicator = indicator;
        PagerAdapter adapter = getAdapter();
        indicator.setCount(adapter == null ? 0 : adapter.getCount());
        indicator.setCurrent(getCurrentItem());
    }

    /**
     * 每条数据用 layoutId 生成一页，并交给 listener 绑定。
     */
    public <T> void setPageListener(final int layoutId, final List<T> list, final PageHelperListener<T> listener) {
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                View view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
                listener.bindView(view, list.get(position), position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        if (indicator != null) {
            indicator.setCount(list.size());
            indicator.setCurrent(getCurrentItem());
        }
    }
}
