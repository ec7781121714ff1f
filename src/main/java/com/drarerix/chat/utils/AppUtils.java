/*
 * Static helpers shared across screens, grouped by concern: window setup, the saved user id,
 * sending a chat message, ending a call, toasts and images, random picks, appointment choice lists
 * and date math. sendMessage ties several pieces together: it records the message locally through
 * MessageListCache and posts it to the server with OkHttp. Date helpers delegate to DateUtils, so
 * they accept any format parseDate understands. getNickNames and getTips return the shared arrays
 * themselves, so callers must not modify them.
 */
package com.drarerix.chat.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.MessageBean;
import com.drarerix.chat.ui.entity.message.MsgRuleRecord;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** 应用工具：窗口设置、当前用户、发消息、随机文案、日期、提示 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    /** 服务器开关 screenshot.show：为 false 时窗口禁止截屏 */
    public static boolean showScreenshot = true;
    /** 为 true 时各页窗口设 FLAG_SECURE，禁止截屏 */
    public static boolean secureWindow;

    /**
     * One shared generator for randomInt and paymentOption.
     */
    private static final Random RANDOM = new Random();

    /** 约会类型 0..9，与 MarryTypeDialogAdapter 的图标顺序一致 */
    static final String[] APPOINT_TYPES = {"看电影", "吃饭", "旅游", "聊天", "唱歌", "运动", "喝酒", "散步", "逛街", "喝咖啡"};
    /**
     * Indexed by appointment type in the same order as APPOINT_TYPES; keywordForType clamps the
     * index into range.
     */
    private static final String[] TYPE_KEYWORDS = {"电影院", "美食", "景点", "咖啡厅", "KTV", "体育馆", "酒吧", "公园", "商场", "咖啡厅"};
    private static final String[] NICK_NAMES = {"小雨", "阿杰", "晴天", "木子", "一只猫", "北辰", "安然", "橘子汽水", "南风", "小鹿", "大熊", "清欢"};
    private static final String[] TIPS = {"正在等待对方接受邀请...", "对方可能不在手机旁，请稍候", "保持网络畅通可提高接通率", "耐心等一等，马上就来"};

    // ---------- 窗口 ----------

    /** 在 setContentView 之前调用：竖屏，按服务器开关禁止截屏 */
    public static void initActivity(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // showScreenshot is read at call time, so a change only affects activities initialized
        // afterwards.
        if (!showScreenshot) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    /** 弹窗时调暗背景 */
    public static void setBackgroundAlpha(float alpha, Context context) {
        // Only an Activity has a window to dim; any other context is ignored. An alpha of 1.0
        // restores the normal window.
        if (context instanceof Activity) {
            WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
            lp.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(lp);
        }
    }

    // ---------- 当前用户 ----------

    public static String getUserId(Context context) {
        // Returns an empty string, not null, when no user id has been saved.
        return SpUtils.getString(context, "userid", "");
    }

    // ---------- 消息 ----------

    /**
     * selfId 发给 friendId 的一条文字：提交 /api/message/add（userid 为发送方），
     * 机器人主播的会话同时记入本地聊天记录。给机器人主播的内容是 {"content":..,"type":"word"}。
     */
    public static void sendMessage(Context context, String content, String friendId, String selfId, boolean self) {
        // The JSON wrapper is built once and used both for the local record and, for some ids, as
        // the server content.
        String word = JSON.toJSONString(new MsgRuleRecord(content, "word"));
        long id;
        try {
            // A non-numeric friendId falls back to 0, which sends the plain text to the server.
            id = Long.parseLong(friendId);
        } catch (NumberFormatException e) {
            id = 0;
        }
        // The local record always stores the JSON wrapper; MessageListCache itself drops ids
        // outside its range.
        MessageListCache.add(friendId, new MessageBean(selfId, word, self, DateUtils.getNowDate()));

        FormBody body = new FormBody.Builder()
                .add("userid", selfId)
                .add("friendid", friendId)
                .add("content", id > 2 && id < 1000000 ? word : content)
                .build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/message/add")
                .post(body)
                .build();
        // The call is asynchronous and fire-and-forget: failures and responses are only logged,
        // and the local record is kept either way.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread; string() reads the whole body and closes
                // it.
                Log.d(TAG, "result : " + response.body().string());
            }
        });
    }

    // ---------- 通话 ----------

    /** 自己发起的呼叫取消：经 HomeActivity 用 RTM 告诉对方"取消" */
    public static void hangUp(String friendId, String selfId, boolean notify) {
        // With notify false nothing happens; otherwise an EventBean typed 回复取消 is posted on the
        // default EventBus for a subscriber to forward.
        if (notify) {
            EventBean bean = new EventBean();
            bean.setSenderid(selfId);
            bean.setFriendid(friendId);
            bean.setType("回复取消");
            EventBus.getDefault().post(bean);
        }
    }

    /** 停止来电的震动提醒 */
    public static void stopRingtone(Context context) {
        ActivityUtils.stopVibrate(context);
    }

    public static void initAudioRoute(Activity activity) {
        // Makes the hardware volume keys adjust the call stream while this activity is in front.
        activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
    }

    // ---------- 提示、图片 ----------

    public static void showToast(Context context, String text) {
        MessageUtils.showMessage(context, text);
    }

    public static void loadImage(ImageView view, Context context, String url) {
        ImageLoader.load(context, url, view);
    }

    // ---------- 随机与文案 ----------

    /** [min, max) */
    public static int randomInt(int min, int max) {
        // Math.max guards against max <= min, where nextInt would throw; the result is then always
        // min. Example: randomInt(3, 7) returns 3 to 6.
        return min + RANDOM.nextInt(Math.max(1, max - min));
    }

    public static String[] getNickNames() {
        return NICK_NAMES;
    }

    public static String[] getPhotoUrls() {
        // Eight numbered avatar URLs, user_1 to user_8.
        String[] urls = new String[8];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = "http://cdn.example/avatar/user_" + (i + 1) + ".jpg";
        }
        return urls;
    }

    public static String[] getTips() {
        return TIPS;
    }

    // ---------- 约会 ----------

    public static List<String> getAppointTypes() {
        // A fresh mutable copy on each call, so callers can edit it without changing
        // APPOINT_TYPES.
        return new ArrayList<>(Arrays.asList(APPOINT_TYPES));
    }

    public static int getMarryTypeIndex(String label) {
        // Returns -1 for a label that is not in the list.
        return Arrays.asList(APPOINT_TYPES).indexOf(label);
    }

    /** 按约会类型搜索附近地点的关键字 */
    public static String keywordForType(int type) {
        // Clamps out-of-range types: -3 maps to index 0 and 15 to the last entry.
        return TYPE_KEYWORDS[Math.max(0, Math.min(type, TYPE_KEYWORDS.length - 1))];
    }

    public static String paymentOption() {
        // Picks one of the three payment options uniformly; the bound 3 matches the list size.
        return getPayMethodList().get(RANDOM.nextInt(3));
    }

    public static List<String> getPayMethodList() {
        return new ArrayList<>(Arrays.asList("AA制", "我买单", "你买单"));
    }

    /** 今天起七天的日期（第一项带"（今天）"）和"七天内有效" */
    public static List<String> getDateList() {
        List<String> list = new ArrayList<>();
        list.add(getToday() + " （今天）");
        for (int i = 1; i < 7; i++) {
            // Days 1 to 6 follow today, giving seven dates and then the fixed last entry, eight
            // items in all.
            list.add(DateUtils.formatDaysLater(i));
        }
        list.add("七天内有效");
        return list;
    }

    public static List<String> getTimeList() {
        return new ArrayList<>(Arrays.asList("时间随意", "上午", "中午", "下午", "晚上"));
    }

    // ---------- 日期 ----------

    /** "MM月dd日" */
    public static String getToday() {
        return DateUtils.formatDaysLater(0);
    }

    public static String getCurrentTime() {
        return DateUtils.getNowDate();
    }

    /** 1：first 晚于 second；-1：早于；0：相同或无法解析 */
    public static int compareDate(String first, String second) {
        Date a = DateUtils.parseDate(first), b = DateUtils.parseDate(second);
        // signum turns any positive or negative compareTo result into exactly 1 or -1.
        return a == null || b == null ? 0 : Integer.signum(a.compareTo(b));
    }

    public static long daysBetween(String start, String end) {
        Date a = DateUtils.parseDate(start), b = DateUtils.parseDate(end);
        // Whole days from start to end, truncated toward zero and negative when end is earlier.
        // Example: 36 hours apart gives 1.
        return a == null || b == null ? 0 : (b.getTime() - a.getTime()) / (24 * 3600000L);
    }
}
