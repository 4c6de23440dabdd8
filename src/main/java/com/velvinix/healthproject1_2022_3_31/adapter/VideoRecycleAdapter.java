/*
 * Shows a list of HealthBean entries in video_item_layout rows with a title, a time string and a
 * centre-cropped image, and sends taps to a callback by adapter position. The row layout and view
 * ids are the same as in the HealthMoreBean video adapter. Here the time text comes from
 * Tools.getDate, not from the bean. onCreateViewHolder makes a holder that finds its views once,
 * and onBindViewHolder fills them for the entry at the position. The RecyclerView passed in maps
 * taps back to positions.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HealthBean;
import com.velvinix.healthproject1_2022_3_31.core.utils.Tools;
import com.velvinix.healthproject1_2022_3_31.myinterface.onItemClickLiseter;

import java.util.List;

public class VideoRecycleAdapter extends RecyclerView.Adapter<VideoRecycleAdapter.VideoItemAdapter> {
    private final Context context;
    private final List<HealthBean> videoBeans;
    private final LayoutInflater inflater;
    private final onItemClickLiseter itemClickLister;
    /**
     * Used at click time to get the adapter position of the tapped row.
     */
    private final RecyclerView recyclerView;

    public VideoRecycleAdapter(Context context, List<HealthBean> videoBeans, onItemClickLiseter itemClickLister, RecyclerView recyclerView) {
        this.context = context;
        this.videoBeans = videoBeans;
        this.itemClickLister = itemClickLister;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VideoItemAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView adds the row itself, so it is inflated with attachToRoot false.
        View view = inflater.inflate(R.layout.video_item_layout, parent, false);
        return new VideoItemAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemAdapter holder, int position) {
        // getItemCount returns 0 for an empty list, so only a null list is actually stopped here.
        if (videoBeans == null || videoBeans.size() <= 0) {
            return;
        }
        HealthBean bean = videoBeans.get(position);
        // With a null entry nothing is bound, and a recycled holder keeps its old content.
        if (bean == null) {
            return;
        }
        // Both the option and title views get the bean's title.
        holder.video_option_item_tv.setText(bean.getTitle());
        holder.video_title_item_tv.setText(bean.getTitle());
        // Tools.getDate takes no row data, so every row gets the same kind of value, taken at the
        // moment that row is bound.
        holder.video_time_tv.setText(Tools.getDate());

        // Rebuilt on every bind. centerCrop fills the view and crops the overflow, HIGH priority
        // puts this load ahead of lower ones in Glide's queue, and AUTOMATIC lets Glide decide
        // what to cache on disk from the image's source.
        RequestOptions mRequestOptions = new RequestOptions()
                .centerCrop()
                .error(android.R.drawable.stat_notify_error)
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

        // A null or empty URL starts no load and clears what a reused holder showed or was loading.
        if (!TextUtils.isEmpty(bean.getImg())) {
            Glide.with(context).load(bean.getImg()).apply(mRequestOptions).into(holder.video_item_img);
        } else {
            Glide.with(context).clear(holder.video_item_img);
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing when the list is null.
        return videoBeans == null ? 0 : videoBeans.size();
    }

    /**
     * Each holder looks up its views once, in the constructor, for reuse across binds.
     */
    class VideoItemAdapter extends RecyclerView.ViewHolder {
        TextView video_option_item_tv, video_title_item_tv, video_time_tv;
        ImageView video_item_img;
        LinearLayout itemLayout;

        public VideoItemAdapter(@NonNull View itemView) {
            super(itemView);
            video_option_item_tv = itemView.findViewById(R.id.video_option_item_tv);
            video_title_item_tv = itemView.findViewById(R.id.video_title_item_tv);
            video_time_tv = itemView.findViewById(R.id.video_time_tv);
            video_item_img = itemView.findViewById(R.id.video_item_img);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            itemView.setOnClickListener(v -> {
                // The position is read at click time. It is RecyclerView.NO_POSITION (-1) for a
                // row that is not bound, and such a click is dropped.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(itemView);
                if (childAdapterPosition != RecyclerView.NO_POSITION) {
                    // There is no null check on the callback, so the constructor must receive one.
                    itemClickLister.clickItem(childAdapterPosition);
                }
            });
        }
    }

}
