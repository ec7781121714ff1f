/*
 * Supplies Butter Knife with a binder for CoinActivity that hands the target, finder and source to
 * CoinActivityBinding.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CoinActivity_ViewBinder implements ViewBinder<CoinActivity> {
  @Override
  public Unbinder bind(Finder finder, CoinActivity target, Object source) {
    // The new binding is returned as the Unbinder, so the caller releases views through it.
    return new CoinActivityBinding<>(target,finder,source);
  }
}
