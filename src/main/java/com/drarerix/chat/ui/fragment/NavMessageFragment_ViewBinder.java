/*
 * Implements ButterKnife's ViewBinder for NavMessageFragment by returning a new
 * NavMessageFragmentUnbinder built from target, finder and source.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMessageFragment_ViewBinder implements ViewBinder<NavMessageFragment> {
  @Override
  public Unbinder bind(Finder finder, NavMessageFragment target, Object source) {
    return new NavMessageFragmentUnbinder<>(target, finder, source);
  }
}
