/*
 * Runs on the main thread after a real anchor is found, starting a voice call with the real id
 * AnchorCallback just wrote to anchorId.
 */
package com.drarerix.chat.ui.fragment;

/**
 * 获取到真实主播后，在主线程发起语音通话
 */
class AnchorSuccessTask implements Runnable {
    final AnchorCallback callback;

    AnchorSuccessTask(AnchorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.startChat(false, callback.name, callback.fragment.anchorId, callback.photoUrl , callback.virtualId);
    }
}
