/*
 * Butter Knife binder for TelFeeActivity: bind returns a TelFeeActivityBinding built from the
 * target, finder and source as its Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TelFeeActivity_ViewBinder implements ViewBinder<TelFeeActivity> {
  @Override
  public Unbinder bind(Finder finder, TelFeeActivity target, Object source) {
    return new TelFeeActivityBinding<>(target, finder, source);
  }
}
