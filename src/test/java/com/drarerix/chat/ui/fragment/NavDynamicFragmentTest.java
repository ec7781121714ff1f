package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        assertEquals(posts.size(), feed.getAdapter().getItemCount());
        String first = AppDriver.texts(feed.findViewHolderForAdapterPosition(0).itemView);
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
}
