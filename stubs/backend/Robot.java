/*
 * Stands in for the chat server's robot websocket ws://<host>/chatserver/robot/chat/<userid>, which
 * speaks for the virtual anchors (ids below 1000000) from the greeting script in seed.json.
 *
 * Client -> server: one JSON SocketPayload per text frame {type, anchorid, content, delay, option, recordId},
 * type init | init_default | hi | hi_simple | like | choose | keyword | ping.
 * Server -> client: one JSON object per text frame with "event":
 *   {"event":"rule","show":true,"data":<MsgRuleRecord>}   an anchor's chat line (answer = up to 3 options)
 *   {"event":"state","data":{"userid":"<anchorid>","state":"读|输|名"}}   read / typing / done (name shown again)
 *   {"event":"push","data":{"anchorid":"<id>"}}            an anchor asks for a call (only via ChatServer.pushAnchor)
 *   {"event":"pong"}
 * Frames go to every open socket of that user id. The robot's own lines are stored as messages from the
 * anchor (content = the record's JSON); the user's side is stored by the app through /api/message/add.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;

final class Robot {
    volatile Store store;
    final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
    final Map<String, Integer> steps = new HashMap<>();

    Robot(Store store) {
        this.store = store;
    }

    MockResponse upgrade(final String uid) {
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                if (!sockets.containsKey(uid)) sockets.put(uid, new CopyOnWriteArraySet<WebSocket>());
                sockets.get(uid).add(ws);
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                try {
                    handle(uid, ws, JSON.parseObject(text));
                } catch (RuntimeException e) {
                    ws.send("{\"event\":\"error\",\"msg\":\"bad frame\"}");
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                drop(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                drop(ws);
            }

            private void drop(WebSocket ws) {
                Set<WebSocket> s = sockets.get(uid);
                if (s != null) s.remove(ws);
            }
        });
    }

    void send(String uid, JSONObject frame) {
        Set<WebSocket> s = sockets.get(uid);
        if (s != null) for (WebSocket ws : s) ws.send(frame.toJSONString());
    }

    void later(long ms, Runnable r) {
        store.timer.schedule(r, Math.max(0, ms), TimeUnit.MILLISECONDS);
    }

    void handle(final String uid, WebSocket ws, JSONObject p) {
        String type = p.getString("type");
        if ("ping".equals(type)) {
            ws.send("{\"event\":\"pong\"}");
            return;
        }
        final Long anchor = p.getLong("anchorid");
        if (anchor == null || anchor >= 1000000 || !store.anchors.containsKey(anchor)) return;
        long wait = Math.min(Integer.getInteger("backend.robotMaxDelayMs", 3000), p.getIntValue("delay") * 1000L);
        final long reply = Integer.getInteger("backend.robotDelayMs", 1500);
        JSONObject robot = store.seed.getJSONObject("robot");
        String key = uid + ">" + anchor;
        synchronized (store) {
            if ("like".equals(type)) store.anchorLikes.add(uid + ">" + anchor);
            if ("hi_simple".equals(type)) {
                state(uid, anchor, "读", wait);
                return;
            }
            final String text;
            JSONArray options = new JSONArray();
            boolean last = false;
            if ("like".equals(type)) text = robot.getString("like");
            else if ("init_default".equals(type)) text = robot.getString("default");
            else if ("keyword".equals(type)) {
                String t = robot.getString("default");
                String said = p.getString("content") == null ? "" : p.getString("content");
                if (said.trim().isEmpty()) return; // a blank text gets no answer
                for (Map.Entry<String, Object> e : robot.getJSONObject("keywords").entrySet())
                    if (said.contains(e.getKey())) t = (String) e.getValue();
                text = t;
            } else {
                // init, hi, choose: the next line of the script
                JSONArray script = robot.getJSONArray("script");
                Integer step = steps.get(key);
                if ("init".equals(type) && step != null) return;
                int n = step == null ? 0 : step + 1;
                if (n >= script.size()) n = script.size() - 1;
                steps.put(key, n);
                JSONObject line = script.getJSONObject(n);
                JSONObject u = store.person(Store.id(uid));
                text = line.getString("content").replace("{name}", u == null ? "" : u.getString("nickName"));
                options = line.getJSONArray("options");
                last = n == script.size() - 1;
            }
            state(uid, anchor, "读", wait);
            state(uid, anchor, "输", wait + reply / 2);
            final JSONArray opts = options;
            final boolean isLast = last;
            later(wait + reply, new Runnable() {
                public void run() {
                    synchronized (store) {
                        say(uid, anchor, text, opts, isLast);
                    }
                    state(uid, anchor, "名", 0);
                }
            });
        }
    }

    void state(final String uid, final long anchor, final String state, long delay) {
        later(delay, new Runnable() {
            public void run() {
                JSONObject d = new JSONObject(true);
                d.put("userid", "" + anchor);
                d.put("state", state);
                send(uid, frame("state", d));
            }
        });
    }

    static JSONObject frame(String event, Object data) {
        JSONObject f = new JSONObject(true);
        f.put("event", event);
        if (event.equals("rule")) f.put("show", true);
        f.put("data", data);
        return f;
    }

    /** An anchor's line: stored as the anchor's message to the user, then sent to the user's sockets. */
    void say(String uid, long anchor, String text, JSONArray options, boolean last) {
        JSONObject r = new JSONObject(true);
        r.put("id", store.nextId());
        r.put("anchorid", anchor);
        r.put("avatar", store.photo(anchor));
        r.put("nickName", store.name(anchor));
        r.put("content", text);
        r.put("type", "word");
        r.put("delay", 0);
        r.put("pushTime", Store.clock());
        r.put("userId", Store.id(uid));
        r.put("last", last);
        if (options != null && !options.isEmpty()) {
            JSONArray answer = new JSONArray();
            for (Object o : options) {
                JSONObject a = new JSONObject(true);
                a.put("option", o);
                answer.add(a);
            }
            r.put("answer", answer);
        }
        Long user = Store.id(uid);
        if (user != null) store.addMessage(anchor, user, r.toJSONString());
        send(uid, frame("rule", r));
    }

    void push(String uid, String anchorId) {
        JSONObject d = new JSONObject(true);
        d.put("anchorid", anchorId);
        send(uid, frame("push", d));
    }
}
