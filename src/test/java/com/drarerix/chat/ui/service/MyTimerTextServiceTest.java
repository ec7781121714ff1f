/*
 * Checks that MyTimerTextService sends a simulated-call opener from a VIP user to the online robot
 * anchors when the server's analog.phone switch is on, and that destroying the service ends its
 * timer thread. The robots log in to the RTM relay before the service is built. The service's
 * random-moment step is then invoked directly through reflection.
 */
package com.drarerix.chat.ui.service;

import static org.junit.Assert.assertTrue;

import com.drarerix.chat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import backend.ChatServer;

/** The simulated openers MyTimerTextService sends for a VIP user while the server's analog.phone is on. */
@RunWith(RobolectricTestRunner.class)
public class MyTimerTextServiceTest {
    static final String[] ROBOTS = {"10001", "10002", "10003", "10004", "10005"};

    @Test
    public void atItsMomentAnOnlineAnchorIsAskedToOpenAChat() {
        AppDriver.buyVip("1000103");
        ChatServer.setting("analog.phone", "on");
        AppDriver.homeScreen("1000103");
        // the anchors the server may fetch (the online robots) listen as running clients
        for (String robot : ROBOTS) {
            AppDriver.ask("/rtm/login", "uid", robot);
        }
        // This baseline is taken before the service exists, so the final check can wait for the
        // thread count under this name to fall back to it.
        long timers = MyTimerServiceTest.threads("加强版文字模拟");
        org.robolectric.android.controller.ServiceController<MyTimerTextService> bound =
                Robolectric.buildService(MyTimerTextService.class).create().bind();
        MyTimerTextService service = bound.get();
        // its moments are random seconds within its first 15 minutes: take the step one of them takes
        ReflectionHelpers.callInstanceMethod(service, "sendChatMessage");
        // Poll text builds up across every retry of the until loop, so a message seen in an
        // earlier round still counts. It also serves as the assertion's failure message.
        StringBuilder heard = new StringBuilder();
        assertTrue(heard.toString(), AppDriver.until(() -> {
            for (String robot : ROBOTS) {
                heard.append(AppDriver.ask("/rtm/poll", "uid", robot));
            }
            // The relay carries each message's fields as text inside a JSON string, which is why
            // the quotes appear escaped. All three fields must show up within the five-second
            // window.
            return heard.indexOf("\\\"content\\\":\\\"模拟通话啊\\\"") >= 0 && heard.indexOf("\\\"senderid\\\":\\\"1000103\\\"") >= 0
                    && heard.indexOf("\\\"type\\\":\\\"模拟通话\\\"") >= 0;
        }, 5000));
        // unbound and destroyed, its timer ends with it
        bound.unbind().destroy();
        assertTrue(AppDriver.until(() -> MyTimerServiceTest.threads("加强版文字模拟") == timers, 3000));
    }
}
