/*
 * Binds HotBean entries to plan_item_layout rows. Titles go into a TextView, and images are loaded
 * by Glide. The list, the click callback and the hosting RecyclerView come from the caller and are
 * held by reference, so changes to that list appear after the caller notifies the adapter.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HotBean;
import com.velvinix.healthproject1_2022_3_31.myinterface.onItemClickLiseter;

import java.util.List;

/**
 * 热门列表：每个 HotBean 一行 plan_item_layout（标题和图片），点击时按适配器位置回调。
 */
public class CatHotAdapter extends RecyclerView.Adapter<CatHotAdapter.MyHotAdapter> {
    private final Context context;
    private final List<HotBean> catHotBeans;
    /**
     * Kept for the click listener. getChildAdapterPosition answers with the position in the
     * adapter actually set on this RecyclerView. Under PlanRecycleView's wrapper with one header,
     * a click on the first data row therefore reports 1, not 0.
     */
    private final RecyclerView recyclerView;
    /**
     * Created once from the constructor's context and reused for every row.
     */
    private final LayoutInflater inflater;
    private final onItemClickLiseter itemClickLister;

    public CatHotAdapter(Context context, List<HotBean> catHotBeans, onItemClickLiseter itemClickLister, RecyclerView recyclerView) {
        this.context = context;
        this.catHotBeans = catHotBeans;
        this.itemClickLister = itemClickLister;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyHotAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyHotAdapter(inflater.inflate(R.layout.plan_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyHotAdapter holder, int position) {
        HotBean catHotBean = catHotBeans.get(position);
        // A null entry still counts in getItemCount; its row is simply not bound.
        if (catHotBean == null) {
            return;
        }
        holder.plan_item_tv.setText(catHotBean.getTitle());
        // Without an image address, any pending Glide request for this recycled view is cancelled
        // and the view is cleared, so a reused row does not keep the previous item's picture. If a
        // load fails, the platform's error icon is shown.
        if (!TextUtils.isEmpty(catHotBean.getImg())) {
            Glide.with(context).load(catHotBean.getImg()).error(android.R.drawable.stat_notify_error).into(holder.plan_item_img);
        } else {
            Glide.with(context).clear(holder.plan_item_img);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return catHotBeans == null ? 0 : catHotBeans.size();
    }

    /**
     * Holds the row's image and title views, which are looked up once per inflated row and reused
     * on every bind.
     */
    class MyHotAdapter extends RecyclerView.ViewHolder {
        ImageView plan_item_img;
        TextView plan_item_tv;

        public MyHotAdapter(@NonNull View itemView) {
            super(itemView);
            plan_item_img = itemView.findViewById(R.id.plan_item_img);
            plan_item_tv = itemView.findViewById(R.id.plan_item_tv);
            // 位置在点击时取，含列表头部；未绑定的行（NO_POSITION）不响应
            itemView.setOnClickListener(v -> {
                int position = recyclerView.getChildAdapterPosition(itemView);
                if (position != RecyclerView.NO_POSITION) {
                    // The callback must not be null; it runs on the main thread once per click.
                    itemClickLister.clickItem(position);
                }
            });
        }
    }
}
