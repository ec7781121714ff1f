/*
 * Supplies ButterKnife's ViewBinder for LoginSelectActivity by returning a new
 * LoginSelectActivityUnbinder built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LoginSelectActivity_ViewBinder implements ViewBinder<LoginSelectActivity> {
  @Override
  public Unbinder bind(Finder finder, LoginSelectActivity target, Object source) {
    return new LoginSelectActivityUnbinder<>(target, finder, source);
  }
}
