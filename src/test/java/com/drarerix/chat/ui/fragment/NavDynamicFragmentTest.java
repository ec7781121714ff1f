/*
 * Exercises the moments tab for users who are not VIP. The feed and topic strip must match the
 * backend lists and keep their size across leaving and returning or a load-more. A user's own
 * comment must be counted once, and the tab must survive a view remake and being closed. Each test
 * makes a fresh user, and the backend setting coin.show is switched off and on to change who may
 * comment and whether pages are added to the feed. comments() reads a post's comment count from
 * the row that holds the post's text.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.ChatServer;

/** J26: a non-VIP's third tab, the moments feed and the topic strip. */
@RunWith(RobolectricTestRunner.class)
public class NavDynamicFragmentTest {
    @Test
    public void feedAndTopicsFromTheServer() throws Exception {
        String id = AppDriver.newUser();
        ActivityController<HomeActivity> controller = AppDriver.startHomeController(id);
        HomeActivity home = controller.get();
        AppDriver.click(home.findViewById(R.id.item_tab3));
        JSONArray posts = AppDriver.post("/api/dynamic/list", "page", "1", "pageSize", "20", "userid", id).getJSONArray("data");
        View page = home.findViewById(R.id.dynamic_scroll);
        RecyclerView feed = page.findViewById(R.id.rv_msg);
        assertTrue(posts.size() >= 2);
        // Page 1 of 20 is the feed's whole content, so the adapter must hold exactly that many
        // items.
        assertEquals(posts.size(), feed.getAdapter().getItemCount());
        String first = AppDriver.texts(feed.findViewHolderForAdapterPosition(0).itemView);
        // The first row must contain the first post's name and content, which ties the feed's
        // order to the backend's.
        assertTrue(first, first.contains(posts.getJSONObject(0).getString("nickName")));
        assertTrue(first, first.contains(posts.getJSONObject(0).getString("content")));
        int topics = AppDriver.post("/api/topic/list").getJSONArray("data").size();
        assertEquals(topics, ((RecyclerView) page.findViewById(R.id.dynamic_topic)).getAdapter().getItemCount());

        // leaving Home and coming back shows the same feed, not each post once more; there is no second page
        controller.pause().stop().restart().resume();
        AppDriver.settle(1500);
        assertEquals(posts.size(), feed.getAdapter().getItemCount());
        ((SmartRefreshLayout) page.getParent()).autoLoadMore();
        AppDriver.settle(1500);
        assertEquals(posts.size(), feed.getAdapter().getItemCount());
    }

    private static String comments(View feed, String content) {
        return ((TextView) AppDriver.row((RecyclerView) feed, content).findViewById(R.id.tv_number)).getText().toString();
    }

    @Test
    public void ownCommentCountedOnceWhenMoreIsLoaded() throws Exception {
        String id = AppDriver.newUser();
        ChatServer.setting("coin.show", "off"); // then anyone may comment
        HomeActivity home = AppDriver.startHome(id);
        AppDriver.click(home.findViewById(R.id.item_tab3));
        RecyclerView feed = home.findViewById(R.id.dynamic_scroll).findViewById(R.id.rv_msg);
        String content = AppDriver.post("/api/dynamic/list", "page", "1", "pageSize", "20", "userid", id)
                .getJSONArray("data").getJSONObject(0).getString("content");
        // The count before commenting; afterwards it must read one more, for example 4 becomes 5.
        int count = Integer.parseInt(comments(feed, content));
        AppDriver.click(AppDriver.row(feed, content).findViewById(R.id.comment));
        Activity details = AppDriver.next(home);
        AppDriver.settle(300);
        EditText write = details.findViewById(R.id.tv_write_vip_ed);
        write.setText("真好看");
        // Sending goes through the editor action, the same path the keyboard's send key takes.
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle(300);
        // Both screens are destroyed so that the next startHome builds Home and its feed afresh.
        AppDriver.destroy(details);
        AppDriver.destroy(home);

        ChatServer.setting("coin.show", "on"); // the next start reads it on: pages are added to the feed
        home = AppDriver.startHome(id);
        AppDriver.click(home.findViewById(R.id.item_tab3));
        View page = home.findViewById(R.id.dynamic_scroll);
        assertEquals(String.valueOf(count + 1), comments(page.findViewById(R.id.rv_msg), content));
        ((SmartRefreshLayout) page.getParent()).autoLoadMore();
        AppDriver.settle(1500);
        // After load-more adds a page, the post must still read count + 1, so neither a second
        // copy of the post nor a second count of the comment passes.
        assertEquals(String.valueOf(count + 1), comments(page.findViewById(R.id.rv_msg), content));
    }

    @Test
    public void topicsOnceWhenTheViewIsMadeAgainAndNoCrashAfterClosing() throws Exception {
        AppDriver.device();
        NavDynamicFragment tab = AppDriver.host(NavDynamicFragment.newInstance());
        AppDriver.waitReal(1000);
        int topics = AppDriver.post("/api/topic/list").getJSONArray("data").size();
        // the container takes the tab's view away and makes it again: each topic is shown once
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        AppDriver.waitReal(1000);
        // The topic count must equal the backend's, not grow after the view is made again.
        assertEquals(topics, ((RecyclerView) tab.getView().findViewById(R.id.dynamic_topic)).getAdapter().getItemCount());

        // A fresh instance is handed to NavVideoFragmentTest's closing helper, and null means
        // nothing crashed.
        assertNull(NavVideoFragmentTest.crashesAfterClosing(NavDynamicFragment.newInstance()));
    }
}
