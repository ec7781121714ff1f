/*
 * Binds the calendar container and two sign-in count texts into a SignInActivity and sends
 * back-button clicks to its onClick. Unbind nulls the three fields, then detaches the back
 * listener.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class SignInActivityBinding<T extends SignInActivity> implements Unbinder {
  protected T target;

  /**
   * The back button has no field on the activity, so its reference lives here for unbind.
   */
  private View backView;

  public SignInActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ll_calendar = finder.findRequiredViewAsType(source, R.id.ll_calendar, "field 'll_calendar'", LinearLayout.class);
    target.signInNum = finder.findRequiredViewAsType(source, R.id.signInNum, "field 'signInNum'", TextView.class);
    target.signInCurMon = finder.findRequiredViewAsType(source, R.id.signInCurMon, "field 'signInCurMon'", TextView.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws because target was already cleared, so each binding is unbound
    // exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_calendar = null;
    target.signInNum = null;
    target.signInCurMon = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
