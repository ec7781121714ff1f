/*
 * Exercises the moment detail screen reached from an anchor's moments list or from a topic list.
 * user seeds shared preferences with the logged-in user, the VIP flag and the coin.show switch.
 * post opens the moments list for an anchor and finds a row by its text. details taps that row's
 * comment button and returns the screen it started, and comments flattens the comment list's texts
 * so whole lists can be compared. The tests show a VIP's comment raising the count by one and
 * surviving a reopen, a second comment being refused, and non-VIP users being allowed to comment
 * only while coin.show is off.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J28: a moment's detail, opened from a girl's moments; made-up comments fill the count; one own comment per post. */
@RunWith(RobolectricTestRunner.class)
public class DynamicDetailsActivityTest {
    /**
     * vip is parsed as an int, so it must be numeric: these tests use "1" for a VIP and "0" for a
     * non-VIP. coinShow is stored as given, "on" or "off".
     */
    private static Application user(String vip, String coinShow) {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000104");
        SpUtils.put(app, "userName", "阿杰");
        SpUtils.put(app, "vip", Integer.parseInt(vip));
        SpUtils.put(app, "coin.show", coinShow);
        return app;
    }

    /** The girl's moments as her profile opens them, and the row of the post. */
    private static View post(Application app, String anchorId, String text) {
        Activity list = AppDriver.open(MyDynamicActivity.class,
                new Intent(app, MyDynamicActivity.class).putExtra("anchorId", anchorId));
        // Gives the list time to load its rows before the row is looked up by text.
        AppDriver.settle(2000);
        return AppDriver.row((RecyclerView) list.findViewById(R.id.rv_msg), text);
    }

    private static Activity details(View row) {
        AppDriver.click(row.findViewById(R.id.comment));
        // The detail screen is the next activity started from the row's own context, which is the
        // list activity hosting it.
        Activity d = AppDriver.next((Activity) row.getContext());
        AppDriver.settle(300);
        return d;
    }

    private static String comments(Activity d) {
        return AppDriver.texts(d.findViewById(R.id.commentRecycler));
    }

    @Test
    public void vipCommentIsShownKeptAndCountedOnce() {
        Application app = user("1", "on");
        View row = post(app, "10001", "今天的火锅太好吃了");
        // The row's count starts at 2, the same as the two made-up comments the detail screen
        // lists as floors 1 and 2.
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        Activity d = details(row);
        assertEquals("2条评论", ((TextView) d.findViewById(R.id.tvCommentNum)).getText().toString());
        String madeUp = comments(d);
        assertTrue(madeUp, madeUp.contains("1楼 | 对Ta说了悄悄话") && madeUp.contains("2楼 | 对Ta说了悄悄话"));

        EditText write = d.findViewById(R.id.tv_write_vip_ed);
        write.setText("这家在哪里呀");
        // The comment is sent through the editor's send action. The count then goes from 2 to 3,
        // and the new comment takes floor 3 under the user's name.
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle(300);
        assertEquals("3条评论", ((TextView) d.findViewById(R.id.tvCommentNum)).getText().toString());
        assertTrue(comments(d), comments(d).contains("阿杰 | 3楼 | 这家在哪里呀 | 刚刚"));
        // Once the user has commented, the input is hidden and the already-commented view replaces
        // it; tapping that view only shows a toast.
        assertEquals(View.GONE, write.getVisibility());
        AppDriver.click(d.findViewById(R.id.tv_write_vip_ed_but_commented));
        AppDriver.settle(500);
        assertEquals("您已参与过评论", ShadowToast.getTextOfLatestToast());

        // The list is opened again to check that the list row's count also became 3, not only the
        // detail screen's.
        row = post(app, "10001", "今天的火锅太好吃了");
        assertEquals("3", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        Activity again = details(row);
        // The reopened detail must list exactly the same comments, so the own comment is neither
        // lost nor doubled.
        assertEquals(comments(d), comments(again));
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_write_vip_ed_but_commented).getVisibility());
    }

    @Test
    public void commentingNeedsVipWhileCoinsAreShown() {
        Application app = user("0", "on");
        Activity d = details(post(app, "10002", "新买的裙子"));
        assertEquals(View.GONE, d.findViewById(R.id.tv_write_vip_ed).getVisibility());
        AppDriver.click(d.findViewById(R.id.tv_write_vip_before));
        AppDriver.settle(500);
        assertEquals(app.getString(R.string.comment_to_vip), ShadowToast.getTextOfLatestToast());
        // The reset makes the next assertion prove that the comment button showed the toast
        // itself, rather than reading the earlier one.
        ShadowToast.reset();
        AppDriver.click(d.findViewById(R.id.comment));
        assertEquals(app.getString(R.string.comment_to_vip), ShadowToast.getTextOfLatestToast());

        // With coin.show off, a reopened detail drops the VIP requirement: the input is visible
        // and the VIP prompt is hidden.
        SpUtils.put(app, "coin.show", "off");
        d = details(post(app, "10002", "新买的裙子"));
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_write_vip_ed).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.tv_write_vip_before).getVisibility());
    }

    @Test
    public void ownCommentStaysWhenThePostIsReopenedFromItsTopic() {
        Application app = user("1", "on");
        // A topic entity built by hand (id 3) is passed as the data extra that TopicActivity
        // reads.
        TopicEntity.DataBean food = new TopicEntity.DataBean();
        food.setId(3);
        food.setName("美食打卡");
        Activity topic = AppDriver.open(TopicActivity.class, new Intent(app, TopicActivity.class).putExtra("data", food));
        AppDriver.settle(1500);
        View row = AppDriver.row((RecyclerView) topic.findViewById(R.id.topic_rv), "今天的火锅太好吃了");
        Activity d = details(row);
        EditText write = d.findViewById(R.id.tv_write_vip_ed);
        write.setText("这家在哪里呀");
        write.onEditorAction(EditorInfo.IME_ACTION_SEND);
        AppDriver.settle(300);
        String mine = comments(d);
        assertTrue(mine, mine.contains("阿杰 | 3楼 | 这家在哪里呀"));
        // After going back, the detail is reopened from the same topic row; the count of 3 and
        // identical comments show the own comment was kept.
        AppDriver.click(d.findViewById(R.id.back));

        Activity again = details(row);
        assertEquals("3条评论", ((TextView) again.findViewById(R.id.tvCommentNum)).getText().toString());
        assertEquals(mine, comments(again));
    }
}
