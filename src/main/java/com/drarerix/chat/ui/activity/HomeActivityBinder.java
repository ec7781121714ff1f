/*
 * Stores the home screen's view pager, bottom navigation bar, message label and progress bar on a
 * HomeActivity, looking each one up by id; unbind clears them again. No click handlers are bound
 * here, so unbinding only nulls the fields and the target.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarerix.chat.R;
import com.drarerix.chat.widget.ViewPagerSlide;

public class HomeActivityBinder<T extends HomeActivity> implements Unbinder {
  protected T target;

  public HomeActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // The view under view_pager must be a ViewPagerSlide, or the lookup throws.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPagerSlide.class);
    target.bottomNavigation = finder.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigation'", BottomNavigationView.class);
    target.mMessageToast = finder.findRequiredViewAsType(source, R.id.message_toast, "field 'mMessageToast'", TextView.class);
    target.progressBar = finder.findRequiredViewAsType(source, R.id.home_pro, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.viewPager = null;
    target.bottomNavigation = null;
    target.mMessageToast = null;
    target.progressBar = null;

    this.target = null;
  }
}
