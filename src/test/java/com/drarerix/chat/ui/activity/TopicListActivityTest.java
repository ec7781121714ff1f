/*
 * Opens the topic list, checks that it shows four topics and that 周末去哪儿 counts three posts, then
 * opens that topic and checks that its feed holds exactly those three posts. Because the feed's
 * item count equals the post count on the list row, the feed is shown to be filtered to the chosen
 * topic.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29: the topic list counts each topic's posts; a topic opens its own feed. */
@RunWith(RobolectricTestRunner.class)
public class TopicListActivityTest {
    @Test
    public void topicOpensAFeedOfItsPostsOnly() {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000102");
        TopicListActivity list = AppDriver.open(TopicListActivity.class, new Intent());
        AppDriver.settle(1500);
        RecyclerView topics = list.findViewById(R.id.topiclist_rv);
        // The seeded data holds four topics in all.
        assertEquals(4, topics.getAdapter().getItemCount());
        View weekend = AppDriver.row(topics, "周末去哪儿");
        assertTrue(AppDriver.texts(weekend).contains("3条动态"));

        AppDriver.click(weekend.findViewById(R.id.item_ll_topic));
        Activity topic = AppDriver.next(list);
        AppDriver.settle(1500);
        assertEquals("周末去哪儿", ((android.widget.TextView) topic.findViewById(R.id.topic_topic)).getText().toString());
        RecyclerView feed = topic.findViewById(R.id.topic_rv);
        // This 3 matches the 3条动态 on the list row, so no post from another topic slips into the
        // feed.
        assertEquals(3, feed.getAdapter().getItemCount());
        for (String post : new String[]{"周末去爬山啦，空气真好", "健身打卡第30天", "求推荐周末好去处"}) {
            assertNotNull(post, AppDriver.row(feed, post));
        }
    }
}
