/*
 * Checks the coin store screen against ChatServer: the balance it shows, the price each pack opens
 * payment with, and that coins rise only once an order is marked paid. openStore saves the fixed
 * USER id in SpUtils before building CoinActivity with a coin extra of 0. It returns the
 * controller so a test can pause and resume the store and then compare the shown balance with the
 * server's record.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ChatServer;

/** J45: the balance and the coin packs; a pack's order raises the coins only once it is paid. */
@RunWith(RobolectricTestRunner.class)
public class CoinActivityTest {
    private static final String USER = "1000105";

    private static ActivityController<CoinActivity> openStore() {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinActivity.class).putExtra("coin", 0);
        ActivityController<CoinActivity> store = Robolectric.buildActivity(CoinActivity.class, intent).setup().visible();
        AppDriver.settle(1000);
        return store;
    }

    private static int serverCoins() {
        return JSON.parseObject(ChatServer.user(USER)).getIntValue("coin");
    }

    private static String shownCoins(Activity store) {
        return ((TextView) store.findViewById(R.id.coin_num)).getText().toString();
    }

    @Test
    public void balanceShowsAndEachPackOpensPayWithItsPrice() {
        CoinActivity store = openStore().get();
        assertEquals("" + serverCoins(), shownCoins(store));
        AppDriver.click(store.findViewById(R.id.select_2500));
        // Each pack button opens the next activity. Its joined texts must contain the pack's coin
        // amount and its price, for example 2500 coins for 29.00 yuan.
        String pay = AppDriver.texts(AppDriver.next(store));
        assertTrue(pay, pay.contains("金币数量:　2500") && pay.contains("¥29.00"));
        AppDriver.click(store.findViewById(R.id.select_65000));
        pay = AppDriver.texts(AppDriver.next(store));
        assertTrue(pay, pay.contains("金币数量:　65000") && pay.contains("¥599.00"));
    }

    @Test
    public void unpaidOrderLeavesCoinsAndOnlyItsPaymentRaisesThem() {
        ActivityController<CoinActivity> store = openStore();
        int before = serverCoins();
        AppDriver.click(store.get().findViewById(R.id.select_9000));
        // aliOrder places an order from the pay screen for USER and returns the order that
        // markPaid later takes.
        String order = AppDriver.aliOrder(AppDriver.next(store.get()), USER);
        // Pausing and resuming without payment must leave both the shown balance and the server
        // balance unchanged.
        store.pause().resume();
        AppDriver.settle(1000);
        assertEquals("" + before, shownCoins(store.get()));
        assertEquals(before, serverCoins());

        // Once the order is marked paid on the server, the next resume must show before + 9000
        // (for example, 100 becomes 9100) and store that value under coin in SpUtils.
        ChatServer.markPaid(order);
        store.pause().resume();
        AppDriver.settle(1000);
        assertEquals("" + (before + 9000), shownCoins(store.get()));
        assertEquals(before + 9000, SpUtils.getInt(RuntimeEnvironment.getApplication(), "coin", 0));
    }
}
