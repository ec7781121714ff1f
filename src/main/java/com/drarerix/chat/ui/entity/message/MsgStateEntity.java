/*
 * Serializable pair of a state string and a user id string, with a toString that prints both
 * values in quotes.
 */
package com.drarerix.chat.ui.entity.message;

import java.io.Serializable;

public class MsgStateEntity implements Serializable {
    /**
     * Free-form text; the class defines no allowed set of states and takes null.
     */
    private String state;
    private String userid;

    public String getState() {
        return state;
    }

    public String getUserid() {
        return userid;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        return "MsgStateEntity{" +
                "state='" + state + '\'' +
                ", userid='" + userid + '\'' +
                '}';
    }
}
