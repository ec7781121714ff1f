/*
 * Attaches a debounced click listener to tv_changeVideo that forwards to
 * NavSelectChatFragment.onClick; no fragment fields are bound.
 */
package com.drarerix.chat.ui.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class NavSelectChatFragmentUnbinder<T extends NavSelectChatFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener, since the fragment has no field for this view.
   */
  private View tvChangeVideoView;

  public NavSelectChatFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    };
    tvChangeVideoView = finder.findRequiredView(source, R.id.tv_changeVideo, "method 'onClick'");
    tvChangeVideoView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the view's path to the fragment through the anonymous click
    // class.
    tvChangeVideoView.setOnClickListener(null);
    tvChangeVideoView = null;

    this.target = null;
  }
}
