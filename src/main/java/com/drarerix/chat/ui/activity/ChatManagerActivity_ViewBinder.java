/*
 * Lets ButterKnife bind ChatManagerActivity by returning a new ChatManagerActivity_ViewBinding
 * built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChatManagerActivity_ViewBinder implements ViewBinder<ChatManagerActivity> {
  @Override
  public Unbinder bind(Finder finder, ChatManagerActivity target, Object source) {
    return new ChatManagerActivity_ViewBinding<>(target, finder, source);
  }
}
