/*
 * Produces the Unbinder for a VoiceChatViewActivity by constructing a VoiceChatViewActivityBinder
 * with the given target, Finder and source, which the caller keeps to release the bindings.
 */
package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VoiceChatViewActivity_ViewBinder implements ViewBinder<VoiceChatViewActivity> {
    @Override
    public Unbinder bind(Finder finder,
                         VoiceChatViewActivity target, Object source) {
        return new VoiceChatViewActivityBinder<>(target, finder, source);
    }
}
