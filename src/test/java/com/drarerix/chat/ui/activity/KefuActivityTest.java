/*
 * Signs a user in through StartActivity with MessageActivityTest.signedIn, hosts
 * NavMessageFragment and taps its service button. A VIP lands in KefuActivity, whose messages are
 * read back through /api/kefu/get. A non-VIP lands in ServiceActivity, whose button starts
 * VIPActivity. Row text and waiting helpers come from MessageActivityTest.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.fragment.NavMessageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J39: the customer-service button of the Messages tab: the chat with the service for VIPs, the VIP offer otherwise. */
@RunWith(RobolectricTestRunner.class)
public class KefuActivityTest {
    /** The Messages tab's service button, tapped; the screen it opens. */
    private static Activity contact(String userid) {
        MessageActivityTest.signedIn(userid);
        // host gives the fragment an activity of its own, and the screen the button starts is then
        // read from that activity.
        Activity tab = AppDriver.host(NavMessageFragment.newInstance()).getActivity();
        AppDriver.click(tab.findViewById(R.id.msg_contact));
        return AppDriver.next(tab);
    }

    /**
     * Returns the first page, of at most 25 service messages, as raw JSON text. Comparing two of
     * these strings shows whether anything was stored in between.
     */
    private static String kefu(String userid) throws Exception {
        return AppDriver.ask("/api/kefu/get", "userid", userid, "page", "1", "pageSize", "25");
    }

    @Test
    public void vipMessagesGoToTheServiceAndItsAnswerComesBack() throws Exception {
        KefuActivity kefu = (KefuActivity) contact("1000101");
        String before = kefu("1000101");
        // Sending with an empty input must store nothing, so the server's page is the same after
        // 500 ms.
        AppDriver.click(kefu.findViewById(R.id.bar_btn_send));
        AppDriver.settle(500);
        assertEquals(before, kefu("1000101"));

        EditText input = kefu.findViewById(R.id.bar_edit_text);
        input.setText("怎么充值");
        AppDriver.click(kefu.findViewById(R.id.bar_btn_send));
        assertEquals("", input.getText().toString());
        // Waits for the service's automatic reply. The rows then start with the welcome line and
        // end with the user's line and that reply.
        MessageActivityTest.until(kefu, "会尽快回复您");
        List<String> rows = MessageActivityTest.rows((RecyclerView) kefu.findViewById(R.id.kefu_list));
        assertEquals("您好,有什么可以帮您 |", rows.get(0));
        assertEquals("[怎么充值 |, 您好，客服已收到您的留言，会尽快回复您 |]", rows.subList(rows.size() - 2, rows.size()).toString());
        RecyclerView list = kefu.findViewById(R.id.kefu_list);
        // The user's own line, second from last, must be drawn in the right-hand layout
        // item_layout_r.
        assertTrue(list.findViewHolderForAdapterPosition(rows.size() - 2).itemView.findViewById(R.id.item_layout_r).isShown());
    }

    @Test
    public void nonVipIsOfferedVip() {
        Activity service = contact("1000102");
        assertEquals(ServiceActivity.class, service.getClass());
        AppDriver.click(service.findViewById(R.id.service_open_vip));
        assertEquals(VIPActivity.class.getName(), org.robolectric.Shadows.shadowOf(service).getNextStartedActivity().getComponent().getClassName());
    }
}
