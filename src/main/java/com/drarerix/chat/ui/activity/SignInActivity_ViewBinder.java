/*
 * ButterKnife binder for SignInActivity that builds a SignInActivityBinding from target, finder
 * and source and returns it.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SignInActivity_ViewBinder implements ViewBinder<SignInActivity> {
  @Override
  public Unbinder bind(Finder finder, SignInActivity target, Object source) {
    return new SignInActivityBinding<>(target, finder, source);
  }
}
