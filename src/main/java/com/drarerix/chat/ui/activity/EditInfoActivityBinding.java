/*
 * Binds ten profile display views into an EditInfoActivity. It wires nine clickable views (the
 * photo, the back button and seven row containers) to the activity's single onClick, which
 * receives the tapped view. Each clickable view is also kept in a private field of the binding,
 * because only the photo is a field on the activity and unbind needs every one to detach its
 * listener. Unbind first clears the activity's fields, then removes the listeners and drops the
 * private references.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;

public class EditInfoActivityBinding<T extends EditInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Private references to the click targets; each is set once in the constructor and cleared in
   * unbind.
   */
  private View photoView;

  private View backView;

  private View nameItemView;

  private View tallItemView;

  private View emotionItemView;

  private View labelItemView;

  private View weightItemView;

  private View careerItemView;

  private View hobbyItemView;

  public EditInfoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // view is a scratch variable that each lookup overwrites, so each result is copied to its own
    // field before the next lookup.
    View view;
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.mName = finder.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAddress = finder.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mTall = finder.findRequiredViewAsType(source, R.id.tall, "field 'mTall'", TextView.class);
    target.mWeight = finder.findRequiredViewAsType(source, R.id.weight, "field 'mWeight'", TextView.class);
    target.mEmotion = finder.findRequiredViewAsType(source, R.id.emotion, "field 'mEmotion'", TextView.class);
    // The photo is found once and then cast with castView, so the same view serves as both the
    // mPhoto field and a click target. The description names both uses for the error message.
    view = finder.findRequiredView(source, R.id.photo, "field 'mPhoto' and method 'onClick'");
    target.mPhoto = finder.castView(view, R.id.photo, "field 'mPhoto'", ImageView.class);
    photoView = view;
    // The listener is debounced, so a second tap arriving before the first has been handled is
    // dropped. It passes the tapped view, so onClick receives which of the nine views fired.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserId = finder.findRequiredViewAsType(source, R.id.userid, "field 'mUserId'", TextView.class);
    target.mCareer = finder.findRequiredViewAsType(source, R.id.career, "field 'mCareer'", TextView.class);
    target.mHobby = finder.findRequiredViewAsType(source, R.id.hobby, "field 'mHobby'", TextView.class);
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The row containers are bound for clicks only; the activity gets no reference to them.
    view = finder.findRequiredView(source, R.id.ll_name, "method 'onClick'");
    nameItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_tall, "method 'onClick'");
    tallItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_emotion, "method 'onClick'");
    emotionItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_label, "method 'onClick'");
    labelItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_weight, "method 'onClick'");
    weightItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_career, "method 'onClick'");
    careerItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_hobby, "method 'onClick'");
    hobbyItemView = view;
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

    target.labelsView = null;
    target.mName = null;
    target.mAddress = null;
    target.mTall = null;
    target.mWeight = null;
    target.mEmotion = null;
    target.mPhoto = null;
    target.mUserId = null;
    target.mCareer = null;
    target.mHobby = null;

    // Listeners are removed before references are dropped, since each anonymous listener captures
    // target and would otherwise keep the activity reachable from its view.
    photoView.setOnClickListener(null);
    photoView = null;
    backView.setOnClickListener(null);
    backView = null;
    nameItemView.setOnClickListener(null);
    nameItemView = null;
    tallItemView.setOnClickListener(null);
    tallItemView = null;
    emotionItemView.setOnClickListener(null);
    emotionItemView = null;
    labelItemView.setOnClickListener(null);
    labelItemView = null;
    weightItemView.setOnClickListener(null);
    weightItemView = null;
    careerItemView.setOnClickListener(null);
    careerItemView = null;
    hobbyItemView.setOnClickListener(null);
    hobbyItemView = null;
  }
}
