/*
 * Checks the women's registration screen. The random-name button changes the prefilled nickname.
 * Next step first refuses an empty invite code, then refuses an entered code after the server
 * check, and starts no further screen.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J6: a woman's registration asks for an invite code, and every code is refused. */
@RunWith(RobolectricTestRunner.class)
public class GirlRegisterActivityTest {
    @Test
    public void randomNameAndTheInviteCodeAlwaysRefused() {
        AppDriver.device();
        GirlRegisterActivity a = AppDriver.open(GirlRegisterActivity.class, new Intent());
        EditText nick = a.findViewById(R.id.nickName);
        String first = nick.getText().toString();
        // Tries up to 30 taps and stops as soon as the nickname differs, because a random draw can
        // repeat the current name.
        for (int i = 0; i < 30 && nick.getText().toString().equals(first); i++) {
            AppDriver.click(a.findViewById(R.id.random_name));
        }
        assertNotEquals(first, nick.getText().toString());

        AppDriver.click(a.findViewById(R.id.next_step));
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.invite_code)).setText("888888");
        AppDriver.click(a.findViewById(R.id.next_step));
        // Gives the code check 3500 ms to finish before the refusal toast is read.
        AppDriver.settle(3500);
        assertEquals("邀请码不正确", ShadowToast.getTextOfLatestToast());
        // A refused code must leave the screen where it is, with no next registration step
        // started.
        assertNull(Shadows.shadowOf(a).getNextStartedActivity());
    }
}
