/*
 * Binds NavRecommendFragment's RecyclerView and SwipeRefreshLayout from the source into its
 * fields, and unbind clears them again; there are no click bindings.
 */
package com.drarerix.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class NavRecommendFragmentUnbinder<T extends NavRecommendFragment> implements Unbinder {
  protected T target;

  public NavRecommendFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws, so the owner must call it once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
