package com.drarerix.chat.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J34: the conversation list, the unread badge and banner on Home, and deleting a conversation by a long press. */
@RunWith(RobolectricTestRunner.class)
public class NavMessageFragmentTest {
    @Test
    public void conversationsCountUnreadAndOneIsDeleted() throws Exception {
        String id = AppDriver.newUser();
        HomeActivity home = AppDriver.startHome(id);
        AppDriver.post("/api/message/add", "userid", "10002", "friendid", id, "content", "在吗");
        AppDriver.post("/api/message/add", "userid", "1000002", "friendid", id, "content", "你好呀");
        AppDriver.post("/api/message/add", "userid", "1000002", "friendid", id, "content", "人呢");
        AppDriver.click(home.findViewById(R.id.item_tab4));
        AppDriver.settle(1000);
        RecyclerView list = ((View) home.findViewById(R.id.msg_contact).getParent()).findViewById(R.id.rv_msg);
        assertEquals(2, list.getAdapter().getItemCount());
        String rows = AppDriver.texts(list);
        assertTrue(rows, rows.matches(".*若曦 \\| 人呢 \\| [^|]+ \\| 2 \\|.*"));
        assertTrue(rows, rows.matches(".*糖糖 \\| 在吗 \\| [^|]+ \\| 1 \\|.*"));
        TextView badge = home.findViewById(R.id.tv_msg_count);
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, ((View) badge.getParent()).getVisibility());

        AppDriver.click(home.findViewById(R.id.item_tab1));
        TextView banner = home.findViewById(R.id.message_toast);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("未读消息3条", banner.getText().toString());

        AppDriver.click(banner);
        assertEquals(View.GONE, banner.getVisibility());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        int left = 3 - Integer.parseInt(((TextView) first.findViewById(R.id.unread)).getText().toString());
        first.performLongClick();
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        AppDriver.settle(1000);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("" + left, badge.getText().toString());
        assertEquals(1, AppDriver.post("/api/message/record/list", "userid", id).getJSONArray("data").size());
    }
}
