/*
 * Shows a list of HealthSortBean entries as top_item_layout2 rows with a title and a
 * centre-cropped image, and passes taps on to a callback as adapter positions. All fields are
 * final and set in the constructor. onCreateViewHolder builds a holder that caches its two views,
 * and onBindViewHolder fills them from the entry at the bound position. Each tap is resolved to a
 * position through the RecyclerView given to the constructor.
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
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HealthSortBean;
import com.velvinix.healthproject1_2022_3_31.myinterface.onItemClickLiseter;

import java.util.List;

public class TopRecycleAdapter2 extends RecyclerView.Adapter<TopRecycleAdapter2.TopItemAdapter> {
    private final Context context;
    private final List<HealthSortBean> topBeans;
    private final LayoutInflater inflater;
    private final onItemClickLiseter itemClickLiseter;
    /**
     * Used only at click time to turn a tapped row view into its adapter position.
     */
    private final RecyclerView recyclerView;

    public TopRecycleAdapter2(Context context, List<HealthSortBean> topBeans, onItemClickLiseter itemClickLiseter, RecyclerView recyclerView) {
        this.context = context;
        this.topBeans = topBeans;
        this.itemClickLiseter = itemClickLiseter;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public TopItemAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is not attached here; RecyclerView adds it, while the parent supplies layout
        // params.
        View view = inflater.inflate(R.layout.top_item_layout2, parent, false);
        return new TopItemAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TopItemAdapter holder, int position) {
        // With an empty list getItemCount is 0 and no bind happens, so this check only guards a
        // null list.
        if (topBeans == null || topBeans.size() <= 0) {
            return;
        }
        HealthSortBean bean = topBeans.get(position);
        // For a null entry nothing is set, and a recycled holder keeps its earlier title and
        // image.
        if (bean == null) {
            return;
        }
        holder.top_item_tv.setText(bean.getTitle());

        // A new options object is built on each bind. centerCrop scales the image to fill the view
        // and crops what overflows, HIGH priority asks Glide to start this load ahead of lower
        // ones, and AUTOMATIC lets Glide pick what to cache on disk from the image's source.
        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // A null or empty URL starts no load and clears what a reused holder showed or was loading.
        if (!TextUtils.isEmpty(bean.getImg())){
            Glide.with(context).load(bean.getImg()).apply(mRequestOptions).into(holder.top_item_img);
        } else {
            Glide.with(context).clear(holder.top_item_img);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so RecyclerView then asks for no rows.
        return topBeans == null ? 0 : topBeans.size();
    }

    /**
     * Views are looked up once, when the holder is created.
     */
    class TopItemAdapter extends RecyclerView.ViewHolder {
        ImageView top_item_img;
        TextView top_item_tv;

        public TopItemAdapter(@NonNull View itemView) {
            super(itemView);
            top_item_img = itemView.findViewById(R.id.top_item_img);
            top_item_tv = itemView.findViewById(R.id.top_item_tv);
            itemView.setOnClickListener(v -> {
                // The position is read at click time. It is RecyclerView.NO_POSITION (-1) when the
                // row is not bound, and such a click is dropped.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(itemView);
                if (childAdapterPosition != RecyclerView.NO_POSITION) {
                    // The callback is not null-checked, so a holder can only be created once one
                    // has been supplied.
                    itemClickLiseter.clickItem(childAdapterPosition);
                }
            });
        }
    }

}
