/*
 * Binds the single RecyclerView of a RankActivity, found by the id recycler_view, into its
 * recyclerView field and clears it on unbind. Calling unbind twice throws, because target is then
 * already null.
 */
package com.drarerix.chat.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class RankActivityUnbinder<T extends RankActivity> implements Unbinder {
  protected T target;

  public RankActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
