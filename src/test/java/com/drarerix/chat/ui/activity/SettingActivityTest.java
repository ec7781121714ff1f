/*
 * Drives the settings screen end to end for a logged-in user. It first puts a file in the app's
 * cache so the cache label has something to show, then clears the cache through the confirm
 * dialog, opens and dismisses the version dialog, and finally switches account. All three parts
 * share one activity instance and run in order, so each later step sees the screen as the earlier
 * one left it.
 */
package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** J57 settings (clear the cache, the version) and J9 switch account, back to the login-select page. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Test
    public void clearCacheVersionAndSwitchAccount() throws Exception {
        Application app = AppDriver.device();
        // The id is stored before the screen opens and checked again at the end, which shows that
        // switching account leaves it in place.
        SpUtils.put(app, "userid", "1000104");
        // 4096 bytes is 4KB by itself, so while this file exists the cache label read below must
        // end in KB and cannot start with 0.
        File junk = new File(app.getCacheDir(), "junk.bin");
        try (FileOutputStream o = new FileOutputStream(junk)) {
            o.write(new byte[4096]);
        }
        SettingActivity s = AppDriver.open(SettingActivity.class, new Intent(app, SettingActivity.class));
        TextView cache = s.findViewById(R.id.cache_size);
        assertTrue(cache.getText().toString(), cache.getText().toString().endsWith("KB"));
        assertFalse(cache.getText().toString().startsWith("0"));
        AppDriver.click(s.findViewById(R.id.ll_clear));
        // Clearing happens only after the dialog's ok, which is why the label and the file are
        // checked after this click.
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        assertEquals("0KB", cache.getText().toString());
        assertFalse(junk.exists());

        assertEquals("当前版本1.0", ((TextView) s.findViewById(R.id.current_versionName)).getText().toString());
        AppDriver.click(s.findViewById(R.id.ll_version));
        Dialog version = ShadowDialog.getLatestDialog();
        // texts joins the dialog's visible strings with " | ", so this pins both the message and
        // the order of its two buttons.
        assertEquals("当前已是最新版本 | 取消 | 确定 |", AppDriver.texts(version.getWindow().getDecorView()));
        AppDriver.click(version.findViewById(R.id.ok));
        assertFalse(version.isShowing());

        AppDriver.click(s.findViewById(R.id.switch_user_name));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_sure));
        // Switching account starts login-select and finishes settings, so back cannot return to
        // this screen.
        assertEquals(LoginSelectActivity.class.getName(), Shadows.shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        assertTrue(s.isFinishing());
        assertEquals("1000104", SpUtils.getString(app, "userid", ""));
    }
}
