/*
 * Binds a back image, a topic text and a recycler into a TopicActivity without any click handling,
 * and nulls the three fields on unbind.
 */
package com.drarerix.chat.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class TopicActivityBinding<T extends TopicActivity> implements Unbinder {
  protected T target;

  public TopicActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // These ids carry a topic_ prefix, unlike the plain back id in the other bindings, so this
    // layout must declare topic_back, topic_topic and topic_rv.
    target.back = finder.findRequiredViewAsType(source, R.id.topic_back, "field 'back'", ImageView.class);
    target.topic = finder.findRequiredViewAsType(source, R.id.topic_topic, "field 'topic'", TextView.class);
    target.rv = finder.findRequiredViewAsType(source, R.id.topic_rv, "field 'rv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.topic = null;
    target.rv = null;
  }
}
