/*
 * Decides on the UI thread whether a call goes ahead, from the two state strings
 * OnlineStateCallback extracted. When the peer is online and rtmState is Y, it posts the call's
 * EventBean on the default EventBus and records the peer as AppConfig.callPeerId. It then opens
 * the video or voice chat screen with the caller and peer details. Otherwise it shows a toast.
 */
package com.drarerix.chat.ui.fragment;

import android.content.Intent;
import android.widget.Toast;

import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.ui.activity.VoiceChatViewActivity;
import com.drarerix.chat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

class OnlineStateRunnable implements Runnable {

    final OnlineStateCallback callback;
    final String onlineState;
    final String rtmState;

    OnlineStateRunnable(OnlineStateCallback callback, String onlineState, String rtmState) {
        this.callback = callback;
        this.onlineState = onlineState;
        this.rtmState = rtmState;
    }

    @Override
    public void run() {
        // 回应到达后页面已关闭：不再提示，也不再拨打
        if (callback.fragment.getActivity() == null) {
            return;
        }
        // Three outcomes: onlineState 在线 or 上线 with rtmState Y places the call, online with any
        // other rtmState shows 该用户不在线, and anything else shows the busy-or-offline toast.
        if (null!=onlineState && (onlineState.equals("在线") || onlineState.equals("上线"))){
            if (null!=rtmState && rtmState.equals("Y")){
                //视频请求通知
                EventBus.getDefault().post(callback.bean);
            }else {
                Toast.makeText(callback.fragment.getActivity(),"该用户不在线",Toast.LENGTH_SHORT).show();
                return;
            }
            String selfId = SpUtils.getString(callback.fragment.getContext(),"userid","");
            String selfName = SpUtils.getString(callback.fragment.getContext(),"userName","");
            String selfPhoto = SpUtils.getString(callback.fragment.getContext(),"photoUrl","");
            Intent intent;
            if (callback.isVideo){
                //跳转至视频通话页面
                intent = new Intent(callback.fragment.getActivity(), VideoChatViewActivity.class);
            }else{
                //跳转至语音聊天视图
                intent = new Intent(callback.fragment.getActivity(), VoiceChatViewActivity.class);
            }
            // The caller's own user id is the channel name; name and peerPhoto describe the peer,
            // while photo is the caller's own.
            intent.putExtra("channelName",selfId);
            intent.putExtra("isSelfCall",true);
            intent.putExtra("name",callback.name);
            intent.putExtra("photo",selfPhoto);
            intent.putExtra("friendid",callback.friendId);
            intent.putExtra("peerPhoto",callback.photoUrl);
            // friendId comes from a long in startCall, so parsing it back succeeds; a null stored
            // state defaults to 可约.
            String state = AppConfig.getAnchorState(Long.parseLong(callback.friendId));
            if (null==state){
                state = "可约";
            }
            intent.putExtra("state",state);
            AppConfig.callPeerId = callback.friendId;
            callback.fragment.startActivity(intent);
        }else {
            Toast.makeText(callback.fragment.getContext(),"当前用户忙碌或者已下线",Toast.LENGTH_SHORT).show();
        }
    }
}
