/*
 * Gives ButterKnife the binder for AlbumActivity: bind passes target, finder and source to a new
 * AlbumActivityUnbinder and returns it.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

 public final class AlbumActivity_ViewBinder implements ViewBinder<AlbumActivity> {
  @Override
  public Unbinder bind(Finder finder, AlbumActivity target, Object source) {
    return new AlbumActivityUnbinder<>(target, finder, source);
  }
}
