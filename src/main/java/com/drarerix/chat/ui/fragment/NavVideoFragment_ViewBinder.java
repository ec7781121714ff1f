/*
 * Implements ButterKnife's ViewBinder for NavVideoFragment by returning a new
 * NavVideoFragmentUnbinder built from the target, finder and source.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavVideoFragment_ViewBinder implements ViewBinder<NavVideoFragment> {
  @Override
  public Unbinder bind(Finder finder, NavVideoFragment target, Object source) {
    return new NavVideoFragmentUnbinder<>(target, finder, source);
  }
}
