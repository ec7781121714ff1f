/*
 * Receives one page of the anchor list requested by SameCityFragment.loadPage and keeps that page
 * number and reset flag. On a non-empty JSON body with a "data" field, it posts a PageAppendTask
 * to the fragment's handler so the list changes on the main thread. Failures are only logged.
 */
package com.drarerix.chat.ui.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 分页加载列表的请求回调
 */
class PageCallback implements Callback {
    final SameCityFragment fragment;
    final int page;
    final boolean reset;

    PageCallback(SameCityFragment fragment, int page, boolean reset) {
        this.fragment = fragment;
        this.page = page;
        this.reset = reset;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.i("2021年4月9日", "onFailure: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String res = response.body().string();
        if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
            JSONObject jsonObject = JSON.parseObject(res);
            // When "data" is missing, no task is posted and the page never gets marked loaded, so
            // later refresh and load-more gestures stay blocked.
            if (jsonObject.getString("data") != null) {
                fragment.handler.post(new PageAppendTask(this, jsonObject));
            }
        }
    }
}
