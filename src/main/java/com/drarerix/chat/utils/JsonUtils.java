/*
 * Checks that text parses with fastjson as an object or an array; blank text, scalars and parse
 * errors all give false.
 */
package com.drarerix.chat.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/** 解析前的检查：字符串是否是 JSON 对象或数组 */
public class JsonUtils {

    public static boolean isJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            Object o = JSON.parse(text);
            // A bare number or quoted string parses fine but is rejected here.
            return o instanceof JSONObject || o instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
