/*
 * Binds the name text and photo image of one blacklist row into a
 * BlackListAdapter.BlackListViewHolder and clears them on unbind. unbind may run only once: it
 * nulls target, so a repeat call throws.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class BlackListViewHolderUnbinder<T extends BlackListAdapter.BlackListViewHolder> implements Unbinder {
  protected T target;

  public BlackListViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.photo = null;

    this.target = null;
  }
}
