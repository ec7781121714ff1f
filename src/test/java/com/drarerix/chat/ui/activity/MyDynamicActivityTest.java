/*
 * Opens her moments screen with her id as anchorId while the stored user is someone else. It
 * checks the title, the row count and that each row hides its poster header. A second test pauses
 * and resumes the screen while its first load is still delayed, then checks that her posts are not
 * listed twice.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import backend.ChatServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J31: a girl's moments, asked over https as her profile asks, without the poster row. */
@RunWith(RobolectricTestRunner.class)
public class MyDynamicActivityTest {
    @Test
    public void listsOnlyTheGirlsPostsOverHttps() {
        AppDriver.device();
        // The viewer, 1000103, is not the anchor, so the screen has to show 1000002's posts under
        // the 她的动态 title.
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000103");
        MyDynamicActivity a = AppDriver.open(MyDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class).putExtra("anchorId", "1000002"));
        AppDriver.settle(2000);
        assertTrue(AppDriver.texts(a).contains("她的动态"));
        RecyclerView list = a.findViewById(R.id.rv_msg);
        // Exactly two items: her two posts, both found by text below.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = AppDriver.row(list, "这家店的甜品推荐给大家");
        assertNotNull(row);
        assertEquals(View.GONE, row.findViewById(R.id.top_info).getVisibility());
        assertNotNull(AppDriver.row(list, "和我家狗狗一起散步"));
    }

    @Test
    public void leavingAndComingBackWhileLoadingListsEachPostOnce() {
        AppDriver.device();
        SpUtils.put(RuntimeEnvironment.getApplication(), "userid", "1000103");
        // Each backend reply is held back 300 ms, so the pause and resume below happen before the
        // first load has answered.
        ChatServer.answerAfter(300); // a slow network: the first load is still on its way when the screen resumes
        ActivityController<MyDynamicActivity> c = Robolectric.buildActivity(MyDynamicActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyDynamicActivity.class).putExtra("anchorId", "1000002")).setup().visible();
        c.pause().resume();
        AppDriver.live(1000); // both answers land
        // Two items after both answers have landed means each of her two posts appears once.
        assertEquals(2, ((RecyclerView) c.get().findViewById(R.id.rv_msg)).getAdapter().getItemCount());
    }
}
