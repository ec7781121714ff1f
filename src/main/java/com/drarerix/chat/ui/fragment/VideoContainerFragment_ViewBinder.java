/*
 * Hands ButterKnife's bind request for a VideoContainerFragment to a new
 * VideoContainerFragmentUnbinder, which is returned so the caller can release the bindings later.
 */
package com.drarerix.chat.ui.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoContainerFragment_ViewBinder implements ViewBinder<VideoContainerFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoContainerFragment target, Object source) {
    return new VideoContainerFragmentUnbinder<>(target, finder, source);
  }
}
