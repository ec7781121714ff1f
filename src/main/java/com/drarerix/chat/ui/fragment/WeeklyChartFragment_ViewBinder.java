/*
 * Hands ButterKnife's bind request for a WeeklyChartFragment to a new WeeklyChartFragmentUnbinder,
 * which is returned so the caller can release the bindings later.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class WeeklyChartFragment_ViewBinder implements ViewBinder<WeeklyChartFragment> {
  @Override
  public Unbinder bind(Finder finder, WeeklyChartFragment target, Object source) {
    return new WeeklyChartFragmentUnbinder<>(target, finder, source);
  }
}
