/*
 * Binds the message RecyclerView of a NavMessageFragment and routes clicks on the msg_contact view
 * to the fragment's onClick through a debouncing listener. The contact view is kept here rather
 * than on the fragment so that unbind can remove its listener.
 */
package com.drarerix.chat.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class NavMessageFragmentUnbinder<T extends NavMessageFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the click listener; the fragment has no field for it.
   */
  private View contactView;

  public NavMessageFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    contactView = finder.findRequiredView(source, R.id.msg_contact, "method 'onClick'");
    contactView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.mRecyclerView = null;

    // Clearing the listener drops the anonymous listener's reference to target.
    contactView.setOnClickListener(null);
    contactView = null;

    this.target = null;
  }
}
