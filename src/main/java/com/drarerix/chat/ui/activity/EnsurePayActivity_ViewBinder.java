/*
 * Hands the target, finder and source to EnsurePayActivityBinding, which ButterKnife returns as
 * the Unbinder for the bound views.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class EnsurePayActivity_ViewBinder implements ViewBinder<EnsurePayActivity> {
  @Override
  public Unbinder bind(Finder finder, EnsurePayActivity target, Object source) {
    return new EnsurePayActivityBinding<>(target, finder, source);
  }
}
