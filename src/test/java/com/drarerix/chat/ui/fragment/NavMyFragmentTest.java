/*
 * Checks the page on Home's fifth tab against the user record ChatServer holds: id, nickname,
 * follow count, coin balance, the visible coin and ll_lookme rows, and the settings link. The
 * second test buys VIP, taps the fifth tab and destroys Home before the answer; it passes as long
 * as nothing is thrown during the wait.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.activity.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import backend.ChatServer;

/** J52: my page shows my id, name, counts and coins as the server holds them, and leads on to the settings. */
@RunWith(RobolectricTestRunner.class)
public class NavMyFragmentTest {
    /**
     * Reads the text of a TextView that Home finds by id; the view is assumed to be a TextView,
     * otherwise the cast throws.
     */
    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void myPageShowsWhatTheServerHolds() throws Exception {
        String id = AppDriver.newUser();
        // Two follows are added before Home starts, so attention_num must read 2.
        AppDriver.post("/api/attention/add", "userid", id, "friendid", "10001");
        AppDriver.post("/api/attention/add", "userid", id, "friendid", "10002");
        HomeActivity home = AppDriver.startHome(id);
        AppDriver.click(home.findViewById(R.id.item_tab5));
        AppDriver.settle(1000);
        // The expected name and coins come from the server's own JSON for this user, so the test
        // follows whatever newUser created instead of fixed values.
        JSONObject user = JSON.parseObject(ChatServer.user(id));
        assertEquals("ID:" + id, text(home, R.id.userid));
        assertEquals(user.getString("nickName"), text(home, R.id.nickName));
        assertEquals("2", text(home, R.id.attention_num));
        assertEquals("金币余额:" + user.getIntValue("coin"), text(home, R.id.corn_num));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_coin).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_lookme).getVisibility());
        AppDriver.click(home.findViewById(R.id.ll_setting));
        // The settings row must start SettingActivity as the next activity.
        assertEquals(SettingActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void becomingVipAndClosingHomeBeforeTheAnswerDoesNotCrash() throws Exception {
        String id = AppDriver.newUser();
        ChatServer.setting("analog.phone", "on");
        HomeActivity home = AppDriver.startHome(id);
        AppDriver.buyVip(id);
        home.findViewById(R.id.item_tab5).performClick(); // my page asks who the user is now
        AppDriver.destroy(home); // and Home is closed before the answer is shown
        // There is no assertion: the test fails only if something is thrown while the late answer
        // arrives.
        AppDriver.waitReal(1500);
    }
}
