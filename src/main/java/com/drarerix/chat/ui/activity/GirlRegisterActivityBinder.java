/*
 * Binds the registration screen's views into a GirlRegisterActivity. The constructor looks up an
 * invite code field, a text view, an age WheelView and a nickname field by resource id and stores
 * them on the activity. It then attaches click listeners to three more views, and every one of
 * them forwards to the activity's single onClick. unbind reverses this once by clearing the
 * activity's fields, detaching the listeners and dropping the target; a second call throws.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.drarerix.chat.widget.WheelView;

public class GirlRegisterActivityBinder<T extends GirlRegisterActivity> implements Unbinder {
  protected T target;

  /**
   * These click-only views are kept here, not on the activity, so that unbind can detach their
   * listeners later.
   */
  private View nextStepView;

  private View backView;

  private View randomNameView;

  public GirlRegisterActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Each findRequiredViewAsType throws, naming the quoted field, if the id is missing or the
    // view has another class, so the layout must contain all of these views.
    target.inviteCode = finder.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", EditText.class);
    target.boyTv = finder.findRequiredViewAsType(source, R.id.register_boy_tv, "field 'boyTv'", TextView.class);
    target.age_wv = finder.findRequiredViewAsType(source, R.id.age_wv, "field 'age_wv'", WheelView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    nextStepView = finder.findRequiredView(source, R.id.next_step, "method 'onClick'");
    // The debouncing listener drops a click that comes right after another. All three views
    // forward to target.onClick, which has to tell them apart by view id.
    nextStepView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    backView = finder.findRequiredView(source, R.id.register_back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    randomNameView = finder.findRequiredView(source, R.id.random_name, "method 'onClick'");
    randomNameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // After the first unbind, target is null, so a repeated call throws here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.inviteCode = null;
    target.boyTv = null;
    target.age_wv = null;
    target.nickName = null;

    // Each listener is anonymous and captures target, so leaving it attached would keep the
    // activity reachable from its views.
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    backView.setOnClickListener(null);
    backView = null;
    randomNameView.setOnClickListener(null);
    randomNameView = null;

    this.target = null;
  }
}
