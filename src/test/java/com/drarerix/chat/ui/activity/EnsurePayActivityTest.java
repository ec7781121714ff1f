package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.dialog.ChargeExitDialog;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.ChatServer;

/** J47: the pay screen makes the order, opens its pay page and waits; only a paid order lets it go on. */
@RunWith(RobolectricTestRunner.class)
public class EnsurePayActivityTest {
    private static final String USER = "1000104";

    private static ActivityController<EnsurePayActivity> open(Intent extras) {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", USER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnsurePayActivity.class).putExtras(extras);
        return Robolectric.buildActivity(EnsurePayActivity.class, intent).setup().visible();
    }

    @Test
    public void aliOrderOpensItsPayPageAndTheExitAsksFirst() {
        EnsurePayActivity pay = open(new Intent().putExtra("amount", 30000)).get();
        assertTrue(AppDriver.texts(pay).contains("¥299.00"));
        String order = AppDriver.aliOrder(pay, USER);
        Intent page = shadowOf(pay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().endsWith("orderId=" + order));
        AppDriver.click(pay.findViewById(R.id.ll_weixin)); // WeChat is not installed: nothing happens
        assertFalse(pay.isFinishing());

        AppDriver.click(pay.findViewById(R.id.back));
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ChargeExitDialog && exit.isShowing());
        AppDriver.click(exit.findViewById(R.id.ok));
        assertFalse(exit.isShowing() || pay.isFinishing());
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        AppDriver.click(exit.findViewById(R.id.cancel));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void payQueryOnResumeGoesHomeOnlyOnceTheOrderIsPaid() {
        ActivityController<EnsurePayActivity> pay = open(new Intent().putExtra("type", "黄金会员"));
        String order = AppDriver.aliOrder(pay.get(), USER);
        shadowOf(pay.get()).getNextStartedActivity();
        SpUtils.putLong(pay.get(), "WXorderid", Long.parseLong(order)); // what the WeChat pay callback leaves
        pay.pause().resume();
        AppDriver.settle(1000);
        assertNull(shadowOf(pay.get()).getNextStartedActivity());
        assertEquals(0L, SpUtils.getLong(pay.get(), "WXorderid", 0L));

        ChatServer.markPaid(order);
        SpUtils.putLong(pay.get(), "WXorderid", Long.parseLong(order));
        pay.pause().resume();
        AppDriver.settle(1000);
        assertEquals(HomeActivity.class.getName(), shadowOf(pay.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pay.get().isFinishing());
    }
}
