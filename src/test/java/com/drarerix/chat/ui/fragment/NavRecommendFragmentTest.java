package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.AnchorDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J59: the recommended girls (a page with no way in): the server's 推荐 anchors; a tap opens her profile. */
@RunWith(RobolectricTestRunner.class)
public class NavRecommendFragmentTest {
    @Test
    public void listsTheRecommendedGirlsAndOpensHerProfile() {
        AppDriver.device();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NavRecommendFragment()).commitNow();
        AppDriver.settle(1000);
        ViewGroup rows = host.findViewById(R.id.rv_msg);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        assertEquals(Arrays.asList("小雨", "糖糖", "琳达"), names);
        AppDriver.click(rows.getChildAt(1));
        Intent profile = shadowOf(host).getNextStartedActivity();
        assertEquals(AnchorDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("10002", profile.getStringExtra("userid"));
    }
}
