/*
 * Ties ButterKnife to RealAnchorDetailActivity: bind returns a RealAnchorDetailActivityUnbinder
 * built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RealAnchorDetailActivity_ViewBinder implements ViewBinder<RealAnchorDetailActivity> {
  @Override public Unbinder bind(Finder finder, RealAnchorDetailActivity target, Object source) {
    return new RealAnchorDetailActivityUnbinder<>(target, finder, source);
  }
}
