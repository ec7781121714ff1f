/*
 * Supplies fixed chat texts. buildOpener stores one generated line that pickRandomGreeting then
 * adds to its random pool.
 */
package com.drarerix.chat.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/** 打招呼、邀约等固定文案 */
public class ChatTemplates {

    private static final List<String> greetings = new ArrayList<>(Arrays.asList(
            "你好呀，可以认识一下吗？",
            "嗨，看了你的资料，感觉很有缘",
            "在吗？想和你交个朋友",
            "你好，今天过得怎么样？",
            "哈喽，有空一起聊聊天吗"));
    private static String opener;
    private static final Random random = new Random();

    public static String pickRandomGreeting() {
        List<String> pool = new ArrayList<>(greetings);
        if (opener != null) pool.add(opener);
        // The pool is rebuilt on every call. Before any buildOpener, each of the five greetings
        // has a 1/5 chance; afterwards, each of the six candidates has a 1/6 chance.
        return pool.get(random.nextInt(pool.size()));
    }

    /** 按年龄、城市和时段生成一句开场白，加入打招呼的候选 */
    public static void buildOpener(int age, String city, String dayPeriod) {
        // Each call replaces the previous opener. A null or empty city drops the "也在" clause, so
        // age 25, city "" and period "晚上" give "晚上好，我25岁，想认识一下你".
        opener = dayPeriod + "好，我" + age + "岁" + (city == null || city.isEmpty() ? "" : "，也在" + city) + "，想认识一下你";
    }

    public static String getInviteText() {
        return "你好，我想应约，方便聊聊吗？";
    }

    public static String getVipText() {
        return "开通会员即可无限畅聊，还能查看谁看过你、解锁更多功能哦";
    }
}
