/*
 * Runs a one-to-one paid video call screen for outgoing calls, incoming calls and a push-started
 * variant, using Agora RTC for media. initCallData reads the call parameters from the Intent and
 * the cached coin balance, then starts a ringtone and a one-second tip loop that gives up
 * unanswered calls after 25 ticks. Call signalling travels as EventBean objects over EventBus: the
 * screen posts "回复…" types and reacts to "拒绝", "接收", "挂断", "取消" and "忙碌" in eventReceiver. Once
 * connected, startTimer's background Timer formats the elapsed time and hands it to timeHandler
 * every second. timeHandler bills 500 coins per started minute, warns when funds run low, and ends
 * the call when the balance is used up or the peer has hung up. Server records and chat messages
 * are sent as fire-and-forget OkHttp form POSTs, and onDestroy releases sound, vibration, timers,
 * the channel and the RTC engine.
 */
package com.drarerix.chat.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.UserBean;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.CenterDialog;
import com.drarerix.chat.ui.dialog.GiftDialog;
import com.drarerix.chat.ui.dialog.chat.ChargeChattingDialog;
import com.drarerix.chat.ui.entity.message.MsgRuleRecord;
import com.drarerix.chat.utils.ActivityUtils;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * eventReceiver only fires while the instance is registered, which onCreate does and onDestroy
 * undoes.
 */
public class VideoChatViewActivity extends AppCompatActivity {
    private static final String TAG = VideoChatViewActivity.class.getSimpleName();
    /**
     * Request code shared by every checkPermission call; onRequestPermissionsResult only acts on
     * results carrying it.
     */
    private static final int PERMISSION_REQ_ID = 22;
    /**
     * The order matters: checkPermission always requests this whole array, and
     * onRequestPermissionsResult reads grantResults[0..2] by position against it.
     */
    private static final String[] REQUESTED_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Created only in startTimer, so it stays null until a call connects; onDestroy null-checks
     * it, and timeHandler can cancel it because its messages only come from this timer.
     */
    private Timer timer;
    /**
     * Shared id sent as "id" by every per-minute insertTmpCallRecord of this call, so the server
     * can group them.
     */
    private String callId;
    /**
     * Replaced on every tap of noMoneyTip; onResume notifies the latest one with onRecharged after
     * a detected top-up.
     */
    ChargeChattingDialog chargeDialog;


    private SoundPool soundPool;//声音池
    @BindView(R.id.acceptController)
    LinearLayout acceptController;
    /**
     * Id of the ringtone loaded in initCallData (R.raw.call when calling out, R.raw.receiver when
     * called); the load-complete listener plays it in a loop.
     */
    private int soundId;
    @BindView(R.id.btn_cancel)
    ImageView btn_cancel;

    /**
     * Null until initRtcAndVideo runs, which needs all three permissions; joinChannel, the mute
     * and camera handlers dereference it directly.
     */
    private RtcEngine rtcEngine;
    @BindView(R.id.call_time_calc)
    TextView callTime;
    @BindView(R.id.control_panel)
    RelativeLayout controlPanel;
    /**
     * Current local-audio mute state, flipped on each onLocalAudioMuteClicked.
     */
    private boolean muted;
    private FrameLayout localVideoContainer;
    private RelativeLayout remoteVideoContainer;
    /**
     * Renderer surfaces made by RtcEngine.CreateRendererView; removeLocalVideo and
     * removeRemoteVideo detach them and reset these to null.
     */
    private SurfaceView localVideoView;
    private SurfaceView remoteVideoView;

    private ImageView muteButton;
    @BindView(R.id.loading)
    AVLoadingIndicatorView loading;

    @BindView(R.id.loadingTips)
    TextView loadingTips;
    @BindView(R.id.gift)
    ImageView mGift;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.photo)
    ImageView mPeerPhoto;
    @BindView(R.id.photo_small)
    ImageView mPhotoSmall;
    @BindView(R.id.noMoneyTip)
    ImageView noMoneyTip;
    /**
     * Copy of elapsedMinutes from the last tick that passed the balance checks; onResume subtracts
     * billedMinutes * 500 from the server balance to see what a top-up leaves.
     */
    private int billedMinutes;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.txt_cancel)
    TextView txt_cancel;
    /**
     * Snapshot of the cached "coin" value taken in initCallData; billing compares against this
     * fixed figure, not the per-minute decremented cache, and only onResume replaces it.
     */
    private int coinBalance; //金币数量
    /**
     * Cached "vip" level; 0 stops a normal incoming call from being accepted and opens VIPActivity
     * instead.
     */
    private int vipLevel;
    @BindView(R.id.videoCover)
    FrameLayout videoCover;
    /**
     * Base for elapsed time from SystemClock.elapsedRealtime(), which is monotonic, so wall-clock
     * changes do not distort the call duration.
     */
    private long startTime;
    /**
     * The next four defaults are replaced in initCallData by Intent extras, which are null when
     * the extra is absent.
     */
    private String channelName = "";
    private String friendId = "";
    private String peerPhoto="";//对方头像
    private String peerName="";//对方姓名
    /**
     * Set from "isFromPush"; selects the separate accept path in onAcceptClicked and the
     * countdownRunnable that several exits must remove.
     */
    private boolean fromPush = false;
    /**
     * Set from "isFromServer"; refuseCall and a short-balance accept skip posting "回复拒绝" and the
     * refusal message when it is true.
     */
    private boolean fromServer = false;
    /**
     * True for calls this user starts (and set on a push accept); decides whose id goes out as
     * sender and anchor in sendCallMessage, insertCallRecord, insertTmpCallRecord and
     * insertGiftRecord.
     */
    boolean isSelfCall = false;
    /**
     * Set by onUserOffline, a "挂断" event or onCallEndClicked; the next timeHandler tick sees it,
     * sends the duration message and ends the call a second later.
     */
    boolean remoteHungUp = false;//是否已挂断
    /**
     * Read from "isBeg"; startCall does nothing unless it is set, and it suppresses the ringtone
     * and vibration setup in initCallData.
     */
    boolean isBeg = false;
    /**
     * Number of tipRunnable runs so far; drives the tip rotation, the cancel button reveal and the
     * unanswered timeout.
     */
    private int tipIndex;
    /**
     * Created during field initialisation with the no-argument constructor, so it posts to the
     * looper of the thread building the activity, the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Ring-phase loop posted once from initCallData and re-posted every second until removed by
     * startCall, an accept, a peer event, refuseCall, endCall or onDestroy.
     */
    private Runnable tipRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles through the first four entries of AppUtils.getTips(): runs 0, 4, 8… show
            // entry 0, runs 1, 5, 9… show entry 1, and so on.
            int index = tipIndex % 4;
            tips.setText(AppUtils.getTips()[index]);
            // The next run is queued before the counter checks, so even the timeout run leaves a
            // pending post that endCall has to remove with removeCallbacks.
            handler.postDelayed(this, 1000);
            tipIndex++;
            // Only the caller gets the cancel button, from the run that brings tipIndex to 15,
            // about 14 seconds after the first immediate run.
            if (tipIndex >= 15 && isSelfCall){
                btn_cancel.setVisibility(View.VISIBLE);
                txt_cancel.setVisibility(View.VISIBLE);
            }
            // The first run is immediate and bumps tipIndex to 1, so the 25th run, about 24
            // seconds in, reaches 25 and treats the call as unanswered; callEnded makes endCall
            // post "回复挂断".
            if (tipIndex >= 25) {
                callEnded = true;
                if (isSelfCall){
                    //自己发起的通话
                    insertCallRecord(true);
                }
                // Always sent from this user to friendId, whichever side started the call.
                sendChatMessage("#未接听s#");
                endCall();
            }
        }
    };
    /**
     * Zero-padded duration fields written on the Timer thread before each message and parsed back
     * on the main thread by timeHandler and insertCallRecord.
     */
    private String hoursText = "00";
    private String minutesText = "00";
    private String secondsText = "00";
    /**
     * Highest minute already taken from the cached "coin" value, so each started minute is
     * deducted once even though ticks come every second.
     */
    private int lastChargedMinutes = 0;
    /**
     * Started minutes including the current partial one, recomputed every tick.
     */
    int elapsedMinutes = 0;
    /**
     * Main-thread receiver for the once-per-second timer message; each tick checks funds, deducts
     * cached coins, watches for hang-up and updates the clock.
     */
    final Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //每一秒计算计算一次
            if (callTime != null) {
                // secondsText already holds this tick's value because the Timer thread sets the
                // text fields before sending the message.
                int seconds = Integer.parseInt(secondsText);
                // Counts a partial minute as a whole one: 00:00:30 gives 1, 00:05:59 gives 6,
                // 01:02:10 gives 60 + 2 + 1 = 63.
                elapsedMinutes = Integer.parseInt(hoursText) * 60 + Integer.parseInt(minutesText) + 1;
                // The starting balance cannot pay for even one 500-coin minute, so the call is
                // torn down and the recharge dialog shown.
                if (coinBalance < 500) {
                    timer.cancel();
                    showChargeTipDialog();
                    // Drops both video views and leaves the channel at once; the activity itself
                    // is finished by endCall a second later.
                    releaseCallViews();
                    handler.removeCallbacks(tipRunnable);
                    if (fromPush) {
                        handler.removeCallbacks(countdownRunnable);
                    }
                    // Tells the peer side the call is hung up through whatever EventBus subscriber
                    // relays "回复挂断".
                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(friendId);
                    eventBean.setType("回复挂断");
                    EventBus.getDefault().post(eventBean);
                    Toast.makeText(VideoChatViewActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            endCall();
                        }
                    }, 1000);
                } else {
                    // Only updated on ticks that pass the empty-balance check, so onResume sees
                    // the minutes actually billed.
                    billedMinutes = elapsedMinutes;
                    // Warns once fewer than three minutes' worth of coins would remain; with
                    // coinBalance 3000, minute 4 gives 3000 - 2000 = 1000 < 1500, so the tip
                    // appears from 00:03:00.
                    if (coinBalance - elapsedMinutes * 500 < 1500) {
                        showNoMoneyTip();
                    }
                    // Ends when the started minute cannot be paid: with 3000 coins, 00:05:59 gives
                    // 6 × 500 = 3000 and continues, while 00:06:00 gives 3500 > 3000 and stops.
                    if (elapsedMinutes * 500 > coinBalance) {
                        timer.cancel();
                        // Hours are left out when zero, so the message reads "#通话时长s#05:30" for
                        // five and a half minutes and "#通话时长s#01:05:30" past an hour.
                        if (Integer.parseInt(hoursText) == 0){
                            sendCallMessage("#通话时长s#" + minutesText + ":" + secondsText);
                        }else{
                            sendCallMessage("#通话时长s#" + hoursText + ":" + minutesText + ":" + secondsText);
                        }

                        releaseCallViews();
                        handler.removeCallbacks(tipRunnable);
                        if (fromPush) {
                            handler.removeCallbacks(countdownRunnable);
                        }
                        EventBean eventBean = new EventBean();
                        eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                        eventBean.setFriendid(friendId);
                        eventBean.setType("回复挂断");
                        EventBus.getDefault().post(eventBean);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                endCall();
                            }
                        }, 1000);
                    } else {
                        // The first tick arrives at 00:00:00 with elapsedMinutes 1, so the first
                        // minute is deducted as soon as the call connects; later deductions happen
                        // as each new minute starts.
                        if (elapsedMinutes > lastChargedMinutes) {
                            int dbCoin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                            int afterCharge = dbCoin - 500;
                            // The cached balance is clamped at zero here; the gift path deducts
                            // without this floor.
                            if (afterCharge < 0) {
                                afterCharge = 0;
                            }
                            SpUtils.putInt(getApplicationContext(), "coin", afterCharge);
                            lastChargedMinutes = elapsedMinutes;
                        }
                        // Checked only while funds remain, so a hang-up from either side is
                        // handled on the next one-second tick rather than immediately.
                        if (remoteHungUp) {
                            timer.cancel();
                            if (Integer.parseInt(hoursText) == 0){
                                sendCallMessage("#通话时长s#" + minutesText + ":" + secondsText);
                            }else{
                                sendCallMessage("#通话时长s#" + hoursText + ":" + minutesText + ":" + secondsText);
                            }
                            // endCall runs one second after the duration message is queued,
                            // leaving the channel and finishing the activity.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    endCall();
                                }
                            }, 1000);
                        } else {
                            callTime.setText((String) msg.obj);
                            // True on ticks whose seconds field reads 00, including the very first
                            // one, so one temporary record is written per started minute.
                            if (seconds % 60 == 0) {
                                insertTmpCallRecord(false, 500, "视频");
                            }
                        }
                    }
                }
            }


        }
    };

    /**
     * Agora calls these from its own threads, so each callback hops to the UI thread before
     * touching views or call state.
     */
    private final IRtcEngineEventHandler rtcEventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    renderRemoteVideo(uid);
                }
            });
        }

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onRemoteUserOffline();
                    remoteHungUp = true;
                }
            });
        }
    };

    private void clearPending() {

    }

    /**
     * Reports a coin spend (amount and type) for the cached user; failures are only logged and
     * nothing changes locally.
     */
    private void insertConsumeRecord(int money, String type) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("consumeAmount", money + "");
        builder.add("consumeType", type);

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/user/consume/record/insert")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on OkHttp's callback thread, so nothing in these callbacks may touch views
                // directly.
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject object = JSON.parseObject(res);
                }
            }
        });
    }

    /**
     * Asks the server whether the anchor is online; online with an RTM state of "Y" forwards
     * eventBean over EventBus, online without it falls back to pushMessage, and offline or failed
     * checks finish the screen after two seconds.
     */
    private void checkAnchorOnline(final long userId, final EventBean eventBean) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId + "");

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/online/state")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject object = JSON.parseObject(res);
                    // A code other than 0, or a non-JSON body, falls past the return below into
                    // onFailure with the body as the message, giving the same delayed finish.
                    int code = object.getInteger("code");
                    final String rtmState = object.getString("rtmState");
                    final String onlineState = object.getString("onlineState");
                    if (code == 0) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the states "在线" and "上线" count as online; a null state is
                                // treated as offline.
                                if (onlineState == null ||
                                        (!onlineState.equals("在线") && !onlineState.equals("上线"))) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000);
                                    return;
                                }

                                if (rtmState != null && rtmState.equals("Y")) {
                                    EventBus.getDefault().post(eventBean);
                                } else {
                                    Log.d(TAG, "对方rtm下线");
                                    pushMessage(userId + "", eventBean);
                                }
                            }
                        });
                        // Prevents a successful reply from also reaching the onFailure call below.
                        return;
                    }
                }
                onFailure(call, new IOException(res));
            }
        });
    }

    /**
     * Joins the named RTC channel as the cached user id; the token always ends up null, so the
     * join is made without one.
     */
    private void joinChannel(String channel) {
        String token = null;

        if (TextUtils.isEmpty(token) || TextUtils.equals(token, "#YOUR ACCESS TOKEN#")) {
            token = null; // default, no token
        }
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        // The uid is Integer.parseInt of the cached "userid", so an empty or non-numeric id throws
        // NumberFormatException here.
        rtcEngine.joinChannel(token, channel, "Extra Optional Data", Integer.parseInt(userId));
    }

    /**
     * Server-side push used when the anchor is not reachable over RTM; it forwards the sender
     * fields of eventBean, sends the cached "address" string as the content, and only logs the
     * reply.
     */
    private void pushMessage(String anchorId, final EventBean eventBean) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", anchorId);
        builder.add("senderName", eventBean.getSenderName());
        builder.add("senderid", eventBean.getSenderid());
        builder.add("senderPhoto", eventBean.getSenderPhoto());
        builder.add("content", SpUtils.getString(getApplicationContext(), "address", ""));
        builder.add("type", eventBean.getType());

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/msg/push")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "res : " + res);
            }
        });
    }

    /**
     * Writes the final call record; missed calls go out as callType "2" with zero duration and
     * zero coins, answered ones with started minutes and minutes × 500 coins.
     */
    private void insertCallRecord(boolean missed) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // Same started-minute rule as timeHandler: 00:00:40 gives 1, 01:02:10 gives 60 + 2 + 1 =
        // 63 and 3150 coins.
        int call_time = 0;
        if (!hoursText.equals("00")){
            call_time = Integer.parseInt(hoursText)*60;
        }
        if (!minutesText.equals("00")){
            call_time += Integer.parseInt(minutesText);
        }
        call_time+=1; //不足一分钟取值为1
        int callType = 1;
        // The outgoing and push cases name friendId as the anchor with callType 1; an incoming
        // call names the caller in channelName with callType 3.
        if (isSelfCall || fromPush) {
            builder.add("anchorUserid", friendId);
        } else {
            builder.add("anchorUserid", channelName);
            callType = 3;
        }
        builder.add("userid", userId);
        builder.add("callTime", AppUtils.getCurrentTime());
        builder.add("type", "视频");

        int coinVal;
        if (missed) {
            coinVal = 0;
            builder.add("continueTime", 0 + "");
            builder.add("callType", "2");
        } else {
            builder.add("continueTime", call_time + "");
            builder.add("callType", callType + "");
            coinVal = call_time * 500;
        }
        builder.add("coin", coinVal+"");
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/call/record/insert")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject object = JSON.parseObject(res);
                }
            }
        });

    }

    /**
     * Per-minute record sent from timeHandler; every call reports one minute and 500 coins, tagged
     * with callId and the same anchor and callType rules as insertCallRecord.
     */
    private void insertTmpCallRecord(boolean missed, int money, String type) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        int callType = 1;
        if (isSelfCall || fromPush) {
            builder.add("anchorUserid", friendId);
        } else {
            builder.add("anchorUserid", channelName);
            callType = 3;
        }
        builder.add("id", callId);
        builder.add("consumeAmount", money + "");
        builder.add("consumeType", type);
        builder.add("continueTime", 1 + "");
        builder.add("callType", callType + "");
        builder.add("coin", "500");
        builder.add("userid", userId);
        builder.add("callTime", AppUtils.getCurrentTime());
        builder.add("type", "视频");
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/call/record/tmp/insert")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
            }
        });

    }

    /**
     * Returns true only when the permission is already granted; otherwise it requests the whole
     * REQUESTED_PERMISSIONS set and returns false, with the outcome arriving later in
     * onRequestPermissionsResult.
     */
    private boolean checkPermission(String permission, int requestId) {
        // 此时，需要检查是否已经获取了权限
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                permission);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, REQUESTED_PERMISSIONS, requestId);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Posts a chat message from this user to friendId; used for gift texts and the unanswered-call
     * marker.
     */
    private void sendChatMessage(String content) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);
        builder.add("content", content);

        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/message/add")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
            }
        });
    }

    /**
     * Stores a call status message in the chat history, such as "#拒绝s#", "#取消s#" or a duration
     * line.
     */
    private void sendCallMessage(String content) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        //当通话时才有规则
        if ((Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2)) {
            //发起规则
            content = JSON.toJSONString(new MsgRuleRecord(content, "call"));
        }
        String oppositeId=null;
        // On outgoing or push calls the message goes from this user to friendId; on an incoming
        // call it is stored as if sent by the caller in channelName to this user.
        if (isSelfCall || fromPush) {
            builder.add("userid", userId);
            oppositeId = friendId;
        } else {
            Log.d(TAG, "channelName : " + channelName);
            builder.add("userid", channelName);
            oppositeId = userId;
        }
        builder.add("friendid", oppositeId);
        builder.add("content", content);
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/message/add")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d(TAG, "result : " + res);
            }
        });
    }

    /**
     * Records a gift given during the call to the same anchor the call records name, always with
     * call id "0".
     */
    private void insertGiftRecord(int amount) {
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        String anchorId = isSelfCall || fromPush ? friendId : channelName;
        builder.add("anchorUserid", anchorId);
        builder.add("userid", userId);
        builder.add("giftType", "视频聊天赠送");
        builder.add("coin", amount + "");
        builder.add("callid", 0 + "");
        RequestBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/gift/insert")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject object = JSON.parseObject(res);
                }
            }
        });
    }

    /**
     * Can be called from any thread because the toast is built on the UI thread; the
     * permission-denied path calls finish() right after it.
     */
    private void showToast(final String text) {
        final Context context = this;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Attaches one renderer per remote uid; children carry their uid as a tag, so a repeated
     * decode callback for the same uid returns without adding a second view.
     */
    private void renderRemoteVideo(int uid) {
        int count = remoteVideoContainer.getChildCount();
        View view = null;
        for (int i = 0; i < count; i++) {
            View v = remoteVideoContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }
        if (view != null) {
            return;
        }

        // Only the newest remote surface is kept in remoteVideoView, so removeRemoteVideo detaches
        // just that one.
        remoteVideoView = RtcEngine.CreateRendererView(getBaseContext());
        remoteVideoContainer.addView(remoteVideoView);

        // Hidden render mode fills the container and crops the overflow instead of letterboxing.
        rtcEngine.setupRemoteVideo(new VideoCanvas(remoteVideoView, VideoCanvas.RENDER_MODE_HIDDEN, uid));

        // The tag is what the search loop above compares against on later callbacks.
        remoteVideoView.setTag(uid);
    }

    /**
     * Starts the per-second call clock: the Timer thread computes the text fields from startTime
     * and messages timeHandler, first immediately and then every 1000 ms at a fixed rate.
     */
    private void startTimer() {
        startTime = SystemClock.elapsedRealtime();
        timer = new Timer("开机计时器");
        timer.scheduleAtFixedRate(new TimerTask() {
            public void run() {
                long millis = SystemClock.elapsedRealtime() - startTime;
                int seconds = (int) (millis / 1000);
                // Example: 3725 elapsed seconds give hours 3725 / 3600 = "01", minutes 125 / 60 =
                // "02" and seconds "05".
                hoursText = new DecimalFormat("00").format(seconds / 3600);
                minutesText = new DecimalFormat("00").format(seconds % 3600 / 60);
                secondsText = new DecimalFormat("00").format(seconds % 60);
                String text = new String(hoursText + ":" + minutesText + ":" + secondsText);
                Message msg = new Message();
                msg.obj = text;
                //发送Message
                timeHandler.sendMessage(msg);
            }
        }, 0, 1000);
    }

    /**
     * Tears down the media side only; the engine itself is destroyed in onDestroy.
     */
    private void releaseCallViews() {
        //释放掉
        removeLocalVideo();
        removeRemoteVideo();
        leaveChannel();
    }

    /**
     * Common exit for timeouts, hang-ups and balance stops; "回复挂断" is posted only when callEnded
     * was set or the call came from a push.
     */
    private void endCall() {
        releaseCallViews();
        handler.removeCallbacks(tipRunnable);
        if (callEnded || fromPush) {
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(friendId);
            eventBean.setType("回复挂断");
            EventBus.getDefault().post(eventBean);
        }
        finish();
    }

    /**
     * Outgoing start for isBeg calls: stops at the first missing permission
     * (onRequestPermissionsResult calls back in once all are granted), hides the ring controls,
     * joins channelName and shows the loading indicator.
     */
    private void startCall() {
        if (!isBeg) {
            return;
        }
        if (!checkPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID)) {
            return;
        }
        if (!checkPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID)) {
            return;
        }
        if (!checkPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
            return;
        }
        acceptController.setVisibility(View.INVISIBLE);
        controlPanel.setVisibility(View.INVISIBLE);
        videoCover.setVisibility(View.INVISIBLE);
        mGift.setVisibility(View.VISIBLE);
        handler.removeCallbacks(tipRunnable);


        //加入频道
        joinChannel(channelName);
        loading.setVisibility(View.VISIBLE);

        //显示加载框
        showLoading();
        // nextInt(2) yields 0 or 1, so the recharge dialog appears 2 or 3 seconds after joining.
        int delay = new Random().nextInt(2) + 2;
        delayHandler.sendEmptyMessageDelayed(0, delay * 1000);
    }

    /**
     * The engine must exist before video can be enabled or the local canvas set, hence this order.
     */
    private void initRtcAndVideo() {
        createRtcEngine();
        configureVideoEncoder();
        setupLocalVideo();
    }

    /**
     * One stream is enough because only the single ringtone is ever played.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//API 21
            SoundPool.Builder builder = new SoundPool.Builder();
            //传入音频数量
            builder.setMaxStreams(1);
            //AudioAttributes是一个封装音频各种属性的方法
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            //设置音频流的合适的属性
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            //加载一个AudioAttributes
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             * 第三个参数：int srcQuatity：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
             */
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }

    }

    /**
     * Must run after ButterKnife.bind, since it touches bound views right away; it loads call
     * parameters, prepares ringing, binds the peer's photo and name, starts the tip loop and wires
     * the gift button.
     */
    private void initCallData() {
        initSoundPool();
        Intent intent = getIntent();
        coinBalance = SpUtils.getInt(getApplicationContext(), "coin", 0);
        vipLevel = SpUtils.getInt(getApplicationContext(), "vip", 0);
        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        peerPhoto = intent.getStringExtra("peerPhoto");
        peerName = intent.getStringExtra("name");
        intent.getStringExtra("state");
        isSelfCall = intent.getBooleanExtra("isSelfCall", false);
        isBeg = intent.getBooleanExtra("isBeg", false);
        fromPush = intent.getBooleanExtra("isFromPush", false);
        fromServer = intent.getBooleanExtra("isFromServer", false);

        Log.d(TAG, "isSelfCall : " + isSelfCall);

        // isBeg calls skip the ringtone and vibration entirely; the tip loop below still starts
        // but startCall removes it.
        if (!isBeg) {
            if (isSelfCall) {
                tips.setVisibility(View.VISIBLE);
                acceptController.setVisibility(View.INVISIBLE);
                soundId = soundPool.load(getApplicationContext(), R.raw.call, 1);//预加载音频

            } else {
                soundId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);//预加载音频
                acceptController.setVisibility(View.VISIBLE);
                //彩铃震动

                ActivityUtils.vibrate(VideoChatViewActivity.this, new long[]{1000, 1400}, 0);
            }
            //异步需要等待加载完成，音频才能播放成功
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // A status of 0 means the sample loaded; the play call loops it indefinitely
                    // until autoPause and release stop it.
                    if (status == 0) {
                        //第一个参数soundID
                        //第二个参数leftVolume为左侧音量值（范围= 0.0到1.0）
                        //第三个参数rightVolume为右的音量值（范围= 0.0到1.0）
                        //第四个参数priorty 为流的优先级，值越大优先级高，影响当同时播放数量超出了最大支持数时上层应用可以决定杀掉哪个流
                        //第五个参数loop 为音频重复播放次数，0为值播放一次，-1为无限循环，其他值为播放loop+1次
                        //第六个参数 rate为播放的速率，范围0.5-2.0(0.5为一半速率，1.0为正常速率，2.0为两倍速率)
                        soundPool.play(soundId, 1, 1, 1, -1, 1);
                    }
                }
            });
        }
        Log.d(TAG, "channel name is : " + channelName);
        localVideoContainer = findViewById(R.id.local_video_view_container);
        remoteVideoContainer = findViewById(R.id.remote_video_view_container);
        muteButton = findViewById(R.id.btn_mute);
        ImageView switchCameraButton = findViewById(R.id.btn_switch_camera);
        // Large background shows the peer photo blurred (radius 14, sampling 4), falling back to
        // R.drawable.img_060 on load errors.
        Glide.with(this).load(peerPhoto).dontAnimate().error(R.drawable.img_060).bitmapTransform(new BlurTransformation(this, 14, 4)).into(mPeerPhoto);
        mName.setText(peerName);
        // Small avatar is centre-cropped and drawn as a circle through RoundedBitmapDrawable.
        Glide.with(this).load(peerPhoto).asBitmap().centerCrop().into(new BitmapImageViewTarget(mPhotoSmall){
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mPhotoSmall.setImageDrawable(circularBitmapDrawable);
            }
        });
        clearPending();
        // First tip run happens immediately; it then re-posts itself every second.
        handler.post(tipRunnable);
        mGift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                new GiftDialog(VideoChatViewActivity.this, new GiftDialog.GiftSelectListener() {

                    @Override
                    public void onGiftSelected(String msg, int money) {
                        // An empty message means no gift was chosen, so nothing is charged.
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        } else {
                            // The gift price comes straight off the cached "coin" value without
                            // clamping, then the spend, gift and chat message go to the server and
                            // a "礼物" event goes to EventBus.
                            int dbCoin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                            int afterConsume = dbCoin - money;
                            SpUtils.putInt(getApplicationContext(), "coin", afterConsume);
                            insertConsumeRecord(money, "礼物");
                            insertGiftRecord(money);
                            sendChatMessage(msg);
                            EventBean eventBean = new EventBean();
                            String userId = SpUtils.getString(getApplicationContext(), "userid", "");
                            String nickName = SpUtils.getString(getApplicationContext(), "userName", "");
                            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                            eventBean.setSenderid(userId);
                            eventBean.setSenderName(nickName);
                            eventBean.setSenderPhoto(photoUrl);
                            eventBean.setType("礼物");
                            eventBean.setContent(msg);
                            eventBean.setFriendid(friendId);
                            EventBus.getDefault().post(eventBean);


                            Toast toast = Toast.makeText(VideoChatViewActivity.this, "赠送成功", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                }).show();
            }
        });
        // Concatenates friend id, own user id and AppUtils.randomInt(100, 999) as text, e.g. "123"
        // + "456" + "789" gives "123456789".
        callId = friendId + SpUtils.getString(getApplicationContext(), "userid", "") + AppUtils.randomInt(100, 999);
    }

    /**
     * 初始化 Agora SDK
     */
    private void createRtcEngine() {
        // rtcEventHandler receives all engine callbacks; any creation error is logged and rethrown
        // as a RuntimeException, which crashes the activity.
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcEventHandler);
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * 离开频道
     */
    private void leaveChannel() {
        // The engine is absent when permissions were never granted, so leaving is skipped then.
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Only the video side is cleared here; the call-ending logic is driven by remoteHungUp.
     */
    private void onRemoteUserOffline() {
        removeRemoteVideo();
    }

    //拒接电话
    private void refuseCall() {
        // Regular incoming calls tell the caller about the refusal through "回复拒绝" and a "#拒绝s#"
        // message; push and server calls skip that.
        if (!fromPush && !fromServer) {
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(channelName);
            eventBean.setType("回复拒绝");
            EventBus.getDefault().post(eventBean);
            sendCallMessage("#拒绝s#");
        }
        // Push calls lower the shared simulation weight by 5 and persist it under
        // "SimulationWeight"; onAcceptClicked raises it by 20.
        if (fromPush) {
            ChatConfig.simulationWeight -= 5;
            SpUtils.putInt(ChatApplication.getContext(), "SimulationWeight", ChatConfig.simulationWeight);
        }
        handler.removeCallbacks(tipRunnable);
        soundPool.autoPause();//暂停播放声音
        soundPool.release();
        ActivityUtils.stopVibrate(VideoChatViewActivity.this);
        finish();
    }


    /**
     * Null-safe, so it can be called repeatedly during teardown.
     */
    private void removeLocalVideo() {
        if (localVideoView != null) {
            localVideoContainer.removeView(localVideoView);
        }
        localVideoView = null;
    }

    private void removeRemoteVideo() {
        if (remoteVideoView != null) {
            remoteVideoContainer.removeView(remoteVideoView);
        }
        remoteVideoView = null;
    }

    /**
     * Local preview surface; setZOrderMediaOverlay(true) draws it above the remote surface so the
     * small window stays visible, and uid 0 targets the local user.
     */
    private void setupLocalVideo() {

        localVideoView = RtcEngine.CreateRendererView(getBaseContext());
        localVideoView.setZOrderMediaOverlay(true);
        localVideoContainer.addView(localVideoView);

        rtcEngine.setupLocalVideo(new VideoCanvas(localVideoView, VideoCanvas.RENDER_MODE_HIDDEN, 0));


    }

    /**
     * Enables video and sets 640×360 at 15 fps with the orientation fixed to portrait.
     */
    private void configureVideoEncoder() {

        rtcEngine.enableVideo();
        // 创建一个视频配置
        rtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * Both buttons close the dialog and finish the activity; "ok" first opens CoinActivity to buy
     * coins, and outside touches cannot dismiss it.
     */
    private void showChargeTipDialog() {
        View inflaterView = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final CenterDialog mDialog = new CenterDialog(this, inflaterView, R.style.DialogTheme);
        mDialog.setCanceledOnTouchOutside(false);
        (inflaterView.findViewById(R.id.ok)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(VideoChatViewActivity.this, CoinActivity.class);
                startActivity(intent);
                mDialog.dismiss();
                finish();
            }
        });
        (inflaterView.findViewById(R.id.cancel)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                finish();
            }
        });
        mDialog.show();
    }

    /**
     * Set when the low-balance tip appears; onResume uses it to re-check the balance after the
     * user returns from recharging.
     */
    private boolean noMoneyTipShown = false;

    /**
     * Called on every low-balance tick but only acts once: it returns while the tip is visible or
     * after onResume has turned noMoneyTipEnabled off.
     */
    private void showNoMoneyTip() {
        if (noMoneyTip.getVisibility() == View.VISIBLE) {
            return;
        }
        if (!noMoneyTipEnabled) {
            return;
        }
        noMoneyTipShown = true;
        noMoneyTip.setVisibility(View.VISIBLE);
        noMoneyTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chargeDialog = new ChargeChattingDialog(VideoChatViewActivity.this);
                if (!chargeDialog.isShowing()) {
                    chargeDialog.show();
                }
            }
        });
    }

    /**
     * The back key is consumed here, so leaving the call screen goes through its own buttons.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Marks a call that ended by timeout or by this user's hang-up, so endCall posts "回复挂断".
     */
    private boolean callEnded=false;

    /**
     * Delivered on the main thread; each peer signal type maps to one reaction and unknown types
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventReceiver(EventBean msg) {
        String text = "";
        if ("拒绝".equals(msg.getType())) {
            Log.d(TAG, "对方已拒绝");
            text = "对方已拒绝";
            sendCallMessage("#拒绝s#");
            handler.removeCallbacks(tipRunnable);
            if (fromPush) {
                handler.removeCallbacks(countdownRunnable);
            }
            // The peer refused, so the call is logged as missed with no duration or coins.
            insertCallRecord(true);
            Toast.makeText(VideoChatViewActivity.this, text, Toast.LENGTH_LONG).show();
            finish();
        } else if ("接收".equals(msg.getType())) {
            Log.d("视频接受", "对方已接收");
            // On push calls the loading spinner and countdown shown after accepting are cleared
            // once the peer answers.
            if (fromPush) {
                hideLoading();
                loading.setVisibility(View.INVISIBLE);
                loadingTips.setVisibility(View.INVISIBLE);
                handler.removeCallbacks(countdownRunnable);
            }
            videoCover.setVisibility(View.INVISIBLE);
            mGift.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.VISIBLE);
            soundPool.autoPause();//暂停播放声音
            soundPool.release();
            // The ringtone pool is released before the clock starts, so no ringing can resume
            // after connection.
            startTimer();
            handler.removeCallbacks(tipRunnable);
            //加入频道
            joinChannel(SpUtils.getString(getApplicationContext(), "userid", ""));

        } else if ("挂断".equals(msg.getType())) {
            Log.d(TAG, "开始挂断");
            // The call is not ended here; the next timeHandler tick sends the duration and closes
            // the screen.
            remoteHungUp = true;
        }else if ("取消".equals(msg.getType())) {
            Log.d(TAG, "对方取消");
            text = "对方取消";
            sendCallMessage("#取消s#");
            releaseCallViews();
            handler.removeCallbacks(tipRunnable);
            finish();
        } else if ("忙碌".equals(msg.getType())) {
            Log.d(TAG, "对方忙碌");
            text = "对方忙碌";
            handler.removeCallbacks(tipRunnable);
            Toast.makeText(VideoChatViewActivity.this, text, Toast.LENGTH_LONG).show();
            finish();
        } else {
            return;
        }

    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Any message shows the recharge dialog; startCall schedules message 0 and onDestroy removes
     * it.
     */
    Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            showChargeTipDialog();
        }
    };

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }

    /**
     * Order matters: views are bound before initCallData uses them, EventBus is registered before
     * any peer signal can arrive, and the engine is built only if all permissions are already
     * granted.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);

        // Global call flags are set here and reset in onDestroy, so other screens can tell a call
        // is in progress.
        ChatConfig.simulationEnabled = true;
        // Set up content view
        setContentView(R.layout.activity_video_chat_view);
        ButterKnife.bind(this);
        AppConfig.isInCall = true;
        EventBus.getDefault().register(this);

        initCallData();
        // The && chain stops at the first missing permission, whose check has already requested
        // all three.
        if (checkPermission(REQUESTED_PERMISSIONS[0], PERMISSION_REQ_ID) &&
                checkPermission(REQUESTED_PERMISSIONS[1], PERMISSION_REQ_ID) &&
                checkPermission(REQUESTED_PERMISSIONS[2], PERMISSION_REQ_ID)) {
            initRtcAndVideo();
        }
        AppConfig.params.put("duration", 0);
        startCall();

    }


    /**
     * Releases everything a call may have started: ringtone, vibration, channel, engine, tip and
     * countdown posts, the billing timer, the delayed dialog and the EventBus subscription.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppConfig.isInCall = false;
        AppConfig.params.put("duration", 0);
        ChatConfig.simulationEnabled = false;
        soundPool.autoPause();//暂停播放声音
        soundPool.release();
        ActivityUtils.stopVibrate(VideoChatViewActivity.this);
        leaveChannel();
        // RtcEngine.destroy is static, so it disposes of the engine instance this screen created.
        RtcEngine.destroy();//销毁rtcEngineInstance
        handler.removeCallbacks(tipRunnable);
        if (fromPush) {
            handler.removeCallbacks(countdownRunnable);
        }
        if (timer != null) {
            timer.cancel();
        }
        delayHandler.removeMessages(0);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cleared by onResume once a top-up leaves more than 1500 spare coins, which permanently stops
     * showNoMoneyTip for this call.
     */
    private boolean noMoneyTipEnabled = true;
    /**
     * Written on the OkHttp thread in onResume and read in the UI-thread runnable that follows.
     */
    UserBean userInfo = null;
    /**
     * Starting value of the post-accept countdown, decremented once per countdownRunnable run.
     */
    int countdownSeconds = 8;
    // 模拟来电接听后的倒计时提示
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Re-posts itself before updating, so it runs until removed on "接收", a refusal or
            // onDestroy.
            handler.postDelayed(this, 1000);
            int left = countdownSeconds;
            countdownSeconds = left - 1;
            // Shows 8, 7, … 1 over the first eight runs, then "0" on every later run even though
            // the counter keeps going negative.
            int shown = left <= 0 ? 0 : left;
            loadingTips.setText("还有" + shown + "秒抵达战场...");
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For outgoing calls the back key turns simulation off and reports the hang-up through
        // AppUtils.hangUp before normal handling.
        if (isSelfCall && keyCode == KeyEvent.KEYCODE_BACK) {
            ChatConfig.simulationEnabled = false;
            AppUtils.hangUp(friendId, AppUtils.getUserId(this), true);
            return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Flips the mute state, applies it to the outgoing audio stream and swaps the button icon to
     * match.
     */
    public void onLocalAudioMuteClicked(View view) {
        muted = !muted;
        rtcEngine.muteLocalAudioStream(muted);
        int res = muted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        muteButton.setImageResource(res);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with MobclickAgent.onResume in onResume for session analytics.
        MobclickAgent.onPause(this);
        Log.d(TAG, "onpause");


    }


    public void onRefuseClicked(View view) {
        refuseCall();
    }

    /**
     * Called after checkPermission requests; the three results line up with REQUESTED_PERMISSIONS
     * because the whole array is always requested, and an empty result array from an interrupted
     * request is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQ_ID && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[1] == PackageManager.PERMISSION_GRANTED &&
                    grantResults[2] == PackageManager.PERMISSION_GRANTED)
            {
                // Builds the engine now that permissions exist, and resumes startCall for isBeg
                // calls that were waiting on them.
                initRtcAndVideo();
                if (isBeg) {
                    startCall();
                }
            } else {
                showToast("Need permissions " + Manifest.permission.RECORD_AUDIO + "/" + Manifest.permission.CAMERA + "/" + Manifest.permission.WRITE_EXTERNAL_STORAGE);
                finish();
            }
        }
    }

    /**
     * After the low-balance tip was shown, waits one second and re-reads the server balance to
     * detect a top-up made on the recharge screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (noMoneyTipShown) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String userId = SpUtils.getString(getApplicationContext(), "userid", "");
                    if (userId != null && userId.length() != 0) {


                        OkHttpClient client = new OkHttpClient();
                        FormBody.Builder builder = new FormBody.Builder();
                        builder.add("userid", userId);

                        RequestBody body = builder.build();
                        Request request = new Request.Builder()
                                .url("https://api.example/chatserver//api/user/info")
                                .post(body)
                                .build();

                        client.newCall(request).enqueue(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.d(TAG, "获取用户信息失败");

                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String res = response.body().string();
                                Log.d("", "result : " + res);
                                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                                    JSONObject object = JSON.parseObject(res);
                                    String data = object.getString("data");
                                    if (data != null) {
                                        userInfo = JSON.parseObject(data, UserBean.class);
                                    }
                                }
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userInfo == null) {
                                            return;
                                        }
                                        // Example: server balance 6000 and billedMinutes 3 give
                                        // 6000 - 1500 = 4500 > 1500, so the tip is disabled,
                                        // coinBalance becomes 6000 and the cached coin becomes
                                        // 6000 minus elapsedMinutes × 500.
                                        int restCoins = userInfo.getCoin() - billedMinutes * 500;
                                        if (restCoins > 1500) {
                                            noMoneyTipEnabled = false;
                                            coinBalance = userInfo.getCoin();
                                            int afterCharge = userInfo.getCoin() - elapsedMinutes * 500;
                                            SpUtils.putInt(getApplicationContext(), "coin", afterCharge);
                                            noMoneyTip.setVisibility(View.INVISIBLE);
                                            if (chargeDialog != null) {
                                                chargeDialog.onRecharged();
                                            }
                                            noMoneyTipShown = false;
                                        }
                                    }
                                });
                            }
                        });
                    }

                }
            }, 1000);

        }
        Log.d(TAG, "onresume");
    }

    /**
     * Toggles between front and rear cameras on the running engine.
     */
    public void onSwitchCameraClicked(View view) {
        rtcEngine.switchCamera();
    }

    /**
     * Accept button with three paths: push calls check the anchor online, users without VIP go to
     * VIPActivity, and other calls either refuse for low funds or answer and start billing.
     */
    public void onAcceptClicked(View view) {
        if (fromPush) {
            // Accepting a push call raises the shared simulation weight by 20 and persists it, the
            // reverse of the 5-point drop in refuseCall.
            ChatConfig.simulationWeight += 20;
            SpUtils.putInt(ChatApplication.getContext(), "SimulationWeight", ChatConfig.simulationWeight);
            // Below one minute's 500 coins the push call stops ringing and shows the recharge
            // dialog without contacting the anchor.
            if (coinBalance < 500) {
                soundPool.autoPause();//暂停播放声音
                soundPool.release();
                ActivityUtils.stopVibrate(VideoChatViewActivity.this);
                handler.removeCallbacks(tipRunnable);
                showChargeTipDialog();
                ChatConfig.simulationEnabled = false;
                return;
            }
            acceptController.setVisibility(View.INVISIBLE);
            controlPanel.setVisibility(View.INVISIBLE);
            videoCover.setVisibility(View.INVISIBLE);
            //加载圆效果
            loading.setVisibility(View.VISIBLE);
            loadingTips.setVisibility(View.GONE);
            showLoading();
            handler.post(countdownRunnable);
            soundPool.autoPause();//暂停播放声音
            soundPool.release();
            ActivityUtils.stopVibrate(VideoChatViewActivity.this);
            // From here the call is treated as outgoing: later messages and records use this user
            // as sender and friendId as the anchor, and the back key and hang-up button call
            // AppUtils.hangUp.
            isSelfCall = true;
            String userId = SpUtils.getString(getApplicationContext(), "userid", "");
            String nickName = SpUtils.getString(getApplicationContext(), "userName", "");
            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(userId);
            eventBean.setSenderName(nickName);
            eventBean.setSenderPhoto(photoUrl);
            eventBean.setType("模拟视频");
            eventBean.setContent("");
            eventBean.setFriendid(friendId);
            // friendId must be numeric; Long.parseLong throws otherwise.
            checkAnchorOnline(Long.parseLong(friendId), eventBean);
            return;
        }
        // Returns with the ringtone, vibration and tip loop still running, so the call is still
        // ringing when the user comes back from VIPActivity.
        if (vipLevel == 0) {
            Intent intent = new Intent(VideoChatViewActivity.this, VIPActivity.class);
            startActivity(intent);
            return;
        }
        // Too few coins for the first minute: the caller is told the call was refused (unless
        // fromServer), ringing stops and the recharge dialog opens.
        if (coinBalance < 500) {
            if (!fromServer) {
                EventBean eventBean = new EventBean();
                eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                eventBean.setFriendid(channelName);
                eventBean.setType("回复拒绝");
                EventBus.getDefault().post(eventBean);
                sendCallMessage("#拒绝s#");
            }
            soundPool.autoPause();//暂停播放声音
            soundPool.release();
            ActivityUtils.stopVibrate(VideoChatViewActivity.this);
            handler.removeCallbacks(tipRunnable);
            showChargeTipDialog();
            return;
        }
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
        eventBean.setFriendid(channelName);
        eventBean.setType("回复接收");
        EventBus.getDefault().post(eventBean);
        soundPool.autoPause();//暂停播放声音
        soundPool.release();
        ActivityUtils.stopVibrate(VideoChatViewActivity.this);
        Log.d(TAG, "channelName" + channelName);

        // Joins the channel named in the Intent and starts billing at once, before any remote
        // video has arrived.
        joinChannel(channelName);
        startTimer();
        handler.removeCallbacks(tipRunnable);
        videoCover.setVisibility(View.INVISIBLE);
        mGift.setVisibility(View.VISIBLE);
        controlPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Caller cancels before an answer: media is torn down at once, the peer gets "#取消s#" and
     * "回复取消", and the screen closes one second later.
     */
    public void onCallCancelClicked(View view) {
        releaseCallViews();
        handler.removeCallbacks(tipRunnable);
        sendCallMessage("#取消s#");
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
        eventBean.setFriendid(friendId);
        eventBean.setType("回复取消");
        EventBus.getDefault().post(eventBean);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    //挂断逻辑
    public void onCallEndClicked(View view) {
        // Only flags are set here; the next timeHandler tick sees remoteHungUp, sends the duration
        // and calls endCall, which posts "回复挂断" because callEnded is true.
        remoteHungUp = true;
        callEnded = true;
        if (isSelfCall){
            AppUtils.hangUp(friendId, AppUtils.getUserId(this), true);
        }
    }

}
