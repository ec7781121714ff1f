/*
 * Drives Home through its message tab against the backend ChatServer: other users' messages are
 * seeded through the message/add endpoint, then the conversation rows, their unread counts, the
 * badge on the message tab and the banner on the first tab are checked. The first test then
 * deletes a conversation by a long press while the server answers late, so the list load sent by
 * the banner tap is still in flight at the delete and must not bring the row back. The second test
 * blocks two of three senders from their profiles, sends the last intent back into the same Home,
 * and polls the server until only the third conversation is left.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import backend.ChatServer;

/** J34: the conversation list, the unread badge and banner on Home, and deleting a conversation by a long press. */
@RunWith(RobolectricTestRunner.class)
public class NavMessageFragmentTest {
    @Test
    public void conversationsCountUnreadAndOneIsDeleted() throws Exception {
        String id = AppDriver.newUser();
        HomeActivity home = AppDriver.startHome(id);
        // Three messages from two senders, 10002 once and 1000002 twice, so two conversations with
        // 3 unread in all.
        AppDriver.post("/api/message/add", "userid", "10002", "friendid", id, "content", "在吗");
        AppDriver.post("/api/message/add", "userid", "1000002", "friendid", id, "content", "你好呀");
        AppDriver.post("/api/message/add", "userid", "1000002", "friendid", id, "content", "人呢");
        AppDriver.click(home.findViewById(R.id.item_tab4));
        AppDriver.settle(1000);
        // Home can hold more than one view with the id rv_msg (the recommend list uses it too), so
        // the search starts from msg_contact's parent instead of the whole activity.
        RecyclerView list = ((View) home.findViewById(R.id.msg_contact).getParent()).findViewById(R.id.rv_msg);
        assertEquals(2, list.getAdapter().getItemCount());
        String rows = AppDriver.texts(list);
        // A row reads "name | last message | time | unread |"; the [^|]+ part skips the time, so
        // this row must show the latest of the two messages and 2 unread.
        assertTrue(rows, rows.matches(".*若曦 \\| 人呢 \\| [^|]+ \\| 2 \\|.*"));
        assertTrue(rows, rows.matches(".*糖糖 \\| 在吗 \\| [^|]+ \\| 1 \\|.*"));
        TextView badge = home.findViewById(R.id.tv_msg_count);
        // The badge is the sum of the unread counts over all rows: 2 + 1 = 3.
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, ((View) badge.getParent()).getVisibility());

        AppDriver.click(home.findViewById(R.id.item_tab1));
        TextView banner = home.findViewById(R.id.message_toast);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("未读消息3条", banner.getText().toString());

        ChatServer.answerAfter(500); // a slow network: the list load the tap sends is still on its way at the delete
        AppDriver.click(banner);
        assertEquals(View.GONE, banner.getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // The order of the rows is not assumed: if the first row is the one with 2 unread, left is
        // 3 - 2 = 1, and after its delete the badge must show only the other row's count.
        int left = 3 - Integer.parseInt(((TextView) first.findViewById(R.id.unread)).getText().toString());
        first.performLongClick();
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AppDriver.live(2000); // that load's answer lands, then the delete's
        ChatServer.answerAfter(0);
        // Checked only after both late answers have landed, so the older list answer must not have
        // put the deleted row back.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("" + left, badge.getText().toString());
        // The server itself must also hold just one record, not only the screen.
        assertEquals(1, AppDriver.post("/api/message/record/list", "userid", id).getJSONArray("data").size());
    }

    @Test
    public void blockingTwoGirlsDropsTheirConversationsAndKeepsTheOther() throws Exception {
        String id = AppDriver.newUser();
        ActivityController<HomeActivity> controller = AppDriver.home(id);
        HomeActivity home = controller.get();
        for (String girl : new String[]{"10001", "10005", "10006"}) {
            AppDriver.post("/api/message/add", "userid", girl, "friendid", id, "content", "在吗");
        }
        AppDriver.click(home.findViewById(R.id.item_tab4));
        RecyclerView list = ((View) home.findViewById(R.id.msg_contact).getParent()).findViewById(R.id.rv_msg);
        // All three conversations must be listed before any block, so a missing row afterwards
        // comes from the block.
        AppDriver.await(() -> list.getAdapter().getItemCount() == 3);
        Intent back = null;
        // Each entry pairs a profile position with the name that profile must show; the wait below
        // expects these two to be 10005 and 10006.
        for (String[] girl : new String[][]{{"4", "小鹿"}, {"5", "夏天"}}) {
            Activity profile = AppDriver.profile(home, Integer.parseInt(girl[0]));
            assertTrue(AppDriver.texts(profile).contains(girl[1]));
            AppDriver.menu(profile, R.id.menu_block);
            AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure));
            // Each block starts a new activity; only the intent from the last one is kept and
            // replayed into Home.
            back = Shadows.shadowOf(profile).getNextStartedActivity();
        }
        controller.pause().stop().newIntent(back).restart().resume(); // singleTask: the same Home comes back
        // The removal is polled rather than checked once, because it may reach the server only
        // some time after Home resumes.
        AppDriver.await(() -> {
            String records = AppDriver.ask("/api/message/record/list", "userid", id);
            return !records.contains("\"friendid\":10005") && !records.contains("\"friendid\":10006");
        });
        // The sender who was not blocked keeps her conversation.
        assertTrue(AppDriver.ask("/api/message/record/list", "userid", id).contains("\"friendid\":10001"));
    }
}
