/*
 * Binds six views into a TelFeeActivity: four texts, a phone EditText and a progress bar. Clicks
 * from the return description, the obtain button and the back button go to the activity's onClick.
 * Two of the three clickable views are also activity fields, found once and then cast. Unbind
 * clears the six fields, then detaches the three listeners.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class TelFeeActivityBinding<T extends TelFeeActivity> implements Unbinder {
  protected T target;

  private View returnDescView;

  private View feeObtainView;

  private View backView;

  public TelFeeActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    View view;
    // One lookup feeds both the returnDesc field and the listener, so the field and the click
    // target are always the same view.
    view = finder.findRequiredView(source, R.id.return_desc, "field 'returnDesc' and method 'onClick'");
    target.returnDesc = finder.castView(view, R.id.return_desc, "field 'returnDesc'", TextView.class);
    returnDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.signLevel = finder.findRequiredViewAsType(source, R.id.sign_level, "field 'signLevel'", TextView.class);
    target.getTime = finder.findRequiredViewAsType(source, R.id.get_time, "field 'getTime'", TextView.class);
    target.phone = finder.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    // The field is feeFobtain's view under the tel_obtain id, and the description uses the field
    // name, so errors mention feeObtain.
    view = finder.findRequiredView(source, R.id.tel_obtain, "field 'feeObtain' and method 'onClick'");
    target.feeObtain = finder.castView(view, R.id.tel_obtain, "field 'feeObtain'", TextView.class);
    feeObtainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.progressBar = finder.findRequiredViewAsType(source, R.id.process, "field 'progressBar'", ProgressBar.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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

    target.returnDesc = null;
    target.signLevel = null;
    target.getTime = null;
    target.phone = null;
    target.feeObtain = null;
    target.progressBar = null;

    // Listeners go before the references because each one captures target; dropping only the field
    // would leave the activity reachable from the view.
    returnDescView.setOnClickListener(null);
    returnDescView = null;
    feeObtainView.setOnClickListener(null);
    feeObtainView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
