/*
 * Carries a user id, a video id and a video address for one selected video, with one plain getter
 * and setter per field and no toString or checks.
 */
package com.drarerix.chat.model.entity;

public class VideoSelectBean {

    private long userid;
    private long videoId;
    private String videoUrl;

    public long getUserid() {
        return userid;
    }

    public long getVideoId() {
        return videoId;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
