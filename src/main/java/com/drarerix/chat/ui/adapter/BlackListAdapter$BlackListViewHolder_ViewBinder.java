/*
 * Builds a BlackListViewHolderUnbinder for the given holder, finder and source and returns it as
 * the Unbinder that later clears the binding.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<BlackListAdapter.BlackListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, BlackListAdapter.BlackListViewHolder target, Object source) {
    return new BlackListViewHolderUnbinder<>(target, finder, source);
  }
}
