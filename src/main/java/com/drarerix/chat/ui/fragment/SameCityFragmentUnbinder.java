/*
 * Binds SameCityFragment's RecyclerView from R.id.rv and its SmartRefreshLayout from
 * R.id.refresh_layout, with no click bindings; unbind clears both fields.
 */
package com.drarerix.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarerix.chat.R;

public class SameCityFragmentUnbinder<T extends SameCityFragment> implements Unbinder {
  protected T target;

  public SameCityFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.mRv = finder.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // The cast is to SmartRefreshLayout, so a layout with another widget under this id fails at
    // bind time.
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRv = null;
    target.refreshLayout = null;

    this.target = null;
  }
}
