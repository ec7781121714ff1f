/*
 * Holds one user profile as a plain bean: a long id, nine strings such as photo, name, address,
 * phone, label, imei and two times, eight ints including age, height, vip, coin, sex and three
 * counters, and the boolean firstLogin. Each field has one getter and one setter that store or
 * return the value with no checks. toString prints every field except firstLogin.
 */
package com.drarerix.chat.model.entity;

public class UserBean {

    /**
     * An unset userid is 0 and unset strings are null. The setters store whatever they are given,
     * including negative values for the int fields.
     */
    private long userid;
    private String photo;
    private String nickName;
    private int age;
    private String address;
    private String phone;
    private String emotionState;
    private String label;
    private int height;
    /**
     * vip and sex are raw ints with no range check, and no particular value is given a meaning
     * here, so every reader and writer must use the same codes.
     */
    private int vip;
    private int coin;
    private int sex;
    private int concerns;
    private int fans;
    private int beliked;
    private String imei;
    private String createTime;
    private String lastTime;
    /**
     * Because firstLogin is a boolean, its getter is isFirstLogin rather than getFirstLogin, the
     * form bean tools expect for boolean properties.
     */
    private boolean firstLogin;

    public String getAddress() {
        return address;
    }

    public int getAge() {
        return age;
    }

    public int getBeliked() {
        return beliked;
    }

    public int getCoin() {
        return coin;
    }

    public int getConcerns() {
        return concerns;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEmotionState() {
        return emotionState;
    }

    public int getFans() {
        return fans;
    }

    public int getHeight() {
        return height;
    }

    public String getImei() {
        return imei;
    }

    public String getLabel() {
        return label;
    }

    public String getLastTime() {
        return lastTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoto() {
        return photo;
    }

    public int getSex() {
        return sex;
    }

    public long getUserid() {
        return userid;
    }

    public int getVip() {
        return vip;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setBeliked(int beliked) {
        this.beliked = beliked;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setConcerns(int concerns) {
        this.concerns = concerns;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEmotionState(String emotionState) {
        this.emotionState = emotionState;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public void setFirstLogin(boolean firstLogin) {
        this.firstLogin = firstLogin;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Strings print in single quotes and as null when unset, and numbers print bare.
        // firstLogin is not in this text, so two beans that differ only in that flag print the
        // same. A new field appears here only if it is added by hand.
        return "UserBean{" +
                "userid=" + userid +
                ", photo='" + photo + '\'' +
                ", nickName='" + nickName + '\'' +
                ", age=" + age +
                ", address='" + address + '\'' +
                ", phone='" + phone + '\'' +
                ", emotionState='" + emotionState + '\'' +
                ", label='" + label + '\'' +
                ", height=" + height +
                ", vip=" + vip +
                ", coin=" + coin +
                ", sex=" + sex +
                ", concerns=" + concerns +
                ", fans=" + fans +
                ", beliked=" + beliked +
                ", imei='" + imei + '\'' +
                ", createTime='" + createTime + '\'' +
                ", lastTime='" + lastTime + '\'' +
                '}';
    }
}
