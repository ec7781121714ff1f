/*
 * Supplies ButterKnife's ViewBinder for MapSearchActivity by returning a new
 * MapSearchActivityUnbinder built from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MapSearchActivity_ViewBinder implements ViewBinder<MapSearchActivity> {
  @Override
  public Unbinder bind(Finder finder, MapSearchActivity target, Object source) {
    return new MapSearchActivityUnbinder<>(target, finder, source);
  }
}
