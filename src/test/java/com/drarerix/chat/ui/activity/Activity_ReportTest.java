/*
 * Exercises the report screen from start to finish. One test opens it from a girl's profile menu
 * on the home screen and checks the text rules, the four-picture limit with photos picked from a
 * fake gallery, the thanks view, and the report the server keeps. The other two tests build the
 * screen directly with a friendid extra. One checks that leaving right after submitting does not
 * open Home later. The other checks that a camera photo still gets added when its result arrives
 * after the screen was recreated. Toast texts and server records are read after each step.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.ChatServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J58: report a girl from her profile's ⋯ menu: the text checks, up to four pictures from the gallery, the thanks, the report kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class Activity_ReportTest {
    /** Five photos in the device's gallery (MediaStore), as RxPicker lists them. */
    private static void gallery() throws Exception {
        // The rows are fixed here and handed back unchanged for every query, whatever URI,
        // projection, selection or sort order is asked for.
        final MatrixCursor photos = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_ADDED});
        for (int i = 1; i <= 5; i++) {
            // Writes real 8×8 PNG files so that the picker has image files on disk to load, not
            // just rows.
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "p" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // DATE_ADDED drops as i rises (p1 has 999 and p5 has 995), so the insertion order is
            // already newest first even though the query ignores any sort order.
            photos.addRow(new Object[]{i, f.getPath(), f.getName(), 1000 - i});
        }
        // Registered under the "media" authority, so MediaStore queries made by the app land on
        // this provider.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                return photos;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }

    /**
     * Collects the view and all of its descendants depth-first, with each parent ahead of its
     * children.
     */
    private static void views(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }

    /** In the picker: tap the first photos (after the camera cell), then 确定. */
    private static void pick(Activity picker, int count) {
        // Every view in the picker window is gathered first, so the grid and the confirm button
        // can each be found without knowing their ids.
        List<View> all = new ArrayList<>();
        views(picker.getWindow().getDecorView(), all);
        for (View v : all) {
            // Taps positions 1 through count with a null view and the position as the id; for
            // example, count 4 selects positions 1, 2, 3 and 4.
            if (v instanceof GridView) {
                for (int i = 1; i <= count; i++) {
                    ((GridView) v).performItemClick(null, i, i);
                }
            }
        }
        for (View v : all) {
            // Matches the confirm button by its text prefix alone, because the text after "确定("
            // changes with the number of photos chosen.
            if (v instanceof TextView && ((TextView) v).getText().toString().startsWith("确定(")) {
                AppDriver.click(v);
            }
        }
    }

    @Test
    public void checksTheTextTakesFourPicturesThenThanksAndGoesHome() throws Exception {
        // The gallery must be registered before the picker queries the media provider.
        AppDriver.device();
        gallery();
        // Signs in as 1000110; the stored report is later expected to carry this id as its userid.
        Activity home = AppDriver.home("1000110").get();
        Activity profile = AppDriver.profile(home, 2);
        AppDriver.menu(profile, R.id.menu_report);
        Activity report = AppDriver.next(profile);

        // Submitting with no text must be refused with a toast.
        AppDriver.click(report.findViewById(R.id.report_commit));
        assertEquals("请填入内容,感谢配合", ShadowToast.getTextOfLatestToast());
        EditText text = report.findViewById(R.id.report_editv);
        // Fills the box with 200 copies of one character, built from a char array of 200 zeros
        // with each zero replaced, which is enough to trip the too-long check.
        text.setText(new String(new char[200]).replace('\0', '骗'));
        AppDriver.click(report.findViewById(R.id.report_commit));
        assertEquals("您填入的内容过多", ShadowToast.getTextOfLatestToast());

        AppDriver.click(report.findViewById(R.id.report_add_image));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        // The gallery option opens the picker as a new activity; four photos are chosen there and
        // confirmed.
        pick(AppDriver.next(report), 4);
        AppDriver.settle(300);
        assertEquals(4, ((RecyclerView) report.findViewById(R.id.report_rv)).getAdapter().getItemCount());
        // A fifth add is refused once four pictures are on the list.
        AppDriver.click(report.findViewById(R.id.report_add_image));
        assertEquals(report.getString(R.string.add_photo_four), ShadowToast.getTextOfLatestToast());

        text.setText("她发广告骗钱");
        AppDriver.click(report.findViewById(R.id.report_commit));
        // A valid submission swaps the commit button for the thanks view.
        assertEquals(View.VISIBLE, report.findViewById(R.id.report_ll).getVisibility());
        assertEquals(View.GONE, report.findViewById(R.id.report_commit).getVisibility());
        // getNextStartedActivity removes each intent it returns, so this loop empties the queue
        // and leaves only what the screen starts after submitting.
        while (Shadows.shadowOf(report).getNextStartedActivity() != null) {
            // drop what the picker asked for
        }
        // Waits real time rather than only driving the looper, so the screen's delayed move to
        // Home has a chance to fire.
        AppDriver.waitReal(2200);
        assertEquals(HomeActivity.class.getName(), Shadows.shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        assertTrue(AppDriver.texts(report).contains("举报已提交"));
        // Reads the first report the server holds, since this is the only report filed in the
        // test.
        JSONObject stored = JSON.parseArray(ChatServer.reports()).getJSONObject(0);
        assertEquals("她发广告骗钱", stored.getString("content"));
        assertEquals(1000110, stored.getIntValue("userid"));
        // The reported user must be the one whose profile opened the screen, taken from that
        // profile's own intent extra.
        assertEquals(profile.getIntent().getStringExtra("userid"), stored.getString("other"));
        assertEquals(4, stored.getJSONArray("pictures").size());
    }

    /** The report screen as a girl's profile opens it. */
    private static ActivityController<Activity_Report> report() {
        AppDriver.device();
        // Built straight from an intent with friendid 10001, skipping the home screen and the
        // profile.
        return Robolectric.buildActivity(Activity_Report.class,
                new Intent(RuntimeEnvironment.getApplication(), Activity_Report.class).putExtra("friendid", "10001")).setup().visible();
    }

    @Test
    public void leavingRightAfterSubmittingDoesNotOpenHomeLater() {
        ActivityController<Activity_Report> c = report();
        Activity_Report report = c.get();
        ((EditText) report.findViewById(R.id.report_editv)).setText("她发广告骗钱");
        AppDriver.click(report.findViewById(R.id.report_commit));
        // Leaves through the back button right after submitting, before the delayed move to Home
        // can fire.
        AppDriver.click(report.findViewById(R.id.back));
        assertTrue(report.isFinishing());
        AppDriver.destroy(report);
        AppDriver.waitReal(2200);
        // Nothing else was started, so a null here means the destroyed screen did not open Home on
        // its own later.
        assertNull(Shadows.shadowOf(report).getNextStartedActivity());
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsAdded() throws Exception {
        ActivityController<Activity_Report> c = report();
        AppDriver.click(c.get().findViewById(R.id.report_add_image));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
        // The camera request is captured so that its result can be delivered later by hand.
        Intent camera = Shadows.shadowOf(c.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The result reaches a new activity instance, so it has to be handled without the object
        // that started the camera.
        c.recreate();
        // The data intent is null, as camera apps commonly return when the output location was set
        // beforehand, so the added photo cannot come from the result itself.
        Shadows.shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.settle(300);
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.report_rv)).getAdapter().getItemCount());
    }
}
