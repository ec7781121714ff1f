/*
 * Lets ButterKnife bind BindPhoneActivity by returning a BindPhoneActivityBinding built from the
 * finder, target and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class BindPhoneActivity_ViewBinder implements ViewBinder<BindPhoneActivity> {
  @Override
  public Unbinder bind(Finder finder, BindPhoneActivity target, Object source) {
    return new BindPhoneActivityBinding<>(target, finder, source);
  }
}
