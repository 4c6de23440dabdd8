/*
 * Fills video_item_layout rows from a list of HealthMoreBean entries, showing each entry's title,
 * date and image, and reports row taps to a callback by adapter position. onCreateViewHolder
 * inflates the row and creates a holder that finds its four views once. onBindViewHolder copies
 * the bean's text into them and starts a Glide load for the image. The list is held by reference,
 * so the caller must notify the adapter after changing it before the rows change. Taps are turned
 * into positions through the RecyclerView passed to the constructor.
 */
package com.velvinix.healthproject1_2022_3_31.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvinix.healthproject1_2022_3_31.R;
import com.velvinix.healthproject1_2022_3_31.bean.HealthMoreBean;
import com.velvinix.healthproject1_2022_3_31.myinterface.onItemClickLiseter;

import java.util.List;

public class VideoMoreRecycleAdapter extends RecyclerView.Adapter<VideoMoreRecycleAdapter.VideoItemAdapter> {
    private final Context context;
    private final List<HealthMoreBean> videoBeans;
    private final LayoutInflater inflater;
    private final onItemClickLiseter itemClickLister;
    /**
     * Needed only by the click handler, to find the adapter position of a tapped row.
     */
    private final RecyclerView recyclerView;

    public VideoMoreRecycleAdapter(Context context, List<HealthMoreBean> videoBeans, onItemClickLiseter itemClickLister, RecyclerView recyclerView) {
        this.context = context;
        this.videoBeans = videoBeans;
        this.itemClickLister = itemClickLister;
        this.recyclerView = recyclerView;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public VideoItemAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.video_item_layout, parent, false);
        return new VideoItemAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VideoItemAdapter holder, int position) {
        // An empty list gives getItemCount 0, so in practice only a null list stops here.
        if (videoBeans == null || videoBeans.size() <= 0) {
            return;
        }
        HealthMoreBean bean = videoBeans.get(position);
        // Returning here leaves a reused holder showing the previous row's text and image.
        if (bean == null) {
            return;
        }
        // The same title goes into both the option view and the title view.
        holder.video_option_item_tv.setText(bean.getTitle());
        holder.video_title_item_tv.setText(bean.getTitle());
        // The bean's date string is shown as is. TextView shows a null string as empty text.
        holder.video_time_tv.setText(bean.getDate());

        // A null or empty URL starts no load and clears what a reused holder showed or was
        // loading.
        if (!TextUtils.isEmpty(bean.getImg())) {
            // SIZE_ORIGINAL loads the image at its own pixel size, ignoring the ImageView's size.
            // The platform error icon is shown if the load fails.
            Glide.with(context).load(bean.getImg())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(android.R.drawable.stat_notify_error)
                    .listener(new RequestListener<Drawable>() {
                // Returning false from both callbacks leaves the result to Glide's default, which
                // sets the image or the error drawable on the view.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.video_item_img);
        } else {
            Glide.with(context).clear(holder.video_item_img);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as zero rows.
        return videoBeans == null ? 0 : videoBeans.size();
    }

    class VideoItemAdapter extends RecyclerView.ViewHolder {
        /**
         * The four views are found once, when the holder is created, and reused on each bind.
         */
        TextView video_option_item_tv, video_title_item_tv, video_time_tv;
        ImageView video_item_img;

        public VideoItemAdapter(@NonNull View itemView) {
            super(itemView);
            video_option_item_tv = itemView.findViewById(R.id.video_option_item_tv);
            video_title_item_tv = itemView.findViewById(R.id.video_title_item_tv);
            video_time_tv = itemView.findViewById(R.id.video_time_tv);
            video_item_img = itemView.findViewById(R.id.video_item_img);
            itemView.setOnClickListener(v -> {
                // The position is looked up at click time, so it reflects inserts or removals
                // since binding. It is RecyclerView.NO_POSITION (-1) when the row is not bound,
                // and such a click is dropped.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(itemView);
                if (childAdapterPosition != RecyclerView.NO_POSITION) {
                    // Calls the callback with no null check, so one must be supplied to the
                    // constructor.
                    itemClickLister.clickItem(childAdapterPosition);
                }
            });
        }
    }

}
