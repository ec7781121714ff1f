/*
 * Binds the topic list recycler and a back image into a TopicListActivity and clears both on
 * unbind; no clicks are wired.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class TopicListActivityBinding<T extends TopicListActivity> implements Unbinder {
  protected T target;

  public TopicListActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.rv = finder.findRequiredViewAsType(source, R.id.topiclist_rv, "field 'rv'", RecyclerView.class);
    // The back field is looked up under the register_back id, so the layout must declare that id
    // for the binding to succeed.
    target.back = finder.findRequiredViewAsType(source, R.id.register_back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.back = null;
  }
}
