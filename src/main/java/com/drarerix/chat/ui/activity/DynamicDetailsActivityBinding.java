/*
 * Resolves twenty-two views from a source by resource id and writes each into the matching field
 * of a DynamicDetailsActivity; no click handling is attached. Unbind later sets every one of those
 * fields back to null. Each lookup is required, so a layout missing any id, or holding a view of
 * the wrong type, stops construction with IllegalStateException. That exception's message carries
 * the quoted field description. The constructor must run once the layout is in place, and unbind
 * may run only once.
 */
package com.drarerix.chat.ui.activity;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class DynamicDetailsActivityBinding<T extends DynamicDetailsActivity> implements Unbinder {
  protected T target;

  /**
   * The Finder decides how source is searched, for example as an activity or a view. target is
   * stored so unbind can reach the same activity later.
   */
  public DynamicDetailsActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.name = finder.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.photo = finder.findRequiredViewAsType(source, R.id.photo, "field 'photo'", ImageView.class);
    target.topic = finder.findRequiredViewAsType(source, R.id.topic, "field 'topic'", TextView.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.onlyOneImage = finder.findRequiredViewAsType(source, R.id.onlyOneImage, "field 'onlyOneImage'", ImageView.class);
    target.time = finder.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tvCommentNum = finder.findRequiredViewAsType(source, R.id.tvCommentNum, "field 'tvCommentNum'", TextView.class);
    target.likeIcon = finder.findRequiredViewAsType(source, R.id.like_icon, "field 'likeIcon'", ImageView.class);
    target.likeNum = finder.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    target.tvWriteBefore = finder.findRequiredViewAsType(source, R.id.tv_write_vip_before, "field 'tvWriteBefore'", TextView.class);
    // Three ids share the tv_write_vip prefix but need different types: the middle one must be an
    // EditText, the other two TextViews.
    target.tvWriteEd = finder.findRequiredViewAsType(source, R.id.tv_write_vip_ed, "field 'tvWriteEd'", EditText.class);
    target.tvWriteEdButCommented = finder.findRequiredViewAsType(source, R.id.tv_write_vip_ed_but_commented, "field 'tvWriteEdButCommented'", TextView.class);
    target.scrollView = finder.findRequiredViewAsType(source, R.id.comment_scroll, "field 'scrollView'", ScrollView.class);
    target.commentRecycler = finder.findRequiredViewAsType(source, R.id.commentRecycler, "field 'commentRecycler'", RecyclerView.class);
    target.topInfo = finder.findRequiredViewAsType(source, R.id.top_info, "field 'topInfo'", LinearLayout.class);
    target.play = finder.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.comment = finder.findRequiredViewAsType(source, R.id.comment, "field 'comment'", ImageView.class);
    target.llLiked = finder.findRequiredViewAsType(source, R.id.ll_liked, "field 'llLiked'", LinearLayout.class);
    target.fl_dynamic_photo = finder.findRequiredViewAsType(source, R.id.fl_dynamic_photo, "field 'fl_dynamic_photo'", FrameLayout.class);
    target.tvNumber = finder.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.likeIcons = finder.findRequiredViewAsType(source, R.id.like_icon_s, "field 'likeIcons'", ImageView.class);
    // The view under vp must be the androidx ViewPager or a subclass for the cast to pass.
    target.viewPager = finder.findRequiredViewAsType(source, R.id.vp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target before the fields means a second call hits the check above and throws
    // rather than running again.
    this.target = null;

    // Nulling each field drops the activity's references to the view tree. This list mirrors the
    // constructor one for one, so a view added there must also be cleared here.
    target.name = null;
    target.photo = null;
    target.topic = null;
    target.back = null;
    target.onlyOneImage = null;
    target.time = null;
    target.tvCommentNum = null;
    target.likeIcon = null;
    target.likeNum = null;
    target.tvWriteBefore = null;
    target.tvWriteEd = null;
    target.tvWriteEdButCommented = null;
    target.scrollView = null;
    target.commentRecycler = null;
    target.topInfo = null;
    target.play = null;
    target.comment = null;
    target.llLiked = null;
    target.fl_dynamic_photo = null;
    target.tvNumber = null;
    target.likeIcons = null;
    target.viewPager = null;
  }
}
