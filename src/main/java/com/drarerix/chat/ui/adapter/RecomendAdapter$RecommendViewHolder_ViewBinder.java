/*
 * Butterknife binder for RecomendAdapter.RecommendViewHolder; bind passes the target, finder and
 * source to RecommendViewHolderBinder and returns that object as the Unbinder.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RecomendAdapter$RecommendViewHolder_ViewBinder implements ViewBinder<RecomendAdapter.RecommendViewHolder> {
  @Override
  public Unbinder bind(Finder finder, RecomendAdapter.RecommendViewHolder target, Object source) {
    return new RecommendViewHolderBinder<>(target, finder, source);
  }
}
