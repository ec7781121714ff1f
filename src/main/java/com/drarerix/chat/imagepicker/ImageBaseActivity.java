/*
 * Base activity for the image picker screens. On KitKat and later it makes the status bar
 * translucent, then paints a tint view under it with the delete_album_top color.
 */
package com.drarerix.chat.imagepicker;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.drarerix.chat.R;
import com.lzy.imagepicker.view.SystemBarTintManager;

public class ImageBaseActivity extends AppCompatActivity {
    protected SystemBarTintManager tintManager;

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets only the translucent status bit and leaves the other window flags as they
            // were.
            winParams.flags |= bits;
        } else {
            // AND with the inverted bit clears just that flag.
            winParams.flags &= ~bits;
        }
        // Editing the returned params alone does nothing until they are written back to the
        // window.
        win.setAttributes(winParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // KITKAT is the first level that has FLAG_TRANSLUCENT_STATUS.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        // Created after the translucent flag is set, and the tint is enabled on every API level.
        tintManager = new SystemBarTintManager(this);

        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.delete_album_top);
    }
}
