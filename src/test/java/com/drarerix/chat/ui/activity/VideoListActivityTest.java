package com.drarerix.chat.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.AppDriver;
import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** J59: the two full-screen video walls (no way in): a page per video the server holds; a tap plays; back closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {
    @Test
    public void eachWallPagesTheServersVideosPlaysAndCloses() throws Exception {
        AppDriver.device();
        int videos = JSON.parseObject(new OkHttpClient().newCall(new Request.Builder()
                .url("http://chat.example/chatserver/api/all/video/list").post(new FormBody.Builder().build()).build())
                .execute().body().string()).getJSONArray("data").size();
        assertTrue(videos > 1);
        for (Class<? extends Activity> wall : java.util.Arrays.asList(VideoListActivity.class, GirlDetailActivity.class)) {
            Activity a = AppDriver.open(wall, new Intent());
            AppDriver.settle(1000);
            RecyclerView pages = (RecyclerView) ((ViewGroup) a.findViewById(R.id.video_list_layout)).getChildAt(0);
            assertEquals(videos, pages.getAdapter().getItemCount());
            View page = pages.getChildAt(0);
            AppDriver.click(page.findViewById(R.id.fl_video_enter));
            assertTrue(((ViewGroup) page.findViewById(R.id.layout_video)).getChildAt(0) instanceof IjkVideoView);
            assertEquals(View.GONE, page.findViewById(R.id.image_bg).getVisibility());
            AppDriver.click(page.findViewById(R.id.back));
            assertTrue(a.isFinishing());
        }
    }
}
