/*
 * Hands ButterKnife binding of NavMyFragment to a new NavMyFragmentUnbinder built from the target,
 * finder and source.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMyFragment_ViewBinder implements ViewBinder<NavMyFragment> {
  @Override
  public Unbinder bind(Finder finder, NavMyFragment target, Object source) {
    return new NavMyFragmentUnbinder<>(target, finder, source);
  }
}
