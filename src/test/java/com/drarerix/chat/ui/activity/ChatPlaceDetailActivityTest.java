/*
 * Covers date places: a series page of venues, the heart on each venue row, and the want button on
 * a venue's own page, with their state kept in SpUtils. The package-visible helpers series, want
 * and icon open a series from the places list, toggle a heart and read its state. Heart state is
 * checked by the drawable resource id an ImageView was created from, not by pixels. Each venue
 * keeps its own state, and a venue's page starts from the state set on its series row.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** J22: date places: a series, its venues, a venue's page, and "want to go" on both. */
@RunWith(RobolectricTestRunner.class)
public class ChatPlaceDetailActivityTest {
    static int icon(View heart) {
        // getCreatedFromResId is Robolectric's record of the resource the drawable was loaded
        // from. That id is what callers compare with img_014 and img_014_on.
        return Shadows.shadowOf(((ImageView) heart).getDrawable()).getCreatedFromResId();
    }

    private static int count(Activity venue) {
        return Integer.parseInt(((TextView) venue.findViewById(R.id.tv_people_num)).getText().toString());
    }

    /** The series' page, opened from the places page of the dates tab. */
    static Activity series(HomeActivity home, String name) {
        AppDriver.click(AppDriver.row((RecyclerView) home.findViewById(R.id.placeRecycler), name).findViewById(R.id.ivPlaceBg));
        Activity page = AppDriver.next(home);
        AppDriver.settle(1000);
        return page;
    }

    /** Taps the heart of a venue; its state afterwards. */
    static boolean want(Activity series, String venue) {
        RecyclerView list = series.findViewById(R.id.recommendRecycler);
        AppDriver.click(AppDriver.row(list, venue).findViewById(R.id.ivWantLikePlace));
        // The row is looked up again after the click, so the state is read from whatever view
        // holds that row afterwards. The result is true only when the heart shows img_014_on.
        return icon(AppDriver.row(list, venue).findViewById(R.id.ivWantLikePlace)) == R.drawable.img_014_on;
    }

    @Test
    public void venuesOfASeriesAndWantingThemEachOnItsOwn() throws Exception {
        HomeActivity home = AppDriver.startHome("1000106");
        Activity food = series(home, "美食");
        assertTrue(AppDriver.texts(food), AppDriver.texts(food).contains("美食 |       吃遍身边的好味道 | 推荐地点 | 老北京铜锅涮肉 | "));

        // Two venues are wanted and then the first is unwanted. The venues must not affect each
        // other.
        assertTrue(want(food, "王府井烤鸭"));
        assertTrue(want(food, "簋街小龙虾"));
        assertTrue(!want(food, "王府井烤鸭"));
        // true is passed as the default, so heart_302 must be present and false for this to pass.
        assertTrue(!SpUtils.getBoolean(home, "heart_302", true));
        String wanted = SpUtils.getString(home, "collectPlaceList", "");
        assertTrue(wanted, wanted.contains("簋街小龙虾") && !wanted.contains("王府井烤鸭"));

        AppDriver.click(AppDriver.row((RecyclerView) food.findViewById(R.id.recommendRecycler), "老北京铜锅涮肉").findViewById(R.id.ivPlaceBg));
        Activity venue = AppDriver.next(food);
        assertTrue(venue instanceof PlaceDescActivity);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("老北京铜锅涮肉 | 想去 | "));
        // The number after the want label is read back from tv_people_num. This checks only where
        // the number sits on the page, not its value.
        assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("想去 | " + count(venue) + " | 　　百年老店，炭火铜锅。"));
        assertNotNull(AppDriver.row((RecyclerView) venue.findViewById(R.id.descRecycler), "人均约120元。"));
        // One tap must add exactly 1 to the count and put the venue in collectPlaceList. A second
        // tap restores both.
        int before = count(venue);
        AppDriver.click(venue.findViewById(R.id.llCollectPlace));
        assertEquals(R.drawable.img_014_on, icon(venue.findViewById(R.id.ivWantLike)));
        assertEquals(before + 1, count(venue));
        assertTrue(SpUtils.getString(home, "collectPlaceList", "").contains("老北京铜锅涮肉"));
        AppDriver.click(venue.findViewById(R.id.llCollectPlace));
        assertEquals(R.drawable.img_014, icon(venue.findViewById(R.id.ivWantLike)));
        assertEquals(before, count(venue));
        assertTrue(!SpUtils.getString(home, "collectPlaceList", "").contains("老北京铜锅涮肉"));

        // a wanted venue's page: not wanted, then wanted again
        AppDriver.click(AppDriver.row((RecyclerView) food.findViewById(R.id.recommendRecycler), "簋街小龙虾").findViewById(R.id.ivPlaceBg));
        venue = AppDriver.next(food);
        AppDriver.settle(1000);
        // This venue was wanted from its row, so its page opens wanted and the first tap turns it
        // off.
        AppDriver.click(venue.findViewById(R.id.llCollectPlace));
        assertEquals(R.drawable.img_014, icon(venue.findViewById(R.id.ivWantLike)));
        AppDriver.click(venue.findViewById(R.id.llCollectPlace));
        assertEquals(R.drawable.img_014_on, icon(venue.findViewById(R.id.ivWantLike)));
        assertTrue(SpUtils.getString(home, "collectPlaceList", "").contains("簋街小龙虾"));
    }
}
