/*
 * Wires AllBlindDateActivity's views by id. The constructor fills the activity's three view fields
 * and routes back-button clicks to its onClick. unbind reverses this once: it clears the fields,
 * detaches the listener and drops the target.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class AllBlindDateActivityUnbinder<T extends AllBlindDateActivity> implements Unbinder {
  protected T target;

  private View ivLeftView;

  public AllBlindDateActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The debouncing listener ignores further clicks until it re-enables itself on the next
    // main-thread pass, so a fast double tap calls onClick only once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvTip = finder.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.blindDateRecycler = finder.findRequiredViewAsType(source, R.id.blindDateRecycler, "field 'blindDateRecycler'", RecyclerView.class);
    ivLeftView = finder.findRequiredView(source, R.id.ivLeft, "method 'onClick'");
    ivLeftView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.tvTip = null;
    target.blindDateRecycler = null;

    ivLeftView.setOnClickListener(null);
    ivLeftView = null;

    this.target = null;
  }
}
