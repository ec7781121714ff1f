/*
 * Connects a CoinActivity's layout to the activity. One text field is looked up, and five views (a
 * back view and four selection views) share one debounced listener that calls target.onClick. The
 * binder keeps its own references to the five clickable views so that unbind can detach their
 * listeners before dropping them. unbind also nulls coinNum and finally target, which makes a
 * second call throw.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class CoinActivityBinding<T extends CoinActivity> implements Unbinder {
  protected T target;

  /**
   * These references are kept in the binder, not on the activity, because only the listener needs
   * them and unbind must reach them again to remove it.
   */
  private View backView;
  private View select2500View;
  private View select9000View;
  private View select30000View;
  private View select65000View;

  public CoinActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // All five views share this listener, so target.onClick must branch on the clicked view's id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.coinNum = finder.findRequiredViewAsType(source, R.id.coin_num, "field 'coinNum'", TextView.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(click);
    select2500View = finder.findRequiredView(source, R.id.select_2500, "method 'onClick'");
    select2500View.setOnClickListener(click);
    select9000View = finder.findRequiredView(source, R.id.select_9000, "method 'onClick'");
    select9000View.setOnClickListener(click);
    select30000View = finder.findRequiredView(source, R.id.select_30000, "method 'onClick'");
    select30000View.setOnClickListener(click);
    select65000View = finder.findRequiredView(source, R.id.select_65000, "method 'onClick'");
    select65000View.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.coinNum = null;

    // Setting the listener to null stops further clicks from reaching target after it is released.
    backView.setOnClickListener(null);
    backView = null;
    select2500View.setOnClickListener(null);
    select2500View = null;
    select9000View.setOnClickListener(null);
    select9000View = null;
    select30000View.setOnClickListener(null);
    select30000View = null;
    select65000View.setOnClickListener(null);
    select65000View = null;

    this.target = null;
  }
}
