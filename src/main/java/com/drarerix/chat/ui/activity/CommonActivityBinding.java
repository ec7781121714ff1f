/*
 * Looks up the list recycler, title text and back button in a view source and stores the first two
 * in the activity's fields. Back-button clicks go to the activity's onClick. Unbind reverses all
 * of this.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class CommonActivityBinding<T extends CommonActivity> implements Unbinder {
  protected T target;

  private View backView;

  public CommonActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.recyclerView = finder.findRequiredViewAsType(source, R.id.rv_list, "field 'recyclerView'", RecyclerView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // backView is kept only in this binding because the activity has no field for it. Unbind needs
    // it to remove the listener, which captures target.
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
