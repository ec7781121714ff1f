/*
 * Looks up the videoRecycler RecyclerView and the refresh_layout SwipeRefreshLayout and stores
 * them on NavVideoFragment; unbind sets both back to null.
 */
package com.drarerix.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class NavVideoFragmentUnbinder<T extends NavVideoFragment> implements Unbinder {
  protected T target;

  public NavVideoFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Both lookups are required, so a layout without either id fails in the constructor instead of
    // leaving a null field.
    target.videoRecycler = finder.findRequiredViewAsType(source, R.id.videoRecycler, "field 'videoRecycler'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoRecycler = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
