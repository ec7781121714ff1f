/*
 * Connects one anchor row's views to an AnchorAdapter.AnchorViewHolder, and later disconnects
 * them, through ButterKnife's Finder and Unbinder contracts. The constructor looks up each
 * required view by id in the source and casts it into the matching holder field. It also wires ten
 * views so that their clicks go to the holder's single onClick method. The private View fields
 * keep those ten clickable views so unbind can remove their listeners after the holder's own
 * fields are cleared. unbind may run only once: it nulls target, so a second call throws.
 */
package com.drarerix.chat.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;

/**
 * Generic over the holder type so a subclass of AnchorViewHolder can reuse these bindings; T only
 * needs the fields and the onClick method used here.
 */
public class AnchorViewHolderUnbinder<T extends AnchorAdapter.AnchorViewHolder> implements Unbinder {
  /**
   * Holder being bound; it is non-null from construction until unbind, which sets it to null to
   * mark that the bindings are gone.
   */
  protected T target;

  /**
   * Kept only so unbind can detach the click listener; the holder's mAttention points at the same
   * view but is cleared before the listeners are removed.
   */
  private View attentionView;

  /**
   * Same role as attentionView, for the view stored in dynamicContent.
   */
  private View dynamicContentView;

  /**
   * Same role as attentionView, for the view stored in flDynamic.
   */
  private View flDynamicView;

  /**
   * Same role as attentionView, for the view stored in fl_dynamic_photo.
   */
  private View flDynamicPhotoView;

  /**
   * Same role as attentionView, for the view stored in imShowMenu.
   */
  private View showMenuView;

  /**
   * Same role as attentionView, for the view stored in appointLinear.
   */
  private View appointLinearView;

  /**
   * The back view has no holder field, so this is the only reference unbind can use to detach its
   * listener.
   */
  private View backView;

  /**
   * Listener-only view like backView; nothing else keeps it.
   */
  private View flDynamicTvView;

  /**
   * Listener-only view like backView; nothing else keeps it.
   */
  private View flDynamicIvView;

  /**
   * Listener-only view like backView; nothing else keeps it.
   */
  private View wantIvView;

  /**
   * source is whatever the Finder searches, such as a row View. Each required lookup makes
   * ButterKnife raise an error naming its description string when the id is absent or the view has
   * another type, so a layout missing any of these ids fails here, not later with a null.
   */
  public AnchorViewHolderUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Scratch variable reused for every view that gets a listener, with or without a holder field.
    View view;
    target.scrollContainer = finder.findRequiredViewAsType(source, R.id.scrollContainer, "field 'scrollContainer'", LinearLayout.class);
    target.videoContainer = finder.findRequiredViewAsType(source, R.id.videoContainer, "field 'videoContainer'", LinearLayout.class);
    target.labelsView = finder.findRequiredViewAsType(source, R.id.labels, "field 'labelsView'", LabelsView.class);
    target.goodAtLabelsView = finder.findRequiredViewAsType(source, R.id.goodAtLabels, "field 'goodAtLabelsView'", LabelsView.class);
    target.stateLabelsView = finder.findRequiredViewAsType(source, R.id.stateLabels, "field 'stateLabelsView'", LabelsView.class);
    target.videoEnter = finder.findRequiredViewAsType(source, R.id.fl_video_enter, "field 'videoEnter'", FrameLayout.class);
    // Stored as a plain View, so there is no cast and no type check.
    target.viewVideo = finder.findRequiredView(source, R.id.viewVideo, "field 'viewVideo'");
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.height = finder.findRequiredViewAsType(source, R.id.height, "field 'height'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.constellation = finder.findRequiredViewAsType(source, R.id.constellation, "field 'constellation'", TextView.class);
    target.age = finder.findRequiredViewAsType(source, R.id.age, "field 'age'", TextView.class);
    target.personalSign = finder.findRequiredViewAsType(source, R.id.personal_sign, "field 'personalSign'", TextView.class);
    // Looked up once as a View and then cast, so one instance receives the typed field, the stored
    // reference and the listener.
    view = finder.findRequiredView(source, R.id.attention, "field 'mAttention' and method 'onClick'");
    target.mAttention = finder.castView(view, R.id.attention, "field 'mAttention'", ImageView.class);
    attentionView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // on the main thread, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Captures the constructor parameter target, not the field, so nulling this.target in
        // unbind does not stop it; only removing the listener does. Every clickable view calls the
        // same onClick, which must tell them apart by v's id.
        target.onClick(v);
      }
    });
    target.dynamicPhoto = finder.findRequiredViewAsType(source, R.id.dynamic_photo, "field 'dynamicPhoto'", ImageView.class);
    view = finder.findRequiredView(source, R.id.content, "field 'dynamicContent' and method 'onClick'");
    target.dynamicContent = finder.castView(view, R.id.content, "field 'dynamicContent'", TextView.class);
    dynamicContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.fl_dynamic, "field 'flDynamic' and method 'onClick'");
    target.flDynamic = finder.castView(view, R.id.fl_dynamic, "field 'flDynamic'", FrameLayout.class);
    flDynamicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Kept as a plain View with no cast, like viewVideo.
    target.dynamicGap = finder.findRequiredView(source, R.id.dynamic_gap, "field 'dynamicGap'");
    view = finder.findRequiredView(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo' and method 'onClick'");
    target.fl_dynamic_photo = finder.castView(view, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    flDynamicPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.videoView = finder.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.ll_video_container = finder.findRequiredViewAsType(source, R.id.ll_video_container, "field 'll_video_container'", LinearLayout.class);
    target.ll_anchor_detail = finder.findRequiredViewAsType(source, R.id.ll_anchor_detail, "field 'll_anchor_detail'", LinearLayout.class);
    target.noVideo = finder.findRequiredViewAsType(source, R.id.noVideo, "field 'noVideo'", ImageView.class);
    target.noVideoTip = finder.findRequiredViewAsType(source, R.id.noVideoTip, "field 'noVideoTip'", TextView.class);
    target.identity_on = finder.findRequiredViewAsType(source, R.id.identity_on, "field 'identity_on'", ImageView.class);
    target.phone_on = finder.findRequiredViewAsType(source, R.id.phone_on, "field 'phone_on'", ImageView.class);
    // The cast means the view with id ll_fans_num must be a TextView in the layout.
    target.ll_fans = finder.findRequiredViewAsType(source, R.id.ll_fans_num, "field 'll_fans'", TextView.class);
    target.video_on = finder.findRequiredViewAsType(source, R.id.video_on, "field 'video_on'", ImageView.class);
    target.voice_on = finder.findRequiredViewAsType(source, R.id.voice_on, "field 'voice_on'", ImageView.class);
    target.distance = finder.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.tvPersonalName = finder.findRequiredViewAsType(source, R.id.tvPersonalName, "field 'tvPersonalName'", TextView.class);
    target.tvGrilHeight = finder.findRequiredViewAsType(source, R.id.tvGrilHeight, "field 'tvGrilHeight'", TextView.class);
    target.tvGrilWeight = finder.findRequiredViewAsType(source, R.id.tvGrilWeight, "field 'tvGrilWeight'", TextView.class);
    target.tvMin = finder.findRequiredViewAsType(source, R.id.tvMin, "field 'tvMin'", TextView.class);
    target.tvMin_d = finder.findRequiredViewAsType(source, R.id.tvMin_d, "field 'tvMin_d'", TextView.class);
    target.tvGrilHobby = finder.findRequiredViewAsType(source, R.id.tvGrilHobby, "field 'tvGrilHobby'", TextView.class);
    target.tvGrilJob = finder.findRequiredViewAsType(source, R.id.tvGrilJob, "field 'tvGrilJob'", TextView.class);
    target.tvNoMarry = finder.findRequiredViewAsType(source, R.id.tvNoMarry, "field 'tvNoMarry'", TextView.class);
    target.replay = finder.findRequiredViewAsType(source, R.id.replay, "field 'replay'", ImageView.class);
    // The cast means the view with id ll_attention_num must be a TextView in the layout.
    target.tvAttention = finder.findRequiredViewAsType(source, R.id.ll_attention_num, "field 'tvAttention'", TextView.class);
    view = finder.findRequiredView(source, R.id.show_menu, "field 'imShowMenu' and method 'onClick'");
    target.imShowMenu = finder.castView(view, R.id.show_menu, "field 'imShowMenu'", ImageView.class);
    showMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivChatRight = finder.findRequiredViewAsType(source, R.id.ivChatRight, "field 'ivChatRight'", ImageView.class);
    target.flVideo = finder.findRequiredViewAsType(source, R.id.flVideo, "field 'flVideo'", FrameLayout.class);
    target.flChat = finder.findRequiredViewAsType(source, R.id.flChat, "field 'flChat'", FrameLayout.class);
    target.placeFl = finder.findRequiredViewAsType(source, R.id.placeFl, "field 'placeFl'", FrameLayout.class);
    target.ll_label = finder.findRequiredViewAsType(source, R.id.ll_label, "field 'll_label'", LinearLayout.class);
    target.viewChat = finder.findRequiredView(source, R.id.viewChat, "field 'viewChat'");
    target.viewBottom = finder.findRequiredView(source, R.id.viewBottom, "field 'viewBottom'");
    target.viewLable = finder.findRequiredView(source, R.id.viewLable, "field 'viewLable'");
    target.peopleView = finder.findRequiredView(source, R.id.people_View, "field 'peopleView'");
    view = finder.findRequiredView(source, R.id.ll_appoint, "field 'appointLinear' and method 'onClick'");
    target.appointLinear = finder.castView(view, R.id.ll_appoint, "field 'appointLinear'", LinearLayout.class);
    appointLinearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.appointContent = finder.findRequiredViewAsType(source, R.id.appoint_content, "field 'appointContent'", TextView.class);
    target.appointDate = finder.findRequiredViewAsType(source, R.id.appoint_date, "field 'appointDate'", TextView.class);
    target.appointAddress = finder.findRequiredViewAsType(source, R.id.appoint_address, "field 'appointAddress'", TextView.class);
    target.appointKm = finder.findRequiredViewAsType(source, R.id.appoint_km, "field 'appointKm'", TextView.class);
    target.appointNumber = finder.findRequiredViewAsType(source, R.id.appoint_number, "field 'appointNumber'", TextView.class);
    target.tvWantPlaceName = finder.findRequiredViewAsType(source, R.id.tvWantPlaceName, "field 'tvWantPlaceName'", TextView.class);
    target.ivWantPlace = finder.findRequiredViewAsType(source, R.id.ivWantPlace, "field 'ivWantPlace'", ImageView.class);
    target.tvWantPlaceAddress = finder.findRequiredViewAsType(source, R.id.tvWantPlaceAddress, "field 'tvWantPlaceAddress'", TextView.class);
    target.llWantPlace = finder.findRequiredViewAsType(source, R.id.llWantPlace, "field 'llWantPlace'", LinearLayout.class);
    target.tvWantNumber = finder.findRequiredViewAsType(source, R.id.want_number, "field 'tvWantNumber'", TextView.class);
    // Listener only: the holder keeps no field for this view, so backView is its only reference.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener only, stored for unbind in flDynamicTvView.
    view = finder.findRequiredView(source, R.id.fl_dynamic_tv, "method 'onClick'");
    flDynamicTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener only, stored for unbind in flDynamicIvView.
    view = finder.findRequiredView(source, R.id.fl_dynamic_iv, "method 'onClick'");
    flDynamicIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Listener only, stored for unbind in wantIvView.
    view = finder.findRequiredView(source, R.id.want_iv, "method 'onClick'");
    wantIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the guard and all the clearing below work on one reference.
    T target = this.target;
    // Guards against a repeat call, since a finished unbind leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping the holder's view references lets the row's views be collected even if the holder
    // object stays reachable.
    target.scrollContainer = null;
    target.videoContainer = null;
    target.labelsView = null;
    target.goodAtLabelsView = null;
    target.stateLabelsView = null;
    target.videoEnter = null;
    target.viewVideo = null;
    target.name = null;
    target.height = null;
    target.photo = null;
    target.constellation = null;
    target.age = null;
    target.personalSign = null;
    target.mAttention = null;
    target.dynamicPhoto = null;
    target.dynamicContent = null;
    target.flDynamic = null;
    target.dynamicGap = null;
    target.fl_dynamic_photo = null;
    target.play = null;
    target.videoView = null;
    target.ll_video_container = null;
    target.ll_anchor_detail = null;
    target.noVideo = null;
    target.noVideoTip = null;
    target.identity_on = null;
    target.phone_on = null;
    target.ll_fans = null;
    target.video_on = null;
    target.voice_on = null;
    target.distance = null;
    target.tvPersonalName = null;
    target.tvGrilHeight = null;
    target.tvGrilWeight = null;
    target.tvMin = null;
    target.tvMin_d = null;
    target.tvGrilHobby = null;
    target.tvGrilJob = null;
    target.tvNoMarry = null;
    target.replay = null;
    target.tvAttention = null;
    target.imShowMenu = null;
    target.ivChatRight = null;
    target.flVideo = null;
    target.flChat = null;
    target.placeFl = null;
    target.ll_label = null;
    target.viewChat = null;
    target.viewBottom = null;
    target.viewLable = null;
    target.peopleView = null;
    target.appointLinear = null;
    target.appointContent = null;
    target.appointDate = null;
    target.appointAddress = null;
    target.appointKm = null;
    target.appointNumber = null;
    target.tvWantPlaceName = null;
    target.ivWantPlace = null;
    target.tvWantPlaceAddress = null;
    target.llWantPlace = null;
    target.tvWantNumber = null;

    // Listeners are detached through the private copies because four of these views have no holder
    // field and the holder fields were just cleared.
    attentionView.setOnClickListener(null);
    attentionView = null;
    dynamicContentView.setOnClickListener(null);
    dynamicContentView = null;
    flDynamicView.setOnClickListener(null);
    flDynamicView = null;
    flDynamicPhotoView.setOnClickListener(null);
    flDynamicPhotoView = null;
    showMenuView.setOnClickListener(null);
    showMenuView = null;
    appointLinearView.setOnClickListener(null);
    appointLinearView = null;
    backView.setOnClickListener(null);
    backView = null;
    flDynamicTvView.setOnClickListener(null);
    flDynamicTvView = null;
    flDynamicIvView.setOnClickListener(null);
    flDynamicIvView = null;
    wantIvView.setOnClickListener(null);
    wantIvView = null;

    // Done last, so a repeat call hits the guard above.
    this.target = null;
  }
}
