/*
 * Applies one fetched page of the anchor list on the main thread. It appends the page's "data"
 * array to the fragment's girls and refreshes the adapter. It then marks the page as loaded, which
 * unblocks the next refresh or load-more, publishes the list to AppConfig and caches each entry's
 * online state. When page 3 arrives outside a reset, it clears the pre flag on every entry once.
 */
package com.drarerix.chat.ui.fragment;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.SpUtils;

/**
 * 在主线程中把新一页数据追加到列表并刷新，
 * 第3页加载完成后清除 pre 标记
 */
class PageAppendTask implements Runnable {
    final PageCallback callback;
    final JSONObject json;

    PageAppendTask(PageCallback callback, JSONObject json) {
        this.callback = callback;
        this.json = json;
    }

    @Override
    public void run() {
        // Unlike the fragment's initial load, no filtering by anchor type happens here, so every
        // entry in the page is appended.
        callback.fragment.girls.addAll(JSON.parseArray(json.getString("data"), GirlBean.class));
        callback.fragment.adapter.notifyDataSetChanged();
        if (callback.fragment.girls != null) {
            // onRefresh and onLoadMore only act when the current page is true here, so until this
            // runs further pull gestures are ignored.
            callback.fragment.pageLoaded.put(callback.page, true);
            AppConfig.setGirlList(callback.fragment.girls);
            for (int i = 0; i < callback.fragment.girls.size(); i++) {
                Log.i("2021年4月9日", "run: " + callback.fragment.girls.get(i).getOnlineState());
                // The whole list is rewritten each time, not just the new page. For example,
                // userid 123 is cached under "onLineState123".
                SpUtils.putString(ChatApplication.getInstance(), "onLineState" + callback.fragment.girls.get(i).getUserid(),
                        callback.fragment.girls.get(i).getOnlineState());
            }
        }
        // preCleared stops this loop from running again once it has run for this fragment.
        if (!callback.reset && callback.page == 3 && !callback.fragment.preCleared) {
            for (int i = 0; i < callback.fragment.girls.size(); i++) {
                if (callback.fragment.girls.get(i).isPre())
                    callback.fragment.girls.get(i).setPre(false);
            }
            callback.fragment.preCleared = true;
        }
    }
}
