/*
 * Butter Knife binder for TermsActivity: bind returns a TermsActivityBinding built from the
 * target, finder and source as its Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TermsActivity_ViewBinder implements ViewBinder<TermsActivity> {
  @Override
  public Unbinder bind(Finder finder, TermsActivity target, Object source) {
    return new TermsActivityBinding<>(target, finder, source);
  }
}
