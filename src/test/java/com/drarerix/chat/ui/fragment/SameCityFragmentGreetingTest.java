/*
 * As user 1000104, greets the first two cards on Home's grid and checks that each card then reads
 * 已打招呼. It polls the server until records exist for 10001 and 10002, then opens the message tab
 * and waits until both names are listed.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13 from Home's grid: 打招呼 on a card sends her a greeting; the conversation shows under 消息. */
@RunWith(RobolectricTestRunner.class)
public class SameCityFragmentGreetingTest {
    @Test
    public void greetingTwoGirlsFromTheGridListsBothConversations() {
        AppDriver.device();
        HomeActivity home = AppDriver.home("1000104").get();
        for (int i = 0; i < 2; i++) {
            AppDriver.click(AppDriver.card(home, i).findViewById(R.id.hi_container));
            // The wait goes past the tip's 1.5 s, so the second card's tap is not swallowed.
            AppDriver.waitReal(1600); // the tip stays 1.5 s and holds further taps
            assertTrue(AppDriver.texts(AppDriver.card(home, i)).contains("已打招呼"));
        }
        // The server is polled before the message tab is opened, so both conversations already
        // exist when the list loads.
        AppDriver.await(() -> {
            String records = AppDriver.ask("/api/message/record/list", "userid", "1000104");
            return records.contains("\"friendid\":10001") && records.contains("\"friendid\":10002");
        });

        AppDriver.click(home.findViewById(R.id.item_tab4));
        View list = AppDriver.fragment(home, NavMessageFragment.class).getView();
        AppDriver.await(() -> AppDriver.texts(list).contains("小雨") && AppDriver.texts(list).contains("糖糖"));
    }
}
