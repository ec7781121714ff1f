/*
 * Wires a CareQuestionActivity's views to its fields and click handler after its layout is
 * inflated, and undoes that wiring on unbind. The constructor looks up the editor field and
 * attaches one shared debounced listener to two views, and that listener forwards to
 * target.onClick. unbind must run at most once; it clears the fields and listeners so the
 * activity's views can be released.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class CareQuestionActivity_ViewBinding<T extends CareQuestionActivity> implements Unbinder {
  protected T target;

  private View commpontView;
  private View cancleView;

  public CareQuestionActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One listener instance serves both clickable views, so onClick must tell them apart by the
    // View it receives.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.mEditText = finder.findRequiredViewAsType(source, R.id.care_question_editor, "field 'mEditText'", EditText.class);
    commpontView = finder.findRequiredView(source, R.id.commpont, "method 'onClick'");
    commpontView.setOnClickListener(click);
    cancleView = finder.findRequiredView(source, R.id.cancle, "method 'onClick'");
    cancleView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently, because target is nulled at the end of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditText = null;

    commpontView.setOnClickListener(null);
    commpontView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;

    this.target = null;
  }
}
