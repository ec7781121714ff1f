/*
 * Connects the fee-handling screen to a HandleFeeActivity. One RecyclerView is stored on the
 * activity, and a back view and a fee-handle view send their clicks to its onClick through
 * debouncing listeners. unbind clears the recycler field and both listeners, and throws if it has
 * already run.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class HandleFeeActivityBinder<T extends HandleFeeActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View feeHandleView;

  public HandleFeeActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // Throws, naming freeRecycler, if the layout has no such id or the view there is not a
    // RecyclerView.
    target.freeRecycler = finder.findRequiredViewAsType(source, R.id.freeRecycler, "field 'freeRecycler'", RecyclerView.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
    feeHandleView = finder.findRequiredView(source, R.id.fee_handle, "method 'onClick'");
    // Both click views share target.onClick, so that method has to branch on the clicked view's
    // id.
    feeHandleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.freeRecycler = null;

    backView.setOnClickListener(null);
    backView = null;
    feeHandleView.setOnClickListener(null);
    feeHandleView = null;

    this.target = null;
  }
}
