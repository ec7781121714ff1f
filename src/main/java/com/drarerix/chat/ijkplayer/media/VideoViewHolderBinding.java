/*
 * Binds the views of a video row to the fields of a VideoAdapter.VideoViewHolder and routes clicks
 * on the enter frame to its onClick, then undoes all of it in unbind. The constructor finds every
 * view by id inside source through the Finder, which requires each view to exist. The enter view
 * is kept in a field so unbind can detach its listener. unbind may run only once, because it
 * clears target and a second call throws.
 */
package com.drarerix.chat.ijkplayer.media;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;

public class VideoViewHolderBinding<T extends VideoAdapter.VideoViewHolder> implements Unbinder {
  protected T target;

  public VideoViewHolderBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
    target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.videoLayout = finder.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", FrameLayout.class);
    target.showView = finder.findRequiredViewAsType(source, R.id.showview, "field 'showView'", RelativeLayout.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.videoCoverBg = finder.findRequiredViewAsType(source, R.id.image_bg, "field 'videoCoverBg'", ImageView.class);
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
    // One lookup serves both the field and the click listener, so the description names both for
    // the error message.
    View view = finder.findRequiredView(source, R.id.fl_video_enter, "field 'videoEnter' and method 'onClick'");
    target.videoEnter = finder.castView(view, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
    // Kept so unbind can remove the listener without going through target.
    videoEnterView = view;
    // The debouncing listener drops rapid repeat taps before they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.scrollContainer = null;
    target.videoContainer = null;
    target.videoLayout = null;
    target.showView = null;
    target.back = null;
    target.videoCoverBg = null;
    target.labelsView = null;
    target.goodAtLabelsView = null;
    target.videoEnter = null;

    // Removing the listener stops the view from holding the anonymous class, which holds target.
    videoEnterView.setOnClickListener(null);
    videoEnterView = null;

    // Clearing target marks this binding as spent for the guard above.
    this.target = null;
  }

  private View videoEnterView;
}
