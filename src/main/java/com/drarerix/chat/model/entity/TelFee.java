/*
 * Holds one record as a plain bean: two long ids, two int counts, and ten strings for type, phone,
 * state and time values. Each field is read and written only through its getter and setter, with
 * no checks, and toString prints every field.
 */
package com.drarerix.chat.model.entity;

public class TelFee {


    /**
     * Both ids are longs that stay 0 when a record is built without them, so an id of 0 cannot be
     * told apart from an unset one.
     */
    private long telFeeId;
    private long userid;
    private int returnAmount;
    private String chargeType;
    /**
     * Every time value in this class is a plain string; no format is parsed or checked, so any
     * ordering or comparison of times is up to the caller.
     */
    private String chargeTime;
    private String phone;
    private int signInNum;
    private String startSignInTime;
    private String endSignInTime;
    private String endTime;
    /**
     * Because these two field names begin with get, their accessors are getGetState and
     * getGetTime, and bean tools that map accessor names to properties see properties named
     * getState and getTime.
     */
    private String getState;
    private String getTime;
    private String handleState;
    private String handleTime;

    public String getChargeTime() {
        return chargeTime;
    }

    public String getChargeType() {
        return chargeType;
    }

    public String getEndSignInTime() {
        return endSignInTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getGetState() {
        return getState;
    }

    public String getGetTime() {
        return getTime;
    }

    public String getHandleState() {
        return handleState;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public String getPhone() {
        return phone;
    }

    public int getReturnAmount() {
        return returnAmount;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public String getStartSignInTime() {
        return startSignInTime;
    }

    public long getTelFeeId() {
        return telFeeId;
    }

    public long getUserid() {
        return userid;
    }

    public void setChargeTime(String chargeTime) {
        this.chargeTime = chargeTime;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setEndSignInTime(String endSignInTime) {
        this.endSignInTime = endSignInTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGetState(String getState) {
        this.getState = getState;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public void setHandleState(String handleState) {
        this.handleState = handleState;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setReturnAmount(int returnAmount) {
        this.returnAmount = returnAmount;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }

    public void setStartSignInTime(String startSignInTime) {
        this.startSignInTime = startSignInTime;
    }

    public void setTelFeeId(long telFeeId) {
        this.telFeeId = telFeeId;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Builds a one-line text form. String fields are wrapped in single quotes and print as
        // null when unset, and numbers print bare. For example, a fresh record shows
        // returnAmount=0 and phone='null'.
        return "TelFee{" +
                "telFeeId=" + telFeeId +
                ", userid=" + userid +
                ", returnAmount=" + returnAmount +
                ", chargeType='" + chargeType + '\'' +
                ", chargeTime='" + chargeTime + '\'' +
                ", phone='" + phone + '\'' +
                ", signInNum=" + signInNum +
                ", startSignInTime='" + startSignInTime + '\'' +
                ", endSignInTime='" + endSignInTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", getState='" + getState + '\'' +
                ", getTime='" + getTime + '\'' +
                ", handleState='" + handleState + '\'' +
                ", handleTime='" + handleTime + '\'' +
                '}';
    }
}
