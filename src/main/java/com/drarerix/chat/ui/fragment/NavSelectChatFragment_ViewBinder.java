/*
 * Implements ButterKnife's ViewBinder for NavSelectChatFragment by handing the target, finder and
 * source to a new NavSelectChatFragmentUnbinder.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavSelectChatFragment_ViewBinder implements ViewBinder<NavSelectChatFragment> {
  @Override
  public Unbinder bind(Finder finder, NavSelectChatFragment target, Object source) {
    return new NavSelectChatFragmentUnbinder<>(target, finder, source);
  }
}
