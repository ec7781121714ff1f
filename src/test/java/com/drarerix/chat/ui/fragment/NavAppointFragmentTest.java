/*
 * Checks the dates tab in two settings. Inside a started Home, the shown list, the type filter and
 * the places page are compared with the backend's own lists. Hosted alone, the tab has its view
 * detached and attached again before the places page is opened. The backend lists are fetched
 * straight through AppDriver.post, so the expected counts come from the same seeded data the
 * screen used.
 */
package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.adapter.ChatManagerAdapter;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.widget.TabLayoutView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J19: the dates tab lists the girls' dates, filters them by type, and shows the date places on its second page. */
@RunWith(RobolectricTestRunner.class)
public class NavAppointFragmentTest {
    @Test
    public void datesFromTheServerFilteredByTypeAndThePlaces() throws Exception {
        HomeActivity home = AppDriver.startHome(AppDriver.newUser());
        AppDriver.click(home.findViewById(R.id.item_tab2));
        int posted = AppDriver.post("/api/appointment/list", "page", "1", "pageSize", "30").getJSONArray("data").size();
        // The same list object is checked again after filtering without being read again, so the
        // test counts on the adapter changing this list in place.
        List<ChatPeopleEntity> shown = ((ChatManagerAdapter) ((RecyclerView) home.findViewById(R.id.appointRecycler)).getAdapter()).getData();
        assertTrue(posted >= 2);
        // Page 1 with 30 per page is taken as the whole seeded list, so its size must equal what
        // the adapter holds.
        assertEquals(posted, shown.size());

        int type = shown.get(0).getType();
        TabLayoutView tabs = home.findViewById(R.id.tablayout);
        AppDriver.click(tabs.getChildAt(2)); // 筛选
        ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.choice_list);
        // The dialog row at the type's index is clicked, so the choices are taken to be in type
        // order starting at 0.
        types.performItemClick(types.getAdapter().getView(type, null, types), type, type);
        AppDriver.settle(200);
        // The list must not be empty, because an empty list would pass the type loop below without
        // checking anything.
        assertFalse(shown.isEmpty());
        for (ChatPeopleEntity p : shown) {
            assertEquals(type, p.getType());
        }

        AppDriver.click(tabs.getChildAt(1)); // 约会地点
        int serials = AppDriver.post("/api/serial/list").getJSONArray("data").size();
        assertTrue(serials >= 2);
        assertEquals(serials, ((RecyclerView) home.findViewById(R.id.placeRecycler)).getAdapter().getItemCount());
    }

    @Test
    public void pagesShownAgainWhenTheViewIsMadeAgain() throws Exception {
        AppDriver.device();
        NavAppointFragment tab = AppDriver.host(NavAppointFragment.newInstance());
        AppDriver.waitReal(1000);
        // the container takes the tab's view away and makes it again
        tab.getParentFragmentManager().beginTransaction().detach(tab).commitNow();
        tab.getParentFragmentManager().beginTransaction().attach(tab).commitNow();
        AppDriver.waitReal(1000);
        AppDriver.click(((TabLayoutView) tab.getView().findViewById(R.id.tablayout)).getChildAt(1)); // 约会地点
        AppDriver.waitReal(1000);
        RecyclerView places = tab.getActivity().findViewById(R.id.placeRecycler);
        // After the remake the places list must be found and shown, and it must hold every serial
        // the backend returns.
        assertTrue(places != null && places.isShown());
        assertEquals(AppDriver.post("/api/serial/list").getJSONArray("data").size(), places.getAdapter().getItemCount());
    }
}
