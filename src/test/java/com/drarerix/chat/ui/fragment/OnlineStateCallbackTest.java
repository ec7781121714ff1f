/*
 * Opens Home for 1000101 and switches to the third tab, taps the call button on 薇薇's row and at
 * once finishes and destroys Home. crashWhile must report no uncaught exception while the
 * online-state answer arrives in the next two seconds.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J33: a call from the real anchors' tab, whose online state is asked first; Home left before the answer. */
@RunWith(RobolectricTestRunner.class)
public class OnlineStateCallbackTest {
    @Test
    public void leavingHomeBeforeTheOnlineStateArrivesDoesNotCrash() {
        AppDriver.device();
        HomeActivity home = AppDriver.home("1000101").get(); // VIP with coins: the third tab holds the real anchors
        AppDriver.click(home.findViewById(R.id.item_tab3));
        RecyclerView grid = home.findViewById(R.id.videoRecycler);
        // The grid loads asynchronously, so the test waits until her row is there before tapping
        // it.
        AppDriver.await(() -> AppDriver.row(grid, "薇薇") != null);
        assertNull(AppDriver.crashWhile(() -> {
            AppDriver.click(AppDriver.row(grid, "薇薇").findViewById(R.id.ll_queryApp));
            home.finish();
            AppDriver.destroy(home);
            AppDriver.live(2000);
        }));
    }
}
