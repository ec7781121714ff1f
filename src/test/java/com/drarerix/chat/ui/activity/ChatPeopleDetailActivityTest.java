/*
 * Follows a girl's date post opened from the dates tab through answering it, cancelling the answer
 * and commenting. It checks the counts, the invite message on the server and the cached
 * ChatListData. open taps the post's row on home and settles 300 ms. invites counts the fixed
 * INVITE text in the message list between two fixed ids. The other two cases cover a user's own
 * post, which cannot be answered, and an account that may not comment.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20: a girl's date post from the dates tab: answer it (once), cancel, comment. */
@RunWith(RobolectricTestRunner.class)
public class ChatPeopleDetailActivityTest {
    private static final String INVITE = "你好，我想应约，方便聊聊吗？";

    private static Activity open(HomeActivity home, String girl) {
        AppDriver.click(AppDriver.row((RecyclerView) home.findViewById(R.id.appointRecycler), girl));
        Activity post = AppDriver.next(home);
        AppDriver.settle(300);
        return post;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int invites() throws Exception {
        // split on INVITE gives one more piece than there are occurrences, so 1 is subtracted. For
        // example, one invite in the middle of the reply gives 2 pieces and a count of 1.
        return AppDriver.ask("/api/message/list", "userid", "1000101", "friendid", "10001").split(INVITE).length - 1;
    }

    @Test
    public void answerReachesHerCancelUndoesItAndAVipCommentStays() throws Exception {
        HomeActivity home = AppDriver.startHome("1000101");
        Activity post = open(home, "小雨");
        String content = text(post, R.id.tvContent);
        assertEquals("应约 2", text(post, R.id.tvCommissionNum));
        assertEquals("1条评论", text(post, R.id.tvCommentNum));
        // The count is taken before answering, so the later check is relative to whatever the
        // server already holds.
        int sent = invites();

        AppDriver.click(post.findViewById(R.id.llAnswer));
        Activity answer = AppDriver.next(post);
        assertTrue(answer instanceof CommissionActivity);
        // Confirming must toast and finish the answer screen. After settling, the post must switch
        // to the answered bar llOne and its count must go from 2 to 3.
        AppDriver.click(answer.findViewById(R.id.btnConfirmationShould));
        assertEquals("应约成功", ShadowToast.getTextOfLatestToast());
        assertTrue(answer.isFinishing());
        AppDriver.settle(1000);
        assertEquals(View.VISIBLE, post.findViewById(R.id.llOne).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.llTwo).getVisibility());
        assertEquals("应约 3", text(post, R.id.tvCommissionNum));
        // Exactly one new invite reaches the server, and the post's content is added to
        // ChatListData.
        assertEquals(sent + 1, invites());
        assertTrue(SpUtils.getString(home, "ChatListData", "").contains(content));
        AppDriver.destroy(post);
        post = open(home, "小雨"); // opened again: only the answered bar, nothing to answer twice
        assertEquals(View.VISIBLE, post.findViewById(R.id.llOne).getVisibility());
        assertEquals(View.GONE, post.findViewById(R.id.llTwo).getVisibility());

        // Cancelling reverses each effect: the answer bar returns, the count drops back to 2 and
        // the content leaves ChatListData.
        AppDriver.click(post.findViewById(R.id.tvCancleChat));
        assertEquals("成功取消应约", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, post.findViewById(R.id.llTwo).getVisibility());
        assertEquals("应约 2", text(post, R.id.tvCommissionNum));
        assertFalse(SpUtils.getString(home, "ChatListData", "").contains(content));

        AppDriver.click(post.findViewById(R.id.llComment));
        assertEquals(View.VISIBLE, post.findViewById(R.id.inputContainer).getVisibility());
        // Sending an empty comment is refused with a toast, and the input stays open.
        AppDriver.click(post.findViewById(R.id.msg_send));
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) post.findViewById(R.id.msg_edit)).setText("我也想去，周末有空");
        AppDriver.click(post.findViewById(R.id.msg_send));
        assertEquals(View.GONE, post.findViewById(R.id.inputContainer).getVisibility());
        assertEquals("2条评论", text(post, R.id.tvCommentNum));
        // After one comment, tapping comment again must be refused with a toast.
        AppDriver.click(post.findViewById(R.id.llComment));
        assertEquals("您已经参与过评论", ShadowToast.getTextOfLatestToast());

        AppDriver.destroy(post);
        // Reopened, the post must load the new comment. It appears as the second floor under the
        // user's nickname with the just-now time text.
        Activity again = open(home, "小雨");
        assertEquals("2条评论", text(again, R.id.tvCommentNum));
        View mine = AppDriver.row((RecyclerView) again.findViewById(R.id.commentRecycler), "我也想去，周末有空");
        assertEquals("追风少年 | 2楼 | 我也想去，周末有空 | 刚刚 |", AppDriver.texts(mine));
        View hers = AppDriver.row((RecyclerView) again.findViewById(R.id.commentRecycler), "对Ta说了悄悄话");
        // Tapping the photo on the other comment must produce the refusal toast.
        AppDriver.click(hers.findViewById(R.id.ivTalkPhoto));
        assertEquals("你无权查看对方空间", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myOwnPostFromTheDatesTabCannotBeAnswered() {
        HomeActivity home = AppDriver.startHome("1000001");
        Activity post = open(home, "薇薇");
        // On a post by user 1000001, the answer button carries the reply label instead, and
        // tapping it starts no activity.
        assertEquals("查看回复", text(post, R.id.tvAnswer));
        AppDriver.click(post.findViewById(R.id.llAnswer));
        assertEquals(null, AppDriver.next(post));
    }

    @Test
    public void commentingNeedsVip() throws Exception {
        HomeActivity home = AppDriver.startHome("1000102");
        Activity post = open(home, "糖糖");
        // For account 1000102, tapping comment must toast, and the input stays hidden.
        AppDriver.click(post.findViewById(R.id.llComment));
        assertEquals("评论仅对VIP用户开放", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, post.findViewById(R.id.inputContainer).getVisibility());
    }
}
