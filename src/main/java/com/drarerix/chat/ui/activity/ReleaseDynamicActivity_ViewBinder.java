/*
 * Links ButterKnife binding to ReleaseDynamicActivity: bind creates a
 * ReleaseDynamicActivity_ViewBinding from target, finder and source and returns it as the
 * Unbinder.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ReleaseDynamicActivity_ViewBinder implements ViewBinder<ReleaseDynamicActivity> {
  @Override
  public Unbinder bind(Finder finder, ReleaseDynamicActivity target, Object source) {
    return new ReleaseDynamicActivity_ViewBinding<>(target, finder, source);
  }
}
