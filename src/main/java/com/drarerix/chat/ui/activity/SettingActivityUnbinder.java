/*
 * Binds SettingActivity: five views become activity fields, and six views send clicks to the
 * activity's onClick through one debouncing listener. Views that take clicks are kept here so
 * unbind can detach the listener. Three of them (back, protocol, privacy) are also exposed as
 * fields. Construction performs the binding, and unbind reverses it once, throwing on a second
 * call.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class SettingActivityUnbinder<T extends SettingActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View llClearView;
  private View llVersionView;
  private View switchUserNameView;
  private View protocolView;
  private View privacyView;

  public SettingActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Field and id names differ here: mBack comes from id back, and versionName below comes from
    // current_versionName.
    backView = finder.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    // castView reuses the view already found, so a view that is both a field and a click source is
    // looked up only once. A type other than ImageView fails here.
    target.mBack = finder.castView(backView, R.id.back, "field 'mBack'", ImageView.class);
    backView.setOnClickListener(click);
    target.cacheSize = finder.findRequiredViewAsType(source, R.id.cache_size, "field 'cacheSize'", TextView.class);
    target.versionName = finder.findRequiredViewAsType(source, R.id.current_versionName, "field 'versionName'", TextView.class);
    protocolView = finder.findRequiredView(source, R.id.protocol, "field 'protocol' and method 'onClick'");
    target.protocol = finder.castView(protocolView, R.id.protocol, "field 'protocol'", TextView.class);
    protocolView.setOnClickListener(click);
    privacyView = finder.findRequiredView(source, R.id.privacy, "field 'privacy' and method 'onClick'");
    target.privacy = finder.castView(privacyView, R.id.privacy, "field 'privacy'", TextView.class);
    privacyView.setOnClickListener(click);
    // The clear, version and switch-user rows only need clicks, so no field is set for them.
    llClearView = finder.findRequiredView(source, R.id.ll_clear, "method 'onClick'");
    llClearView.setOnClickListener(click);
    llVersionView = finder.findRequiredView(source, R.id.ll_version, "method 'onClick'");
    llVersionView.setOnClickListener(click);
    switchUserNameView = finder.findRequiredView(source, R.id.switch_user_name, "method 'onClick'");
    switchUserNameView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Fields are nulled so the activity holds no views after unbinding.
    target.mBack = null;
    target.cacheSize = null;
    target.versionName = null;
    target.protocol = null;
    target.privacy = null;

    backView.setOnClickListener(null);
    backView = null;
    llClearView.setOnClickListener(null);
    llClearView = null;
    llVersionView.setOnClickListener(null);
    llVersionView = null;
    switchUserNameView.setOnClickListener(null);
    switchUserNameView = null;
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;

    this.target = null;
  }
}
