/*
 * Opens each of the two screens that host the video wall and takes the RecyclerView that sits
 * inside the wall's layout container. On the first page it taps the enter control, then checks
 * three things: the cover image is gone, the page's IjkVideoView was given a URL that matches the
 * anchor video pattern, and the player is in the started state. Tapping back must then finish the
 * screen. The helper wall() opens the screen and looks up the list, and the test loops it over
 * both screen classes so both hosts are held to the same rules.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowVideoView;

/** J32: the full-screen video wall, one video a page; a tap plays the page's video, back leaves (both screens that hold it). */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    /**
     * Opens the screen with an explicit intent to itself and gives it 1.5 s to settle so the list
     * is filled. It returns the first child of video_list_layout, and the cast fails at once if
     * that child is not a RecyclerView.
     */
    private static RecyclerView wall(Class<? extends Activity> screen) {
        Activity a = AppDriver.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
        AppDriver.settle(1500);
        return (RecyclerView) ((ViewGroup) a.findViewById(R.id.video_list_layout)).getChildAt(0);
    }

    @Test
    public void tapPlaysThePagesVideoAndBackLeaves() {
        AppDriver.device();
        for (Class<? extends Activity> screen : new Class[]{VideoListActivity.class, GirlDetailActivity.class}) {
            RecyclerView pages = wall(screen);
            // Six pages are expected from the seeded data, whichever screen hosts the wall.
            assertEquals(6, pages.getAdapter().getItemCount());
            View page = pages.getLayoutManager().findViewByPosition(0);
            AppDriver.click(page.findViewById(R.id.fl_video_enter));
            assertEquals(View.GONE, page.findViewById(R.id.image_bg).getVisibility());
            // The player is taken as the first child of layout_video, and Robolectric's
            // ShadowVideoView records the URI and the state the app set on it.
            ShadowVideoView video = Shadows.shadowOf((IjkVideoView) ((ViewGroup) page.findViewById(R.id.layout_video)).getChildAt(0));
            assertTrue(video.getVideoURIString(), video.getVideoURIString().matches("http://cdn.example/anchor/\\d+/video\\d.mp4"));
            assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
            AppDriver.click(page.findViewById(R.id.back));
            // The activity is reached through the list's context, and the message names the host
            // screen when the check fails.
            assertTrue(screen.getSimpleName(), ((Activity) pages.getContext()).isFinishing());
        }
    }
}
