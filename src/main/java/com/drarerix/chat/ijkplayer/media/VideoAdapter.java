/*
 * Feeds the paging video list. Each bound page shows only a cover image, and a player is created
 * inside the holder only when onClick runs. The adapter keeps the caller's list itself, so its
 * count follows that list. The listener is shared by all holders and receives the back button.
 */
package com.drarerix.chat.ijkplayer.media;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;
import com.drarerix.chat.ijkplayer.VideoListLayout;
import com.drarerix.chat.model.entity.Video;

import java.util.List;

import butterknife.ButterKnife;

/**
 * 视频列表适配器：每页一个视频，显示封面，点击后播放
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {
    private final Activity activity;
    private final List<Video> videos;
    private final VideoListLayout.OnActionListener listener;

    public VideoAdapter(Activity activity, List<Video> videos, VideoListLayout.OnActionListener listener) {
        this.activity = activity;
        this.videos = videos;
        this.listener = listener;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.video = videos.get(position);
        // Holders are recycled, so a player left over from an earlier page is removed and the
        // cover is shown again before this page's thumbnail loads.
        holder.videoLayout.removeAllViews();
        holder.videoCoverBg.setVisibility(View.VISIBLE);
        Glide.with(activity).load(holder.video.getThumbnailUrl()).into(holder.videoCoverBg);
    }

    @Override
    public int getItemCount() {
        // A null list shows no pages instead of failing.
        return videos == null ? 0 : videos.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scrollContainer;
        LinearLayout videoContainer;
        FrameLayout videoLayout;
        RelativeLayout showView;
        ImageView back;
        ImageView videoCoverBg;
        LabelsView labelsView;
        LabelsView goodAtLabelsView;
        FrameLayout videoEnter;
        Video video;

        VideoViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills the view fields here, so back can be used only after this line.
            ButterKnife.bind(this, itemView);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The order is fixed: onExit runs before onBack, and neither runs without
                        // a listener.
                        listener.onExit();
                        listener.onBack();
                    }
                }
            });
        }

        void onClick() {
            // A fresh player is created each time. Removing the old views first leaves at most one
            // player per page.
            IjkVideoView player = new IjkVideoView(activity, null);
            videoLayout.removeAllViews();
            videoLayout.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            videoCoverBg.setVisibility(View.GONE);
            player.setVideoURI(Uri.parse(video.getVideoUrl()));
            // Passing true makes the clip loop.
            player.play(true);
        }
    }
}
