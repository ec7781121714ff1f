/*
 * Binds five views of a ChatPlaceDetailActivity by id into its fields and clears them on unbind;
 * no click listeners are involved. The constructor must find every id in source with the expected
 * type, or it throws. unbind runs once: it nulls target at the end and throws on a second call.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ChatPlaceDetailActivity_ViewBinding<T extends ChatPlaceDetailActivity> implements Unbinder {
  protected T target;

  public ChatPlaceDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivPlaceBg = finder.findRequiredViewAsType(source, R.id.ivPlaceBg, "field 'ivPlaceBg'", ImageView.class);
    target.tvPlaceInfo = finder.findRequiredViewAsType(source, R.id.tvPlaceInfo, "field 'tvPlaceInfo'", TextView.class);
    target.tvPlaceDec = finder.findRequiredViewAsType(source, R.id.tvPlaceDec, "field 'tvPlaceDec'", TextView.class);
    // The binder only hands recommendRecycler over as a view; the activity must set its adapter
    // and layout manager itself.
    target.recommendRecycler = finder.findRequiredViewAsType(source, R.id.recommendRecycler, "field 'recommendRecycler'", RecyclerView.class);
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivPlaceBg = null;
    target.tvPlaceInfo = null;
    target.tvPlaceDec = null;
    target.recommendRecycler = null;
    target.ivLeft = null;

    this.target = null;
  }
}
