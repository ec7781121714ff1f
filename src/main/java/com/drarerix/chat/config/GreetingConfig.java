/*
 * Returns one fixed greeting string that never varies between calls.
 */
package com.drarerix.chat.config;

/** 默认问候语 */
public class GreetingConfig {

    public static String getGreeting() {
        return "你好，很高兴认识你";
    }
}
