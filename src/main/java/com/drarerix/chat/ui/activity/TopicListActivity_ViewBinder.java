/*
 * Butter Knife binder for TopicListActivity: bind returns a TopicListActivityBinding built from
 * the target, finder and source as its Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TopicListActivity_ViewBinder implements ViewBinder<TopicListActivity> {
  @Override
  public Unbinder bind(Finder finder, TopicListActivity target, Object source) {
    return new TopicListActivityBinding<>(target, finder, source);
  }
}
