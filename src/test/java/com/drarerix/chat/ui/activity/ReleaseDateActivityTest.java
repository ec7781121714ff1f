/*
 * Publishes a date from the home screen's edit button, filling every input the form needs, then
 * checks where it lands. The new date opens as the author's own, and a first-publish reward dialog
 * appears. The backend stores the text, the place and an uploaded copy of the cropped photo, and
 * the coin balance rises by 30. A second test checks the day and time pickers, the publish
 * button's background changing with the text, and the toast when camera permission is denied. text
 * reads a TextView, choose opens a picker at a position, and result replays a started screen's
 * result into the screen that asked for it.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import backend.ChatServer;

/** J21: publish a date (valid for seven days) with a place from the map and a cropped photo; its day and time choices. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDateActivityTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void choose(Activity a, int id, int position) {
        AppDriver.click(a.findViewById(id));
        AppDriver.pick(position);
    }

    /** Hands the screen the result of the one it started for a result. */
    private static void result(Activity a, Activity from) {
        // Takes the next intent a started for a result, so result must be called once per such
        // screen, in the order they were started, and only after from has set its result.
        ShadowActivity s = Shadows.shadowOf(a);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, Shadows.shadowOf(from).getResultIntent());
    }

    @Test
    public void publishedDateOpensAsMineAndIsStored() throws Exception {
        HomeActivity home = AppDriver.startHome("1000104");
        // The balance is read from the backend before publishing, so the reward can be checked as
        // coins + 30.
        int coins = JSON.parseObject(ChatServer.user("1000104")).getIntValue("coin");
        AppDriver.click(home.findViewById(R.id.ivEditMarry));
        Activity a = AppDriver.next(home);
        AppDriver.click(a.findViewById(R.id.tvPublish));
        // Publishing an empty form is refused with a toast.
        assertEquals("请填写完相应信息", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edtInfo)).setText("周末一起去吃火锅");
        choose(a, R.id.llType, 1);
        // Type position 1 is 吃饭.
        assertEquals("吃饭", text(a, R.id.tvType));
        AppDriver.click(a.findViewById(R.id.ivLocation));
        Activity map = AppDriver.next(a);
        assertTrue(map instanceof MapSearchActivity);
        AppDriver.settle(1500);
        // Picks the search row for the restaurant and confirms it; its name is what the address
        // field then shows.
        AppDriver.click(AppDriver.row((RecyclerView) map.findViewById(R.id.searchRecycler), "老北京铜锅涮肉").findViewById(R.id.llSearchMap));
        AppDriver.click(map.findViewById(R.id.tvSure));
        result(a, map);
        assertEquals("老北京铜锅涮肉", text(a, R.id.tvAddress));
        choose(a, R.id.tvDate, 7); // 七天内有效: no time to choose
        choose(a, R.id.tvAA, 0);
        // This is the date label as the published date shows it, with two trailing spaces, and it
        // is matched together with the text and address further down.
        String when = "七天内有效  ";

        // A 120 by 80 PNG written to the cache directory is the picture returned from the gallery.
        File pic = new File(a.getCacheDir(), "hotpot.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver.click(a.findViewById(R.id.ivPhotoCamara));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose_img));
        // The gallery result carries the file's URI, and the screen then starts ClipImageActivity
        // to crop it.
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(pic)));
        Activity crop = AppDriver.next(a);
        assertTrue(crop instanceof ClipImageActivity);
        AppDriver.click(crop.findViewById(R.id.bt_ok));
        Uri cropped = Shadows.shadowOf(crop).getResultIntent().getData();
        // The crop screen returns the URI of a non-empty file whose name starts with cropped_.
        assertTrue(cropped.getLastPathSegment().startsWith("cropped_"));
        assertTrue(new File(cropped.getPath()).length() > 0);
        ChatServer.answerAfter(1000); // a slow network: the picture is still on its way when publish is tapped
        // The crop result is delivered while replies are delayed, so the first publish tap below
        // comes while the picture is still uploading.
        result(a, crop);
        assertTrue(((ImageView) a.findViewById(R.id.ivPhotoCamara)).getDrawable() instanceof BitmapDrawable);
        AppDriver.click(a.findViewById(R.id.tvPublish));
        // While the upload is pending, a tap only raises a toast.
        assertEquals("图片上传中，请稍候", ShadowToast.getTextOfLatestToast());
        // Replies return to normal speed, and live(1500) gives the upload time to finish before
        // the second tap.
        ChatServer.answerAfter(0);
        AppDriver.live(1500); // the picture lands

        AppDriver.click(a.findViewById(R.id.tvPublish));
        AppDriver.settle(1500);
        Activity mine = AppDriver.next(a);
        assertTrue(mine instanceof ChatPeopleDetailActivity);
        // On success the form finishes and the author's own date detail opens.
        assertTrue(a.isFinishing());
        AppDriver.await(() -> AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith("首次发布约会"));
        assertEquals("首次发布约会 | 金币 +30 | 知道了 |", AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // The detail shows 晴天, then the text, the seven-day label and the address in sequence.
        assertTrue(AppDriver.texts(mine), AppDriver.texts(mine).contains("晴天 | ") && AppDriver.texts(mine).contains("周末一起去吃火锅 | " + when + " | 老北京铜锅涮肉"));
        AppDriver.click(mine.findViewById(R.id.llAnswer));
        // Answering one's own date is refused.
        assertEquals("无法应约自己哦~", ShadowToast.getTextOfLatestToast());

        // Stored dates are read back by user id; entry 0 of data is the date just published.
        String stored = AppDriver.ask("/api/user/appointment/list/user", "userid", "1000104");
        assertTrue(stored, stored.contains("\"detail\":\"周末一起去吃火锅\""));
        assertTrue(stored, stored.contains("\"address\":\"老北京铜锅涮肉\""));
        // the cropped picture itself is on the server, where any phone can load it
        String bg = JSON.parseObject(stored).getJSONArray("data").getJSONObject(0).getString("photoBg");
        assertTrue(bg, bg.startsWith("http://cdn.example/upload/"));
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(bg).build()).execute()) {
            // The bytes served from the photo URL must match the cropped file exactly.
            assertArrayEquals(Files.readAllBytes(new File(cropped.getPath()).toPath()), r.body().bytes());
        }
        assertEquals(coins + 30, JSON.parseObject(ChatServer.user("1000104")).getIntValue("coin"));
    }

    @Test
    public void dayAndTimeChoicesAndThePublishButton() {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000104");
        Activity a = AppDriver.open(ReleaseDateActivity.class, new Intent());
        View publish = a.findViewById(R.id.tvPublish);
        // The button's look is checked by the drawable resource its background was created from:
        // gray while the text is empty, pink once it has content.
        assertEquals(R.drawable.bg_gray_ten_round, Shadows.shadowOf(publish.getBackground()).getCreatedFromResId());
        ((EditText) a.findViewById(R.id.edtInfo)).setText("看电影");
        assertEquals(R.drawable.bg_pink_ten_round, Shadows.shadowOf(publish.getBackground()).getCreatedFromResId());

        // Day position 0 is today, and position 6 is entry 6 of AppUtils.getDateList(); time
        // position 0 is 随意 and 3 is 下午.
        choose(a, R.id.tvDate, 0);
        assertEquals(AppUtils.getToday(), text(a, R.id.tvDate));
        choose(a, R.id.tvDate, 6);
        assertEquals(AppUtils.getDateList().get(6), text(a, R.id.tvDate));
        choose(a, R.id.tvTime, 0);
        assertEquals("随意", text(a, R.id.tvTime));
        choose(a, R.id.tvTime, 3);
        assertEquals("下午", text(a, R.id.tvTime));
        // Position 7, 七天内有效, hides the time field, and going back to a day shows it again.
        choose(a, R.id.tvDate, 7);
        assertEquals("七天内有效", text(a, R.id.tvDate));
        assertEquals(View.GONE, a.findViewById(R.id.tvTime).getVisibility());
        choose(a, R.id.tvDate, 6);
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvTime).getVisibility());

        // With CAMERA denied, choosing the camera requests that permission. The result is then
        // delivered by hand with request code 5 and a denied grant, which must produce the 没权限
        // toast.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AppDriver.click(a.findViewById(R.id.ivPhotoCamara));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera));
        assertEquals(Manifest.permission.CAMERA, Shadows.shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        a.onRequestPermissionsResult(5, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        AppDriver.settle(100);
        assertEquals("没权限", ShadowToast.getTextOfLatestToast());
    }
}
