/*
 * Supplies ButterKnife's ViewBinder for WeeklyRankAdapter.RankListHolder by passing the finder,
 * holder and source to a WeeklyRankListBinder, which it returns as the Unbinder.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyRankAdapter$RankListHolder_ViewBinder
    implements ViewBinder<WeeklyRankAdapter.RankListHolder> {
  @Override
  public Unbinder bind(Finder finder, WeeklyRankAdapter.RankListHolder target, Object source) {
    return new WeeklyRankListBinder<>(target, finder, source);
  }
}
