/*
 * Fills eighteen view fields of VoiceChatViewActivity from the voice call layout. They are seven
 * image views, six text views, three linear layouts, a loading indicator and a frame layout. No
 * click listeners are wired here. unbind must run only after the constructor and only once; it
 * nulls all eighteen fields in the same order and then forgets the target.
 */
package com.drarerix.chat.ui.activity;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.wang.avi.AVLoadingIndicatorView;

public class VoiceChatViewActivityBinder<T extends VoiceChatViewActivity> implements Unbinder {
  protected T target;

  public VoiceChatViewActivityBinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if its id is missing or the view has another
    // class; the field names match their ids, so the message points straight at the layout entry.
    target.ivScaleVoice = finder.findRequiredViewAsType(source, R.id.ivScaleVoice, "field 'ivScaleVoice'", ImageView.class);
    target.ivCancleVoice = finder.findRequiredViewAsType(source, R.id.ivCancleVoice, "field 'ivCancleVoice'", ImageView.class);
    target.ivSmallPhoto = finder.findRequiredViewAsType(source, R.id.ivSmallPhoto, "field 'ivSmallPhoto'", ImageView.class);
    target.ivBigPhoto = finder.findRequiredViewAsType(source, R.id.ivBigPhoto, "field 'ivBigPhoto'", ImageView.class);
    target.ivGift = finder.findRequiredViewAsType(source, R.id.ivGift, "field 'ivGift'", ImageView.class);
    // name, tips, loadingTips, noMoneyTip and loading use the same ids as the video call binder,
    // so renaming any of those ids affects both screens.
    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.voiceAddress = finder.findRequiredViewAsType(source, R.id.voiceAddress, "field 'voiceAddress'", TextView.class);
    target.voiceTime = finder.findRequiredViewAsType(source, R.id.voiceTime, "field 'voiceTime'", TextView.class);
    target.tips = finder.findRequiredViewAsType(source, R.id.tips, "field 'tips'", TextView.class);
    target.llRefuse = finder.findRequiredViewAsType(source, R.id.llRefuse, "field 'llRefuse'", LinearLayout.class);
    target.tvRefuseText = finder.findRequiredViewAsType(source, R.id.tvRefuseText, "field 'tvRefuseText'", TextView.class);
    target.loadingTips = finder.findRequiredViewAsType(source, R.id.loadingTips, "field 'loadingTips'", TextView.class);
    target.llCloseVoice = finder.findRequiredViewAsType(source, R.id.llCloseVoice, "field 'llCloseVoice'", LinearLayout.class);
    target.llAnswerVoice = finder.findRequiredViewAsType(source, R.id.llAnswerVoice, "field 'llAnswerVoice'", LinearLayout.class);
    target.noMoneyTip = finder.findRequiredViewAsType(source, R.id.noMoneyTip, "field 'noMoneyTip'", ImageView.class);
    target.ivAnswerVoice = finder.findRequiredViewAsType(source, R.id.ivAnswerVoice, "field 'ivAnswerVoice'", ImageView.class);
    target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", AVLoadingIndicatorView.class);
    target.tipFrameLayout = finder.findRequiredViewAsType(source, R.id.tipFrameLayout, "field 'tipFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind, because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fields stops the activity from holding the views after unbind; no listeners were
    // set, so nothing else needs detaching.
    target.ivScaleVoice = null;
    target.ivCancleVoice = null;
    target.ivSmallPhoto = null;
    target.ivBigPhoto = null;
    target.ivGift = null;
    target.name = null;
    target.voiceAddress = null;
    target.voiceTime = null;
    target.tips = null;
    target.llRefuse = null;
    target.tvRefuseText = null;
    target.loadingTips = null;
    target.llCloseVoice = null;
    target.llAnswerVoice = null;
    target.noMoneyTip = null;
    target.ivAnswerVoice = null;
    target.loading = null;
    target.tipFrameLayout = null;

    this.target = null;
  }
}
