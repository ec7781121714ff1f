/*
 * Binds the weekly ranking header into the holder: for each of the top three places a photo, a
 * name text and a consume text, plus a back image, ten views in all, cleared again by unbind.
 * Every lookup is required, so the header layout must carry all ten ids with the stated view
 * classes.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class WeeklyRankHeaderBinder<T extends WeeklyRankAdapter.HeaderHolder> implements Unbinder {
    protected T holder;

    public WeeklyRankHeaderBinder(T holder, Finder finder, Object source) {
        this.holder = holder;
        // Place 1 uses photo_rank_champion with name_1 and consume_1, place 2 uses
        // photo_rank_second with the _2 ids and place 3 uses photo_rank_third with the _3 ids;
        // keep a place's three views on matching ids.
        holder.mChampionPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_champion, "field 'mChampionPhoto'", ImageView.class);
        holder.mSecondPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_second, "field 'mSecondPhoto'", ImageView.class);
        holder.mThirdPhoto = finder.findRequiredViewAsType(source, R.id.photo_rank_third, "field 'mThirdPhoto'", ImageView.class);
        // The back view is looked up as an ImageView, so the layout's back id must be an image
        // view.
        holder.mBack = finder.findRequiredViewAsType(source, R.id.back, "field 'mBack'", ImageView.class);
        holder.name_1 = finder.findRequiredViewAsType(source, R.id.name_1, "field 'name_1'", TextView.class);
        holder.name_2 = finder.findRequiredViewAsType(source, R.id.name_2, "field 'name_2'", TextView.class);
        holder.name_3 = finder.findRequiredViewAsType(source, R.id.name_3, "field 'name_3'", TextView.class);
        holder.consume_1 = finder.findRequiredViewAsType(source, R.id.consume_1, "field 'consume_1'", TextView.class);
        holder.consume_2 = finder.findRequiredViewAsType(source, R.id.consume_2, "field 'consume_2'", TextView.class);
        holder.consume_3 = finder.findRequiredViewAsType(source, R.id.consume_3, "field 'consume_3'", TextView.class);
    }

    @Override
    public void unbind() {
        T holder = this.holder;
        if (holder == null) {
            // A second unbind throws here, since the first one left holder null.
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            holder.mChampionPhoto = null;
            holder.mSecondPhoto = null;
            holder.mThirdPhoto = null;
            holder.mBack = null;
            holder.name_1 = null;
            holder.name_2 = null;
            holder.name_3 = null;
            holder.consume_1 = null;
            holder.consume_2 = null;
            holder.consume_3 = null;
            this.holder = null;
        }
    }
}
