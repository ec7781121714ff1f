/*
 * Hosts a VideoListLayout full screen, handles its exit and error-tip callbacks, then starts
 * loading videos. Pressing back while in landscape returns to portrait instead of leaving the
 * screen.
 */
package com.drarerix.chat.ui.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.VideoListLayout;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.utils.AppUtils;

public class GirlDetailActivity extends AppCompatActivity {


    @BindView(R.id.video_list_layout)
    VideoListLayout videoListLayout;
    /**
     * Keeps the activity for the anonymous listener, which builds its TipDialog with it as the
     * context.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_girl_detail);
        ButterKnife.bind(this);
        activity = this;
        initVideoList();
    }

    /**
     * Back is handled on key-up. In landscape the key is consumed and only the orientation
     * changes. In portrait it falls through to normal back handling.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 初始化视频列表
     */
    private void initVideoList() {
        // The layout is bound to the activity before the listener is set and videos are loaded, so
        // loading starts last.
        videoListLayout.bindActivity(this);
        videoListLayout.setOnActionListener(new VideoListLayout.OnActionListener() {
            @Override
            public void onExit() {
                // 退出
                finish();
            }

            @Override
            public void onShowTip(String errorMessage) {
                // 提示弹框
                TipDialog tipDialog = new TipDialog(activity, errorMessage);
                tipDialog.setCancelable(true);
                tipDialog.show();
            }
        });
        // Loading is started only after the listener is in place, so exit and tip callbacks have a
        // receiver.
        videoListLayout.loadVideos();
    }

}
