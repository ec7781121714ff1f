/*
 * Butter Knife ViewBinder for ChatPlaceFragment: bind passes the target, finder and source to a
 * new ChatPlaceFragmentUnbinder and returns it as the Unbinder.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPlaceFragment_ViewBinder implements ViewBinder<ChatPlaceFragment> {
  @Override
  public Unbinder bind(Finder finder, ChatPlaceFragment target, Object source) {
    return new ChatPlaceFragmentUnbinder<>(target, finder, source);
  }
}
