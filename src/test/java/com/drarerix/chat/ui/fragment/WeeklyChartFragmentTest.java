/*
 * Hosts WeeklyChartFragment on a bare AppCompatActivity and checks its ranking with
 * RankActivityTest.assertRanking. The second test detaches and reattaches the fragment so its view
 * is built again, and the same check must still pass after that second load.
 */
package com.drarerix.chat.ui.fragment;

import androidx.appcompat.app.AppCompatActivity;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.ui.activity.RankActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J51: the weekly chart page shows the same ranking; nothing in the app hosts it, so a plain screen does. */
@RunWith(RobolectricTestRunner.class)
public class WeeklyChartFragmentTest {
    @Test
    public void chartShowsTheBackendsSpenders() throws Exception {
        AppDriver.device();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().visible().get();
        // commitNow adds the page at once, so the settle that follows covers its load.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new WeeklyChartFragment()).commitNow();
        AppDriver.settle(1000);
        RankActivityTest.assertRanking(host);
    }

    @Test
    public void chartMadeAgainShowsEachSpenderOnce() throws Exception {
        AppDriver.device();
        WeeklyChartFragment chart = AppDriver.host(new WeeklyChartFragment());
        AppDriver.waitReal(1000);
        // the container takes the page's view away and makes it again
        chart.getParentFragmentManager().beginTransaction().detach(chart).commitNow();
        chart.getParentFragmentManager().beginTransaction().attach(chart).commitNow();
        AppDriver.waitReal(1000);
        RankActivityTest.assertRanking(chart.getActivity());
    }
}
