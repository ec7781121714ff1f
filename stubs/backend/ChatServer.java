/*
 * Stands in for the app's real backend, which can't be had: the chat server's HTTP API under
 * /chatserver/api/..., its robot websocket, the Agora RTM relay (/rtm/*, used by the RTM stand-in),
 * the static pages on app.example, the images on cdn.example, the payment page, and the place
 * search and static map of apis.map.qq.com (plus /places/search for the AMap stand-in).
 *
 * Every placeholder host resolves to 127.0.0.1 (-Djdk.net.hosts.file=stubs/hosts); requests are
 * answered by path whatever the host, with repeated '/' collapsed. Plain HTTP listens on
 * backend.port (80), HTTPS on backend.httpsPort (443) with the certificate in stubs/backend.jks.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BiFunction;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ServerSocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class ChatServer {
    /** Shared through System properties so that every class loader of the JVM (one per test sandbox) reaches one server. */
    private static final String HANDLE = "backend.ChatServer.handle";
    private static ChatServer instance;
    /** MockWebServer logs every request at INFO; held here so the level sticks. */
    private static final Logger LOG = Logger.getLogger(MockWebServer.class.getName());

    private volatile Store store;
    private final Robot robot;
    private final List<JSONObject> places;
    private final MockWebServer http = new MockWebServer(), https = new MockWebServer();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Map<Integer, byte[]> pngs = new ConcurrentHashMap<>();
    /** How long every answer waits before it is sent (a slow network), in ms; 0 after a reset. */
    private volatile long answerDelay;
    /** The server paths (/chatserver/...) asked over plain http since the last reset. */
    private final List<String> cleartext = Collections.synchronizedList(new ArrayList<String>());

    private ChatServer(Store store, List<JSONObject> places) {
        this.store = store;
        this.robot = new Robot(store);
        this.places = places;
    }

    private ChatServer() {
        this(null, null);
    }

    /** Starts both listeners and loads the seed, once per JVM; later calls return the running server. */
    @SuppressWarnings("unchecked")
    public static synchronized ChatServer start() {
        if (instance != null) return instance;
        synchronized (System.getProperties()) {
            if (System.getProperties().get(HANDLE) != null) return instance = new ChatServer();
            try {
                JSONObject seed = JSON.parseObject(read("seed.json"));
                List<JSONObject> places = Store.list(JSON.parseObject(read("places.json")), "places");
                final ChatServer s = new ChatServer(new Store(seed), places);
                s.listen();
                System.getProperties().put(HANDLE, new BiFunction<String, String, String>() {
                    public String apply(String op, String arg) {
                        return s.op(op, arg);
                    }
                });
                return instance = s;
            } catch (IOException e) {
                throw new IllegalStateException("backend replacement failed to start", e);
            }
        }
    }

    /** Test hook: the only way an order becomes paid; raises coins or VIP per the order's pack. */
    public static void markPaid(String orderId) {
        if (!"true".equals(call("markPaid", orderId))) throw new IllegalArgumentException("no unpaid order " + orderId);
    }

    /** Test accessor: the id of the user's latest order, or null. */
    public static String lastOrderId(String userid) {
        return call("lastOrderId", userid);
    }

    /** Test accessor: the user's UserBean as the server would send it (JSON text), or null. */
    public static String user(String userid) {
        return call("user", userid);
    }

    /** Test hook: the store goes back to the seed data, so that each test starts from the same server. */
    public static void reset() {
        call("reset", "");
    }

    /** Test hook: every answer waits ms before it is sent, as on a slow network (0: at once). */
    public static void answerAfter(long ms) {
        call("answerAfter", "" + ms);
    }

    /** Test accessor: the server paths asked over plain http since the reset (a list's text; "[]" when none). */
    public static String cleartext() {
        return call("cleartext", "");
    }

    /** Test accessor: the reports users sent (JSON array: userid, other, content, pictures). */
    public static String reports() {
        return call("reports", "");
    }

    /** Test hook: the robot socket asks the user's client for a call from this anchor ("push" frame). */
    public static void pushAnchor(String userid, String anchorId) {
        call("push", userid + "," + anchorId);
    }

    /** Test hook: sets one of the switches /api/sys/setting/list serves (e.g. analog.phone on or off). */
    public static void setting(String key, String value) {
        call("setting", key + "=" + value);
    }

    @SuppressWarnings("unchecked")
    private static String call(String op, String arg) {
        start();
        return ((BiFunction<String, String, String>) System.getProperties().get(HANDLE)).apply(op, arg);
    }

    private String op(String op, String arg) {
        if (op.equals("reset")) {
            try {
                store.timer.shutdownNow();
                store = robot.store = new Store(JSON.parseObject(read("seed.json")));
                robot.steps.clear();
                cleartext.clear();
                answerDelay = 0;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return "true";
        }
        if (op.equals("cleartext")) return cleartext.toString();
        if (op.equals("answerAfter")) {
            answerDelay = Long.parseLong(arg);
            return null;
        }
        synchronized (store) {
            if (op.equals("markPaid")) return "" + store.markPaid(arg);
            if (op.equals("setting")) {
                store.seed.getJSONObject("settings").put(arg.split("=")[0], arg.split("=")[1]);
                return null;
            }
            if (op.equals("user")) {
                JSONObject u = store.person(Store.id(arg));
                return u == null ? null : store.userBean(u).toJSONString();
            }
            if (op.equals("reports")) {
                JSONArray r = new JSONArray();
                for (JSONObject e : store.log) if ("report".equals(e.getString("kind"))) r.add(e);
                return r.toJSONString();
            }
            if (op.equals("lastOrderId")) {
                String last = null;
                for (JSONObject o : store.orders.values()) if (o.getString("userid").equals(arg)) last = o.getString("orderId");
                return last;
            }
        }
        String[] a = arg.split(",");
        robot.push(a[0], a[1]);
        return null;
    }

    private static String read(String name) throws IOException {
        InputStream in = ChatServer.class.getResourceAsStream("/backend/" + name);
        if (in == null) in = new FileInputStream(new File(System.getProperty("backend.dir", "stubs/backend"), name));
        try {
            Buffer b = new Buffer();
            b.readFrom(in);
            return b.readUtf8();
        } finally {
            in.close();
        }
    }

    /** Sockets that send each write at once: a TLS answer's header and body records otherwise wait on the peer's delayed ACK. */
    private static final ServerSocketFactory NO_DELAY = new ServerSocketFactory() {
        @Override
        public ServerSocket createServerSocket() throws IOException {
            return new ServerSocket() {
                @Override
                public Socket accept() throws IOException {
                    Socket socket = super.accept();
                    socket.setTcpNoDelay(true);
                    return socket;
                }
            };
        }

        @Override
        public ServerSocket createServerSocket(int port) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog) throws IOException {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerSocket createServerSocket(int port, int backlog, InetAddress address) throws IOException {
            throw new UnsupportedOperationException();
        }
    };

    private void listen() throws IOException {
        LOG.setLevel(Level.WARNING);
        InetAddress loopback = InetAddress.getByAddress(new byte[]{127, 0, 0, 1});
        for (MockWebServer s : Arrays.asList(http, https)) {
            final MockWebServer srv = s;
            srv.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
            srv.setServerSocketFactory(NO_DELAY);
            srv.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                    srv.takeRequest(0, TimeUnit.NANOSECONDS); // keep no history
                    if (srv == http && request.getPath() != null && request.getPath().startsWith("/chatserver")) cleartext.add(request.getPath());
                    try {
                        return handle(request).setHeadersDelay(answerDelay, TimeUnit.MILLISECONDS);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        return json(500, Store.fail("服务器错误: " + e));
                    }
                }
            });
        }
        try {
            String path = System.getProperty("backend.keystore", System.getProperty("javax.net.ssl.trustStore", "stubs/backend.jks"));
            char[] pass = System.getProperty("backend.keystorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = new FileInputStream(path);
            try {
                ks.load(in, pass);
            } finally {
                in.close();
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            // TLS 1.2: in a TLS 1.3 handshake the client's request waits on the ACK of its Finished (Nagle), 40 ms a call
            SSLContext ssl = SSLContext.getInstance("TLSv1.2");
            ssl.init(kmf.getKeyManagers(), null, null);
            https.useHttps(ssl.getSocketFactory(), false);
        } catch (Exception e) {
            throw new IOException("cannot load the backend certificate", e);
        }
        http.start(loopback, Integer.getInteger("backend.port", 80));
        https.start(loopback, Integer.getInteger("backend.httpsPort", 443));
    }

    // ---------- request handling ----------

    private MockResponse handle(RecordedRequest r) {
        String raw = r.getPath() == null ? "/" : r.getPath();
        if (raw.startsWith("http://") || raw.startsWith("https://")) raw = raw.replaceFirst("^https?://[^/]*", "");
        String query = "";
        int q = raw.indexOf('?');
        if (q >= 0) {
            query = raw.substring(q + 1);
            raw = raw.substring(0, q);
        }
        String path = raw.replaceAll("/+", "/");
        if (path.startsWith("/chatserver/")) path = path.substring("/chatserver".length());
        Map<String, String> p = new HashMap<>();
        Map<String, byte[]> files = new HashMap<>();
        form(query, p);
        String type = r.getHeader("Content-Type") == null ? "" : r.getHeader("Content-Type");
        byte[] body = r.getBody().readByteArray();
        if (type.startsWith("application/x-www-form-urlencoded")) form(new String(body, StandardCharsets.UTF_8), p);
        else if (type.startsWith("multipart/")) multipart(body, type, p, files);

        if (path.startsWith("/robot/chat/")) {
            if (!"websocket".equalsIgnoreCase(r.getHeader("Upgrade"))) return json(400, Store.fail("websocket only"));
            return robot.upgrade(path.substring("/robot/chat/".length()));
        }
        // A /ws/staticmap/ request never gets a drawn map, unlike the Tencent static map service.
        // It falls to image(), which answers with a flat 96 by 96 PNG whose colour comes from the
        // path alone. The query (centre, zoom, size, markers) was cut off above, so every request
        // to the same static-map path gets the same colour, whatever position or size it asks for.
        if (path.matches("(?i).*\\.(png|jpe?g|gif|webp|bmp)$") || path.startsWith("/ws/staticmap/")) return image(path);
        if (path.matches("(?i).*\\.(mp4|mp3|amr|aac)$")) {
            byte[] f = uploads.get(path);
            return new MockResponse().setHeader("Content-Type", path.endsWith("mp4") ? "video/mp4" : "audio/mpeg").setBody(new Buffer().write(f == null ? new byte[0] : f));
        }
        if (path.endsWith(".html")) return page(path, p);
        if (path.equals("/places/search")) return json(200, placeSearch(p.get("keywords"), p.get("lat"), p.get("lng"), -1, false));
        // Unlike the Tencent place search, which refuses a request without a valid key, this
        // handler never reads the key, so any request gets status 0. Results come only from the
        // local places file, matched by keyword substring, ordered by distance and paged by
        // page_index and page_size.
        if (path.startsWith("/ws/place/v1/search")) return json(200, tencentSearch(p));
        if (path.startsWith("/api/image/upload") || path.startsWith("/api/album/upload")) return upload(path, p, files);
        if (path.equals("/api/report/add")) return report(p, files);
        synchronized (store) {
            Object res = api(path, p);
            if (res == null) return json(404, Store.fail("接口不存在: " + path));
            if (res instanceof MockResponse) return (MockResponse) res;
            return json(200, res);
        }
    }

    private Object api(String path, Map<String, String> p) {
        Store s = store;
        switch (path) {
            // RTM relay for the io.agora.rtm stand-in
            case "/rtm/login":
                s.rtmOnline.add(p.get("uid") == null ? "" : p.get("uid").trim());
                return Store.ok(null);
            case "/rtm/logout":
                s.rtmOnline.remove(p.get("uid") == null ? "" : p.get("uid").trim());
                return Store.ok(null);
            case "/rtm/send":
                if (p.get("from") == null || p.get("to") == null || p.get("text") == null) return Store.fail("参数错误");
                return s.rtmSend(p.get("from").trim(), p.get("to").trim(), p.get("text"));
            case "/rtm/poll":
                return Store.ok(s.poll(p.get("uid") == null ? "" : p.get("uid").trim()));
            // start-up and account
            case "/api/sys/setting/list": return s.settings();
            case "/api/user/login": return s.login(p.get("userid"));
            case "/api/user/register": return s.register(p);
            case "/api/device/active": s.entry("device", null, null).put("imei", p.get("imei")); return Store.ok(null);
            case "/api/user/info": return s.user(p);
            case "/api/user/heart":
                if (Store.id(p.get("userid")) != null) s.heart.put(Store.id(p.get("userid")), Store.clock());
                return Store.ok(null);
            case "/api/user/location/save":
                if (s.person(Store.id(p.get("userid"))) == null) return Store.fail("用户不存在");
                s.person(Store.id(p.get("userid"))).put("lat", p.get("lat"));
                s.person(Store.id(p.get("userid"))).put("lng", p.get("lng"));
                return Store.ok(null);
            case "/api/user/address/update": return s.update(p, "address", "address", false);
            case "/api/user/photo/update": return s.update(p, "photo", "photo", false);
            case "/api/user/name/update": return s.update(p, "name", "nickName", false);
            case "/api/user/height/update": return s.update(p, "height", "height", true);
            case "/api/user/emotion/state/update": return s.update(p, "emotionState", "emotionState", false);
            case "/api/user/label/update": return s.update(p, "label", "label", false);
            case "/api/photo/list": {
                List<JSONObject> l = s.album.get(Store.id(p.get("userid")));
                return Store.ok(l == null ? new JSONArray() : l);
            }
            case "/api/photo/delete": {
                List<JSONObject> l = s.album.get(Store.id(p.get("userid")));
                if (l != null) {
                    for (java.util.Iterator<JSONObject> i = l.iterator(); i.hasNext(); ) {
                        if (i.next().getString("photoUrl").equals(p.get("photoUrl"))) i.remove();
                    }
                }
                return Store.ok(null);
            }
            case "/api/fee/sign": return s.sign(p);
            case "/api/sign/list": return s.signList(p);
            case "/api/telfee/info": return s.telFeeInfo(p);
            case "/api/telfee/obtain": return s.telFeeObtain(p);
            case "/api/attention/add": return s.follow(p, true);
            case "/api/attention/cancel": return s.follow(p, false);
            case "/api/attention/list": return s.people(p, "attention");
            case "/api/fans/list": return s.people(p, "fans");
            case "/api/beliked/list": return s.people(p, "beliked");
            case "/api/lookme/list": return s.people(p, "lookme");
            case "/api/user/appointment/notice": return s.notice(p, "appNotice");
            case "/api/user/dynamic/notice": return s.notice(p, "dynNotice");
            // anchors
            case "/api/voice/anchor/list": return s.anchorList(p, null);
            case "/api/anchor/list/by/type": return s.anchorList(p, p.get("type") == null ? "" : p.get("type"));
            case "/api/anchor/video/list": return s.anchorList(p, "video");
            case "/api/all/video/list": return s.videos(false);
            case "/api/video/select/list": return s.videos(true);
            case "/api/anchor/detail": return s.anchorDetail(p);
            case "/api/appointment/list/anchor": {
                Long a = Store.id(p.get("anchorid"));
                return s.dateList(new HashMap<String, String>(), a == null ? -1L : a, false);
            }
            case "/api/anchor/dynamic/info/list": {
                Long a = Store.id(p.get("anchorId"));
                return s.dynamicList(p, a == null ? -1L : a);
            }
            case "/api/voice/real/anchor": return Store.ok(null); // no virtual anchor maps to a real one
            case "/api/anchor/online/state": return s.onlineStateReply(p);
            case "/api/anchor/rtm/state": {
                JSONObject r = Store.ok(null);
                r.put("rtmState", s.rtmState(p.get("userid") == null ? "" : p.get("userid").trim()));
                return r;
            }
            case "/api/msg/push": return s.msgPush(p);
            case "/api/anchor/push/info": return s.pushInfo(p);
            case "/api/virtual/push/anchor/ids": return s.pushIds();
            case "/api/anchor/fetch/get": return s.fetchAnchor(false);
            case "/api/anchor/fetch/chat": return s.fetchAnchor(true);
            // messages
            case "/api/message/list": return s.messageList(p);
            case "/api/message/add": return s.messageAdd(p);
            case "/api/message/record/list": return s.recordList(p);
            case "/api/message/record/update": return s.recordRead(p);
            case "/api/message/record/delete": return s.recordDelete(p);
            case "/api/kefu/get": return s.kefuGet(p);
            case "/api/kefu/send": return s.kefuSend(p);
            // coins
            case "/api/user/consume/record/insert":
                return s.spend(Store.id(p.get("userid")), Store.num(p.get("consumeAmount"), 0), p.get("consumeType"), null);
            case "/api/anchor/gift/insert": return s.giftRecord(p);
            case "/api/anchor/call/record/tmp/insert": return s.callMinute(p);
            case "/api/anchor/call/record/insert": return s.callRecord(p);
            case "/api/chat/beg/add": return s.begAdd(p);
            case "/api/chat/beg/delete": s.begs.remove(Store.id(p.get("userid"))); return Store.ok(null);
            // posts
            case "/api/dynamic/list": return s.dynamicList(p, null);
            case "/api/topic/list": return s.topics();
            case "/api/dynamic/like/ok": return s.like(p);
            case "/api/user/dynamic/info/insert": return s.dynamicInsert(p);
            case "/api/user/dynamic/release": return s.firstReward(p, true);
            case "/api/user/dynamic/info/list": return s.myDynamics(p);
            // dates and places
            case "/api/appointment/list": return s.dateList(p, null, true);
            case "/api/user/appointment/insert": return s.dateInsert(p);
            case "/api/user/appointment/release": return s.firstReward(p, false);
            case "/api/user/appointment/list/user": return s.myDates(p);
            case "/api/serial/list": return Store.ok(s.seed.getJSONArray("serials"));
            case "/api/item/list": return s.items(p);
            case "/api/item/detail": return s.itemDetail(p);
            case "/api/rank/list": return s.rank();
            // payments: orders stay unpaid until a test calls markPaid
            case "/api/huifu/ali/order/info": {
                JSONObject o = s.order(p);
                return o != null ? o : new MockResponse().setHeader("Content-Type", "text/plain;charset=UTF-8").setBody("商品不存在");
            }
            case "/api/wx/pay/query": return s.payQuery(p);
            default: return null;
        }
    }

    /** A report on a user, kept with the pictures that came with it (served like uploads). */
    private MockResponse report(Map<String, String> p, Map<String, byte[]> files) {
        synchronized (store) {
            JSONObject e = store.entry("report", Store.id(p.get("userid")), Store.id(p.get("friendid")));
            e.put("content", p.get("content"));
            JSONArray pictures = new JSONArray();
            for (byte[] f : files.values()) {
                String key = "/upload/" + store.nextId() + ".jpg";
                uploads.put(key, f);
                pictures.add("http://cdn.example" + key);
            }
            e.put("pictures", pictures);
        }
        return json(200, Store.ok(null));
    }

    private MockResponse upload(String path, Map<String, String> p, Map<String, byte[]> files) {
        byte[] f = files.get("file");
        if (f == null) return json(200, Store.fail("没有文件"));
        String name = p.get("file.filename") == null ? "" : p.get("file.filename");
        String ext = name.matches(".*\\.[A-Za-z0-9]{1,4}") ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
        String key;
        synchronized (store) {
            key = "/upload/" + store.nextId() + ext;
        }
        uploads.put(key, f);
        String url = "http://cdn.example" + key;
        JSONObject r = Store.ok(url);
        r.put("url", url);
        if (path.startsWith("/api/album/upload")) {
            synchronized (store) {
                Long uid = Store.id(p.get("userid"));
                if (store.person(uid) == null) return json(200, Store.fail("用户不存在"));
                if (!store.album.containsKey(uid)) store.album.put(uid, new ArrayList<JSONObject>());
                JSONObject a = new JSONObject(true);
                a.put("photoid", store.nextId());
                a.put("userid", uid);
                a.put("photoUrl", url);
                a.put("isDynamic", p.get("isDynamic") == null ? "N" : p.get("isDynamic"));
                a.put("submitTime", Store.now());
                store.album.get(uid).add(a);
            }
        }
        return json(200, r);
    }

    // ---------- places ----------

    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
    }

    /** Places matching any keyword (split on '|', ',' or blanks), nearest first; within radius metres when radius > 0. */
    private JSONArray placeSearch(String keywords, String lat, String lng, double radius, boolean tencent) {
        final double la = parse(lat), ln = parse(lng);
        List<JSONObject> hits = new ArrayList<>();
        String[] keys = keywords == null ? new String[0] : keywords.trim().split("[|,\\s]+");
        for (JSONObject pl : places) {
            String text = pl.getString("title") + pl.getString("type") + pl.getString("address") + pl.getString("businessArea") + pl.getString("district");
            boolean match = keys.length == 0 || (keys.length == 1 && keys[0].isEmpty());
            for (String k : keys) match |= !k.isEmpty() && text.contains(k);
            if (!match) continue;
            JSONObject o = new JSONObject(true);
            double d = Double.isNaN(la) || Double.isNaN(ln) ? 0 : metres(la, ln, pl.getDoubleValue("lat"), pl.getDoubleValue("lng"));
            if (tencent) {
                // The id is the absolute hash code of the title, not an id issued by the map
                // service, so two places with the same title get the same id.
                o.put("id", "" + Math.abs(pl.getString("title").hashCode()));
                o.put("title", pl.getString("title"));
                o.put("address", pl.getString("city") + pl.getString("district") + pl.getString("address"));
                o.put("category", pl.getString("type").split(" ")[0]);
                JSONObject loc = new JSONObject(true);
                loc.put("lat", pl.getDoubleValue("lat"));
                loc.put("lng", pl.getDoubleValue("lng"));
                o.put("location", loc);
                o.put("_distance", Math.round(d * 10) / 10.0);
                JSONObject ad = new JSONObject(true);
                ad.put("province", pl.getString("province"));
                ad.put("city", pl.getString("city"));
                ad.put("district", pl.getString("district"));
                o.put("ad_info", ad);
            } else {
                for (String k : new String[]{"title", "address", "province", "city", "district", "businessArea", "lat", "lng"}) o.put(k, pl.get(k));
                o.put("distance", Math.round(d));
            }
            o.put("_d", d);
            hits.add(o);
        }
        Collections.sort(hits, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return Double.compare(x.getDoubleValue("_d"), y.getDoubleValue("_d"));
            }
        });
        JSONArray out = new JSONArray();
        for (JSONObject o : hits) if (radius <= 0 || o.getDoubleValue("_d") <= radius) out.add(o);
        if (out.isEmpty() && radius > 0) out.addAll(hits); // a test position far from the places file still gets the nearest ones
        for (Object o : out) ((JSONObject) o).remove("_d");
        return out;
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private JSONObject tencentSearch(Map<String, String> p) {
        String lat = null, lng = null;
        double radius = 1000;
        // Only the nearby(lat,lng[,radius]) form of boundary is read, while the real service also
        // accepts other forms such as region(...). With any other boundary, lat and lng stay null
        // and parse() turns them into NaN, so every distance is 0. The radius stays 1000, so all
        // keyword matches come back with no limit to an area.
        Matcher m = Pattern.compile("nearby\\(([-\\d.]+),([-\\d.]+)(?:,(\\d+))?").matcher(p.get("boundary") == null ? "" : p.get("boundary"));
        if (m.find()) {
            lat = m.group(1);
            lng = m.group(2);
            if (m.group(3) != null) radius = Double.parseDouble(m.group(3));
        }
        JSONArray all = placeSearch(p.get("keyword"), lat, lng, radius, true);
        int size = Math.max(1, Store.num(p.get("page_size"), 10)), index = Math.max(1, Store.num(p.get("page_index"), 1));
        JSONArray data = new JSONArray();
        for (int i = (index - 1) * size; i < Math.min(all.size(), index * size); i++) data.add(all.get(i));
        JSONObject r = new JSONObject(true);
        r.put("status", 0);
        r.put("message", "query ok");
        r.put("count", all.size());
        r.put("data", data);
        return r;
    }

    // ---------- static content ----------

    private MockResponse page(String path, Map<String, String> p) {
        String title, body;
        if (path.endsWith("/user/useragreement.html")) {
            title = "甜蜜陪伴用户协议";
            body = "<p>欢迎使用甜蜜陪伴。注册或使用本软件即表示您同意本协议。</p>"
                    + "<p>一、您应当使用真实信息注册，妥善保管账号，不得转让或出借账号。</p>"
                    + "<p>二、您不得发布违法、色情、暴力、骚扰或侵犯他人权益的内容，违者将被封禁账号。</p>"
                    + "<p>三、金币和会员为虚拟服务，购买后仅限本账号在本软件内使用。</p>"
                    + "<p>四、如对本协议有疑问，请通过“我的-联系客服”与我们联系。</p>";
        } else if (path.endsWith("/user/privacy.html")) {
            title = "甜蜜陪伴隐私政策";
            body = "<p>甜蜜陪伴重视您的隐私。本政策说明我们如何收集和使用您的信息。</p>"
                    + "<p>一、我们收集您提供的昵称、头像、年龄等资料，以及为推荐附近的人所需的位置信息。</p>"
                    + "<p>二、相机、麦克风和存储权限仅用于拍照、语音视频聊天和上传图片。</p>"
                    + "<p>三、我们不会向第三方出售您的个人信息。</p>"
                    + "<p>四、您可以随时在设置中修改资料或联系客服注销账号。</p>";
        } else if (path.endsWith("/pay/unavailable.html")) {
            title = "支付暂不可用";
            body = "<p>订单 " + escape(p.get("orderId")) + " 尚未支付。</p><p>当前环境没有接入支付服务，订单保持未支付状态。</p>";
        } else {
            return json(404, Store.fail("页面不存在"));
        }
        String html = "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2>" + body + "</body></html>";
        return new MockResponse().setHeader("Content-Type", "text/html;charset=UTF-8").setBody(html);
    }

    static String escape(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** An uploaded file, or a small solid-colour PNG whose colour follows the path. */
    private MockResponse image(String path) {
        byte[] f = uploads.get(path);
        if (f == null) {
            int rgb = Color.HSBtoRGB((path.hashCode() & 0xffff) / 65536f, 0.35f, 0.95f) & 0xffffff;
            f = pngs.get(rgb);
            if (f == null) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                for (int y = 0; y < 96; y++) for (int x = 0; x < 96; x++) img.setRGB(x, y, rgb);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    ImageIO.write(img, "png", out);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                f = out.toByteArray();
                pngs.put(rgb, f);
            }
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(f));
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        return new MockResponse().setHeader("Content-Type", "image/" + (ext.equals("jpg") ? "jpeg" : ext)).setBody(new Buffer().write(f));
    }

    // ---------- bodies ----------

    static MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status).setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(JSON.toJSONString(body));
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                p.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (Exception e) {
                // a malformed pair is skipped
            }
        }
    }

    static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!bm.find()) return;
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start), head = indexOf(body, gap, start);
            if (next < 0 || head < 0 || head > next) break;
            String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    files.put(name.group(1), content);
                    p.put(name.group(1) + ".filename", file.group(1));
                } else p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    public static int httpPort() {
        return Integer.getInteger("backend.port", 80);
    }

    public static int httpsPort() {
        return Integer.getInteger("backend.httpsPort", 443);
    }
}
