/*
 * Connects a RealAnchorDetailActivity's layout to the activity. It fills 36 view fields, including
 * three LabelsView groups, a ViewPager and several video containers, and attaches one debounced
 * listener that forwards clicks on four views to target.onClick. Three of those clickable views
 * are also fields on the activity, so each is found once and cast; the back view is held only by
 * the binder. unbind nulls every activity field, detaches the four listeners, drops the binder's
 * references, then nulls target so a further call throws.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;

public class RealAnchorDetailActivityUnbinder<T extends RealAnchorDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These are binder-held references to the four clickable views, kept so unbind can remove their
   * listeners. Three of them are the same objects as tvVipater, chatVipater and imShowMenu on the
   * activity.
   */
  private View backView;
  private View btnVipAfterChatTView;
  private View btnVipAfterChatVView;
  private View showMenuView;

  public RealAnchorDetailActivityUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // A single listener serves back, both VIP buttons and the menu view, so target.onClick has to
    // distinguish them by view id.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
    target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tvMin = finder.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
    target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
    target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
    target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
    target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
    target.mAttention = finder.findRequiredViewAsType(source, R.id.attention, "field 'mAttention'", ImageView.class);
    // llview, and viewVideo further down, are bound as plain View through findRequiredView, so no
    // type check is made for them.
    target.llview = finder.findRequiredView(source, R.id.ll_view, "field 'llview'");
    target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
    target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
    target.llName = finder.findRequiredViewAsType(source, R.id.ll_name, "field 'llName'", LinearLayout.class);
    target.llOnline = finder.findRequiredViewAsType(source, R.id.ll_online, "field 'llOnline'", LinearLayout.class);
    target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
    target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
    target.realBg = finder.findRequiredViewAsType(source, R.id.real_img_bg, "field 'realBg'", ImageView.class);
    target.galleryPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'galleryPager'", ViewPager.class);
    // The view is found once, then castView checks that it is a TextView for the field. The
    // description names both uses, so an error shows which binding failed.
    btnVipAfterChatTView = finder.findRequiredView(source, R.id.btn_vip_after_chat_t, "field 'tvVipater' and method 'onClick'");
    // castView throws if the found view is not a TextView. At that point btnVipAfterChatTView is
    // already assigned but no listener has been set yet.
    target.tvVipater = finder.castView(btnVipAfterChatTView, R.id.btn_vip_after_chat_t, "field 'tvVipater'", TextView.class);
    btnVipAfterChatTView.setOnClickListener(click);
    target.vipAfter = finder.findRequiredViewAsType(source, R.id.ll_vip_after, "field 'vipAfter'", LinearLayout.class);
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
    target.stateLabelsView = finder.findRequiredViewAsType(source, R.id.stateLabels, "field 'stateLabelsView'", LabelsView.class);
    target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.tvMin_d = finder.findRequiredViewAsType(source, R.id.tvMin_d, "field 'tvMin_d'", TextView.class);
    // Same find, cast and listen sequence as the first VIP button, here producing the ImageView
    // field imShowMenu.
    showMenuView = finder.findRequiredView(source, R.id.show_menu, "field 'imShowMenu' and method 'onClick'");
    target.imShowMenu = finder.castView(showMenuView, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
    showMenuView.setOnClickListener(click);
    // Same find, cast and listen sequence for the second VIP button, producing the TextView field
    // chatVipater.
    btnVipAfterChatVView = finder.findRequiredView(source, R.id.btn_vip_after_chat_v, "field 'chatVipater' and method 'onClick'");
    target.chatVipater = finder.castView(btnVipAfterChatVView, R.id.btn_vip_after_chat_v, "field 'chatVipater'", TextView.class);
    btnVipAfterChatVView.setOnClickListener(click);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
    target.viewVideo = finder.findRequiredView(source, R.id.viewVideo, "field 'viewVideo'");
    target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
    // The back view is looked up last and only as a click target. It has no activity field and is
    // reached again only through backView in unbind.
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: target is nulled at the end, so a repeat call throws here
    // before it reaches the binder's own references, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The activity's fields are cleared first and the binder's own references afterwards.
    // tvVipater, imShowMenu and chatVipater are nulled here, while their listeners are removed
    // below through the binder's references to the same views.
    target.scrollContainer = null;
    target.videoContainer = null;
    target.name = null;
    target.tvMin = null;
    target.height = null;
    target.constellation = null;
    target.age = null;
    target.distance = null;
    target.personalSign = null;
    target.video_on = null;
    target.voice_on = null;
    target.phone_on = null;
    target.identity_on = null;
    target.mAttention = null;
    target.llview = null;
    target.ll_video_container = null;
    target.ll_anchor_detail = null;
    target.llName = null;
    target.llOnline = null;
    target.noVideo = null;
    target.noVideoTip = null;
    target.realBg = null;
    target.galleryPager = null;
    target.tvVipater = null;
    target.vipAfter = null;
    target.labelsView = null;
    target.goodAtLabelsView = null;
    target.stateLabelsView = null;
    target.ll_label = null;
    target.tvMin_d = null;
    target.imShowMenu = null;
    target.chatVipater = null;
    target.photo = null;
    target.videoEnter = null;
    target.viewVideo = null;
    target.flVideo = null;

    // Each listener is removed before its reference is dropped, so no click can reach target once
    // unbinding is done.
    backView.setOnClickListener(null);
    backView = null;
    btnVipAfterChatTView.setOnClickListener(null);
    btnVipAfterChatTView = null;
    btnVipAfterChatVView.setOnClickListener(null);
    btnVipAfterChatVView = null;
    showMenuView.setOnClickListener(null);
    showMenuView = null;

    // Nulled last, so the guard at the top trips on any later call.
    this.target = null;
  }
}
