/*
 * Exercises video calls in both directions against the test backend, with the test playing the
 * other side over the RTM relay. Outgoing calls start from a profile or a Home list item and end
 * by answer, refusal, busy or silence. Incoming calls arrive as a 视频 message from PEER and make
 * Home open the call screen. Billing is checked by setting the call timer to fixed offsets from
 * the moment of answering and reading the coin balance from the backend, and each ended call is
 * checked for the line it writes to the chat record.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** J41 outgoing and J42 incoming video calls: ringing, the peer's answer, per-minute billing, gifts, hang-up and its record. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatViewActivityTest {
    /**
     * USER places the outgoing calls and CALLEE receives the incoming ones.
     */
    static final String USER = "1000108";
    static final String CALLEE = "1000107";
    /** A real anchor played by the test through the RTM relay. */
    static final String PEER = "1000002";

    @Before
    public void device() {
        AppDriver.device();
    }

    @After
    public void answersAsSeeded() {
        // Only the first test sets this delay, so it is cleared after every test to keep the
        // others on the default answer timing.
        System.clearProperty("backend.answerDelayMs");
    }

    /**
     * Searches depth first and returns the first TextView, in child order, whose text equals text
     * exactly. It returns null when none does, and a view that is neither a match nor a ViewGroup
     * ends its branch at once.
     */
    public static View button(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = button(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static String chat(String userid, String friendid) {
        return AppDriver.ask("/api/message/list", "userid", userid, "friendid", friendid);
    }

    /** What reached this id over RTM since the last look. */
    static String heard(String id) {
        return AppDriver.ask("/rtm/poll", "uid", id);
    }

    /** A peer message as the app's SendMessageBean. */
    static void say(String from, String to, String type) {
        // The payload is hand-written JSON with empty content and a fixed senderName, so only
        // senderid and type change between calls. from is inserted unescaped, so it must be a
        // plain id.
        AppDriver.ask("/rtm/send", "from", from, "to", to, "text",
                "{\"senderid\":\"" + from + "\",\"senderName\":\"若曦\",\"type\":\"" + type + "\",\"content\":\"\"}");
    }

    /** The call screen Home opens for an invite. */
    static Activity ringing(Activity home) {
        // Waits up to 5000 ms for Home to start something, then takes that activity.
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 5000));
        return AppDriver.next(home);
    }

    @Test
    public void callFromHerProfileRingsIsAnsweredBilledTakesAGiftAndHangUpWritesItsLength() {
        AppDriver.buyVip(USER);
        Activity home = AppDriver.homeScreen(USER);
        int coins = AppDriver.coins(USER);
        // The avatar on 薇薇's list item opens her profile, and the call's gift and duration lines
        // are later looked up in the chat with 1000001.
        AppDriver.click(AppDriver.inItem(home.getWindow().getDecorView(), "薇薇", R.id.iv_url));
        final Activity profile = AppDriver.next(home);
        AppDriver.await(() -> AppDriver.texts(profile).contains("薇薇"));
        // An 8000 ms answer delay keeps the call ringing long enough to read the waiting text
        // before the peer answers.
        System.setProperty("backend.answerDelayMs", "8000");
        AppDriver.click(profile.findViewById(R.id.btn_vip_after_chat_v));
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(profile).peekNextStartedActivity() != null, 5000));
        final Activity call = AppDriver.next(profile);
        assertEquals("薇薇 | 正在等待对方接受邀请... |", AppDriver.texts(call));

        // The control panel appears once the call is answered, and up to 15000 ms is allowed to
        // cover the 8000 ms delay.
        assertTrue(AppDriver.until(() -> call.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE, 15000));
        long answered = SystemClock.elapsedRealtime();
        // The timer is set to the answer moment and then 30000 ms past it, so its label reads
        // 00:00:30.
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 0);
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 30000);
        assertEquals("00:00:30 | 静音 | 挂断 | 翻转 |", AppDriver.texts(call));
        AppDriver.live(1000);
        // By now 500 coins are gone, the charge for the first minute.
        assertEquals(coins - 500, AppDriver.coins(USER));

        AppDriver.click(call.findViewById(R.id.gift));
        ListView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.gift_list);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        AppDriver.live(1000);
        // The first gift in the list costs another 10 coins: 510 − 500.
        assertEquals(coins - 510, AppDriver.coins(USER));

        AppDriver.click(button(call.getWindow().getDecorView(), "挂断"));
        assertTrue(AppDriver.until(call::isFinishing, 5000));
        String chat = chat(USER, "1000001");
        // Hanging up after about 30 s writes a duration starting with 00:3, and the chat also
        // keeps the gift line 玫瑰.
        assertTrue(chat, chat.contains("[礼物]玫瑰") && chat.contains("\"content\":\"#通话时长s#00:3"));
    }

    @Test
    public void theCalleesRefusalBusyOrSilenceEachEndTheCall() {
        AppDriver.buyVip(USER);
        Activity home = AppDriver.homeScreen(USER);
        // PEER logs in to the relay so the app's invites reach a queue the test can poll.
        AppDriver.ask("/rtm/login", "uid", PEER);
        String[] answers = {"拒绝", "忙碌", null};
        String[] toasts = {"对方已拒绝", "对方忙碌", null};
        for (int i = 0; i < answers.length; i++) {
            AppDriver.click(AppDriver.inItem(home.getWindow().getDecorView(), "若曦", R.id.ll_queryApp));
            AppDriver.live(300);
            Activity call = AppDriver.next(home);
            // The poll returns each message's text as an escaped JSON string, so the match looks
            // for backslash-quoted keys. This waits until the invite has actually reached PEER.
            assertTrue(AppDriver.until(() -> heard(PEER).contains("\\\"type\\\":\\\"视频\\\""), 5000));
            if (answers[i] != null) {
                say(PEER, USER, answers[i]);
                assertTrue(AppDriver.until(call::isFinishing, 5000));
                assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            } else {
                // With no answer, the call has ended on its own after 26000 ms.
                AppDriver.settle(26000);
                assertTrue(call.isFinishing());
            }
            // Each call is destroyed before the next round so only one call screen is alive at a
            // time.
            AppDriver.destroy(call);
        }
        String chat = chat(USER, PEER);
        // A refusal and an unanswered call each leave their own line in the chat with PEER.
        assertTrue(chat, chat.contains("\"content\":\"#拒绝s#\"") && chat.contains("\"content\":\"#未接听s#\""));
    }

    @Test
    public void anIncomingCallAnsweredIsBilledEachMinuteUntilTheCoinsRunOut() {
        AppDriver.buyVip(CALLEE);
        // Spending all but 1000 coins leaves exactly two minutes at 500 each. For example, from
        // 3000 coins the record takes 2000.
        AppDriver.ask("/api/user/consume/record/insert", "userid", CALLEE, "consumeAmount", "" + (AppDriver.coins(CALLEE) - 1000),
                "consumeType", "礼物");
        Activity home = AppDriver.homeScreen(CALLEE);
        int coins = AppDriver.coins(CALLEE);
        AppDriver.ask("/rtm/login", "uid", PEER);
        say(PEER, CALLEE, "视频");
        Activity call = ringing(home);
        // The incoming screen shows the caller's name with refuse and answer buttons.
        assertEquals("若曦 | 拒绝 | 接听 |", AppDriver.texts(call));

        long answered = SystemClock.elapsedRealtime();
        AppDriver.click(button(call.getWindow().getDecorView(), "接听"));
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 0);
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 30000);
        assertEquals("00:00:30 | 静音 | 挂断 | 翻转 |", AppDriver.texts(call));
        // Answering sends 接收 back to PEER.
        assertTrue(AppDriver.until(() -> heard(PEER).contains("\\\"type\\\":\\\"接收\\\""), 5000));
        assertEquals(coins - 500, AppDriver.coins(CALLEE));
        // With 500 coins left after the first minute, the low-coins tip is shown.
        assertEquals(View.VISIBLE, call.findViewById(R.id.noMoneyTip).getVisibility());

        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 60000);
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 90000);
        AppDriver.live(500);
        // Passing 60 s charges the second minute, which leaves 0 coins.
        assertEquals(coins - 1000, AppDriver.coins(CALLEE));
        // At 120 s a third minute cannot be paid, so the call ends on its own, PEER hears 挂断, and
        // the record shows 02:00.
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 120000);
        AppDriver.settle(1000);
        assertTrue(call.isFinishing());
        assertTrue(AppDriver.until(() -> heard(PEER).contains("\\\"type\\\":\\\"挂断\\\""), 5000));
        // The stored record holds the ids as numbers, so they appear without quotes.
        assertTrue(chat(CALLEE, PEER).contains("\"senderid\":" + PEER + ",\"receiverid\":" + CALLEE + ",\"content\":\"#通话时长s#02:00\""));
    }

    @Test
    public void whileRingingASecondCallerHearsBusyAndTheCallerMayCancelOrTheUserRefuse() {
        AppDriver.buyVip(CALLEE);
        Activity home = AppDriver.homeScreen(CALLEE);
        AppDriver.ask("/rtm/login", "uid", PEER);
        AppDriver.ask("/rtm/login", "uid", "1000001");
        say(PEER, CALLEE, "视频");
        Activity call = ringing(home);
        say("1000001", CALLEE, "视频");
        // A second invite that arrives while the first still rings is answered with 忙碌 to its
        // sender, and the ringing call goes on.
        assertTrue(AppDriver.until(() -> heard("1000001").contains("\\\"type\\\":\\\"忙碌\\\""), 5000));

        say(PEER, CALLEE, "取消");
        // PEER's 取消 ends the ringing screen.
        assertTrue(AppDriver.until(call::isFinishing, 5000));
        AppDriver.destroy(call);
        say(PEER, CALLEE, "视频");
        call = ringing(home);
        AppDriver.click(button(call.getWindow().getDecorView(), "拒绝"));
        // Refusing finishes the screen at once, without waiting.
        assertTrue(call.isFinishing());
        assertTrue(AppDriver.until(() -> heard(PEER).contains("\\\"type\\\":\\\"拒绝\\\""), 5000));
        // the chat lines are saved by their own calls, which may land after the RTM answer
        assertTrue(chat(CALLEE, PEER), AppDriver.until(() -> chat(CALLEE, PEER).contains("\"content\":\"#取消s#\"")
                && chat(CALLEE, PEER).contains("\"content\":\"#拒绝s#\""), 5000));
    }

    /** The intent Home makes for an invite from PEER. */
    static Intent invite(Context app) {
        // isSelfCall false marks the call as incoming, and friendid and channelName are both set
        // to PEER.
        return new Intent(app, VideoChatViewActivity.class).putExtra("channelName", PEER).putExtra("isSelfCall", false)
                .putExtra("friendid", PEER).putExtra("name", "若曦").putExtra("isFromServer", false);
    }

    @Test
    public void answeringAsksForVipThenForCoinsAndWithoutThemRefusesAndOffersARecharge() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "userid", "1000109");
        Activity call = AppDriver.open(VideoChatViewActivity.class, invite(app));
        AppDriver.click(button(call.getWindow().getDecorView(), "接听"));
        // With no VIP, answering opens the plans instead of joining the call.
        assertEquals(VIPActivity.class.getName(), Shadows.shadowOf(call).getNextStartedActivity().getComponent().getClassName());

        SpUtils.put(app, "vip", 1);
        // 499 coins is one short of the 500 that each answered minute costs in the tests above.
        SpUtils.put(app, "coin", 499);
        call = AppDriver.open(VideoChatViewActivity.class, invite(app));
        AppDriver.click(button(call.getWindow().getDecorView(), "接听"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(button(dialog, "金币不足，是否前往充值？") != null);
        // Agreeing to recharge opens the coin screen, and the call is still recorded as refused.
        AppDriver.click(dialog.findViewById(R.id.ok));
        assertEquals(CoinActivity.class.getName(), Shadows.shadowOf(call).getNextStartedActivity().getComponent().getClassName());
        AppDriver.live(1000);
        assertTrue(chat("1000109", PEER).contains("\"content\":\"#拒绝s#\""));
    }

    @Test
    public void anAnsweredCallWhoseScreenTheSystemEndsIsChargedNoFurtherMinute() throws Exception {
        AppDriver.buyVip(CALLEE);
        Activity home = AppDriver.homeScreen(CALLEE);
        int coins = AppDriver.coins(CALLEE);
        AppDriver.ask("/rtm/login", "uid", PEER);
        say(PEER, CALLEE, "视频");
        Activity call = ringing(home);
        long answered = SystemClock.elapsedRealtime();
        AppDriver.click(button(call.getWindow().getDecorView(), "接听"));
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 0);
        AppDriver.clockAt(call.findViewById(R.id.call_time_calc), answered, 30000);
        AppDriver.live(1000);
        assertEquals(coins - 500, AppDriver.coins(CALLEE));
        AppDriver.destroy(call);
        // Idles the main looper until 60300 ms after the answer, just past the point where the
        // second minute would be charged. The sleep gives background work time to land.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(answered + 60300 - SystemClock.elapsedRealtime()));
        Thread.sleep(1500);
        AppDriver.live(1000);
        // The balance still reflects only the first minute, so destroying the screen stopped the
        // per-minute charge.
        assertEquals(coins - 500, AppDriver.coins(CALLEE));
    }

    @Test
    public void aBegCallWhoseScreenTheSystemEndsOffersNoRecharge() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "userid", "1000109");
        Activity call = AppDriver.open(VideoChatViewActivity.class, new Intent(app, VideoChatViewActivity.class)
                .putExtra("channelName", "10001").putExtra("isBeg", true).putExtra("name", "小雨").putExtra("friendid", "10001"));
        AppDriver.destroy(call);
        AppDriver.settle(3500);
        // No dialog of any kind has been shown 3500 ms later.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
