/*
 * Supplies ButterKnife's ViewBinder for WeeklyRankAdapter.HeaderHolder by passing the finder,
 * holder and source to a WeeklyRankHeaderBinder, which it returns as the Unbinder.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyRankAdapter$HeaderHolder_ViewBinder
    implements ViewBinder<WeeklyRankAdapter.HeaderHolder> {
  @Override
  public Unbinder bind(Finder finder, WeeklyRankAdapter.HeaderHolder target, Object source) {
    return new WeeklyRankHeaderBinder<>(target, finder, source);
  }
}
