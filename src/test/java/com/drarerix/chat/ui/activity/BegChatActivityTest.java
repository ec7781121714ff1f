/*
 * Drives the beg-chat screen with the shared AppDriver helpers under Robolectric. It checks the
 * publish guard, the search phase and what follows the search. Each test logs in with
 * AppDriver.homeScreen and opens BegChatActivity from that home activity. Tag buttons are found by
 * their visible label through VideoChatViewActivityTest.button. AppDriver.until and
 * AppDriver.settle advance time, so their values bound how long the search and the call hand-off
 * may take. The cases cover an account that ends at a recharge prompt, a VIP account whose request
 * brings a ringing call, and a search that outlives the screen being stopped.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J43 beg chat: pick tags and publish; with few coins a search finds a girl, whose video call offers a recharge. */
@RunWith(RobolectricTestRunner.class)
public class BegChatActivityTest {

    @Test
    public void publishingWantsATagThenASearchFindsAGirlWhoseCallOffersARecharge() {
        Activity home = AppDriver.homeScreen("1000109");
        Activity beg = AppDriver.open(BegChatActivity.class, new Intent(home, BegChatActivity.class));
        // Publishing with no tag selected must stop at a toast. The toast text is compared
        // exactly.
        AppDriver.click(beg.findViewById(R.id.publish));
        assertEquals("标签选择不能为空", ShadowToast.getTextOfLatestToast());

        // A single tag button, matched by its label, is enough for publish to start the search.
        AppDriver.click(VideoChatViewActivityTest.button(beg.findViewById(R.id.labels), "长腿"));
        AppDriver.click(beg.findViewById(R.id.publish));
        assertEquals("搜索中...", ((TextView) beg.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, beg.findViewById(R.id.fl_radar).getVisibility());
        // The search finishes later. until polls for up to 12000 ms for the video cover to appear,
        // and a false result fails the test.
        assertTrue(AppDriver.until(() -> beg.findViewById(R.id.videoCover).getVisibility() == View.VISIBLE, 12000));
        String girl = ((TextView) beg.findViewById(R.id.name)).getText().toString();
        // The name is kept so the call screen can be matched to the same girl. num must read
        // exactly 5 when the cover first shows.
        assertEquals("5", ((TextView) beg.findViewById(R.id.num)).getText().toString());

        // Only after settling 5000 ms is the call activity expected to have been started from the
        // beg screen. It must carry her name and the isBeg flag set to true.
        AppDriver.settle(5000);
        Activity call = AppDriver.next(beg);
        assertEquals(girl, call.getIntent().getStringExtra("name"));
        assertTrue(call.getIntent().getBooleanExtra("isBeg", false));
        // A further 3500 ms lets the call screen show its dialog. The prompt is found by searching
        // the dialog's decor view, and its ok button must start CoinActivity.
        AppDriver.settle(3500);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(VideoChatViewActivityTest.button(dialog, "金币不足，是否前往充值？") != null);
        AppDriver.click(dialog.findViewById(R.id.ok));
        assertEquals(CoinActivity.class.getName(), Shadows.shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withEnoughCoinsAnOnlineAnchorTakesTheRequestAndHerCallRingsAndIsAnswered() {
        // buyVip runs before the home screen opens, so the account's VIP state is already in place
        // when the search is published.
        AppDriver.buyVip("1000106");
        Activity home = AppDriver.homeScreen("1000106");
        Activity beg = AppDriver.open(BegChatActivity.class, new Intent(home, BegChatActivity.class));
        AppDriver.click(VideoChatViewActivityTest.button(beg.findViewById(R.id.labels), "长腿"));
        AppDriver.click(beg.findViewById(R.id.publish));
        assertEquals("搜索中...", ((TextView) beg.findViewById(R.id.title)).getText().toString());

        // Here the call does not come from the beg screen. ringing waits for an incoming call
        // started from home, and its texts must be exactly the caller and the two buttons.
        Activity call = VideoChatViewActivityTest.ringing(home);
        assertEquals("薇薇 | 拒绝 | 接听 |", AppDriver.texts(call));
        AppDriver.click(VideoChatViewActivityTest.button(call.getWindow().getDecorView(), "接听"));
        // Answering must show the control panel. Hanging up must then finish the call activity
        // within 5000 ms.
        assertEquals(View.VISIBLE, call.findViewById(R.id.control_panel).getVisibility());
        AppDriver.click(VideoChatViewActivityTest.button(call.getWindow().getDecorView(), "挂断"));
        assertTrue(AppDriver.until(call::isFinishing, 5000)); // no call runs on into the next test
    }

    @Test
    public void aSearchLeftAndResumedStillFindsAGirl() {
        Activity home = AppDriver.homeScreen("1000109");
        // The screen is built with an explicit controller instead of AppDriver.open, so the test
        // can drive its lifecycle itself.
        ActivityController<BegChatActivity> screen =
                Robolectric.buildActivity(BegChatActivity.class, new Intent(home, BegChatActivity.class)).setup().visible();
        Activity beg = screen.get();
        AppDriver.click(VideoChatViewActivityTest.button(beg.findViewById(R.id.labels), "长腿"));
        AppDriver.click(beg.findViewById(R.id.publish));
        screen.pause().stop(); // the screen goes off during the search
        AppDriver.settle(1000);
        // After 1000 ms off screen it is restarted and resumed. The search must still end with the
        // cover visible within 12000 ms, so stopping the screen must not cancel it.
        screen.restart().resume();
        assertTrue(AppDriver.until(() -> beg.findViewById(R.id.videoCover).getVisibility() == View.VISIBLE, 12000));
    }
}
