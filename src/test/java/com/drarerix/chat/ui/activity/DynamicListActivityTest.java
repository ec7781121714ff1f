/*
 * Checks the current user's moments list. A row shows the name, the text and an age in whole
 * years; tapping it opens the release detail with its comments. Tapping a commenter's photo opens
 * her profile, and back on the list starts Home. The first test ends by checking that no
 * plain-text calls were made. The second test pauses and resumes the list so it reloads, then taps
 * a row found before the reload, to show that the tap still opens the detail and that the list
 * settles with one item.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/** J31: my moments, one opened with the comments it got; a commenter opens her profile; back goes home. */
@RunWith(RobolectricTestRunner.class)
public class DynamicListActivityTest {
    @Test
    public void myMomentShowsItsCommentsAndACommenterOpensHerProfile() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000101");
        SpUtils.put(app, "userName", "追风少年");
        DynamicListActivity list = AppDriver.open(DynamicListActivity.class, new Intent(app, DynamicListActivity.class));
        AppDriver.settle(1500);
        // The expected age is the whole days since the post's fixed creation time divided by 365,
        // rounded down: 1100 days gives 3, so "3年前".
        String years = ChronoUnit.DAYS.between(LocalDateTime.parse("2021-04-08T10:00"), LocalDateTime.now()) / 365 + "年前";
        View row = AppDriver.row((RecyclerView) list.findViewById(R.id.dynamicRecycler), "求推荐周末好去处");
        // Only the start of the row text is compared, because the texts after the age (counts and
        // actions) are not fixed here.
        assertTrue(AppDriver.texts(row), AppDriver.texts(row).startsWith("追风少年 | 求推荐周末好去处 | " + years));
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());

        AppDriver.click(row.findViewById(R.id.ll_dynamic));
        Activity detail = AppDriver.next(list);
        assertTrue(detail instanceof NavMyReleaseDynamicDetailActivity);
        RecyclerView comments = detail.findViewById(R.id.commentRecycler);
        AppDriver.settle(300);
        assertEquals("小雨 | 1楼 | 可以去郊外爬山呀 | " + years + " |", AppDriver.texts(comments.getChildAt(0)));
        // The commenter's photo must start AnchorDetailActivity with her id in the userid extra.
        AppDriver.click(comments.getChildAt(0).findViewById(R.id.ivTalkPhoto));
        Intent profile = Shadows.shadowOf(detail).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10001", profile.getStringExtra("userid"));

        AppDriver.click(list.findViewById(R.id.back));
        // Back on the list must start HomeActivity, not just finish the list.
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // ChatServer.cleartext lists the calls made without TLS; "[]" means none.
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void aMomentTappedWhileTheListReloadsOpens() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000101");
        ActivityController<DynamicListActivity> c =
                Robolectric.buildActivity(DynamicListActivity.class, new Intent(app, DynamicListActivity.class)).setup().visible();
        AppDriver.settle(1500);
        View row = AppDriver.row((RecyclerView) c.get().findViewById(R.id.dynamicRecycler), "求推荐周末好去处");
        // back from another screen: the list reloads, and the row it shows is tapped at once
        c.pause().resume();
        // The row view was found before the reload, so the tap is on a view the reload may have
        // replaced; it must still start the detail.
        AppDriver.click(row.findViewById(R.id.ll_dynamic));
        Intent detail = Shadows.shadowOf(c.get()).getNextStartedActivity();
        assertEquals(NavMyReleaseDynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        AppDriver.settle(1500);
        // Once the reload settles, the user has one moment, so the reload must replace the rows
        // rather than add to them.
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.dynamicRecycler)).getAdapter().getItemCount());
    }
}
