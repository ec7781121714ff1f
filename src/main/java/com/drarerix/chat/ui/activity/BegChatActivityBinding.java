/*
 * Connects BegChatActivity's layout to its fields. The constructor looks up each view by id and
 * assigns it to a field of the target. It also attaches one shared click listener to the hangup,
 * next, publish and back views, and all of them end in the target's onClick. unbind may run at
 * most once and clears everything the constructor set.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.widget.RadarView;
import com.drarerix.chat.R;

public class BegChatActivityBinding<T extends BegChatActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View publishView;
  private View nextView;
  private View hangupView;

  public BegChatActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One listener serves all four clickable views, so onClick gets the clicked view and must use
    // its id to tell them apart.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // findRequiredViewAsType looks up the id and casts the view in one step. A missing id or a
    // wrong view type fails here, during binding, instead of later at first use.
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.radarView = finder.findRequiredViewAsType(source, R.id.radar, "field 'radarView'", RadarView.class);
    target.flRadar = finder.findRequiredViewAsType(source, R.id.fl_radar, "field 'flRadar'", FrameLayout.class);
    target.leaveMsg = finder.findRequiredViewAsType(source, R.id.leave_msg, "field 'leaveMsg'", EditText.class);
    target.videoCover = finder.findRequiredViewAsType(source, R.id.videoCover, "field 'videoCover'", FrameLayout.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
    target.num = finder.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.mState1 = finder.findRequiredViewAsType(source, R.id.state1, "field 'mState1'", TextView.class);
    target.mState2 = finder.findRequiredViewAsType(source, R.id.state2, "field 'mState2'", TextView.class);
    target.mState3 = finder.findRequiredViewAsType(source, R.id.state3, "field 'mState3'", TextView.class);
    // Views that are both fields and click targets are found once as plain views and kept in a
    // private field for unbind. They are then cast for the target's field, and the message text
    // names both uses.
    hangupView = finder.findRequiredView(source, R.id.hangup, "field 'hangup' and method 'onClick'");
    target.hangup = finder.castView(hangupView, R.id.hangup, "field 'hangup'", ImageView.class);
    hangupView.setOnClickListener(click);
    nextView = finder.findRequiredView(source, R.id.next, "field 'next' and method 'onClick'");
    target.next = finder.castView(nextView, R.id.next, "field 'next'", ImageView.class);
    nextView.setOnClickListener(click);
    publishView = finder.findRequiredView(source, R.id.publish, "field 'publish' and method 'onClick'");
    target.publish = finder.castView(publishView, R.id.publish, "field 'publish'", ImageView.class);
    publishView.setOnClickListener(click);
    // Back has only a click binding, so the target has no field for it and only this binder holds
    // the reference.
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second call: target is nulled last, so a repeat call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.labelsView = null;
    target.title = null;
    target.radarView = null;
    target.flRadar = null;
    target.leaveMsg = null;
    target.videoCover = null;
    target.name = null;
    target.photo = null;
    target.photoSmall = null;
    target.num = null;
    target.mState1 = null;
    target.mState2 = null;
    target.mState3 = null;
    target.hangup = null;
    target.next = null;
    target.publish = null;

    // Each listener is removed before its reference is dropped; otherwise the views would keep
    // calling into the target after unbind.
    backView.setOnClickListener(null);
    backView = null;
    publishView.setOnClickListener(null);
    publishView = null;
    nextView.setOnClickListener(null);
    nextView = null;
    hangupView.setOnClickListener(null);
    hangupView = null;

    this.target = null;
  }
}
