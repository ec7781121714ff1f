/*
 * Opens Home for user 1000105 on the moments tab, taps the greet button on four posts, and then
 * reads the backend's message records to check that only two of the posters were greeted. post()
 * walks the feed by adapter position, scrolling so each item is bound, until an item's texts start
 * with the poster's name. The last assertions check that a greeted post shows its greeted mark
 * while a post that was not greeted keeps its greet button.
 */
package com.drarerix.chat.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.fragment.NavDynamicFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13 from the moments feed (non-VIP tab 3): 打招呼 on a post greets its poster, robot (virtual) anchors only. */
@RunWith(RobolectricTestRunner.class)
public class DynamicAdapterGreetingTest {
    private static View post(RecyclerView feed, String poster) {
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Scrolling first makes the holder at position i exist;
            // findViewHolderForAdapterPosition returns null for positions that are not bound.
            feed.scrollToPosition(i);
            AppDriver.settle(100);
            View item = feed.findViewHolderForAdapterPosition(i).itemView;
            // The trailing space stops one name from matching a longer name that begins with it.
            if (AppDriver.texts(item).startsWith(poster + " ")) {
                return item;
            }
        }
        throw new AssertionError("no post by " + poster);
    }

    @Test
    public void greetsVirtualPostersOnly() {
        AppDriver.device();
        HomeActivity home = AppDriver.home("1000105").get();
        AppDriver.click(home.findViewById(R.id.item_tab3));
        RecyclerView feed = AppDriver.fragment(home, NavDynamicFragment.class).getView().findViewById(R.id.rv_msg);
        AppDriver.await(() -> feed.getAdapter().getItemCount() >= 8);
        for (String poster : new String[]{"安琪", "小鹿", "若曦", "追风少年"}) {
            AppDriver.click(post(feed, poster).findViewById(R.id.attention));
            // The feed is re-searched for every poster, so a row that was recycled during the wait
            // is found again.
            AppDriver.waitReal(1600); // the tip stays 1.5 s and holds further taps
        }
        AppDriver.await(() -> {
            String records = AppDriver.ask("/api/message/record/list", "userid", "1000105");
            // Waits until both expected friend ids are in the records; the two other ids must then
            // be absent.
            return records.contains("\"friendid\":10003") && records.contains("\"friendid\":10005");
        });
        String records = AppDriver.ask("/api/message/record/list", "userid", "1000105");
        assertFalse(records, records.contains("1000002") || records.contains("1000101"));
        // A greeted post shows tvSayHi, while a post that was not greeted still shows its
        // attention button.
        assertEquals(View.VISIBLE, post(feed, "小鹿").findViewById(R.id.tvSayHi).getVisibility());
        assertEquals(View.VISIBLE, post(feed, "若曦").findViewById(R.id.attention).getVisibility());
    }
}
