/*
 * Lets ButterKnife bind ChatPeopleDetailActivity by returning a new
 * ChatPeopleDetailActivity_ViewBinding built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatPeopleDetailActivity_ViewBinder implements ViewBinder<ChatPeopleDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatPeopleDetailActivity target, Object source) {
    return new ChatPeopleDetailActivity_ViewBinding<>(target, finder, source);
  }
}
