/*
 * Hands ButterKnife binding of NavRecommendFragment to a new NavRecommendFragmentUnbinder built
 * from the target, finder and source.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class NavRecommendFragment_ViewBinder implements ViewBinder<NavRecommendFragment> {
  @Override
  public Unbinder bind(Finder finder, NavRecommendFragment target, Object source) {
    return new NavRecommendFragmentUnbinder<>(target, finder, source);
  }
}
