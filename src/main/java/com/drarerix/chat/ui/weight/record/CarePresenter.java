/*
 * Recording control calls: init once, then start, optional cancel or continue toggles, then stop.
 */
package com.drarerix.chat.ui.weight.record;

/**
 * 录音的控制契约
 */
public interface CarePresenter {
    void init();

    void startRecord();

    void willCancelRecord();

    void stopRecord();

    void continueRecord();
}
