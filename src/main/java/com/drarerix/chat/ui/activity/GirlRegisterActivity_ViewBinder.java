/*
 * Hands the target, finder and source to GirlRegisterActivityBinder, which ButterKnife returns as
 * the Unbinder for the bound views.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GirlRegisterActivity_ViewBinder implements ViewBinder<GirlRegisterActivity> {
  @Override
  public Unbinder bind(Finder finder, GirlRegisterActivity target, Object source) {
    return new GirlRegisterActivityBinder<>(target, finder, source);
  }
}
