/*
 * Checks the date-post list on Home's first screen against two rules: load-more must not repeat or
 * add posts, and the type filter must hold through a later load-more. contents() reads each post's
 * text by scrolling to it. typeOf() maps a text back to its type by searching
 * AppConfig.contentTemplates, which is keyed by type number. The last part picks a type that no
 * shown post has and expects an empty list together with the empty tip.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules the date posts rest on: loading more adds no repeats and keeps the type filter; a type nobody posted says so. */
@RunWith(RobolectricTestRunner.class)
public class ChatPeopleFragmentTest {
    /** The texts of the posts the list shows. */
    private static List<String> contents(RecyclerView list) {
        // Scrolling before each lookup binds the holder, so the read never meets an unbound
        // position.
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppDriver.settle(50);
            shown.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tvContent)).getText().toString());
        }
        return shown;
    }

    private static int typeOf(String content) {
        // Counts type keys up from 0 and returns the first whose template list holds the text; the
        // loop has no end condition, so every shown text must come from some template.
        for (int t = 0; ; t++) {
            if (AppConfig.contentTemplates.get("" + t).contains(content)) return t;
        }
    }

    @Test
    public void loadingMoreAddsNoRepeatsAndKeepsTheTypeFilter() throws Exception {
        HomeActivity home = AppDriver.startHome("1000103");
        RecyclerView list = home.findViewById(R.id.appointRecycler);
        SmartRefreshLayout refresh = (SmartRefreshLayout) list.getParent();
        View page = (View) refresh.getParent();
        List<String> all = contents(list);
        assertTrue(all.size() >= 2);
        refresh.autoLoadMore();
        AppDriver.settle(1000);
        // The list must equal, in order, the one read before load-more, which means nothing new
        // and no repeats.
        assertEquals(all, contents(list));

        List<Integer> types = new ArrayList<>();
        for (String c : all) types.add(typeOf(c));
        // The first post's type is used so the filter is sure to keep at least one post.
        int type = types.get(0);
        View filter = ((ViewGroup) home.findViewById(R.id.tablayout)).getChildAt(2); // 筛选
        AppDriver.click(filter);
        AppDriver.pick(type);
        refresh.autoLoadMore();
        AppDriver.settle(1000);
        List<String> shown = contents(list);
        // Filtering must keep exactly as many posts as had that type; for example, types [2, 0, 2]
        // with type 2 expect two posts.
        assertEquals(Collections.frequency(types, type), shown.size());
        for (String c : shown) assertEquals(c, type, typeOf(c));

        int none = 0;
        while (types.contains(none)) none++;
        AppDriver.click(filter);
        AppDriver.pick(none);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_app).getVisibility());
        assertEquals("暂无约会", ((TextView) page.findViewById(R.id.tvTip)).getText().toString());
    }
}
