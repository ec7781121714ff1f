/*
 * Binds VideoContainerFragment's three IjkVideoView fields and their LinearLayout container, and
 * sends taps on three frame views to the fragment's onClick.
 */
package com.drarerix.chat.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.ijkplayer.media.IjkVideoView;
import com.drarerix.chat.R;

public class VideoContainerFragmentUnbinder<T extends VideoContainerFragment> implements Unbinder {
  protected T target;

  private View flVideo1View;
  private View flVideo2View;
  private View flVideo3View;

  public VideoContainerFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Shared by all three frames, so onClick tells them apart by view id; rapid repeat taps are
    // debounced.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    };
    target.mVideoView1 = finder.findRequiredViewAsType(source, R.id.video1, "field 'mVideoView1'", IjkVideoView.class);
    target.mVideoView2 = finder.findRequiredViewAsType(source, R.id.video2, "field 'mVideoView2'", IjkVideoView.class);
    target.mVideoView3 = finder.findRequiredViewAsType(source, R.id.video3, "field 'mVideoView3'", IjkVideoView.class);
    target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'mLinearLayout'", LinearLayout.class);
    // The fl_video_n frames have no fragment field; only these unbinder fields hold them, so
    // unbind can clear their listeners.
    flVideo1View = finder.findRequiredView(source, R.id.fl_video_1, "method 'onClick'");
    flVideo1View.setOnClickListener(click);
    flVideo2View = finder.findRequiredView(source, R.id.fl_video_2, "method 'onClick'");
    flVideo2View.setOnClickListener(click);
    flVideo3View = finder.findRequiredView(source, R.id.fl_video_3, "method 'onClick'");
    flVideo3View.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws if unbind already ran, since the target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoView1 = null;
    target.mVideoView2 = null;
    target.mVideoView3 = null;
    target.mLinearLayout = null;

    // Removing the listeners cuts the path from the frame views to the fragment through the
    // anonymous listener, which nulling the fields alone would not do.
    flVideo1View.setOnClickListener(null);
    flVideo1View = null;
    flVideo2View.setOnClickListener(null);
    flVideo2View = null;
    flVideo3View.setOnClickListener(null);
    flVideo3View = null;

    this.target = null;
  }
}
