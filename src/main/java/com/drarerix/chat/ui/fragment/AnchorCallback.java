/*
 * Handles the reply to the real-anchor lookup sent by SameCityFragment.fetchRealAnchor. It parses
 * the body's "data" field into the fragment's anchorInfo, stores the virtual-to-real mapping plus
 * the peer's photo and name in SpUtils, and sets the fragment's anchorId. It then hops to the main
 * thread through the activity to run a task that calls startChat. A failed request, an empty body
 * or a non-JSON body does nothing.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.RealAnchorIdEntity;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 查询虚拟主播对应的真实主播的请求回调，
 * 完成后在主线程发起语音通话
 */
class AnchorCallback implements Callback {
    /**
     * Constructor arguments kept for the callback thread and read back later by AnchorSuccessTask
     * and AnchorFailTask.
     */
    final SameCityFragment fragment;
    final String virtualId;
    final String photoUrl;
    final String displayName;
    final String name;

    AnchorCallback(SameCityFragment fragment, String virtualId, String photoUrl, String displayName, String name) {
        this.fragment = fragment;
        this.virtualId = virtualId;
        this.photoUrl = photoUrl;
        this.displayName = displayName;
        this.name = name;
    }

    @Override
    public void onFailure(Call call, IOException e) { }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Runs on OkHttp's background thread; string() reads the whole body in one go.
        String res = response.body().string();
        if (res != null && res.length() > 0) {
            if (JsonUtils.isJson(res)) {
                JSONObject jsonObject = JSON.parseObject(res);
                String anchorInfoJson = jsonObject.getString("data");
                Gson gson = new Gson();
                // When "data" is absent, Gson returns null for the null string, so anchorInfo
                // becomes null and the fail branch runs.
                fragment.anchorInfo = gson.fromJson(anchorInfoJson , RealAnchorIdEntity.DataBean.class);
                Log.i("2021年5月10日" , "onResponse: "+ fragment.anchorInfo);
                Activity activity = fragment.getActivity();
                if (fragment.anchorInfo != null){
                    // Example: virtualId "42" and real anchorid 7 store "42MessageSpecialIds" =
                    // "7", "7MessageSpecialIdsUrl" = photo and "7MessageSpecialIdsName" = name.
                    // The list's click handler reads the first key to swap ids.
                    SpUtils.putString(ChatApplication.getInstance() , virtualId+"MessageSpecialIds" , String.valueOf(fragment.anchorInfo.getAnchorid()));
                    SpUtils.putString(ChatApplication.getInstance() , fragment.anchorInfo.getAnchorid()+"MessageSpecialIdsUrl" ,  photoUrl);
                    SpUtils.putString(ChatApplication.getInstance() , fragment.anchorInfo.getAnchorid()+"MessageSpecialIdsName" ,  displayName);
                    fragment.anchorId = String.valueOf(fragment.anchorInfo.getAnchorid());
                    // getActivity() is null once the fragment is detached, and in that case no
                    // call is started.
                    if (activity != null) activity.runOnUiThread(new AnchorSuccessTask(this));
                }else if (activity != null) {
                    activity.runOnUiThread(new AnchorFailTask(this));
                }
            }
        }
    }
}
