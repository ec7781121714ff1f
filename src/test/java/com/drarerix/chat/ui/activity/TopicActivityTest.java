/*
 * Opens the feed of topic 4 for a logged-in user, finds one post's row by its text, then checks
 * the like button, the video preview and the avatar link. post() builds the topic entity by hand
 * and passes it as the "data" extra. Each call opens a new feed, so reopening shows what the
 * server stored rather than what the old screen held. heart() reads which drawable resource the
 * like icon was created from, so the liked and unliked states are told apart by resource id.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** J27 in a topic's feed: a like counts once and is kept by the server; play shows the video; the avatar opens the poster. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
    private static View post(String text) {
        TopicEntity.DataBean pets = new TopicEntity.DataBean();
        pets.setId(4);
        pets.setName("晒晒宠物");
        TopicActivity a = AppDriver.open(TopicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicActivity.class).putExtra("data", pets));
        AppDriver.settle(1500);
        return AppDriver.row((RecyclerView) a.findViewById(R.id.topic_rv), text);
    }

    private static int heart(View row) {
        return Shadows.shadowOf(row.findViewById(R.id.like_icon).getBackground()).getCreatedFromResId();
    }

    @Test
    public void likeCountsOnceVideoPlaysAvatarOpensThePoster() {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000108");
        View row = post("和我家狗狗一起散步");
        TextView likes = row.findViewById(R.id.like_num);
        assertEquals("0", likes.getText().toString());
        assertEquals(R.drawable.img_052, heart(row));
        // Two clicks in a row leave the count at 1 with the pressed heart, so a second click
        // neither undoes the like nor adds another.
        AppDriver.click(row.findViewById(R.id.ll_liked));
        AppDriver.click(row.findViewById(R.id.ll_liked));
        assertEquals("1", likes.getText().toString());
        assertEquals(R.drawable.img_052_p, heart(row));
        // This gives the like's server call time to finish before the feed is reopened.
        AppDriver.settle(500);

        row = post("和我家狗狗一起散步");
        // A fresh feed still shows 1 and the pressed heart, so the like was kept by the server.
        assertEquals("1", ((TextView) row.findViewById(R.id.like_num)).getText().toString());
        assertEquals(R.drawable.img_052_p, heart(row));

        assertEquals(View.VISIBLE, row.findViewById(R.id.play).getVisibility());
        AppDriver.click(row.findViewById(R.id.play));
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        VideoView video = tip.findViewById(R.id.tip_video);
        // The video's address carries the poster's id 1000002, the same id the avatar passes
        // below.
        assertEquals("http://cdn.example/anchor/1000002/video1.mp4", Shadows.shadowOf(video).getVideoURIString());

        AppDriver.click(row.findViewById(R.id.photo));
        // The row's context is the feed activity, so the avatar's launch is read from that
        // activity.
        Intent poster = Shadows.shadowOf((android.app.Activity) row.getContext()).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("1000002", poster.getStringExtra("userid"));
    }
}
