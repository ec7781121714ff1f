/*
 * Binds fifteen views of one dynamic-feed row into the holder's fields in the constructor, and
 * unbind sets them all back to null. Every lookup is required, so the row layout must hold each id
 * with a view of the matching class, or construction fails with an IllegalStateException naming
 * the field.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class DynamicViewHolderBinder<T extends DynamicAdapter.RecommendViewHolder> implements Unbinder {
    protected T holder;

    public DynamicViewHolderBinder(T holder, Finder finder, Object source) {
        this.holder = holder;
        // Fields and ids don't always share a name: likeIcon reads like_icon, llLiked reads
        // ll_liked, mAttention reads attention and tvNumber reads tv_number, so renaming either
        // side means changing this lookup too.
        holder.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        holder.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        holder.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
        holder.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
        holder.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        holder.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
        // The view under ll_liked must be a LinearLayout, and fl_dynamic_photo below must be a
        // FrameLayout; a view of another class makes the type check throw.
        holder.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
        holder.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
        holder.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", TextView.class);
        holder.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
        holder.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
        holder.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
        holder.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
        holder.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
        holder.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    @Override
    public void unbind() {
        T holder = this.holder;
        // A second unbind finds holder already null and throws, so each binder can be unbound only
        // once.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            holder.name = null;
            holder.photo = null;
            holder.topic = null;
            holder.onlyOneImage = null;
            holder.time = null;
            holder.likeIcon = null;
            holder.llLiked = null;
            holder.likeNum = null;
            holder.mAttention = null;
            holder.topInfo = null;
            holder.play = null;
            holder.comment = null;
            holder.fl_dynamic_photo = null;
            holder.tvSayHi = null;
            holder.tvNumber = null;
            // The reference is dropped last, after every field is cleared, so the guard above
            // catches any repeated call.
            this.holder = null;
        }
    }
}
