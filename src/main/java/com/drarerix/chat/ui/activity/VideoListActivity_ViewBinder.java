/*
 * Produces the Unbinder for a VideoListActivity by constructing a VideoListActivityBinder with the
 * given target, Finder and source, which the caller keeps to release the bindings.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoListActivity_ViewBinder implements ViewBinder<VideoListActivity> {
    @Override
    public Unbinder bind(Finder finder,
                         VideoListActivity target, Object source) {
        return new VideoListActivityBinder<>(target, finder, source);
    }
}
