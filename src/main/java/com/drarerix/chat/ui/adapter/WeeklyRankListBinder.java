package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

/**
 * Binds one ranked row: rank number, photo, consume amount and name.
 */
public class WeeklyRankListBinder<T extends WeeklyRankAdapter.RankListHolder> implements Unbinder {
    protected T holder;

    public WeeklyRankListBinder(T holder, Finder finder, Object object) {
        this.holder = holder;
        holder.rankNo = finder.findRequiredViewAsType(object, R.id.rank_no, "field 'rankNo'", TextView.class);
        holder.mPhoto = finder.findRequiredViewAsType(object, R.id.photo, "field 'mPhoto'", ImageView.class);
        holder.mConsumeAmount = finder.findRequiredViewAsType(object, R.id.consume_amount, "field 'mConsumeAmount'", TextView.class);
        holder.mName = finder.findRequiredViewAsType(object, R.id.name, "field 'mName'", TextView.class);
    }

    /**
     * One unbind per binder. A second call throws because holder is already null.
     */
    @Override
    public void unbind() {
        T t = this.holder;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            t.rankNo = null;
            t.mPhoto = null;
            t.mConsumeAmount = null;
            t.mName = null;
            this.holder = null;
        }
    }
}
