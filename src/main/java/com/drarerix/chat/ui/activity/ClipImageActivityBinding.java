/*
 * Binds two ClipViewLayout views, cancel and OK text views and a back image into a
 * ClipImageActivity, and clears them on unbind. Nothing here attaches listeners, so the cancel, OK
 * and back views respond only if the activity wires them itself.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.utils.ClipViewLayout;
import com.drarerix.chat.R;

public class ClipImageActivityBinding<T extends ClipImageActivity> implements Unbinder {
  protected T target;

  public ClipImageActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.clipViewLayout1 = finder.findRequiredViewAsType(source, R.id.clipViewLayout1, "field 'clipViewLayout1'", ClipViewLayout.class);
    target.clipViewLayout2 = finder.findRequiredViewAsType(source, R.id.clipViewLayout2, "field 'clipViewLayout2'", ClipViewLayout.class);
    // The ids btn_cancel and bt_ok differ from each other and from the field names. The quoted
    // descriptions use the field names, so a lookup error names btnCancel or btnOk.
    target.btnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
    target.btnOk = finder.findRequiredViewAsType(source, R.id.bt_ok, "field 'btnOk'", TextView.class);
    target.iv_back = finder.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.clipViewLayout1 = null;
    target.clipViewLayout2 = null;
    target.btnCancel = null;
    target.btnOk = null;
    target.iv_back = null;

    this.target = null;
  }
}
