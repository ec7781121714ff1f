/*
 * Binds NavMyFragment's views from a view source into its fields, sends taps on seventeen views to
 * the fragment's single onClick, and undoes all of it in unbind. Every lookup is required, so the
 * constructor fails if the layout lacks any id or holds the wrong widget type. Views that only
 * carry a click have no fragment field, so the unbinder keeps them itself. That is why unbind
 * nulls eighteen fragment fields and then detaches the listeners from the seventeen views it
 * holds.
 */
package com.drarerix.chat.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class NavMyFragmentUnbinder<T extends NavMyFragment> implements Unbinder {
  /**
   * Set from construction until unbind, which uses null here to detect a second call.
   */
  protected T target;

  /**
   * Views wired to the click listener, held only so unbind can detach it. Nine of them also feed a
   * fragment field; eight, such as this one, have no fragment field at all.
   */
  private View llDynamicView;
  private View flEditView;
  private View photoView;
  private View llCoinView;
  private View attentionNumView;
  private View attentionTxtView;
  private View fanNumView;
  private View likeTxtView;
  private View fanTxtView;
  private View belikedNumView;
  private View contactView;
  private View llMyCareView;
  private View llAlbumView;
  private View llVipView;
  private View llLookmeView;
  private View signInView;
  private View llSettingView;

  public NavMyFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // One listener serves every clickable view, so onClick must tell views apart by the id of the
    // view it receives. The debouncing base drops repeated taps in quick succession, so a double
    // tap calls onClick once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    };
    // The field id is filled from R.id.userid, and coinNum below from R.id.corn_num; field and id
    // names differ, so renaming either side needs the other checked.
    target.id = finder.findRequiredViewAsType(source, R.id.userid, "field 'id'", TextView.class);
    target.nickName = finder.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    // A view needing both a field and a click is found once as a plain View, then cast for the
    // field. The string only names the binding in the error thrown when the id is absent.
    photoView = finder.findRequiredView(source, R.id.photo, "field 'photo' and method 'onClick'");
    // castView fails if the found view is not an ImageView.
    target.photo = finder.castView(photoView, R.id.photo, "field 'photo'", ImageView.class);
    photoView.setOnClickListener(click);
    target.photoBg = finder.findRequiredViewAsType(source, R.id.photo_bg, "field 'photoBg'", ImageView.class);
    attentionNumView = finder.findRequiredView(source, R.id.attention_num, "field 'attentionNum' and method 'onClick'");
    target.attentionNum = finder.castView(attentionNumView, R.id.attention_num, "field 'attentionNum'", TextView.class);
    attentionNumView.setOnClickListener(click);
    fanNumView = finder.findRequiredView(source, R.id.fan_num, "field 'fanNum' and method 'onClick'");
    target.fanNum = finder.castView(fanNumView, R.id.fan_num, "field 'fanNum'", TextView.class);
    fanNumView.setOnClickListener(click);
    belikedNumView = finder.findRequiredView(source, R.id.beliked_num, "field 'belikedNum' and method 'onClick'");
    target.belikedNum = finder.castView(belikedNumView, R.id.beliked_num, "field 'belikedNum'", TextView.class);
    belikedNumView.setOnClickListener(click);
    contactView = finder.findRequiredView(source, R.id.contact, "field 'mContact' and method 'onClick'");
    target.mContact = finder.castView(contactView, R.id.contact, "field 'mContact'", LinearLayout.class);
    contactView.setOnClickListener(click);
    target.myAppointment = finder.findRequiredViewAsType(source, R.id.my_appointment_new, "field 'myAppointment'", ImageView.class);
    target.myDynamic = finder.findRequiredViewAsType(source, R.id.my_dynamic_new, "field 'myDynamic'", ImageView.class);
    target.myCareNew = finder.findRequiredViewAsType(source, R.id.my_care_new, "field 'myCareNew'", ImageView.class);
    target.coinNum = finder.findRequiredViewAsType(source, R.id.corn_num, "field 'coinNum'", TextView.class);
    llCoinView = finder.findRequiredView(source, R.id.ll_coin, "field 'mLLCoin' and method 'onClick'");
    target.mLLCoin = finder.castView(llCoinView, R.id.ll_coin, "field 'mLLCoin'", LinearLayout.class);
    llCoinView.setOnClickListener(click);
    // mLLCoinView stays a plain View: it is looked up without a cast and gets no listener, unlike
    // ll_coin above it.
    target.mLLCoinView = finder.findRequiredView(source, R.id.ll_coin_view, "field 'mLLCoinView'");
    signInView = finder.findRequiredView(source, R.id.sign_in, "field 'signIn' and method 'onClick'");
    target.signIn = finder.castView(signInView, R.id.sign_in, "field 'signIn'", TextView.class);
    signInView.setOnClickListener(click);
    target.lookmeLabel = finder.findRequiredViewAsType(source, R.id.lookme_label, "field 'lookmeLabel'", ImageView.class);
    llVipView = finder.findRequiredView(source, R.id.ll_vip, "field 'mLlVip' and method 'onClick'");
    target.mLlVip = finder.castView(llVipView, R.id.ll_vip, "field 'mLlVip'", LinearLayout.class);
    llVipView.setOnClickListener(click);
    llLookmeView = finder.findRequiredView(source, R.id.ll_lookme, "field 'lllookme' and method 'onClick'");
    target.lllookme = finder.castView(llLookmeView, R.id.ll_lookme, "field 'lllookme'", LinearLayout.class);
    llLookmeView.setOnClickListener(click);
    // From here on the ids are click-only: nothing is assigned to the fragment, and these unbinder
    // fields are the only references unbind can use to remove the listeners.
    llDynamicView = finder.findRequiredView(source, R.id.llDynamic, "method 'onClick'");
    llDynamicView.setOnClickListener(click);
    flEditView = finder.findRequiredView(source, R.id.fl_edit, "method 'onClick'");
    flEditView.setOnClickListener(click);
    attentionTxtView = finder.findRequiredView(source, R.id.attention_txt, "method 'onClick'");
    attentionTxtView.setOnClickListener(click);
    likeTxtView = finder.findRequiredView(source, R.id.like_txt, "method 'onClick'");
    likeTxtView.setOnClickListener(click);
    fanTxtView = finder.findRequiredView(source, R.id.fan_txt, "method 'onClick'");
    fanTxtView.setOnClickListener(click);
    llMyCareView = finder.findRequiredView(source, R.id.ll_my_care, "method 'onClick'");
    llMyCareView.setOnClickListener(click);
    llAlbumView = finder.findRequiredView(source, R.id.ll_album, "method 'onClick'");
    llAlbumView.setOnClickListener(click);
    llSettingView = finder.findRequiredView(source, R.id.ll_setting, "method 'onClick'");
    llSettingView.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once an unbind has run the target is null, so a second call fails loudly instead of touching
    // the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fragment's fields lets the views be collected after the fragment's view is
    // gone, even while the fragment object lives on.
    target.id = null;
    target.nickName = null;
    target.photo = null;
    target.photoBg = null;
    target.attentionNum = null;
    target.fanNum = null;
    target.belikedNum = null;
    target.mContact = null;
    target.myAppointment = null;
    target.myDynamic = null;
    target.myCareNew = null;
    target.coinNum = null;
    target.mLLCoin = null;
    target.mLLCoinView = null;
    target.signIn = null;
    target.lookmeLabel = null;
    target.mLlVip = null;
    target.lllookme = null;

    // Each listener reaches the fragment through the anonymous click class, so it is removed
    // before the view reference is dropped; otherwise any view that outlives the binding would
    // keep the fragment reachable.
    llDynamicView.setOnClickListener(null);
    llDynamicView = null;
    flEditView.setOnClickListener(null);
    flEditView = null;
    photoView.setOnClickListener(null);
    photoView = null;
    llCoinView.setOnClickListener(null);
    llCoinView = null;
    attentionNumView.setOnClickListener(null);
    attentionNumView = null;
    attentionTxtView.setOnClickListener(null);
    attentionTxtView = null;
    fanNumView.setOnClickListener(null);
    fanNumView = null;
    likeTxtView.setOnClickListener(null);
    likeTxtView = null;
    fanTxtView.setOnClickListener(null);
    fanTxtView = null;
    belikedNumView.setOnClickListener(null);
    belikedNumView = null;
    contactView.setOnClickListener(null);
    contactView = null;
    llMyCareView.setOnClickListener(null);
    llMyCareView = null;
    llAlbumView.setOnClickListener(null);
    llAlbumView = null;
    llVipView.setOnClickListener(null);
    llVipView = null;
    llLookmeView.setOnClickListener(null);
    llLookmeView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    llSettingView.setOnClickListener(null);
    llSettingView = null;

    // Nulling the target last is what makes the guard above reject every later call.
    this.target = null;
  }
}
