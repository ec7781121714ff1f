/*
 * Tests MessageActivity, the chat screen. It covers VIP text that is answered and kept, non-VIP
 * answers chosen from the robot's options and ending in the VIP bar, gifts paid in coins, empty
 * sends, the system account's chat, history rendered from the server, and lines recalled over the
 * socket. Chats are built as Robolectric ActivityControllers kept in a static list, so close can
 * pause, stop and destroy them as leaving does, and the @After hook closes any still open. The
 * static helpers here are shared with KefuActivityTest.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.fragment.NavMessageFragment;
import com.drarerix.chat.ui.service.MyGirlPagerService;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.SpUtils;

import org.junit.After;
import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** J35, J36: the chat with a girl, opened from the conversation list; its gate, gifts and the rules of its rows. */
@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {
    /**
     * Static, so it outlives a single test. endChats empties it after each test, so no chat
     * carries over into the next.
     */
    private static final List<ActivityController<MessageActivity>> chats = new ArrayList<>();

    @After
    public void endChats() {
        closeChats();
    }

    /**
     * Always closes the first chat. close removes that controller from the list, and that removal
     * is what lets the loop end.
     */
    static void closeChats() {
        while (!chats.isEmpty()) {
            close(chats.get(0).get());
        }
    }

    /** A chat started as the system starts it; close() ends it as leaving it does (its history is kept then). */
    static MessageActivity chat(Intent intent) {
        // setup runs creation through resume, and visible attaches the window. Views are then laid
        // out and clickable, which the width check in the system chat test relies on.
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class, intent).setup().visible();
        chats.add(c);
        return c.get();
    }

    /**
     * Matches by identity, so a MessageActivity not built by chat is ignored.
     */
    static void close(MessageActivity chat) {
        for (ActivityController<MessageActivity> c : chats) {
            if (c.get() == chat) {
                c.pause().stop().destroy();
                // Removing during the for-each is followed at once by return, so the loop never
                // steps again over the changed list.
                chats.remove(c);
                return;
            }
        }
    }

    /** Home as a known user starts it, with the chat service it binds. */
    static HomeActivity home(String userid) {
        HomeActivity home = AppDriver.startHome(userid);
        AppDriver.chatService();
        return home;
    }

    /** A known user's start from the launcher (the login and the server's switches), without going on to Home. */
    static void signedIn(String userid) {
        // The user id is stored in SpUtils before StartActivity opens, so the launcher start runs
        // as that logged-in user. settle(3000) lets its startup calls finish.
        SpUtils.put(AppDriver.device(), "userid", userid);
        AppDriver.open(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class));
        AppDriver.service(MyGirlPagerService.class, false);
        AppDriver.settle(3000);
    }

    /** The chat as the conversation list opens it. */
    static Intent fromList(String userid, String friendId, String name) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), MessageActivity.class);
        i.putExtra("friendId", friendId);
        i.putExtra("chatMode", true);
        i.putExtra("targetName", name);
        i.putExtra("userId", userid);
        i.putExtra("photoUrl", "http://cdn.example/anchor/" + friendId + "/1.jpg");
        i.putExtra("special_photoUrl", "");
        return i;
    }

    /**
     * Raw JSON text of the stored messages between the two. The tests search it as a string;
     * because each message's content is itself an escaped JSON string, those searches contain
     * escaped quotes.
     */
    static String history(String userid, String friendid) {
        return AppDriver.ask("/api/message/list", "userid", userid, "friendid", friendid);
    }

    /** What each row of the list shows, scrolled into view in turn, without the time labels. */
    static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A RecyclerView binds only rows in view, and findViewHolderForAdapterPosition returns
            // null for the others. Each row is therefore scrolled to and settled before it is
            // read.
            list.scrollToPosition(i);
            AppDriver.settle(100);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (row.findViewById(R.id.send_time) != null) {
                // Hides the time label on the row itself, so rows compare by content alone
                // whatever the clock says.
                row.findViewById(R.id.send_time).setVisibility(View.GONE);
            }
            rows.add(AppDriver.texts(row));
        }
        return rows;
    }

    /** Lets app time pass until the screen shows the text (the robot answers after a real second or two). */
    static String until(final Activity a, final String text) {
        AppDriver.await(() -> AppDriver.texts(a).contains(text));
        // Returns the screen's full text once it matches, so callers can use it as a failure
        // message.
        return AppDriver.texts(a);
    }

    /** The Messages tab's row of this friend, tapped; the chat it opens. */
    static MessageActivity openRow(HomeActivity h, String name) {
        AppDriver.click(h.findViewById(R.id.item_tab4));
        AppDriver.settle(500);
        RecyclerView list = AppDriver.fragment(h, NavMessageFragment.class).getView().findViewById(R.id.rv_msg);
        AppDriver.click(AppDriver.row(list, name));
        // Robolectric records the started intent without launching it. The chat is built from that
        // intent through chat, so close can end it later.
        MessageActivity chat = chat(Shadows.shadowOf(h).getNextStartedActivity());
        AppDriver.settle(1000);
        return chat;
    }

    /** The back button: the chat reports its friend to the list, which marks it read. */
    static void back(HomeActivity h, MessageActivity chat) {
        // Calls the back handler directly, then hands Home the chat's result code and intent for
        // the request Home started, because Robolectric does not deliver results by itself. Only
        // then is the chat closed.
        chat.onClickFinish(null);
        Intent asked = Shadows.shadowOf(h).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(h).receiveResult(asked, Shadows.shadowOf(chat).getResultCode(), Shadows.shadowOf(chat).getResultIntent());
        close(chat);
        AppDriver.settle(1000);
    }

    @Test
    public void vipTextIsShownStoredAnsweredAndReloadedInOrder() throws Exception {
        HomeActivity h = home("1000101");
        // the same-city page greets for the user; the robot answers as 小雨
        ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/1000101").sendGreeting("10001", "你好", 0);
        AppDriver.click(h.findViewById(R.id.item_tab4));
        until(h, "很高兴认识你");

        MessageActivity chat = openRow(h, "小雨");
        TextView title = chat.findViewById(R.id.message_title);
        assertEquals("小雨", title.getText().toString());
        ((EditText) chat.findViewById(R.id.bar_edit_text)).setText("在吗");
        AppDriver.click(chat.findViewById(R.id.bar_btn_send));
        AppDriver.settle(300);
        // Right after sending, the line sits just above the send button, before any answer has
        // arrived.
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).endsWith("| 在吗 | 发送 |"));
        until(chat, "在的呀");
        assertTrue(until(chat, "| 小雨 |"), AppDriver.texts(chat).endsWith("| 在吗 | 在的呀 | 发送 |"));
        // Checks that the sent text was stored on the server as a word message.
        assertTrue(history("1000101", "10001").contains("{\\\"content\\\":\\\"在吗\\\",\\\"type\\\":\\\"word\\\"}"));

        back(h, chat);
        String shown = AppDriver.texts(openRow(h, "小雨"));
        // Reopened, the chat shows the greeting answer, the sent line and its answer in that
        // order, reloaded from history.
        assertTrue(shown, shown.matches(".*很高兴认识你～ \\| 在吗 \\| 在的呀 \\| 发送 \\|"));
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void nonVipAnswersByTheRobotsOptionsUntilTheVipBar() throws Exception {
        HomeActivity h = home("1000107");
        ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/1000107").sendGreeting("10005", "你好", 0);
        AppDriver.click(h.findViewById(R.id.item_tab4));
        until(h, "很高兴认识你");
        MessageActivity chat = openRow(h, "小鹿");
        // A non-VIP sees no input box, only the robot's three answer options under its greeting.
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).endsWith("很高兴认识你～ | 你好 | 在干嘛呢 | 认识一下 |"));

        // Choosing an option shows the waiting view and hides the options until the robot answers.
        // The choice is stored on the server, checked with up to 5000 ms of polling.
        chat.findViewById(R.id.selectorTwo).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.waitAnswer).getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.selectorContainer).getVisibility());
        assertTrue(AppDriver.until(() -> history("1000107", "10005").contains("{\\\"content\\\":\\\"在干嘛呢\\\",\\\"type\\\":\\\"word\\\"}"), 5000));
        // the next line has two options: the third of the last question is gone
        assertTrue(until(chat, "吃过了"), AppDriver.texts(chat).endsWith("| 在干嘛呢 | 我刚下班，准备找点好吃的，你吃饭了吗？ | 还没呢 | 吃过了 |"));
        AppDriver.click(chat.findViewById(R.id.selectorOne));
        until(chat, "出去玩");
        AppDriver.click(chat.findViewById(R.id.selectorThree));
        // After the third answer the robot's line is followed by the VIP bar, and tapping the bar
        // (fl_chat) opens VIPActivity.
        assertTrue(until(chat, "开通VIP"), AppDriver.texts(chat).endsWith("| 出去玩 | 听起来不错，有空可以一起呀 | 开通VIP，畅聊无限 |"));
        AppDriver.click(chat.findViewById(R.id.fl_chat));
        assertEquals(VIPActivity.class, AppDriver.next(chat).getClass());
    }

    @Test
    public void giftCostsCoinsAndShowsInTheChat() throws Exception {
        signedIn("1000101");
        Application app = RuntimeEnvironment.getApplication();
        // Both balances are read before the gift. The dialog must show the local one, and the
        // first gift in the list must take 10 coins from each.
        int local = SpUtils.getInt(app, "coin", 0);
        int server = AppDriver.coins("1000101");
        MessageActivity chat = chat(fromList("1000101", "10003", "安琪"));
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).startsWith("返回 | 安琪 | 通话 | 礼物 | 更多 |"));
        AppDriver.click(chat.findViewById(R.id.gift));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("我的金币：" + local, ((TextView) dialog.findViewById(R.id.gift_balance)).getText().toString());
        ((ListView) dialog.findViewById(R.id.gift_list)).performItemClick(null, 0, 0);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).endsWith("| [礼物]玫瑰 | 发送 |"));
        assertEquals(local - 10, SpUtils.getInt(app, "coin", 0));
        assertEquals(server - 10, AppDriver.coins("1000101"));
        assertTrue(history("1000101", "10003").contains("[礼物]玫瑰"));
    }

    @Test
    public void emptyTextAddsNothingAndTheSystemChatHasNoGiftCallOrInput() throws Exception {
        signedIn("1000101");
        MessageActivity chat = chat(fromList("1000101", "10004", "琳达"));
        AppDriver.click(chat.findViewById(R.id.bar_btn_send));
        // 2500 ms is longer than the robot's reply time, so an empty list then shows that nothing
        // was sent at all, not just that no answer came yet.
        AppDriver.live(2500); // the robot answers a text within 1.5 s
        assertEquals(0, ((RecyclerView) chat.findViewById(R.id.message_list)).getAdapter().getItemCount());
        // The history must hold no record sent by this user and no robot reply to one.
        assertFalse(history("1000101", "10004").contains("1000101,\"receiverid"));
        assertFalse(history("1000101", "10004").contains("我刚在忙"));

        // Friend id "1" is the system chat. It must hide gifts, calls, the input bar and fl_chat.
        MessageActivity system = chat(fromList("1000101", "1", "官方客服"));
        for (int id : new int[]{R.id.gift, R.id.video, R.id.inputContainer, R.id.fl_chat}) {
            assertEquals(View.GONE, system.findViewById(id).getVisibility());
        }
        assertEquals("their words take no room", 0, ((View) system.findViewById(R.id.gift).getParent()).getWidth());
    }

    @Test
    public void historyFromTheServerKeepsItsOrderAndShowsCallRecordsAndImages() throws Exception {
        signedIn("1000105");
        // Five messages go to the server in order: two from the user, then three to the user. The
        // call markers must render as call-record rows, and the image URL as a row with no text,
        // which is the empty entry in the expected list.
        String[][] said = {{"1000105", "1000001", "你好"}, {"1000105", "1000001", "#通话时长s#01:05"},
                {"1000001", "1000105", "#拒绝y#"}, {"1000001", "1000105", "http://cdn.example/photo/1.jpg"},
                {"1000001", "1000105", "晚安"}};
        for (String[] m : said) {
            AppDriver.post("/api/message/add", "userid", m[0], "friendid", m[1], "content", m[2]);
        }
        MessageActivity chat = chat(fromList("1000105", "1000001", "薇薇"));
        AppDriver.settle(1000);
        RecyclerView list = chat.findViewById(R.id.message_list);
        assertEquals("[你好 |, 视频通话  时长 01:05 |, 语音通话  已拒绝 |, , 晚安 |]", rows(list).toString());
        // Row 3 is the image. Tapping it shows the ViewPager, and tapping the pager's page hides
        // it again.
        list.scrollToPosition(3);
        AppDriver.settle(100);
        AppDriver.click(list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.image_and_video_l));
        ViewPager pager = chat.findViewById(R.id.vp);
        assertEquals(View.VISIBLE, pager.getVisibility());
        AppDriver.click(pager.getChildAt(0));
        assertEquals(View.GONE, pager.getVisibility());
    }

    @Test
    public void aRecalledLineLeavesTheChatAndItsHistoryAndOtherAnchorsStayOut() throws Exception {
        home("1000106");
        MessageActivity chat = chat(fromList("1000106", "10006", "夏天"));
        ChatSocket socket = ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/1000106");
        // Template for a socket "rule" event: message id, anchor id, content, type and reverseId.
        // A "reverse" event removes the earlier line whose id equals its reverseId.
        String line = "{\"event\":\"rule\",\"show\":true,\"data\":{\"id\":%d,\"anchorid\":%d,\"content\":\"%s\",\"type\":\"%s\",\"reverseId\":%d}}";
        socket.onMessage(null, String.format(line, 901, 10006, "今晚有空吗", "word", 0));
        socket.onMessage(null, "not json");
        socket.onMessage(null, String.format(line, 902, 10001, "在吗", "word", 0));
        AppDriver.settle(500);
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).endsWith("| 今晚有空吗 | 开通VIP，畅聊无限 |"));

        socket.onMessage(null, String.format(line, 903, 10006, "说错了，当我没说", "reverse", 901));
        AppDriver.settle(500);
        assertFalse(AppDriver.texts(chat), AppDriver.texts(chat).contains("今晚有空吗"));
        assertTrue(AppDriver.texts(chat), AppDriver.texts(chat).endsWith("| 说错了，当我没说 | 开通VIP，畅聊无限 |"));
        close(chat);
        // Opened again, the chat loads its history, which must no longer hold the recalled line.
        MessageActivity again = chat(fromList("1000106", "10006", "夏天"));
        AppDriver.settle(500);
        assertFalse(AppDriver.texts(again), AppDriver.texts(again).contains("今晚有空吗"));
    }
}
