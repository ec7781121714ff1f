/*
 * Butter Knife ViewBinder for ChatPeopleFragment: bind passes the target, finder and source to a
 * new ChatPeopleFragmentUnbinder and returns it as the Unbinder.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPeopleFragment_ViewBinder implements ViewBinder<ChatPeopleFragment> {
  @Override
  public Unbinder bind(Finder finder, ChatPeopleFragment target, Object source) {
    return new ChatPeopleFragmentUnbinder<>(target, finder, source);
  }
}
