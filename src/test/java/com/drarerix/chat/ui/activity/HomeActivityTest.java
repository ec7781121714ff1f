/*
 * Drives HomeActivity under Robolectric through AppDriver and checks it against the ChatServer
 * test backend. It covers the bottom-menu tabs, the daily sign-in reward, the batch greeting
 * dialog, the third tab turning into the video tab after a VIP purchase, the switches read from
 * SpUtils, and a screen wake lock when a call is pushed. Two static helpers turn the screen into
 * comparable values: titles reads the tabs in order, and shown finds an open dialog by a view it
 * holds.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.Menu;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.adapter.DialogLotAdapter;
import com.drarerix.chat.ui.service.MySocketService;
import com.drarerix.chat.utils.SpUtils;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

import backend.ChatServer;

/** J10 Home and its gates, J11 the batch greeting a non-VIP user gets on a first visit. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Joins the menu titles in menu order with one space between them and none at the end, so a
     * five-item menu yields exactly the string the tests compare. Because it reads items by index,
     * the result checks both which tabs exist and their order.
     */
    static String titles(HomeActivity home) {
        Menu menu = ((BottomNavigationView) home.findViewById(R.id.bottom_navigation)).getMenu();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < menu.size(); i++) {
            sb.append(menu.getItem(i).getTitle()).append(i + 1 < menu.size() ? " " : "");
        }
        return sb.toString();
    }

    /**
     * Returns the first dialog Robolectric recorded as shown that is still showing and holds a
     * view with the given id, or null. Tests use null to prove a dialog never appeared. Dialogs
     * that were shown and then dismissed fail the isShowing check and are skipped.
     */
    static Dialog shown(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void returningUserGetsFiveTabsTheDailySignInAndGoesOnline() throws Exception {
        String id = AppDriver.newUser();
        HomeActivity home = AppDriver.startHome(id);
        assertEquals("同城 约会 动态 消息 我的", titles(home));
        // the day's sign-in: the server adds the coins and, with coin.show on, the reward dialog tells of them
        assertEquals(30, JSON.parseObject(ChatServer.user(id)).getIntValue("coin"));
        // shown returns null if the reward dialog did not appear, so this line would then fail
        // with a NullPointerException rather than an assertion message.
        assertEquals("每日签到 | 金币 +30 | 知道了 |", AppDriver.texts(shown(R.id.first_reward).getWindow().getDecorView()));
        // logged in to RTM: the server counts the user online
        assertEquals("在线", AppDriver.post("/api/anchor/online/state", "userid", id).getString("onlineState"));
        // Gathers the short class name of every service the application started. containsAll then
        // passes whatever the start order and whatever extra services there are. The list doubles
        // as the failure message, showing what did start.
        List<String> asked = new ArrayList<>();
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
            asked.add(i.getComponent().getShortClassName());
        }
        assertTrue(asked.toString(), asked.containsAll(java.util.Arrays.asList(".ui.service.HeartService",
                ".ui.service.MyChatService", ".ui.service.MySocketService")));
        // An empty list prints as "[]", so this passes only when the backend logged no plain http
        // or ws call.
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void firstVisitOffersSixGirlsAndGreetsThoseStillTicked() throws Exception {
        String id = AppDriver.newUser();
        HomeActivity home = AppDriver.startHome(id);
        Dialog lot = shown(R.id.dialog_accost);
        RecyclerView rv = lot.findViewById(R.id.dialog_rv);
        List<GirlBean> girls = ((DialogLotAdapter) rv.getAdapter()).getData();
        assertEquals(6, girls.size());
        long untickedId = girls.get(0).getUserid();
        // Tapping a row unticks it. Of the six girls offered, only five are then greeted: the
        // server's record list and the "hi_" flags in SpUtils must both count 5, and the unticked
        // girl's flag stays false.
        AppDriver.click(rv.findViewHolderForAdapterPosition(0).itemView);
        AppDriver.click(lot.findViewById(R.id.dialog_accost));
        // Gives the greeting calls and the dialog's dismissal 1500 ms of app time before any of it
        // is checked.
        AppDriver.settle(1500);
        assertFalse(lot.isShowing());
        assertFalse(SpUtils.getBoolean(home, "hi_" + untickedId, false));
        assertEquals(5, AppDriver.post("/api/message/record/list", "userid", id).getJSONArray("data").size());
        int greeted = 0;
        for (GirlBean g : girls) {
            greeted += SpUtils.getBoolean(home, "hi_" + g.getUserid(), false) ? 1 : 0;
        }
        assertEquals(5, greeted);
    }

    @Test
    public void vipSeesTheVideoTabAndCallButtonsNonVipTheMomentsAndGreetings() throws Exception {
        HomeActivity home = AppDriver.startHome("1000101");
        assertEquals("同城 约会 视频聊 消息 我的", titles(home));
        assertNotNull(home.findViewById(R.id.videoRecycler));
        assertNull(home.findViewById(R.id.dynamic_topic));
        RecyclerView grid = home.findViewById(R.id.rv);
        View card = grid.findViewHolderForAdapterPosition(0).itemView;
        // On a VIP's card the call buttons (ll_queryApp) show and the greeting container is GONE.
        // For the new non-VIP user below, the check is reversed.
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_queryApp).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.hi_container).getVisibility());
        assertNull(shown(R.id.dialog_accost));

        // a non-VIP user pays for VIP: on the next look at 我的 the third tab turns into the video tab
        String id = AppDriver.newUser();
        home = AppDriver.startHome(id);
        assertNotNull(home.findViewById(R.id.dynamic_topic));
        grid = home.findViewById(R.id.rv);
        // The card count is kept so that, after the switch to the video tab, the grid can be shown
        // to hold the same number of girls.
        int girls = grid.getAdapter().getItemCount();
        card = grid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.hi_container).getVisibility());
        // Creates a seven-day VIP order on the server and marks it paid there directly, without a
        // payment screen. The app only learns of the purchase when 我的 is opened next.
        ChatServer.markPaid(AppDriver.post("/api/huifu/ali/order/info", "userid", id, "subject", "七日会员",
                "totalAmount", "15.00").getString("orderId"));
        AppDriver.click(home.findViewById(R.id.item_tab5));
        // Opening tab 5 and settling lets the app refresh the user and rebuild the menu, so the
        // titles read next show 视频聊 in third place.
        AppDriver.settle(1500);
        assertEquals("同城 约会 视频聊 消息 我的", titles(home));
        AppDriver.click(home.findViewById(R.id.item_tab3));
        assertNotNull(home.findViewById(R.id.videoRecycler));
        assertNull(home.findViewById(R.id.dynamic_topic));
        assertEquals(girls, ((RecyclerView) home.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void switchesOffHideTheDatesTabAndTheSignInReward() throws Exception {
        String id = AppDriver.newUser();
        AppDriver.newProcess();
        AppDriver.device();
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The user id and both switches are written before HomeActivity is opened directly. Home
        // therefore reads appointment.show and coin.show as off from its start, and settle(2500)
        // covers its startup calls.
        SpUtils.put(app, "userid", id);
        SpUtils.put(app, "appointment.show", "off");
        SpUtils.put(app, "coin.show", "off");
        HomeActivity home = AppDriver.open(HomeActivity.class, new Intent(app, HomeActivity.class));
        AppDriver.settle(2500);
        assertEquals("同城 动态 消息 我的", titles(home));
        // The Messages tab keeps the id item_tab4 and its unread counter, even though with the
        // dates tab gone it is now third.
        assertNotNull(home.findViewById(R.id.item_tab4).findViewById(R.id.tv_msg_count));
        // The switch hides only the reward dialog: the server still adds the 30 sign-in coins.
        assertEquals(30, JSON.parseObject(ChatServer.user(id)).getIntValue("coin"));
        assertNull(shown(R.id.first_reward));
        AppDriver.click(home.findViewById(R.id.item_tab5));
        assertEquals(View.GONE, home.findViewById(R.id.ll_coin).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_vip).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_lookme).getVisibility());
    }

    @Test
    public void aCallPushedToALockedPhoneLightsItForFiveSeconds() {
        String user = "1000105";
        AppDriver.buyVip(user);
        final HomeActivity home = (HomeActivity) AppDriver.homeScreen(user);
        Robolectric.buildService(MySocketService.class).create().bind(); // the robot socket Home binds
        AppDriver.live(12000); // Home lets pushes ring once the app has been open 12 s
        // Restricted input mode makes the keyguard report the phone as locked, which is the case
        // the wake lock is for.
        Shadows.shadowOf((KeyguardManager) home.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        ChatServer.pushAnchor(user, "10002");
        // Polls for up to 5000 ms of app time until the call screen starts. Only then is the lock
        // read, because getLatestWakeLock returns the most recently created one.
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(home).peekNextStartedActivity() != null, 5000));
        PowerManager.WakeLock lit = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lit.isHeld());
        // 5500 ms runs just past five seconds, so the lock must have been released by the end of
        // it. Checking it held before this and not held after brackets the timeout.
        AppDriver.live(5500);
        assertFalse(lit.isHeld());
    }
}
