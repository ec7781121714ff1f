/*
 * Tests the VIP plans screen. Each plan button opens its pay screen showing that plan's term and
 * price, and back from a call returns a result to the opener. A plan's order is made through the
 * real pay screen, and the user's VIP level, read from the backend, changes only when the test
 * marks that order paid.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.ChatServer;

/** J46: the VIP plans; a plan's order raises the VIP level only once it is paid. */
@RunWith(RobolectricTestRunner.class)
public class VIPActivityTest {
    /**
     * When isOnVideo is true the screen counts as opened from a call, and the first test checks
     * back's result in that case.
     */
    private static VIPActivity open(String user, boolean onVideo) {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", user);
        return AppDriver.open(VIPActivity.class, new Intent(RuntimeEnvironment.getApplication(), VIPActivity.class)
                .putExtra("isOnVideo", onVideo));
    }

    @Test
    public void listAndPlansShowAndBackFromACallReturnsToIt() {
        VIPActivity vip = open("1000106", true);
        String shown = AppDriver.texts(vip);
        // split yields at most one more piece than the number of times the phrase occurs, so
        // length > 2 holds only when the phrase appears at least twice.
        assertTrue(shown, shown.split("完成签到并领取了话费").length > 2);
        AppDriver.click(vip.findViewById(R.id.gold_vip));
        String pay = AppDriver.texts(AppDriver.next(vip));
        // Gold is the one-month plan at ¥69.00, and diamond below is the lifetime plan at ¥139.00.
        assertTrue(pay, pay.contains("会员类型: 　一个月") && pay.contains("¥69.00"));
        AppDriver.click(vip.findViewById(R.id.diamond_vip));
        pay = AppDriver.texts(AppDriver.next(vip));
        assertTrue(pay, pay.contains("会员类型: 　终身") && pay.contains("¥139.00"));

        AppDriver.click(vip.findViewById(R.id.back));
        assertTrue(vip.isFinishing());
        // Back finishes the screen with result code 101 and jump=回去 for the screen that opened it.
        assertEquals(101, shadowOf(vip).getResultCode());
        assertEquals("回去", shadowOf(vip).getResultIntent().getStringExtra("jump"));
    }

    @Test
    public void vipRisesOnlyWhenThePlansOrderIsPaid() {
        VIPActivity vip = open("1000106", false);
        int before = JSON.parseObject(ChatServer.user("1000106")).getIntValue("vip");
        AppDriver.click(vip.findViewById(R.id.platinum_vip));
        String order = AppDriver.aliOrder(AppDriver.next(vip), "1000106");
        // Making the order alone leaves vip unchanged.
        assertEquals(before, JSON.parseObject(ChatServer.user("1000106")).getIntValue("vip"));
        ChatServer.markPaid(order);
        // Paying the platinum order sets vip to 2, the level the phone-credit screen requires.
        assertEquals(2, JSON.parseObject(ChatServer.user("1000106")).getIntValue("vip"));
    }
}
