/*
 * Shows up to three preview videos in a row and, when one is tapped, either prompts the user to
 * buy coins or starts an outgoing video call to that preview's user. newInstance packs the three
 * VideoSelectBean objects as JSON into the arguments, onCreate parses them back, and onCreateView
 * binds the views and starts playback. A tap goes through onClick, which checks the stored coin
 * balance, resolves the user through AppConfig.getGirl and hands off to startVideoChat.
 * onDestroyView releases the three players.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.model.entity.VideoSelectBean;
import com.drarerix.chat.ui.activity.CoinActivity;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.ui.dialog.CenterDialog;
import com.drarerix.chat.utils.RoundCornerHelper;
import com.drarerix.chat.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoContainerFragment extends Fragment {

    @BindView(R.id.video1) IjkVideoView mVideoView1;
    @BindView(R.id.video2) IjkVideoView mVideoView2;
    @BindView(R.id.video3) IjkVideoView mVideoView3;

    @BindView(R.id.ll_video_container) LinearLayout mLinearLayout;
    private VideoSelectBean selectBean1, selectBean2, selectBean3;

    private Activity activity;
    /**
     * Created lazily on the first low-balance tap and reused for later ones.
     */
    private CenterDialog chargeDialog = null;
    /**
     * Each bean is stored as a JSON string in the arguments Bundle; onCreate parses them back, and
     * initVideoViews skips any slot whose bean comes back null.
     */
    public static VideoContainerFragment newInstance(VideoSelectBean bean1,VideoSelectBean bean2,VideoSelectBean bean3) {
        VideoContainerFragment fragment = new VideoContainerFragment();
        Bundle args = new Bundle();
        args.putString("bean1", JSON.toJSONString(bean1));
        args.putString("bean2", JSON.toJSONString(bean2));
        args.putString("bean3", JSON.toJSONString(bean3));
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Refuses the call with a toast when the user is unknown, offline or busy; otherwise announces
     * the call on the EventBus and opens VideoChatViewActivity as the caller.
     */
    private void startVideoChat(GirlBean girlBean) {
        if (girlBean == null){
            Toast.makeText(getContext(), "当前用户已离线，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        }
        String status = "";

        // Only ids below 3000 get a status from AppConfig; any other id keeps an empty status,
        // which matches none of the checks below, so the call always proceeds for them.
        if (girlBean.getUserid() < 3000L) {
            status = AppConfig.getUserStatus(girlBean.getUserid());
        } else {
            status = "";
        }

        // The first two strings are offline states and the third is busy; each shows its toast and
        // returns before any event is posted.
        if (status.equals("离线") || status.equals("下线")) {
            Toast.makeText(getContext(), "当前用户已离线，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        } else if (status.equals("忙碌")) {
            Toast.makeText(getContext(), "当前用户忙碌，请稍后再拨", Toast.LENGTH_SHORT).show();
            return;
        }

        String userid = SpUtils.getString(getContext(), "userid", "");
        String userName = SpUtils.getString(getContext(), "userName", "");
        String userPhoto = SpUtils.getString(getContext(), "photoUrl", "");
        String friendId = "" + girlBean.getUserid();
        //创建事件
        EventBean event = new EventBean();
        // The event carries the caller's id, name and photo read from SpUtils, with the callee's
        // id as friendid.
        event.setSenderid(userid);
        event.setSenderName(userName);
        event.setSenderPhoto(userPhoto);
        event.setType("视频");
        event.setContent("");
        event.setFriendid(friendId);
        EventBus.getDefault().post(event);

        // channelName is the caller's own userid, and callPeerId is recorded in AppConfig before
        // the activity starts.
        Intent intent = new Intent(getContext(), VideoChatViewActivity.class);
        intent.putExtra("channelName", userid);
        intent.putExtra("isSelfCall", true);
        intent.putExtra("name", girlBean.getName());
        intent.putExtra("photo", userPhoto);
        intent.putExtra("friendid", friendId);
        intent.putExtra("peerPhoto", girlBean.getPhotoUrl());
        AppConfig.callPeerId = friendId;
        startActivity(intent);
    }

    /**
     * Sizes the row for three 9:16 tiles: a 1080 px wide screen at density 3 subtracts 48 px (16
     * dp), giving 344 px per tile and a height of 344*16/9 = 611 px, which becomes the container
     * height at full screen width. Needs getActivity() non-null.
     */
    private void initVideoViews() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();
        int itemVideoWidth = (screenWidth - (int)(16 * getActivity().getResources().getDisplayMetrics().density)) / 3;
        int itemVideoHeight = itemVideoWidth * 16 / 9;

        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, itemVideoHeight));
        // A slot with a null bean gets no URI and never plays.
        if (selectBean1 != null) {
            mVideoView1.setVideoURI(Uri.parse(selectBean1.getVideoUrl()));
            mVideoView1.play(true);
        }
        if (selectBean2 != null) {
            mVideoView2.setVideoURI(Uri.parse(selectBean2.getVideoUrl()));
            mVideoView2.play(true);
        }
        if (selectBean3 != null) {
            mVideoView3.setVideoURI(Uri.parse(selectBean3.getVideoUrl()));
            mVideoView3.play(true);
        }
    }

    /**
     * Returns without showing anything when the stored balance is above 500. The dialog is
     * inflated once and kept in chargeDialog, so later calls only show it again; OK opens
     * CoinActivity and both buttons dismiss it. The balance is read through the activity captured
     * in onAttach.
     */
    private void showChargeTipDialog() {
        int coin = SpUtils.getInt(activity.getApplicationContext(), "coin", 0);
        if (coin > 500) {
            return;
        }
        if (chargeDialog == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
            chargeDialog = new CenterDialog(getContext(), view, R.style.DialogTheme);
            chargeDialog.setCanceledOnTouchOutside(false);
            view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CoinActivity.class);
                    getActivity().startActivity(intent);
                    chargeDialog.dismiss();
                }
            });
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chargeDialog.dismiss();
                }
            });
        }
        chargeDialog.show();
    }

    /**
     * All three tiles share this handler: a balance below 500 shows the charge dialog and stops,
     * otherwise the tile's bean userid is looked up through AppConfig.getGirl, and a null result
     * is reported as offline by startVideoChat. Example: coin 499 shows the dialog, coin 500
     * places the call.
     */
    @OnClick({R.id.fl_video_1, R.id.fl_video_2, R.id.fl_video_3})
    public void onClick(View view) {

        GirlBean checkGirl;
        int coin = SpUtils.getInt(getContext(), "coin", 0);

        switch (view.getId()) {
            case R.id.fl_video_1: {
                if (coin < 500) {
                    showChargeTipDialog();
                    return;
                }
                checkGirl = AppConfig.getGirl(selectBean1.getUserid());
                break;
            }
            case R.id.fl_video_2: {
                if (coin < 500) {
                    showChargeTipDialog();
                    return;
                }
                checkGirl = AppConfig.getGirl(selectBean2.getUserid());
                break;
            }
            case R.id.fl_video_3: {
                if (coin < 500) {
                    showChargeTipDialog();
                    return;
                }
                checkGirl = AppConfig.getGirl(selectBean3.getUserid());
                break;
            }
            default:
                return;
        }

        startVideoChat(checkGirl);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parses back the JSON strings written by newInstance, so the fragment must be created
        // through newInstance for getArguments() to hold them.
        selectBean1 = JSON.parseObject(getArguments().getString("bean1"), VideoSelectBean.class);
        selectBean2 = JSON.parseObject(getArguments().getString("bean2"), VideoSelectBean.class);
        selectBean3 = JSON.parseObject(getArguments().getString("bean3"), VideoSelectBean.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_container, container, false);
        // Binding must come before initVideoViews, which reads mLinearLayout and the three video
        // views.
        ButterKnife.bind(this, view);
        initVideoViews();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept for showChargeTipDialog, which reads the coin balance through it.
        activity = getActivity();
        new RoundCornerHelper(getContext(), RoundCornerHelper.dp2px(getContext(), 5.0F));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.d("VideoContainerFragment", "ondestroy view");
        // Each player is released and its field nulled, so a repeated teardown skips it.
        if (mVideoView1 != null) {
            mVideoView1.release(true);
            mVideoView1 = null;
        }
        if (mVideoView2 != null) {
            mVideoView2.release(true);
            mVideoView2 = null;
        }

        if (mVideoView3 != null) {
            mVideoView3.release(true);
            mVideoView3 = null;
        }

    }
}
