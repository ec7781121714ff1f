/*
 * Stands in for the app's chat server's database and business rules (accounts, anchors, follows,
 * messages, posts, dates, coins, VIP, orders, RTM relay state) in the backend replacement.
 * Everything is kept in memory, seeded once from seed.json. Callers hold the Store's lock.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class Store {
    static final String[] USER_STRINGS = {"photo", "nickName", "address", "phone", "emotionState", "label", "imei", "createTime", "lastTime"};
    static final String[] USER_INTS = {"age", "height", "vip", "coin", "sex"};
    static final long DAY = 24L * 3600 * 1000;

    final JSONObject seed, rates;
    final Map<Long, JSONObject> users = new LinkedHashMap<>();   // app users and the system account 1
    final Map<Long, JSONObject> anchors = new LinkedHashMap<>(); // robots (< 1000000) and real anchors
    final List<JSONObject> dynamics = new ArrayList<>(), comments = new ArrayList<>(), appointments = new ArrayList<>();
    final List<JSONObject> messages = new ArrayList<>(), views = new ArrayList<>(), log = new ArrayList<>();
    final Set<String> likes = new LinkedHashSet<>(), follows = new LinkedHashSet<>(), anchorLikes = new LinkedHashSet<>();
    final Map<String, JSONObject> records = new LinkedHashMap<>(), orders = new LinkedHashMap<>();
    final Map<Long, List<JSONObject>> kefu = new HashMap<>(), album = new HashMap<>();
    final Map<Long, TreeSet<String>> signs = new HashMap<>();
    final Map<Long, JSONObject> telFees = new HashMap<>(), begs = new HashMap<>();
    final Map<String, List<JSONObject>> rtmQueue = new HashMap<>(), inbox = new HashMap<>();
    final Set<String> rtmOnline = new LinkedHashSet<>();
    final Set<Long> busy = new LinkedHashSet<>();
    final Map<Long, Long> heart = new HashMap<>();
    final Random random = new Random();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "backend-timer");
            t.setDaemon(true);
            return t;
        }
    });
    long seq = 100000;

    Store(JSONObject seed) {
        this.seed = seed;
        this.rates = seed.getJSONObject("rates");
        for (JSONObject u : list(seed, "users")) users.put(u.getLong("userid"), fill(u));
        for (JSONObject a : list(seed, "anchors")) {
            long id = a.getLongValue("userid");
            String base = "http://cdn.example/anchor/" + id + "/";
            JSONArray photos = new JSONArray();
            for (int i = 1; i <= Math.max(1, a.getIntValue("photos")); i++) photos.add(base + i + ".jpg");
            a.put("photoUrls", photos);
            if (!a.containsKey("photo")) a.put("photo", photos.get(0));
            JSONArray videos = new JSONArray();
            for (int i = 1; i <= a.getIntValue("videos"); i++) {
                JSONObject v = new JSONObject(true);
                v.put("videoid", id * 10 + i);
                v.put("userid", id);
                v.put("videoUrl", base + "video" + i + ".mp4");
                v.put("isDynamic", "N");
                v.put("submitTime", "2021-04-01 12:00:00");
                v.put("thumbnailUrl", base + "video" + i + ".jpg");
                v.put("isThumbnailExist", "Y");
                videos.add(v);
            }
            a.put("videoUrls", videos);
            anchors.put(id, fill(a));
        }
        for (JSONObject d : list(seed, "dynamics")) {
            for (Object u : d.getJSONArray("likes")) likes.add(u + ">" + d.getLong("dynamicid"));
            d.remove("likes");
            dynamics.add(d);
            seq = Math.max(seq, d.getLongValue("dynamicid") + 1);
        }
        comments.addAll(list(seed, "comments"));
        for (JSONObject a : list(seed, "appointments")) {
            appointments.add(a);
            seq = Math.max(seq, a.getLongValue("id") + 1);
        }
        JSONObject streaks = seed.getJSONObject("signStreaks");
        if (streaks != null) for (String k : streaks.keySet()) {
            TreeSet<String> s = new TreeSet<>();
            for (int i = 1; i <= streaks.getIntValue(k); i++) s.add(day(clock() - i * DAY));
            signs.put(Long.valueOf(k), s);
        }
    }

    // ---------- helpers ----------

    static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = o.getJSONArray(key);
        if (a != null) for (int i = 0; i < a.size(); i++) l.add(a.getJSONObject(i));
        return l;
    }

    /** Wall-clock time through Date, so a test runner's interception of System.currentTimeMillis() has no effect. */
    static long clock() {
        return new Date().getTime();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    static Long id(String s) {
        try {
            return s == null ? null : Long.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static int num(String s, int def) {
        try {
            return s == null ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static JSONObject ok(Object data) {
        JSONObject r = new JSONObject(true);
        r.put("code", 0);
        r.put("msg", "success");
        r.put("data", data);
        return r;
    }

    static JSONObject fail(String msg) {
        JSONObject r = new JSONObject(true);
        r.put("code", 1);
        r.put("msg", msg);
        r.put("data", null);
        return r;
    }

    static <T> List<T> page(List<T> all, Map<String, String> p) {
        int page = num(p.get("page"), 0), size = num(p.get("pageSize"), 20);
        if (page <= 0 || size <= 0) return all;
        int from = (page - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static JSONObject fill(JSONObject u) {
        for (String k : USER_STRINGS) if (u.getString(k) == null) u.put(k, "");
        for (String k : USER_INTS) if (u.get(k) == null) u.put(k, 0);
        return u;
    }

    long nextId() {
        return ++seq;
    }

    JSONObject person(Long id) {
        if (id == null) return null;
        JSONObject u = users.get(id);
        return u != null ? u : anchors.get(id);
    }

    String name(long id) {
        JSONObject p = person(id);
        return p == null ? "" : p.getString("nickName");
    }

    String photo(long id) {
        JSONObject p = person(id);
        return p == null ? "" : p.getString("photo");
    }

    int rate(String key) {
        return rates.getIntValue(key);
    }

    // ---------- accounts ----------

    JSONObject userBean(JSONObject u) {
        long exp = u.getLongValue("vipExpire");
        if (exp > 0 && clock() > exp) {
            u.put("vip", 0);
            u.put("vipExpire", 0);
        }
        long id = u.getLongValue("userid");
        JSONObject b = new JSONObject(true);
        b.put("userid", id);
        for (String k : USER_STRINGS) b.put(k, u.getString(k));
        for (String k : USER_INTS) b.put(k, u.getIntValue(k));
        b.put("concerns", count(follows, id + ">", true));
        b.put("fans", count(follows, ">" + id, false));
        b.put("beliked", likers(id).size());
        b.put("firstLogin", u.getBooleanValue("firstLogin"));
        return b;
    }

    static int count(Set<String> set, String part, boolean prefix) {
        int n = 0;
        for (String s : set) if (prefix ? s.startsWith(part) : s.endsWith(part)) n++;
        return n;
    }

    JSONObject newUser(long id) {
        JSONObject u = new JSONObject(true);
        u.put("userid", id);
        u.put("nickName", "用户" + (id % 10000));
        u.put("photo", "http://cdn.example/initAvatar_20201028183013630.jpg");
        u.put("sex", 1);
        u.put("createTime", now());
        u.put("lastTime", now());
        u.put("firstLogin", true);
        users.put(id, fill(u));
        return u;
    }

    long freshId() {
        long id;
        do {
            id = 1000000L + (long) (random.nextDouble() * (Integer.MAX_VALUE - 1000000L));
        } while (person(id) != null);
        return id;
    }

    /** code 0 with the UserBean for a known user; code 1 with "switch" (and the new account) otherwise. */
    JSONObject login(String userid) {
        Long id = id(userid);
        JSONObject u = id == null || id <= 2 || (id < 1000000 && !users.containsKey(id)) ? null : person(id);
        if (u != null) {
            u.put("lastTime", now());
            JSONObject r = ok(userBean(u));
            u.put("firstLogin", false);
            return r;
        }
        long nid = id != null && id >= 1000000 && id <= Integer.MAX_VALUE ? id : freshId();
        JSONObject r = fail("用户不存在");
        r.put("switch", seed.getString("loginSwitch"));
        r.put("data", userBean(newUser(nid)));
        return r;
    }

    /** The registration screen's call (BoyRegisterActivity). */
    JSONObject register(Map<String, String> p) {
        Long id = id(p.get("userid"));
        JSONObject u = id != null && users.containsKey(id) && id > 2 ? users.get(id) : newUser(id != null && id >= 1000000 && id <= Integer.MAX_VALUE && person(id) == null ? id : freshId());
        if (p.get("nickName") != null) u.put("nickName", p.get("nickName"));
        if (p.get("photo") != null) u.put("photo", p.get("photo"));
        u.put("age", num(p.get("age"), u.getIntValue("age")));
        u.put("sex", num(p.get("sex"), u.getIntValue("sex")));
        return ok(userBean(u));
    }

    JSONObject user(Map<String, String> p) {
        JSONObject u = person(id(p.get("userid")));
        return u == null ? fail("用户不存在") : ok(userBean(u));
    }

    JSONObject update(Map<String, String> p, String param, String field, boolean number) {
        JSONObject u = person(id(p.get("userid")));
        String v = p.get(param);
        if (u == null || v == null) return fail("参数错误");
        if (number) u.put(field, num(v, u.getIntValue(field)));
        else u.put(field, v);
        return ok(null);
    }

    JSONObject settings() {
        JSONArray data = new JSONArray();
        for (Map.Entry<String, Object> e : seed.getJSONObject("settings").entrySet()) {
            JSONObject o = new JSONObject(true);
            o.put("keys", e.getKey());
            o.put("values", e.getValue());
            data.add(o);
        }
        return ok(data);
    }

    // ---------- sign-in and phone credit ----------

    int streak(long uid) {
        TreeSet<String> s = signs.get(uid);
        if (s == null) return 0;
        long t = clock();
        if (!s.contains(day(t))) t -= DAY;
        int n = 0;
        while (s.contains(day(t))) {
            n++;
            t -= DAY;
        }
        return n;
    }

    JSONObject sign(Map<String, String> p) {
        JSONObject u = person(id(p.get("userid")));
        if (u == null) return fail("用户不存在");
        long uid = u.getLongValue("userid");
        if (!signs.containsKey(uid)) signs.put(uid, new TreeSet<String>());
        if (!signs.get(uid).add(day(clock()))) return fail("已经签到");
        int reward = userBean(u).getIntValue("vip") > 0 ? rate("signInVip") : rate("signIn");
        u.put("coin", u.getIntValue("coin") + reward);
        JSONObject r = ok(null);
        r.put("msg", "签到成功");
        r.put("coin", reward);
        return r;
    }

    JSONObject signList(Map<String, String> p) {
        Long uid = id(p.get("userid"));
        if (person(uid) == null) return fail("用户不存在");
        Calendar c = Calendar.getInstance();
        String month = new SimpleDateFormat("yyyy-MM-").format(c.getTime());
        JSONArray days = new JSONArray();
        TreeSet<String> s = signs.get(uid);
        if (s != null) for (String d : s) if (d.startsWith(month)) days.add(Integer.parseInt(d.substring(8)));
        JSONObject w = new JSONObject(true);
        w.put("signDays", days);
        w.put("maxDate", c.getActualMaximum(Calendar.DAY_OF_MONTH));
        w.put("signNumAmount", streak(uid));
        w.put("signInCurMonth", days.size());
        w.put("curDay", c.get(Calendar.DAY_OF_MONTH));
        return ok(w);
    }

    JSONObject telFee(long uid) {
        JSONObject t = telFees.get(uid);
        if (t == null) {
            t = new JSONObject(true);
            t.put("telFeeId", nextId());
            t.put("userid", uid);
            t.put("chargeType", "话费");
            t.put("getState", "未领取");
            for (String k : new String[]{"chargeTime", "phone", "endTime", "getTime", "handleTime"}) t.put(k, "");
            t.put("handleState", "未处理");
            telFees.put(uid, t);
        }
        if ("未领取".equals(t.getString("getState"))) {
            int days = rate("telFeeDays"), n = Math.min(streak(uid), days);
            long start = clock() - Math.max(0, n - 1) * DAY;
            if (n > 0 && !signs.get(uid).contains(day(clock()))) start -= DAY;
            t.put("signInNum", n);
            t.put("startSignInTime", day(start));
            t.put("endSignInTime", day(start + (days - 1) * DAY));
        }
        return t;
    }

    JSONObject telFeeInfo(Map<String, String> p) {
        JSONObject u = person(id(p.get("userid")));
        return u == null ? fail("用户不存在") : ok(telFee(u.getLongValue("userid")));
    }

    JSONObject telFeeObtain(Map<String, String> p) {
        Long tid = id(p.get("telFeeId"));
        String phone = p.get("phone") == null ? "" : p.get("phone").trim();
        for (Map.Entry<Long, JSONObject> e : telFees.entrySet()) {
            if (!e.getValue().getLong("telFeeId").equals(tid)) continue;
            JSONObject t = telFee(e.getKey());
            JSONObject u = person(e.getKey());
            if (!"未领取".equals(t.getString("getState"))) return fail("已经领取过了");
            if (u == null || userBean(u).getIntValue("vip") <= 1) return fail("会员等级不足");
            if (t.getIntValue("signInNum") < rate("telFeeDays")) return fail("连续签到天数不足");
            if (!phone.matches("1\\d{10}")) return fail("手机号格式不正确");
            t.put("getState", "已领取");
            t.put("phone", phone);
            t.put("getTime", now());
            t.put("handleState", "处理中");
            return ok(t);
        }
        return fail("记录不存在");
    }

    // ---------- follows, views, lists of people ----------

    JSONObject follow(Map<String, String> p, boolean add) {
        Long u = id(p.get("userid")), f = id(p.get("friendid"));
        if (person(u) == null || person(f) == null) return fail("用户不存在");
        if (add) follows.add(u + ">" + f);
        else follows.remove(u + ">" + f);
        return ok(null);
    }

    JSONObject commonBean(long id, String time) {
        JSONObject b = new JSONObject(true);
        b.put("userid", id);
        b.put("name", name(id));
        b.put("nickName", name(id));
        b.put("photo", photo(id));
        JSONObject p = person(id);
        b.put("age", p == null ? 0 : p.getIntValue("age"));
        b.put("createTime", time == null ? "" : time);
        return b;
    }

    JSONObject people(Map<String, String> p, String kind) {
        Long uid = id(p.get("userid"));
        if (uid == null) return fail("参数错误");
        JSONArray data = new JSONArray();
        Set<Long> ids = new LinkedHashSet<>();
        if (kind.equals("attention") || kind.equals("fans")) {
            for (String s : follows) {
                String[] a = s.split(">");
                if (kind.equals("fans") ? a[1].equals("" + uid) : a[0].equals("" + uid)) ids.add(Long.valueOf(kind.equals("fans") ? a[0] : a[1]));
            }
        } else if (kind.equals("lookme")) {
            for (int i = views.size() - 1; i >= 0; i--)
                if (views.get(i).getLongValue("target") == uid) ids.add(views.get(i).getLong("viewer"));
        } else ids.addAll(likers(uid));
        for (Long id : ids) data.add(commonBean(id, null));
        return ok(data);
    }

    /** Who liked the user's posts, or the user (socket "like"). */
    Set<Long> likers(long uid) {
        Set<Long> ids = new LinkedHashSet<>();
        for (String s : likes) {
            String[] a = s.split(">");
            JSONObject d = dynamic(Long.valueOf(a[1]));
            if (d != null && d.getLongValue("userid") == uid) ids.add(Long.valueOf(a[0]));
        }
        for (String s : anchorLikes) if (s.endsWith(">" + uid)) ids.add(Long.valueOf(s.split(">")[0]));
        return ids;
    }

    // ---------- anchors ----------

    String onlineState(String who) {
        Long id = id(who);
        JSONObject a = id == null ? null : anchors.get(id);
        if (a != null) {
            if (busy.contains(id)) return "忙碌";
            return rtmOnline.contains(who) ? "在线" : a.getString("online");
        }
        Long h = id == null ? null : heart.get(id);
        return rtmOnline.contains(who) || (h != null && clock() - h < 150000) ? "在线" : "离线";
    }

    String rtmState(String who) {
        Long id = id(who);
        boolean standIn = id != null && anchors.containsKey(id) && "在线".equals(anchors.get(id).getString("online"));
        return rtmOnline.contains(who) || standIn ? "Y" : "N";
    }

    JSONObject onlineStateReply(Map<String, String> p) {
        String who = p.get("userid") == null ? "" : p.get("userid").trim();
        JSONObject r = ok(null);
        r.put("onlineState", onlineState(who));
        r.put("rtmState", rtmState(who));
        return r;
    }

    JSONObject girl(JSONObject a) {
        JSONObject g = new JSONObject(true);
        long id = a.getLongValue("userid");
        g.put("userid", id);
        g.put("name", a.getString("nickName"));
        g.put("photoUrl", a.getString("photo"));
        g.put("anchorType", a.getString("anchorType"));
        g.put("onlineState", onlineState("" + id));
        g.put("distance", a.getDoubleValue("distance"));
        g.put("dataType", 2);
        g.put("state", a.getString("state"));
        g.put("sign", a.getString("personalSign"));
        g.put("age", a.getIntValue("age"));
        return g;
    }

    JSONObject anchorList(Map<String, String> p, String filter) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : anchors.values()) {
            if (filter == null || filter.equals(a.getString("anchorType")) || ("," + a.getString("tags") + ",").contains("," + filter + ",")) l.add(girl(a));
        }
        if (filter == null) Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return Boolean.compare(!"voice".equals(x.getString("anchorType")), !"voice".equals(y.getString("anchorType")));
            }
        });
        return ok(page(l, p));
    }

    JSONObject videos(boolean select) {
        JSONArray data = new JSONArray();
        for (JSONObject a : anchors.values()) {
            JSONArray v = a.getJSONArray("videoUrls");
            for (int i = 0; i < v.size() && (!select || i < 1); i++) {
                JSONObject o = v.getJSONObject(i);
                if (!select) data.add(o);
                else {
                    JSONObject s = new JSONObject(true);
                    s.put("userid", o.get("userid"));
                    s.put("videoId", o.get("videoid"));
                    s.put("videoUrl", o.get("videoUrl"));
                    data.add(s);
                }
            }
        }
        return ok(data);
    }

    JSONObject anchorDetail(Map<String, String> p) {
        Long aid = id(p.get("anchorid")), uid = id(p.get("userid"));
        JSONObject a = aid == null ? null : anchors.get(aid);
        if (a == null) return fail("主播不存在");
        if (uid != null && !uid.equals(aid)) {
            JSONObject v = new JSONObject();
            v.put("viewer", uid);
            v.put("target", aid);
            v.put("time", now());
            views.add(v);
        }
        JSONObject w = new JSONObject(true);
        for (String k : new String[]{"userid", "nickName", "photo", "age", "height", "constellation", "distance", "personalSign",
                "serialName", "serialDescr", "labelSelfEvaluation", "labelTopic", "state", "anchorType", "photoUrls", "videoUrls"})
            w.put(k, a.get(k) == null ? "" : a.get(k));
        w.put("onlineState", onlineState("" + aid));
        w.put("isAttention", follows.contains(uid + ">" + aid) ? "Y" : "N");
        w.put("fans", count(follows, ">" + aid, false));
        JSONObject latest = null;
        for (JSONObject d : dynamics) if (d.getLongValue("userid") == aid && (latest == null || d.getString("createTime").compareTo(latest.getString("createTime")) > 0)) latest = d;
        w.put("dynamicBean", latest == null ? null : dynBean(latest, uid));
        return ok(w);
    }

    JSONObject pushInfo(Map<String, String> p) {
        Long id = id(p.get("userid"));
        JSONObject a = id == null ? null : anchors.get(id);
        return ok(a == null ? null : girl(a));
    }

    List<JSONObject> onlineRobots() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : anchors.values())
            if (a.getLongValue("userid") < 1000000 && "在线".equals(onlineState(a.getString("userid")))) l.add(a);
        return l;
    }

    /** The simulated-call services: only when the "analog.phone" switch is "on". */
    JSONObject fetchAnchor(boolean list) {
        List<JSONObject> l = onlineRobots();
        boolean on = "on".equals(seed.getJSONObject("settings").getString("analog.phone"));
        JSONObject a = on && !l.isEmpty() ? l.get(random.nextInt(l.size())) : null;
        JSONObject d = null;
        if (a != null) {
            d = new JSONObject(true);
            d.put("userid", a.getLongValue("userid"));
            d.put("nickName", a.getString("nickName"));
            d.put("photo", a.getString("photo"));
            d.put("state", a.getString("state"));
        }
        if (!list) return ok(d);
        JSONArray arr = new JSONArray();
        if (d != null) arr.add(d);
        return ok(arr);
    }

    /** Every robot anchor may push (greet first, reply to greetings), online or not. */
    JSONObject pushIds() {
        JSONArray ids = new JSONArray();
        for (JSONObject a : anchors.values()) if (a.getLongValue("userid") < 1000000) ids.add(a.getString("userid"));
        return ok(ids);
    }

    // ---------- messages ----------

    JSONObject record(long owner, long friend) {
        String key = owner + ">" + friend;
        JSONObject r = records.get(key);
        if (r == null) {
            r = new JSONObject(true);
            r.put("messageRecordId", nextId());
            r.put("userid", owner);
            r.put("friendid", friend);
            r.put("unReadNum", 0);
            r.put("specialPhotoUrl", "");
            records.put(key, r);
        }
        r.put("friendName", name(friend));
        r.put("friendPhoto", photo(friend));
        return r;
    }

    JSONObject addMessage(long from, long to, String content) {
        JSONObject m = new JSONObject(true);
        m.put("messageid", nextId());
        m.put("senderid", from);
        m.put("receiverid", to);
        m.put("content", content);
        m.put("sendTime", now());
        messages.add(m);
        JSONObject in = record(to, from);
        in.put("content", content);
        in.put("sendTime", m.get("sendTime"));
        in.put("unReadNum", in.getIntValue("unReadNum") + 1);
        JSONObject out = record(from, to);
        out.put("content", content);
        out.put("sendTime", m.get("sendTime"));
        return m;
    }

    JSONObject messageAdd(Map<String, String> p) {
        Long from = id(p.get("userid")), to = id(p.get("friendid"));
        if (from == null || to == null || p.get("content") == null) return fail("参数错误");
        return ok(addMessage(from, to, p.get("content")));
    }

    JSONObject messageList(Map<String, String> p) {
        Long u = id(p.get("userid")), f = id(p.get("friendid"));
        JSONArray data = new JSONArray();
        for (JSONObject m : messages) {
            long s = m.getLongValue("senderid"), r = m.getLongValue("receiverid");
            if (u != null && f != null && ((s == u && r == f) || (s == f && r == u))) data.add(m);
        }
        JSONObject res = ok(data);
        JSONObject a = f == null ? null : anchors.get(f);
        res.put("anchorType", a == null ? "" : a.getString("anchorType"));
        return res;
    }

    JSONObject recordList(Map<String, String> p) {
        Long u = id(p.get("userid"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject r : records.values())
            if (u != null && r.getLongValue("userid") == u) l.add(record(u, r.getLongValue("friendid")));
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("sendTime").compareTo(x.getString("sendTime"));
            }
        });
        return ok(l);
    }

    JSONObject recordRead(Map<String, String> p) {
        JSONObject r = records.get(id(p.get("userid")) + ">" + id(p.get("friendid")));
        if (r != null) r.put("unReadNum", 0);
        return ok(null);
    }

    JSONObject recordDelete(Map<String, String> p) {
        Long rid = id(p.get("messageRecordId"));
        for (Map.Entry<String, JSONObject> e : records.entrySet())
            if (e.getValue().getLong("messageRecordId").equals(rid)) {
                records.remove(e.getKey());
                return ok(null);
            }
        return fail("记录不存在");
    }

    JSONObject kefuGet(Map<String, String> p) {
        Long u = id(p.get("userid"));
        List<JSONObject> l = u == null || kefu.get(u) == null ? new ArrayList<JSONObject>() : kefu.get(u);
        int size = num(p.get("pageSize"), 25), page = Math.max(1, num(p.get("page"), 1));
        int to = Math.max(0, l.size() - (page - 1) * size);
        return ok(new ArrayList<>(l.subList(Math.max(0, to - size), to)));
    }

    JSONObject kefuSend(Map<String, String> p) {
        Long u = id(p.get("userid"));
        String text = p.get("content");
        if (person(u) == null || text == null || text.trim().isEmpty()) return fail("发送失败");
        if (!kefu.containsKey(u)) kefu.put(u, new ArrayList<JSONObject>());
        kefu.get(u).add(kefuMsg(photo(u), text, p.get("sendFrom") == null ? "user" : p.get("sendFrom")));
        kefu.get(u).add(kefuMsg(seed.getString("kefuAvatar"), "您好，客服已收到您的留言，会尽快回复您", "kefu"));
        return ok(null);
    }

    static JSONObject kefuMsg(String avatar, String content, String from) {
        JSONObject m = new JSONObject(true);
        m.put("kfuAvatar", avatar);
        m.put("content", content);
        m.put("sendFrom", from);
        m.put("createTime", now());
        return m;
    }

    // ---------- coins: gifts, calls, begging ----------

    JSONObject spend(Long uid, int amount, String type, Long anchor) {
        JSONObject u = person(uid);
        if (u == null) return fail("用户不存在");
        if (amount <= 0) return fail("金额错误");
        if (u.getIntValue("coin") < amount) return fail("金币不足");
        u.put("coin", u.getIntValue("coin") - amount);
        u.put("consume", u.getIntValue("consume") + amount);
        JSONObject e = entry("consume", uid, anchor);
        e.put("amount", amount);
        e.put("type", type);
        return ok(userBean(u));
    }

    JSONObject entry(String kind, Long uid, Long other) {
        JSONObject e = new JSONObject(true);
        e.put("kind", kind);
        e.put("userid", uid);
        e.put("other", other);
        e.put("time", now());
        log.add(e);
        return e;
    }

    JSONObject giftRecord(Map<String, String> p) {
        Long a = id(p.get("anchorUserid"));
        JSONObject e = entry("gift", id(p.get("userid")), a);
        e.put("coin", num(p.get("coin"), 0));
        e.put("giftType", p.get("giftType"));
        JSONObject anchor = person(a);
        if (anchor != null) anchor.put("income", anchor.getIntValue("income") + num(p.get("coin"), 0));
        return ok(null);
    }

    JSONObject callMinute(Map<String, String> p) {
        String type = p.get("consumeType") != null ? p.get("consumeType") : p.get("type");
        Long a = id(p.get("anchorUserid"));
        JSONObject r = spend(id(p.get("userid")), rate("视频".equals(type) ? "视频" : "语音"), type, a);
        if (r.getIntValue("code") == 0 && a != null && anchors.containsKey(a)) busy.add(a);
        return r;
    }

    JSONObject callRecord(Map<String, String> p) {
        Long a = id(p.get("anchorUserid"));
        JSONObject e = entry("call", id(p.get("userid")), a);
        for (String k : new String[]{"type", "callType", "continueTime", "coin", "callTime"}) e.put(k, p.get(k));
        busy.remove(a);
        return ok(null);
    }

    JSONObject begAdd(Map<String, String> p) {
        JSONObject u = person(id(p.get("userid")));
        if (u == null) return fail("用户不存在");
        if (u.getIntValue("coin") < rate("begMin")) return fail("金币不足");
        JSONObject b = new JSONObject(true);
        for (String k : new String[]{"userid", "name", "photo", "label", "message"}) b.put(k, p.get(k));
        b.put("createTime", now());
        final Long uid = u.getLong("userid");
        begs.put(uid, b);
        // one of the online real anchors takes the request and invites the user to a video call
        timer.schedule(new Runnable() {
            public void run() {
                synchronized (Store.this) {
                    if (!begs.containsKey(uid)) return; // the user left the beg screen
                    for (JSONObject a : anchors.values()) {
                        long aid = a.getLongValue("userid");
                        if (aid < 1000000 || !"在线".equals(onlineState("" + aid))) continue;
                        begs.remove(uid);
                        queue("" + uid, "" + aid, callLine("" + aid, aid, "视频"));
                        return;
                    }
                }
            }
        }, Integer.getInteger("backend.answerDelayMs", 2000), TimeUnit.MILLISECONDS);
        return ok(b);
    }

    // ---------- posts ----------

    JSONObject dynamic(Long id) {
        for (JSONObject d : dynamics) if (id != null && d.getLongValue("dynamicid") == id) return d;
        return null;
    }

    List<JSONObject> commentsOf(String target, long id) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : comments) {
            if (!target.equals(c.getString("target")) || c.getLongValue("targetId") != id) continue;
            JSONObject e = new JSONObject(true);
            long who = c.getLongValue("userid");
            e.put("anchorId", who);
            e.put("name", name(who));
            e.put("photo", photo(who));
            e.put("content", c.getString("content"));
            e.put("createTime", c.getString("createTime"));
            l.add(e);
        }
        return l;
    }

    String topicName(long topicId) {
        for (JSONObject t : list(seed, "topics")) if (t.getLongValue("id") == topicId) return t.getString("name");
        return "";
    }

    JSONObject dynBean(JSONObject d, Long viewer) {
        long id = d.getLongValue("dynamicid"), uid = d.getLongValue("userid");
        JSONObject b = new JSONObject(true);
        b.put("dynamicid", id);
        b.put("userid", uid);
        b.put("nickName", name(uid));
        b.put("photo", photo(uid));
        b.put("content", d.getString("content"));
        b.put("topicName", topicName(d.getLongValue("topicId")));
        b.put("likeNum", count(likes, ">" + id, false));
        b.put("commentNum", commentsOf("dynamic", id).size());
        String pic = d.getString("photoUrl") == null ? "" : d.getString("photoUrl");
        String video = d.getString("videoUrl") == null ? "" : d.getString("videoUrl");
        b.put("photoUrl", pic);
        b.put("videoUrl", video);
        b.put("fileType", video.isEmpty() ? "P" : "V");
        b.put("createTime", d.getString("createTime"));
        b.put("isLike", likes.contains(viewer + ">" + id) ? "Y" : "N");
        return b;
    }

    List<JSONObject> newestFirst(List<JSONObject> l) {
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getString("createTime").compareTo(x.getString("createTime"));
            }
        });
        return l;
    }

    JSONObject dynamicList(Map<String, String> p, Long onlyUser) {
        Long viewer = id(p.get("userid")), topic = id(p.get("topicId"));
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : newestFirst(new ArrayList<>(dynamics))) {
            if (topic != null && d.getLongValue("topicId") != topic) continue;
            if (onlyUser != null && d.getLongValue("userid") != onlyUser) continue;
            l.add(dynBean(d, viewer));
        }
        return ok(page(l, p));
    }

    JSONObject topics() {
        JSONArray data = new JSONArray();
        for (JSONObject t : list(seed, "topics")) {
            int n = 0;
            for (JSONObject d : dynamics) if (d.getLongValue("topicId") == t.getLongValue("id")) n++;
            t.put("count", n);
            data.add(t);
        }
        return ok(data);
    }

    JSONObject like(Map<String, String> p) {
        Long u = id(p.get("userid"));
        JSONObject d = dynamic(id(p.get("dynamicid")));
        if (u == null || d == null) return fail("动态不存在");
        if (likes.add(u + ">" + d.getLong("dynamicid"))) {
            JSONObject owner = person(d.getLong("userid"));
            if (owner != null) owner.put("dynNotice", true);
        }
        return ok(null);
    }

    JSONObject dynamicInsert(Map<String, String> p) {
        Long u = id(p.get("userid"));
        String content = p.get("content") == null ? "" : p.get("content");
        String pic = p.get("photoUrl") == null ? "" : p.get("photoUrl");
        if (person(u) == null) return fail("用户不存在");
        if (content.trim().isEmpty() && pic.isEmpty()) return fail("内容不能为空");
        JSONObject d = new JSONObject(true);
        d.put("dynamicid", nextId());
        d.put("userid", u);
        d.put("topicId", id(p.get("topicId")) == null ? 0 : id(p.get("topicId")));
        d.put("content", content);
        d.put("photoUrl", pic);
        d.put("createTime", now());
        dynamics.add(d);
        JSONObject r = ok(dynBean(d, u));
        r.put("msg", "插入数据成功");
        return r;
    }

    /** First post or first date: the one-time reward the app announces; the app asks for it alongside the insert, so no post is awaited. */
    JSONObject firstReward(Map<String, String> p, boolean post) {
        Long u = id(p.get("userid"));
        JSONObject user = person(u);
        if (user == null) return fail("用户不存在");
        String flag = post ? "dynReward" : "appReward";
        if (user.getBooleanValue(flag)) return fail("不符合奖励条件");
        user.put(flag, true);
        user.put("coin", user.getIntValue("coin") + rate(post ? "firstDynamic" : "firstAppointment"));
        return ok(userBean(user));
    }

    JSONObject myDynamics(Map<String, String> p) {
        Long u = id(p.get("userid"));
        JSONArray data = new JSONArray();
        if (person(u) != null) person(u).put("dynNotice", false);
        for (JSONObject d : newestFirst(new ArrayList<>(dynamics))) {
            if (u == null || d.getLongValue("userid") != u) continue;
            JSONObject b = dynBean(d, u);
            b.put("commentList", commentsOf("dynamic", d.getLongValue("dynamicid")));
            data.add(b);
        }
        return ok(data);
    }

    JSONObject notice(Map<String, String> p, String flag) {
        JSONObject u = person(id(p.get("userid")));
        return ok(u != null && u.getBooleanValue(flag));
    }

    // ---------- dates and places ----------

    JSONObject dateBean(JSONObject a) {
        long uid = a.getLongValue("userid");
        JSONObject owner = person(uid);
        JSONObject b = new JSONObject(true);
        b.put("id", a.getLong("id"));
        b.put("userid", uid);
        b.put("name", name(uid));
        b.put("photo", photo(uid));
        b.put("photoBg", a.getString("photoBg") == null ? photo(uid) : a.getString("photoBg"));
        b.put("label", owner == null ? "" : owner.getString(owner.containsKey("labelSelfEvaluation") ? "labelSelfEvaluation" : "label"));
        b.put("age", owner == null ? 0 : owner.getIntValue("age"));
        for (String k : new String[]{"type", "looked", "maxLooked", "tax", "maxTax", "maxComment"}) b.put(k, a.getIntValue(k));
        for (String k : new String[]{"address", "time", "createTime"}) b.put(k, a.getString(k));
        b.put("content", a.getString("detail"));
        b.put("detail", a.getString("detail"));
        List<JSONObject> cl = commentsOf("appointment", a.getLongValue("id"));
        b.put("comment", Math.max(a.getIntValue("comment"), cl.size()));
        b.put("commentList", cl);
        return b;
    }

    JSONObject dateList(Map<String, String> p, Long owner, boolean anchorsOnly) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : newestFirst(new ArrayList<>(appointments))) {
            long uid = a.getLongValue("userid");
            if ((owner == null || uid == owner) && (!anchorsOnly || anchors.containsKey(uid))) l.add(dateBean(a));
        }
        return ok(page(l, p));
    }

    JSONObject dateInsert(Map<String, String> p) {
        Long u = id(p.get("userid"));
        if (person(u) == null) return fail("用户不存在");
        if (p.get("detail") == null || p.get("address") == null) return fail("参数错误");
        JSONObject a = new JSONObject(true);
        a.put("id", nextId());
        a.put("userid", u);
        a.put("type", num(p.get("type"), 0));
        for (String k : new String[]{"address", "detail", "time", "photoBg"}) a.put(k, p.get(k) == null ? "" : p.get(k));
        a.put("createTime", now());
        a.put("maxLooked", 100);
        appointments.add(a);
        JSONObject r = ok(dateBean(a));
        r.put("msg", "发布成功");
        return r;
    }

    JSONObject myDates(Map<String, String> p) {
        Long u = id(p.get("userid"));
        if (person(u) != null) person(u).put("appNotice", false);
        return dateList(new HashMap<String, String>(), u == null ? -1L : u, false);
    }

    JSONObject items(Map<String, String> p) {
        String serial = p.get("serialName");
        JSONArray data = new JSONArray();
        for (JSONObject i : list(seed, "items")) {
            if (serial != null && !serial.isEmpty() && !serial.equals(i.getString("serialName"))) continue;
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"itemid", "itemName", "serialName", "descr"}) o.put(k, i.get(k));
            o.put("photo", "http://cdn.example/item/" + i.getString("itemid") + ".jpg");
            data.add(o);
        }
        return ok(data);
    }

    JSONObject itemDetail(Map<String, String> p) {
        Long id = id(p.get("itemid"));
        for (JSONObject i : list(seed, "items"))
            if (id != null && i.getLongValue("itemid") == id) {
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"itemid", "itemName", "content"}) o.put(k, i.get(k));
                o.put("photo", "http://cdn.example/item/" + id + ".jpg");
                return ok(o);
            }
        return fail("地点不存在");
    }

    JSONObject rank() {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject u : users.values()) {
            if (u.getIntValue("consume") <= 0) continue;
            JSONObject r = new JSONObject(true);
            r.put("userid", u.getLong("userid"));
            r.put("name", u.getString("nickName"));
            r.put("photo", u.getString("photo"));
            r.put("consume", u.getIntValue("consume"));
            l.add(r);
        }
        Collections.sort(l, new Comparator<JSONObject>() {
            public int compare(JSONObject x, JSONObject y) {
                return y.getIntValue("consume") - x.getIntValue("consume");
            }
        });
        return ok(l.size() > 50 ? l.subList(0, 50) : l);
    }

    // ---------- orders ----------

    static boolean samePrice(String a, String b) {
        try {
            return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Creates an unpaid order for a known pack; null when no pack matches. */
    JSONObject order(Map<String, String> p) {
        JSONObject u = person(id(p.get("userid")));
        String subject = p.get("subject"), price = p.get("totalAmount");
        if (u == null || subject == null || price == null) return null;
        JSONObject pack = null;
        for (JSONObject c : list(seed, "充值".equals(subject) ? "coinPacks" : "vipPacks"))
            if (c.getString("subject").equals(subject) && samePrice(c.getString("price"), price)
                    && (!"充值".equals(subject) || c.getIntValue("coins") == num(p.get("coinAmount"), -1))) pack = c;
        if (pack == null) return null;
        JSONObject o = new JSONObject(true);
        String orderId = "" + nextId(); // a number: the app keeps the order id in a long pref (WXorderid)
        o.put("orderId", orderId);
        o.put("userid", u.getLong("userid"));
        o.put("pack", pack);
        o.put("tradeState", "NOTPAY");
        o.put("createTime", now());
        orders.put(orderId, o);
        JSONObject expend = new JSONObject(true);
        expend.put("pay_info", "http://chat.example/pay/unavailable.html?orderId=" + orderId);
        JSONObject payment = new JSONObject(true);
        payment.put("orderId", orderId);
        payment.put("expend", expend);
        JSONObject r = ok(null);
        r.put("orderId", orderId);
        r.put("orderString", payment.toJSONString());
        return r;
    }

    JSONObject payQuery(Map<String, String> p) {
        JSONObject o = orders.get(p.get("orderid") == null ? "" : p.get("orderid").trim());
        boolean paid = o != null && "SUCCESS".equals(o.getString("tradeState")) && o.getString("userid").equals(p.get("userid"));
        JSONObject r = ok(null);
        r.put("tradeState", paid ? "SUCCESS" : "NOTPAY");
        return r;
    }

    /** The only way an order becomes paid: raises coins and VIP per the order's pack, once. */
    boolean markPaid(String orderId) {
        JSONObject o = orders.get(orderId);
        if (o == null || "SUCCESS".equals(o.getString("tradeState"))) return false;
        o.put("tradeState", "SUCCESS");
        o.put("payTime", now());
        JSONObject u = person(o.getLong("userid")), pack = o.getJSONObject("pack");
        userBean(u);
        u.put("coin", u.getIntValue("coin") + pack.getIntValue("coins"));
        int level = pack.getIntValue("level"), days = pack.getIntValue("days");
        if (level > 0) {
            long exp = u.getLongValue("vipExpire");
            boolean lifetime = u.getIntValue("vip") > 0 && exp == 0;
            if (days == 0 || lifetime) u.put("vipExpire", 0);
            else u.put("vipExpire", Math.max(clock(), exp) + days * DAY);
            u.put("vip", Math.max(u.getIntValue("vip"), level));
        }
        return true;
    }

    // ---------- RTM relay ----------

    void queue(String to, String from, String text) {
        if (!rtmQueue.containsKey(to)) rtmQueue.put(to, new ArrayList<JSONObject>());
        JSONObject m = new JSONObject(true);
        m.put("from", from);
        m.put("text", text);
        rtmQueue.get(to).add(m);
    }

    List<JSONObject> poll(String uid) {
        List<JSONObject> l = rtmQueue.remove(uid);
        return l == null ? new ArrayList<JSONObject>() : l;
    }

    /** A peer message: queued for the peer, or handled for a seeded anchor that is no running client. */
    JSONObject rtmSend(String from, String to, String text) {
        Long aid = id(to);
        JSONObject res = ok(null);
        if (aid == null || !anchors.containsKey(aid) || rtmOnline.contains(to)) {
            // a call with an anchor that is a running client ends between the two clients
            if (text.matches(".*\"type\":\"(挂断|取消|拒绝)\".*")) {
                busy.remove(id(from));
                busy.remove(aid);
            }
            queue(to, from, text);
            res.put("online", rtmOnline.contains(to));
            return res;
        }
        res.put("online", "在线".equals(anchors.get(aid).getString("online")));
        if (!inbox.containsKey(to)) inbox.put(to, new ArrayList<JSONObject>());
        JSONObject in = new JSONObject(true);
        in.put("from", from);
        in.put("text", text);
        in.put("time", now());
        inbox.get(to).add(in);
        String type;
        try {
            type = JSON.parseObject(text).getString("type");
        } catch (RuntimeException e) {
            return res;
        }
        if ("视频".equals(type) || "语音".equals(type) || "模拟视频".equals(type)) {
            if (!"在线".equals(anchors.get(aid).getString("online"))) return res;
            final String reply = busy.contains(aid) ? "忙碌" : "接收";
            if (reply.equals("接收")) busy.add(aid);
            final String line = callLine(to, aid, reply);
            final String caller = from, callee = to;
            timer.schedule(new Runnable() {
                public void run() {
                    synchronized (Store.this) {
                        queue(caller, callee, line);
                    }
                }
            }, Integer.getInteger("backend.answerDelayMs", 2000), TimeUnit.MILLISECONDS);
        } else if ("挂断".equals(type) || "取消".equals(type) || "拒绝".equals(type)) {
            busy.remove(aid);
        }
        return res;
    }

    /** A call line (视频, 接收, 忙碌) as anchor aid sends it over RTM. */
    String callLine(String senderid, long aid, String type) {
        JSONObject bean = new JSONObject(true);
        bean.put("senderid", senderid);
        bean.put("senderName", name(aid));
        bean.put("senderPhoto", photo(aid));
        bean.put("type", type);
        bean.put("content", "");
        return bean.toJSONString();
    }

    /** /api/msg/push: the same delivery, marked as sent through the server. */
    JSONObject msgPush(Map<String, String> p) {
        String to = p.get("anchorId"), from = p.get("senderid");
        if (to == null || from == null) return fail("参数错误");
        JSONObject bean = new JSONObject(true);
        bean.put("senderid", from);
        bean.put("senderName", p.get("senderName"));
        bean.put("senderPhoto", p.get("senderPhoto"));
        bean.put("type", p.get("type"));
        bean.put("content", "推送");
        bean.put("address", p.get("content"));
        return rtmSend(from, to.trim(), bean.toJSONString());
    }
}
