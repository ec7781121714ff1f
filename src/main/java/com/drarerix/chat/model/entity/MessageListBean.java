/*
 * Immutable pairing of a friend id with that conversation's bubbles. The list reference is stored
 * exactly as given, so changes made through it also show in getList.
 */
package com.drarerix.chat.model.entity;

import java.util.List;

/**
 * One conversation's bubbles, keyed by the friend's id.
 */
public class MessageListBean {
    private final String friendId;
    private final List<MessageBean> list;

    public MessageListBean(String friendId, List<MessageBean> list) {
        this.friendId = friendId;
        this.list = list;
    }

    public String getFriendId() { return friendId; }
    public List<MessageBean> getList() { return list; }
}
