/*
 * Butterknife binder for MessageAdapter.MyViewHolder; bind passes the target, finder and source to
 * MessageViewHolderBinder and returns that object as the Unbinder.
 */
package com.drarerix.chat.ui.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MessageAdapter$MyViewHolder_ViewBinder implements ViewBinder<MessageAdapter.MyViewHolder> {
  @Override
  public Unbinder bind(Finder finder, MessageAdapter.MyViewHolder target, Object source) {
    return new MessageViewHolderBinder<>(target, finder, source);
  }
}
