/*
 * Implements ButterKnife's ViewBinder for NavDynamicFragment by returning a new
 * NavDynamicFragmentUnbinder built from target, finder and source.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavDynamicFragment_ViewBinder implements ViewBinder<NavDynamicFragment> {
  @Override
  public Unbinder bind(Finder finder, NavDynamicFragment target, Object source) {
    return new NavDynamicFragmentUnbinder<>(target, finder, source);
  }
}
