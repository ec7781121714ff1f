/*
 * Opens the image preview from the first Home cards as a non-VIP user. Greeting must toast,
 * relabel the button, and reach the server's message records; 个人主页 must open AnchorDetailActivity
 * showing the girl's name; and a tap on the pager must close the preview. A VIP must see no
 * greeting button at all. AppDriver.texts lists the shown texts, each followed by " |", so the
 * label checks also check which buttons are visible.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J14, and J13 from the preview: a card's photo full size, 打招呼 (non-VIP only), 个人主页, a tap to close. */
@RunWith(RobolectricTestRunner.class)
public class ImagePreviewActivityTest {
    @Test
    public void greetThenOpenHerProfileThenClose() {
        AppDriver.device();
        Activity home = AppDriver.home("1000106").get();
        // Card i is expected to show the girl in row i of this table. Each loop pass therefore
        // greets that girl and waits for her id among the server's records.
        String[][] girls = {{"10001", "小雨"}, {"10002", "糖糖"}};
        for (int i = 0; i < girls.length; i++) {
            AppDriver.click(AppDriver.card(home, i).findViewById(R.id.iv_url));
            Activity preview = AppDriver.next(home);
            assertEquals("TA的主页 | 打招呼 |", AppDriver.texts(preview));
            AppDriver.click(preview.findViewById(R.id.tvHiTip));
            AppDriver.settle(1000);
            assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
            assertEquals("TA的主页 | 已打招呼 |", AppDriver.texts(preview));
            String girl = girls[i][0];
            // await polls until the record list names this friend, since the greeting can reach
            // the server after the toast is shown.
            AppDriver.await(() -> AppDriver.ask("/api/message/record/list", "userid", "1000106").contains("\"friendid\":" + girl));

            AppDriver.click(preview.findViewById(R.id.tvPersonalHome));
            Activity profile = AppDriver.next(preview);
            assertTrue(profile instanceof AnchorDetailActivity);
            String name = girls[i][1];
            AppDriver.await(() -> AppDriver.texts(profile).contains(name));
            // The tap goes to the preview, which stays open beneath the profile; tapping its pager
            // is what finishes it.
            AppDriver.click(preview.findViewById(R.id.viewpage));
            assertTrue(preview.isFinishing());
        }
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void vipSeesNoSayHi() {
        AppDriver.device();
        Activity home = AppDriver.home("1000101").get();
        AppDriver.click(AppDriver.card(home, 0).findViewById(R.id.iv_url));
        Activity preview = AppDriver.next(home);
        // The button is GONE rather than only hidden, so texts leaves it out and only TA的主页
        // remains.
        assertEquals(View.GONE, preview.findViewById(R.id.tvHiTip).getVisibility());
        assertEquals("TA的主页 |", AppDriver.texts(preview));
    }
}
