/*
 * Drives the edit-profile screen opened from a user's own page. edit taps the edit button, pauses
 * the home controller and returns the EditInfoActivity it started. choose taps a row and answers
 * its dialog: it sets a NumberPicker when the dialog has one and clicks label children by index
 * otherwise. pickPhoto opens the photo chooser and returns the document-picking intent the screen
 * starts. The main test edits every field, feeds back a photo result, checks the user JSON the
 * server stores, then goes back, resumes home and reopens the editor to see the saved values.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.ChatServer;

/** J53: my profile edited from my page; the server keeps it and my page shows it when opened again. */
@RunWith(RobolectricTestRunner.class)
public class EditInfoActivityTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static EditInfoActivity edit(ActivityController<HomeActivity> home) {
        AppDriver.click(home.get().findViewById(R.id.fl_edit));
        home.pause();
        // The cast assumes the edit button's next started screen is the editor; any other screen
        // fails here with a ClassCastException.
        return (EditInfoActivity) AppDriver.next(home.get());
    }

    /** Taps a row, then picks in its dialog: a wheel value, or labels by position. */
    private static void choose(Activity a, int row, int... picks) {
        AppDriver.click(a.findViewById(row));
        Dialog d = ShadowDialog.getLatestDialog();
        NumberPicker picker = d.findViewById(R.id.picker);
        // A picker dialog takes one value, and picks[0] is the wheel's index rather than the
        // number shown.
        if (picker != null) {
            picker.setValue(picks[0]);
        } else {
            // Each index clicks one label child in turn, so a multi-choice row takes several
            // indexes, such as 0 and 2.
            for (int i : picks) {
                ((ViewGroup) d.findViewById(R.id.label_view)).getChildAt(i).performClick();
            }
        }
        AppDriver.click(d.findViewById(R.id.ok));
    }

    private static Intent pickPhoto(EditInfoActivity a) {
        AppDriver.click(a.findViewById(R.id.photo));
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.choice_list);
        // The chooser's first entry must start a document picker, which the assertion below
        // confirms.
        shadowOf(list).performItemClick(0);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        return pick;
    }

    @Test
    public void editsAreSavedAndShowAfterReopening() throws Exception {
        Application app = AppDriver.device();
        ActivityController<HomeActivity> home = AppDriver.myPage("1000103");
        EditInfoActivity a = edit(home);
        JSONObject before = JSON.parseObject(ChatServer.user("1000103"));
        // The editor starts with the nickname, height and address the server holds for this user.
        assertEquals(before.getString("nickName"), text(a, R.id.name));
        assertEquals(before.getIntValue("height") + "cm", text(a, R.id.tall));
        assertEquals(before.getString("address"), text(a, R.id.address));

        AppDriver.click(a.findViewById(R.id.ll_name));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.name_edit)).setText("小明");
        AppDriver.click(d.findViewById(R.id.ok));
        // Wheel values are offsets: 175 - 140 = 35 gives the 175cm checked later. In the same way,
        // 70 - 35 = 35 gives 70kg on the weight wheel.
        choose(a, R.id.ll_tall, 175 - 140);
        choose(a, R.id.ll_emotion, 1);
        choose(a, R.id.ll_weight, 70 - 35);
        // Labels 0 and 2 are expected on the server as one comma-joined string with a trailing
        // comma.
        choose(a, R.id.ll_label, 0, 2);
        choose(a, R.id.ll_career, 1);
        choose(a, R.id.ll_hobby, 2);
        // A cache file holding a few bytes is handed back as the picked photo's uri.
        File f = new File(app.getCacheDir(), "me.jpg");
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        // The picker result is delivered as if the document picker had returned it, and the settle
        // leaves time for the upload and the save.
        shadowOf(a).receiveResult(pickPhoto(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        AppDriver.settle(1500);

        String user = ChatServer.user("1000103");
        // The stored user must carry the new nickname, height, emotion state and labels, plus an
        // uploaded photo URL; on failure the whole JSON is printed.
        assertTrue(user, user.contains("\"nickName\":\"小明\"") && user.contains("\"height\":175")
                && user.contains("\"emotionState\":\"恋爱中\"") && user.contains("\"label\":\"阳光,温柔,\"")
                && user.contains("\"photo\":\"http://cdn.example/upload/"));

        AppDriver.click(a.findViewById(R.id.back));
        // Back must finish the editor, and home is resumed and settled so it reloads the saved
        // nickname.
        assertTrue(a.isFinishing());
        home.resume();
        AppDriver.settle(1500);
        assertEquals("小明", text(home.get(), R.id.nickName));
        a = edit(home);
        assertEquals("小明", text(a, R.id.name));
        assertEquals("175cm", text(a, R.id.tall));
        assertEquals("恋爱中", text(a, R.id.emotion));
        assertEquals("70kg", text(a, R.id.weight));
        assertEquals("IT/互联网", text(a, R.id.career));
        assertEquals("音乐", text(a, R.id.hobby));
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    @Test
    public void aProfileWithoutLabelsShowsWeightCareerAndHobby() {
        AppDriver.device();
        EditInfoActivity a = edit(AppDriver.myPage("1000104"));
        // A profile without labels still shows its stored weight, career and hobby.
        assertEquals("59kg", text(a, R.id.weight));
        assertEquals("大唐经理", text(a, R.id.career));
        assertEquals("健身", text(a, R.id.hobby));
    }

    @Test
    public void aPhotoThatCannotBeReadShowsTheCodesTips() {
        AppDriver.device();
        EditInfoActivity a = edit(AppDriver.myPage("1000103"));
        // A result with no data gives the damaged-image toast, while a content uri whose media
        // does not exist gives the unsupported toast.
        shadowOf(a).receiveResult(pickPhoto(a), Activity.RESULT_OK, null);
        assertEquals("图片损坏，请重新选择", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(pickPhoto(a), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/404")));
        assertEquals("该图片暂不支持", ShadowToast.getTextOfLatestToast());
    }
}
