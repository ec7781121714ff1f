/*
 * Tests a girl's profile opened from the home screen's grid, each test as a different user. The
 * profile text, photo zoom and saying hi are checked for two girls, as are following and
 * unfollowing. Blocking is tested from the profile and from a chat, and so are voice and video
 * calls for VIP and non-VIP users, including what happens when coins run out. Each action is
 * checked on screen and then against the server through AppDriver.ask, polling with await wherever
 * the server or the app's list is updated after the click.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.adapter.GalleryPagerAdapter;
import com.drarerix.chat.ui.fragment.NavMessageFragment;
import com.drarerix.chat.utils.SpUtils;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A virtual (voice) girl's profile, reached from Home's grid: J15, J13 from the profile, J16, J17. */
@RunWith(RobolectricTestRunner.class)
public class AnchorDetailActivityTest {
    @Test
    public void profileOfTwoGirlsZoomsAPhotoAndSaysHi() {
        AppDriver.device();
        Activity home = AppDriver.home("1000107").get();
        // Each entry holds a girl's id, her expected header line and her quoted motto; the grid
        // positions 0 and 2 are expected to open them in this order.
        String[][] girls = {{"10001", "小雨 | 23岁 | 163cm | 双鱼座 | 1.2km", "\"喜欢下雨天和热奶茶\""},
                {"10003", "安琪 | 25岁 | 166cm | 天秤座 | 3.8km", "\"慢慢来，比较快\""}};
        for (int i = 0; i < girls.length; i++) {
            Activity profile = AppDriver.profile(home, 2 * i);
            String shown = AppDriver.texts(profile);
            assertTrue(shown, shown.contains(girls[i][1]) && shown.contains(girls[i][2]));
            // This user is shown the non-VIP actions on the profile.
            assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_vip_ago).getVisibility());
            assertEquals(View.GONE, profile.findViewById(R.id.ll_vip_after).getVisibility());

            ViewGroup photos = profile.findViewById(R.id.scrollContainer);
            AppDriver.click(photos.getChildAt(1).findViewById(R.id.photo));
            ViewPager zoom = profile.findViewById(R.id.vp);
            assertEquals(View.VISIBLE, zoom.getVisibility());
            assertTrue(zoom.getAdapter() instanceof GalleryPagerAdapter);
            // Tapping the second photo opens the zoom pager on that same photo, at index 1.
            assertEquals(1, zoom.getCurrentItem());

            AppDriver.click(profile.findViewById(R.id.hiFl));
            assertEquals("打招呼成功", ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, profile.findViewById(R.id.hiFl).getVisibility());
            assertEquals(View.VISIBLE, profile.findViewById(R.id.text_chat).getVisibility());
            String girl = girls[i][0];
            // The id is copied into a local variable so that the lambda can use it; the hi only
            // counts once the server's message records list this girl as a friend.
            AppDriver.await(() -> AppDriver.ask("/api/message/record/list", "userid", "1000107").contains("\"friendid\":" + girl));
        }
    }

    @Test
    public void followThenUnfollowTwoGirls() {
        AppDriver.device();
        Activity home = AppDriver.home("1000108").get();
        // Each entry gives the girl's id and her grid position.
        for (String[] girl : new String[][]{{"10003", "2"}, {"10004", "3"}}) {
            Activity profile = AppDriver.profile(home, Integer.parseInt(girl[1]));
            TextView fans = profile.findViewById(R.id.ll_fans_num);
            int before = Integer.parseInt(fans.getText().toString());
            AppDriver.click(profile.findViewById(R.id.attention));
            // The fan count goes up by one on screen straight after the tap, before the server is
            // checked.
            assertEquals(before + 1, Integer.parseInt(fans.getText().toString()));
            AppDriver.await(() -> AppDriver.ask("/api/anchor/detail", "anchorid", girl[0], "userid", "1000108").contains("\"isAttention\":\"Y\""));
            assertTrue(AppDriver.ask("/api/attention/list", "userid", "1000108").contains("\"userid\":" + girl[0]));

            AppDriver.click(profile.findViewById(R.id.attention));
            // Unfollowing brings the count back to its starting value.
            assertEquals(before, Integer.parseInt(fans.getText().toString()));
            AppDriver.await(() -> AppDriver.ask("/api/anchor/detail", "anchorid", girl[0], "userid", "1000108").contains("\"isAttention\":\"N\""));
        }
    }

    @Test
    public void blockFromTheProfileDropsHerConversationAndFromChatClosesIt() {
        AppDriver.device();
        ActivityController<HomeActivity> controller = AppDriver.home("1000109");
        HomeActivity home = controller.get();
        // Each entry gives the girl's id, her grid position and the name shown in the message
        // list.
        for (String[] girl : new String[][]{{"10005", "4", "小鹿"}, {"10006", "5", "夏天"}}) {
            Activity profile = AppDriver.profile(home, Integer.parseInt(girl[1]));
            AppDriver.click(profile.findViewById(R.id.hiFl));
            // Saying hi first gives her a conversation, so the block has something to remove.
            AppDriver.await(() -> AppDriver.ask("/api/message/record/list", "userid", "1000109").contains("\"friendid\":" + girl[0]));
            AppDriver.click(home.findViewById(R.id.item_tab4));
            View list = AppDriver.fragment(home, NavMessageFragment.class).getView();
            AppDriver.await(() -> AppDriver.texts(list).contains(girl[2]));

            AppDriver.menu(profile, R.id.menu_block);
            AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure));
            // Confirming the block sends the user back to Home from the profile.
            Intent back = Shadows.shadowOf(profile).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), back.getComponent().getClassName());
            // The block is also kept locally under a key made from the girl's id.
            assertTrue(SpUtils.getBoolean(RuntimeEnvironment.getApplication(), "block_" + girl[0], false));
            controller.pause().stop().newIntent(back).restart().resume(); // singleTask: the same Home comes back
            // The conversation must be gone on the server before the list is checked again.
            AppDriver.await(() -> !AppDriver.ask("/api/message/record/list", "userid", "1000109").contains("\"friendid\":" + girl[0]));
            AppDriver.click(home.findViewById(R.id.item_tab4)); // the list Home reloaded on resume raced the deletion
            AppDriver.await(() -> !AppDriver.texts(list).contains(girl[2]));
        }

        // Blocking from a chat has to close the chat screen rather than go back to Home.
        Activity profile = AppDriver.profile(home, 0);
        AppDriver.click(profile.findViewById(R.id.hiFl));
        AppDriver.click(profile.findViewById(R.id.text_chat));
        Activity chat = AppDriver.next(profile);
        // Gives the chat time to load before its menu is used.
        AppDriver.settle(1000);
        AppDriver.menu(chat, R.id.menu_block);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.menu_sure));
        assertTrue(chat.isFinishing());
    }

    @Test
    public void vipCallsVirtualAndRealGirlsWhenCoinsSuffice() {
        AppDriver.device();
        Activity home = AppDriver.home("1000101").get();
        Activity virtual = AppDriver.profile(home, 1);
        // This user gets the VIP actions on the profile.
        assertEquals(View.GONE, virtual.findViewById(R.id.ll_vip_ago).getVisibility());
        assertEquals(View.VISIBLE, virtual.findViewById(R.id.ll_vip_after).getVisibility());
        assertEquals("语音聊天", ((TextView) virtual.findViewById(R.id.btn_vip_after_chat_v)).getText().toString());
        // A virtual girl has no video option, so only voice chat is offered.
        assertEquals(View.GONE, virtual.findViewById(R.id.video_on).getVisibility());
        AppDriver.click(virtual.findViewById(R.id.btn_vip_after_chat_v));
        // Waits up to 10 seconds for the app to start the voice call screen, which is identified
        // by its short class name.
        assertEquals(".ui.activity.VoiceChatViewActivity", AppDriver.started(virtual, 10000));

        Activity real = AppDriver.profile(home, 6); // 果果, a real voice anchor in the grid
        assertTrue(AppDriver.texts(real).contains("果果"));
        assertEquals(View.VISIBLE, real.findViewById(R.id.video_on).getVisibility());
        AppDriver.click(real.findViewById(R.id.btn_vip_after_chat_v));
        assertEquals(".ui.activity.VoiceChatViewActivity", AppDriver.started(real, 10000));

        // Setting the coin balance to 200 makes the next call unaffordable.
        SpUtils.put(RuntimeEnvironment.getApplication(), "coin", 200); // what 1200 coins less a few calls would leave
        AppDriver.click(real.findViewById(R.id.btn_vip_after_chat_v));
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        // After the refusal, nothing may start within 1.5 seconds.
        assertEquals(null, AppDriver.started(real, 1500));
        // The server must have recorded no plain-http or plain-ws calls from the app during the
        // test.
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void vipsVideoChatWithAVideoGirlIsAVideoCallSheAnswers() {
        AppDriver.device();
        // The user buys VIP first, so the profile shows the VIP video button.
        AppDriver.buyVip("1000102");
        Activity home = AppDriver.home("1000102").get();
        Activity profile = AppDriver.profile(home, 7); // 薇薇, a real video anchor in the grid
        assertTrue(AppDriver.texts(profile).contains("薇薇"));
        assertEquals("视频聊天", ((TextView) profile.findViewById(R.id.btn_vip_after_chat_v)).getText().toString());
        AppDriver.click(profile.findViewById(R.id.btn_vip_after_chat_v));
        // Waits up to 10 seconds for the call screen to be started, without removing it from the
        // queue before AppDriver.next takes it.
        assertTrue(AppDriver.until(() -> Shadows.shadowOf(profile).peekNextStartedActivity() != null, 10000));
        Activity call = AppDriver.next(profile);
        assertEquals(VideoChatViewActivity.class, call.getClass());
        // The call controls show up once the call is answered.
        assertTrue(AppDriver.until(() -> call.findViewById(R.id.control_panel).getVisibility() == View.VISIBLE, 10000));
        AppDriver.click(VideoChatViewActivityTest.button(call.getWindow().getDecorView(), "挂断"));
        // Hanging up must finish the call screen within 5 seconds.
        assertTrue(AppDriver.until(call::isFinishing, 5000));
    }

    @Test
    public void videoChatWithAnOnlineRealGirlOpensTheVideoCall() {
        AppDriver.device();
        // Creates a top-up order of 29.00 for 2500 coins and marks it paid, so this non-VIP user
        // has coins but no VIP.
        AppDriver.ask("/api/huifu/ali/order/info", "userid", "1000103", "subject", "充值", "totalAmount", "29.00", "coinAmount", "2500");
        backend.ChatServer.markPaid(backend.ChatServer.lastOrderId("1000103"));
        Activity home = AppDriver.home("1000103").get();
        Activity profile = AppDriver.profile(home, 7); // 薇薇
        // The user is still non-VIP, so the video call is started from the non-VIP video button.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.ll_vip_ago).getVisibility());
        AppDriver.click(profile.findViewById(R.id.video_chat));
        assertEquals(".ui.activity.VideoChatViewActivity", AppDriver.started(profile, 10000));
    }
}
