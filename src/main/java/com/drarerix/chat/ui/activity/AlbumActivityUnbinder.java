/*
 * Binds an AlbumActivity's views from a Finder and later releases them. The constructor stores the
 * list view in the activity and routes back-button clicks through a debounced listener to the
 * activity's onClick. unbind undoes both, so the activity no longer holds the views.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class AlbumActivityUnbinder<T extends AlbumActivity> implements Unbinder {
  protected T target;

  private View backView;

  public AlbumActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    // Kept here only so unbind can detach the listener, because the activity has no field for this
    // view.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
