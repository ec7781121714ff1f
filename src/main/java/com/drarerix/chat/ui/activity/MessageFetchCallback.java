package com.drarerix.chat.ui.activity;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.ui.entity.KefuMsg;
import com.drarerix.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class MessageFetchCallback implements Callback{
    final KefuActivity activity;
    final boolean isScrollBottom;

    MessageFetchCallback(KefuActivity activity, boolean isScrollBottom) {
        this.activity = activity;
        this.isScrollBottom = isScrollBottom;
    }

    public void onFailure( Call call, IOException e) {
        Log.i("KefuActivity", "onFailure: ");
    }

    public void onResponse( Call call,  Response response) throws IOException {
        String responseData = response.body().string();
        if (responseData != null && responseData.length() > 0 && JsonUtils.isJson(responseData)) {
            final KefuMsg msg = JSON.parseObject(responseData, KefuMsg.class);
            this.activity.runOnUiThread(new FetchResultRunnable(this, msg));
        }

    }
}
