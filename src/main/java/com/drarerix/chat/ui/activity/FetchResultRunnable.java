package com.drarerix.chat.ui.activity;

import com.drarerix.chat.ui.entity.KefuMsg;

class FetchResultRunnable implements Runnable{
    final KefuMsg msg;
    final MessageFetchCallback callback;
    FetchResultRunnable(MessageFetchCallback callback, KefuMsg msg) {
        this.callback = callback;
        this.msg = msg;
    }

    public void run() {
        if (this.msg.getData() != null && this.msg.getData().size() > 0) {
            this.callback.activity.messages.clear();
            this.callback.activity.messages.add(0, new KefuMsg.DataBean("http://cdn.example/initAvatar_20201028183015931.png", "您好,有什么可以帮您", "kefu"));
            this.callback.activity.messages.addAll(this.msg.getData());
            if (this.callback.isScrollBottom) {
                this.callback.activity.mRv.scrollToPosition(this.callback.activity.messages.size() - 1);
            }

            this.callback.activity.adapter.notifyDataSetChanged();
        }
    }
}
