/*
 * Gives ButterKnife the binder for AnchorDetailActivity: bind passes target, finder and source to
 * a new AnchorDetailActivityUnbinder and returns it.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class AnchorDetailActivity_ViewBinder implements ViewBinder<AnchorDetailActivity> {
  @Override
  public Unbinder bind(Finder finder, AnchorDetailActivity target, Object source) {
    return new AnchorDetailActivityUnbinder<>(target, finder, source);
  }
}
