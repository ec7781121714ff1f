/*
 * Tests the grab-chat screen reached from Home. grab opens the screen and presses grab, waiting
 * each time, until the tips no longer start with the too-slow text, and returns the screen showing
 * the girl it won. With a VIP bought first, a won grab starts a call screen headed by her name,
 * and the call ends on hang-up. Without coins, a won grab connects and offers a dialog that starts
 * CoinActivity. Leaving while a grab is pending drops its result, so neither the tips nor the
 * dialogs change afterwards.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J44 grab chat: online girls rotate; a grab that wins calls her, or without coins offers a recharge. */
@RunWith(RobolectricTestRunner.class)
public class GrabChatActivityTest {

    /** Grabs until one wins (1 in 3 is "too slow" and moves on to the next girl); the grab screen, showing her. */
    static Activity grab(Activity home) {
        Activity grab = AppDriver.open(GrabChatActivity.class, new Intent(home, GrabChatActivity.class));
        TextView name = grab.findViewById(R.id.name);
        TextView tips = grab.findViewById(R.id.tips);
        // Twelve tries at a 1-in-3 loss each fail together with odds of (1/3)^12, about 1 in
        // 531441, before the AssertionError below.
        for (int i = 0; i < 12; i++) {
            String girl = name.getText().toString();
            assertTrue(AppDriver.texts(grab), !girl.isEmpty());
            AppDriver.click(grab.findViewById(R.id.grab_btn));
            assertEquals("抢占中，请稍等...", tips.getText().toString());
            // The 4500 ms wait must cover the grab's decision, after which the tips show either
            // the too-slow text or a result.
            AppDriver.settle(4500);
            if (!tips.getText().toString().startsWith("手慢了")) {
                return grab;
            }
        }
        throw new AssertionError("no grab won");
    }

    @Test
    public void aWonGrabWithCoinsCallsTheGirlWhoAnswers() {
        String user = "1000104";
        // The VIP is bought before Home opens, so the won grab goes straight to a call.
        AppDriver.buyVip(user);
        Activity home = AppDriver.homeScreen(user);
        Activity grab = grab(home);
        String girl = ((TextView) grab.findViewById(R.id.name)).getText().toString();
        // The call screen is the next activity the grab screen starts, and its text must begin
        // with the won girl's name.
        Activity call = AppDriver.next(grab);
        assertTrue(AppDriver.texts(call), AppDriver.texts(call).startsWith(girl + " | "));
        assertTrue(AppDriver.until(() -> call.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE, 8000));
        AppDriver.click(VideoChatViewActivityTest.button(call.getWindow().getDecorView(), "挂断"));
        assertTrue(AppDriver.until(call::isFinishing, 5000));
    }

    @Test
    public void aWonGrabWithoutCoinsConnectsToARecharge() {
        Activity home = AppDriver.homeScreen("1000109");
        Activity grab = grab(home);
        // The wait of 6000 ms leaves time for the connected tips and the recharge dialog to
        // appear.
        AppDriver.settle(6000);
        assertEquals("连接成功", ((TextView) grab.findViewById(R.id.tips)).getText().toString());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppDriver.click(dialog.findViewById(R.id.ok));
        assertEquals(CoinActivity.class.getName(), Shadows.shadowOf(grab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeAGrabIsDecidedEndsIt() {
        Activity home = AppDriver.homeScreen("1000109");
        Activity grab = AppDriver.open(GrabChatActivity.class, new Intent(home, GrabChatActivity.class));
        Dialog shown = ShadowDialog.getLatestDialog();
        AppDriver.click(grab.findViewById(R.id.grab_btn));
        AppDriver.click(grab.findViewById(R.id.back));
        assertTrue(grab.isFinishing());
        AppDriver.destroy(grab);
        // After the screen is destroyed, 10000 ms pass with the tips unchanged and no new dialog,
        // so the pending grab result was dropped.
        AppDriver.settle(10000);
        assertEquals("抢占中，请稍等...", ((TextView) grab.findViewById(R.id.tips)).getText().toString());
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
