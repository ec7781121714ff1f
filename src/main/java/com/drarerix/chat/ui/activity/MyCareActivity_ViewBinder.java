/*
 * Supplies ButterKnife's ViewBinder for MyCareActivity, whose bind returns a new
 * CareActivityUnbinder built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyCareActivity_ViewBinder implements ViewBinder<MyCareActivity> {
  @Override
  public Unbinder bind(Finder finder, MyCareActivity target, Object source) {
    return new CareActivityUnbinder<>(target, finder, source);
  }
}
