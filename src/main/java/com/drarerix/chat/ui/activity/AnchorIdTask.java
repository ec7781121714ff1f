/*
 * Finishes a text send on the UI thread after the real-anchor lookup has answered. A decoded
 * anchor is recorded in SharedPreferences and counted in user_bind_number, and it becomes the
 * activity's friendId before the text goes out. A null result marks the peer's newcapture flag
 * false and sends to the current id. The input box is cleared last in both branches.
 */
package com.drarerix.chat.ui.activity;

import android.util.Log;

import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.SpUtils;

class AnchorIdTask implements Runnable{
    final AnchorIdCallback callback;

    AnchorIdTask(AnchorIdCallback callback) {
        this.callback = callback;
    }
    @Override
    public void run() {
        if (callback.activity.anchorData!= null) {
            Log.i("2021年4月15日", "抓到了");
            // This is written before friendId is reassigned, because initViews later looks the key
            // up under the id the chat was opened with.
            SpUtils.putString(callback.activity.getApplicationContext(), callback.activity.friendId + "MessageSpecialIds", String.valueOf(callback.activity.anchorData.getAnchorid()));

            SpUtils.putString(ChatApplication.getInstance(), callback.activity.anchorData.getAnchorid() + "MessageSpecialIdsUrl", callback.activity.peerPhoto);
            SpUtils.putString(ChatApplication.getInstance(), callback.activity.anchorData.getAnchorid() + "MessageSpecialIdsName", callback.activity.peerName);

            int number = SpUtils.getInt(callback.activity, "user_bind_number", 0);
            SpUtils.putInt(callback.activity, "user_bind_number", number + 1);
            callback.activity.friendId = String.valueOf(callback.activity.anchorData.getAnchorid());

            callback.activity.sendWordMessage(callback.input.getText().toString(), callback.activity.friendId);
        } else {
            SpUtils.putBoolean(callback.activity, "newcapture" + callback.activity.friendId, false);
            callback.activity.sendWordMessage(callback.input.getText().toString(), callback.activity.friendId);
            // Only ids below 1000000, other than "1", also get a chatSocket copy of the text.
            if (!callback.activity.friendId.equals("1")&&Long.parseLong(callback.activity.friendId)< 1000000){
                callback.activity.chatSocket.sendText(Long.valueOf(callback.activity.friendId), callback.input.getText().toString());
            }

        }
        callback.input.setText("");
    }
}
