/*
 * UI callbacks the recording presenter calls to show, update and hide its tip.
 */
package com.drarerix.chat.ui.weight.record;

/**
 * 录音提示的界面契约，由CarePresenter驱动
 */
public interface CareView {
    void updateTipProgress(int progress);

    void showTipView();

    void resetTip();

    void setTipMode(int mode);

    void showTipLoading();

    void hideTipView();

    void finishTip();
}
