/*
 * Binds the ButterKnife-annotated views of NavMyReleaseDynamicDetailActivity; bind returns a
 * NavMyReleaseDynamicDetailActivityUnbinder made from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavMyReleaseDynamicDetailActivity_ViewBinder implements ViewBinder<NavMyReleaseDynamicDetailActivity> {
  @Override public Unbinder bind(Finder finder, NavMyReleaseDynamicDetailActivity target,
      Object source) {
    return new NavMyReleaseDynamicDetailActivityUnbinder<>(target, finder, source);
  }
}
