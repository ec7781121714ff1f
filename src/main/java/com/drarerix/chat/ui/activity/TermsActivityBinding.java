/*
 * Binds a WebView and a title text into a TermsActivity and forwards back-button clicks to its
 * onClick. Unbind nulls both fields and removes the back listener.
 */
package com.drarerix.chat.ui.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.drarerix.chat.R;

public class TermsActivityBinding<T extends TermsActivity> implements Unbinder {
  protected T target;

  private View backView;

  public TermsActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Construction throws unless the layout holds a WebView under the webview id. mWebView is only
    // set once this lookup succeeds.
    target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
    target.mTitle = finder.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    backView = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mTitle = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
