/*
 * Opens LoginSelectActivity and checks that the gender buttons start nothing and only toast until
 * the terms box is ticked. After that, each button starts its registration screen. Turning
 * coin.show off in SpUtils makes the 女 button start the boy registration instead.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.CheckBox;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J3: choose a gender once the terms are ticked; coin.show decides where 女 goes. */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectActivityTest {
    /**
     * Takes the next started intent and gives its class name, or null when none was started. Each
     * call consumes that intent, so every click is checked against only the screen it started.
     */
    private static String next(LoginSelectActivity a) {
        Intent i = Shadows.shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void untickedBoxRefusesThenEachGenderOpensItsRegistration() {
        AppDriver.device();
        LoginSelectActivity a = AppDriver.open(LoginSelectActivity.class, new Intent());
        AppDriver.click(a.findViewById(R.id.boy));
        assertEquals("请勾选下列选项再进行下一步操作", ShadowToast.getTextOfLatestToast());
        // The refused tap must leave no intent behind, or the next check would read it.
        assertNull(next(a));

        ((CheckBox) a.findViewById(R.id.login_select)).setChecked(true);
        AppDriver.click(a.findViewById(R.id.boy));
        assertEquals(BoyRegisterActivity.class.getName(), next(a));
        AppDriver.click(a.findViewById(R.id.girl));
        assertEquals(GirlRegisterActivity.class.getName(), next(a));

        // The switch is written while the activity is open. The 女 button must therefore read it at
        // the tap, not when the screen was created.
        SpUtils.put(RuntimeEnvironment.getApplication(), "coin.show", "off");
        AppDriver.click(a.findViewById(R.id.girl));
        assertEquals(BoyRegisterActivity.class.getName(), next(a));
    }
}
