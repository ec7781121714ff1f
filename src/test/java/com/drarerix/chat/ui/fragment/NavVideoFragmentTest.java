package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.activity.RealAnchorDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J33: a VIP's third tab, the real video anchors; a photo opens her profile. */
@RunWith(RobolectricTestRunner.class)
public class NavVideoFragmentTest {
    @Test
    public void vipSeesTheVideoAnchorsAndOpensOne() throws Exception {
        HomeActivity home = AppDriver.startHome("1000101");
        AppDriver.click(home.findViewById(R.id.item_tab3));
        JSONArray anchors = AppDriver.post("/api/anchor/video/list").getJSONArray("data");
        RecyclerView grid = home.findViewById(R.id.videoRecycler);
        assertTrue(anchors.size() >= 2);
        assertEquals(anchors.size(), grid.getAdapter().getItemCount());
        AppDriver.click(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_url));
        Intent next = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(RealAnchorDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(anchors.getJSONObject(0).getString("userid"), next.getStringExtra("userid"));
    }
}
