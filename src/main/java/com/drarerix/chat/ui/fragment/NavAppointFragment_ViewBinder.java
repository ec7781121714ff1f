/*
 * Butter Knife ViewBinder for NavAppointFragment: bind passes the target, finder and source to a
 * new NavAppointFragmentUnbinder and returns it as the Unbinder.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavAppointFragment_ViewBinder implements ViewBinder<NavAppointFragment> {
  @Override
  public Unbinder bind(Finder finder, NavAppointFragment target, Object source) {
    return new NavAppointFragmentUnbinder<>(target, finder, source);
  }
}
