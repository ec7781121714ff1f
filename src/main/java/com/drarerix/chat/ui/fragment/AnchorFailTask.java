/*
 * Runs on the main thread when the lookup gave no real anchor, starting a voice call with whatever
 * id the fragment's anchorId then holds.
 */
package com.drarerix.chat.ui.fragment;

/**
 * 未获取到真实主播时，在主线程发起语音通话
 */
class AnchorFailTask implements Runnable {
    final AnchorCallback callback;

    AnchorFailTask(AnchorCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.fragment.startChat(false, callback.name, callback.fragment.anchorId, callback.photoUrl , callback.virtualId);
    }
}
