package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public final class DynamicAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<DynamicAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, DynamicAdapter.RecommendViewHolder target, Object source) {
    return new DynamicViewHolderBinder<>(target, finder, source);
  }
}
