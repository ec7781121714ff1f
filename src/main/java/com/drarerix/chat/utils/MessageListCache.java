/*
 * Keeps local conversations in the shared preferences file from SpUtils, one key per friend. add
 * reads the stored array, appends to it and writes it back through save, and clear removes every
 * key with the suffix. All three are synchronized on the class, so concurrent appends in one
 * process cannot overwrite each other's read-modify-write.
 */
package com.drarerix.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.model.entity.MessageBean;
import com.drarerix.chat.model.entity.MessageListBean;
import com.drarerix.chat.ui.app.ChatApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地聊天记录：机器人主播（1 < id < 1000000）的会话存在偏好设置 friendId+"messageList" 里，
 * 是 MessageBean 的 JSON 数组，MessageActivity.loadMessages 读取它。其余会话以服务器为准。
 */
public class MessageListCache {

    private static final String SUFFIX = "messageList";

    private static Context context() {
        // Uses the application instance, so callers need no Context.
        return ChatApplication.getInstance();
    }

    public static synchronized void save(MessageListBean bean) {
        SpUtils.putString(context(), bean.getFriendId() + SUFFIX, JSON.toJSONString(bean.getList()));
    }

    /** 追加一条；非机器人会话不在本地保存 */
    public static synchronized void add(String friendId, MessageBean message) {
        long id;
        try {
            id = Long.parseLong(friendId);
        } catch (NumberFormatException e) {
            return;
        }
        // Example: ids 1 and 1000000 are skipped, while 2 and 999999 are stored.
        if (id <= 1 || id >= 1000000) {
            return;
        }
        String json = SpUtils.getString(context(), friendId + SUFFIX, "");
        // An empty or missing key starts a new list.
        List<MessageBean> list = TextUtils.isEmpty(json) ? new ArrayList<>() : JSON.parseArray(json, MessageBean.class);
        list.add(message);
        save(new MessageListBean(friendId, list));
    }

    /** 清空所有本地会话 */
    public static synchronized void clear() {
        SharedPreferences sp = SpUtils.sp(context());
        SharedPreferences.Editor editor = sp.edit();
        for (String key : sp.getAll().keySet()) {
            // Only keys ending in the suffix are removed; other preferences such as userid stay.
            if (key.endsWith(SUFFIX)) editor.remove(key);
        }
        editor.apply();
    }
}
