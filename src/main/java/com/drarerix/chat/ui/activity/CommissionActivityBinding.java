/*
 * Binds a back image, a text editor and a confirm button of a CommissionActivity into its fields
 * and nulls them on unbind. No listeners are attached, so any handling of the button must come
 * from the activity. A second unbind throws because target is already null.
 */
package com.drarerix.chat.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class CommissionActivityBinding<T extends CommissionActivity> implements Unbinder {
  protected T target;

  public CommissionActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.edtContent = finder.findRequiredViewAsType(source, R.id.edtContent, "field 'edtContent'", EditText.class);
    target.btnConfirmationShould = finder.findRequiredViewAsType(source, R.id.btnConfirmationShould, "field 'btnConfirmationShould'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.edtContent = null;
    target.btnConfirmationShould = null;

    this.target = null;
  }
}
