/*
 * Binds the video list layout into a GirlDetailActivity and nulls the field again on unbind, which
 * throws if called a second time.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.VideoListLayout;

public class GirlDetailActivityBinding<T extends GirlDetailActivity> implements Unbinder {
  protected T target;

  public GirlDetailActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Throws IllegalStateException if the id is missing or the view is not a VideoListLayout.
    target.videoListLayout = finder.findRequiredViewAsType(source, R.id.video_list_layout, "field 'videoListLayout'", VideoListLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoListLayout = null;
  }
}
