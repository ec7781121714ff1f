/*
 * Binds seven views of Activity_Report into its fields: the edit text, the back and add-image
 * icons, the list, the commit and sure texts, and a linear layout. unbind clears all of them and
 * the target. No click handling is wired here, so the back view is only stored as a field.
 */
package com.drarerix.chat.ui.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class ReportActivityUnbinder<T extends Activity_Report> implements Unbinder {
  protected T target;

  public ReportActivityUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Lookups run in this order and stop with an exception at the first missing view, leaving the
    // earlier fields already set.
    target.editv = finder.findRequiredViewAsType(source, R.id.report_editv, "field 'editv'", EditText.class);
    target.back = finder.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.addIv = finder.findRequiredViewAsType(source, R.id.report_add_image, "field 'addIv'", ImageView.class);
    target.rv = finder.findRequiredViewAsType(source, R.id.report_rv, "field 'rv'", RecyclerView.class);
    target.commit = finder.findRequiredViewAsType(source, R.id.report_commit, "field 'commit'", TextView.class);
    target.linearLayout = finder.findRequiredViewAsType(source, R.id.report_ll, "field 'linearLayout'", LinearLayout.class);
    target.sure = finder.findRequiredViewAsType(source, R.id.report_sure, "field 'sure'", TextView.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // After the first unbind the target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.editv = null;
    target.back = null;
    target.addIv = null;
    target.rv = null;
    target.commit = null;
    target.linearLayout = null;
    target.sure = null;

    this.target = null;
  }
}
