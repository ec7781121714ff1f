/*
 * Drives MapSearchActivity at the device location from AppDriver.device. Nearby places load after
 * settling, and typed text shows a list of tips. A chosen tip goes to the head of the nearby list,
 * and tvSure finishes the screen with the place name as its result. The second test moves the
 * location through system properties and clears them in finally, so later tests get the default
 * place.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** J21's place picker: nearby food after the fix, typed tips, and its two messages. */
@RunWith(RobolectricTestRunner.class)
public class MapSearchActivityTest {
    @Test
    public void typedTipIsChosenAndReturnedByName() {
        AppDriver.device();
        Activity map = AppDriver.open(MapSearchActivity.class, new Intent());
        AppDriver.settle(1500);
        RecyclerView nearby = map.findViewById(R.id.searchRecycler);
        // The list's text is the failure message, so a wrong first place shows what was loaded.
        assertTrue(AppDriver.texts(nearby), AppDriver.texts(nearby).startsWith("胡同西餐厅 | 北京市东城区前门东交民巷23号 |"));
        AppDriver.click(map.findViewById(R.id.tvSure));
        // No place chosen yet: confirming only toasts, and the screen must not finish.
        assertEquals("请选择位置", ShadowToast.getTextOfLatestToast());
        assertFalse(map.isFinishing());

        TextView search = map.findViewById(R.id.edtSearch);
        search.setText("不存在的地方");
        // settle gives the search time to run after the text changes. A term with no match toasts
        // rather than showing tips.
        AppDriver.settle(1000);
        assertEquals("POI搜索无数据", ShadowToast.getTextOfLatestToast());
        search.setText("烧烤");
        AppDriver.settle(1000);
        RecyclerView tips = map.findViewById(R.id.poiRecycler);
        assertEquals(View.VISIBLE, tips.getVisibility());
        // row finds the tip row containing 簋街烧烤. Tapping it hides the tip list and puts that place
        // first in the nearby list, and that first place is what tvSure returns.
        AppDriver.click(AppDriver.row(tips, "簋街烧烤").findViewById(R.id.llSearchMap));
        assertEquals(View.GONE, tips.getVisibility());
        assertTrue(AppDriver.texts(nearby).startsWith("簋街烧烤 | "));
        AppDriver.click(map.findViewById(R.id.tvSure));
        assertTrue(map.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(map).getResultCode());
        // The result carries only the place's name, under the extra locationPoint.
        assertEquals("簋街烧烤", Shadows.shadowOf(map).getResultIntent().getStringExtra("locationPoint"));
    }

    @Test
    public void nothingNearbyIsSaidSo() {
        AppDriver.device();
        System.setProperty("amap.lat", "31.2304"); // the device in Shanghai, far from every place
        System.setProperty("amap.lng", "121.4737");
        try {
            Activity map = AppDriver.open(MapSearchActivity.class, new Intent());
            AppDriver.settle(1500);
            assertEquals("POI搜索无数据", ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) map.findViewById(R.id.searchRecycler)).getAdapter().getItemCount());
        } finally {
            // Runs even when an assertion above fails, so no other test starts at the moved
            // location.
            System.clearProperty("amap.lat");
            System.clearProperty("amap.lng");
        }
    }
}
