/*
 * Runs on the UI thread with the parsed detail JSON. When code is 0 and data is present, it clears
 * placeDescList and runs DetailParseRunnable, which executes at once because runOnUiThread is
 * called from the UI thread.
 */
package com.drarerix.chat.ui.activity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

class ResponseRunnable implements Runnable {

    final PlaceDescCallback callback;
    final JSONObject json;


    ResponseRunnable(PlaceDescCallback callback, JSONObject json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        if (json.getInteger("code") == 0 && json.getString("data") != null) {

            Log.e("详情", "res data : " + json.getString("data"));

            callback.activity.placeDescList.clear();
            callback.activity.runOnUiThread(new DetailParseRunnable(this));
        }

    }
}
