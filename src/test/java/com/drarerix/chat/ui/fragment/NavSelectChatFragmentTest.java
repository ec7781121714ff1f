/*
 * Hosts NavSelectChatFragment, whose child fragment under fl_container holds three IjkVideoViews,
 * and checks what the stored coin value does. With 100 coins the tiles show a fixed selection and
 * a tap offers the top-up dialog; with 800 the videos come in pages of three, and a tap dials an
 * online anchor or shows the offline toast. wall, playing, tap and videos find the child fragment,
 * collect the three playing URLs and read a tap's outcome. The other tests close the screen before
 * the videos arrive, and recreate it from its saved state, where it must show the same videos and
 * dial the same anchor.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;
import com.drarerix.chat.ui.activity.CoinActivity;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.util.HashSet;
import java.util.Set;

/** J32: the quick video chat wall plays three videos; below 500 coins a tap offers the top-up, above it dials. */
@RunWith(RobolectricTestRunner.class)
public class NavSelectChatFragmentTest {
    /**
     * The coins are written before the wall is hosted; the child fragment returned here is the one
     * that holds the three video tiles.
     */
    private static Fragment wall(Application app, int coins) {
        SpUtils.put(app, "coin", coins);
        NavSelectChatFragment wall = AppDriver.host(NavSelectChatFragment.newInstance());
        AppDriver.settle(1500);
        return wall.getChildFragmentManager().findFragmentById(R.id.fl_container);
    }

    /**
     * All three views must be in the START state; the URLs go into a set, so three entries mean
     * three different videos.
     */
    private static Set<String> playing(Fragment videos) {
        Set<String> urls = new HashSet<>();
        for (int id : new int[]{R.id.video1, R.id.video2, R.id.video3}) {
            ShadowVideoView v = Shadows.shadowOf((IjkVideoView) videos.getView().findViewById(id));
            assertEquals(ShadowVideoView.START, v.getCurrentVideoState());
            urls.add(v.getVideoURIString());
        }
        return urls;
    }

    @Test
    public void fewCoinsShowTheSelectionAndOfferTheTopUp() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000109");
        Fragment videos = wall(app, 100);
        Set<String> urls = playing(videos);
        // With 100 coins the three tiles must play video1 of these three anchors, in any order.
        for (String anchor : new String[]{"10005", "1000001", "1000002"}) {
            assertTrue(urls.toString(), urls.contains("http://cdn.example/anchor/" + anchor + "/video1.mp4"));
        }
        // With too few coins a tap opens the top-up dialog instead of dialling.
        AppDriver.click(videos.getView().findViewById(R.id.fl_video_2));
        Dialog topUp = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(topUp.getWindow().getDecorView()).contains("金币不足，是否前往充值？"));
        AppDriver.click(topUp.findViewById(R.id.ok));
        Intent next = Shadows.shadowOf(videos.getActivity()).getNextStartedActivity();
        assertEquals(CoinActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void enoughCoinsShowAllVideosPageByPageAndDialTheDiscoverListsGirls() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000109");
        AppDriver.host(SameCityFragment.getInstance());
        AppDriver.settle(1500);
        Fragment videos = wall(app, 800);
        Set<String> urls = new HashSet<>();
        int calls = 0;
        // Two pages of three tiles; the six URLs must all differ, and 10005 must be dialled twice
        // in all.
        for (int page = 0; page < 2; page++) {
            urls.addAll(playing(videos));
            int[][] slots = {{R.id.fl_video_1, R.id.video1}, {R.id.fl_video_2, R.id.video2}, {R.id.fl_video_3, R.id.video3}};
            for (int[] slot : slots) {
                String url = Shadows.shadowOf((IjkVideoView) videos.getView().findViewById(slot[1])).getVideoURIString();
                // Reset before each tap, so a toast from an earlier tile cannot pass the offline
                // check.
                ShadowToast.reset();
                AppDriver.click(videos.getView().findViewById(slot[0]));
                Intent call = Shadows.shadowOf(videos.getActivity()).getNextStartedActivity();
                // Only a tile whose URL path holds /10005/ dials; every other anchor here must
                // answer with the offline toast.
                if (url.contains("/10005/")) {
                    assertEquals(VideoChatViewActivity.class.getName(), call.getComponent().getClassName());
                    assertEquals("10005", call.getStringExtra("friendid"));
                    calls++;
                } else {
                    assertEquals("当前用户已离线，请稍后再拨", ShadowToast.getTextOfLatestToast());
                }
            }
            // tv_changeVideo lives on the parent wall and puts a new child under fl_container, so
            // the child fragment must be looked up again for the next page.
            Fragment wall = videos.getParentFragment();
            AppDriver.click(wall.getView().findViewById(R.id.tv_changeVideo));
            videos = wall.getChildFragmentManager().findFragmentById(R.id.fl_container);
        }
        assertEquals(6, urls.size());
        assertEquals(2, calls);
    }

    @Test
    public void leavingBeforeTheVideosArriveDoesNotCrash() {
        Application app = AppDriver.device();
        // Both coin values are tried, because each one loads its videos by a different path.
        for (int coins : new int[]{100, 800}) { // the selection, then all videos
            SpUtils.put(app, "coin", coins);
            Activity screen = AppDriver.host(NavSelectChatFragment.newInstance()).getActivity();
            screen.finish();
            AppDriver.destroy(screen);
            AppDriver.live(2000);
        }
    }

    /** What a tap on the tile gives: the id of the girl it dials, else the toast it shows. */
    private static String tap(Fragment videos, int tile) {
        // The activity is read before the tap, while the fragment is still attached.
        Activity screen = videos.getActivity();
        ShadowToast.reset();
        AppDriver.click(videos.getView().findViewById(tile));
        Intent call = Shadows.shadowOf(screen).getNextStartedActivity();
        // No started activity means the tap did not dial, so the latest toast is returned instead;
        // the result is either a "friendid" or a message.
        return call != null ? call.getStringExtra("friendid") : ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void theVideosComeBackWithTheScreenAndStillDial() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000109");
        SpUtils.put(app, "coin", 800);
        // A plain AppCompatActivity is the host, so Robolectric's controller can save and rebuild
        // it.
        final ActivityController<AppCompatActivity> screen = Robolectric.buildActivity(AppCompatActivity.class).setup().visible();
        screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, NavSelectChatFragment.newInstance()).commitNow();
        // The wall is added with commitNow, so only its child can still be missing; videos returns
        // null until the child is there.
        AppDriver.await(() -> videos(screen) != null);
        Fragment videos = videos(screen);
        Set<String> urls = playing(videos);
        String dialed = tap(videos, R.id.fl_video_1);
        Bundle saved = new Bundle(); // the system ends the screen, then brings it back from what it saved
        // The bundle is filled between pause and stop, then used to build a fresh activity whose
        // fragment manager rebuilds the wall and its child.
        screen.pause().saveInstanceState(saved).stop().destroy();
        ActivityController<AppCompatActivity> again = Robolectric.buildActivity(AppCompatActivity.class)
                .create(saved).start().restoreInstanceState(saved).postCreate(saved).resume();
        videos = videos(again);
        // The restored tiles must play the same set of URLs, and the first tile must give the same
        // result as before.
        assertEquals(urls, playing(videos));
        assertEquals(dialed, tap(videos, R.id.fl_video_1));
    }

    private static Fragment videos(ActivityController<AppCompatActivity> screen) {
        // This assumes the wall is present under android.R.id.content; only the child may be null.
        Fragment wall = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        return wall.getChildFragmentManager().findFragmentById(R.id.fl_container);
    }
}
