package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;
import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** J23: my wanted places, from the dates tab's places page. */
@RunWith(RobolectricTestRunner.class)
public class MyWantActivityTest {
    /** 约会地点, then 我想去 on the dates tab's bar. */
    private static void askMyWant(HomeActivity home) {
        ViewGroup tabs = home.findViewById(R.id.tablayout);
        AppDriver.click(tabs.getChildAt(1));
        AppDriver.click(tabs.getChildAt(2));
    }

    private static View place(Activity want, String name) {
        return AppDriver.row((RecyclerView) want.findViewById(R.id.wantRecycler), name).findViewById(R.id.ivPlaceBg);
    }

    @Test
    public void wantedPlacesShowAndOpenOnEveryVisit() throws Exception {
        HomeActivity home = AppDriver.startHome("1000108");
        askMyWant(home);
        Activity want = AppDriver.next(home);
        AppDriver.settle(1000);
        assertEquals("返回 | 我想去 | 暂无数据 |", AppDriver.texts(want));

        Activity food = ChatPlaceDetailActivityTest.series(home, "美食");
        assertTrue(ChatPlaceDetailActivityTest.want(food, "王府井烤鸭"));
        assertTrue(ChatPlaceDetailActivityTest.want(food, "簋街小龙虾"));
        // tapped before its places list has loaded: the screen not yet shown, so nothing it posted has run
        askMyWant(home);
        ActivityController<MyWantActivity> early = Robolectric.buildActivity(MyWantActivity.class,
                Shadows.shadowOf(home).getNextStartedActivity()).create().start().resume();
        RecyclerView list = early.get().findViewById(R.id.wantRecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 480);
        AppDriver.click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivPlaceBg));
        assertEquals("請稍等", ShadowToast.getTextOfLatestToast());
        want = early.visible().get();
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(want), AppDriver.texts(want).contains("王府井烤鸭 | 簋街小龙虾"));
        AppDriver.click(place(want, "簋街小龙虾"));
        Activity venue = AppDriver.next(want);
        assertTrue(venue instanceof PlaceDescActivity);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("簋街小龙虾 | 想去"));

        askMyWant(home);
        want = AppDriver.next(home);
        AppDriver.settle(1000);
        AppDriver.click(place(want, "王府井烤鸭"));
        venue = AppDriver.next(want);
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("王府井烤鸭 | 想去"));
    }

    @Test
    public void herWantedPlacesAsHerProfileOpensThem() throws Exception {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000110");
        // her profile keeps the place she wants (胡同露天影院, 电影), then sends her id and how many more to show
        SpUtils.put(app, "AnchorWant10005", JSON.parseObject(AppDriver.ask("/api/item/list")).getJSONArray("data").getString(3));
        Intent hers = new Intent(app, MyWantActivity.class).putExtra("anchor", true).putExtra("id", 10005L).putExtra("ran", 4);
        for (int visit = 0; visit < 2; visit++) {
            Activity want = AppDriver.open(MyWantActivity.class, hers);
            AppDriver.settle(1000);
            assertEquals("她想去", ((TextView) want.findViewById(R.id.my_want)).getText().toString());
            assertEquals(3, ((RecyclerView) want.findViewById(R.id.wantRecycler)).getAdapter().getItemCount());
            AppDriver.click(place(want, "电影"));
            Activity venue = AppDriver.next(want);
            AppDriver.settle(1000);
            assertTrue(AppDriver.texts(venue), AppDriver.texts(venue).contains("胡同露天影院 | 想去"));
        }
    }
}
