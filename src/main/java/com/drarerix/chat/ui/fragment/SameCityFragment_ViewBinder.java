/*
 * Implements ButterKnife's ViewBinder for SameCityFragment by returning a new
 * SameCityFragmentUnbinder built from the target, finder and source.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SameCityFragment_ViewBinder implements ViewBinder<SameCityFragment> {
  @Override
  public Unbinder bind(Finder finder, SameCityFragment target, Object source) {
    return new SameCityFragmentUnbinder<>(target, finder, source);
  }
}
