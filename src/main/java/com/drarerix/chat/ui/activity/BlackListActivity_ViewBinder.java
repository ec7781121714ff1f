/*
 * Lets ButterKnife bind BlackListActivity by returning a BlackListActivityBinding built from the
 * finder, target and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BlackListActivity_ViewBinder implements ViewBinder<BlackListActivity> {
  @Override
  public Unbinder bind(Finder finder, BlackListActivity target, Object source) {
    return new BlackListActivityBinding<>(target, finder, source);
  }
}
