/*
 * Test helper that runs the app under Robolectric. fresh and newProcess reset the backend
 * replacement and the app's static state once per test application. device grants permissions and
 * turns on GPS, and the navigation helpers start screens, follow the intents they fire and tap
 * views. Time moves by idling the main looper in small steps between short real sleeps, so answers
 * from the backend replacement and the app's background threads can land. testApp and chatService
 * are the only state kept across calls.
 */
package com.drarerix.chat;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.controller.ActivityController;

import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.activity.StartActivity;
import com.drarerix.chat.ui.fragment.SameCityFragment;
import com.drarerix.chat.utils.SpUtils;

import androidx.fragment.app.FragmentActivity;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import backend.ChatServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.drarerix.chat.utils.SpUtils;

/** Drives the app under Robolectric the way a person would: starts screens, lets time pass, reads and shoots them. */
public final class AppDriver {
    /**
     * Remembers the application of the last reset, so each test's new application triggers exactly
     * one reset however many helpers call fresh.
     */
    private static Application testApp;

    private AppDriver() {
    }

    /** Once a test (each test has its own application): the backend replacement as seeded and a new app process. */
    private static Application fresh() {
        // Called before the check, so the backend is running even on calls that skip the reset.
        ChatServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, so an identity comparison detects a
        // test's first call.
        if (app != testApp) {
            testApp = app;
            ChatServer.reset();
            newProcess();
            statusBar(false);
        }
        return app;
    }

    /** The backend replacement as seeded, the permissions the start asks for and a location provider that is on. */
    public static Application device() {
        Application app = fresh();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.RECORD_AUDIO,
                android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The string equals Context.LOCATION_SERVICE.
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

    /** The device's status bar shown or not (Robolectric's display has none unless asked; each test starts without). */
    public static void statusBar(boolean shown) {
        try {
            // The shadow class is reached by name and reflection, so a Robolectric without it
            // fails the test with an AssertionError instead of a compile error.
            Class<?> systemUi = Class.forName("org.robolectric.shadows.SystemUi");
            Object ui = org.robolectric.util.ReflectionHelpers.callStaticMethod(systemUi, "systemUiForDefaultDisplay");
            org.robolectric.util.ReflectionHelpers.callInstanceMethod(ui, "setStatusBarBehavior",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(Class.forName(systemUi.getName() + "$StatusBarBehavior"),
                            org.robolectric.util.ReflectionHelpers.getStaticField(systemUi, shown ? "STANDARD_STATUS_BAR" : "NO_STATUS_BAR")));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets ms of app time pass, in small steps, giving the backend's answers real time to arrive. */
    public static void settle(long ms) {
        // Each 50 ms of app time costs 10 ms of real sleep, so settle(1000) takes 20 steps and
        // sleeps about 200 ms. ms is rounded up to the next 50: settle(120) idles 150 ms.
        for (long t = 0; t < ms; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and carries on instead of aborting the step.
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
        // setup drives the activity from create through resume, and visible attaches its window so
        // views are laid out and can be drawn.
        return Robolectric.buildActivity(cls, intent).setup().visible().get();
    }

    /** The screen the app asked for last from this one, started; null when it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so a second call returns the one after it.
        // An intent without a component yields null even though it has been consumed.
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

    /** Taps the pay screen's 支付宝 and waits for the order the backend makes (unpaid) and its pay page; returns its id. */
    public static String aliOrder(Activity pay, String userid) {
        // Reading the last id before the tap lets the loop tell a new order from an old one.
        String before = ChatServer.lastOrderId(userid);
        click(pay.findViewById(R.id.ll_zhifubao));
        // Polls for up to 10 s, in 100 tries of 100 ms.
        for (int waited = 0; waited < 10000; waited += 100) {
            settle(100);
            String id = ChatServer.lastOrderId(userid);
            // Waits for both a new order and a started screen. peek does not consume the intent,
            // so the caller can still take it with next.
            if (id != null && !id.equals(before) && shadowOf(pay).peekNextStartedActivity() != null) {
                return id;
            }
        }
        throw new AssertionError("no order for " + userid);
    }

    /** The texts a person sees on the screen, one line. */
    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** A plain screen holding the fragment, the way a tab or a container holds it. */
    public static <F extends Fragment> F host(F fragment) {
        // A bare AppCompatActivity is the host. commitNow adds the fragment synchronously, and the
        // idle runs what the fragment posted while starting.
        AppCompatActivity a = open(AppCompatActivity.class, new Intent());
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The row of the list that shows text, scrolled into view; null when none does. */
    public static View row(RecyclerView list, String text) {
        // The adapter is rechecked on every turn, so a list without one returns null.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Scrolling first gets the row bound, since findViewHolderForAdapterPosition finds
            // only attached holders.
            list.scrollToPosition(i);
            settle(50);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && texts(h.itemView).contains(text)) {
                return h.itemView;
            }
        }
        return null;
    }

    /** The texts a person sees in one part of a screen (a tab's page, a dialog, a row), one line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        // Each text is followed by " | ", and trimming drops only the final space. Two texts A and
        // B give "A | B |".
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        // A view that is not VISIBLE is skipped along with all its children, as a person would not
        // see them.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so blank labels add no separators.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** Taps the row at position of the list dialog on top. */
    public static void pick(int position) {
        // The latest dialog must contain the choice_list ListView. The 100 ms settle lets the
        // click's effects run.
        shadowOf((android.widget.ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.choice_list)).performItemClick(position);
        settle(100);
    }

    /** Saves what the screen shows as target/screens/NAME.png. */
    public static File shot(Activity a, String name) throws Exception {
        View v = a.getWindow().getDecorView();
        // A decor view not yet laid out still gives a 1x1 bitmap, since createBitmap rejects zero
        // sizes.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File f = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use. The path is relative to the test run's working
        // directory.
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            // PNG is lossless, so the quality of 100 is ignored.
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return f;
    }

    /** Runs the service of this class the app last asked for, as the system would (created, then started or bound); null when it asked for none. */
    public static <T extends Service> T service(Class<T> cls, boolean bind) {
        // Scans from the newest started intent backward, so the latest request for this class
        // wins.
        java.util.List<Intent> asked = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (int i = asked.size() - 1; i >= 0; i--) {
            Intent intent = asked.get(i);
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                // Each call builds and creates a new service instance, even for an intent that has
                // already been run.
                ServiceController<T> c = Robolectric.buildService(cls, intent).create();
                if (bind) {
                    c.bind();
                } else {
                    // Flags 0 and start id 1, as for a first start.
                    c.startCommand(0, 1);
                }
                return c.get();
            }
        }
        return null;
    }

    /**
     * The app started from the launcher as a user the server knows, settled on the Home it opens with its grid
     * shown; the controller brings Home back to the front later (it is singleTask).
     */
    public static ActivityController<HomeActivity> home(String userid) {
        final ActivityController<HomeActivity> home = startHomeController(userid);
        // Ready means the grid RecyclerView has at least one child view. Otherwise await fails the
        // test after 10 s.
        await(() -> ((RecyclerView) home.get().findViewById(R.id.rv)).getChildCount() > 0);
        return home;
    }

    /** Lets app time pass (about as fast as real time) until what the backend answers shows; fails after 10 s. */
    public static void await(java.util.function.BooleanSupplier shown) {
        if (!within(10000, shown)) {
            throw new AssertionError("not shown within 10 s");
        }
    }

    private static boolean within(long ms, java.util.function.BooleanSupplier shown) {
        // The condition is checked before each step, so a condition already true returns at once
        // with no time passing. Each 50 ms of app time costs 40 ms of real time. Because the test
        // is t > ms, within(100, …) idles 150 ms before giving up.
        for (long t = 0; !shown.getAsBoolean(); t += 50) {
            if (t > ms) {
                return false;
            }
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return true;
    }

    /** The screen (short class name) the app starts next within ms, permission requests skipped; else null. */
    public static String started(final Activity from, long ms) {
        final Intent[] next = new Intent[1];
        // The lambda assigns as it tests, so the last intent polled survives the loop. Each poll
        // consumes one intent, so component-less ones are dropped along the way.
        within(ms, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0] == null || next[0].getComponent() == null ? null : next[0].getComponent().getShortClassName();
    }

    /** Lets ms of real time pass (for the app's java.util.Timer steps), then runs what they posted. */
    public static void waitReal(long ms) {
        try {
            // The settle(200) that follows also moves app time on by 200 ms, in four looper steps.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle(200);
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        // Looks only at the activity's top-level fragments, not child fragments. The first
        // instance of the class wins.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** A user the server knows, started in a new app process as the launcher starts it: see {@link #startHomeController}. */
    public static HomeActivity startHome(String userid) {
        return startHomeController(userid).get();
    }

    /**
     * A user the server knows, started in a new app process as the launcher starts the app: the splash, the services
     * it starts (switches and the girls list, the dates), then Home, whose lifecycle the caller may drive on.
     */
    public static ActivityController<HomeActivity> startHomeController(String userid) {
        // Called here as well as in fresh, because fresh resets only on a test's first call and
        // this method can start a second process within the same test.
        newProcess();
        Application app = device();
        // Written before the splash is opened, so it is already in preferences when the splash is
        // created.
        com.drarerix.chat.utils.SpUtils.put(app, "userid", userid);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, com.drarerix.chat.ui.activity.StartActivity.class);
        Activity start = open(com.drarerix.chat.ui.activity.StartActivity.class, launch);
        // The girls-list service is run once without waiting. The dates service is retried every
        // 200 ms for up to 5 s, until the splash has asked for it.
        service(com.drarerix.chat.ui.service.MyGirlPagerService.class, false);
        for (int waited = 0; service(com.drarerix.chat.ui.service.MyDateService.class, false) == null && waited < 5000; waited += 200) {
            settle(200);
        }
        Intent home = null;
        // Polls for up to 8 s in 500 ms steps. Intents without a component are consumed and
        // skipped.
        for (int waited = 0; (home == null || home.getComponent() == null) && waited < 8000; waited += 500) {
            settle(500);
            home = shadowOf(start).getNextStartedActivity();
        }
        ActivityController<HomeActivity> c =
                Robolectric.buildActivity(HomeActivity.class, home).setup().visible();
        // Two seconds of settling let Home's first requests get their answers before the caller
        // looks.
        settle(2000);
        return c;
    }

    /** A call to the backend replacement as another party makes it (a girl who writes, a payment, a new account); its answer. */
    public static com.alibaba.fastjson.JSONObject post(String path, String... namesAndValues) throws java.io.IOException {
        // The IOException in the signature never comes from ask, which turns I/O failures into
        // AssertionError.
        return com.alibaba.fastjson.JSON.parseObject(ask(path, namesAndValues));
    }

    /**
     * The chat service run by the last chatService call, kept across tests so that the next call
     * can end it.
     */
    private static org.robolectric.android.controller.ServiceController<com.drarerix.chat.ui.service.MyChatService> chatService;

    /**
     * Runs the chat service Home binds, as the system runs it: it relays the robot socket's lines and states to the
     * screens. The one an earlier test ran is ended first (its relay would double every line), as in a new process.
     */
    public static void chatService() {
        if (chatService != null) {
            // Unbinding and then destroying mirrors the system tearing down a bound-only service.
            chatService.unbind().destroy();
        }
        chatService = Robolectric.buildService(com.drarerix.chat.ui.service.MyChatService.class,
                new Intent(RuntimeEnvironment.getApplication(), com.drarerix.chat.ui.service.MyChatService.class)).create().bind();
    }

    /** Robolectric keeps the app's statics from test to test: resets the ones a new app process starts without. */
    public static void newProcess() {
        try {
            // Clearing the static instance means the next SameCityFragment does not find one left
            // by an earlier test.
            java.lang.reflect.Field same = com.drarerix.chat.ui.fragment.SameCityFragment.class.getDeclaredField("instance");
            same.setAccessible(true);
            same.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Sign dates and the dates service's page restart as in a fresh process, with paging back
        // at 1.
        com.drarerix.chat.config.ChatConfig.signDates.clear();
        com.drarerix.chat.ui.service.MyDateService.page = 1;
        try { // FileProvider's cache of storage roots (each test has new ones)
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try { // no screen of an earlier test left on the event bus
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        try { // an earlier test's RTM clients stop polling, so they take no message meant for this test's ids
            Class<?> rtm = Class.forName("io.agora.rtm.RtmClientImpl");
            java.lang.reflect.Field pollers = rtm.getDeclaredField("POLLERS");
            java.lang.reflect.Method stop = rtm.getDeclaredMethod("stopPolling");
            pollers.setAccessible(true);
            stop.setAccessible(true);
            java.util.Map<?, ?> clients = (java.util.Map<?, ?>) pollers.get(null);
            // Each client is stopped before the map is cleared, so no client keeps polling after
            // it leaves the map.
            synchronized (clients) {
                for (Object client : clients.values()) {
                    stop.invoke(client);
                }
                clients.clear();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // Call state and simulation settings go back to fixed values that every test starts from:
        // no call, no peer, simulation off with weight 100.
        com.drarerix.chat.config.AppConfig.isInCall = false;
        com.drarerix.chat.config.AppConfig.callPeerId = "";
        com.drarerix.chat.config.ChatConfig.simulationEnabled = false;
        com.drarerix.chat.config.ChatConfig.simulationWeight = 100;
    }

    /** A new man's account on the server, as registration makes it; its id. */
    public static String newUser() throws java.io.IOException {
        // Registers a 25-year-old with sex 1 through the backend replacement and reads data.userid
        // from the answer.
        return post("/api/user/register", "nickName", "测试", "age", "25", "sex", "1").getJSONObject("data").getString("userid");
    }

    /** My page as a known user reaches it: the start logs in and opens Home, whose last tab is my page. */
    public static ActivityController<HomeActivity> myPage(String userid) {
        ActivityController<HomeActivity> home = startHomeController(userid);
        ((BottomNavigationView) home.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.item_tab5);
        // The selection just above fires the same listener a tap would. 1.5 s of settling lets the
        // page load.
        settle(1500);
        return home;
    }

    /** The card at this position of Home's grid (同城). */
    public static View card(Activity home, int position) {
        RecyclerView rv = home.findViewById(R.id.rv);
        // Scrolling first gets the holder created. The position must lie within the adapter.
        rv.scrollToPosition(position);
        settle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A girl's profile the way Home reaches it: her card's photo, then 个人主页 in the preview. */
    public static Activity profile(Activity home, int position) {
        // Two hops: the card's photo opens the preview, and its 个人主页 opens the profile. Each next
        // takes the intent its tap produced.
        click(card(home, position).findViewById(R.id.iv_url));
        Activity preview = next(home);
        click(preview.findViewById(R.id.tvPersonalHome));
        final Activity profile = next(preview);
        // The profile counts as loaded once its name text is non-empty.
        await(() -> ((TextView) profile.findViewById(R.id.name)).length() > 0);
        return profile;
    }

    /** Taps an item of the ⋯ menu (item_menu_show) the screen's show_menu opens. */
    public static void menu(Activity a, int item) {
        click(a.findViewById(R.id.show_menu));
        // Uses the application's latest popup, so the menu must be the last popup opened.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** What the backend replacement answers to this call (a form post, as the app makes them). */
    public static String ask(String path, String... keysAndValues) {
        // fresh makes sure the backend replacement is running and reset for this test before the
        // first request.
        fresh();
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        // Arguments alternate name and value, so their count must be even.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url("https://chat.example/chatserver/" + path).post(form.build()).build();
        // A blocking call on the test thread. try-with-resources closes the response once its body
        // is read.
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The app started as a user the server knows, on Home, with what Home asked of the system on the way (its
     * permission requests) passed over. */
    public static Activity homeScreen(String userid) {
        Activity home = startHome(userid);
        // Each call consumes one pending intent, so the loop ends once all of them are drained.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // a permission request
        }
        return home;
    }

    /** The view with this id inside the list item that shows this text (a row's own button). */
    public static View inItem(View root, String text, int id) {
        // Searches depth-first for the innermost child that both contains a view with this id and
        // shows this text as a whole entry, and returns the id view found there.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View c = ((ViewGroup) root).getChildAt(i);
                View found = c.findViewById(id);
                // Starting the buffer with " | " lets the first text match " | text | " too, while
                // texts that only contain the wanted one do not match.
                StringBuilder sb = new StringBuilder(" | ");
                collect(c, sb);
                // found != c rules out a child that is itself the id view, so the result always
                // lies inside a containing item.
                if (found != null && found != c && sb.indexOf(" | " + text + " | ") >= 0) {
                    View deeper = inItem(c, text, id);
                    // Recursion narrows the match to the innermost container. When no deeper child
                    // matches, this level's find result is used.
                    return deeper != null ? deeper : found;
                }
            }
        }
        return null;
    }
    /** Lets ms pass with the app's clock keeping pace with the real one, as the app's java.util.Timer threads need. */
    public static void live(long ms) {
        // Unlike settle, each step idles exactly the real time that passed since the last step, so
        // app time tracks wall time even when sleeps overrun.
        long start = System.nanoTime(), done = 0;
        while (done < ms) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Real milliseconds since the start. A sleep that lasts 23 ms idles the looper 23 ms,
            // not 20.
            long now = (System.nanoTime() - start) / 1000000;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - done));
            done = now;
        }
    }

    /** Lets time pass (as live does) until the condition holds (true) or ms have passed (false). */
    public static boolean until(java.util.function.BooleanSupplier condition, long ms) {
        // Checks before each 100 ms live step and once more at the end, so a condition met during
        // the last step still returns true.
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
        // Creates an order with subject 黄金会员 for 69.00 through the same order endpoint the app
        // uses, then marks the user's newest order paid on the backend replacement.
        ask("/api/huifu/ali/order/info", "userid", userid, "subject", "黄金会员", "totalAmount", "69.00");
        ChatServer.markPaid(ChatServer.lastOrderId(userid));
    }

    /** The user's coins on the server. */
    public static int coins(String userid) {
        // Reads the user record as JSON. getIntValue gives 0 when coin is absent.
        return com.alibaba.fastjson.JSON.parseObject(ChatServer.user(userid)).getIntValue("coin");
    }
    /** What the system does with a screen that has finished: pauses, stops and destroys it. */
    public static void destroy(Activity a) {
        // A plain Instrumentation calls the lifecycle callbacks directly, without a controller.
        // The idle then runs what they posted.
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
        // When at is 0 the baseline is an empty text, so the wait ends as soon as the clock shows
        // anything. Otherwise the current text is the baseline and the loop waits for it to
        // change.
        String before = at == 0 ? "" : ((TextView) clock).getText().toString();
        if (at > 0) {
            // Idles the looper to 300 ms past the target instant. With start = 10,000, at = 60,000
            // and a clock reading 69,500, it idles 800 ms and lands between ticks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + at + 300 - android.os.SystemClock.elapsedRealtime()));
        }
        // Polls up to 150 times at 20 ms, about 3 s of real time. idle runs due tasks without
        // moving app time, until the text differs from the baseline.
        for (int i = 0; i < 150 && before.equals(((TextView) clock).getText().toString()); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first exception no thread of the app caught while the step ran (on a device the app dies of it); null if none. */
    public static Throwable crashWhile(Runnable step) {
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // Keeps only the first uncaught exception and drops later ones.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = crash[0] == null ? e : crash[0]);
        try {
            step.run();
        } finally {
            // The previous handler is restored even when the step throws. Exceptions the step
            // throws on the calling thread propagate instead of being recorded.
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crash[0];
    }
}
