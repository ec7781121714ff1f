package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ImagePreviewActivity_ViewBinder implements ViewBinder<ImagePreviewActivity> {
    @Override
    public Unbinder bind(Finder finder,  ImagePreviewActivity target, Object source) {
        return new ImagePreviewActivityUnbinder<ImagePreviewActivity>(target, finder, source);
    }
}
