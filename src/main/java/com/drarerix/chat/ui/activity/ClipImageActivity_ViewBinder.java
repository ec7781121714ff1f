/*
 * Gives ButterKnife the binder for ClipImageActivity by wrapping the target, finder and source in
 * a ClipImageActivityBinding.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ClipImageActivity_ViewBinder implements ViewBinder<ClipImageActivity> {
  @Override
  public Unbinder bind(Finder finder, ClipImageActivity target, Object source) {
    return new ClipImageActivityBinding<>(target,finder,source);
  }
}
