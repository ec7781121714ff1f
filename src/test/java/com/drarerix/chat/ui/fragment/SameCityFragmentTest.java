/*
 * Compares Home's first-tab grid with the anchor list the server returns for page 1 with pageSize
 * 48, then drives refresh and load-more on the SmartRefreshLayout around it. After each, the item
 * count must still equal that first list's size, so a refresh must not append a second copy. The
 * second test taps a card's call button with a 500 ms server delay and destroys Home, expecting no
 * uncaught exception.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the girls grid on Home's first tab, from the server's anchor list; pull to refresh, pull up for more. */
@RunWith(RobolectricTestRunner.class)
public class SameCityFragmentTest {
    @Test
    public void gridShowsTheServersGirlsAndRefreshesAndLoadsMore() throws Exception {
        HomeActivity home = AppDriver.startHome(AppDriver.newUser());
        JSONArray girls = AppDriver.post("/api/voice/anchor/list", "page", "1", "pageSize", "48").getJSONArray("data");
        RecyclerView grid = home.findViewById(R.id.rv);
        // The server must hold at least two girls for the grid check to mean anything.
        assertTrue(girls.size() >= 2);
        assertEquals(girls.size(), grid.getAdapter().getItemCount());
        JSONObject first = girls.getJSONObject(0);
        String card = AppDriver.texts(grid.findViewHolderForAdapterPosition(0).itemView);
        // A card's text starts with her name, her distance followed by km, and the 打招呼 button.
        assertTrue(card, card.startsWith(first.getString("name") + " | " + first.getString("distance") + "km | 打招呼"));

        // The grid's direct parent is assumed to be the SmartRefreshLayout; the cast throws
        // otherwise.
        SmartRefreshLayout refresh = (SmartRefreshLayout) grid.getParent();
        refresh.autoRefresh();
        AppDriver.settle(1500);
        assertEquals(girls.size(), grid.getAdapter().getItemCount());
        refresh.autoLoadMore();
        AppDriver.settle(1500);
        assertEquals(girls.size(), grid.getAdapter().getItemCount());
    }

    @Test
    public void leavingHomeBeforeTheCallAnswerArrivesDoesNotCrash() {
        AppDriver.device();
        HomeActivity home = AppDriver.home("1000101").get(); // VIP: the cards offer a call
        // This delay is not set back to 0 in this test.
        ChatServer.answerAfter(500); // a slow network: the answer comes after Home has gone
        assertNull(AppDriver.crashWhile(() -> {
            AppDriver.click(AppDriver.card(home, 0).findViewById(R.id.ll_queryApp));
            home.finish();
            AppDriver.destroy(home);
            AppDriver.live(2000);
        }));
    }
}
