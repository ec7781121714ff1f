/*
 * Produces the Unbinder for a VIPActivity by constructing a VIPActivityBinding for the given
 * target, Finder and source; the caller keeps it to release the bindings later.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VIPActivity_ViewBinder implements ViewBinder<VIPActivity> {
    @Override
    public Unbinder bind(Finder finder,
                         VIPActivity target, Object source) {
        return new VIPActivityBinding<>(target, finder, source);
    }
}
