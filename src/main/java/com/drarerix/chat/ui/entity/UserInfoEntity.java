package com.drarerix.chat.ui.entity;

import java.util.Random;

/**
 * Extra profile lines shown for an anchor: weight in kg, hobby and job. initData picks them at
 * random; the result is kept in the "UserInfo_"+userid preference.
 */
public class UserInfoEntity {
    private static final String[] HOBBIES = {"旅游", "音乐", "电影", "美食", "健身", "阅读", "摄影", "跳舞"};
    private static final String[] JOBS = {"模特", "教师", "护士", "白领", "学生", "设计师", "舞蹈老师", "空姐"};

    private int weight;
    private String hobby;
    private String job;

    public UserInfoEntity initData() {
        Random random = new Random();
        weight = 42 + random.nextInt(14);
        hobby = HOBBIES[random.nextInt(HOBBIES.length)];
        job = JOBS[random.nextInt(JOBS.length)];
        return this;
    }

    public int getWeight() { return weight; }
    public void setWeight(int weight) { this.weight = weight; }
    public String getHobby() { return hobby; }
    public void setHobby(String hobby) { this.hobby = hobby; }
    public String getJob() { return job; }
    public void setJob(String job) { this.job = job; }
}
