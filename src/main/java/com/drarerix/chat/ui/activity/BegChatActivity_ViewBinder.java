/*
 * Lets ButterKnife bind BegChatActivity by returning a BegChatActivityBinding built from the
 * finder, target and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BegChatActivity_ViewBinder implements ViewBinder<BegChatActivity> {
  @Override
  public Unbinder bind(Finder finder, BegChatActivity target, Object source) {
    return new BegChatActivityBinding<>(target, finder, source);
  }
}
