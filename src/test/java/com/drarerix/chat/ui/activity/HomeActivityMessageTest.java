/*
 * Tests how Home handles chat messages. badge reads the unread count only while its parent is
 * visible and gives "" otherwise. In the first test the server stores a text and an RTM client
 * logged in as the sender delivers it. Home then shows 1 and one notification whose tap opens the
 * chat, and the next text joins the open chat with no second notification. The second test reads
 * one conversation and sees the count drop, and the third sends a conversation link to Home, which
 * starts that chat on the messages tab. endChats closes chat screens after each test.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.agora.rtm.RtmClient;

/** J37, J38: Home receives a text with a notification and counts the unread; a conversation link opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityMessageTest {
    @After
    public void endChats() {
        MessageActivityTest.closeChats();
    }

    private static String badge(HomeActivity h) {
        View count = h.findViewById(R.id.tv_msg_count);
        // A hidden badge parent means no unread, and it is read as "" rather than as whatever text
        // the count view still holds.
        return ((View) count.getParent()).getVisibility() == View.VISIBLE ? ((TextView) count).getText().toString() : "";
    }

    @Test
    public void aTextFromAnotherAccountNotifiesAndCountsAsUnread() throws Exception {
        HomeActivity h = AppDriver.startHome("1000108");
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.isInChatPage = false; // no chat is showing (chats of earlier tests may be left undestroyed)
        // 若曦 writes from her own app: the server stores the text and RTM carries it
        AppDriver.post("/api/message/add", "userid", "1000002", "friendid", "1000108", "content", "晚上有空吗");
        // The peer message is a JSON template in which %s is the content, so both texts share the
        // same sender fields.
        String text = "{\"senderid\":\"1000002\",\"senderName\":\"若曦\",\"senderPhoto\":\"http://cdn.example/anchor/1000002/1.jpg\","
                + "\"type\":\"文字\",\"content\":\"%s\"}";
        RtmClient her = RtmClient.createInstance(app, app.getString(R.string.agora_app_id), null);
        her.login(null, "1000002", null);
        // The settle lets the sender's login finish before her first message is sent.
        AppDriver.settle(1000);
        her.sendMessageToPeer("1000108", her.createMessage(String.format(text, "晚上有空吗")), null);
        // Waits until the badge appears, then requires it to be exactly "1".
        AppDriver.await(() -> !badge(h).isEmpty());
        assertEquals("1", badge(h));

        List<Notification> shown = Shadows.shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("若曦", Shadows.shadowOf(shown.get(0)).getContentTitle());
        assertEquals("晚上有空吗", Shadows.shadowOf(shown.get(0)).getContentText());
        Intent tap = Shadows.shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MessageActivity chat = MessageActivityTest.chat(tap);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).matches("返回 \\| 若曦 \\|.*\\| 晚上有空吗 \\|.*"));
        // while her chat is open, her next text joins it there, with no notification
        her.sendMessageToPeer("1000108", her.createMessage(String.format(text, "我等你")), null);
        MessageActivityTest.until(chat, "| 晚上有空吗 | 我等你 |");
        her.logout(null);
        // The second text arrived while her chat was open, so the notification count is still 1.
        assertEquals(1, Shadows.shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().size());
    }

    @Test
    public void readingAConversationDropsItsUnreadFromTheBadge() throws Exception {
        // Two stored messages from 1000003 and one from 1000004, all to 1000109, make the badge 3;
        // reading the two-message conversation leaves 1.
        for (String[] m : new String[][]{{"1000003", "你好"}, {"1000003", "在吗"}, {"1000004", "嗨"}}) {
            AppDriver.post("/api/message/add", "userid", m[0], "friendid", "1000109", "content", m[1]);
        }
        HomeActivity h = AppDriver.startHome("1000109");
        assertEquals("3", badge(h));
        MessageActivity chat = MessageActivityTest.openRow(h, "果果");
        MessageActivityTest.back(h, chat);
        assertEquals("1", badge(h));
    }

    @Test
    public void theConversationLinkOpensThatChatOnTheMessagesTab() {
        ActivityController<HomeActivity> home = AppDriver.startHomeController("1000110");
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("wechat://com.drarerix.chat/conversation/private"
                + "?conversationType=private&targetId=1000001&title=薇薇&photo=http://cdn.example/anchor/1000001/1.jpg"));
        // The link must resolve to HomeActivity through the app's declared intent filters.
        assertEquals(HomeActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // newIntent hands the link to the Home already running, which starts the chat named by
        // targetId and title.
        home.newIntent(link);
        MessageActivity chat = MessageActivityTest.chat(Shadows.shadowOf(home.get()).getNextStartedActivity());
        AppDriver.settle(500);
        assertEquals("薇薇", ((TextView) chat.findViewById(R.id.message_title)).getText().toString());
        assertEquals("1000001", chat.friendId);
        // Page index 3 of the view pager is the messages tab that Home switches to for the link.
        assertEquals(3, ((ViewPager) home.get().findViewById(R.id.view_pager)).getCurrentItem());
    }
}
