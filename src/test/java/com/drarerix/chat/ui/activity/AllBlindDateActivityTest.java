package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J25: all of a girl's dates, as her profile (AnchorDetailActivity) opens them: her dates kept under her name. */
@RunWith(RobolectricTestRunner.class)
public class AllBlindDateActivityTest {
    private static Activity open(HomeActivity home, String name, String anchorId) throws Exception {
        SpUtils.put(home, name + "AppQuery", JSON.parseObject(AppDriver.ask("/api/appointment/list/anchor", "anchorid", anchorId)).getString("data"));
        return AppDriver.open(AllBlindDateActivity.class, new Intent(home, AllBlindDateActivity.class).putExtra("name", name));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void herDatesAsTheDatesTabBuiltThemWithTheirDistance() throws Exception {
        HomeActivity home = AppDriver.startHome("1000110");
        Activity all = open(home, "小鹿", "10005");
        assertEquals("小鹿的约会", ((TextView) all.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, all.findViewById(R.id.tvTip).getVisibility());
        RecyclerView dates = all.findViewById(R.id.blindDateRecycler);
        assertEquals(2, dates.getAdapter().getItemCount());
        RecyclerView posts = home.findViewById(R.id.appointRecycler);
        for (int i = 0; i < 2; i++) {
            View row = dates.findViewHolderForAdapterPosition(i).itemView;
            assertTrue(AppDriver.texts(AppDriver.row(posts, text(row, R.id.appoint_content))).endsWith(" | 小鹿 |"));
            assertTrue(AppDriver.texts(row), text(row, R.id.appoint_date).matches("\\d\\d月\\d\\d日"));
            assertTrue(AppDriver.texts(row), text(row, R.id.appoint_km).matches("\\d+\\.\\dkm"));
            assertTrue(AppDriver.texts(row), text(row, R.id.appoint_address).length() > 0);
        }
        assertEquals(View.VISIBLE, open(home, "夏天", "10006").findViewById(R.id.tvTip).getVisibility());
    }
}
