/*
 * Receives the place detail response from OkHttp. A failure is shown as a toast with the exception
 * text. A non-empty JSON body is parsed with fastjson and handed to the activity's UI thread
 * inside a ResponseRunnable, and any other body is dropped.
 */
package com.drarerix.chat.ui.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 地点详情请求回调
 */
class PlaceDescCallback implements Callback {

    final PlaceDescActivity activity;

    PlaceDescCallback(PlaceDescActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        AppUtils.showToast(activity.getApplicationContext(), e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
            JSONObject json = JSON.parseObject(res);
            activity.runOnUiThread(new ResponseRunnable(this, json));
        }
    }
}
