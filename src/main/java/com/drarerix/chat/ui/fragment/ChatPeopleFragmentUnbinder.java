/*
 * Wires four required views from the given source into a ChatPeopleFragment when constructed and
 * releases them in unbind. findRequiredViewAsType checks both the id and the expected class and
 * fails otherwise, so every field is set once the constructor returns.
 */
package com.drarerix.chat.ui.fragment;

import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.drarerix.chat.R;

public class ChatPeopleFragmentUnbinder<T extends ChatPeopleFragment> implements Unbinder {
  protected T target;

  public ChatPeopleFragmentUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.appointRecycler = finder.findRequiredViewAsType(source, R.id.appointRecycler, "field 'appointRecycler'", RecyclerView.class);
    target.swipeRefreshLayout = finder.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.tvTip = finder.findRequiredViewAsType(source, R.id.tvTip, "field 'tvTip'", TextView.class);
    target.llApp = finder.findRequiredViewAsType(source, R.id.ll_app, "field 'llApp'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: unbind nulls it at the end, so a second call throws
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.appointRecycler = null;
    target.swipeRefreshLayout = null;
    target.tvTip = null;
    target.llApp = null;

    this.target = null;
  }
}
