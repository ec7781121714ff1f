/*
 * Ties ButterKnife to RankActivity: bind returns a RankActivityUnbinder built from the target,
 * finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class RankActivity_ViewBinder implements ViewBinder<RankActivity> {
  @Override public Unbinder bind(Finder finder, RankActivity target, Object source) {
    return new RankActivityUnbinder<>(target, finder, source);
  }
}
