/*
 * Checks the fee page. Its scrolling list of credit claims appears, and the offer button opens
 * VIPActivity; after back and destroy, no scroll callback is left on the screen's handler.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J50: the fee page lists who claimed their credit and sends the VIP offer to the VIP page. */
@RunWith(RobolectricTestRunner.class)
public class HandleFeeActivityTest {
    @Test
    public void listShowsAndTheOfferOpensVip() {
        AppDriver.device();
        HandleFeeActivity fee = AppDriver.open(HandleFeeActivity.class, new Intent());
        AppDriver.settle(500);
        String shown = AppDriver.texts(fee);
        // Splitting by the claim phrase gives more than two parts only when the phrase appears at
        // least twice, so at least two claims are shown.
        assertTrue(shown, shown.split("完成签到并领取了话费").length > 2);
        AppDriver.click(fee.findViewById(R.id.fee_handle));
        assertTrue(AppDriver.next(fee) instanceof VIPActivity);
    }

    @Test
    public void backEndsTheScrolling() {
        AppDriver.device();
        HandleFeeActivity fee = AppDriver.open(HandleFeeActivity.class, new Intent());
        AppDriver.settle(1500);
        AppDriver.click(fee.findViewById(R.id.back));
        AppDriver.destroy(fee);
        // The screen's handler and scrollTask are read directly: a pending callback would mean the
        // scrolling went on after destroy.
        assertFalse(fee.handler.hasCallbacks(fee.scrollTask));
    }
}
