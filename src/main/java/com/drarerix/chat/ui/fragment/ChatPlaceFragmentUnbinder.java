/*
 * Binds the place list RecyclerView and the androidx SwipeRefreshLayout into a ChatPlaceFragment
 * and clears both fields in unbind; the bindings exist only after the constructor completes, and
 * unbind works once.
 */
package com.drarerix.chat.ui.fragment;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ChatPlaceFragmentUnbinder<T extends ChatPlaceFragment> implements Unbinder {
  protected T target;

  public ChatPlaceFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.placeRecycler = finder.findRequiredViewAsType(source, R.id.placeRecycler, "field 'placeRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.placeRecycler = null;
    target.swipeRefreshLayout = null;

    this.target = null;
  }
}
