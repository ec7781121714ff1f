/*
 * Hosts a RecyclerView that pages one video at a time and fills it from a network request.
 * loadVideos posts an empty form and parses the reply on OkHttp's background thread. It then hops
 * to the UI thread through the bound Activity to install a fresh VideoAdapter or to show a tip.
 * bindActivity must therefore be called before loadVideos. The action listener is passed to the
 * adapter as it stands when the reply arrives.
 */
package com.drarerix.chat.ijkplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.ijkplayer.media.VideoAdapter;
import com.drarerix.chat.model.entity.Video;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 全屏竖直视频列表，一页一个视频（视频墙与主播视频详情共用）
 */
public class VideoListLayout extends FrameLayout {
    public interface OnActionListener {
        /**
         * Every callback has an empty default, so callers override only the ones they need.
         */
        default void onExit() {
        }

        default void onShowTip(String errorMessage) {
        }

        default void onDismiss() {
        }

        default void onBack() {
        }
    }

    private final RecyclerView recyclerView;
    private Activity activity;
    private OnActionListener listener;

    public VideoListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // PagerSnapHelper settles each fling on a single item, giving one video per screen.
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    public void setOnActionListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void loadVideos() {
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/all/video/list")
                .post(new FormBody.Builder().build())
                .build();
        // Creates a new client for each call. The request runs asynchronously, and this method
        // returns at once.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showTip("网络异常，请稍后再试");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject json = JSON.parseObject(response.body().string());
                // Only code 0 counts as success. A reply that does not parse to an object also
                // shows the failure tip.
                if (json == null || json.getInteger("code") != 0) {
                    showTip("视频加载失败");
                    return;
                }
                final List<Video> videos = JSON.parseArray(json.getString("data"), Video.class);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each successful load replaces the whole adapter rather than appending to
                        // the old list.
                        recyclerView.setAdapter(new VideoAdapter(activity, videos, listener));
                    }
                });
            }
        });
    }

    private void showTip(final String tip) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without a listener, the tip is dropped silently.
                if (listener != null) {
                    listener.onShowTip(tip);
                }
            }
        });
    }
}
