/*
 * Binds the ButterKnife-annotated views of MyWantActivity through a MyWantActivityUnbinder built
 * from the target, finder and source.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class MyWantActivity_ViewBinder implements ViewBinder<MyWantActivity> {
  @Override public Unbinder bind(Finder finder, MyWantActivity target, Object source) {
    return new MyWantActivityUnbinder<>(target, finder, source);
  }
}
