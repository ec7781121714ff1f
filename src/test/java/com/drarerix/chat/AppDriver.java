package com.drarerix.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;

import backend.ChatServer;

import com.drarerix.chat.utils.SpUtils;

/** Drives the app under Robolectric the way a person would: starts screens, lets time pass, reads and shoots them. */
public final class AppDriver {
    private AppDriver() {
    }

    /** The backend replacement, the permissions the start asks for and a location provider that is on. */
    public static Application device() {
        ChatServer.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        LocationManager lm = (LocationManager) app.getSystemService("location");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try {
            // ButterKnife's click debounce is static and re-enabled by a posted runnable, which an earlier test's
            // looper may have dropped
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return app;
    }

    /** Lets ms of app time pass, in small steps, giving the backend's answers real time to arrive. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** A tap, then the looper runs what it posted (ButterKnife re-enables clicks that way). */
    public static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The screen the app asked for last from this one, started; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        try {
            return open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The texts a person sees on the screen, one line. */
    public static String texts(Activity a) {
        StringBuilder sb = new StringBuilder();
        collect(a.getWindow().getDecorView(), sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static File shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }
    /** As a new process has it: no screen of an earlier test left on the event bus, no call under way. */
    public static void freshProcess() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try {
            // Home's first tab is a static singleton, which a new process makes anew
            java.lang.reflect.Field tab = com.drarerix.chat.ui.fragment.SameCityFragment.class.getDeclaredField("instance");
            tab.setAccessible(true);
            tab.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.drarerix.chat.config.AppConfig.isInCall = false;
        com.drarerix.chat.config.AppConfig.callPeerId = "";
        com.drarerix.chat.config.ChatConfig.simulationEnabled = false;
    }

    /** A form POSTed to the backend replacement (path under /chatserver); the reply's text. */
    public static String post(String path, String... form) {
        okhttp3.FormBody.Builder b = new okhttp3.FormBody.Builder();
        for (int i = 0; i < form.length; i += 2) {
            b.add(form[i], form[i + 1]);
        }
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://chat.example/chatserver" + path).post(b.build()).build()).execute()) {
            return r.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The app started as a user the server knows, on Home once its start-up calls are answered. */
    public static Activity home(String userid) {
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", userid);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), com.drarerix.chat.ui.activity.StartActivity.class);
        Activity start = open(com.drarerix.chat.ui.activity.StartActivity.class, launch);
        settle(3000);
        Activity home = next(start);
        settle(2000);
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what Home asked of the system on the way (its permission requests)
        }
        return home;
    }

    /** The view with this id inside the list item that shows this text (a row's own button). */
    public static View inItem(View root, String text, int id) {
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View c = ((ViewGroup) root).getChildAt(i);
                View found = c.findViewById(id);
                StringBuilder sb = new StringBuilder(" | ");
                collect(c, sb);
                if (found != null && found != c && sb.indexOf(" | " + text + " | ") >= 0) {
                    View deeper = inItem(c, text, id);
                    return deeper != null ? deeper : found;
                }
            }
        }
        return null;
    }
    /** Lets ms pass with the app's clock keeping pace with the real one, as the app's java.util.Timer threads need. */
    public static void live(long ms) {
        long start = System.nanoTime(), done = 0;
        while (done < ms) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            long now = (System.nanoTime() - start) / 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
        }
    }

    /** Lets time pass (as live does) until the condition holds (true) or ms have passed (false). */
    public static boolean until(java.util.function.BooleanSupplier condition, long ms) {
        for (long t = 0; t < ms; t += 100) {
            if (condition.getAsBoolean()) {
                return true;
            }
            live(100);
        }
        return condition.getAsBoolean();
    }

    /** A user the server knows made VIP (and given the pack's coins) by a paid order. */
    public static void buyVip(String userid) {
        post("/api/huifu/ali/order/info", "userid", userid, "subject", "黄金会员", "totalAmount", "69.00");
        ChatServer.markPaid(ChatServer.lastOrderId(userid));
    }

    /** The user's coins on the server. */
    public static int coins(String userid) {
        return com.alibaba.fastjson.JSON.parseObject(ChatServer.user(userid)).getIntValue("coin");
    }
    /** What the system does with a screen that has finished: pauses, stops and destroys it. */
    public static void destroy(Activity a) {
        android.app.Instrumentation system = new android.app.Instrumentation();
        system.callActivityOnPause(a);
        system.callActivityOnStop(a);
        system.callActivityOnDestroy(a);
        shadowOf(Looper.getMainLooper()).idle();
    }
    /**
     * A call clock ticks on a real-time thread and reads the app's clock. Sets that clock to `at` ms after `start`
     * (between ticks; 0 leaves it) and waits for the tick that shows it. A test moves on from a minute's first second
     * at once, as a later tick at the same second would charge that minute again.
     */
    public static void clockAt(View clock, long start, long at) {
        String before = at == 0 ? "" : ((TextView) clock).getText().toString();
        if (at > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + at + 300 - android.os.SystemClock.elapsedRealtime()));
        }
        for (int i = 0; i < 150 && before.equals(((TextView) clock).getText().toString()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
