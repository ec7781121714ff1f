/*
 * Binds nine views of a NavMyReleaseDynamicDetailActivity into the activity's fields and clears
 * them on unbind; two of them are RecyclerViews, dynamicRecycler and commentRecycler. No click
 * listener is set here, not even on the view bound as back. The target reference marks the binding
 * as live: unbind nulls the fields, then target, and throws if called again.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class NavMyReleaseDynamicDetailActivityUnbinder<T extends NavMyReleaseDynamicDetailActivity> implements Unbinder {
  protected T target;

  public NavMyReleaseDynamicDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.tvDynamicName = finder.findRequiredViewAsType(source, R.id.tvDynamicName, "field 'tvDynamicName'", TextView.class);
    target.ivDynamicPhoto = finder.findRequiredViewAsType(source, R.id.ivDynamicPhoto, "field 'ivDynamicPhoto'", ImageView.class);
    target.tvDynamicAge = finder.findRequiredViewAsType(source, R.id.tvDynamicAge, "field 'tvDynamicAge'", TextView.class);
    target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
    target.tvDynamicContent = finder.findRequiredViewAsType(source, R.id.tvDynamicContent, "field 'tvDynamicContent'", TextView.class);
    // R.id.back is taken as a field only, unlike the binders here that attach a click listener to
    // it, so any press handling must come from the activity.
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // tvTime is looked up by the id time. The third argument names the field for the error thrown
    // if that id is missing or has another type.
    target.tvTime = finder.findRequiredViewAsType(source, R.id.time, "field 'tvTime'", TextView.class);
    target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    target.tv_number = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvDynamicName = null;
    target.ivDynamicPhoto = null;
    target.tvDynamicAge = null;
    target.dynamicRecycler = null;
    target.tvDynamicContent = null;
    target.back = null;
    target.tvTime = null;
    target.commentRecycler = null;
    target.tv_number = null;

    this.target = null;
  }
}
