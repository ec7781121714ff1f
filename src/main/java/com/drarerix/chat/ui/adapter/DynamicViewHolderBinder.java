package com.drarerix.chat.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

/**
 * Binds the views of one dynamic feed row into the holder's fields and clears them again on
 * unbind. One instance serves one holder and cannot be reused after unbind.
 */
public class DynamicViewHolderBinder<T extends DynamicAdapter.RecommendViewHolder> implements Unbinder {
    protected T holder;

    /**
     * Every lookup is required. If the layout lacks one of these ids, or a view has another type,
     * binding fails at once instead of leaving a null field. The quoted string names that field in
     * the error.
     */
    public DynamicViewHolderBinder(T holder, Finder finder, Object object) {
        this.holder = holder;
        holder.name = finder.findRequiredViewAsType(object, R.id.name, "field 'name'", TextView.class);
        holder.photo = finder.findRequiredViewAsType(object, R.id.photo, "field 'photo'", ImageView.class);
        holder.topic = finder.findRequiredViewAsType(object, R.id.topic, "field 'topic'", TextView.class);
        holder.onlyOneImage = finder.findRequiredViewAsType(object, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
        holder.time = finder.findRequiredViewAsType(object, R.id.time, "field 'time'", TextView.class);
        holder.likeIcon = finder.findRequiredViewAsType(object, R.id.like_icon, "field 'likeIcon'", ImageView.class);
        holder.llLiked = finder.findRequiredViewAsType(object, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
        holder.likeNum = finder.findRequiredViewAsType(object, R.id.like_num, "field 'likeNum'", TextView.class);
        holder.mAttention = finder.findRequiredViewAsType(object, R.id.attention, "field 'mAttention'", TextView.class);
        holder.topInfo = finder.findRequiredViewAsType(object, R.id.top_info, "field 'topInfo'", LinearLayout.class);
        holder.play = finder.findRequiredViewAsType(object, R.id.play, "field 'play'", ImageView.class);
        holder.comment = finder.findRequiredViewAsType(object, R.id.comment, "field 'comment'", ImageView.class);
        holder.fl_dynamic_photo = finder.findRequiredViewAsType(object, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
        holder.tvSayHi = finder.findRequiredViewAsType(object, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);
        holder.tvNumber = finder.findRequiredViewAsType(object, R.id.tv_number, "field 'tvNumber'", TextView.class);
    }

    /**
     * A second call throws. The holder reference is dropped last, so the null check catches the
     * repeat. The view fields are nulled so the holder keeps no views alive.
     */
    @Override
    public void unbind() {
        T t = this.holder;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.name = null;
            t.photo = null;
            t.topic = null;
            t.onlyOneImage = null;
            t.time = null;
            t.likeIcon = null;
            t.llLiked = null;
            t.likeNum = null;
            t.mAttention = null;
            t.topInfo = null;
            t.play = null;
            t.comment = null;
            t.fl_dynamic_photo = null;
            t.tvSayHi = null;
            t.tvNumber = null;
            this.holder = null;
        }
    }
}
