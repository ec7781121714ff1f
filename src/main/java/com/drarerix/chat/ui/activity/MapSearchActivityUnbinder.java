/*
 * Fills five MapSearchActivity fields from required views in the source: the left icon, the
 * confirm text, two lists and the auto-complete search box. unbind sets them all back to null and
 * drops the target. Nothing is attached to the views, so unbinding needs no per-view cleanup.
 */
package com.drarerix.chat.ui.activity;

import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class MapSearchActivityUnbinder<T extends MapSearchActivity> implements Unbinder {
  protected T target;

  public MapSearchActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class. The quoted
    // text names the field in that error message.
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvSure = finder.findRequiredViewAsType(source, R.id.tvSure, "field 'tvSure'", TextView.class);
    target.searchRecycler = finder.findRequiredViewAsType(source, R.id.searchRecycler, "field 'searchRecycler'", RecyclerView.class);
    target.poiRecycler = finder.findRequiredViewAsType(source, R.id.poiRecycler, "field 'poiRecycler'", RecyclerView.class);
    target.edtSearch = finder.findRequiredViewAsType(source, R.id.edtSearch, "field 'edtSearch'", AutoCompleteTextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvSure = null;
    target.searchRecycler = null;
    target.poiRecycler = null;
    target.edtSearch = null;

    this.target = null;
  }
}
