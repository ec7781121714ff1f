/*
 * Full-screen activity that hosts a VideoListLayout. onCreate removes the title bar, optionally
 * marks the window secure, inflates the layout, binds the view and starts loading videos. The
 * layout's back action finishes the activity, while a back key released in landscape switches to
 * portrait instead of leaving.
 */
package com.drarerix.chat.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.VideoListLayout;
import com.drarerix.chat.utils.AppUtils;

public class VideoListActivity extends AppCompatActivity {

    @BindView(R.id.video_list_layout)
    VideoListLayout videoListLayout;

    private void initVideoList(){
        videoListLayout.bindActivity(this);
        videoListLayout.setOnActionListener(new VideoListLayout.OnActionListener() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void onBack() {
                finish();
            }
        });
        videoListLayout.loadVideos();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before any content is added, since window features cannot be requested
        // afterwards.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // When AppUtils.secureWindow is set, FLAG_SECURE keeps this window out of screenshots and
        // non-secure displays.
        if (AppUtils.secureWindow){
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_video_list);

        ButterKnife.bind(this);

        initVideoList();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true consumes the key-up, so the first back press in landscape only rotates to
        // portrait.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
