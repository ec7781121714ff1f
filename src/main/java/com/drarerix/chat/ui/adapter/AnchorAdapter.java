/*
 * Holds no adapter logic of its own. It only defines the holder used for an anchor profile row and
 * the callback that receives that row's clicks. The holder's many view fields are filled by
 * ButterKnife.bind in its constructor, and its onClick forwards each click unchanged to the
 * listener given at construction.
 */
package com.drarerix.chat.ui.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;

/**
 * 主播主页作为列表项时的 ViewHolder；主页上的点击交给 AnchorClickListener（主页 Activity）。
 * 字段由 AnchorViewHolderUnbinder 绑定。
 */
public class AnchorAdapter {

    public interface AnchorClickListener {
        void onClick(View view);
    }

    public static class AnchorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout scrollContainer, videoContainer, ll_video_container, ll_anchor_detail, ll_label, appointLinear, llWantPlace;
        LabelsView labelsView, goodAtLabelsView, stateLabelsView;
        FrameLayout videoEnter, flDynamic, fl_dynamic_photo, flVideo, flChat, placeFl;
        View viewVideo, dynamicGap, viewChat, viewBottom, viewLable, peopleView;
        TextView name, height, constellation, age, personalSign, dynamicContent, noVideoTip, ll_fans, distance,
                tvPersonalName, tvGrilHeight, tvGrilWeight, tvMin, tvMin_d, tvGrilHobby, tvGrilJob, tvNoMarry, tvAttention,
                appointContent, appointDate, appointAddress, appointKm, appointNumber, tvWantPlaceName, tvWantPlaceAddress, tvWantNumber;
        ImageView photo, mAttention, dynamicPhoto, play, noVideo, identity_on, phone_on, video_on, voice_on, replay,
                imShowMenu, ivChatRight, ivWantPlace;
        IjkVideoView videoView;

        /**
         * Set once in the constructor and never replaced. It must be non-null, because onClick
         * calls it without a check, so a null listener makes any click throw NullPointerException.
         */
        private AnchorClickListener listener;

        public AnchorViewHolder(View itemView, AnchorClickListener listener) {
            super(itemView);
            this.listener = listener;
            ButterKnife.bind(this, itemView);
        }

        /**
         * The clicked view is passed through unchanged, so the listener tells the buttons apart by
         * id.
         */
        void onClick(View view) {
            listener.onClick(view);
        }
    }
}
