/*
 * Looks up four views of a list row by id and stores them in the holder's fields, and unbind later
 * sets them back to null. The constructor runs once per holder before any field is read, and after
 * unbind the holder no longer keeps the row's views.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class BlackListViewHolderBinder<T extends RelateAdapter.BlackListViewHolder> implements Unbinder {
    protected T holder;

    public BlackListViewHolderBinder(T holder, Finder finder, Object source) {
        this.holder = holder;


        // Each lookup throws IllegalStateException if the id is missing or the view is not the
        // given class; the quoted string names the field in that message.
        holder.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        holder.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
        holder.hi = finder.findRequiredViewAsType(source, R.id.hi, "field 'hi'", TextView.class);
        holder.tvSayHi = finder.findRequiredViewAsType(source, R.id.tvSayHi, "field 'tvSayHi'", TextView.class);

    }

    @Override
    public void unbind() {
        T holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        holder.name = null;
        holder.photo = null;
        holder.hi = null;
        holder.tvSayHi = null;

        this.holder = null;
    }
}
