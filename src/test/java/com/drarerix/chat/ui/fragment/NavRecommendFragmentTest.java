/*
 * Hosts NavRecommendFragment on its own, waits for its five rows, and taps two girls found by
 * name. A robot (10001) must open AnchorDetailActivity and a real anchor (1000001)
 * RealAnchorDetailActivity, each with her id in the "userid" extra.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.AnchorDetailActivity;
import com.drarerix.chat.ui.activity.RealAnchorDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J32: the recommended girls; a robot opens her profile, a real anchor her real profile. */
@RunWith(RobolectricTestRunner.class)
public class NavRecommendFragmentTest {
    @Test
    public void recommendedGirlsOpenTheirProfiles() {
        AppDriver.device();
        NavRecommendFragment f = AppDriver.host(new NavRecommendFragment());
        AppDriver.settle(1500);
        RecyclerView list = f.getView().findViewById(R.id.rv_msg);
        assertEquals(5, list.getAdapter().getItemCount());
        // Each entry holds the name shown in the row, the expected "userid" extra and the expected
        // activity class.
        String[][] girls = {{"小雨", "10001", AnchorDetailActivity.class.getName()},
                {"薇薇", "1000001", RealAnchorDetailActivity.class.getName()}};
        for (String[] g : girls) {
            View row = AppDriver.row(list, g[0]);
            // The state view must be visible on both kinds of row.
            assertEquals(View.VISIBLE, row.findViewById(R.id.state).getVisibility());
            AppDriver.click(row);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own tap started.
            Intent next = Shadows.shadowOf(f.getActivity()).getNextStartedActivity();
            assertEquals(g[2], next.getComponent().getClassName());
            assertEquals(g[1], next.getStringExtra("userid"));
        }
    }
}
