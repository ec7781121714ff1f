/*
 * Walks a fresh process from the launcher intent through StartActivity, the gender choice and
 * registration to HomeActivity. It then checks the new user on ChatServer and in SpUtils.
 * AppDriver.newProcess runs first so no earlier login carries over, and the settle calls give the
 * splash and the registration request time to finish. A second launch with the same intent must
 * lead straight to HomeActivity after AppDriver.service is run for MyDateService.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.service.MyDateService;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import backend.ChatServer;

/** J5: from the launcher a new user picks 男, registers with a nickname and an age, and lands on Home; so does the next start. */
@RunWith(RobolectricTestRunner.class)
public class BoyRegisterActivityTest {
    @Test
    public void newUserRegistersLandsOnHomeAndComesBackThere() throws Exception {
        AppDriver.newProcess();
        Application app = AppDriver.device();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, StartActivity.class);
        Activity start = AppDriver.open(StartActivity.class, launch);
        AppDriver.settle(3000);
        Activity select = AppDriver.next(start);
        ((CheckBox) select.findViewById(R.id.login_select)).setChecked(true);
        // login_select is ticked before boy is tapped. The next activity is expected to be the
        // register screen.
        AppDriver.click(select.findViewById(R.id.boy));
        Activity register = AppDriver.next(select);
        EditText nick = register.findViewById(R.id.nickName);
        // The nickname field must come prefilled.
        assertTrue(nick.getText().length() > 0);

        // A single space must count as empty: the toast appears and no activity is started.
        nick.setText(" ");
        AppDriver.click(register.findViewById(R.id.next_step));
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(register).getNextStartedActivity());

        nick.setText("新来的");
        AppDriver.click(register.findViewById(R.id.next_step));
        AppDriver.settle(1500);
        assertTrue(AppDriver.next(register) instanceof HomeActivity);
        // The server record is looked up by the userid saved in SpUtils. Age 33 is never typed in
        // this flow, so it is the value the register screen submits by itself. Sex 1 is what the
        // boy choice stores.
        JSONObject user = JSON.parseObject(ChatServer.user(SpUtils.getString(app, "userid", "")));
        assertEquals("新来的", user.getString("nickName"));
        assertEquals(33, user.getIntValue("age"));
        assertEquals(1, user.getIntValue("sex"));
        // The age is also cached locally, as a string.
        assertEquals("33", SpUtils.getString(app, "age", ""));

        // Opened again with the same launcher intent, the start screen must lead to HomeActivity.
        start = AppDriver.open(StartActivity.class, launch);
        AppDriver.settle(500);
        AppDriver.service(MyDateService.class, false);
        AppDriver.settle(2500);
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
