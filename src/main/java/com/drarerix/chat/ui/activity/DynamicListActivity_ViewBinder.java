/*
 * Gives ButterKnife the binder for DynamicListActivity by wrapping the target, finder and source
 * in a DynamicListActivityBinding.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DynamicListActivity_ViewBinder implements ViewBinder<DynamicListActivity> {
  @Override
  public Unbinder bind(Finder finder, DynamicListActivity target, Object source) {
    return new DynamicListActivityBinding<>(target,finder,source);
  }
}
