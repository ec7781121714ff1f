/*
 * Tests the pay screen's two routes. open seeds the user id and starts EnsurePayActivity with the
 * given extras. The first test makes an Alipay order, checks the page intent it starts, and checks
 * that leaving goes through the exit dialog. miniProgramAnswers builds a WeChat
 * launch-mini-program response carrying an order id, sends it through the SDK's message channel
 * from a context posing as WeChat, and runs the WXEntryActivity it starts. The second test shows
 * the pay screen querying the order on resume: an unpaid order keeps it open and clears the stored
 * WeChat order id, while a paid order starts Home and adds the coins.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.dialog.ChargeExitDialog;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.ChatServer;

/** J47: the pay screen makes the order (支付宝) or opens the WeChat mini program and waits; only a paid order lets it go on. */
@RunWith(RobolectricTestRunner.class)
public class EnsurePayActivityTest {
    /**
     * Both tests use one user, whose coin balance is read before and after payment.
     */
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
        // AppDriver.aliOrder returns the order id, and the page the screen then starts must end
        // with orderId=<that id>.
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
        // The dialog's ok closes only the dialog and keeps the pay screen. A back key shows the
        // dialog again, and cancel finishes the screen.
        assertFalse(exit.isShowing() || pay.isFinishing());
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        AppDriver.click(exit.findViewById(R.id.cancel));
        assertTrue(pay.isFinishing());
    }

    /** The mini program's answer as WeChat delivers it to the app's WXEntryActivity: its extMsg is the order id. */
    private static void miniProgramAnswers(String order) {
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = order;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The bundle's token key and args.token carry the same string, and targetPkgName is the
        // app's own package, so the channel routes the message to this app.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.token = "com.tencent.mm.openapi.token";
        args.bundle = bundle;
        // The sending context reports WeChat's package name, so the message arrives as if WeChat
        // had sent it.
        ContextWrapper weChat = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        // Earlier started intents are drained, so the next one read is the delivery this send
        // causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the screens asked for before (permission requests)
        }
        assertTrue(MMessageActV2.send(weChat, args));
        Intent delivered = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), delivered.getComponent().getClassName());
        // WXEntryActivity handles the response during setup and finishes at once.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get().isFinishing());
    }

    @Test
    public void weChatPayAnswerIsQueriedOnResumeAndOnlyAPaidOrderGoesHome() throws Exception {
        ActivityController<HomeActivity> home = AppDriver.myPage(USER);
        while (shadowOf(home.get()).getNextStartedActivity() != null) {
            // Home's permission requests
        }
        AppDriver.click(home.get().findViewById(R.id.ll_coin));
        Activity store = AppDriver.next(home.get());
        // The 2500-coin choice on the store screen starts the pay screen, which is built from that
        // very intent.
        AppDriver.click(store.findViewById(R.id.select_2500));
        ActivityController<EnsurePayActivity> pay =
                Robolectric.buildActivity(EnsurePayActivity.class, shadowOf(store).getNextStartedActivity()).setup().visible();
        AppDriver.click(pay.get().findViewById(R.id.ll_weixin));
        pay.pause(); // the mini program makes the order, and its answer comes back
        // The test makes the order itself through the API, for 29.00 and 2500 coins, and its id is
        // what the mini program's answer carries.
        String order = AppDriver.post("/api/huifu/ali/order/info", "userid", USER, "subject", "充值",
                "totalAmount", "29.00", "coinAmount", "2500").getString("orderId");
        miniProgramAnswers(order);
        pay.resume();
        AppDriver.settle(1000);
        // While the order is unpaid, the resume starts nothing within 1000 ms and the stored
        // WXorderid is reset to 0.
        assertNull(AppDriver.started(pay.get(), 1000));
        assertEquals(0L, SpUtils.getLong(pay.get(), "WXorderid", 0L));

        int coins = AppDriver.coins(USER);
        // Once the order is marked paid, the same answer on the next resume must start Home within
        // 5000 ms, finish the pay screen and add exactly 2500 coins.
        ChatServer.markPaid(order);
        pay.pause();
        miniProgramAnswers(order);
        pay.resume();
        assertEquals(".ui.activity.HomeActivity", AppDriver.started(pay.get(), 5000));
        assertTrue(pay.get().isFinishing());
        assertEquals(coins + 2500, AppDriver.coins(USER));
    }
}
