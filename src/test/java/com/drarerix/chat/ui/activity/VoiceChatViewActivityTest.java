/*
 * Drives the voice call screen through three paths: an outgoing call that the backend answers
 * late, an incoming call pushed over the robot socket, and a non-VIP user answering an incoming
 * call. The billing tests read the user's coins before the call and check billing by the drop
 * after 30 seconds of call time. The call record is checked by reading the message list through
 * chat(). The answerDelayMs property that the first test sets is cleared after every test, so
 * later tests get the seeded answer timing.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.service.MySocketService;
import com.drarerix.chat.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.ChatServer;

/** J40 outgoing voice calls and J42 incoming ones: ringing, the answer, billing, hang-up and the records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // Home's list shows 果果 without scrolling
public class VoiceChatViewActivityTest {

    @Before
    public void device() {
        AppDriver.device();
    }

    @After
    public void answersAsSeeded() {
        System.clearProperty("backend.answerDelayMs");
    }

    /**
     * Asks the backend for the messages between the two ids; the tests search the raw JSON text
     * for the call record.
     */
    static String chat(String userid, String friendid) {
        return AppDriver.ask("/api/message/list", "userid", userid, "friendid", friendid);
    }

    @Test
    public void callFromSameCityRingsIsAnsweredBilledAndHangUpWritesItsLength() {
        String user = "1000106";
        AppDriver.buyVip(user);
        final Activity home = AppDriver.homeScreen(user);
        int coins = AppDriver.coins(user);
        System.setProperty("backend.answerDelayMs", "17000"); // she answers after 取消 has shown at 15 s
        AppDriver.click(AppDriver.inItem(home.getWindow().getDecorView(), "果果", R.id.ll_queryApp));
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 5000));
        Activity call = AppDriver.next(home);
        assertEquals("果果 | 正在等待对方接受邀请... |", AppDriver.texts(call));

        View clock = call.findViewById(R.id.voiceTime);
        // The clock only shows once the call is answered, so a 22 s wait covers the 17 s answer
        // delay set above, with room to spare.
        assertTrue(AppDriver.until(() -> clock.getVisibility() == View.VISIBLE, 22000));
        long answered = SystemClock.elapsedRealtime();
        // The two clockAt calls mark the clock at the answer and 30 000 ms after it; the texts
        // check below then expects 00:00:30.
        AppDriver.clockAt(clock, answered, 0);
        AppDriver.clockAt(clock, answered, 30000);
        assertEquals("果果 | 00:00:30 | 免提 | 挂断 |", AppDriver.texts(call));
        AppDriver.live(1000);
        // Thirty seconds of call cost 300 coins here, and the drop is read after a further live
        // second so the charge has reached the backend.
        assertEquals(coins - 300, AppDriver.coins(user));

        AppDriver.click(call.findViewById(R.id.ivCancleVoice));
        assertTrue(AppDriver.until(call::isFinishing, 5000));
        // The prefix matches any written length from 00:30 to 00:39, so a few seconds of drift
        // before the hang-up still pass.
        assertTrue(chat(user, "1000003").contains("\"content\":\"#通话时长y#00:3"));
    }

    @Test
    public void aRobotsPushRingsAndTheAnsweredCallIsBilledUntilHangUp() throws Exception {
        String user = "1000105";
        AppDriver.buyVip(user);
        final Activity home = AppDriver.homeScreen(user);
        int coins = AppDriver.coins(user);
        // the robot socket Home keeps open through its bound MySocketService, which the host binds for it
        Robolectric.buildService(MySocketService.class).create().bind();
        AppDriver.live(12000); // Home lets pushes ring once the app has been open 12 s
        // The backend pushes anchor 10002 to this user over the bound socket, and that push is
        // what makes Home start the call screen.
        ChatServer.pushAnchor(user, "10002");
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 5000));
        Activity call = AppDriver.next(home);
        // The pattern leaves the middle text open; only the caller's name and the two answer
        // buttons are fixed.
        assertTrue(AppDriver.texts(call), AppDriver.texts(call).matches("糖糖 \\| .+ \\| 拒绝 \\| 接听 \\|"));

        // The answer time is taken before the tap, so the 30 s mark and the later idle target both
        // count from the same instant.
        long answered = SystemClock.elapsedRealtime();
        AppDriver.click(call.findViewById(R.id.ivAnswerVoice));
        View clock = call.findViewById(R.id.voiceTime);
        AppDriver.clockAt(clock, answered, 0);
        AppDriver.clockAt(clock, answered, 30000);
        AppDriver.live(1000);
        assertEquals(coins - 300, AppDriver.coins(user));

        AppDriver.click(call.findViewById(R.id.ivCancleVoice));
        assertTrue(call.isFinishing());
        AppDriver.destroy(call);
        // no minute is charged once the call is over
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(answered + 60300 - SystemClock.elapsedRealtime()));
        // The real sleep and the extra live second give any late charge time to reach the backend
        // before the coins are read again.
        Thread.sleep(1500);
        AppDriver.live(1000);
        assertEquals(coins - 300, AppDriver.coins(user));
    }

    @Test
    public void aNonVipAnsweringMeetsTheVipPageAndComingBackRefuses() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "userid", "1000109");
        // The extras mark the call as incoming and not from the server, with 1000003 as both
        // channel and friend; user 1000109 is never made VIP in this test.
        Intent ring = new Intent(app, VoiceChatViewActivity.class).putExtra("channelName", "1000003").putExtra("isSelfCall", false)
                .putExtra("friendid", "1000003").putExtra("name", "果果").putExtra("isFromServer", false);
        Activity call = AppDriver.open(VoiceChatViewActivity.class, ring);
        AppDriver.click(call.findViewById(R.id.ivAnswerVoice));
        // Answering without VIP starts VIPActivity instead of connecting the call.
        Intent vipPage = Shadows.shadowOf(call).getNextStartedActivity();
        assertEquals(VIPActivity.class.getName(), vipPage.getComponent().getClassName());

        Activity vip = AppDriver.open(VIPActivity.class, vipPage);
        AppDriver.click(vip.findViewById(R.id.back));
        // The VIP page's result is handed back to the call by hand, as a returning screen would
        // receive it; leaving without buying must make the call finish and write a refusal record.
        Shadows.shadowOf(call).receiveResult(vipPage, Shadows.shadowOf(vip).getResultCode(), Shadows.shadowOf(vip).getResultIntent());
        assertTrue(call.isFinishing());
        AppDriver.live(1000);
        assertTrue(chat("1000109", "1000003").contains("\"content\":\"#拒绝y#\""));
    }
}
