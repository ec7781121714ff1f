/*
 * Deletes every locally stored conversation through MessageListCache.
 */
package com.drarerix.chat.utils;

/** 退出登录时清除本地聊天记录 */
public class ChatHistoryUtils {

    public static void clear() {
        MessageListCache.clear();
    }
}
