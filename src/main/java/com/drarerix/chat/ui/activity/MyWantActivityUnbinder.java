/*
 * Binds a back image, a text view and a RecyclerView of a MyWantActivity into its fields and
 * clears them on unbind. The constructor only looks up views; unbind nulls the three fields and
 * then target, so calling it again throws.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class MyWantActivityUnbinder<T extends MyWantActivity> implements Unbinder {
  protected T target;

  public MyWantActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    // my_want is the only id here that does not match its field name; the error text uses myWant.
    target.myWant = finder.findRequiredViewAsType(source, R.id.my_want, "field 'myWant'", TextView.class);
    target.wantRecycler = finder.findRequiredViewAsType(source, R.id.wantRecycler, "field 'wantRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.myWant = null;
    target.wantRecycler = null;

    this.target = null;
  }
}
