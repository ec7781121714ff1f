/*
 * Binds the grab-chat screen. The constructor looks up two image views and the name, state and
 * tips labels and stores them on a GrabChatActivity, then hooks a grab button and a back view to
 * the activity's onClick. unbind must follow the constructor and run only once; it nulls those
 * fields, detaches both listeners and drops the target.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class GrabChatActivityBinder<T extends GrabChatActivity> implements Unbinder {
  protected T target;

  private View grabBtnView;

  private View backView;

  public GrabChatActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.photoBg = finder.findRequiredViewAsType(source, R.id.photo, "field 'photoBg'", ImageView.class);
    target.photoSmall = finder.findRequiredViewAsType(source, R.id.photo_small, "field 'photoSmall'", ImageView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mState = finder.findRequiredViewAsType(source, R.id.state, "field 'mState'", TextView.class);
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    // The grab button is both a field and a click source. It is found once as a plain View, then
    // castView checks it as an ImageView for the field, and the same View is kept in grabBtnView
    // for unbinding.
    View view = finder.findRequiredView(source, R.id.grab_btn, "field 'grabBtn' and method 'onClick'");
    target.grabBtn = finder.castView(view, R.id.grab_btn, "field 'grabBtn'", ImageView.class);
    grabBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.photoBg = null;
    target.photoSmall = null;
    target.mName = null;
    target.mState = null;
    target.tips = null;
    target.grabBtn = null;

    // Detaching the listeners releases the reference to the activity that each one captured.
    grabBtnView.setOnClickListener(null);
    grabBtnView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
