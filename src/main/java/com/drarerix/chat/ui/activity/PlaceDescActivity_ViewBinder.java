/*
 * Ties ButterKnife to PlaceDescActivity: bind returns a PlaceDescActivityUnbinder built from the
 * target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class PlaceDescActivity_ViewBinder implements ViewBinder<PlaceDescActivity> {
  @Override public Unbinder bind(Finder finder, PlaceDescActivity target, Object source) {
    return new PlaceDescActivityUnbinder<>(target, finder, source);
  }
}
