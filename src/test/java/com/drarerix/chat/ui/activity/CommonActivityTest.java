/*
 * Checks that the follow, fan and liked-by counts on a user's own page, and the lists those counts
 * open, match what the chat server returns for the same user. The test first posts follow
 * relations over HTTP, then builds each expected list with held. The first entry of each list is
 * the screen title, so a list's size minus one is its count. list taps a view on the home page,
 * reads the screen it starts and goes back, pausing and resuming the home controller around it so
 * the next tap starts from a resumed page.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J55: the counts on my page open the lists of whom I follow, my fans and who liked me, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class CommonActivityTest {
    /**
     * Sends a form POST with userid and friendid and returns the raw body. The call is
     * synchronous, so the test waits for the server's answer; an empty friendid is still sent as a
     * field.
     */
    private static String post(String path, String userid, String friendid) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("https://chat.example/chatserver/api/" + path)
                .post(new FormBody.Builder().add("userid", userid).add("friendid", friendid).build()).build())
                .execute().body().string();
    }

    /** The title, then the names of the server's list. */
    private static List<String> held(String title, String path) throws Exception {
        List<String> names = new ArrayList<>(Arrays.asList(title));
        // Always asks for user 1000101's list. data must be a JSON array of objects with a name
        // field, in the order the screen is expected to show them.
        for (Object o : JSON.parseObject(post(path, "1000101", "")).getJSONArray("data")) {
            names.add(((JSONObject) o).getString("name"));
        }
        return names;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps a count or label on my page and reads the list it opens: its title, then each row's name. */
    private static List<String> list(ActivityController<HomeActivity> home, int id) {
        AppDriver.click(home.get().findViewById(id));
        // Home stays paused while the opened list is read and is resumed after back, the same
        // lifecycle it has when another screen covers it.
        home.pause();
        Activity a = AppDriver.next(home.get());
        AppDriver.settle(1000);
        List<String> shown = new ArrayList<>();
        shown.add(text(a, R.id.title));
        ViewGroup rows = a.findViewById(R.id.rv_list);
        // Only the rows the RecyclerView has laid out are read, so the comparison holds only while
        // every row fits on screen.
        for (int i = 0; i < rows.getChildCount(); i++) {
            shown.add(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        AppDriver.click(a.findViewById(R.id.back));
        home.resume();
        return shown;
    }

    @Test
    public void myCountsOpenTheListsTheServerHolds() throws Exception {
        AppDriver.device();
        // Two follows by 1000101 and one follow of 1000101 by 1000109 make all three lists
        // non-empty. The checks below use contains rather than exact sizes, so relations already
        // on the server do not break them.
        post("attention/add", "1000101", "10002");
        post("attention/add", "1000101", "1000003");
        post("attention/add", "1000109", "1000101");
        List<String> following = held("我关注的人", "attention/list"), fans = held("我的粉丝", "fans/list"),
                liked = held("被喜欢", "beliked/list");
        assertTrue(following.containsAll(Arrays.asList("糖糖", "果果")) && fans.contains("木子") && liked.contains("小雨"));

        ActivityController<HomeActivity> home = AppDriver.myPage("1000101");
        // Counts are compared as strings: a following list holding the title plus 2 names is
        // expected to show "2".
        assertEquals(Arrays.asList(following.size() - 1 + "", fans.size() - 1 + "", liked.size() - 1 + ""),
                Arrays.asList(text(home.get(), R.id.attention_num), text(home.get(), R.id.fan_num),
                        text(home.get(), R.id.beliked_num)));
        assertEquals(following, list(home, R.id.attention_num));
        // Fans and liked lists are opened by tapping their labels, while following is opened by
        // tapping the number itself.
        assertEquals(fans, list(home, R.id.fan_txt));
        assertEquals(liked, list(home, R.id.like_txt));
    }
}
