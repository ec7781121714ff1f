package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.drarerix.chat.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J22: the date places page of the dates tab, left before its list arrives. */
@RunWith(RobolectricTestRunner.class)
public class ChatPlaceFragmentTest {
    /** The first exception no thread of the app caught while the step ran (on a device the app dies of it); null if none. */
    static Throwable crashWhile(Runnable step) {
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = crash[0] == null ? e : crash[0]);
        try {
            step.run();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        return crash[0];
    }

    @Test
    public void leavingBeforeThePlacesArriveDoesNotCrash() {
        AppDriver.device();
        assertNull(crashWhile(() -> {
            Activity screen = AppDriver.host(new ChatPlaceFragment()).getActivity();
            screen.finish();
            AppDriver.destroy(screen);
            AppDriver.live(2000);
        }));
    }
}
