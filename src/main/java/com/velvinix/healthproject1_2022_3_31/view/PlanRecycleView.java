/*
 * setAdapter hides the caller's adapter behind HeaderFooterAdapter, which serves the stored header
 * and footer views around the data rows. Header view types start at Integer.MIN_VALUE, and footer
 * view types at Integer.MIN_VALUE / 2. The inner adapter's own types pass through unchanged as
 * long as they stay outside those ranges. Adding a header or footer does not notify the adapter,
 * so they should be added before setAdapter.
 */
package com.velvinix.healthproject1_2022_3_31.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可添加头部和尾部的 RecyclerView。setAdapter 时把头部、数据行、尾部依次放进同一个适配器，
 * 所以 getChildAdapterPosition 会把头部算在内（调用方用 position - 1 取数据）。
 */
public class PlanRecycleView extends RecyclerView {
    /**
     * Header i gets type MIN_VALUE + i, and footer j gets MIN_VALUE / 2 + j, which is -1073741824
     * + j. The two ranges cannot meet with realistic counts.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;
    /**
     * Read by the wrapper on every call. Each stored View object itself becomes a holder's item
     * view.
     */
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();

    public PlanRecycleView(@NonNull Context context) {
        super(context);
    }

    public PlanRecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headerViews.add(fullWidth(view));
    }

    public void addFooterView(View view) {
        footerViews.add(fullWidth(view));
    }

    /**
     * 没有父布局时加载的头部、尾部撑满列表宽度
     */
    private static View fullWidth(View view) {
        // Layout params already set by the caller are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // null clears the adapter without wrapping. Afterwards, getAdapter returns the wrapper,
        // whose count includes headers and footers.
        super.setAdapter(adapter == null ? null : new HeaderFooterAdapter(adapter));
    }

    /**
     * 包装适配器：位置 0..头部数-1 是头部，其后是数据行，最后是尾部。
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private class HeaderFooterAdapter extends Adapter<ViewHolder> {
        // Raw type because the inner holder type is unknown here. Holders created by the inner
        // adapter are passed back to it unchanged.
        private final Adapter inner;

        HeaderFooterAdapter(Adapter inner) {
            this.inner = inner;
            // 数据适配器刷新时整体刷新
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Example with 1 header, 4 rows and 1 footer. Position 0 gets type MIN_VALUE.
            // Positions 1 to 4 ask the inner adapter about rows 0 to 3. Position 5 gives footer =
            // 5 - 1 - 4 = 0, so it gets type MIN_VALUE / 2.
            if (position < headerViews.size()) {
                return TYPE_HEADER + position;
            }
            int footer = position - headerViews.size() - inner.getItemCount();
            if (footer >= 0) {
                return TYPE_FOOTER + footer;
            }
            return inner.getItemViewType(position - headerViews.size());
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Types are mapped back by range: MIN_VALUE + i selects header i, and anything outside
            // both ranges belongs to the inner adapter.
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + headerViews.size()) {
                // An empty anonymous subclass, because ViewHolder is abstract; the stored view is
                // used as the item view as it is.
                return new ViewHolder(headerViews.get(viewType - TYPE_HEADER)) {
                };
            }
            if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + footerViews.size()) {
                return new ViewHolder(footerViews.get(viewType - TYPE_FOOTER)) {
                };
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Header and footer positions fall outside the row range and are not bound; their
            // views are fixed.
            int row = position - headerViews.size();
            if (row >= 0 && row < inner.getItemCount()) {
                inner.onBindViewHolder(holder, row);
            }
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + inner.getItemCount() + footerViews.size();
        }
    }
}
