/*
 * Binds three views of a recommendation row, an image, a name text and a state image, to the
 * holder's fields, and unbind clears them.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class RecommendViewHolderBinder<T extends RecomendAdapter.RecommendViewHolder> implements Unbinder {
    protected T holder;

    public RecommendViewHolderBinder(T holder, Finder finder, Object source) {
        this.holder = holder;

        holder.ivUrl = finder.findRequiredViewAsType(source, R.id.iv_url, "field 'ivUrl'", ImageView.class);
        // tvName reads the plain name id, and mState reads state, which must be an ImageView, not
        // a text view.
        holder.tvName = finder.findRequiredViewAsType(source, R.id.name, "field 'tvName'", TextView.class);
        holder.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", ImageView.class);
    }

    @Override
    public void unbind() {
        T holder = this.holder;
        if (holder == null) {
            // A second unbind throws here, since the first one left holder null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        holder.ivUrl = null;
        holder.tvName = null;
        holder.mState = null;

        this.holder = null;
    }
}
