/*
 * Drives the greeting-question screens under Robolectric. The first test goes from my page into
 * the question list and edits the first question through its editor. It then returns and checks
 * that a say-hi from a photo preview delivers the new wording to the backend's message list. The
 * second test checks that question three depends on the stored vip flag, and that holding its
 * record button shows, updates and closes a recording tip. Both start from AppDriver.device() and
 * my page for user 1000108, so the stored user is in place before any screen is built.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Random;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J56: my greeting question, edited from my page, is kept and is what say-hi sends. */
@RunWith(RobolectricTestRunner.class)
public class MyCareActivityTest {
    /**
     * Reads the conversation straight from the backend over a new client, so the check sees what
     * the server stored rather than what a screen drew; the body comes back as raw JSON text and
     * is searched as a plain string.
     */
    private static String messages(String userid, String friendid) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url("https://chat.example/chatserver/api/message/list")
                .post(new FormBody.Builder().add("userid", userid).add("friendid", friendid).build()).build())
                .execute().body().string();
    }

    @Test
    public void myQuestionIsKeptAndSentBySayHi() throws Exception {
        AppDriver.device();
        ActivityController<HomeActivity> home = AppDriver.myPage("1000108");
        AppDriver.click(home.get().findViewById(R.id.ll_my_care));
        // Home is paused before the care screen is built from the intent home started, the same
        // order a real launch gives.
        home.pause();
        ActivityController<MyCareActivity> care = Robolectric.buildActivity(MyCareActivity.class,
                shadowOf(home.get()).getNextStartedActivity()).setup().visible();
        TextView quest1 = care.get().findViewById(R.id.care_quest1_tv);
        // The first question starts with its default wording, which the editor later shows as its
        // hint.
        assertEquals("你是本地人吗？", quest1.getText().toString());

        AppDriver.click(care.get().findViewById(R.id.care_quest1));
        care.pause();
        CareQuestionActivity edit = (CareQuestionActivity) AppDriver.next(care.get());
        assertEquals("你是本地人吗？", ((EditText) edit.findViewById(R.id.care_question_editor)).getHint().toString());
        ((EditText) edit.findViewById(R.id.care_question_editor)).setText("  ");
        // A blank entry of two spaces must be refused with a toast and leave the editor open, so
        // whitespace alone counts as empty.
        AppDriver.click(edit.findViewById(R.id.commpont));
        assertEquals("内容不可为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        ((EditText) edit.findViewById(R.id.care_question_editor)).setText("你喜欢猫吗？");
        AppDriver.click(edit.findViewById(R.id.commpont));
        assertTrue(edit.isFinishing());
        // The new wording is read only after the care screen resumes, on the same quest1 view
        // fetched before the edit.
        care.resume();
        assertEquals("你喜欢猫吗？", quest1.getText().toString());

        AppDriver.click(care.get().findViewById(R.id.care_back));
        home.resume();

        // say hi from a same-city girl's photo (the extras her card gives), on the turn (three in ten)
        // that sends my first question
        ImagePreviewActivity photo = AppDriver.open(ImagePreviewActivity.class, new Intent()
                .putExtra("imgUrls", "http://cdn.example/anchor/10001/1.jpg").putExtra("isHomeClick", true)
                .putExtra("userid", 10001L).putExtra("anchorType", "voice").putExtra("distance", "1.2km"));
        // The say-hi branch is pinned by replacing the preview's private random with one whose
        // nextInt always returns 0. The field name must match the one declared in
        // ImagePreviewActivity; if it is renamed, getDeclaredField throws NoSuchFieldException.
        Field random = ImagePreviewActivity.class.getDeclaredField("random");
        random.setAccessible(true);
        random.set(photo, new Random() {
            @Override
            public int nextInt(int bound) {
                return 0;
            }
        });
        AppDriver.click(photo.findViewById(R.id.tvHiTip));
        AppDriver.settle(1000);
        // The stored messages are looked up by my id and her id. The whole body is passed as the
        // assertion message, so a failure shows what the server actually holds.
        String sent = messages("1000108", "10001");
        assertTrue(sent, sent.contains("你喜欢猫吗？"));
    }

    @Test
    public void questionThreeIsSetByVipOnlyAndHoldingTheButtonRecords() {
        AppDriver.device();
        AppDriver.myPage("1000108");
        MyCareActivity a = AppDriver.open(MyCareActivity.class, new Intent());
        assertEquals(View.VISIBLE, a.findViewById(R.id.only_vip).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_question3_viped).getVisibility());
        // A new screen is opened after vip is set to 1, since the first one was built while the
        // flag was absent.
        SpUtils.put(RuntimeEnvironment.getApplication(), "vip", 1);
        a = AppDriver.open(MyCareActivity.class, new Intent());
        assertEquals(View.GONE, a.findViewById(R.id.ll_question3).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_question3_viped).getVisibility());

        View button = a.findViewById(R.id.bar_edit_btn);
        // A press at (10, 10) starts recording and shows a popup tip. Moving to y = -80, above the
        // button, switches the tip to the cancel text, and lifting there closes the tip.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        PopupWindow tip = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        assertTrue(((TextView) tip.getContentView()).getText().toString().startsWith("正在录音"));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, -80, 0));
        assertEquals("松开手指，取消发送", ((TextView) tip.getContentView()).getText().toString());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -80, 0));
        assertFalse(tip.isShowing());
    }
}
