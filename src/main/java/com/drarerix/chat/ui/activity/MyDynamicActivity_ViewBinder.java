/*
 * Supplies ButterKnife's ViewBinder for MyDynamicActivity, whose bind returns a new
 * DynamicActivityUnbinder built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyDynamicActivity_ViewBinder implements ViewBinder<MyDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, MyDynamicActivity target, Object source) {
    return new DynamicActivityUnbinder<>(target, finder, source);
  }
}
