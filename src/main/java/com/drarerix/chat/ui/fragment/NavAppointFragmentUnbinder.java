/*
 * Fills four view fields of a NavAppointFragment from the source when constructed and nulls them
 * in unbind, after which the fragment keeps no reference to those views. Each lookup is by id and
 * checked against the expected class, and tablayout is typed as the app's TabLayoutView.
 */
package com.drarerix.chat.ui.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.drarerix.chat.widget.TabLayoutView;

public class NavAppointFragmentUnbinder<T extends NavAppointFragment> implements Unbinder {
  protected T target;

  public NavAppointFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.tablayout = finder.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", TabLayoutView.class);
    target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.lltabar = finder.findRequiredViewAsType(source, R.id.lltabar, "field 'lltabar'", LinearLayout.class);
    target.ivEditMarry = finder.findRequiredViewAsType(source, R.id.ivEditMarry, "field 'ivEditMarry'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tablayout = null;
    target.viewPager = null;
    target.lltabar = null;
    target.ivEditMarry = null;

    // Dropping target is what makes a second unbind throw.
    this.target = null;
  }
}
