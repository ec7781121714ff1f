/*
 * Answers whether an anchor id is among the pushed ids held by MyGirlPagerService, and holds a
 * shared tag string.
 */
package com.drarerix.chat.config;

import com.drarerix.chat.ui.service.MyGirlPagerService;

/** 推送主播：/api/virtual/push/anchor/ids 给出的主播 id（MyGirlPagerService.pushUserIds） */
public class PushAnchorUtil {

    /** 地址标签，非空时替换约会详情的地址 */
    public static String pushTag = "";

    public static boolean hasPushedLast(String userid) {
        return MyGirlPagerService.pushUserIds.contains(userid);
    }
}
