/*
 * Checks the album flow for user 1000104. A photo is picked from a one-photo fake image store, it
 * uploads and shows, it is still listed under a server URL after the album is reopened, and
 * deleting it from the preview removes it both on screen and on the server. Helpers open the album
 * from Home's my page, read the paths in the album's adapter, and return to Home. They also hand a
 * finished screen's result code and intent back to the screen that asked for it, since the results
 * have to be passed over by hand in this test. The preview check also confirms that its top bar
 * sits just below the status bar.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.imagepicker.ImagePreviewDelActivity;
import com.drarerix.chat.ui.adapter.ImagePickerAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** J54: my album: a photo picked from the device uploads and shows, and deleting it removes it from the server. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /** The device's image store, holding one photo. */
    public static class Media extends ContentProvider {
        /**
         * Static because the provider is created by Robolectric; the test sets it before the
         * picker queries the store.
         */
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            // The cursor uses whatever columns the caller asks for, and addRow needs exactly one
            // value per column, so this row fits only an eight-column projection whose values are
            // listed in this order.
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{1, photo.getName(), photo.getPath(), photo.length(), 8, 8, "image/jpeg", 1});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String sel, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String sel, String[] args) {
            return 0;
        }
    }

    /**
     * Pausing Home here lets the later home.resume() in backToMyPage run Home's resume path when
     * the album is left.
     */
    private static AlbumActivity album(ActivityController<HomeActivity> home) {
        AppDriver.click(home.get().findViewById(R.id.ll_album));
        home.pause();
        // The album is taken from the activity Home has just started.
        AlbumActivity a = (AlbumActivity) AppDriver.next(home.get());
        AppDriver.settle(1000);
        return a;
    }

    private static List<String> shown(AlbumActivity a) {
        List<String> paths = new ArrayList<>();
        // The paths are read from the adapter rather than the views, so every item counts, not
        // only the rows on screen; a path is a local file before upload and a URL after.
        for (ImageItem i : ((ImagePickerAdapter) ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter()).getItems()) {
            paths.add(i.path);
        }
        return paths;
    }

    /**
     * Only checks that the album finishes and resumes Home; the album activity is not destroyed.
     */
    private static void backToMyPage(ActivityController<HomeActivity> home, Activity a) {
        AppDriver.click(a.findViewById(R.id.back));
        assertTrue(a.isFinishing());
        home.resume();
    }

    /** Hands the result of the finished screen b back to a, which asked for it with req. */
    private static void back(Activity a, ShadowActivity.IntentForResult req, Activity b) {
        // The result is read from the shadow of b, so b must already have called finish for its
        // result to be final.
        assertTrue(b.isFinishing());
        shadowOf(a).receiveResult(req.intent, shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());
        AppDriver.settle(1000);
    }

    /**
     * Depth-first search that returns the first GridView found under v, or null when there is
     * none.
     */
    private static GridView grid(View v) {
        if (v instanceof GridView) {
            return (GridView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            GridView g = grid(((ViewGroup) v).getChildAt(i));
            if (g != null) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void pickedPhotoUploadsShowsAndDeletes() throws Exception {
        AppDriver.device();
        // A small file in the cache directory becomes the single photo the image store reports.
        Media.photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.jpg");
        try (FileOutputStream o = new FileOutputStream(Media.photo)) {
            o.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 7, 7});
        }
        Robolectric.setupContentProvider(Media.class, "media");
        ActivityController<HomeActivity> home = AppDriver.myPage("1000104");
        AlbumActivity a = album(home);
        List<String> before = shown(a);

        AppDriver.click(a.findViewById(R.id.photo_add));
        // The second choice in the dialog opens the gallery picker for a result.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.choice_list)).performItemClick(1);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        ImageGridActivity picker = (ImageGridActivity) AppDriver.next(a);
        GridView g = grid(picker.getWindow().getDecorView());
        // Position 1 in the grid is taken to be the store's one photo, so choosing it ends the
        // picker with a result.
        g.performItemClick(g.getChildAt(1), 1, 1);
        back(a, req, picker);
        // The new photo is appended after the existing ones, so it is expected at index
        // before.size() and still holds its local path.
        assertEquals(Media.photo.getPath(), shown(a).get(before.size()));

        backToMyPage(home, a);
        a = album(home);
        List<String> added = shown(a);
        // Removing the earlier entries leaves only what was added, which must be exactly one
        // entry.
        added.removeAll(before);
        assertEquals(1, added.size());
        String url = added.get(0);
        // Once the album is reopened, the entry shows the server's upload URL instead of the local
        // path, which shows that the upload completed.
        assertTrue(url, url.startsWith("http://cdn.example/upload/"));

        // The status bar is switched on before the preview opens, because the next check compares
        // the top bar's position with the status-bar inset.
        AppDriver.statusBar(true);
        ((RecyclerView) a.findViewById(R.id.recyclerView)).getChildAt(shown(a).indexOf(url)).performClick();
        req = shadowOf(a).getNextStartedActivityForResult();
        ImagePreviewDelActivity preview = (ImagePreviewDelActivity) AppDriver.next(a);
        // its window is translucent under the status bar: its top bar starts below it
        int[] bar = new int[2];
        ((View) preview.findViewById(R.id.btn_back).getParent()).getLocationInWindow(bar);
        // The top bar's y position in the window must equal the top system-window inset; for
        // example, with a 24 px inset the bar starts at y = 24.
        assertEquals(preview.getWindow().getDecorView().getRootWindowInsets().getSystemWindowInsetTop(), bar[1]);
        AppDriver.click(preview.findViewById(R.id.btn_del));
        back(a, req, preview);
        // The deletion shows up in the album as soon as the preview's result is handed back.
        assertFalse(shown(a).contains(url));
        backToMyPage(home, a);
        // Reopening the album loads its list again, so this confirms that the server dropped the
        // photo too.
        assertFalse(shown(album(home)).contains(url));
    }
}
