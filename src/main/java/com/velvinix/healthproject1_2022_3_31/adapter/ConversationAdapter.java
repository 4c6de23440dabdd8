/*
 * Turns a list of ConversationBean entries into RecyclerView rows that each show a title and a
 * Glide-loaded image, and reports taps as adapter positions to a callback. onCreateViewHolder
 * inflates plan_item_layout, and the holder looks up its two views once. onBindViewHolder then
 * fills them from the list entry at that position. The list is kept by reference, so the caller's
 * later edits appear only after the caller notifies the adapter. The RecyclerView passed in is
 * used only to map a tapped row back to its position.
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
import com.velvinix.healthproject1_2022_3_31.bean.ConversationBean;
import com.velvinix.healthproject1_2022_3_31.myinterface.onItemClickLiseter;

import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.MyConversationAdapter> {
    private Context context;
    private List<ConversationBean> conversationBeans;
    /**
     * Should be the RecyclerView this adapter is set on, since the click handler resolves
     * positions through it.
     */
    private RecyclerView recyclerView;
    private LayoutInflater inflater;
    private onItemClickLiseter itemClickLister;

    public ConversationAdapter(Context context, List<ConversationBean> conversationBeans, onItemClickLiseter itemClickLister, RecyclerView recyclerView) {
        this.context = context;
        this.conversationBeans = conversationBeans;
        this.itemClickLister = itemClickLister;
        this.recyclerView = recyclerView;
        // Built once here so each created row reuses the same inflater.
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public MyConversationAdapter onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // lets the row's layout params resolve against it.
        View view = inflater.inflate(R.layout.plan_item_layout, parent, false);
        return new MyConversationAdapter(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyConversationAdapter holder, int position) {
        // getItemCount reports 0 for a null list, so this guard only matters if bind is reached
        // some other way.
        if (conversationBeans == null) {
            return;
        }
        ConversationBean conversationBean = conversationBeans.get(position);
        // A null entry returns before any view is set, so a reused holder keeps the title and
        // image of the row it showed before.
        if (conversationBean == null) {
            return;
        }
        holder.plan_item_tv.setText(conversationBean.getTitle());
        // With a null or empty URL no load starts, and what a reused holder showed or was loading
        // is cleared.
        if (!TextUtils.isEmpty(conversationBean.getImg())) {
            // SIZE_ORIGINAL decodes the image at its full pixel size instead of the ImageView's
            // size. A failed load shows the platform error icon.
            Glide.with(context).load(conversationBean.getImg())
                    .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                    .error(android.R.drawable.stat_notify_error).listener(new RequestListener<Drawable>() {
                // Both callbacks return false, so Glide goes on with its default handling and sets
                // either the image or the error drawable.
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(holder.plan_item_img);
        } else {
            Glide.with(context).clear(holder.plan_item_img);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty one.
        return conversationBeans == null ? 0 : conversationBeans.size();
    }

    /**
     * Created only in onCreateViewHolder, so the findViewById lookups run once per row view rather
     * than on every bind.
     */
    class MyConversationAdapter extends RecyclerView.ViewHolder {
        ImageView plan_item_img;
        TextView plan_item_tv;

        public MyConversationAdapter(@NonNull View itemView) {
            super(itemView);
            plan_item_img = itemView.findViewById(R.id.plan_item_img);
            plan_item_tv = itemView.findViewById(R.id.plan_item_tv);
            itemView.setOnClickListener(v -> {
                // The position is looked up at click time, so it reflects inserts or removals made
                // since binding. It is RecyclerView.NO_POSITION (-1) when the row is not bound,
                // and such a click is dropped.
                int childAdapterPosition = recyclerView.getChildAdapterPosition(itemView);
                if (childAdapterPosition != RecyclerView.NO_POSITION) {
                    // The callback is called without a null check, so the constructor must be
                    // given one.
                    itemClickLister.clickItem(childAdapterPosition);
                }
            });
        }
    }
}
