/*
 * Gives ButterKnife the binder for AllBlindDateActivity: bind passes target, finder and source to
 * a new AllBlindDateActivityUnbinder and returns it.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class AllBlindDateActivity_ViewBinder implements ViewBinder<AllBlindDateActivity> {
  @Override
  public Unbinder bind(Finder finder, AllBlindDateActivity target, Object source) {
    return new AllBlindDateActivityUnbinder<>(target, finder, source);
  }
}
