/*
 * Binds five views of a ChatManagerActivity layout into the activity's fields by resource id and
 * clears them again on unbind. No click listeners are attached here. The only state is the target
 * reference: the constructor sets it, and the first unbind nulls it so a second call fails fast.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ChatManagerActivity_ViewBinding<T extends ChatManagerActivity> implements Unbinder {
  protected T target;

  public ChatManagerActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not of the requested
    // type, so the layout must contain all five views.
    target.radiogroup = finder.findRequiredViewAsType(source, R.id.radiogroup, "field 'radiogroup'", RadioGroup.class);
    target.tvMyAccept = finder.findRequiredViewAsType(source, R.id.tvMyAccept, "field 'tvMyAccept'", RadioButton.class);
    target.tvMyCreat = finder.findRequiredViewAsType(source, R.id.tvMyCreat, "field 'tvMyCreat'", RadioButton.class);
    target.managerRecycler = finder.findRequiredViewAsType(source, R.id.managerRecycler, "field 'managerRecycler'", RecyclerView.class);
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.radiogroup = null;
    target.tvMyAccept = null;
    target.tvMyCreat = null;
    target.managerRecycler = null;
    target.ivLeft = null;

    this.target = null;
  }
}
