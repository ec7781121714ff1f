/*
 * Binds six views of a NavDynamicFragment: the message list and its SmartRefreshLayout, the edit
 * icon, a second RecyclerView for topics, a ScrollView and the look-more text. Field names differ
 * from ids (rv_msg fills mRecyclerView, dynamic_lookMore fills lookMore), so renaming a layout id
 * means updating this mapping. unbind nulls all six, then the target, and a second call throws.
 */
package com.drarerix.chat.ui.fragment;

import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarerix.chat.R;

public class NavDynamicFragmentUnbinder<T extends NavDynamicFragment> implements Unbinder {
  protected T target;

  public NavDynamicFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // The description string names the field so a missing or mistyped view is reported against it.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRecyclerView'", RecyclerView.class);
    target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivEdit = finder.findRequiredViewAsType(source, R.id.ivEdit, "field 'ivEdit'", ImageView.class);
    target.dynamicTopic = finder.findRequiredViewAsType(source, R.id.dynamic_topic, "field 'dynamicTopic'", RecyclerView.class);
    target.dynamicScroll = finder.findRequiredViewAsType(source, R.id.dynamic_scroll, "field 'dynamicScroll'", ScrollView.class);
    target.lookMore = finder.findRequiredViewAsType(source, R.id.dynamic_lookMore, "field 'lookMore'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.refreshLayout = null;
    target.ivEdit = null;
    target.dynamicTopic = null;
    target.dynamicScroll = null;
    target.lookMore = null;

    this.target = null;
  }
}
