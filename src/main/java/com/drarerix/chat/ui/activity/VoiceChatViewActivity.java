/*
 * Runs a one-to-one paid voice call screen. It reads the call parameters from the launching
 * Intent, rings and cycles waiting tips, and joins an RTC audio channel once either side answers.
 * Call signalling goes through EventBus as EventBean objects: it posts replies such as 回复接收, 回复拒绝
 * and 回复挂断, and voiceReceiver reacts to 接收, 拒绝, 挂断, 取消 and 忙碌. Status messages and billing records
 * go to the chat server with OkHttp. A one-second Timer feeds timerHandler, which charges 300
 * coins per started minute and ends the call when the balance runs out or peerHungUp is set.
 * onCreate must bind views before loadIntentData, which creates the soundPool that every stop path
 * later pauses and releases.
 */
package com.drarerix.chat.ui.activity;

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
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarerix.chat.ui.dialog.GiftDialog;
import com.drarerix.chat.ui.dialog.chat.ChargeChattingDialog;
import com.drarerix.chat.utils.ActivityUtils;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.wang.avi.AVLoadingIndicatorView;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceChatViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Comes from the Intent. Used as the RTC channel to join, and as the peer's id (the friendid
     * of reply events, the userid of messages) when this user was called.
     */
    private String channelName = "";
    /**
     * Built once in loadIntentData and sent as "id" with every per-minute temporary call record,
     * so those records of one call share a key.
     */
    private String callId;
    /**
     * Parsed as a number in several places (Long.valueOf, Integer.valueOf, Long.parseLong), so it
     * must hold digits. Comparisons with 1000000 and 2 decide whether channels are joined and
     * messages sent.
     */
    private String friendId = "";
    private boolean isFromPush = false;
    private boolean isFromServer = false;
    /**
     * True when this user placed the call. onAnswerClick also sets it for push-originated calls,
     * so messages and records then name this user as the sender and friendId as the peer.
     */
    private boolean isSelfCall = false;
    /**
     * Set on the 25-second no-answer timeout and on the 挂断 button. finishCall posts 回复挂断 only when
     * this flag or isFromPush is true.
     */
    private boolean hungUp = false;// 确定自己主动挂断
    private boolean isBeg = false;// 是否是打赏语音聊天
    /**
     * Set by the peer's 挂断 event, by the engine's user-offline callback or by this user's 挂断
     * button. The next timer tick reads it, sends the duration and finishes.
     */
    private boolean peerHungUp = false;

    @BindView(R.id.ivBigPhoto) ImageView ivBigPhoto;
    @BindView(R.id.ivSmallPhoto) ImageView ivSmallPhoto;
    @BindView(R.id.ivScaleVoice) ImageView ivScaleVoice;
    @BindView(R.id.ivGift)
    ImageView ivGift;
    @BindView(R.id.ivCancleVoice) ImageView ivCancleVoice;
    @BindView(R.id.tips) TextView tips;
    @BindView(R.id.voiceTime) TextView voiceTime;
    @BindView(R.id.noMoneyTip) ImageView noMoneyTip;
    private ChargeChattingDialog chargeDialog;
    @BindView(R.id.loading) AVLoadingIndicatorView loading;
    @BindView(R.id.name) TextView name;
    @BindView(R.id.voiceAddress) TextView voiceAddress;
    @BindView(R.id.loadingTips) TextView loadingTips;
    @BindView(R.id.tvRefuseText) TextView tvRefuseText;
    @BindView(R.id.ivAnswerVoice)
    ImageView ivAnswerVoice;

    @BindView(R.id.llAnswerVoice)
    LinearLayout llAnswerVoice;
    @BindView(R.id.llRefuse)
    LinearLayout llRefuse;
    @BindView(R.id.llCloseVoice)
    LinearLayout llCloseVoice;

    @BindView(R.id.tipFrameLayout)
    FrameLayout tipFrameLayout;


    /**
     * Gates showNoMoneyTip together with the tip view's visibility.
     */
    private boolean noMoneyTipEnabled = true;

    /**
     * hours, minutes and seconds are zero-padded two-digit strings. The timer thread writes them
     * every second, and timerHandler and insertCallRecord read them on the main thread. They stay
     * "00" until startCallTimer runs.
     */
    private String hours = "00";
    private String minutes = "00";
    private String seconds = "00";

    /**
     * Created with at most one stream and used only for the looping ring sound. Every stop path
     * calls autoPause then release.
     */
    private SoundPool soundPool;
    private int soundId;

    /**
     * Bound to the main looper because the activity is built on the main thread. It runs
     * tipsRunnable, countdownRunnable and the delayed finish calls, and it is the target of every
     * removeCallbacks.
     */
    private Handler handler = new Handler();

    /**
     * Number of started call minutes, computed as hour*60 + minute + 1. The very first tick
     * therefore already counts as minute 1.
     */
    private int elapsedMinutes = 0;
    private int lastElapsedMinutes;
    /**
     * Counts tipsRunnable runs, one per second. It picks the tip text and drives the cancel-button
     * and no-answer thresholds.
     */
    private int tipIndex = 0;
    /**
     * Highest minute already charged. Comparing it with elapsedMinutes makes each new minute cost
     * 300 coins exactly once.
     */
    private int chargedMinutes = 0;

    /**
     * Created in initCall and used by joinChannel, leaveChannel and the speaker toggle. onDestroy
     * destroys the engine and sets this back to null.
     */
    private RtcEngine rtcEngine;

    /**
     * Must run after ButterKnife.bind because it writes to views. coinBalance and vipLevel are
     * snapshots taken here; later charges update the stored "coin" value but not coinBalance, so
     * billing limits always use the balance from launch.
     */
    public void loadIntentData() {
        initSoundPool();
        Intent intent = getIntent();
        coinBalance = SpUtils.getValue(getApplicationContext(), "coin", 0);
        vipLevel = SpUtils.getValue(getApplicationContext(),"vip", 0);
        channelName = intent.getStringExtra("channelName");
        friendId = intent.getStringExtra("friendid");
        intent.getStringExtra("peerPhoto");
        intent.getStringExtra("state");
        intent.getBooleanExtra("iszid", false);
        intent.getStringExtra("zid");
        isSelfCall = intent.getBooleanExtra("isSelfCall", false);
        isBeg = intent.getBooleanExtra("isBeg", false);
        isFromPush = intent.getBooleanExtra("isFromPush", false);
        isFromServer = intent.getBooleanExtra("isFromServer", false);
        Log.d("语音聊天：", "isSelfCall : " + isSelfCall);
        name.setText(intent.getStringExtra("name"));

        // A reward (isBeg) call plays no ring; startOutgoingCall joins its channel straight away.
        if(!isBeg) {
            // 播放呼叫提示音
            if (isSelfCall) {// 是自己发起的呼叫
                tips.setVisibility(View.VISIBLE);
                // load returns the sample id at once but loads in the background; playback starts
                // only in the listener below.
                soundId = soundPool.load(getApplicationContext(), R.raw.call, 1);// 主叫音
            } else {// 被呼叫
                soundId = soundPool.load(getApplicationContext(), R.raw.receiver, 1);// 被叫音
                llRefuse.setVisibility(View.VISIBLE);
                llAnswerVoice.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.refuse);
                tips.setText(R.string.invite_voice_chat);
                // Only the called side vibrates, with the pattern {1000, 1400}. Every stop path
                // calls stopVibrate.
                ActivityUtils.vibrate(this, new long[]{1000, 1400}, 0);
            }
            // Status 0 means the sample loaded. A loop value of -1 repeats the sound until
            // autoPause or release stops it.
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        soundPool.play(soundId, 1, 1, 1, -1, 1);
                    }
                }
            });
        }

        // Blurred full-screen background of the peer's photo. A failed load leaves a transparent
        // colour.
        Glide.with(this).load(intent.getStringExtra("peerPhoto")).dontAnimate()
                .error(R.color.transparent)
                .bitmapTransform(new BlurTransformation(this)).into(ivBigPhoto);
        // Loads the same photo as a bitmap and wraps it in a circular RoundedBitmapDrawable for
        // the small avatar.
        Glide.with(this).load(intent.getStringExtra("peerPhoto")).asBitmap().centerCrop().into(new BitmapImageViewTarget(ivSmallPhoto) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                ivSmallPhoto.setImageDrawable(circularBitmapDrawable);
            }
        });

        // Starts the tip loop at once. The same loop also acts as the ring timeout, so any path
        // that answers or ends the call must remove it.
        handler.post(tipsRunnable);

        // Concatenates friendId, the stored user id and the value from AppUtils.randomInt(100,
        // 999). For example, friendId "1000123", user "42" and 517 give "100012342517".
        callId = friendId + SpUtils.get(getApplicationContext(), "userid","") + AppUtils.randomInt(100, 999);
    }

    /**
     * Always creates the engine. It joins channelName right away only for ids of at least 1000000
     * or at most 2; ids from 3 to 999999 never join here.
     */
    private void initCall() {
        initRtcEngine();
        if (Long.valueOf(friendId) >= 1000000L || Long.valueOf(friendId) <= 2L) {
            joinChannel(channelName);
        }
    }

    /**
     * Uses SoundPool.Builder on API 21 and above and the older constructor below that. Both allow
     * one stream on the music stream type, so a second play would take over the first.
     */
    private void initSoundPool() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    /**
     * Seconds shown by the answer countdown. countdownRunnable decrements it on each tick.
     */
    int countdownSeconds = 8;

    /**
     * Re-posts itself before doing anything else, so it keeps running once a second until someone
     * calls removeCallbacks. finishCall at the timeout removes that pending tick.
     */
    private Runnable tipsRunnable = new Runnable() {
        @Override
        public void run() {
            // Cycles through the first four tips: tipIndex 5 gives index 1, tipIndex 8 gives index
            // 0.
            int index = tipIndex % 4;
            tips.setText(AppUtils.getTips()[index]);
            handler.postDelayed(this, 1000);
            tipIndex++;
            // tipIndex is already incremented, and the first run happens immediately. The caller's
            // cancel button appears on the 15th run, about 14 seconds in.
            if (tipIndex >= 15 && isSelfCall) {
                llRefuse.setVisibility(View.VISIBLE);
                tvRefuseText.setText(R.string.cancel);
            }
            // 25秒后没人接听，结束呼叫
            if (tipIndex >= 25) {
                hungUp = true;
                // Only a caller ringing an id above 1000000 gets a missed-call record and the 未接听
                // message before finishing.
                if (isSelfCall && Integer.valueOf(friendId) > 1000000) {
                    insertCallRecord(true);// 插入一条记录
                    sendGiftMessage("#未接听y#");
                }
                finishCall();
            }
        }
    };

    /**
     * Re-posts itself each second until the 接收 event, the low-balance exit or onDestroy removes
     * it. Post-decrement shows 8, 7, … and then stays at 0.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 1000);
            int remaining = countdownSeconds--;
            remaining = remaining <= 0 ? 0 : remaining;
            loadingTips.setText("还有" + remaining + "秒抵达战场...");
        }
    };

    /**
     * Three outcomes: without VIP it opens the VIP screen; with fewer than 300 coins it silences
     * ringing but keeps the screen; otherwise it answers. A push-originated call is answered by
     * calling the peer back through checkOnlineAndCall.
     */
    public void onAnswerClick() {// 接听

        if (isFromPush) {// 来自推送的呼叫
            if (vipLevel == 0) {// 没开通VIP
                // 显示开通VIP界面
                startActivity(new Intent(this, VIPActivity.class));
                return;
            }
            // 有开通VIP
            if (coinBalance < 300) {// 余额不足
                // release frees the pool. The stop paths that follow, including onDestroy, call
                // autoPause and release on it again.
                soundPool.autoPause();
                soundPool.release();
                ActivityUtils.stopVibrate(this);
                handler.removeCallbacks(tipsRunnable);

                AppUtils.stopRingtone(this);
            } else {// 余额充足
                // Swaps the answer buttons for the countdown overlay while the callback invitation
                // is delivered.
                llAnswerVoice.setVisibility(View.GONE);
                llRefuse.setVisibility(View.GONE);
                // 显示进入战场倒计时
                tipFrameLayout.setVisibility(View.VISIBLE);
                loadingTips.setText(name.getText() + "还有8秒抵达战场...");
                showLoading();
                handler.post(countdownRunnable);

                soundPool.autoPause();
                soundPool.release();
                ActivityUtils.stopVibrate(this);

                // From here on this user counts as the caller, which flips the userid/friendid
                // order in messages and records.
                isSelfCall = true;
                String userId = SpUtils.get(getApplicationContext(), "userid", "");
                String userName = SpUtils.get(getApplicationContext(),"userName", "");
                String photoUrl = SpUtils.get(getApplicationContext(),"photoUrl", "");
                EventBean eventBean = new EventBean();
                eventBean.setSenderid(userId);
                eventBean.setSenderName(userName);
                eventBean.setSenderPhoto(photoUrl);
                eventBean.setType("视频");
                eventBean.setContent("");
                eventBean.setFriendid(friendId);

                // Checks the peer's presence and delivers the invitation either over the bus or as
                // a push.
                checkOnlineAndCall(Long.parseLong(friendId), eventBean);
            }
        } else {// 被别人呼叫

            if (vipLevel == 0) {// 没开通VIP
                // 显示开通VIP界面
                Intent intent = new Intent(this, VIPActivity.class);
                intent.putExtra("isOnVideo", true);
                // Request code 1 is matched in onActivityResult. If the VIP screen returns the 回去
                // choice, the call is refused.
                startActivityForResult(intent, 1);
                return;
            }

            // 有开通VIP
            if (coinBalance < 300) {// 余额不足
                // Server-originated calls get no refusal reply or refusal message.
                if (!isFromServer) {
                    EventBean eventBean1 = new EventBean();
                    eventBean1.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                    eventBean1.setFriendid(channelName);
                    eventBean1.setType("回复拒绝");
                    EventBus.getDefault().post(eventBean1);
                    sendCallMessage("#拒绝y#");
                }
                soundPool.autoPause();
                soundPool.release();
                ActivityUtils.stopVibrate(this);
                handler.removeCallbacks(tipsRunnable);

                AppUtils.stopRingtone(this);
            } else {// 余额充足

                // 回复接收
                EventBean eventBean = new EventBean();
                eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                eventBean.setFriendid(channelName);
                eventBean.setType("回复接收");
                EventBus.getDefault().post(eventBean);

                soundPool.autoPause();
                soundPool.release();
                ActivityUtils.stopVibrate(this);

                joinChannel(channelName);

                startCallTimer();// 开始计时

                handler.removeCallbacks(tipsRunnable);
                ivGift.setVisibility(View.VISIBLE);
                llRefuse.setVisibility(View.VISIBLE);
                llCloseVoice.setVisibility(View.VISIBLE);
                llAnswerVoice.setVisibility(View.GONE);
                voiceTime.setVisibility(View.VISIBLE);
                // The 挂断 label makes a later tap on ivCancleVoice take the hang-up branch of
                // onCancelClick.
                tvRefuseText.setText(R.string.hangUp);


            }
        }
    }

    private int coinBalance;
    private int vipLevel;

    /**
     * Only request code 1 with result code 101 and a jump extra of 回去 refuses the call. A null
     * data Intent or any other result leaves the call ringing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 101) {
            if (TextUtils.equals(data.getStringExtra("jump"), "回去")) {
                refuseCall();
            }
        }
    }

    /**
     * Sends a refusal event and message only for direct calls (not from push or server). It then
     * stops the tip loop, sound and vibration, and closes the screen.
     */
    public void refuseCall() {
        if (!isFromPush && !isFromServer) {
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(channelName);
            eventBean.setType("回复拒绝");
            EventBus.getDefault().post(eventBean);
            sendCallMessage("#拒绝y#");// 发消息告诉对方，你已拒绝通话
        }
        handler.removeCallbacks(tipsRunnable);

        soundPool.autoPause();
        soundPool.release();
        ActivityUtils.stopVibrate(this);

        finish();
    }

    /**
     * An empty url from the dialog does nothing. Otherwise it subtracts the price from the stored
     * balance, for example 1000 - 200 stores 800. It then writes consume and gift records, stores
     * the gift message and posts a 礼物 event.
     */
    public void showGiftDialog() {
        //展示选择礼物dialog
        new GiftDialog(this, new GiftDialog.GiftSelectListener() {
            @Override
            public void onGiftSelected(String url, int price) {// 选中了某个礼物
                if(!TextUtils.isEmpty(url)) {
                    // Reads the stored "coin" rather than coinBalance, so it also reflects
                    // per-minute charges already made.
                    int coin = SpUtils.getValue(getApplicationContext(),"coin", 0);
                    coin -= price;
                    SpUtils.putValue(getApplicationContext(),"coin", coin);

                    insertConsumeRecord(price, "礼物");
                    insertGiftRecord(price);
                    sendGiftMessage(url);// 保存消息到库

                    EventBean eventBean = new EventBean();
                    String userId = SpUtils.get(getApplicationContext(),"userid", "");
                    String userName = SpUtils.get(getApplicationContext(),"userName", "");
                    String photoUrl = SpUtils.get(getApplicationContext(),"photoUrl", "");
                    eventBean.setSenderid(userId);
                    eventBean.setSenderName(userName);
                    eventBean.setSenderPhoto(photoUrl);
                    eventBean.setType("礼物");
                    eventBean.setContent(url);
                    eventBean.setFriendid(friendId);
                    EventBus.getDefault().post(eventBean);

                    //土司
                    Toast toastCenter = Toast.makeText(VoiceChatViewActivity.this, "赠送成功",
                            Toast.LENGTH_LONG);
                    toastCenter.setGravity(Gravity.CENTER, 0, 0);
                    toastCenter.show();
                }
            }
        }).show();
    }

    /**
     * Leaves the channel, tells the peer through a 取消y message and a 回复取消 event, and closes the
     * screen one second later.
     */
    public void cancelCall() {
        leaveChannel();

        handler.removeCallbacks(tipsRunnable);

        sendCallMessage("#取消y#");// 自己发条信息告诉对方，自己已取消
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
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

    /**
     * Ids below 1000000 skip the message flow: a caller only reports the hang-up through
     * AppUtils.hangUp, then the screen closes.
     */
    private void onCancelClick() {
        if (Integer.valueOf(friendId) < 1000000) {
            if (isSelfCall) {
                // 自己发起的呼叫被取消，通知后台
                AppUtils.hangUp(friendId, AppUtils.getUserId(this), true);
            }
            finish();
        } else {
            // The action is chosen by the button's current text, so the cancel, refuse and hangUp
            // strings must read 取消, 拒绝 and 挂断 for these branches to match.
            if (TextUtils.equals("取消", tvRefuseText.getText().toString())) {
                cancelCall();
            } else if (TextUtils.equals("拒绝", tvRefuseText.getText().toString())) {
                refuseCall();
            } else if (TextUtils.equals("挂断", tvRefuseText.getText().toString())) {
                // Does not finish here; the next timer tick sees peerHungUp, sends the duration
                // and calls finishCall.
                hungUp = true;
                peerHungUp = true;
            }
        }
    }

    private Timer callTimer;
    private long startTime;

    /**
     * Ticks every second starting now, on the Timer's own thread. It measures from
     * elapsedRealtime, so wall-clock changes do not affect the duration. For example, 3725000 ms
     * gives 3725 s, which becomes "01:02:05".
     */
    private void startCallTimer() {
        startTime = SystemClock.elapsedRealtime();
        callTimer = new Timer("开机计时器");
        callTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long millis = SystemClock.elapsedRealtime() - startTime;
                // This local int shadows the seconds field, which is why the field is written
                // through VoiceChatViewActivity.this.
                int seconds = (int) (millis / 1000);
                DecimalFormat decimalFormat = new DecimalFormat("00");
                hours = decimalFormat.format(seconds / 60 / 60);
                minutes = decimalFormat.format(seconds % 3600 / 60);
                VoiceChatViewActivity.this.seconds = decimalFormat.format(seconds % 60);
                String timerStr = new String(hours + ":" + minutes + ":" + VoiceChatViewActivity.this.seconds);
                Message msg = new Message();
                msg.obj = timerStr;
                // Hands the formatted text to the main thread; Views may only be touched there.
                timerHandler.sendMessage(msg);//每隔一秒就发个消息过去

            }
        }, 0, 1000);
    }

    /**
     * Runs on the main thread once per timer tick. It bills from the shared hours and minutes
     * fields and shows msg.obj.
     */
    final Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (voiceTime != null) {
                int hour = Integer.parseInt(hours);// 时
                int min = Integer.parseInt(minutes);// 分
                int second = Integer.parseInt(seconds);// 秒

                // 00:00:xx gives minute 1 and 00:01:xx gives minute 2, so each minute is charged
                // as it begins.
                elapsedMinutes = hour * 60 + min + 1;// 通话分钟数
                // 每隔一分钟扣费300金币
                if (coinBalance < 300) {// 余额不足
                    callTimer.cancel();// 停止计时

                    AppUtils.stopRingtone(VoiceChatViewActivity.this);
                    leaveChannel();

                    handler.removeCallbacks(tipsRunnable);
                    if (isFromPush) {
                        handler.removeCallbacks(countdownRunnable);
                    }

                    EventBean eventBean = new EventBean();
                    eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                    eventBean.setFriendid(friendId);
                    eventBean.setType("回复挂断");
                    EventBus.getDefault().post(eventBean);

                    Toast.makeText(VoiceChatViewActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();

                    // 1s后结束
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finishCall();
                        }
                    }, 1000);

                } else {// 余额充足
                    lastElapsedMinutes = elapsedMinutes;

                    // 向用户提示即将余额不足
                    if (coinBalance - elapsedMinutes * 300 < 900) {
                        showNoMoneyTip();
                    }

                    // With a launch balance of 1000, minute 4 needs 1200 and ends the call at
                    // 3:00, while minute 3 needs 900 and continues.
                    if (elapsedMinutes * 300 > coinBalance) {// 余额不足以支付通话时长，关闭信道
                        callTimer.cancel();// 停止计时
                        // 将时长发送过去
                        if (Integer.parseInt(hours) == 0) {
                            sendCallMessage("#通话时长y#" + minutes + ":" + seconds);
                        } else {
                            sendCallMessage("#通话时长y#" + hours + ":" + minutes + ":" + seconds);
                        }
                        leaveChannel();

                        handler.removeCallbacks(tipsRunnable);
                        if (isFromPush) {
                            handler.removeCallbacks(countdownRunnable);
                        }

                        EventBean eventBean = new EventBean();
                        eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
                        eventBean.setFriendid(friendId);
                        eventBean.setType("回复挂断");
                        EventBus.getDefault().post(eventBean);

                        // 1s后结束
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finishCall();
                            }
                        }, 1000);

                    } else {
                        // Charges the stored balance once per new minute and floors it at 0. For
                        // example, 200 stored coins become 0, not -100.
                        if (elapsedMinutes > chargedMinutes) {// 开始收费
                            int usCoin = SpUtils.getValue(getApplicationContext(), "coin", 0);
                            usCoin -= 300;
                            usCoin = usCoin < 0 ? 0 : usCoin;
                            SpUtils.putValue(getApplicationContext(), "coin", usCoin);
                            chargedMinutes = elapsedMinutes;// 收费完成，赋值给用于比较的参数
                        }

                        if (!peerHungUp) {
                            voiceTime.setText((String) msg.obj);
                            // True on the tick at each whole minute, including 00:00:00, so one
                            // temporary 300-coin record is written per started minute.
                            if (second % 60 == 0) {
                                insertTmpCallRecord(false, 300, "语音");// 插入一条记录
                            }

                        } else {
                            callTimer.cancel();// 停止计时

                            // 将时长发送过去
                            if (Integer.parseInt(hours) == 0) {
                                sendCallMessage("#通话时长y#" + minutes + ":" + seconds);
                            } else {
                                sendCallMessage("#通话时长y#" + hours + ":" + minutes + ":" + seconds);
                            }

                            // 1s后结束
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finishCall();
                                }
                            }, 1000);
                        }
                    }
                }
            }
        }
    };

    /**
     * Guards against an engine that was never created or was already destroyed.
     */
    private void leaveChannel() {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }

    /**
     * Sets up the tip only while it is hidden, so the click listener is attached once. Tapping it
     * opens a ChargeChattingDialog.
     */
    private void showNoMoneyTip() {
        if (noMoneyTip.getVisibility() != View.VISIBLE) {
            if (noMoneyTipEnabled == true) {
                noMoneyTip.setVisibility(View.VISIBLE);
                noMoneyTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 弹出充值提示框
                        chargeDialog = new ChargeChattingDialog(VoiceChatViewActivity.this);
                        chargeDialog.show();
                    }
                });
            }
        }
    }

    /**
     * 检测权限
     */
    public boolean checkPermission(String permission, int code) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(this, permission);
        if (checkSelfPermission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, code);
            return false;
        }
        return true;
    }

    void showLoading() {
        loading.show();
    }

    void hideLoading() {
        loading.hide();
    }

    /**
     * Handles the single delayed message from startOutgoingCall by stopping the ringtone.
     */
    private Handler loadingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUtils.stopRingtone(VoiceChatViewActivity.this);
        }
    };

    /**
     * Only reward (isBeg) calls start here. They need the microphone permission, skip the tip loop
     * and join the channel at once.
     */
    private void startOutgoingCall() {
        if (isBeg) {// 打赏的语音聊天，一进来就呼叫，显示礼物的图标
            if (checkPermission(android.Manifest.permission.RECORD_AUDIO, 22)) {// 先检测权限，再开始拨打
                ivGift.setVisibility(View.VISIBLE);
                // 把提示文本取消掉
                handler.removeCallbacks(tipsRunnable);
                joinChannel(channelName);
                loading.setVisibility(View.VISIBLE);
                showLoading();
                int max = 2;
                int min = 2;
                Random random = new Random();
                // nextInt(2) yields 0 or 1, so the ringtone stops after 2 or 3 seconds.
                int extraSeconds = random.nextInt(max);
                int delaySeconds = extraSeconds + min;
                loadingHandler.sendEmptyMessageDelayed(0, delaySeconds * 1000);
            }
        }
    }

    /**
     * Engine callbacks may arrive off the main thread. The two that touch activity state switch to
     * it with runOnUiThread; the others only log.
     */
    private final IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {

        @Override
        public void onConnectionStateChanged(int state, int reason) {
            super.onConnectionStateChanged(state, reason);
            Log.i("2021年5月12日", "onConnectionStateChanged: " + state + "reason" + reason);
        }

        @Override
        public void onError(int err) {
            super.onError(err);
            Log.i("2021年5月12日", "onError: " + err);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
            Log.i("2021年5月12日", "onLeaveChannel: "+ stats);
        }

        @Override
        public void onRtcStats(RtcStats stats) {
            super.onRtcStats(stats);
            Log.i("2021年5月12日", "onRtcStats: " + JSON.toJSON(stats));
        }

        @Override
        public void onUserMuteAudio(final int uid, final boolean muted) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("2021年5月12日", "onUserMuteAudio ");
                    handlePeerMuteAudio(uid, muted);
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.i("2021年5月12日", "run:对方已离线 ");
                    handlePeerOffline(uid, reason);
                    // The running timer reads this flag on its next tick and ends the call.
                    peerHungUp = true;// 将挂断设置为真
                }
            });
        }
    };

    private void handlePeerMuteAudio(int uid, boolean muted) {
    }

    private void handlePeerOffline(int uid, int reason) {
    }

    /**
     * Uses the communication profile for a one-to-one call. Any creation failure is logged and
     * rethrown, which aborts onCreate.
     */
    private void initRtcEngine() {
        try {
            rtcEngine = RtcEngine.create(getBaseContext(), getString(R.string.agora_app_id), rtcHandler);
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION);
        } catch (Exception e) {
            Log.e("语音聊天：", Log.getStackTraceString(e));
            throw new RuntimeException("NEED TO check rtc sdk init fatal error\n" + Log.getStackTraceString(e));
        }
    }

    /**
     * The stored user id is parsed as the integer uid, so it must be numeric. A null token is
     * passed to the engine.
     */
    private void joinChannel(String channelName) {
        String initToken = null;
        String userId = SpUtils.get(getApplicationContext(), "userid", "");

        if (!TextUtils.isEmpty(initToken) && !TextUtils.equals(initToken, "#YOUR ACCESS TOKEN#")) {
            initToken = null; // default, no token
        }

        Log.i("2021年5月12日", "joinChannel: 加入了"+channelName);

        rtcEngine.joinChannel(null, channelName, "Extra Optional Data", Integer.parseInt(userId));

    }

    /**
     * Shared end path: it leaves the channel, stops the tip loop, notifies the peer when this side
     * hung up or the call came from a push, and closes the screen.
     */
    private void finishCall() {
        leaveChannel();
        handler.removeCallbacks(tipsRunnable);

        if (hungUp || isFromPush) {// 自己主动挂断或来自推送的呼叫时通知对方
            EventBean eventBean = new EventBean();
            eventBean.setSenderid(SpUtils.get(getApplicationContext(), "userid", ""));
            eventBean.setFriendid(friendId);
            eventBean.setType("回复挂断");
            EventBus.getDefault().post(eventBean);
        }

        finish();
    }


    /**
     * Delivered on the main thread. This activity posts EventBean objects of its own types (回复…,
     * 礼物, 视频) on the same bus; they match no branch and are ignored. 挂断 only sets a flag, and 接收
     * returns without finishing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceReceiver(EventBean eventBean) {

        // The peer refused: the refusal message is sent and a refused call record written before
        // the screen closes.
        if ("拒绝".equals(eventBean.getType())) {// 对方拒绝
            Log.e("语音聊天：", "对方已拒绝");
            sendCallMessage("#拒绝y#");// 发消息告诉对方，你已拒绝通话
            handler.removeCallbacks(tipsRunnable);
            if (isFromPush) {
                handler.removeCallbacks(countdownRunnable);
            }
            // 先插入一条记录
            insertCallRecord(true);
        } else if ("接收".equals(eventBean.getType())) {// 对方接收
            Log.e("语音聊天：", "对方已接收");
            if (isFromPush) {
                hideLoading();
                tipFrameLayout.setVisibility(View.GONE);
                handler.removeCallbacks(countdownRunnable);
            }
            // 自己的界面要改变
            llRefuse.setVisibility(View.VISIBLE);
            llCloseVoice.setVisibility(View.VISIBLE);
            voiceTime.setVisibility(View.VISIBLE);
            ivGift.setVisibility(View.VISIBLE);
            tips.setVisibility(View.GONE);
            tvRefuseText.setText(R.string.hangUp);

            soundPool.autoPause();
            soundPool.release();

            startCallTimer();// 开始计时

            handler.removeCallbacks(tipsRunnable);

            // The same id rule as initCall: ids from 3 to 999999 join nothing. For other ids the
            // own user id is joined as a channel name.
            if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2) {
                return;
            }

            String userId = SpUtils.get(getApplicationContext(), "userid", "");
            joinChannel(userId);
            return;
        } else if ("挂断".equals(eventBean.getType())) {// 挂断
            Log.e("语音聊天：", "开始挂断");

            peerHungUp = true;
            return;
        } else if ("取消".equals(eventBean.getType())) {// 取消
            Log.e("语音聊天：", "对方取消");

            soundPool.autoPause();
            soundPool.release();

            sendCallMessage("#取消y#");
            leaveChannel();

            handler.removeCallbacks(tipsRunnable);
        } else if ("忙碌".equals(eventBean.getType())) {// 忙碌
            Log.e("语音聊天：", "对方忙碌");
            handler.removeCallbacks(tipsRunnable);
            Toast.makeText(VoiceChatViewActivity.this, "对方忙碌", Toast.LENGTH_LONG).show();
        } else {
            return;
        }

        finish();
    }

    /**
     * A selected ivScaleVoice means the speakerphone is on. Each tap flips the selection and icon
     * and applies it to the engine.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.ivScaleVoice:
                if (this.ivScaleVoice.isSelected()) {
                    this.ivScaleVoice.setSelected(false);
                    this.ivScaleVoice.setImageResource(R.drawable.btn_speaker);
                } else {
                    this.ivScaleVoice.setSelected(true);
                    this.ivScaleVoice.setImageResource(R.drawable.btn_mute);
                }
                this.rtcEngine.setEnableSpeakerphone(this.ivScaleVoice.isSelected());
                break;
            case R.id.ivCancleVoice:
                onCancelClick();
                break;

            case R.id.ivGift:
                showGiftDialog();
                break;

            case R.id.ivAnswerVoice:
                onAnswerClick();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: views are bound before loadIntentData writes to them, the bus is registered
     * before any event can arrive, and the engine exists before startOutgoingCall joins.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_chat_view);
        ChatConfig.simulationEnabled = true;

        AppUtils.initAudioRoute(this);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        loadIntentData();
        initCall();

        ivScaleVoice.setOnClickListener(this);
        ivCancleVoice.setOnClickListener(this);
        ivGift.setOnClickListener(this);
        ivAnswerVoice.setOnClickListener(this);

        // Global in-call flag and duration entry, reset to false and 0 in onDestroy.
        AppConfig.isInCall = true;
        AppConfig.params.put("duration", 0);

        startOutgoingCall();

    }

    /**
     * Releases everything the call held: the timer, bus registration, sound, vibration, the
     * channel and the static engine instance, plus both runnables.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        AppConfig.isInCall = false;
        AppConfig.params.put("duration", 0);
        if (callTimer != null) {
            callTimer.cancel();
        }

        EventBus.getDefault().unregister(this);
        soundPool.autoPause();
        soundPool.release();
        ActivityUtils.stopVibrate(this);

        // With no engine, a 取消y message is sent instead of leaving the channel.
        if (rtcEngine == null) {
            sendCallMessage("#取消y#");
        } else {
            leaveChannel();
        }
        RtcEngine.destroy();
        rtcEngine = null;

        if (isFromPush) {
            handler.removeCallbacks(countdownRunnable);
        }
        handler.removeCallbacks(tipsRunnable);

        ChatConfig.simulationEnabled = false;
    }

    /**
     * Fire-and-forget message post; the reply is only logged. The userid/friendid order always
     * names the caller first: a caller sends itself then friendId, a callee sends channelName then
     * itself.
     */
    private void sendCallMessage(String content) {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        // Ids from 3 to 999999 send no message at all.
        if (Long.valueOf(friendId) < 1000000 && Long.valueOf(friendId) > 2) {
            return;
        }

        if (isSelfCall || isFromPush) {
            formBodyBuilder.add("userid", userId);
            formBodyBuilder.add("friendid", friendId);
        } else {
            Log.e("语音聊天：", "channelName : " + channelName);
            formBodyBuilder.add("userid", channelName);
            formBodyBuilder.add("friendid", userId);
        }

        formBodyBuilder.add("content", content);

        FormBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/message/add")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("语音聊天：", "result : " + response.body().string());
            }
        });
    }

    /**
     * Always sends from this user to friendId with no id-range check. Used for gift URLs and the
     * 未接听 marker.
     */
    private void sendGiftMessage(String gift) {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("friendid", friendId);

        formBodyBuilder.add("content", gift);

        FormBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/message/add")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "保存信息http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                Log.e("语音聊天：", "保存信息result : " + result);
            }
        });
    }

    /**
     * While calling out, Back reports the hang-up through AppUtils.hangUp and consumes the key, so
     * the screen stays open. Other keys and callee screens use the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isSelfCall) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AppUtils.hangUp(friendId, AppUtils.getUserId(this), true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Duration in minutes is hours*60 + minutes + 1. For example, "01" and "05" give 66 minutes
     * and 19800 coins. A refusal forces 0 minutes, 0 coins and callType 2. Otherwise callType is 1
     * for the caller and 3 for the callee.
     */
    private void insertCallRecord(boolean isRefuse) {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        int runTime = 0;
        if (!hours.equals("00")) {
            runTime += Integer.parseInt(hours) * 60;
        }
        if (!minutes.equals("00")) {
            runTime += Integer.parseInt(minutes);
        }
        runTime += 1;

        int callType = 1;

        if ((isSelfCall || isFromPush)) {
            formBodyBuilder.add("anchorUserid", friendId);
        } else {
            formBodyBuilder.add("anchorUserid", channelName);
            callType = 3;
        }

        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("callTime", AppUtils.getCurrentTime());
        formBodyBuilder.add("type", "语音");
        if (isRefuse) {
            runTime = 0;
            callType = 2;
        }
        formBodyBuilder.add("continueTime", runTime + "");
        formBodyBuilder.add("callType", callType + "");
        formBodyBuilder.add("coin", (runTime * 300) + "");
        FormBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/anchor/call/record/insert")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // An empty or non-JSON reply is ignored. The parsed reply is not used further.
                if (result == null || result.length() <= 0) {
                    return;
                }

                if (!JsonUtils.isJson(result)) {
                    return;
                }

                JSON.parseObject(result);
            }
        });
    }

    /**
     * One record per started minute, keyed by callId, with continueTime fixed at 1 and coin fixed
     * at 300. The consume amount and type come from the caller.
     */
    private void insertTmpCallRecord(boolean isRefuse, int consume, String payType) {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        int callType = 1;

        if ((isSelfCall || isFromPush)) {
            formBodyBuilder.add("anchorUserid", friendId);
        } else {
            formBodyBuilder.add("anchorUserid", channelName);
            callType = 3;
        }

        formBodyBuilder.add("id", callId);
        formBodyBuilder.add("consumeAmount", consume + "");
        formBodyBuilder.add("consumeType", payType);
        formBodyBuilder.add("continueTime", 1 + "");
        formBodyBuilder.add("callType", callType + "");
        formBodyBuilder.add("coin", (300) + "");

        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("callTime", AppUtils.getCurrentTime());
        formBodyBuilder.add("type", "语音");
        FormBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/anchor/call/record/tmp/insert")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
            }
        });
    }

    /**
     * Logs a coin spend of the given amount and type for this user. The reply is checked only for
     * being non-empty JSON.
     */
    private void insertConsumeRecord(int consume, String payType) {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("consumeAmount", consume + "");
        formBodyBuilder.add("consumeType", payType);

        FormBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/user/consume/record/insert")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result == null || result.length() <= 0) {
                    return;
                }
                if (!JsonUtils.isJson(result)) {
                    return;
                }
                JSON.parseObject(result);
            }
        });
    }

    /**
     * Credits a gift to the peer, chosen the same way as in the call records. callid is always
     * "0".
     */
    private void insertGiftRecord(int coin) {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();

        if ((isSelfCall || isFromPush)) {
            formBodyBuilder.add("anchorUserid", friendId);
        } else {
            formBodyBuilder.add("anchorUserid", channelName);
        }

        formBodyBuilder.add("userid", userId);
        formBodyBuilder.add("giftType", "语音聊天赠送");
        formBodyBuilder.add("coin", coin+"");
        formBodyBuilder.add("callid", "0");
        FormBody formBody = formBodyBuilder.build();

        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/anchor/gift/insert")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "主播礼物记录插入接口http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result == null || result.length() <= 0) {
                    return;
                }

                if (!JsonUtils.isJson(result)) {
                    return;
                }

                JSON.parseObject(result);
            }
        });
    }

    // 进入聊天之前检查对方是否在线和rtm是否在线
    private void checkOnlineAndCall(final long userid, final EventBean eventBean) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userid + "");
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "获取主播的在线状态接口http request error");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result == null || result.length() <= 0) {
                    onFailure(call, new IOException(result));
                    return;
                }
                if (!JsonUtils.isJson(result)) {
                    onFailure(call, new IOException(result));
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(result);

                final int code = jsonObject.getInteger("code");
                final String rtmState = jsonObject.getString("rtmState");// Y表示在线
                final String onlineState = jsonObject.getString("onlineState");

                if (code != 0) {
                    onFailure(call, new IOException(result));
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads as empty OR (not 在线 AND not 上线): any other state is treated as
                        // offline.
                        if (TextUtils.isEmpty(onlineState) || !onlineState.equals("在线") && !onlineState.equals("上线")) {// 离线
                            Toast.makeText(getApplicationContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    finish();
                                }
                            }, 2000);

                        } else {// 在线

                            // With rtmState Y the event goes out on the bus; otherwise it is sent
                            // as a push to the user id.
                            if (rtmState != null && rtmState.equals("Y")) {// rtm在线，可以通过rtm发消息

                                Log.e("语音聊天：", "对方rtm在线");

                                EventBus.getDefault().post(eventBean);

                            } else {// rtm不在线，要推送离线消息

                                Log.e("语音聊天：", "对方rtm下线");
                                pushMessage(userid + "", eventBean);

                            }
                        }
                    }
                });
            }
        });
    }

    // push实时消息给离线用户
    private void pushMessage(String userId, EventBean eventBean) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("anchorId", userId);
        formBodyBuilder.add("senderName", eventBean.getSenderName());
        formBodyBuilder.add("senderid", eventBean.getSenderid());
        formBodyBuilder.add("senderPhoto", eventBean.getSenderPhoto());
        formBodyBuilder.add("content", SpUtils.get(getApplicationContext(), "address", ""));
        formBodyBuilder.add("type", eventBean.getType());
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/msg/push")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("语音聊天：", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.e("语音聊天：", "res : " + response.body().string());
            }
        });
    }
}
