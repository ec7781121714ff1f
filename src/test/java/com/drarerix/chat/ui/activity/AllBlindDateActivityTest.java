/*
 * Checks the list of all of one girl's dates, opened from the date card on her profile. It first
 * collects her dates' texts as the home screen's dates tab lists them. It then opens her profile,
 * waits for the card's count, and opens the full list. Each row must show a dated entry with a
 * distance and an address, and the set of texts must match the dates tab, whatever order the rows
 * come in.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.adapter.ChatManagerAdapter;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** J25: all of a girl's dates, from her profile's date card. */
@RunWith(RobolectricTestRunner.class)
public class AllBlindDateActivityTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void herDatesAsTheDatesTabBuiltThemWithTheirDistance() {
        Activity home = AppDriver.home("1000110").get();
        RecyclerView posts = home.findViewById(R.id.appointRecycler);
        List<String> listed = new ArrayList<>(); // her dates as the dates tab shows them
        // Polls until exactly two of 小鹿's dates are listed, clearing the list on each pass so that
        // earlier partial reads are not counted twice.
        AppDriver.await(() -> {
            listed.clear();
            for (ChatPeopleEntity p : ((ChatManagerAdapter) posts.getAdapter()).getData()) {
                if ("小鹿".equals(p.getName())) listed.add(p.getContent());
            }
            return listed.size() == 2;
        });
        Activity her = AppDriver.profile(home, 4); // 小鹿, who has two dates
        // her date card shows her dates' count once her dates have come
        AppDriver.await(() -> "2".equals(((TextView) her.findViewById(R.id.appoint_number)).getText().toString()));
        AppDriver.click(her.findViewById(R.id.ll_appoint));
        Activity all = AppDriver.next(her);
        assertEquals("小鹿的约会", ((TextView) all.findViewById(R.id.tvTitle)).getText().toString());
        // The tip is hidden because the list is not empty.
        assertEquals(View.GONE, all.findViewById(R.id.tvTip).getVisibility());
        RecyclerView dates = all.findViewById(R.id.blindDateRecycler);
        assertEquals(2, dates.getAdapter().getItemCount());
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = dates.findViewHolderForAdapterPosition(i).itemView;
            shown.add(text(row, R.id.appoint_content));
            // The date must be two-digit month and day, such as 03月07日.
            assertTrue(AppDriver.texts(row), text(row, R.id.appoint_date).matches("\\d\\d月\\d\\d日"));
            // The distance must have exactly one decimal place, such as 1.2km or 12.0km.
            assertTrue(AppDriver.texts(row), text(row, R.id.appoint_km).matches("\\d+\\.\\dkm"));
            assertTrue(AppDriver.texts(row), text(row, R.id.appoint_address).length() > 0);
        }
        // Both lists are sorted before the comparison, so only the texts must match and not their
        // order.
        Collections.sort(listed);
        Collections.sort(shown);
        assertEquals(listed, shown);
    }
}
