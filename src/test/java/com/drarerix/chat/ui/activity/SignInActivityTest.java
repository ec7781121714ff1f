/*
 * Checks the sign-in calendar against what the backend holds for a seeded user, and checks that
 * Home's daily sign-in pays its reward only once a day. Both tests store the user id in
 * preferences before opening a screen. Coins are read straight from the backend through
 * ChatServer, so the count does not depend on what the app shows.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.ChatServer;

/** J48: the month's calendar marks the days the backend holds; Home's daily sign-in rewards once a day. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {
    /**
     * This is read once when the class loads, and every expected mark below is placed relative to
     * it.
     */
    private static final int TODAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

    private static SignInActivity calendar(String user) {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", user);
        SignInActivity a = AppDriver.open(SignInActivity.class, new Intent());
        AppDriver.settle(1000);
        return a;
    }

    private static String mark(SignInActivity a, int day) {
        // signDayIds is indexed from 0, so day 1 of the month is entry 0.
        return ((TextView) a.findViewById(a.signDayIds[day - 1])).getText().toString();
    }

    private static int coins(String user) {
        return JSON.parseObject(ChatServer.user(user)).getIntValue("coin");
    }

    @Test
    public void calendarMarksTheSignedDaysOfTheMonth() {
        SignInActivity a = calendar("1000110"); // signed in the three days up to yesterday
        int signed = 0;
        // Only the three days before TODAY are in the streak. With TODAY = 10, days 7, 8 and 9
        // must read 已签到, days 1 to 6 read 未签到, and signed ends at 3. With TODAY = 2 only day 1
        // lies in the month, so signed is 1 while the streak text checked below still says 3 days.
        for (int day = 1; day < TODAY; day++) {
            boolean inStreak = day >= TODAY - 3;
            assertEquals("day " + day, inStreak ? "已签到" : "未签到", mark(a, day));
            signed += inStreak ? 1 : 0;
        }
        // Opening the calendar by itself leaves today unsigned for this user.
        assertEquals("未签到", mark(a, TODAY));
        String shown = AppDriver.texts(a);
        assertTrue(shown, shown.contains("本月签到天数" + signed + "天") && shown.contains("您已经连续签到3天"));
    }

    @Test
    public void signingInTwiceADayRewardsOnce() {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000107");
        SpUtils.put(RuntimeEnvironment.getApplication(), "coin.show", "on");
        // signDates is static state, so it is emptied to let this Home instance treat today as not
        // yet signed.
        ChatConfig.signDates.clear();
        int before = coins("1000107");
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup().visible();
        AppDriver.settle(2500);
        // The first Home start signs in once and the backend adds 30 coins, matching the reward
        // dialog's 金币 +30.
        assertEquals(before + 30, coins("1000107"));
        Dialog reward = ShadowDialog.getLatestDialog();
        assertEquals("金币 +30", ((TextView) reward.findViewById(R.id.first_reward)).getText().toString());

        ChatConfig.signDates.clear(); // the app started again the same day
        home.pause().resume();
        AppDriver.settle(2500);
        assertEquals(before + 30, coins("1000107"));
        // No new dialog appeared on the second resume, because the latest dialog is still the
        // first reward dialog.
        assertSame(reward, ShadowDialog.getLatestDialog());

        // The calendar then shows today signed and a streak of 1, so this user had no signed day
        // yesterday.
        SignInActivity a = calendar("1000107");
        assertEquals("已签到", mark(a, TODAY));
        assertTrue(AppDriver.texts(a).contains("您已经连续签到1天"));
    }
}
