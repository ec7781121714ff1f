/*
 * Binds two amount text views into an EnsurePayActivity. Clicks on the back button and the two
 * payment option rows go to the activity's onClick. Unbind clears the text fields, detaches all
 * three listeners and throws if called twice.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class EnsurePayActivityBinding<T extends EnsurePayActivity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * The payment rows are held only here, not on the activity, so unbind can reach them to remove
   * their listeners.
   */
  private View zhifubaoView;

  private View weixinView;

  public EnsurePayActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.coinAmount = finder.findRequiredViewAsType(source, R.id.coin_amount, "field 'coinAmount'", TextView.class);
    target.RMBAmount = finder.findRequiredViewAsType(source, R.id.rmb_amount, "field 'RMBAmount'", TextView.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The payment rows share one onClick with the back button, so the view argument is the only
    // thing that separates a payment row click from a back click.
    zhifubaoView = finder.findRequiredView(source, R.id.ll_zhifubao, "method 'onClick'");
    zhifubaoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    weixinView = finder.findRequiredView(source, R.id.ll_weixin, "method 'onClick'");
    weixinView.setOnClickListener(new DebouncingOnClickListener() {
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

    target.coinAmount = null;
    target.RMBAmount = null;

    backView.setOnClickListener(null);
    backView = null;
    zhifubaoView.setOnClickListener(null);
    zhifubaoView = null;
    weixinView.setOnClickListener(null);
    weixinView = null;
  }
}
