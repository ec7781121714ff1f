/*
 * Builds a moment whose creation times lie a chosen number of minutes in the past. It opens the
 * detail screen with that moment as the data extra and reads the time labels of the moment and of
 * each comment row. ago formats "now minus the minutes" as yyyy-MM-dd HH:mm:ss, the form the bean
 * carries. open adds one comment per minute value, in the order given, and the rows are labelled
 * 1楼, 2楼 and so on.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.entity.DateBeanCommentEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** The time spans my moment and its comments show: 刚刚, minutes, hours, days, 30-day months, 365-day years. */
@RunWith(RobolectricTestRunner.class)
public class NavMyReleaseDynamicDetailActivityTest {
    private static String ago(long minutes) {
        // The time is formatted to the second in the default time zone; for example, 29 minutes is
        // 1740000 ms before the test's own clock.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - minutes * 60000L));
    }

    private static Activity open(Application app, long postMinutes, long... commentMinutes) {
        DynamicBean post = new DynamicBean();
        post.setContent("午后的咖啡");
        post.setCreateTime(ago(postMinutes));
        List<DateBeanCommentEntity> comments = new ArrayList<>();
        for (long m : commentMinutes) {
            DateBeanCommentEntity c = new DateBeanCommentEntity();
            c.setName("小雨");
            c.setContent("好看");
            c.setCreateTime(ago(m));
            comments.add(c);
        }
        post.setCommentList(comments);
        Activity a = AppDriver.open(NavMyReleaseDynamicDetailActivity.class,
                new Intent(app, NavMyReleaseDynamicDetailActivity.class).putExtra("data", post));
        AppDriver.settle(300);
        return a;
    }

    private static String time(Activity a) {
        return ((TextView) a.findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void spansRoundDownToTheirUnit() {
        Application app = AppDriver.device();
        // The moment's own label still reads 刚刚 at 29 minutes and switches to minutes by 45, while
        // a comment already shows minutes at 5.
        assertEquals("刚刚", time(open(app, 29)));
        // The comment spans are 1 min, 5 min, 190 min (3 h 10 min, shown as 3小时前) and 2910 min (2
        // days 30 min, shown as 2天前). They continue with 57600 min (40 days, one 30-day month and
        // 10, shown as 1月前) and 576000 min (400 days, one 365-day year and 35, shown as 1年前).
        Activity a = open(app, 45, 1, 5, 3 * 60 + 10, 2 * 1440 + 30, 40 * 1440, 400 * 1440);
        assertEquals("45分钟前", time(a));
        RecyclerView list = a.findViewById(R.id.commentRecycler);
        String[] shown = {"刚刚", "5分钟前", "3小时前", "2天前", "1月前", "1年前"};
        for (int i = 0; i < shown.length; i++) {
            // Rows are found by their floor label, i + 1 for the i-th comment.
            TextView t = AppDriver.row(list, (i + 1) + "楼").findViewById(R.id.tvTalkTime);
            assertEquals(shown[i], t.getText().toString());
        }
    }
}
