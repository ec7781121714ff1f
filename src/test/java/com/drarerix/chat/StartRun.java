/*
 * Runs the whole app from its launcher screen, the way a device would, and logs each screen it
 * reaches along with the services it binds or starts. The Host shadow supplies service binding: it
 * creates each bound service once, caches its binder by class name and delivers that binder to the
 * app's connection on the main looper. start() walks from screen to screen. On each one it polls
 * until the app launches an explicit activity, runs any newly started services, prints the
 * screen's texts and screenshot path, and then builds the next activity from the launched intent.
 * It stops after six screens, or once a screen launches nothing within eight seconds.
 */
package com.drarerix.chat;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.drarerix.chat.ui.activity.StartActivity;
import com.drarerix.chat.utils.SpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The program's start (README): launches the launcher activity as the device would, lets the app's own flow run
 * against the backend replacement, and prints each screen it lands on, with a screenshot under target/screens/, and
 * each service the app binds (BOUND name).
 * -Duser=ID starts as a user the server knows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartRun.Host.class)
public class StartRun {
    /**
     * The host's part for a service the app binds, which Robolectric leaves undone: as the device does, it creates
     * the service once, binds it and hands its binder to the app's connection.
     */
    @Implements(className = "android.app.ContextImpl")
    public static class Host extends ShadowContextImpl {
        /**
         * Binders keyed by the service's full class name and kept for the whole run, so a second
         * bind to the same service reuses the first instance and does not create or print it
         * again.
         */
        private static final Map<String, IBinder> bound = new HashMap<>();

        @Implementation
        @Override
        @SuppressWarnings("unchecked")
        protected boolean bindService(final Intent intent, final ServiceConnection connection, int flags) {
            // The bind is completed later on the main looper rather than inside this call, so the
            // app gets onServiceConnected after bindService has already returned true, as on a
            // device.
            new Handler(Looper.getMainLooper()).post(() -> {
                String name = intent.getComponent().getClassName();
                if (!bound.containsKey(name)) {
                    try {
                        Service s = Robolectric.buildService((Class<Service>) Class.forName(name), intent).create().get();
                        bound.put(name, s.onBind(intent));
                    } catch (ClassNotFoundException e) {
                        // Thrown on the main looper while posted work runs, so an intent naming an
                        // unknown class fails the run instead of leaving the connection waiting.
                        throw new AssertionError(e);
                    }
                    System.out.println("BOUND " + intent.getComponent().getShortClassName());
                }
                connection.onServiceConnected(intent.getComponent(), bound.get(name));
            });
            return true;
        }
    }

    /** The services the app started since the last look, run as the system runs them; how many it has started. */
    @SuppressWarnings("unchecked")
    private static int startServices(int seen) throws Exception {
        // This list holds every service started since launch, not only the new ones.
        List<Intent> asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        // Only the entries after the ones already handled are run; for example, with seen 2 and
        // three intents, only index 2 is created and started.
        for (Intent intent : asked.subList(seen, asked.size())) {
            Robolectric.buildService((Class<Service>) Class.forName(intent.getComponent().getClassName()), intent)
                    .create().startCommand(0, 1);
        }
        // The returned size becomes the next call's seen count, so each started service runs
        // exactly once.
        return asked.size();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        AppDriver.device();
        // Left empty when no user property is given, so the app starts with whatever user it
        // already has stored.
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            SpUtils.put(RuntimeEnvironment.getApplication(), "userid", user);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(StartActivity.class, launch).setup().visible();
        int services = 0;
        // Stops after six screens, or as soon as a screen opens nothing, because screen is then
        // null.
        for (int n = 1; screen != null && n <= 6; n++) {
            Activity shown = screen.get();
            AppDriver.settle(300);
            Intent next = null;
            // Polls in 500 ms steps for up to 8000 ms (at most 16 rounds), running newly started
            // services on each round so that their work can be what moves the app forward.
            for (int waited = 0; next == null && waited < 8000; waited += 500) {
                AppDriver.settle(500);
                services = startServices(services);
                next = Shadows.shadowOf(shown).getNextStartedActivity();
                // Intents without a component, such as implicit ones, are ignored, because the
                // next screen is built from a class name.
                next = next == null || next.getComponent() == null ? null : next;
            }
            // Screens are numbered in the order they are visited, for example "1-StartActivity",
            // and the same name is used for the screenshot.
            String name = n + "-" + shown.getClass().getSimpleName();
            System.out.println("SCREEN " + name + ": " + AppDriver.texts(shown) + "  -> " + AppDriver.shot(shown, name));
            // A screen that is not finishing stays alive underneath, as it would on the back
            // stack; only screens the app has finished are taken down.
            if (next != null && shown.isFinishing()) {
                screen.pause().stop().destroy();
            }
            screen = next == null ? null : Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().visible();
        }
    }
}
