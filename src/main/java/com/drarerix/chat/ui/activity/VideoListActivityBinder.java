/*
 * Binds the single VideoListLayout of a VideoListActivity and releases it on unbind, which may run
 * only once.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.VideoListLayout;

public class VideoListActivityBinder<T extends VideoListActivity> implements Unbinder {
  protected T target;

  public VideoListActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Throws if the layout has no video_list_layout view of class VideoListLayout.
    target.videoListLayout = finder.findRequiredViewAsType(source, R.id.video_list_layout, "field 'videoListLayout'", VideoListLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.videoListLayout = null;

    this.target = null;
  }
}
