package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J41 outgoing and J42 incoming video calls: ringing, the peer's answer, per-minute billing, gifts, hang-up and its record. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatViewActivityTest {
    private static final String USER = "1000108";

    @Before
    @After
    public void freshProcess() {
        AppDriver.device();
        AppDriver.freshProcess();
        System.clearProperty("backend.answerDelayMs");
    }

    static View button(View v, String text) {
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
        return AppDriver.post("/api/message/list", "userid", userid, "friendid", friendid);
    }

    @Test
    public void callFromTheVideoTabRingsIsAnsweredBilledTakesAGiftAndHangUpWritesItsLength() {
        AppDriver.buyVip(USER);
        Activity home = AppDriver.home(USER);
        int coins = AppDriver.coins(USER);
        AppDriver.click(AppDriver.inItem(home.getWindow().getDecorView(), "薇薇", R.id.ll_queryApp));
        System.setProperty("backend.answerDelayMs", "8000");
        AppDriver.live(300);
        final Activity call = AppDriver.next(home);
        assertEquals("薇薇 | 正在等待对方接受邀请... |", AppDriver.texts(call));

        assertTrue(AppDriver.until(() -> call.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE, 15000));
        assertTrue(AppDriver.texts(call), AppDriver.texts(call).matches("00:00:\\d\\d \\| 静音 \\| 挂断 \\| 翻转 \\|"));
        AppDriver.live(1500);
        assertEquals(coins - 500, AppDriver.coins(USER));

        AppDriver.click(call.findViewById(R.id.gift));
        ListView gifts = ShadowDialog.getLatestDialog().findViewById(R.id.gift_list);
        gifts.performItemClick(gifts.getChildAt(0), 0, 0);
        AppDriver.live(1000);
        assertEquals(coins - 510, AppDriver.coins(USER));

        AppDriver.click(button(call.getWindow().getDecorView(), "挂断"));
        assertTrue(AppDriver.until(call::isFinishing, 5000));
        String chat = chat(USER, "1000001");
        assertTrue(chat, chat.contains("[礼物]玫瑰") && chat.contains("\"content\":\"#通话时长s#00:0"));
    }
}
