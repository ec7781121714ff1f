/*
 * Creates an AnchorViewHolderUnbinder from the finder, holder and source and returns it, so the
 * caller can later undo the binding through unbind.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AnchorAdapter$AnchorViewHolder_ViewBinder implements ViewBinder<AnchorAdapter.AnchorViewHolder> {
  @Override
  public Unbinder bind(Finder finder, AnchorAdapter.AnchorViewHolder target, Object source) {
    return new AnchorViewHolderUnbinder<>(target, finder, source);
  }
}
