/*
 * Publishes moments from the feed's pen and from a directly opened form, checking each step. The
 * steps are the empty-text refusal, adding a gallery picture, and a preview with no say-hi. They
 * go on to the first-publish reward, the new row in my moments and at the top of the feed, and
 * every app call using https and wss. Further tests cover a publish tapped while the picture
 * upload is delayed, and a camera photo delivered to a recreated screen. feed hosts a new
 * NavDynamicFragment and waits for its load, and picture writes a small PNG into the cache
 * directory.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.fragment.NavDynamicFragment;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import backend.ChatServer;

/** J30: a moment with a picture, published from the feed's pen, lands in my moments and on top of the feed. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseDynamicActivityTest {
    private static NavDynamicFragment feed() {
        // A new fragment is built on every call, so the second call in the first test reloads the
        // feed and can see the moment just published.
        NavDynamicFragment feed = AppDriver.host(NavDynamicFragment.newInstance());
        AppDriver.settle(1500);
        return feed;
    }

    @Test
    public void momentWithAPictureShowsInMyMomentsAndTheFeed() throws Exception {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000107");
        SpUtils.put(app, "userName", "阿明");
        SpUtils.put(app, "coin.show", "on");
        // The balance before publishing, kept to check the 30-coin reward at the end.
        int coins = JSON.parseObject(ChatServer.user("1000107")).getIntValue("coin");
        NavDynamicFragment feed = feed();
        AppDriver.click(feed.getView().findViewById(R.id.ivEdit));
        Activity a = AppDriver.next(feed.getActivity());
        assertTrue(a instanceof ReleaseDynamicActivity);
        AppDriver.settle(500);

        AppDriver.click(a.findViewById(R.id.tvPublishDynamic));
        // With no text yet, the tap only raises a toast.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());

        AppDriver.click(a.findViewById(R.id.ivAddImg));
        Dialog picker = ShadowDialog.getLatestDialog();
        AppDriver.click(picker.findViewById(R.id.gallery));
        // The picture file is written after the gallery has been asked for and before its result
        // is delivered.
        File pic = picture(app, "cat.png");
        Intent gallery = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        AppDriver.settle(1000);
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.showImgRecycler)).getAdapter().getItemCount());
        // Once one picture is in the list, the add button is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ivAddImg).getVisibility());

        RecyclerView thumbs = a.findViewById(R.id.showImgRecycler);
        AppDriver.click(thumbs.getChildAt(0).findViewById(R.id.ivshowImg));
        Activity preview = AppDriver.next(a);
        assertTrue(preview instanceof ImagePreviewActivity);
        AppDriver.settle(500);
        // The preview shows the local picture decoded as a bitmap, and for my own picture it has
        // no texts at all, so there is no say-hi tip.
        assertTrue(((ImageView) preview.findViewById(R.id.viewpage)).getDrawable() instanceof BitmapDrawable);
        assertEquals("no 打招呼 on my own photo", "", AppDriver.texts(preview));
        // A tap on the picture closes the preview.
        AppDriver.click(preview.findViewById(R.id.viewpage));
        assertTrue(preview.isFinishing());

        ((EditText) a.findViewById(R.id.edtTextInfo)).setText("第一次发动态，配一张猫");
        AppDriver.click(a.findViewById(R.id.tvPublishDynamic));
        AppDriver.settle(1500);
        Activity mine = AppDriver.next(a);
        assertTrue(mine instanceof DynamicListActivity);
        AppDriver.settle(1500);
        // The first moment brings up the first-publish dialog with a 30-coin reward.
        assertEquals("首次发布动态 | 金币 +30 | 知道了 |", AppDriver.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        View row = AppDriver.row((RecyclerView) mine.findViewById(R.id.dynamicRecycler), "第一次发动态，配一张猫");
        assertTrue(AppDriver.texts(row), AppDriver.texts(row).contains("阿明 | 第一次发动态，配一张猫 | 刚刚"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_iv).getVisibility());
        assertEquals(coins + 30, JSON.parseObject(ChatServer.user("1000107")).getIntValue("coin"));
        // The picked file's path is stored under dynamicPhotoList in shared preferences.
        assertEquals(pic.getPath(), SpUtils.getString(app, "dynamicPhotoList", ""));

        RecyclerView moments = feed().getView().findViewById(R.id.rv_msg);
        // findViewByPosition(0) checks the top row of the reloaded feed, not just any row.
        View top = moments.getLayoutManager().findViewByPosition(0);
        assertNotNull(top);
        assertTrue(AppDriver.texts(top), AppDriver.texts(top).contains("第一次发动态，配一张猫"));
        assertTrue(AppDriver.texts(top), AppDriver.texts(top).contains("刚刚"));
        // cleartext() must be the empty list, in its string form.
        assertEquals("the app's calls went over https and wss", "[]", ChatServer.cleartext());
    }

    /** A small picture in the device's storage. */
    private static File picture(Application app, String name) throws Exception {
        File pic = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // 40 by 30 pixels, saved as PNG at quality 100.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return pic;
    }

    @Test
    public void publishTappedRightAfterPickingStillPostsThePicture() throws Exception {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000107");
        SpUtils.put(app, "userName", "阿明");
        Activity a = AppDriver.open(ReleaseDynamicActivity.class, new Intent(app, ReleaseDynamicActivity.class));
        AppDriver.settle(500);
        ((EditText) a.findViewById(R.id.edtTextInfo)).setText("刚拍的晚霞");
        AppDriver.click(a.findViewById(R.id.ivAddImg));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.gallery));
        Intent gallery = Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        // Empties the queue of started activities so the checks below see only what publish
        // starts; the call in the condition removes one each time, which is why the body is empty.
        while (Shadows.shadowOf(a).getNextStartedActivity() != null) {
            // the gallery, answered below
        }
        ChatServer.answerAfter(1000); // a slow network: the picture is still on its way when publish is tapped
        Shadows.shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(app, "dusk.png"))));
        AppDriver.click(a.findViewById(R.id.tvPublishDynamic));
        // Publishing during the upload starts nothing and shows the wait toast.
        assertNull(Shadows.shadowOf(a).peekNextStartedActivity());
        assertEquals("图片上传中，请稍候", ShadowToast.getTextOfLatestToast());
        ChatServer.answerAfter(0);
        AppDriver.live(1500); // the picture lands
        // After the upload lands, the second tap publishes, and await holds until a screen has
        // been started.
        AppDriver.click(a.findViewById(R.id.tvPublishDynamic));
        AppDriver.await(() -> Shadows.shadowOf(a).peekNextStartedActivity() != null);
        Activity mine = AppDriver.next(a);
        assertTrue(mine instanceof DynamicListActivity);
        AppDriver.settle(1500);
        View row = AppDriver.row((RecyclerView) mine.findViewById(R.id.dynamicRecycler), "刚拍的晚霞");
        // The posted row still has its picture, so the publish used the upload that was pending at
        // the first tap.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_iv).getVisibility());
    }

    @Test
    public void photoTakenWhileTheScreenWasRecreatedIsAdded() throws Exception {
        Application app = AppDriver.device();
        SpUtils.put(app, "userid", "1000107");
        ActivityController<ReleaseDynamicActivity> c =
                Robolectric.buildActivity(ReleaseDynamicActivity.class, new Intent(app, ReleaseDynamicActivity.class)).setup().visible();
        AppDriver.click(c.get().findViewById(R.id.ivAddImg));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.camera));
        Intent camera = Shadows.shadowOf(c.get()).getNextStartedActivityForResult().intent;
        // The screen is recreated while the camera is open, so the result reaches a new instance
        // that must still know the output URI it asked for.
        c.recreate();
        // the camera app writes its photo where it was asked to
        try (OutputStream out = app.getContentResolver().openOutputStream((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            // The photo is written through the content resolver to the URI the camera intent
            // carried in EXTRA_OUTPUT.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result comes with a null intent, so the screen can only find the photo through the
        // output URI.
        Shadows.shadowOf(c.get()).receiveResult(camera, Activity.RESULT_OK, null);
        AppDriver.settle(1000);
        // The new instance adds the photo and hides the add button.
        assertEquals(1, ((RecyclerView) c.get().findViewById(R.id.showImgRecycler)).getAdapter().getItemCount());
        assertEquals(View.GONE, c.get().findViewById(R.id.ivAddImg).getVisibility());
    }
}
