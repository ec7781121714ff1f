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
import org.robolectric.android.controller.ActivityController;

import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.activity.StartActivity;
import com.drarerix.chat.ui.fragment.SameCityFragment;
import com.drarerix.chat.utils.SpUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import backend.ChatServer;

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

    /**
     * The app started from the launcher as a user the server knows, settled on the Home it opens; the controller
     * brings Home back to the front later (it is singleTask). Home's grid is a process-wide singleton: an earlier
     * test's Home (never destroyed here) still holds it, so it is dropped as a new process would not have it.
     */
    public static ActivityController<HomeActivity> home(String userid) {
        try {
            java.lang.reflect.Field grid = SameCityFragment.class.getDeclaredField("instance");
            grid.setAccessible(true);
            grid.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", userid);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        final Activity start = open(StartActivity.class, launch);
        final Intent[] toHome = new Intent[1];
        await(() -> (toHome[0] = shadowOf(start).getNextStartedActivity()) != null && toHome[0].getComponent() != null);
        final ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome[0]).setup().visible();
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
        within(ms, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0] == null || next[0].getComponent() == null ? null : next[0].getComponent().getShortClassName();
    }

    /** Lets ms of real time pass (for the app's java.util.Timer steps), then runs what they posted. */
    public static void waitReal(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle(200);
    }

    /** The texts a person sees in one view (a card, a fragment's page, a dialog), one line. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    /** The card at this position of Home's grid (同城). */
    public static View card(Activity home, int position) {
        RecyclerView rv = home.findViewById(R.id.rv);
        rv.scrollToPosition(position);
        settle(100);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A girl's profile the way Home reaches it: her card's photo, then 个人主页 in the preview. */
    public static Activity profile(Activity home, int position) {
        click(card(home, position).findViewById(R.id.iv_url));
        Activity preview = next(home);
        click(preview.findViewById(R.id.tvPersonalHome));
        final Activity profile = next(preview);
        await(() -> ((TextView) profile.findViewById(R.id.name)).length() > 0);
        return profile;
    }

    /** Taps an item of the ⋯ menu (item_menu_show) the screen's show_menu opens. */
    public static void menu(Activity a, int item) {
        click(a.findViewById(R.id.show_menu));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item));
    }

    /** What the backend replacement answers to this call (a form post, as the app makes them). */
    public static String ask(String path, String... keysAndValues) {
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        try {
            return new OkHttpClient().newCall(new Request.Builder().url("http://chat.example/chatserver" + path)
                    .post(body.build()).build()).execute().body().string();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
