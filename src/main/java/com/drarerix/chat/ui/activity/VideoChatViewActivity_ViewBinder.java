/*
 * Produces the Unbinder for a VideoChatViewActivity by constructing a VideoChatViewActivityBinder
 * with the given target, Finder and source, which the caller keeps to release the bindings.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoChatViewActivity_ViewBinder implements ViewBinder<VideoChatViewActivity> {
    @Override
    public Unbinder bind(Finder finder,
                         VideoChatViewActivity target, Object source) {
        return new VideoChatViewActivityBinder<>(target, finder, source);
    }
}
