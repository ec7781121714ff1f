/*
 * Links ButterKnife binding to ReturnDescActivity: bind creates a ReturnDescActivity_ViewBinding
 * from target, finder and source and returns it as the Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReturnDescActivity_ViewBinder implements ViewBinder<ReturnDescActivity> {
  @Override
  public Unbinder bind(Finder finder, ReturnDescActivity target, Object source) {
    return new ReturnDescActivity_ViewBinding<>(target, finder, source);
  }
}
