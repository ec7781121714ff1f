/*
 * Holds one ranking entry as a plain bean: a name, a photo string, a consume count, a rank number
 * and a type code.
 */
package com.drarerix.chat.model.entity;

public class RankBean {
    /**
     * All five fields are public, so callers can write them without the setters; nothing checks
     * ranges, and int fields are zero when unset.
     */
    public String name;
    public String photo;
    public int consume;
    public int rankNo;
    public int type;

    public int getConsume() {
        return consume;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public int getRankNo() {
        return rankNo;
    }

    public int getType() {
        return type;
    }

    public void setConsume(int consume) {
        this.consume = consume;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRankNo(int rankNo) {
        this.rankNo = rankNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
