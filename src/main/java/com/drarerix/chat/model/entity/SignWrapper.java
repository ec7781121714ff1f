/*
 * Carries sign-in data as a plain bean: a list of day numbers and four int counters, each with one
 * getter and one setter, and no checks or derived values.
 */
package com.drarerix.chat.model.entity;

import java.util.List;

public class SignWrapper {
    private List<Integer> signDays;
    private int maxDate;
    private int signNumAmount;
    private int signInCurMonth;
    private int curDay;

    public int getCurDay() {
        return curDay;
    }

    public int getMaxDate() {
        return maxDate;
    }

    /**
     * Returns the stored list itself, so a caller that changes it changes this object too; the
     * list is null until setSignDays is called.
     */
    public List<Integer> getSignDays() {
        return signDays;
    }

    public int getSignInCurMonth() {
        return signInCurMonth;
    }

    public int getSignNumAmount() {
        return signNumAmount;
    }

    public void setCurDay(int curDay) {
        this.curDay = curDay;
    }

    public void setMaxDate(int maxDate) {
        this.maxDate = maxDate;
    }

    public void setSignDays(List<Integer> signDays) {
        this.signDays = signDays;
    }

    public void setSignInCurMonth(int signInCurMonth) {
        this.signInCurMonth = signInCurMonth;
    }

    public void setSignNumAmount(int signNumAmount) {
        this.signNumAmount = signNumAmount;
    }
}
