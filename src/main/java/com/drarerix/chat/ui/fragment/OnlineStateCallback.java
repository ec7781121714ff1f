/*
 * Handles the online-state reply for a call started from NavVideoFragment. It keeps the fragment
 * and the call details from the request and parses the JSON body off the UI thread. When code is 0
 * and the fragment still has an activity, it hands onlineState and rtmState to an
 * OnlineStateRunnable on the UI thread.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class OnlineStateCallback implements Callback {

    /**
     * Read by OnlineStateRunnable to build and start the call screen.
     */
    final NavVideoFragment fragment;
    final EventBean bean;
    final Boolean isVideo;
    final String name;
    final String photoUrl;
    final String friendId;

    OnlineStateCallback(NavVideoFragment fragment,EventBean bean, Boolean isVideo, String name,
                        String friendId, String photoUrl) {
        this.fragment = fragment;
        this.bean = bean;
        this.isVideo = isVideo;
        this.name = name;
        this.photoUrl = photoUrl;
        this.friendId = friendId;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // A network failure only logs; the user gets no message.
        Log.e("消息界面主播在线状态接口===","http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        Log.e("消息界面主播在线状态接口===","res : "+res);
        if (null!=res && res.length()>0 && JsonUtils.isJson(res)){
            JSONObject obj = JSON.parseObject(res);
            int code = obj.getInteger("code");
            String rtmState = obj.getString("rtmState");
            String onlineState = obj.getString("onlineState");
            Activity activity = fragment.getActivity();
            // A nonzero code or a detached fragment ends the call attempt without any message.
            if (code==0 && activity != null){
                activity.runOnUiThread(new
                        OnlineStateRunnable(OnlineStateCallback.this,
                        onlineState,
                        rtmState));
            }
        }
    }
}
