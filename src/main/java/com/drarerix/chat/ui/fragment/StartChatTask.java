/*
 * Opens the voice or video call screen on the main thread once the peer's online state is known,
 * using the call details held by its SameCityOnlineStateCallback. It stops with a toast when the
 * stored coin balance is below the threshold or when a peer with an id above 1000000 is not
 * online. Otherwise it may post the prepared EventBean, fills the intent extras, records the peer
 * in AppConfig.callPeerId and starts the activity.
 */
package com.drarerix.chat.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.ui.activity.VoiceChatViewActivity;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 根据余额与在线状态，在主线程跳转语音或视频通话界面
 */
class StartChatTask implements Runnable {
    final SameCityOnlineStateCallback callback;
    final String onlineState;
    final String rtmState;

    StartChatTask(SameCityOnlineStateCallback callback, String onlineState, String rtmState) {
        this.callback = callback;
        this.onlineState = onlineState;
        this.rtmState = rtmState;
    }

    @Override
    public void run() {
        String myUserid = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        String myName = SpUtils.getString(ChatApplication.getInstance(), "userName", "");
        String myPhoto = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        // A missing balance reads as 0, which always fails both thresholds.
        int coin = SpUtils.getInt(ChatApplication.getInstance(), "coin", 0);

        Intent intent;
        // Voice needs at least 300 coins and video at least 500; for example 299 blocks a voice
        // call while 300 allows it.
        if (!callback.isVideo) {
            //语音（金币不够则不能发起通话）
            if (coin < 300) {
                Toast.makeText(callback.fragment.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(callback.fragment.getActivity(), VoiceChatViewActivity.class);
        } else {
            //视频
            if (coin < 500) {
                Toast.makeText(callback.fragment.getActivity(), "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
            intent = new Intent(callback.fragment.getActivity(), VideoChatViewActivity.class);
        }
        // Only ids above 1000000 must report "在线" or "上线"; an id of exactly 1000000 or below skips
        // this check.
        if (callback.userId > 1000000) {
            if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
            } else {
                Toast.makeText(callback.fragment.getActivity(), "当前用户忙碌", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The bean from startChat is posted only when rtmState is exactly "Y".
        if (rtmState != null && rtmState.equals("Y")){
            EventBus.getDefault().post(callback.bean);
        }
        // The caller's own id serves as the channel name.
        intent.putExtra("channelName", myUserid);
        intent.putExtra("isSelfCall", true);
        intent.putExtra("name", callback.name);
        intent.putExtra("photo", myPhoto);
        intent.putExtra("friendid", callback.friendId);
        intent.putExtra("peerPhoto", callback.photoUrl);
        // After a real-anchor lookup, friendId is the real id (say 7) and zid is the virtual one
        // (42), so both extras are added.
        if (!callback.zid.equals(callback.friendId)) {
            intent.putExtra("iszid", true);
            intent.putExtra("zid", callback.zid);
        }
        // friendId must be numeric for parseLong; when no state is known, "可约" is used.
        String state = AppConfig.getAnchorState(Long.parseLong(callback.friendId));
        if (state == null) {
            state = "可约";
        }

        intent.putExtra("state", state);
        AppConfig.callPeerId = callback.friendId;
        callback.fragment.startActivity(intent);
    }
}
