/*
 * Binds the LoginSelectActivity's check box and gives the boy, girl, privacy and protocol views
 * debounced click listeners. All four listeners call the activity's one onClick, which tells them
 * apart by the clicked view. The four views are held here only for unbind, which clears the
 * check-box field, removes each listener and drops the target. A second unbind throws.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class LoginSelectActivityUnbinder<T extends LoginSelectActivity> implements Unbinder {
  protected T target;

  private View boyView;

  private View girlView;

  private View privacyView;

  private View protocolView;

  public LoginSelectActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Only the check box becomes an activity field; the four clickable views are never exposed to
    // the activity.
    target.mCheckBox = finder.findRequiredViewAsType(source, R.id.login_select, "field 'mCheckBox'", CheckBox.class);
    View view;
    view = finder.findRequiredView(source, R.id.boy, "method 'onClick'");
    boyView = view;
    // DebouncingOnClickListener ignores further clicks on any debouncing listener until the
    // current click has been handled, so quick taps on two of these views do not both fire.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.girl, "method 'onClick'");
    girlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.privacy, "method 'onClick'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.protocol, "method 'onClick'");
    protocolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCheckBox = null;

    boyView.setOnClickListener(null);
    boyView = null;
    girlView.setOnClickListener(null);
    girlView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;

    this.target = null;
  }
}
