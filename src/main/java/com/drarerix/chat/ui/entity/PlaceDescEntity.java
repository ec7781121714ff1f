package com.drarerix.chat.ui.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * A place's detail from /api/item/detail (Gson, by field name). Each element of content becomes
 * its own row through PlaceDescEntity(String): an http(s) address is an image row (type 2),
 * anything else a text row (type 1).
 */
public class PlaceDescEntity implements MultiItemEntity {
    private int itemid;
    private String itemName;
    private String photo;
    private List<String> content;
    private String contentText;
    private int itemType;

    public PlaceDescEntity() {
    }

    public PlaceDescEntity(String contentText) {
        this.contentText = contentText;
        this.itemType = contentText != null && contentText.startsWith("http") ? 2 : 1;
    }

    public int getItemid() { return itemid; }
    public String getItemName() { return itemName; }
    public String getPhoto() { return photo; }
    public List<String> getContent() { return content; }
    public String getContentText() { return contentText; }

    @Override
    public int getItemType() { return itemType; }
}
