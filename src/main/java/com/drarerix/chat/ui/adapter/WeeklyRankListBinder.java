/*
 * Binds the four views of one weekly ranking list row, rank number, photo, consume amount and
 * name, to the holder, and unbind clears them again.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class WeeklyRankListBinder<T extends WeeklyRankAdapter.RankListHolder> implements Unbinder {
    protected T holder;

    public WeeklyRankListBinder(T holder, Finder finder, Object source) {
        this.holder = holder;
        // All four are required; a missing id or a view of another class throws
        // IllegalStateException naming the field.
        holder.rankNo = finder.findRequiredViewAsType(source, R.id.rank_no, "field 'rankNo'", TextView.class);
        holder.mPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPhoto'", ImageView.class);
        holder.mConsumeAmount = finder.findRequiredViewAsType(source, R.id.consume_amount, "field 'mConsumeAmount'", TextView.class);
        holder.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    }

    @Override
    public void unbind() {
        T holder = this.holder;
        if (holder == null) {
            // Throws on a repeated call, since the first unbind set holder to null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            holder.rankNo = null;
            holder.mPhoto = null;
            holder.mConsumeAmount = null;
            holder.mName = null;
            this.holder = null;
        }
    }
}
