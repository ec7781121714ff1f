/*
 * Opens the ranking screen and compares it with the list the backend returns for api/rank/list.
 * assertRanking is public, so other tests can run the same checks on any screen that shows these
 * header slots and this list.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J51: the spending ranking, the top three in the header and the rest from rank 4. */
@RunWith(RobolectricTestRunner.class)
public class RankActivityTest {
    /** Checks a shown ranking against the backend's. */
    public static void assertRanking(Activity screen) throws Exception {
        // The data field is read as a string and parsed again into an array, kept in the backend's
        // ranking order.
        JSONArray rank = JSON.parseArray(AppDriver.post("api/rank/list").getString("data"));
        // Entries 0 to 2 fill the three header slots, each with a name and a 消费N元 line built from
        // the integer consume.
        int[][] top = {{R.id.name_1, R.id.consume_1}, {R.id.name_2, R.id.consume_2}, {R.id.name_3, R.id.consume_3}};
        for (int i = 0; i < 3; i++) {
            assertEquals(rank.getJSONObject(i).getString("name"), text(screen.findViewById(top[i][0])));
            assertEquals("消费" + rank.getJSONObject(i).getIntValue("consume") + "元", text(screen.findViewById(top[i][1])));
        }
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The adapter holds size minus 2 items, one more than the ranks after the top three; for
        // example, with 10 ranked users it holds 8. The fourth-ranked user sits at child 1 with
        // rank number 4.
        assertEquals(rank.size() - 2, list.getAdapter().getItemCount());
        JSONObject fourth = rank.getJSONObject(3);
        TextView row = list.getChildAt(1).findViewById(R.id.name);
        assertEquals(fourth.getString("name"), text(row));
        assertEquals("4", text(list.getChildAt(1).findViewById(R.id.rank_no)));
    }

    private static String text(android.view.View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void rankingShowsTheBackendsSpenders() throws Exception {
        AppDriver.device();
        RankActivity rank = AppDriver.open(RankActivity.class, new Intent());
        AppDriver.settle(1000);
        assertRanking(rank);
    }
}
