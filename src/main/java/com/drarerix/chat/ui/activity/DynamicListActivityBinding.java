/*
 * Finds the dynamic list recycler, the back image and the add text view in a source and stores
 * them in a DynamicListActivity. Unbind nulls the three fields, and a second unbind throws.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class DynamicListActivityBinding<T extends DynamicListActivity> implements Unbinder {
  protected T target;

  public DynamicListActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.dynamicRecycler = finder.findRequiredViewAsType(source, R.id.dynamicRecycler, "field 'dynamicRecycler'", RecyclerView.class);
    // back is bound only as an ImageView, and no click listener is attached here.
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.tvAddDynamic = finder.findRequiredViewAsType(source, R.id.tvAddDynamic, "field 'tvAddDynamic'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicRecycler = null;
    target.back = null;
    target.tvAddDynamic = null;
  }
}
