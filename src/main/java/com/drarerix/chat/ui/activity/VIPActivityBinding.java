/*
 * Binds a CustomReclerView into a VIPActivity and forwards clicks from the back button and three
 * membership tier views to the activity's onClick. Unbind nulls the recycler field and detaches
 * the four listeners.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.drarerix.chat.utils.CustomReclerView;

public class VIPActivityBinding<T extends VIPActivity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * The three tier views are held only by this binding; the activity gets their clicks but no
   * reference to them.
   */
  private View goldVipView;

  private View platinumVipView;

  private View diamondVipView;

  public VIPActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.freeRecycler = finder.findRequiredViewAsType(source, R.id.freeRecycler, "field 'freeRecycler'", CustomReclerView.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Gold, platinum and diamond each get their own debounced listener, but all call the same
    // onClick with the tapped view, so that view is what separates the tiers there.
    goldVipView = finder.findRequiredView(source, R.id.gold_vip, "method 'onClick'");
    goldVipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    platinumVipView = finder.findRequiredView(source, R.id.platinum_vip, "method 'onClick'");
    platinumVipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    diamondVipView = finder.findRequiredView(source, R.id.diamond_vip, "method 'onClick'");
    diamondVipView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.freeRecycler = null;

    // Each listener is removed before its reference is dropped, because the listener captures
    // target and would keep the activity alive through the view.
    backView.setOnClickListener(null);
    backView = null;
    goldVipView.setOnClickListener(null);
    goldVipView = null;
    platinumVipView.setOnClickListener(null);
    platinumVipView = null;
    diamondVipView.setOnClickListener(null);
    diamondVipView = null;
  }
}
