/*
 * Covers the wanted-places list from both of its entry points. askMyWant opens it from the dates
 * tab with two tab clicks, and place finds a named row's image to tap. The first test checks the
 * empty state and adds two places through ChatPlaceDetailActivityTest's helpers. It then taps a
 * row before the screen is visible and checks that rows open their places on repeated visits. The
 * second test opens her list from her profile twice and checks that the place her profile shows is
 * the first row each time.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J23: my wanted places, from the dates tab's places page, or hers, from her profile. */
@RunWith(RobolectricTestRunner.class)
public class MyWantActivityTest {
    /** 约会地点, then 我想去 on the dates tab's bar. */
    private static void askMyWant(HomeActivity home) {
        // Tab children 1 and then 2 are clicked in that order; the indexes follow the tab layout,
        // so reordering its tabs changes what this reaches.
        ViewGroup tabs = home.findViewById(R.id.tablayout);
        AppDriver.click(tabs.getChildAt(1));
        AppDriver.click(tabs.getChildAt(2));
    }

    private static View place(Activity want, String name) {
        // Returns the background image of the row carrying name, which is the view a tap opens the
        // place from.
        return AppDriver.row((RecyclerView) want.findViewById(R.id.wantRecycler), name).findViewById(R.id.ivPlaceBg);
    }

    @Test
    public void wantedPlacesShowAndOpenOnEveryVisit() throws Exception {
        HomeActivity home = AppDriver.startHome("1000108");
        askMyWant(home);
        Activity want = AppDriver.next(home);
        AppDriver.settle(1000);
        // With nothing wanted yet, the screen's texts are only the back label, the title and the
        // empty-data notice.
        assertEquals("返回 | 我想去 | 暂无数据 |", AppDriver.texts(want));

        Activity food = ChatPlaceDetailActivityTest.series(home, "美食");
        assertTrue(ChatPlaceDetailActivityTest.want(food, "王府井烤鸭"));
        assertTrue(ChatPlaceDetailActivityTest.want(food, "簋街小龙虾"));
        // tapped before its places list has loaded: the screen not yet shown, so nothing it posted has run
        askMyWant(home);
        // The screen is created, started and resumed but not made visible, so work it posted for
        // later has not run yet. The list is then measured to 320 by 480 and laid out by hand, so
        // that a holder exists at position 1 to be tapped.
        ActivityController<MyWantActivity> early = Robolectric.buildActivity(MyWantActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).create().start().resume();
        RecyclerView list = early.get().findViewById(R.id.wantRecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        AppDriver.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPlaceBg));
        // A tap before loading finishes only raises the wait toast.
        assertEquals("請稍等", ShadowToast.getTextOfLatestToast());
        // Making the screen visible lets its pending work run; after that, both added places
        // appear next to each other in the order they were added.
        want = early.visible().get();
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(want), AppDriver.texts(want).contains("王府井烤鸭 | 簋街小龙虾"));
        AppDriver.click(place(want, "簋街小龙虾"));
        Activity venue = AppDriver.next(want);
        assertTrue(venue instanceof PlaceDescActivity);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("簋街小龙虾 | 想去"));

        // A second visit through the tab builds a new screen, whose rows must still open their
        // places.
        askMyWant(home);
        want = AppDriver.next(home);
        AppDriver.settle(1000);
        AppDriver.click(place(want, "王府井烤鸭"));
        venue = AppDriver.next(want);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("王府井烤鸭 | 想去"));
    }

    @Test
    public void herWantedPlacesFromHerProfile() {
        Activity home = AppDriver.home("1000110").get();
        // Her profile is opened and closed once first, so the profile checked next is a repeat
        // visit.
        AppDriver.profile(home, 4).finish(); // her profile seen once before: opened again, it leads to the place it first drew
        Activity her = AppDriver.profile(home, 4); // 小鹿
        TextView series = her.findViewById(R.id.tvWantPlaceName), place = her.findViewById(R.id.tvWantPlaceAddress);
        // Waits until the profile has filled in its place address, since that text is the expected
        // place on every visit below.
        AppDriver.await(() -> place.length() > 0);
        // Two rounds through the same profile check that her list opens the same way and leads to
        // the same place each time.
        for (int visit = 0; visit < 2; visit++) {
            AppDriver.click(her.findViewById(R.id.llWantPlace));
            Activity want = AppDriver.next(her);
            AppDriver.settle(1000);
            assertEquals("她想去", ((TextView) want.findViewById(R.id.my_want)).getText().toString());
            // At least two places, with position 0 carrying the series name that the profile
            // shows.
            assertTrue(((RecyclerView) want.findViewById(R.id.wantRecycler)).getAdapter().getItemCount() >= 2);
            View first = ((RecyclerView) want.findViewById(R.id.wantRecycler)).findViewHolderForAdapterPosition(0).itemView;
            assertTrue(AppDriver.texts(first), AppDriver.texts(first).contains(series.getText()));
            AppDriver.click(first.findViewById(R.id.ivPlaceBg)); // the place her profile shows heads her list
            Activity venue = AppDriver.next(want);
            AppDriver.settle(1000);
            assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains(place.getText() + " | 想去"));
        }
    }
}
