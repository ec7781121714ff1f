/*
 * Butterknife binder for RelateAdapter.BlackListViewHolder; bind passes the target, finder and
 * source to BlackListViewHolderBinder and returns that object as the Unbinder.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RelateAdapter$BlackListViewHolder_ViewBinder implements ViewBinder<RelateAdapter.BlackListViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RelateAdapter.BlackListViewHolder target, Object source) {
    return new BlackListViewHolderBinder<>(target, finder, source);
  }
}
