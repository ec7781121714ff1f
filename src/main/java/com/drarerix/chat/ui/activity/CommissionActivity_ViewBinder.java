/*
 * Gives ButterKnife the binder for CommissionActivity by wrapping the target, finder and source in
 * a CommissionActivityBinding.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommissionActivity_ViewBinder implements ViewBinder<CommissionActivity> {
  @Override
  public Unbinder bind(Finder finder, CommissionActivity target, Object source) {
    return new CommissionActivityBinding<>(target,finder,source);
  }
}
