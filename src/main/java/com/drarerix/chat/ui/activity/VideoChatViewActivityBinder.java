/*
 * Looks up fourteen views of the video call screen by id and assigns each one to a field of
 * VideoChatViewActivity. They are five image views, five text views, a linear layout, a frame
 * layout, a relative layout and a loading indicator. No listeners are set here, so the activity
 * wires any clicks itself. unbind nulls every one of these fields and then the target, and a
 * second call throws.
 */
package com.drarerix.chat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.wang.avi.AVLoadingIndicatorView;

public class VideoChatViewActivityBinder<T extends VideoChatViewActivity> implements Unbinder {
  protected T target;

  public VideoChatViewActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The quoted field name is used only in the exception message when the view is missing or has
    // the wrong class.
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.btn_cancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btn_cancel'", ImageView.class);
    target.txt_cancel = finder.findRequiredViewAsType(source, R.id.txt_cancel, "field 'txt_cancel'", TextView.class);
    target.acceptController = finder.findRequiredViewAsType(source, R.id.acceptController, "field 'acceptController'", LinearLayout.class);
    target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
    // loading is an AVLoadingIndicatorView from an outside library, not one of Android's own
    // widgets.
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
    // The id photo feeds mPeerPhoto and photo_small feeds mPhotoSmall, so the field names differ
    // from their ids.
    target.mPeerPhoto = finder.findRequiredViewAsType(source, R.id.photo, "field 'mPeerPhoto'", ImageView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mGift = finder.findRequiredViewAsType(source, R.id.gift, "field 'mGift'", ImageView.class);
    target.callTime = finder.findRequiredViewAsType(source, R.id.call_time_calc, "field 'callTime'", TextView.class);
    target.controlPanel = finder.findRequiredViewAsType(source, R.id.control_panel, "field 'controlPanel'", RelativeLayout.class);
    target.mPhotoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'mPhotoSmall'", ImageView.class);
    target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so this check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing each bound field stops the activity from pointing at the old views after unbind;
    // any field left set would keep its view alive.
    target.tips = null;
    target.btn_cancel = null;
    target.txt_cancel = null;
    target.acceptController = null;
    target.videoCover = null;
    target.loading = null;
    target.loadingTips = null;
    target.mPeerPhoto = null;
    target.mName = null;
    target.mGift = null;
    target.callTime = null;
    target.controlPanel = null;
    target.mPhotoSmall = null;
    target.noMoneyTip = null;

    this.target = null;
  }
}
