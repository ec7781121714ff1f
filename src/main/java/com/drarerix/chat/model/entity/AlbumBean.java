/*
 * Holds one photo URL. It is Serializable, so a list of them can travel to the preview screen as
 * the "extra_album" intent extra.
 */
package com.drarerix.chat.model.entity;

import java.io.Serializable;

/**
 * One album photo of /api/photo/list.
 */
public class AlbumBean implements Serializable {
    private String photoUrl;

    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
}
