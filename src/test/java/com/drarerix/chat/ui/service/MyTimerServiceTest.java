/*
 * Binds MyTimerService for a VIP user while the server's analog.phone is on, and calls its private
 * startSimulation by reflection instead of waiting on random rolls. The first test follows the
 * simulated call through VideoChatViewActivity: it rings, a second simulation stays silent, the
 * answer starts the call, 30 s costs 500 coins and hanging up closes the screen. The second test
 * turns the screen off, expects a wake lock that is released after about five seconds, and checks
 * with threads that the service's named threads end when it is unbound and destroyed.
 */
package com.drarerix.chat.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.View;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.ui.activity.VideoChatViewActivityTest;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ServiceController;

import backend.ChatServer;

/** The simulated incoming video calls MyTimerService makes for a VIP user while the server's analog.phone is on. */
@RunWith(RobolectricTestRunner.class)
public class MyTimerServiceTest {

    @Test
    public void aSimulatedCallRingsAndOnAcceptTheAnchorAnswersAndTheCallIsBilled() {
        String user = "1000103";
        AppDriver.buyVip(user);
        ChatServer.setting("analog.phone", "on");
        AppDriver.homeScreen(user);
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("on", SpUtils.get(app, "analog.phone", ""));
        // The balance before the call, for the 500-coin difference checked after 30 s.
        int coins = AppDriver.coins(user);
        // its own rolls (one at once when bound) take no branch below weight 0: the calls below are the only ones
        ChatConfig.simulationWeight = -1;
        // Home binds the service for a VIP while analog.phone is on; the host binds it as Android would
        MyTimerService service = Robolectric.buildService(MyTimerService.class).create().bind().get();
        // its rolls are random: take the step a winning roll takes
        ReflectionHelpers.callInstanceMethod(service, "startSimulation");
        // The ring is a new activity started from the application, which may take up to 15 s to
        // appear.
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 15000));
        Intent ring = Shadows.shadowOf(app).getNextStartedActivity();
        assertTrue(ring.getBooleanExtra("isFromPush", false));
        Activity call = AppDriver.open(VideoChatViewActivity.class, ring);
        String anchor = ring.getStringExtra("name");
        // Before the answer, the call screen shows only the anchor's name and the two buttons.
        assertEquals(anchor + " | 拒绝 | 接听 |", AppDriver.texts(call));

        ReflectionHelpers.callInstanceMethod(service, "startSimulation");
        AppDriver.live(1000);
        // peek, not get, so the check does not take anything off the queue.
        assertNull("no second simulated call while one rings", Shadows.shadowOf(app).peekNextStartedActivity());

        AppDriver.click(VideoChatViewActivityTest.button(call.getWindow().getDecorView(), "接听"));
        assertTrue(AppDriver.until(() -> call.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE, 8000));
        long answered = SystemClock.elapsedRealtime();
        // The call clock is set at the answer time and then 30 s past it; the billing check below
        // expects 500 coins for that span.
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 0);
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 30000);
        AppDriver.live(1000);
        assertEquals(coins - 500, AppDriver.coins(user));
        AppDriver.click(VideoChatViewActivityTest.button(call.getWindow().getDecorView(), "挂断"));
        // Hanging up must finish the call screen within 5 s.
        assertTrue(AppDriver.until(call::isFinishing, 5000));
    }

    /**
     * Counts the live threads in the whole JVM whose name matches exactly.
     */
    static long threads(String name) {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.isAlive() && name.equals(t.getName())).count();
    }

    @Test
    public void withTheScreenOffASimulatedCallWakesItForFiveSecondsAndTheTimersEndWithTheService() {
        String user = "1000104";
        AppDriver.buyVip(user);
        ChatServer.setting("analog.phone", "on");
        AppDriver.homeScreen(user);
        Application app = RuntimeEnvironment.getApplication();
        ChatConfig.simulationWeight = -1;
        // The counts are taken before the bind, so threads already running with these names are
        // allowed for.
        long weights = threads("权重计算"), records = threads("模拟时间记录");
        ServiceController<MyTimerService> bound = Robolectric.buildService(MyTimerService.class).create().bind();
        // Binding must start exactly one more 权重计算 thread.
        assertEquals(weights + 1, threads("权重计算"));
        // The screen is off before the simulation, so the call has to wake it.
        Shadows.shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).turnScreenOn(false);
        ReflectionHelpers.callInstanceMethod(bound.get(), "startSimulation");
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 15000));
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // 5.5 s leaves a margin past the five-second hold.
        AppDriver.live(5500);
        assertFalse("the screen is not kept awake", ShadowPowerManager.getLatestWakeLock().isHeld());

        bound.unbind().destroy();
        // After unbind and destroy, both counts must fall back to their values from before the
        // bind within 3 s.
        assertTrue(AppDriver.until(() -> threads("权重计算") == weights && threads("模拟时间记录") == records, 3000));
    }
}
