/*
 * Binds ReleaseDynamicActivity's text box, two lists and buttons, and routes clicks on four views
 * to the activity's single onClick, which tells them apart by the view passed in. Views that carry
 * a listener are also kept in private fields, so unbind can detach the listener and drop the
 * reference. unbind may run only once, after which the target is cleared.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ReleaseDynamicActivity_ViewBinding<T extends ReleaseDynamicActivity> implements Unbinder {
  protected T target;

  private View tvPublishDynamicView;
  private View backView;
  private View ivAddImgView;
  private View ibBtnOnView;

  public ReleaseDynamicActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One shared DebouncingOnClickListener serves all four views and drops a click that arrives
    // before the previous one has finished dispatching, so a fast double tap reaches onClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.edtTextInfo = finder.findRequiredViewAsType(source, R.id.edtTextInfo, "field 'edtTextInfo'", EditText.class);
    target.showImgRecycler = finder.findRequiredViewAsType(source, R.id.showImgRecycler, "field 'showImgRecycler'", RecyclerView.class);
    // The field name and the id differ here: mTopRecyclerView is filled from topic_rv.
    target.mTopRecyclerView = finder.findRequiredViewAsType(source, R.id.topic_rv, "field 'mTopRecyclerView'", RecyclerView.class);
    // ivAddImg is both a field and a click source, so the raw view is kept and then cast rather
    // than looked up twice.
    ivAddImgView = finder.findRequiredView(source, R.id.ivAddImg, "field 'ivAddImg' and method 'onClick'");
    target.ivAddImg = finder.castView(ivAddImgView, R.id.ivAddImg, "field 'ivAddImg'", ImageView.class);
    ivAddImgView.setOnClickListener(click);
    target.tvYes = finder.findRequiredViewAsType(source, R.id.tvYes, "field 'tvYes'", TextView.class);
    ibBtnOnView = finder.findRequiredView(source, R.id.ibBtnOn, "field 'ibBtnOn' and method 'onClick'");
    target.ibBtnOn = finder.castView(ibBtnOnView, R.id.ibBtnOn, "field 'ibBtnOn'", ImageView.class);
    ibBtnOnView.setOnClickListener(click);
    // These two views only need clicks, so no activity field is set for them.
    tvPublishDynamicView = finder.findRequiredView(source, R.id.tvPublishDynamic, "method 'onClick'");
    tvPublishDynamicView.setOnClickListener(click);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.edtTextInfo = null;
    target.showImgRecycler = null;
    target.mTopRecyclerView = null;
    target.ivAddImg = null;
    target.tvYes = null;
    target.ibBtnOn = null;

    // Detaching each listener releases the anonymous listener, which holds the target activity.
    tvPublishDynamicView.setOnClickListener(null);
    tvPublishDynamicView = null;
    backView.setOnClickListener(null);
    backView = null;
    ivAddImgView.setOnClickListener(null);
    ivAddImgView = null;
    ibBtnOnView.setOnClickListener(null);
    ibBtnOnView = null;

    this.target = null;
  }
}
