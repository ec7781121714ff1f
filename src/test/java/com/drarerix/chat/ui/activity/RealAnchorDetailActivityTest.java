/*
 * Opens video anchors' profiles from the video tab of home for user 1000101. It checks their video
 * playback, video call and chat buttons, then checks that a call is refused when the anchor is
 * offline or the coin balance is short. Both tests share home through the field, and it must be
 * set before open is called, because open reads the video list from it.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.ui.fragment.NavVideoFragment;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J18: a real (video) anchor's profile from the VIP video tab: her videos, a video call, a chat. */
@RunWith(RobolectricTestRunner.class)
public class RealAnchorDetailActivityTest {
    private HomeActivity home;

    private Activity open(String name) {
        RecyclerView list = AppDriver.fragment(home, NavVideoFragment.class).getView().findViewById(R.id.videoRecycler);
        // Waits for at least three rows, then scans only the children currently attached, so an
        // anchor whose row is not laid out is reported as missing.
        AppDriver.await(() -> list.getChildCount() >= 3);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(name)) {
                AppDriver.click(list.getChildAt(i).findViewById(R.id.iv_url));
                Activity profile = AppDriver.next(home);
                // Returns only once the new profile's texts include the name, so callers always
                // get a loaded profile.
                AppDriver.await(() -> AppDriver.texts(profile).contains(name));
                return profile;
            }
        }
        throw new AssertionError("no " + name + " in the video tab");
    }

    @Test
    public void vipWatchesHerVideoCallsAndChats() {
        AppDriver.device();
        home = AppDriver.home("1000101").get();
        AppDriver.click(home.findViewById(R.id.item_tab3));
        for (String name : new String[]{"薇薇", "若曦"}) {
            Activity profile = open(name);
            // Every profile's texts begin with the back and more labels followed by her name.
            assertTrue(AppDriver.texts(profile).startsWith("返回 | 更多 | " + name + " | "));
            ViewGroup videos = profile.findViewById(R.id.videoContainer);
            View play = videos.getChildAt(0).findViewById(R.id.play);
            assertEquals(View.VISIBLE, play.getVisibility());
            // Tapping play on her first video shows a TipDialog, which is dismissed before the
            // call buttons are tried.
            AppDriver.click(play);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof TipDialog && dialog.isShowing());
            dialog.dismiss();

            AppDriver.click(profile.findViewById(R.id.btn_vip_after_chat_v));
            // started takes a wait in milliseconds: the video call screen is expected within
            // 10000, the chat screen at once.
            assertEquals(".ui.activity.VideoChatViewActivity", AppDriver.started(profile, 10000));
            AppDriver.click(profile.findViewById(R.id.btn_vip_after_chat_t));
            assertEquals(".ui.activity.MessageActivity", AppDriver.started(profile, 0));
        }
    }

    @Test
    public void offlineAnchorOrTooFewCoinsRefuseTheCall() {
        AppDriver.device();
        home = AppDriver.home("1000101").get();
        Activity profile = open("念念");
        AppDriver.click(profile.findViewById(R.id.btn_vip_after_chat_v));
        AppDriver.await(() -> "当前用户忙碌或者已下线".equals(ShadowToast.getTextOfLatestToast()));
        // An offline or busy anchor gets the toast, and no screen starts within a second.
        assertNull(AppDriver.started(profile, 1000));

        profile = open("薇薇");
        SpUtils.put(RuntimeEnvironment.getApplication(), "coin", 400); // what 1200 coins less two minutes of video leave
        AppDriver.click(profile.findViewById(R.id.btn_vip_after_chat_v));
        // With 400 coins stored, the balance toast appears right after the tap and nothing starts
        // within 1500 ms.
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.started(profile, 1500));
    }
}
