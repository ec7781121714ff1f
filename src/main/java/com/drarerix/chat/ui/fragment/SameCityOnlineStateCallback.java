/*
 * Handles the online-state HTTP reply for one chat request. A JSON body with code 0 leads to a
 * StartChatTask on the UI thread, which receives this callback together with the reply's
 * onlineState and rtmState; every other outcome ends in a log line at most.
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

/**
 * 查询主播在线状态的请求回调，code 为 0 时在主线程处理发起通话
 */
class SameCityOnlineStateCallback implements Callback {
    /**
     * The chat request's arguments, fixed at construction so they are still reachable through this
     * callback when the reply arrives later on another thread.
     */
    final SameCityFragment fragment;
    final Boolean isVideo;
    final long userId;
    final EventBean bean;
    final String name;
    final String friendId;
    final String photoUrl;
    final String zid;

    SameCityOnlineStateCallback(SameCityFragment fragment, Boolean isVideo, long userId, EventBean bean, String name,
                        String friendId, String photoUrl, String zid) {
        this.fragment = fragment;
        this.isVideo = isVideo;
        this.userId = userId;
        this.bean = bean;
        this.name = name;
        this.friendId = friendId;
        this.photoUrl = photoUrl;
        this.zid = zid;
    }

    @Override
    public void onFailure(Call call, IOException e) { Log.e("消息界面主播在线状态接口===" , "http request error"); }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // The body can be read only once; it is consumed here and logged whole.
        String res = response.body().string();
        Log.e("消息界面主播在线状态接口===" , "res : "+ res);
        // Empty or non-JSON bodies are dropped without notice.
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                JSONObject jsonObject = JSON.parseObject(res);
                int code = jsonObject.getInteger("code");
                String rtmState = jsonObject.getString("rtmState");
                String onlineState = jsonObject.getString("onlineState");
                // Null once the fragment is detached, and then even a code 0 reply is dropped.
                Activity activity = fragment.getActivity();
                if (code == 0 && activity != null) {
                    activity.runOnUiThread(new StartChatTask(this, onlineState, rtmState));
                }
            }
        }
    }
}
