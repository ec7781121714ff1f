/*
 * Keeps one OkHttp WebSocket per user id and turns calls such as sendText or sendAnswer into
 * SocketPayload frames, connecting lazily on each send. Incoming frames arrive on OkHttp's thread.
 * Rule records are saved to SpUtils and MessageListCache there, then every event is posted to the
 * main thread for the static listeners. The socket field is guarded by the instance lock and reset
 * to null on failure or close, so the next send opens a fresh one.
 */
package com.drarerix.chat.ui.weight;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.model.entity.MessageBean;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.message.MsgRuleRecord;
import com.drarerix.chat.ui.entity.message.MsgStateEntity;
import com.drarerix.chat.ui.entity.message.SocketPayload;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.MessageListCache;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 机器人聊天的 WebSocket：ws://<host>/chatserver/robot/chat/<userid>，一个用户只开一条连接，
 * 各个工厂方法拿到的是同一个客户端（地址里的主机名不同，用户 id 相同）。
 * 发出：每帧一个 SocketPayload 的 JSON。收到：{"event":"rule|state|push|pong","show":..,"data":..}。
 * 主播的话（rule）记入本地聊天记录，再在主线程交给监听。
 */
public class ChatSocket extends WebSocketListener {

    private static final String TAG = "ChatSocket";

    /** 定位与模板用的信息，由启动页和 MyDateService 写入 */
    public static String label;
    public static String location = "";
    public static String cityName;
    public static String districtName;
    public static String dayText;
    public static String locationMessage;
    public static List<String> hotelNames = new ArrayList<>();

    public interface MessageListener {
        void onMsgState(MsgStateEntity stateEntity);
    }

    public interface RuleListener {
        void onRuleRecord(boolean isShow, MsgRuleRecord ruleRecord);
    }

    /**
     * getInstance replaces this whenever the user id in the url changes.
     */
    private static ChatSocket instance;
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread
     * and may touch views.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Copy-on-write lists let the main thread iterate while other threads add or remove listeners.
     */
    private static final List<MessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private static final List<RuleListener> ruleListeners = new CopyOnWriteArrayList<>();
    /**
     * Static and single: setting a new push listener replaces the old one, and it survives
     * instance replacement.
     */
    private static HomeActivity.PushListener pushListener;

    private final String url;
    private final String userId;
    private WebSocket webSocket;

    private ChatSocket(String url) {
        this.url = url;
        // The user id is the text after the last slash, e.g. ".../robot/chat/42" gives "42".
        this.userId = url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Instances are compared by user id only. For user 42, a url with another host returns the
     * existing socket with its old url, while a url for user 43 closes the 42 socket and builds a
     * new one.
     */
    public static synchronized ChatSocket getInstance(String url) {
        String user = url.substring(url.lastIndexOf('/') + 1);
        if (instance == null || !instance.userId.equals(user)) {
            if (instance != null) instance.close();
            instance = new ChatSocket(url);
        }
        return instance;
    }

    public static ChatSocket connect(String url) {
        ChatSocket socket = getInstance(url);
        socket.connect();
        return socket;
    }

    /**
     * Does nothing while a socket exists; OkHttp opens the connection asynchronously, so this
     * returns at once.
     */
    public synchronized void connect() {
        if (webSocket == null) {
            webSocket = client.newWebSocket(new Request.Builder().url(url).build(), this);
        }
    }

    private synchronized void close() {
        if (webSocket != null) webSocket.close(1000, null);
        webSocket = null;
    }

    public void setPushListener(HomeActivity.PushListener listener) {
        pushListener = listener;
    }

    public void addMessageListener(MessageListener listener) {
        if (!messageListeners.contains(listener)) messageListeners.add(listener);
    }

    public void addRuleListener(RuleListener listener) {
        if (!ruleListeners.contains(listener)) ruleListeners.add(listener);
    }

    /**
     * Takes Object so one call removes a listener from both lists; absent entries are ignored.
     */
    public void removeListeners(Object listener) {
        messageListeners.remove(listener);
        ruleListeners.remove(listener);
    }

    // ---------- 发送 ----------

    private void send(String type, String anchorId, String content, Integer delay, String option, Long recordId) {
        SocketPayload payload = new SocketPayload();
        payload.setType(type);
        try {
            payload.setAnchorid(anchorId == null ? null : Long.valueOf(anchorId));
        } catch (NumberFormatException e) {
            return;
        }
        payload.setContent(content);
        payload.setDelay(delay);
        payload.setOption(option);
        payload.setRecordId(recordId);
        connect();
        WebSocket ws;
        synchronized (this) {
            ws = webSocket;
        }
        if (ws != null) ws.send(JSON.toJSONString(payload));
    }

    public void sendPing() {
        send(SocketPayload.TYPE_PING, null, null, null, null, null);
    }

    /** 用户输入的文字，机器人按关键字回复 */
    public void sendText(Long anchorId, String text) {
        // A null anchorId becomes the string "null", which fails to parse, so the text is not
        // sent.
        send(SocketPayload.TYPE_KEYWORD, String.valueOf(anchorId), text, null, null, null);
    }

    /** 用户选了一个选项：回复 lastRule（没有 id 时取本地保存的最后一条） */
    public void sendAnswer(String option, String friendId, MsgRuleRecord lastRule) {
        Context context = ChatApplication.getInstance();
        Long recordId = lastRule == null ? null : lastRule.getId();
        String saved = SpUtils.getString(context, friendId + "msgRuleRecord", "");
        if (recordId == null && !TextUtils.isEmpty(saved)) {
            recordId = JSON.parseObject(saved, MsgRuleRecord.class).getId();
        }
        SpUtils.putString(context, friendId + "msgRuleRecord", "");
        sendRecord(JSON.toJSONString(new MsgRuleRecord(option, "word")), friendId, true);
        send(SocketPayload.TYPE_CHOOSE, friendId, null, null, option, recordId);
    }

    /** 主播在 delay 秒后回答（问题已由用户发出） */
    public void sendAnswer(String anchorId, String text, int delay) {
        send(SocketPayload.TYPE_INIT, anchorId, text, delay, null, null);
    }

    /** 用户打了招呼，主播在 delay 秒后回招呼 */
    public void sendGreeting(String anchorId, String text, int delay) {
        send(SocketPayload.TYPE_HI, anchorId, text, delay, null, null);
    }

    /** 主播在 delay 秒后只显示已读 */
    public void markAsRead(String anchorId, int delay) {
        send(SocketPayload.TYPE_HI_SIMPLE, anchorId, null, delay, null, null);
    }

    public void sendLikeNotice(String anchorId) {
        send(SocketPayload.TYPE_LIKE, anchorId, null, null, null, null);
    }

    /** 把一条消息（MsgRuleRecord 的 JSON）记入和 targetId 的本地聊天记录；self 表示是用户自己发的 */
    public static void sendRecord(String json, String targetId, boolean self) {
        // The cache is keyed by targetId in both cases; only the sender differs, being the own
        // user id for self messages.
        String sender = self ? AppUtils.getUserId(ChatApplication.getInstance()) : targetId;
        MessageListCache.add(targetId, new MessageBean(sender, json, self, DateUtils.getNowDate()));
    }

    // ---------- 接收 ----------

    @Override
    public void onMessage(WebSocket ws, String text) {
        JSONObject frame;
        try {
            frame = JSON.parseObject(text);
        } catch (Exception e) {
            Log.d(TAG, "bad frame " + text);
            return;
        }
        String event = frame.getString("event");
        if ("rule".equals(event)) {
            final MsgRuleRecord record = frame.getObject("data", MsgRuleRecord.class);
            final boolean show = frame.getBooleanValue("show");
            // Stored before the post, so the local history and saved last record already hold it
            // when listeners run.
            keep(record);
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (RuleListener l : ruleListeners) l.onRuleRecord(show, record);
                }
            });
        } else if ("state".equals(event)) {
            final MsgStateEntity state = frame.getObject("data", MsgStateEntity.class);
            main.post(new Runnable() {
                @Override
                public void run() {
                    for (MessageListener l : messageListeners) l.onMsgState(state);
                }
            });
        } else if ("push".equals(event)) {
            final String anchorId = frame.getJSONObject("data").getString("anchorid");
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (pushListener != null) pushListener.onPush(anchorId);
                }
            });
        }
    }

    /** 主播的话记入本地，存为该主播最后一条（选项在重进聊天页时恢复）；撤回的那条标记 isBackMessage */
    private static void keep(MsgRuleRecord record) {
        Context context = ChatApplication.getInstance();
        String anchorId = String.valueOf(record.getAnchorid());
        String json = JSON.toJSONString(record);
        if ("reverse".equals(record.getType())) {
            SpUtils.putBoolean(context, record.getReverseId() + "isBackMessage", true);
        }
        SpUtils.putString(context, anchorId + "msgRuleRecord", json);
        sendRecord(json, anchorId, false);
    }

    /**
     * The field is cleared only when the failing socket is the current one, so a late callback
     * from a replaced socket cannot drop a newer connection.
     */
    @Override
    public void onFailure(WebSocket ws, Throwable t, Response response) {
        Log.d(TAG, "socket failure " + t);
        synchronized (this) {
            if (webSocket == ws) webSocket = null;
        }
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        synchronized (this) {
            if (webSocket == ws) webSocket = null;
        }
    }
}
