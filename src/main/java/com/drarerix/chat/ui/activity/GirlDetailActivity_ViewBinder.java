/*
 * Hands the target, finder and source to GirlDetailActivityBinding, which ButterKnife returns as
 * the Unbinder for the bound views.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class GirlDetailActivity_ViewBinder implements ViewBinder<GirlDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, GirlDetailActivity target, Object source) {
    return new GirlDetailActivityBinding<>(target, finder, source);
  }
}
