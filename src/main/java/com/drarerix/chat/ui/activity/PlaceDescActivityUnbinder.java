/*
 * Binds thirteen views of a PlaceDescActivity into the activity's fields, then clears them on
 * unbind. The views are a header, a description list, a people count, a collect row with its icon,
 * and five photo slots. The constructor only looks views up and attaches no listeners, so clicks
 * on llCollectPlace or ivWantLike are handled, if at all, by the activity. unbind nulls every
 * field before target, and a second call throws.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class PlaceDescActivityUnbinder<T extends PlaceDescActivity> implements Unbinder {
  protected T target;

  public PlaceDescActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.tvTitle = finder.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvName = finder.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.descRecycler = finder.findRequiredViewAsType(source, R.id.descRecycler, "field 'descRecycler'", RecyclerView.class);
    // tvPeople, like the five placePhoto fields below, uses an id that differs from its field
    // name. The quoted description carries the field name into the error if the id is missing.
    target.tvPeople = finder.findRequiredViewAsType(source, R.id.tv_people_num, "field 'tvPeople'", TextView.class);
    target.llCollectPlace = finder.findRequiredViewAsType(source, R.id.llCollectPlace, "field 'llCollectPlace'", LinearLayout.class);
    target.ivWantLike = finder.findRequiredViewAsType(source, R.id.ivWantLike, "field 'ivWantLike'", ImageView.class);
    // The five photo slots use the fixed ids item_place_photo1 to item_place_photo5, so the layout
    // must contain all five for the constructor to succeed.
    target.placePhoto1 = finder.findRequiredViewAsType(source, R.id.item_place_photo1, "field 'placePhoto1'", ImageView.class);
    target.placePhoto2 = finder.findRequiredViewAsType(source, R.id.item_place_photo2, "field 'placePhoto2'", ImageView.class);
    target.placePhoto3 = finder.findRequiredViewAsType(source, R.id.item_place_photo3, "field 'placePhoto3'", ImageView.class);
    target.placePhoto4 = finder.findRequiredViewAsType(source, R.id.item_place_photo4, "field 'placePhoto4'", ImageView.class);
    target.placePhoto5 = finder.findRequiredViewAsType(source, R.id.item_place_photo5, "field 'placePhoto5'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of this method, so this check makes a repeated unbind fail
    // loudly instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivLeft = null;
    target.tvTitle = null;
    target.tvName = null;
    target.ivPhoto = null;
    target.descRecycler = null;
    target.tvPeople = null;
    target.llCollectPlace = null;
    target.ivWantLike = null;
    target.placePhoto1 = null;
    target.placePhoto2 = null;
    target.placePhoto3 = null;
    target.placePhoto4 = null;
    target.placePhoto5 = null;

    this.target = null;
  }
}
