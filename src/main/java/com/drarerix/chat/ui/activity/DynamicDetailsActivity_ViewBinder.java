/*
 * Gives ButterKnife the binder for DynamicDetailsActivity by wrapping the target, finder and
 * source in a DynamicDetailsActivityBinding.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicDetailsActivity_ViewBinder implements ViewBinder<DynamicDetailsActivity> {
  @Override
  public Unbinder bind(Finder finder, DynamicDetailsActivity target, Object source) {
    return new DynamicDetailsActivityBinding<>(target,finder,source);
  }
}
