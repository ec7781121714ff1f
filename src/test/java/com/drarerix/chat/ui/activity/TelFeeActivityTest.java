/*
 * Tests the phone-credit screen, which pays out only for 20 of 20 sign-ins and a VIP level of 2 or
 * higher. The helpers store the logged-in user in preferences and buy a platinum plan through the
 * real pay screen, marking it paid. They reach the credit screen from Home's VIP row or open it
 * directly, and submit a phone number. Each claim returns the button's label: 领取话费 means unclaimed
 * and 已领取 means the claim went through.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.ChatServer;

/** J49: the phone credit for 20 of 20 sign-ins, for VIP level 2 and up; the claim is refused otherwise. */
@RunWith(RobolectricTestRunner.class)
public class TelFeeActivityTest {
    /**
     * Only the stored userid changes, and screens opened afterwards act as this user.
     */
    private static void login(String user) {
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", user);
    }

    /** The user buys 铂金会员 (VIP level 2) and the test marks the order paid. */
    private static void platinumPaid(String user) {
        login(user);
        Activity pay = AppDriver.open(EnsurePayActivity.class, new Intent().putExtra("type", "铂金会员"));
        // The order the pay screen made for this user is marked paid on the backend, which raises
        // the VIP level.
        ChatServer.markPaid(AppDriver.aliOrder(pay, user));
    }

    /** The screen Home's 我的 page opens for its VIP row. */
    private static Activity vipRow(String user) {
        login(user);
        HomeActivity home = AppDriver.open(HomeActivity.class, new Intent());
        AppDriver.settle(2500);
        AppDriver.click(home.findViewById(R.id.ll_vip));
        // Which screen this returns depends on the user's VIP level: the credit screen for a
        // platinum user, VIPActivity for a user with no VIP.
        return AppDriver.next(home);
    }

    private static TelFeeActivity telFee(String user) {
        login(user);
        TelFeeActivity tel = AppDriver.open(TelFeeActivity.class, new Intent());
        AppDriver.settle(1000);
        return tel;
    }

    private static String claim(Activity tel, String phone) {
        ((EditText) tel.findViewById(R.id.phone)).setText(phone);
        // The label is read after a 500 ms settle. For the refused claim the test also waits on
        // the label itself.
        AppDriver.click(tel.findViewById(R.id.tel_obtain));
        AppDriver.settle(500);
        return button(tel);
    }

    private static String button(Activity tel) {
        return ((TextView) tel.findViewById(R.id.tel_obtain)).getText().toString();
    }

    @Test
    public void twentyOfTwentyClaimsTheCreditWithAPhoneNumber() {
        AppDriver.device();
        platinumPaid("1000108");
        Activity tel = vipRow("1000108");
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(tel), AppDriver.texts(tel).contains("您已连续签到（20/20）"));
        AppDriver.click(tel.findViewById(R.id.return_desc));
        Activity desc = AppDriver.next(tel);
        assertTrue(desc instanceof ReturnDescActivity && AppDriver.texts(desc).contains("返还说明"));

        // An empty number is refused on the device with a toast, and the label stays 领取话费.
        assertEquals("领取话费", claim(tel, ""));
        assertEquals("您还没有输入手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", claim(tel, "13800138000"));
        // A freshly opened screen shows the saved number and the claimed state, so both persist
        // beyond the earlier screen.
        TelFeeActivity again = telFee("1000108");
        assertEquals("13800138000", ((EditText) again.findViewById(R.id.phone)).getText().toString());
        assertEquals("已领取", button(again));
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void fewerThanTwentySignInsOrAVipBelowTwoAreRefused() {
        AppDriver.device();
        platinumPaid("1000110"); // signed in on 3 days
        TelFeeActivity tel = telFee("1000110");
        assertTrue(AppDriver.texts(tel).contains("您已连续签到（3/20）"));
        // With only 3 of 20 the claim does nothing and shows no toast at all.
        assertEquals("领取话费", claim(tel, "13800138000"));
        assertNull(ShadowToast.getLatestToast());

        // User 1000109 has 20 of 20 sign-ins but no VIP, so Home's VIP row leads to the plans
        // instead of the credit screen.
        assertTrue(vipRow("1000109") instanceof VIPActivity); // 20 of 20, no VIP
        TelFeeActivity refused = telFee("1000109");
        claim(refused, "13800138000");
        // The refusal arrives after the claim returns, so the test waits until the label is back
        // to 领取话费 before reading the toast.
        AppDriver.await(() -> "领取话费".equals(button(refused)));
        assertEquals("会员等级不足", ShadowToast.getTextOfLatestToast());
        assertEquals("领取话费", button(telFee("1000109"))); // the backend kept it unclaimed
    }
}
