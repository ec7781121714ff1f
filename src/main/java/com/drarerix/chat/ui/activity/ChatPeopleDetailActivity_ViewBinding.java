/*
 * Fills 31 view fields of a ChatPeopleDetailActivity from its layout, then clears them on unbind.
 * The fields cover a header, a content block, counters, a comment list with an input row, and five
 * image slots. The constructor does lookups only and attaches no listeners, so all click handling
 * is the activity's own. The target reference is the single piece of state: it is set on
 * construction, checked at the start of unbind and nulled at its end, so bindings are cleared
 * exactly once.
 */
package com.drarerix.chat.ui.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ChatPeopleDetailActivity_ViewBinding<T extends ChatPeopleDetailActivity> implements Unbinder {
  /**
   * Holds the activity being bound; null means unbind has already run.
   */
  protected T target;

  public ChatPeopleDetailActivity_ViewBinding(final T target, Finder finder, Object source) {
    // target is stored before any lookup. If a required view is missing, the constructor throws
    // and no binder is returned, while fields assigned before the failure stay set on the
    // activity.
    this.target = target;

    // Every lookup is required: a missing id or a view of another type throws, and the third
    // argument names the field in that error message.
    target.ivLeft = finder.findRequiredViewAsType(source, R.id.ivLeft, "field 'ivLeft'", ImageView.class);
    target.ivPhoto = finder.findRequiredViewAsType(source, R.id.ivPhoto, "field 'ivPhoto'", ImageView.class);
    target.tvPeopleName = finder.findRequiredViewAsType(source, R.id.tvPeopleName, "field 'tvPeopleName'", TextView.class);
    target.tvChatAge = finder.findRequiredViewAsType(source, R.id.tvChatAge, "field 'tvChatAge'", TextView.class);
    target.ivBgPhoto = finder.findRequiredViewAsType(source, R.id.ivBgPhoto, "field 'ivBgPhoto'", ImageView.class);
    target.tvPeopleAddress = finder.findRequiredViewAsType(source, R.id.tvPeopleAddress, "field 'tvPeopleAddress'", TextView.class);
    target.tvPeopleKM = finder.findRequiredViewAsType(source, R.id.tvPeopleKM, "field 'tvPeopleKM'", TextView.class);
    target.tvReleaseTime = finder.findRequiredViewAsType(source, R.id.tvReleaseTime, "field 'tvReleaseTime'", TextView.class);
    target.tvContent = finder.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", TextView.class);
    target.tvContentDate = finder.findRequiredViewAsType(source, R.id.tvContentDate, "field 'tvContentDate'", TextView.class);
    target.tvContentAddress = finder.findRequiredViewAsType(source, R.id.tvContentAddress, "field 'tvContentAddress'", TextView.class);
    target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
    target.tvSeeNum = finder.findRequiredViewAsType(source, R.id.tvSeeNum, "field 'tvSeeNum'", TextView.class);
    target.tvAnswer = finder.findRequiredViewAsType(source, R.id.tvAnswer, "field 'tvAnswer'", TextView.class);
    target.tvCommissionNum = finder.findRequiredViewAsType(source, R.id.tvCommissionNum, "field 'tvCommissionNum'", TextView.class);
    target.tvCancleChat = finder.findRequiredViewAsType(source, R.id.tvCancleChat, "field 'tvCancleChat'", TextView.class);
    target.llOne = finder.findRequiredViewAsType(source, R.id.llOne, "field 'llOne'", LinearLayout.class);
    target.llTwo = finder.findRequiredViewAsType(source, R.id.llTwo, "field 'llTwo'", LinearLayout.class);
    target.llAnswer = finder.findRequiredViewAsType(source, R.id.llAnswer, "field 'llAnswer'", LinearLayout.class);
    // inputContainer, msg_edit and msg_send are only handed over as views here; sending and
    // clearing the input is left entirely to the activity.
    target.inputContainer = finder.findRequiredViewAsType(source, R.id.inputContainer, "field 'inputContainer'", RelativeLayout.class);
    target.msg_edit = finder.findRequiredViewAsType(source, R.id.msg_edit, "field 'msg_edit'", EditText.class);
    target.msg_send = finder.findRequiredViewAsType(source, R.id.msg_send, "field 'msg_send'", Button.class);
    // commentRecycler gets no adapter or layout manager from this binder, so the activity must set
    // both before it shows anything.
    target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    target.llComment = finder.findRequiredViewAsType(source, R.id.llComment, "field 'llComment'", LinearLayout.class);
    // The field name scrollView differs from its id comment_scroll. The quoted description uses
    // the field name, so an error points at the Java field and not the id.
    target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
    // The five image slots are bound to the fixed ids image_1 through image_5, so the layout must
    // always contain all five for the constructor to succeed.
    target.image_1 = finder.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", ImageView.class);
    target.image_2 = finder.findRequiredViewAsType(source, R.id.image_2, "field 'image_2'", ImageView.class);
    target.image_3 = finder.findRequiredViewAsType(source, R.id.image_3, "field 'image_3'", ImageView.class);
    target.image_4 = finder.findRequiredViewAsType(source, R.id.image_4, "field 'image_4'", ImageView.class);
    target.image_5 = finder.findRequiredViewAsType(source, R.id.image_5, "field 'image_5'", ImageView.class);
    target.commissionRelayout = finder.findRequiredViewAsType(source, R.id.commissionRelayout, "field 'commissionRelayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a double unbind: target is nulled at the end of the first call, so a second
    // call throws instead of running.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references into the view hierarchy. The order does
    // not matter, because nothing here is read back.
    target.ivLeft = null;
    target.ivPhoto = null;
    target.tvPeopleName = null;
    target.tvChatAge = null;
    target.ivBgPhoto = null;
    target.tvPeopleAddress = null;
    target.tvPeopleKM = null;
    target.tvReleaseTime = null;
    target.tvContent = null;
    target.tvContentDate = null;
    target.tvContentAddress = null;
    target.tvCommentNum = null;
    target.tvSeeNum = null;
    target.tvAnswer = null;
    target.tvCommissionNum = null;
    target.tvCancleChat = null;
    target.llOne = null;
    target.llTwo = null;
    target.llAnswer = null;
    target.inputContainer = null;
    target.msg_edit = null;
    target.msg_send = null;
    target.commentRecycler = null;
    target.llComment = null;
    target.scrollView = null;
    target.image_1 = null;
    target.image_2 = null;
    target.image_3 = null;
    target.image_4 = null;
    target.image_5 = null;
    target.commissionRelayout = null;

    // Cleared last, so the guard above only trips once every field has been nulled.
    this.target = null;
  }
}
