package com.drarerix.chat.ui.activity;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class KefuActivity_ViewBinder implements ViewBinder<KefuActivity> {
    @Override
    public Unbinder bind(Finder finder,  KefuActivity target, Object source) {
        return new KefuActivityUnbinder<KefuActivity>(target, finder, source);
    }
}
