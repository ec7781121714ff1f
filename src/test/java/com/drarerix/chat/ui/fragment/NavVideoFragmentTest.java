/*
 * Hosts NavVideoFragment for a VIP user and checks its grid of three real anchors. A photo opens
 * RealAnchorDetailActivity; the call button shows a balance toast below 500 coins, a busy toast
 * for an anchor who is not online, and otherwise starts VideoChatViewActivity with her id and
 * name. The second test refreshes the grid and checks it one frame later, before the answer
 * arrives, then puts a fresh tab through crashesAfterClosing, which any test can call with any
 * fragment.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.RealAnchorDetailActivity;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.utils.SpUtils;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J33: the real anchors' video tab; a photo opens the profile; a call needs 500 coins and an anchor who is online. */
@RunWith(RobolectricTestRunner.class)
public class NavVideoFragmentTest {
    @Test
    public void photoOpensProfileAndCallDialsOnlyWithCoinsAndOnline() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000110");
        SpUtils.put(app, "vip", 1);
        // 100 coins is below the 500 a call needs.
        SpUtils.put(app, "coin", 100);
        NavVideoFragment tab = AppDriver.host(NavVideoFragment.newInstance());
        AppDriver.settle(1500);
        RecyclerView grid = tab.getView().findViewById(R.id.videoRecycler);
        assertEquals(3, grid.getAdapter().getItemCount());

        AppDriver.click(AppDriver.row(grid, "若曦").findViewById(R.id.iv_url));
        Intent profile = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(RealAnchorDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("1000002", profile.getStringExtra("userid"));

        View weiwei = AppDriver.row(grid, "薇薇");
        AppDriver.click(weiwei.findViewById(R.id.ll_queryApp));
        assertEquals("您的余额不足", ShadowToast.getTextOfLatestToast());
        // Raised to 800, so for the next taps the anchor's online state decides.
        SpUtils.put(app, "coin", 800);
        AppDriver.click(AppDriver.row(grid, "念念").findViewById(R.id.ll_queryApp));
        AppDriver.settle(800);
        assertEquals("当前用户忙碌或者已下线", ShadowToast.getTextOfLatestToast());
        // A busy or offline anchor gets only the toast: no activity is started.
        assertNull(Shadows.shadowOf(tab.getActivity()).getNextStartedActivity());

        AppDriver.click(AppDriver.row(grid, "薇薇").findViewById(R.id.ll_queryApp));
        AppDriver.settle(800);
        Intent call = Shadows.shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
        assertEquals("1000001", call.getStringExtra("friendid"));
        assertEquals("薇薇", call.getStringExtra("name"));
    }

    /**
     * The tab put on a screen the user closes at once (the tab asks the server while the screen closes): the first
     * exception no one caught until the answer is in, on any thread (on a device it ends the app); null if none.
     */
    public static Throwable crashesAfterClosing(Fragment tab) {
        // The 500 ms delay stays in force after this method returns; nothing here sets it back.
        ChatServer.answerAfter(500); // a slow network: the answer comes after the close
        return AppDriver.crashWhile(() -> {
            AppCompatActivity screen = AppDriver.open(AppCompatActivity.class, new Intent());
            // commit, not commitNow, so the tab is added asynchronously while the screen is
            // already being destroyed.
            screen.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commit();
            AppDriver.destroy(screen);
            AppDriver.waitReal(1500);
        });
    }

    @Test
    public void pulledGridShowsWhatItHoldsAndNoCrashAfterClosing() {
        AppDriver.device();
        NavVideoFragment tab = AppDriver.host(NavVideoFragment.newInstance());
        RecyclerView grid = tab.getView().findViewById(R.id.videoRecycler);
        // The first load must show all three photos before the refresh.
        AppDriver.await(() -> grid.getChildCount() == 3);
        tab.onRefresh(); // 下拉刷新: what the pulled SwipeRefreshLayout calls
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame, before the answer
        // Checked one frame into the refresh, while its answer is still pending; the wait below
        // then expects three photos again.
        assertEquals(grid.getAdapter().getItemCount(), grid.getChildCount()); // no photo shown that a tap would miss
        AppDriver.await(() -> grid.getChildCount() == 3);

        // A new instance is used, because the first tab is still hosted.
        assertNull(crashesAfterClosing(NavVideoFragment.newInstance()));
    }
}
