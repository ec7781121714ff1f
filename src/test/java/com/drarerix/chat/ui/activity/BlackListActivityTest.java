/*
 * Checks that the black list screen shows only the girls of the cached list whose block flags are
 * set in SpUtils, in the order the rows are laid out.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J59: the black list shows the girls of the cached list whom I blocked. */
@RunWith(RobolectricTestRunner.class)
public class BlackListActivityTest {
    @Test
    public void blockedGirlsAreListed() {
        Application app = AppDriver.device();
        AppDriver.myPage("1000102"); // the start caches the girls' list
        // as 拉黑 on a profile leaves it
        SpUtils.putBoolean(app, "block_10002", true);
        SpUtils.putBoolean(app, "block_1000003", true);

        // A bare Intent is enough, because the screen reads the block flags and the cached list on
        // its own.
        BlackListActivity a = AppDriver.open(BlackListActivity.class, new Intent());
        List<String> names = new ArrayList<>();
        ViewGroup rows = a.findViewById(R.id.rv_black_list);
        // Names are read from the list's child views in order. Any extra, missing or reordered row
        // fails the comparison.
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("糖糖", "果果"), names);
    }
}
