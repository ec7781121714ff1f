/*
 * Gives ButterKnife the binder for CommonActivity by wrapping the target, finder and source in a
 * CommonActivityBinding.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CommonActivity_ViewBinder implements ViewBinder<CommonActivity> {
  @Override
  public Unbinder bind(Finder finder, CommonActivity target, Object source) {
    return new CommonActivityBinding<>(target,finder,source);
  }
}
