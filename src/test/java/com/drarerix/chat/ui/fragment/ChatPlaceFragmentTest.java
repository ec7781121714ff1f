/*
 * Hosts the date places fragment while the backend answers 500 ms late. It then finishes and
 * destroys the fragment's activity and runs 2 s on, so the late answer lands after the page is
 * gone. crashWhile must report no crash.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drarerix.chat.AppDriver;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the date places page of the dates tab, left before its list arrives. */
@RunWith(RobolectricTestRunner.class)
public class ChatPlaceFragmentTest {
    @Test
    public void leavingBeforeThePlacesArriveDoesNotCrash() {
        AppDriver.device();
        ChatServer.answerAfter(500); // a slow network: the list comes after the page has gone
        assertNull(AppDriver.crashWhile(() -> {
            Activity screen = AppDriver.host(new ChatPlaceFragment()).getActivity();
            screen.finish();
            AppDriver.destroy(screen);
            AppDriver.live(2000);
        }));
    }
}
