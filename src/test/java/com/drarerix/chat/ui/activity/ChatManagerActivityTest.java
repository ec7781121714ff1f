/*
 * Exercises the my-dates screen reached from the Me tab. Its two radio tabs list the dates the
 * user published and the dates the user answered. The helpers build that data through the UI:
 * publish fills and submits the form from home, and answer confirms on a girl's post and then
 * destroys it. myDates opens the screen and settles 1000 ms so its list has loaded. The second
 * test skips that wait to check that tab taps made before the data arrives still leave each tab
 * with only its own dates.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J24: my dates, from the Me tab: the ones I published and the ones I answered. */
@RunWith(RobolectricTestRunner.class)
public class ChatManagerActivityTest {
    private static Activity myDates(HomeActivity home) {
        AppDriver.click(home.findViewById(R.id.ll_lookme));
        Activity dates = AppDriver.next(home);
        AppDriver.settle(1000);
        return dates;
    }

    /**
     * The type, date and time pickers are each opened and set to index 1 through AppDriver.pick.
     * Every published date therefore has the same choices and differs only in its text.
     */
    private static void publish(HomeActivity home, String text) {
        AppDriver.click(home.findViewById(R.id.ivEditMarry));
        Activity a = AppDriver.next(home);
        ((EditText) a.findViewById(R.id.edtInfo)).setText(text);
        ((EditText) a.findViewById(R.id.tvAddress)).setText("东单影城");
        for (int id : new int[]{R.id.llType, R.id.tvDate, R.id.tvTime}) {
            AppDriver.click(a.findViewById(id));
            AppDriver.pick(1);
        }
        AppDriver.click(a.findViewById(R.id.tvPublish));
        AppDriver.settle(1000);
    }

    /**
     * The post is destroyed after confirming, so the next answer opens a fresh post activity from
     * home.
     */
    private static void answer(HomeActivity home, String girl) {
        AppDriver.click(AppDriver.row((RecyclerView) home.findViewById(R.id.appointRecycler), girl));
        Activity post = AppDriver.next(home);
        AppDriver.click(post.findViewById(R.id.llAnswer));
        AppDriver.click(AppDriver.next(post).findViewById(R.id.btnConfirmationShould));
        AppDriver.settle(300);
        AppDriver.destroy(post);
    }

    @Test
    public void publishedAndAnsweredDatesShowUnderTheirTabs() throws Exception {
        HomeActivity home = AppDriver.startHome("1000105");
        Activity dates = myDates(home);
        // Before anything is published or answered, the screen's only texts are its labels and the
        // empty-list message.
        assertEquals("返回 | 我参与的 | 我发起的 | 暂无数据 |", AppDriver.texts(dates));

        publish(home, "一起去看新上映的电影");
        publish(home, "周六下午喝咖啡");
        answer(home, "安琪");
        answer(home, "琳达");

        dates = myDates(home);
        // After reopening, the published tab must be the checked one.
        assertTrue(((android.widget.RadioButton) dates.findViewById(R.id.tvMyCreat)).isChecked());
        RecyclerView list = dates.findViewById(R.id.managerRecycler);
        // The trailing " | " separator makes contains match the whole date text rather than a
        // prefix of a longer one. Passing texts(list) as the message shows the list on failure.
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("周六下午喝咖啡 | "));
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("一起去看新上映的电影 | "));
        AppDriver.click(AppDriver.row(list, "周六下午喝咖啡"));
        Activity mine = AppDriver.next(dates);
        assertTrue(mine instanceof ChatPeopleDetailActivity);
        assertTrue(AppDriver.texts(mine), AppDriver.texts(mine).contains("周六下午喝咖啡 | "));

        // Switching tab reuses the same RecyclerView. list must now hold both answered posts and
        // none of the published ones.
        AppDriver.click(dates.findViewById(R.id.tvMyAccept));
        String answered = AppDriver.texts(list);
        assertTrue(answered, answered.contains("安琪") && answered.contains("琳达") && !answered.contains("周六下午喝咖啡"));
        AppDriver.click(AppDriver.row(list, "琳达"));
        Activity hers = AppDriver.next(dates);
        assertEquals("琳达", ((android.widget.TextView) hers.findViewById(R.id.tvPeopleName)).getText().toString());
    }

    @Test
    public void tabsTappedBeforeMyDatesArriveShowEachItsOwn() throws Exception {
        HomeActivity home = AppDriver.startHome("1000105");
        publish(home, "周六下午喝咖啡");
        answer(home, "琳达");
        AppDriver.click(home.findViewById(R.id.ll_lookme));
        Activity dates = AppDriver.next(home); // my dates asked for, not yet here
        RecyclerView list = dates.findViewById(R.id.managerRecycler);
        // The answered tab is tapped before the first load completes. After settling, it must show
        // only the answered date.
        AppDriver.click(dates.findViewById(R.id.tvMyAccept));
        AppDriver.settle(1000);
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("琳达") && !AppDriver.texts(list).contains("周六下午喝咖啡"));

        // Three quick switches end on the published tab. A count of exactly 1 shows that no
        // earlier tab's result added rows to this tab or replaced its list.
        AppDriver.click(dates.findViewById(R.id.tvMyCreat));
        AppDriver.click(dates.findViewById(R.id.tvMyAccept));
        AppDriver.click(dates.findViewById(R.id.tvMyCreat));
        AppDriver.settle(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(AppDriver.texts(list), AppDriver.texts(list).contains("周六下午喝咖啡"));
    }
}
