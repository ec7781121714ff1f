/*
 * Holds one video record as a plain bean: a video id, the owner's user id, the video and thumbnail
 * addresses, a submit time and two flags. Each field is read and written through plain accessors,
 * and toString prints them all.
 */
package com.drarerix.chat.model.entity;

public class Video {

    private long videoid;
    private long userid;
    private String videoUrl;
    /**
     * isDynamic and isThumbnailExist are flags kept as strings, not booleans. Their accessors are
     * therefore getIsDynamic and getIsThumbnailExist, and any test of them is a string comparison
     * left to the caller.
     */
    private String isDynamic;
    private String submitTime;
    private String thumbnailUrl;
    private String isThumbnailExist;

    public String getIsDynamic() {
        return isDynamic;
    }

    public String getIsThumbnailExist() {
        return isThumbnailExist;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getUserid() {
        return userid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public long getVideoid() {
        return videoid;
    }

    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    public void setIsThumbnailExist(String isThumbnailExist) {
        this.isThumbnailExist = isThumbnailExist;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setVideoid(long videoid) {
        this.videoid = videoid;
    }

    @Override
    public String toString() {
        // Prints both ids bare and the five strings in single quotes. A fresh bean prints
        // videoid=0 and videoUrl='null', because string concatenation turns a null reference into
        // the word null.
        return "Video{" +
                "videoid=" + videoid +
                ", userid=" + userid +
                ", videoUrl='" + videoUrl + '\'' +
                ", isDynamic='" + isDynamic + '\'' +
                ", submitTime='" + submitTime + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", isThumbnailExist='" + isThumbnailExist + '\'' +
                '}';
    }
}
