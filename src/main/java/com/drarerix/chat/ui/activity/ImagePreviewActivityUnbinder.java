/*
 * Looks up five required views in the source and stores them in the ImagePreviewActivity's fields.
 * unbind sets those fields to null and drops the activity reference. No listeners are attached, so
 * releasing the bindings is only a matter of clearing fields.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ImagePreviewActivityUnbinder<T extends ImagePreviewActivity> implements Unbinder {
  protected T target;

  public ImagePreviewActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The field ivPreview is filled from the viewpage id. The lookup throws if that view is
    // missing or is not an ImageView.
    target.ivPreview = finder.findRequiredViewAsType(source, R.id.viewpage, "field 'ivPreview'", ImageView.class);
    target.tvPersonalHome = finder.findRequiredViewAsType(source, R.id.tvPersonalHome, "field 'tvPersonalHome'", TextView.class);
    target.tvText = finder.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.tvHiTip = finder.findRequiredViewAsType(source, R.id.tvHiTip, "field 'tvHiTip'", RelativeLayout.class);
    target.ivTip = finder.findRequiredViewAsType(source, R.id.ivTip, "field 'ivTip'", ImageView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws; each instance can be
    // unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPreview = null;
    target.tvPersonalHome = null;
    target.tvText = null;
    target.tvHiTip = null;
    target.ivTip = null;

    this.target = null;
  }
}
