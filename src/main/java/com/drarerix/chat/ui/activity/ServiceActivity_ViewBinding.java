/*
 * Connects the back and open-VIP views of ServiceActivity to the activity's shared onClick through
 * one debouncing listener, and keeps each view so unbind can remove the listener. Binding sets no
 * activity fields, and unbind may run only once.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ServiceActivity_ViewBinding<T extends ServiceActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View serviceOpenVipView;

  public ServiceActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Both views share this listener, and the activity's onClick tells them apart by id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(click);
    serviceOpenVipView = finder.findRequiredView(source, R.id.service_open_vip, "method 'onClick'");
    serviceOpenVipView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;
    // Each listener is cleared before its view reference is dropped, because after that there is
    // no way to reach it.
    serviceOpenVipView.setOnClickListener(null);
    serviceOpenVipView = null;

    this.target = null;
  }
}
