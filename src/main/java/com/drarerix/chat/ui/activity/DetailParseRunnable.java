/*
 * Parses the detail response's data field with Gson into the activity's placeDetail and refreshes
 * the header views. It then copies each content element into placeDescList as a new
 * PlaceDescEntity and notifies the adapter. It runs on the UI thread after ResponseRunnable has
 * cleared the list.
 */
package com.drarerix.chat.ui.activity;

import com.google.gson.Gson;
import com.drarerix.chat.ui.entity.PlaceDescEntity;

class DetailParseRunnable implements Runnable {

    final ResponseRunnable responseRunnable;


    DetailParseRunnable(ResponseRunnable runnable) {
        this.responseRunnable = runnable;
    }

    @Override
    public void run() {
        Gson gson = new Gson();

        responseRunnable.callback.activity.placeDetail = gson.fromJson(responseRunnable.json.getString("data"), PlaceDescEntity.class);

        responseRunnable.callback.activity.refreshViews();

        // With null or empty content the method stops after refreshViews, so the description list
        // stays empty.
        if (responseRunnable.callback.activity.placeDetail.getContent() == null || responseRunnable.callback.activity.placeDetail.getContent().size() <= 0) {
            return;
        }

        for (int i = 0; i < responseRunnable.callback.activity.placeDetail.getContent().size(); i++) {
            responseRunnable.callback.activity.placeDescList.add(new PlaceDescEntity(responseRunnable.callback.activity.placeDetail.getContent().get(i)));
        }

        responseRunnable.callback.activity.adapter.notifyDataSetChanged();
    }
}
