/*
 * Process-wide static state that any screen reads and writes directly, with no locking. The static
 * block fills the date templates and the place photo list once, when the class loads. refresh
 * shuffles that list in place, and getPlacePhotos hands out copies, so callers see the current
 * order but cannot change it. Anchor lookups go through getGirl over girlList. getAnchorState
 * prefers a per-anchor value saved in SpUtils before falling back to the anchor's own onlineState.
 */
package com.drarerix.chat.config;

import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.model.entity.PushBean;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 全局状态：渠道、设备号、通话与聊天页状态、主播在线状态、约会文案 */
public class AppConfig {

    public static final String CHANNEL = "official";
    /**
     * Starts equal to CHANNEL but, unlike the constant, can be reassigned at runtime.
     */
    public static String channel = CHANNEL;
    /** 设备号，ChatApplication 启动时写入 ANDROID_ID */
    public static String imei = "";

    /** 当前通话的对方 id，呼入呼出都写这里；收到的 接收/拒绝/挂断/取消/忙碌 只认这个 id */
    public static String callPeerId = "";
    public static boolean isInCall;
    public static boolean isInChatPage;
    public static boolean startPromptDisabled;

    /** 通话参数，各处只写 duration */
    public static Map<String, Object> params = new HashMap<>();

    /** 推送计划（秒 → 推送）；服务器不提供，保持为空 */
    public static Map<Integer, PushBean> pushMap = new HashMap<>();

    public static List<GirlBean> girlList = new ArrayList<>();

    /** 约会内容模板，键为约会类型 "0".."9" */
    public static Map<String, List<String>> contentTemplates = new HashMap<>();

    private static final List<String> placePhotos = new ArrayList<>();

    static {
        String[][] texts = {
                {"最近有什么好看的电影吗？想找个人一起去看", "周末想去看场电影，有人一起吗"},
                {"想找个人一起吃顿好吃的", "发现一家不错的餐厅，一起去尝尝吧"},
                {"想出去走走，找个旅伴", "周边短途游，有兴趣的一起"},
                {"无聊的时候想找个人聊聊天", "想认识新朋友，随便聊聊"},
                {"好久没唱歌了，一起去K歌吧", "麦霸求搭档"},
                {"一起去运动吧，打球跑步都可以", "想找个健身搭子"},
                {"下班想喝一杯，有人一起吗", "找个小酒馆坐坐"},
                {"晚上想出去散散步", "天气不错，一起去公园走走"},
                {"周末想去逛街，缺个参谋", "一起逛商场吧"},
                {"找个安静的咖啡馆坐坐", "请你喝杯咖啡吧"}};
        for (int i = 0; i < texts.length; i++) {
            // Keys are the decimal index as text, so row 3 is stored under "3". Arrays.asList
            // gives fixed-size lists that reject add and remove.
            contentTemplates.put("" + i, Arrays.asList(texts[i]));
        }
        for (int i = 1; i <= 50; i++) {
            placePhotos.add("http://cdn.example/place/place_" + i + ".jpg");
        }
    }

    public static void setGirlList(List<GirlBean> list) {
        // Copies the given list, so later changes to the caller's list do not reach girlList. A
        // null argument becomes an empty list.
        girlList = list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static GirlBean getGirl(long userid) {
        for (GirlBean girl : girlList) {
            // If two entries share an id, the first one wins. No match returns null.
            if (girl.getUserid() == userid) return girl;
        }
        return null;
    }

    /** 虚拟主播的在线状态（在线、上线、离线、下线…），未知为 null */
    public static String getAnchorState(long userid) {
        String state = SpUtils.getString(ChatApplication.getInstance(), "onLineState" + userid, "");
        // A saved non-empty value overrides the girl list. The stored default "" means nothing was
        // saved for that id.
        if (!state.isEmpty()) return state;
        GirlBean girl = getGirl(userid);
        return girl == null ? null : girl.getOnlineState();
    }

    /** 同上，未知为 "" */
    public static String getUserStatus(long userid) {
        String state = getAnchorState(userid);
        return state == null ? "" : state;
    }

    /** 地点图片，至少 50 张 */
    public static List<String> getPlacePhotos() {
        return new ArrayList<>(placePhotos);
    }

    public static void refresh() {
        Collections.shuffle(placePhotos);
    }
}
