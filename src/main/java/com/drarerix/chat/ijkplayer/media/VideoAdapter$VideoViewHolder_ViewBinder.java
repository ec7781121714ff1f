/*
 * ButterKnife binder. bind wraps the holder, finder and source in a VideoViewHolderBinding and
 * returns it as the Unbinder that the caller later uses to release the bound views.
 */
package com.drarerix.chat.ijkplayer.media;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * ButterKnife entry point for VideoAdapter.VideoViewHolder.
 */
public final class VideoAdapter$VideoViewHolder_ViewBinder implements ViewBinder<VideoAdapter.VideoViewHolder> {
  @Override
  public Unbinder bind(Finder finder, VideoAdapter.VideoViewHolder target, Object source) {
    return new VideoViewHolderBinding<>(target, finder, source);
  }
}
