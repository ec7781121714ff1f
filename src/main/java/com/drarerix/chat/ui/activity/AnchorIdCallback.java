/*
 * Finishes the real-anchor lookup that MessageActivity.fetchRealAnchorAndSend enqueues. On the
 * OkHttp worker thread it reads the body and decodes its data object into the activity's
 * anchorData. It then hands the send and the clearing of the input to an AnchorIdTask on the UI
 * thread.
 */
package com.drarerix.chat.ui.activity;

import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.drarerix.chat.ui.entity.RealAnchorIdEntity;
import com.drarerix.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class AnchorIdCallback implements Callback{
    final MessageActivity activity;
    final EditText input;

    AnchorIdCallback(MessageActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.d(activity.TAG, "http request error");
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String result = response.body().string();
        Log.i("2021年4月15日", "进来了" + result);

        // An empty or non-JSON body stops here, so no AnchorIdTask runs and the typed text stays
        // in the input box.
        if (result == null || result.length() <= 0 || !JsonUtils.isJson(result)) {
            return;
        }
        JSONObject jsonObject = JSON.parseObject(result);
        String data = jsonObject.getString("data");
        Gson gson = new Gson();
        activity.anchorData = gson.fromJson(data, RealAnchorIdEntity.DataBean.class);

        activity.runOnUiThread(new AnchorIdTask(this));
    }
}
