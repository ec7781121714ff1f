/*
 * Binds MyCareActivity's question screen. The constructor finds each view by id and fills the
 * target's fields. It gives the nine clickable views one debouncing listener that forwards to the
 * target's onClick. unbind undoes every step, once. The clickable views are also kept in private
 * fields, so their listeners can still be removed after the target's fields are cleared.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.widget.RecordAudioButton;
import com.drarerix.chat.R;

public class CareActivityUnbinder<T extends MyCareActivity> implements Unbinder {
  protected T target;

  /**
   * Private copies of every view that has a click binding. unbind needs them because care_back has
   * no target field, and the other fields are nulled on the target first.
   */
  private View careQuest1View;
  private View careQuest1Quest1View;
  private View careQuest1Quest2View;
  private View careQuest2View;
  private View careQuest2Quest1View;
  private View careQuest2Quest2View;
  private View careBackView;
  private View quest31View;
  private View quest32View;

  public CareActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One listener is shared by all nine click targets, so onClick receives the clicked view and
    // has to branch on its id. The debouncing drops a second click that comes before the listener
    // re-enables itself.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Question 1 and its two answers, then question 2 and its two answers, are LinearLayouts that
    // are both fields and click targets. Each is found once, cast for its field and then given the
    // listener.
    careQuest1View = finder.findRequiredView(source, R.id.care_quest1, "field 'mQuest1' and method 'onClick'");
    target.mQuest1 = finder.castView(careQuest1View, R.id.care_quest1, "field 'mQuest1'", LinearLayout.class);
    careQuest1View.setOnClickListener(click);
    careQuest1Quest1View = finder.findRequiredView(source, R.id.care_quest1_quest1, "field 'mQuest1_quest1' and method 'onClick'");
    target.mQuest1_quest1 = finder.castView(careQuest1Quest1View, R.id.care_quest1_quest1, "field 'mQuest1_quest1'", LinearLayout.class);
    careQuest1Quest1View.setOnClickListener(click);
    careQuest1Quest2View = finder.findRequiredView(source, R.id.care_quest1_quest2, "field 'mQuest1_quest2' and method 'onClick'");
    target.mQuest1_quest2 = finder.castView(careQuest1Quest2View, R.id.care_quest1_quest2, "field 'mQuest1_quest2'", LinearLayout.class);
    careQuest1Quest2View.setOnClickListener(click);
    careQuest2View = finder.findRequiredView(source, R.id.care_quest2, "field 'mQuest2' and method 'onClick'");
    target.mQuest2 = finder.castView(careQuest2View, R.id.care_quest2, "field 'mQuest2'", LinearLayout.class);
    careQuest2View.setOnClickListener(click);
    careQuest2Quest1View = finder.findRequiredView(source, R.id.care_quest2_quest1, "field 'mQuest2_quest1' and method 'onClick'");
    target.mQuest2_quest1 = finder.castView(careQuest2Quest1View, R.id.care_quest2_quest1, "field 'mQuest2_quest1'", LinearLayout.class);
    careQuest2Quest1View.setOnClickListener(click);
    careQuest2Quest2View = finder.findRequiredView(source, R.id.care_quest2_quest2, "field 'mQuest2_quest2' and method 'onClick'");
    target.mQuest2_quest2 = finder.castView(careQuest2Quest2View, R.id.care_quest2_quest2, "field 'mQuest2_quest2'", LinearLayout.class);
    careQuest2Quest2View.setOnClickListener(click);
    // The label views for the same six rows are fields only, with no click handling.
    target.mQuest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_tv, "field 'mQuest1Tv'", TextView.class);
    target.mQuest1_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest1_tv, "field 'mQuest1_quest1Tv'", TextView.class);
    target.mQuest1_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest1_quest2_tv, "field 'mQuest1_quest2Tv'", TextView.class);
    target.mQuest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_tv, "field 'mQuest2Tv'", TextView.class);
    target.mQuest2_quest1Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest1_tv, "field 'mQuest2_quest1Tv'", TextView.class);
    target.mQuest2_quest2Tv = finder.findRequiredViewAsType(source, R.id.care_quest2_quest2_tv, "field 'mQuest2_quest2Tv'", TextView.class);
    // The two question 3 choices are TextViews with both a field and a click binding, unlike the
    // label views above.
    quest31View = finder.findRequiredView(source, R.id.quest3_1, "field 'mQuest3_quest1Tv' and method 'onClick'");
    target.mQuest3_quest1Tv = finder.castView(quest31View, R.id.quest3_1, "field 'mQuest3_quest1Tv'", TextView.class);
    quest31View.setOnClickListener(click);
    quest32View = finder.findRequiredView(source, R.id.quest3_2, "field 'mQuest3_quest2Tv' and method 'onClick'");
    target.mQuest3_quest2Tv = finder.castView(quest32View, R.id.quest3_2, "field 'mQuest3_quest2Tv'", TextView.class);
    quest32View.setOnClickListener(click);
    target.mEditTextBtn = finder.findRequiredViewAsType(source, R.id.bar_edit_btn, "field 'mEditTextBtn'", RecordAudioButton.class);
    // Found without a type argument, so the field takes the plain View as it was found and no cast
    // check is done.
    target.mAutoView = finder.findRequiredView(source, R.id.care_auto_view, "field 'mAutoView'");
    target.mScroll = finder.findRequiredViewAsType(source, R.id.care_scrollView, "field 'mScroll'", ScrollView.class);
    target.mOnlyVip = finder.findRequiredViewAsType(source, R.id.only_vip, "field 'mOnlyVip'", TextView.class);
    // llQuestion3 and llQuestion3Viped are both bound here; which one shows is left to the
    // activity.
    target.llQuestion3 = finder.findRequiredViewAsType(source, R.id.ll_question3, "field 'llQuestion3'", LinearLayout.class);
    target.llQuestion3Viped = finder.findRequiredViewAsType(source, R.id.ll_question3_viped, "field 'llQuestion3Viped'", LinearLayout.class);
    target.mRoot = finder.findRequiredViewAsType(source, R.id.root, "field 'mRoot'", RelativeLayout.class);
    // Back is click-only, so this view is held only by the binder.
    careBackView = finder.findRequiredView(source, R.id.care_back, "method 'onClick'");
    careBackView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target reference is cleared last, so a second call reaches this check and throws instead
    // of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared in the constructor's order. The order does not matter, since none of
    // them is read here.
    target.mQuest1 = null;
    target.mQuest1_quest1 = null;
    target.mQuest1_quest2 = null;
    target.mQuest2 = null;
    target.mQuest2_quest1 = null;
    target.mQuest2_quest2 = null;
    target.mQuest1Tv = null;
    target.mQuest1_quest1Tv = null;
    target.mQuest1_quest2Tv = null;
    target.mQuest2Tv = null;
    target.mQuest2_quest1Tv = null;
    target.mQuest2_quest2Tv = null;
    target.mQuest3_quest1Tv = null;
    target.mQuest3_quest2Tv = null;
    target.mEditTextBtn = null;
    target.mAutoView = null;
    target.mScroll = null;
    target.mOnlyVip = null;
    target.llQuestion3 = null;
    target.llQuestion3Viped = null;
    target.mRoot = null;

    // Every click listener is removed before its private reference is dropped, so the views stop
    // calling onClick on a target whose fields are already null.
    careQuest1View.setOnClickListener(null);
    careQuest1View = null;
    careQuest1Quest1View.setOnClickListener(null);
    careQuest1Quest1View = null;
    careQuest1Quest2View.setOnClickListener(null);
    careQuest1Quest2View = null;
    careQuest2View.setOnClickListener(null);
    careQuest2View = null;
    careQuest2Quest1View.setOnClickListener(null);
    careQuest2Quest1View = null;
    careQuest2Quest2View.setOnClickListener(null);
    careQuest2Quest2View = null;
    careBackView.setOnClickListener(null);
    careBackView = null;
    quest31View.setOnClickListener(null);
    quest31View = null;
    quest32View.setOnClickListener(null);
    quest32View = null;

    // Dropping the target last is what marks this binder as spent for the guard above.
    this.target = null;
  }
}
