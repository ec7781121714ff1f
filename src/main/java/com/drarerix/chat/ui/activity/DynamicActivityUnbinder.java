/*
 * Binds a MyDynamicActivity's message list and its swipe-refresh container into fields, and
 * attaches a debounced click listener on the back view that forwards to target.onClick. The back
 * view is held only in this binder so that unbind can remove the listener. unbind then nulls the
 * fields and target, and a repeat call throws.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class DynamicActivityUnbinder<T extends MyDynamicActivity> implements Unbinder {
  protected T target;

  private View backView;

  public DynamicActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // The ids rv_msg and refresh_layout must both exist in source with these types, or the
    // constructor throws before the back listener is set.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
