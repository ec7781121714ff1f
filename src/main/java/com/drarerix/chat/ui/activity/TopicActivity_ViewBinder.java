/*
 * Butter Knife binder for TopicActivity: bind returns a TopicActivityBinding built from the
 * target, finder and source as its Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicActivity_ViewBinder implements ViewBinder<TopicActivity> {
  @Override
  public Unbinder bind(Finder finder, TopicActivity target, Object source) {
    return new TopicActivityBinding<>(target, finder, source);
  }
}
