/*
 * Shows one anchor's profile and the actions the viewer can take on it. onCreate binds the views
 * and reads the intent extras, then loadAnchorDetail posts the anchor id. Its callback parses the
 * result into the shared `anchor` field and posts bindAnchorInfo to the UI thread. The same
 * callback starts loadPlaceItems and loadAppointments, which both read `anchor` and update their
 * own cards later. Many values are cached in SpUtils preferences keyed by anchor id or nickname,
 * so repeat visits and other screens see the same randomised or server-derived choices. onClick
 * routes greeting, follow, call, chat and navigation taps, checking the stored coin balance and
 * the anchor's online state before any call screen starts.
 */
package com.drarerix.chat.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.MessageSender;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.ijkplayer.media.IjkVideoView;
import com.drarerix.chat.model.entity.AnchorWrapper;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.LabelBean;
import com.drarerix.chat.model.entity.Video;
import com.drarerix.chat.ui.adapter.AnchorAdapter;
import com.drarerix.chat.ui.adapter.GalleryPagerAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.ChargeDialog;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.ui.entity.ChatPlaceListEntity;
import com.drarerix.chat.ui.entity.QuestionEntity;
import com.drarerix.chat.ui.entity.RealAnchorIdEntity;
import com.drarerix.chat.ui.entity.UserInfoEntity;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class AnchorDetailActivity extends AppCompatActivity implements AnchorAdapter.AnchorClickListener {

    /**
     * Log tag, taken from the class's simple name; the online-state callback logs under its own
     * fixed tag instead.
     */
    private static final String TAG = AnchorDetailActivity.class.getSimpleName();
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.constellation)
    TextView constellation;
    @BindView(R.id.personal_sign)
    TextView personalSign;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.video_on)
    ImageView video_on;
    @BindView(R.id.identity_on)
    ImageView identity_on;
    @BindView(R.id.phone_on)
    ImageView phone_on;
    /**
     * Null until loadAnchorDetail's callback parses the detail response. Later requests read and
     * mutate it: loadRealAnchor replaces its userid, loadPlaceItems sets the want fields and
     * loadAppointments sets the appointment count. The text_chat and video_chat branches return
     * early while it is still null.
     */
    AnchorWrapper anchor = null;
    /**
     * Filled in bindAnchorInfo with one cover ImageView per video, in the order of
     * anchor.getVideoUrls(). A video's list index is therefore also the Message.what that
     * imageHandler uses to find the view for a decoded thumbnail.
     */
    private List<ImageView> videoThumbViews = new ArrayList<>();
    @BindView(R.id.noVideo)
    ImageView noVideo;
    @BindView(R.id.noVideoTip)
    TextView noVideoTip;
    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.goodAtLabels)
    LabelsView goodAtLabelsView;
    @BindView(R.id.stateLabels)
    LabelsView stateLabelsView;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.videoContainer)
    LinearLayout videoContainer;
    @BindView(R.id.flChat)
    FrameLayout flChat;
    @BindView(R.id.flVideo)
    FrameLayout flVideo;
    @BindView(R.id.viewBottom)
    View viewBottom;
    @BindView(R.id.viewChat)
    View viewChat;//约会卡片的底部线
    @BindView(R.id.viewVideo)
    View viewVideo;//视频底部线
    @BindView(R.id.viewLable)
    View viewLable;//动态底部线
    @BindView(R.id.people_View)
    View peopleView;
    @BindView(R.id.age)
    TextView age;

    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.appoint_content)//约会内容
    TextView appointContent;
    @BindView(R.id.appoint_date)//约会日期
            TextView appointDate;
    @BindView(R.id.appoint_address)
    TextView appointAddress;
    @BindView(R.id.appoint_number)//约会次数
            TextView appointNumber;
    @BindView(R.id.appoint_km)
    TextView appointKm;
    @BindView(R.id.ll_vip_after)
    LinearLayout vipAfter;
    @BindView(R.id.ll_vip_ago)
    LinearLayout vipAgo;
    /**
     * Anchor id from the "userid" extra, kept as a string. It is concatenated into many preference
     * keys such as "hi_" + anchorId and "onLineState" + anchorId. The greeting branch parses it
     * with Long.parseLong, so it must be numeric there.
     */
    private String anchorId;
    private String chatDataDetail;
    private String chatDataAddress;
    private String anchorType;
    /**
     * The viewer's own id, read from the "userid" preference when the detail is loaded; it is
     * passed to MessageActivity as "userId".
     */
    private String userId;
    /**
     * city and chatFlag come from the "city" and "chat" int extras, both defaulting to 0, and are
     * copied onto anchor after the detail arrives.
     */
    private int city;
    private int chatFlag;
    /**
     * The "vip" preference, defaulting to 0. Any value above 0 shows the ll_vip_after block
     * instead of ll_vip_ago, and makes the play icon on each video cover visible.
     */
    private int vipLevel;
    /**
     * Optional serializable "chatData" extra; it is attached to anchor with setChatBean only when
     * present.
     */
    private ChatPeopleEntity chatData;
    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipater;
    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipater;
    /**
     * Replaced by fetchRealAnchors' callback with the list parsed from the response's "data"
     * field.
     */
    private List<RealAnchorIdEntity.DataBean> realAnchors = new ArrayList<>();
    @BindView(R.id.attention)
    ImageView mAttention;
    @BindView(R.id.ll_attention_num)
    TextView tvAttention;
    /**
     * Mirrors the follow button. It is set from anchor.getIsAttention() when the detail is bound,
     * then flipped locally on every tap before the request is sent.
     */
    private boolean isAttention = false;
    @BindView(R.id.placeFl)
    FrameLayout placeFl;
    /**
     * The last appointment list parsed in loadAppointments; the UI step re-reads a cached copy
     * from preferences rather than using this field.
     */
    private List<AnchorWrapper.AppQueryListEntity.DataBean> appQueryList = new ArrayList<>();
    @BindView(R.id.ivChatRight)
    ImageView ivChatRight;

    @BindView(R.id.hiFl)
    FrameLayout hiFl;
    private MessageSender messageSender;
    /**
     * Socket obtained from ChatSocket.getInstance for a URL that ends in the viewer's own user id.
     * The greeting flow uses it to send simulated answers, greetings and read marks with a delay
     * value.
     */
    private ChatSocket robotChat;

    /**
     * Copied from anchor.getUserid() in bindAnchorInfo and sent as "friendid" by postFriendAction.
     * Before the detail is bound it holds the long default 0.
     */
    private long friendUserId;




    /**
     * Built while the activity is constructed, so it is tied to that thread's looper, which is the
     * main thread. loadVideoThumbnail's background threads can then hand bitmaps here, and this
     * callback sets them on the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler imageHandler = new Handler(
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // The bitmap travels in the message bundle under "msg" and may be null when no
                    // frame could be extracted. message.what is the index into videoThumbViews.
                    Bitmap bitmap = message.getData().getParcelable("msg");
                    videoThumbViews.get(message.what).setImageBitmap(bitmap);
                    return false;
                }
            }
    );
    /**
     * Starts as an empty bean and is replaced by loadRealAnchor's callback with the parsed "data"
     * object, which may be null.
     */
    RealAnchorIdEntity.DataBean realAnchor = new RealAnchorIdEntity.DataBean();
    @BindView(R.id.tvMin)
    TextView tvMin; //在线状态
    @BindView(R.id.tvMin_d)
    TextView tvMin_d;
    @BindView(R.id.fl_video_enter)//视频聊天
            FrameLayout videoEnter;

    @BindView(R.id.show_menu)
    ImageView imShowMenu;

    /**
     * Created in bindAnchorInfo, so the show_menu tap does nothing until the detail has been bound
     * (see the null check in onClick).
     */
    private PopupWindow menuPopup;

    @BindView(R.id.ll_fans_num)
    TextView ll_fans;
    /**
     * 地点
     */
    @BindView(R.id.tvWantPlaceName)
    TextView tvWantPlaceName;
    @BindView(R.id.want_number)
    TextView tvWantNumber;
    @BindView(R.id.ivWantPlace)
    ImageView ivWantPlace;
    @BindView(R.id.tvWantPlaceAddress)
    TextView tvWantPlaceAddress;
    /**
     * The "appointment.show" preference, defaulting to "on". For voice anchors, "off" hides the
     * place, appointment and people sections.
     */
    private String appointmentShow;
    @BindView(R.id.ll_online)
    LinearLayout llOnline;
    @BindView(R.id.fl_dynamic)
    FrameLayout flDynamic;
    @BindView(R.id.dynamic_gap)
    View dynamicGap;
    @BindView(R.id.content)
    TextView dynamicContent;
    @BindView(R.id.dynamic_photo)
    ImageView dynamicPhoto;
    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;
    @BindView(R.id.play)
    ImageView play; /*播放*/
    @BindView(R.id.replay)
    ImageView replay; /*重新播放*/
    /**
     * Ten-slot reply table used by the greeting flow, which copies it into replyPlan and draws a
     * random slot from 0 to 9. Counting the entries, the outcomes are 0 three times, 1 twice and 2
     * five times: a 30% chance of a robot greeting, 20% of a read mark and 50% of no reaction.
     */
    private int[] defaultReplies = {0, 0, 1, 2, 2, 1, 2, 2, 2, 0};
    /**
     * Starts as all zeros. The greeting flow assigns a different table when the anchor is stored
     * as liked, and the real-person branch fills it from defaultReplies before drawing a slot.
     */
    private int[] replyPlan = new int[10];
    /**
     * Shared generator used for the want number, the fan count, the place pick and all greeting
     * rolls.
     */
    Random random = new Random();
    @BindView(R.id.llWantPlace)
    LinearLayout llWantPlace;
    @BindView(R.id.tvGrilHeight)
    TextView tvGrilHeight;
    @BindView(R.id.tvGrilWeight)
    TextView tvGrilWeight;
    @BindView(R.id.tvGrilHobby)
    TextView tvGrilHobby;
    @BindView(R.id.tvGrilJob)
    TextView tvGrilJob;
    @BindView(R.id.tvPersonalName)
    TextView tvPersonalName;
    @BindView(R.id.ll_fans)
    LinearLayout llFans;
    @BindView(R.id.ll_person)
    LinearLayout llPerson;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.text_chat)
    RelativeLayout text_chat;
    @BindView(R.id.videoFl)
    FrameLayout videoFl;
    @BindView(R.id.voiceFl)
    FrameLayout voiceFl;
    @BindView(R.id.voice_on)
    ImageView voice_on;
    @BindView(R.id.video_view)
    IjkVideoView videoView;


    /**
     * The constructor creates a Handler on the constructing thread's looper. handleMessage treats
     * msg.what as a target user id and looks for that user's pending question in the "QUESTION"
     * preference list. It removes that entry, stores the remaining list, sets per-target flags and
     * hands the question text to messageSender.
     */
    public AnchorDetailActivity() {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                /**
                 * 问题
                 */
                List<QuestionEntity> list = JSON.parseArray(SpUtils.getString(ChatApplication.getInstance(), "QUESTION", ""), QuestionEntity.class);
                String hi = "";
                for (int i = 0; i < list.size(); i++) {
                    // Only the first entry whose userid equals msg.what is taken. The break stops
                    // the loop right after list.remove, so removal never shifts the indices of
                    // later iterations.
                    if (list.get(i).getUserid() == Integer.valueOf(msg.what).intValue()) {
                        hi = list.get(i).getContent();
                        list.remove(i);
                        break;
                    }
                }
                // When the last entry has been consumed the key is reset to an empty string rather
                // than an empty JSON array. Otherwise the shortened list is serialised back, so
                // each question is delivered at most once.
                if (list.size() == 0) {
                    SpUtils.putString(ChatApplication.getInstance(), "QUESTION", "");
                } else {
                    SpUtils.putString(ChatApplication.getInstance(), "QUESTION", JSON.toJSONString(list));
                }
                // This flag is written before the emptiness check. When no entry matched, hi is
                // still "" and the key written is just "hiStep".
                SpUtils.putBoolean(AnchorDetailActivity.this, "hiStep" + hi, true);
                if (!TextUtils.equals(hi, "") && !TextUtils.isEmpty(hi)) {
                    // Per-target state keyed by the numeric id: the question text under id+"hi", a
                    // true flag under id+"command", and a counter under id+"index" reset to 0 for
                    // each new question.
                    SpUtils.putString(AnchorDetailActivity.this, msg.what + "hi", hi);
                    SpUtils.putBoolean(AnchorDetailActivity.this, msg.what + "command", true);
                    SpUtils.putInt(AnchorDetailActivity.this, msg.what + "index", 0);
                    // A fresh Message carries the target id in what and the question text in obj;
                    // it is passed to messageSender.send with 0 as the second argument.
                    Message message = new Message();
                    message.what = msg.what;
                    message.obj = hi;
                    messageSender.send(message, 0);
                }
            }
        };
    }

    @BindView(R.id.ll_anchor_detail)
    LinearLayout ll_anchor_detail;
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;
    @BindView(R.id.ll_video_container)
    LinearLayout ll_video_container;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.ll_view)
    View llview;

    /**
     * The order matters here. setContentView and ButterKnife.bind must come before
     * readIntentExtras, because that method and loadAnchorDetail immediately change visibility on
     * bound views (vipAgo, videoFl, hiFl and others).
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_anchor_detail);
        ButterKnife.bind(this);
        // The robot socket URL embeds the viewer's id from AppUtils.getUserId, so each logged-in
        // user gets their own channel.
        robotChat = ChatSocket.getInstance("wss://api.chat.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));
        readIntentExtras();
    }

    /**
     * Asks the server for the callee's online state, then decides on the UI thread whether to open
     * the call screen. videoType picks VideoChatViewActivity or VoiceChatViewActivity. friend is
     * used only for the request and the id threshold; every intent extra is read from anchor at
     * the time the callback runs. A request failure or a non-zero code only logs, and no screen
     * opens.
     */
    private void startCallIfOnline(long friend, EventBean el,Boolean videoType) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("userid", "" + friend);
        FormBody formBody = requestBody.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body can be read only once, and this runs on an OkHttp worker thread; all
                // view and activity work below is moved to the UI thread.
                String res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);
                // An empty or non-JSON body is ignored silently. rtmState and onlineState are read
                // from the top level of the response, next to "code", not from a data object.
                if (null != res && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    int code = json.getInteger("code");
                    String rtmState = json.getString("rtmState");
                    String onlineState=json.getString("onlineState");
                    if (code == 0 ) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String myUserId = SpUtils.getString(getApplicationContext(), "userid", "");
                                String name = SpUtils.getString(getApplicationContext(), "userName", "");
                                String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                                Intent intent;
                                if (videoType) {
                                    intent = new Intent(AnchorDetailActivity.this, VideoChatViewActivity.class);
                                } else {
                                    intent = new Intent(AnchorDetailActivity.this, VoiceChatViewActivity.class);
                                }
                                // channelName is the viewer's own id on this path; the direct
                                // video branch in onClick uses the anchor's id instead.
                                intent.putExtra("channelName", myUserId);
                                intent.putExtra("isSelfCall", true);
                                intent.putExtra("name", anchor.getNickName());
                                intent.putExtra("photo", photoUrl);
                                intent.putExtra("friendid", anchor.getUserid() + "");
                                intent.putExtra("peerPhoto", anchor.getPhoto());
                                String state = AppConfig.getAnchorState(anchor.getUserid());
                                // Falls back to the fixed label "可约" when AppConfig has no cached
                                // state for this anchor.
                                intent.putExtra("state", state  == null ? "可约" : state);
                                // Only ids above 1000000 have their reported online state checked.
                                // The condition reads as onlineState == null || (neither "在线" nor
                                // "上线"), because && binds tighter than ||. For example, "在线"
                                // passes, while "忙碌" or a missing field shows the busy toast and
                                // stops before startActivity.
                                if (friend > 1000000){
                                    if (onlineState == null || !onlineState.equals("在线") && !onlineState.equals("上线")) {
                                        Toast.makeText(AnchorDetailActivity.this, "当前用户忙碌", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // The call event reaches EventBus subscribers only when the server
                                // reports rtmState "Y"; the call screen still opens either way.
                                if (rtmState != null && rtmState.equals("Y")){
                                    EventBus.getDefault().post(el);
                                }
                                // AppConfig.callPeerId is updated just before the call screen
                                // opens, so it always names the peer of the most recent call
                                // started here.
                                AppConfig.callPeerId = anchor.getUserid() + "";
                                startActivity(intent);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Attaches a click listener that opens the full-screen gallery at imageIndex. It passes
     * GalleryPagerAdapter the tapped view's size and screen position, the URLs and the ViewPager
     * itself.
     */
    private void setupPhotoPreview(final ImageView view, final List<String> imageUrls, final int imageIndex) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] screenLocation = new int[2];
                // 获取控件在屏幕中的位置，返回的数组分别为控件左顶点的 x、y 的值
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    v.getLocationOnScreen(screenLocation);
                    screenLocation[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(screenLocation);
                }
                v.invalidate();
                int width = v.getWidth();
                int height = v.getHeight();

                viewPager.setVisibility(View.VISIBLE);

                GalleryPagerAdapter adapter = new GalleryPagerAdapter(AnchorDetailActivity.this, imageUrls.toArray(new String[imageUrls.size()]), width, height, screenLocation[0], screenLocation[1], imageIndex, true, viewPager);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(imageIndex);
                // The offscreen page limit equals the image count, so every page stays loaded.
                // With 4 photos the limit is 4, covering all of them from any starting page.
                viewPager.setOffscreenPageLimit(imageUrls.toArray(new String[imageUrls.size()]).length);
            }
        });
    }

    /**
     * Builds the call event from the viewer's stored id, name and photo, then hands it to
     * startCallIfOnline. The event type is always "语音"; videoType only selects the call activity.
     * anchor.getUserid() is read at call time, so after loadRealAnchor has swapped the id, the
     * real anchor is both the callee and the "friendid".
     */
    private void sendVoiceInvite(Boolean videoType) {
        String myUserId = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        String name = SpUtils.getString(ChatApplication.getInstance(), "userName", "");
        String photoUrl = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        String friendid = anchor.getUserid() + "";


        EventBean el = new EventBean();
        el.setSenderid(myUserId);
        el.setSenderName(name);
        el.setSenderPhoto(photoUrl);
        el.setType("语音");
        el.setContent("");
        el.setFriendid(friendid);
        startCallIfOnline(anchor.getUserid(), el,videoType);
    }

    /**
     * Sends userid and friendUserId to the base URL followed by action, for example
     * "/api/attention/add". The body of the response is read and discarded. The follow button and
     * fan count were already changed in onClick, so a failed request does not revert them.
     */
    private void postFriendAction(String action) {
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                String userid = SpUtils.getString(AnchorDetailActivity.this, "userid", "");
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder requestBody = new FormBody.Builder();
                requestBody.add("userid", userid);
                requestBody.add("friendid", friendUserId + "");
                FormBody formBody = requestBody.build();
                Request request = new Request.Builder()
                        .url("https://api.chat.example/chatserver/" + action)
                        .post(formBody)
                        .build();

                okHttpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        String res = response.body().string();
                    }
                });
            }
        });
        thread.start();
    }

    /**
     * Produces a cover image for a video without a server thumbnail. A background thread opens the
     * remote URL with MediaMetadataRetriever and an empty header map, and grabs a representative
     * frame. The frame goes to imageHandler with position as message.what. Any exception is
     * printed and no message is sent, so the cover keeps its placeholder.
     */
    private void loadVideoThumbnail(final String url, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                try {
                    media.setDataSource(url, new HashMap<String, String>());
                    Bitmap bitmap = media.getFrameAtTime();
                    // A null frame is only logged. It is still sent, and handleMessage then calls
                    // setImageBitmap(null) on the cover.
                    if (bitmap == null) {
                        Log.d(TAG, "bitmap为null");
                    }
                    Message msg = new Message();
                    msg.what = position; //指定更新imageview的in
                    Bundle b = new Bundle();
                    b.putParcelable("msg", bitmap);
                    msg.setData(b);
                    imageHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Opens a cancelable TipDialog for the given video URL; both the dynamic card and the video
     * covers use it.
     */
    private void showVideoDialog(String url) {
        Dialog tipDialog = new TipDialog(AnchorDetailActivity.this, url);
        tipDialog.setCancelable(true);
        tipDialog.show();
    }

    /**
     * Works in two stages. First it enqueues the detail request, whose callback fills anchor and
     * starts the dependent loads. Then, without waiting, it sets the call and greeting sections
     * from preferences only. This second part always runs before the response arrives.
     */
    private void loadAnchorDetail() {
        userId = SpUtils.getString(getApplicationContext(), "userid", "");
        String myId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("anchorid", anchorId);
        requestBody.add("userid", myId);
        FormBody formBody = requestBody.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/anchor/detail")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = response.body().string();
                if (null != res && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    final String data = json.getString("data");
                    int code = json.getInteger("code");
                    Log.e(TAG, " code : " + code);
                    Log.e(TAG, "data : " + data);
                    if (data != null && code == 0) {
                        // anchor is assigned on the OkHttp thread. bindAnchorInfo is posted to the
                        // UI thread, and loadPlaceItems and loadAppointments are started from here
                        // because both read anchor.
                        anchor = JSON.parseObject(data, AnchorWrapper.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindAnchorInfo();
                            }
                        });
                        loadPlaceItems();
                        loadAppointments();
                        if (anchor != null) {
                            if(chatData != null) {
                                anchor.setChatBean(chatData);
                            }
                            // The intent values from readIntentExtras are copied onto the freshly
                            // parsed object, which does not carry them itself.
                            anchor.setChatDataDetail(chatDataDetail);
                            anchor.setChatDataAddress(chatDataAddress);
                            anchor.setAnchorType(anchorType);
                            anchor.setCity(city);
                            anchor.setChat(chatFlag);
                            // Seeds a generated UserInfoEntity under "UserInfo_" + id the first
                            // time an anchor is loaded, so its weight, hobby and job stay the same
                            // on later visits.
                            String user = SpUtils.getString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
                            if (TextUtils.isEmpty(user)) {
                                UserInfoEntity userInfoEntity = new UserInfoEntity();
                                SpUtils.putString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(userInfoEntity.initData()));
                            }
                        }
                    }
                } else {
                    // Shown only for an empty or non-JSON body; a valid JSON body with a non-zero
                    // code or null data changes nothing.
                    AppUtils.showToast(AnchorDetailActivity.this, "数据返回错误");
                }
            }
        });

        // Set to true by the first tap on the greeting button; it decides which of the hi and
        // voice sections is visible.
        boolean greeted = SpUtils.getBoolean(AnchorDetailActivity.this, "hi_" + anchorId, false);
        // For anchorType "video" only the video section is shown, and the greeting and voice
        // sections keep their layout defaults.
        if ("video".equals(anchorType)) {
            videoFl.setVisibility(View.VISIBLE);
        } else {
            if (greeted) {
                hiFl.setVisibility(View.GONE);
                voiceFl.setVisibility(View.VISIBLE);
                boolean isOnLine = false;
                int rn = new Random().nextInt(100);
                // The stored state defaults to "在线", so an anchor with no stored state counts as
                // online. Any other stored state still counts as online when rn (0–99) is below
                // 30, which is a 30% chance. For example, stored "离线" with rn 12 shows text_chat,
                // and with rn 55 shows tvText.
                if ("在线".equals(SpUtils.getString(ChatApplication.getInstance(), "onLineState" + anchorId, "在线")) || rn < 30) {
                    isOnLine = true;
                }
                if (isOnLine) {
                    text_chat.setVisibility(View.VISIBLE);
                    tvText.setVisibility(View.GONE);
                } else {
                    tvText.setVisibility(View.VISIBLE);
                    text_chat.setVisibility(View.GONE);
                }
            } else {
                hiFl.setVisibility(View.VISIBLE);
                voiceFl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Asks the server for the real anchor behind the current virtual id. The response's data is
     * parsed with Gson into a single bean. When present, the mapping is cached both ways and
     * anchor's userid is switched to the real id. The voice invite is sent on the UI thread
     * whether or not a mapping came back. The return value is the realAnchor field as it stood
     * when the request was enqueued, since the callback assigns it later.
     */
    private RealAnchorIdEntity.DataBean loadRealAnchor() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        requestBody.add("virtualAnchorid", String.valueOf(anchor.getUserid()));
        FormBody formBody = requestBody.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/voice/real/anchor")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = response.body().string();
                if (null != res && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    final String data = json.getString("data");
                    Gson gson = new Gson();
                    realAnchor = gson.fromJson(data,RealAnchorIdEntity.DataBean.class);
                    if ( realAnchor !=null ){
                        // Three keys are written: virtual id+"MessageSpecialIds" → real id, and
                        // real id+"MessageSpecialIdsUrl"/"MessageSpecialIdsName" → the virtual
                        // profile's photo and nickname. The voice button reads the first key on
                        // later taps to skip the lookup.
                        SpUtils.putString(ChatApplication.getInstance(), anchor.getUserid() + "MessageSpecialIds", realAnchor.getAnchorid()+"");
                        SpUtils.putString(ChatApplication.getInstance(), realAnchor.getAnchorid() + "MessageSpecialIdsUrl", anchor.getPhoto());
                        SpUtils.putString(ChatApplication.getInstance(), realAnchor.getAnchorid() + "MessageSpecialIdsName", anchor.getNickName());
                        // From here on every read of anchor.getUserid() in this activity,
                        // including sendVoiceInvite and later taps, uses the real id.
                        anchor.setUserid(realAnchor.getAnchorid());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendVoiceInvite(false);
                            }
                        });
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                sendVoiceInvite(false);
                            }
                        });
                    }
                }
            }
        });
        return realAnchor;
    }

    /**
     * Fetches the anchor's appointment list. An empty or missing list returns before any UI
     * change. Otherwise it records the count on anchor and caches the list as JSON under
     * nickname+"AppQuery". The UI thread then decides from other cached preference keys whether to
     * show the appointment card.
     */
    private void loadAppointments() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("anchorid", anchorId);
        FormBody formBody = requestBody.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/appointment/list/anchor")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String res = response.body().string();
                if (null != res && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    String data = json.getString("data");
                    if (data != null) {
                        appQueryList = JSON.parseArray(json.getString("data"), AnchorWrapper.AppQueryListEntity.DataBean.class);
                        // An empty list leaves the card as bindAnchorInfo set it.
                        if (appQueryList == null || appQueryList.size() <= 0) return;
                        anchor.setAppNumber(appQueryList.size());
                        SpUtils.putString(AnchorDetailActivity.this, anchor.getNickName()+"AppQuery", JSON.toJSONString(appQueryList));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (anchor.getAppNumber() > 0
                                ) {
                                    String appQuery = SpUtils.getString(ChatApplication.getInstance(),anchor.getNickName()+"AppQuery","");
                                    List<AnchorWrapper.AppQueryListEntity.DataBean> appQueryList = JSON.parseArray(appQuery, AnchorWrapper.AppQueryListEntity.DataBean.class);
                                    // The card is shown only when the first list entry has both a
                                    // "content_" key (nickname plus createTime) and an "appoint_"
                                    // name+"km"+createTime key stored. Otherwise the card is
                                    // hidden and the no-appointment text is shown.
                                    if (!TextUtils.isEmpty(appQuery) && !TextUtils.isEmpty(SpUtils.getString(ChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + appQueryList.get(0).getCreateTime(), "")) && !TextUtils.isEmpty(SpUtils.getString(ChatApplication.getInstance(), "appoint_" + appQueryList.get(0).getName() + "km" + appQueryList.get(0).getCreateTime(), ""))) {
                                       // Counts the entries with a stored "content_" key. For
                                       // example, with 3 entries where only the first and third
                                       // have content, the number shown is "2".
                                       int  appointCount =0;
                                       for (int i= 0 ; i< appQueryList.size(); i++){
                                           if (!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + appQueryList.get(i).getCreateTime(), ""))){
                                               appointCount++;
                                           }
                                       }
                                        appointNumber.setText(appointCount+"");
                                        appointLinear.setVisibility(View.VISIBLE);
                                        tvNoMarry.setVisibility(View.GONE);
                                        // The arrow and the detail fields need a "create_time_"
                                        // key for the first entry. The address uses "location_"
                                        // and falls back to the "address" + name + createTime key.
                                        if (!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getInstance(), "create_time_" + anchor.getNickName() + "_" + appQueryList.get(0).getCreateTime(), ""))) {
                                            ivChatRight.setVisibility(View.VISIBLE);
                                            appointContent.setText(SpUtils.getString(ChatApplication.getInstance(), "content_" + anchor.getNickName() + "_" + appQueryList.get(0).getCreateTime(), ""));
                                            appointAddress.setText(SpUtils.getString(ChatApplication.getInstance(), "location_" + anchor.getNickName() + "_" + appQueryList.get(0).getCreateTime(), SpUtils.getString(ChatApplication.getInstance(), "address" + appQueryList.get(0).getName() + "_" + appQueryList.get(0).getCreateTime(), "")));
                                            appointKm.setText(SpUtils.getString(ChatApplication.getInstance(), "appoint_" + appQueryList.get(0).getName() + "km" + appQueryList.get(0).getCreateTime(), ""));
                                            appointDate.setText(SpUtils.getString(ChatApplication.getInstance(), "time" + anchor.getNickName() + "_" + appQueryList.get(0).getCreateTime(), ""));
                                        }
                                    } else {
                                        appointLinear.setVisibility(View.GONE);
                                        ivChatRight.setVisibility(View.INVISIBLE);
                                        tvNoMarry.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    ivChatRight.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Fills the want card from the want fields loadPlaceItems has just set on anchor. wantRandom
     * lies from 3 to 7 once the background pick in bindAnchorInfo has run, so the count reads 4 to
     * 8. For example, nextInt(5) = 2 gives wantRandom 5 and displays "6". The expression is
     * evaluated left to right, adding the numbers before converting to text.
     */
    private void showWantPlace() {
        tvWantPlaceName.setText(anchor.getSerialName());
        tvWantNumber.setText(wantRandom + 1 + "");
        ImageLoader.load(ChatApplication.getInstance(), anchor.getWantPhoto(), ivWantPlace);
        tvWantPlaceAddress.setText(anchor.getWantString());
        llWantPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorDetailActivity.this, MyWantActivity.class);
                intent.putExtra("anchor", true);
                intent.putExtra("id", anchor.getUserid());
                intent.putExtra("ran", wantRandom);
                startActivity(intent);

            }
        });
    }

    /**
     * 跳转动态界面
     */
    private void openDynamic() {
        // Passes the string anchor id from the intent rather than anchor.getUserid(), so this
        // keeps working even after the voice flow swaps the id.
        Intent intent = new Intent(AnchorDetailActivity.this, MyDynamicActivity.class);
        intent.putExtra("anchorId", anchorId + "");
        startActivity(intent);
    }

    /**
     * Written by the background thread started in bindAnchorInfo and read on the UI thread; it
     * stays at 0 until that thread has stored or loaded the value.
     */
    private int wantRandom;
    @BindView(R.id.tvNoMarry)
    TextView tvNoMarry;
    @BindView(R.id.ll_appoint)
    LinearLayout appointLinear;


    /**
     * Same endpoint as loadRealAnchor, but the data is parsed as a list and no invite is sent. The
     * method returns the realAnchors field as it stands at that moment; the callback replaces the
     * field when the response arrives. Failures are ignored.
     */
    public List<RealAnchorIdEntity.DataBean> fetchRealAnchors(long anchorId) {
        String myUserId = SpUtils.getString(AnchorDetailActivity.this, "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("userid", myUserId);
        requestBody.add("virtualAnchorid", anchorId + "");
        FormBody formBody = requestBody.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/voice/real/anchor")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = response.body().string();
                if (null != res && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    String data = json.getString("data");
                    Gson gson = new Gson();
                    realAnchors = gson.fromJson(data, new TypeToken<List<RealAnchorIdEntity.DataBean>>(){}.getType());
                }
            }
        });
        return realAnchors;
    }


    /**
     * True when the activity is null or finishing, or on JELLY_BEAN_MR1 and later when it is
     * destroyed. bindAnchorInfo uses it to skip preloading photos for a screen that is going away.
     */
    public boolean isActivityGone(Activity activity) {
        return activity == null
                || activity.isFinishing()
                || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) &&
                activity.isDestroyed());
    }

    /**
     * Runs on the UI thread once per detail response and fills every profile section from anchor.
     * It also builds the overflow menu and adds one view per video and per photo to the
     * containers. Each call appends more views, so a second call would show duplicates.
     */
    public void bindAnchorInfo() {
        llName.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -2 marks "not yet chosen". The first visit picks 3 + nextInt(5), a value from 3
                // to 7, and stores it under "ranWant" + id; later visits reload that value, so the
                // want count stays stable for each anchor.
                if (SpUtils.getInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2) == -2) {
                    wantRandom = random.nextInt(5) + 3;
                    SpUtils.putInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), wantRandom);
                } else {
                    wantRandom = SpUtils.getInt(ChatApplication.getInstance(), "ranWant" + anchor.getUserid(), -2);
                }
            }
        }).start();
        appointmentShow = SpUtils.getString(ChatApplication.getInstance(), "appointment.show", "on");
        menuPopup = new PopupWindow(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.item_menu_show, null, false);
        // Fan count is a fresh random value from 0 to 299 and the follow count from 0 to 9 on
        // every bind; neither is stored. The follow tap later parses the fan text and adds or
        // subtracts one.
        ll_fans.setText(random.nextInt(300) + "");
        tvAttention.setText(new Random().nextInt(10) + "");
        menuPopup.setContentView(contentView);
        menuPopup.setOutsideTouchable(true);
        // The popup size is fixed at 200 × 320 pixels, and onClick shows it 140 pixels to the left
        // of the menu icon.
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);
        contentView.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(AnchorDetailActivity.this, R.style.DialogTheme);
                View view = LayoutInflater.from(AnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                view.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(view);
                dialog.show();


                view.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming the block writes "block_" + id as true and opens HomeActivity; this
                // activity is not finished here.
                view.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        anchor.getChat();
                        SpUtils.putBoolean(AnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(AnchorDetailActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                });
            }
        });
        contentView.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(AnchorDetailActivity.this, Activity_Report.class);
                intent.putExtra("friendid", anchor.getUserid() + "");
                startActivity(intent);
            }
        });
        // Loads the avatar as a centre-cropped bitmap. setResource is overridden to wrap it in a
        // circular RoundedBitmapDrawable before it is shown.
        Glide.with(ChatApplication.getInstance())
                .load(anchor.getPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);

                        circularBitmapDrawable.setCircular(true);

                        photo.setImageDrawable(circularBitmapDrawable);
                    }
                });
        //创建用户资料
        String info = SpUtils.getString(AnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
        // Appointment history is looked up by "content_" + anchor id; if it is empty, the
        // no-appointment text is shown and the arrow hidden.
        String appoint = SpUtils.getString(AnchorDetailActivity.this, "content_" + anchor.getUserid(), "");
        if (!TextUtils.isEmpty(info)){
            UserInfoEntity userInfoEntity = JSON.parseObject(info, UserInfoEntity.class);
            tvGrilWeight.setText(userInfoEntity.getWeight()+"kg");
            tvGrilHobby.setText(userInfoEntity.getHobby());
            tvGrilJob.setText(userInfoEntity.getJob());
            // Defaults to "在线". Any other stored state hides both online indicators instead of
            // showing the state text.
            String onLine = SpUtils.getString(ChatApplication.getInstance(), "onLineState" + anchorId ,"在线");
            if ( TextUtils.equals("在线",onLine)){
                tvMin.setText(onLine);
            }else {
                tvMin.setVisibility(View.GONE);
                tvMin_d.setVisibility(View.GONE);
            }
        }else {
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.initData();
            tvGrilWeight.setText(userInfoEntity.getWeight()+"kg");
            tvGrilHobby.setText(userInfoEntity.getHobby());
            tvGrilJob.setText(userInfoEntity.getJob());
            SpUtils.putString(AnchorDetailActivity.this,"UserInfo_" + anchor.getUserid(),JSON.toJSONString(userInfoEntity));
        }

        tvPersonalName.setText(anchor.getNickName());
        name.setText(anchor.getNickName());
        age.setText(anchor.getAge() + "岁");
        height.setText(anchor.getHeight() + "cm");
        tvGrilHeight.setText(anchor.getHeight() + "cm");
        if (TextUtils.isEmpty(appoint)){//没约过
            tvNoMarry.setVisibility(View.VISIBLE);
            ivChatRight.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(anchor.getChatDataDetail())) {
                // Only the first 6 characters of chatDataDetail are compared with today. When
                // AppUtils.compareDate returns 1 the arrow is hidden, otherwise it is shown.
                if(AppUtils.compareDate(AppUtils.getToday(), anchor.getChatDataDetail().substring(0, 6)) == 1) {
                    ivChatRight.setVisibility(View.GONE);
                } else {
                    ivChatRight.setVisibility(View.VISIBLE);
                }
            }
            tvNoMarry.setVisibility(View.GONE);
        }
        ivChatRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AnchorDetailActivity.this, AllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
            }
        });
        //根据anchorType来展示不同选项
        //音频
        if (TextUtils.equals("voice", anchor.getAnchorType())) {
            flVideo.setVisibility(View.GONE);
            videoEnter.setVisibility(View.GONE);
            viewVideo.setVisibility(View.GONE);
            chatVipater.setText("语音聊天");
            if (appointmentShow.equals("off")) {
                placeFl.setVisibility(View.GONE);
                flChat.setVisibility(View.GONE);
                viewBottom.setVisibility(View.GONE);
                viewChat.setVisibility(View.GONE);
                peopleView.setVisibility(View.GONE);
            } else {
                viewChat.setVisibility(View.VISIBLE);
                placeFl.setVisibility(View.VISIBLE);
                flChat.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.VISIBLE);
                peopleView.setVisibility(View.VISIBLE);
                llview.setVisibility(View.VISIBLE);
            }
            ll_label.setVisibility(View.GONE);
            viewLable.setVisibility(View.GONE);

        } else {
            //视频
            if (TextUtils.isEmpty(anchor.getAnchorType())) {
                flVideo.setVisibility(View.GONE);
            } else {
                chatVipater.setText("视频聊天");
                flVideo.setVisibility(View.VISIBLE);
                videoEnter.setVisibility(View.VISIBLE);
                viewVideo.setVisibility(View.VISIBLE);
                flChat.setVisibility(View.GONE);
                viewChat.setVisibility(View.GONE);
                placeFl.setVisibility(View.GONE);
                ll_label.setVisibility(View.VISIBLE);
                viewLable.setVisibility(View.VISIBLE);
                viewBottom.setVisibility(View.GONE);
                llPerson.setVisibility(View.GONE);
                llFans.setVisibility(View.GONE);
                llOnline.setVisibility(View.GONE);
                peopleView.setVisibility(View.GONE);
            }
        }
        //关注状态
        if (anchor.getIsAttention().equals("Y")) {
            isAttention = true;
            mAttention.setImageResource(R.drawable.selector_attend_cancel_bg);
        } else {
            isAttention = false;
            mAttention.setBackgroundResource(R.drawable.selector_attend__bg);
        }
        //星座
        if (anchor.getConstellation() == null ||
                anchor.getConstellation().length() == 0) {
            constellation.setText("射手座");
        } else {
            constellation.setText(anchor.getConstellation());
        }
        // With "permission.use" set to "off", the distance and its companion indicator are hidden;
        // otherwise the distance is shown with a "km" suffix.
        if (SpUtils.getString(ChatApplication.getInstance(), "permission.use", "on").equals("off")) {
            distance.setVisibility(View.GONE);
            tvMin_d.setVisibility(View.GONE);
        } else {
            distance.setVisibility(View.VISIBLE);
            distance.setText(anchor.getDistance() + "km");
        }
        //签名
        if (anchor.getPersonalSign() == null || anchor.getPersonalSign().length() == 0) {
            personalSign.setText("\"还没有签名哦\"");
        } else {
            personalSign.setText("\"" + anchor.getPersonalSign() + "\"");
        }
        //用户包含各种身份
        if (anchor.getUserid() < 1000000) {
            identity_on.setVisibility(View.VISIBLE);
        } else {
            identity_on.setVisibility(View.VISIBLE);
            video_on.setVisibility(View.VISIBLE);
            phone_on.setVisibility(View.VISIBLE);
        }

        //获取动态信息
        if (anchor.getDynamicBean() != null) {
            final DynamicBean dynamic = anchor.getDynamicBean();
            flDynamic.setVisibility(View.VISIBLE);
            viewLable.setVisibility(View.VISIBLE);
            dynamicGap.setVisibility(View.GONE);
            if (dynamic.getContent() != null && dynamic.getContent().length() > 0) {
                dynamicContent.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(anchor.getDynamicBean().getTopicName())) {
                    dynamicContent.setText(anchor.getDynamicBean().getContent());
                } else {
                    dynamicContent.setText(anchor.getDynamicBean().getTopicName() + anchor.getDynamicBean().getContent());
                }
            }
            dynamicPhoto.setVisibility(View.VISIBLE);
            fl_dynamic_photo.setVisibility(View.VISIBLE);
            if ("P".equals(dynamic.getFileType())) {
                ImageLoader.load(ChatApplication.getInstance(), dynamic.getPhotoUrl(), dynamicPhoto);
            } else {
                play.setVisibility(View.VISIBLE);
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showVideoDialog(dynamic.getVideoUrl());
                    }
                });
            }
        }
        friendUserId = anchor.getUserid();
        List<LabelBean> mData = new ArrayList<>();
        // Comma-separated self-evaluation labels. A null or empty string gives no labels, and each
        // LabelBean keeps its position as an index.
        if (anchor.getLabelSelfEvaluation() != null && anchor.getLabelSelfEvaluation().length() > 0) {
            String[] lables = anchor.getLabelSelfEvaluation().split(",");
            for (int i = 0; i < lables.length; i++) {
                mData.add(new LabelBean(lables[i], i));
            }
        }

        labelsView.setLabels(mData, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        // Multi-select with no maximum and no minimum, followed by clearAllSelect, so the labels
        // are shown with nothing selected.
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        //可以选择标签的最大数量，0不限制
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        labelsView.clearAllSelect();

        // The topic string is split without a null or empty guard. Splitting an empty string
        // yields a single empty label.
        String[] goodLables = anchor.getLabelTopic().split(",");

        List<LabelBean> mGoodAtData = new ArrayList<>();
        if (goodLables != null && goodLables.length > 0) {
            for (int i = 0; i < goodLables.length; i++) {
                mGoodAtData.add(new LabelBean(goodLables[i], i));
            }
        }

        goodAtLabelsView.setLabels(mGoodAtData, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        goodAtLabelsView.setSelectType(LabelsView.SelectType.MULTI);
        //可以选择标签的最大数量，0不限制
        goodAtLabelsView.setMaxSelect(0);
        goodAtLabelsView.setMinSelect(0);
        goodAtLabelsView.clearAllSelect();

        // Same treatment for the anchor's state string: comma-split into unselected labels.
        String[] stateLables = anchor.getState().split(",");

        List<LabelBean> mStateData = new ArrayList<>();
        if (stateLables != null && stateLables.length > 0) {
            for (int i = 0; i < stateLables.length; i++) {
                mStateData.add(new LabelBean(stateLables[i], i));
            }
        }

        stateLabelsView.setLabels(mStateData, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        stateLabelsView.setSelectType(LabelsView.SelectType.MULTI);
        //可以选择标签的最大数量，0不限制
        stateLabelsView.setMaxSelect(0);
        stateLabelsView.setMinSelect(0);
        stateLabelsView.clearAllSelect();
        //视频
        final List<Video> videoUrls = anchor.getVideoUrls();
        if (videoUrls != null && videoUrls.size() > 0) {
            for (int i = 0; i < videoUrls.size(); i++) {
                LayoutInflater inflater1 = LayoutInflater.from(this);
                View view = inflater1.inflate(R.layout.item_video_cover, null);

                ImageView photo = view.findViewById(R.id.photo);
                ImageView play = view.findViewById(R.id.play);
                final String url = videoUrls.get(i).getVideoUrl();
                videoThumbViews.add(photo);
                if (vipLevel == 0) {
                    if (!videoUrls.get(i).getIsThumbnailExist().equals("N")) {
                        Glide.with(AnchorDetailActivity.this)
                                .load(videoUrls.get(i).getThumbnailUrl())
                                .into(photo);
                    } else {
                        loadVideoThumbnail(url, i);
                    }
                } else {
                    play.setVisibility(View.VISIBLE);
                    if (!videoUrls.get(i).getIsThumbnailExist().equals("N")) {
                        ImageLoader.load(AnchorDetailActivity.this, videoUrls.get(i).getThumbnailUrl(), photo);

                    } else {
                        loadVideoThumbnail(url, i);
                    }
                }
                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showVideoDialog(url);
                    }
                });
                videoContainer.addView(view);
            }
        } else {
            // With no videos, the player view is hidden and the empty-state image and text are
            // shown.
            videoView.setVisibility(View.GONE);
            noVideo.setVisibility(View.VISIBLE);
            noVideoTip.setVisibility(View.VISIBLE);
        }
        //预览图片
        List<String> photoUrls = anchor.getPhotoUrls();
        if (photoUrls != null && photoUrls.size() > 0) {
            for (int i = 0; i < photoUrls.size(); i++) {
                // Preloading is skipped once the activity is gone. The "grallay" + anchorId key is
                // overwritten on every pass, so it ends up holding the last photo URL, while each
                // photo is cached in full on disk via DiskCacheStrategy.SOURCE.
                if (!isActivityGone(AnchorDetailActivity.this)) {
                    SpUtils.putString(AnchorDetailActivity.this,"grallay"+anchorId,photoUrls.get(i));
                    Glide.with(ChatApplication.getInstance())
                            .load(photoUrls.get(i))
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                            .preload();
                }
                LayoutInflater inflater1 = LayoutInflater.from(this);
                View view = inflater1.inflate(R.layout.item_detail_album, null);

                ImageView photo = view.findViewById(R.id.photo);
                // Each album item opens the gallery at its own index over the full photo list.
                setupPhotoPreview(photo, photoUrls, i);
                ImageLoader.load(ChatApplication.getInstance(),photoUrls.get(i), photo);
                scrollContainer.addView(view);
            }
        }
    }

    /**
     * Copies the launch extras into fields and applies VIP visibility, then starts the detail
     * load. It relies on the views already being bound, which onCreate ensures.
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        anchorId = intent.getStringExtra("userid");
        chatDataDetail = intent.getStringExtra("chatDataDetail");
        chatDataAddress = intent.getStringExtra("chatDataAddress");
        anchorType = intent.getStringExtra("anchorType");
        city = intent.getIntExtra("city", 0);
        chatFlag = intent.getIntExtra("chat", 0);
        //曾经聊过的信息
        chatData = (ChatPeopleEntity) intent.getSerializableExtra("chatData");
        vipLevel = SpUtils.getInt(ChatApplication.getInstance(), "vip", 0);
        vipAgo.setVisibility(vipLevel > 0 ? View.GONE : View.VISIBLE);
        vipAfter.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);
        loadAnchorDetail();
    }

    /**
     * Item list from the last loadPlaceItems response; it is cleared and refilled on each
     * successful response.
     */
    private List<ChatPlaceListEntity> wantPlaces = new ArrayList<>();

    /**
     * Posts an empty form to fetch the place items. When anchor exists and the list is not empty,
     * the anchor's want place is chosen once and reused. The first time, a random item's photo,
     * name and serial name are stored under "anchorWrapper_" keys, and the whole item under
     * "AnchorWant" + id. Later loads read those keys back, so the same place is shown on every
     * visit. The card is then drawn on the UI thread.
     */
    public void loadPlaceItems() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder requestBody = new FormBody.Builder();
        FormBody formBody = requestBody.build();
        Request request = new Request.Builder()
                .url("https://api.chat.example/chatserver//api/item/list")
                .post(formBody)
                .build();

        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppUtils.showToast(AnchorDetailActivity.this.getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String res = response.body().string();
                if (null != res && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    int code = json.getInteger("code");
                    String data = json.getString("data");
                    if (code == 0 && data != null) {
                        wantPlaces.clear();
                        List<ChatPlaceListEntity> lists = JSON.parseArray(json.getString("data"), ChatPlaceListEntity.class);
                        wantPlaces.addAll(lists);
                        if (anchor != null && wantPlaces.size() > 0) {
                            String wantCont = SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), "");
                            // The index is drawn on every load but used only when nothing is
                            // stored yet. For example, with 5 items it falls in 0–4.
                            int num = random.nextInt(wantPlaces.size());
                            if (TextUtils.isEmpty(wantCont)) {
                                SpUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), wantPlaces.get(num).getPhoto());
                                SpUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), wantPlaces.get(num).getItemName());
                                SpUtils.putString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), wantPlaces.get(num).getSerialName());
                                // The values just written are read back; the photo read falls back
                                // to the item's own photo.
                                anchor.setWantPhoto(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), wantPlaces.get(num).getPhoto()));
                                anchor.setSerialName(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), ""));
                                anchor.setWantString(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), ""));
                                SpUtils.putString(ChatApplication.getInstance(), "AnchorWant" + anchor.getUserid(), JSON.toJSONString(wantPlaces.get(num)));
                            } else {
                                anchor.setWantPhoto(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantPhoto" + anchor.getUserid(), ""));
                                anchor.setSerialName(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantSerialName" + anchor.getUserid(), ""));
                                anchor.setWantString(SpUtils.getString(AnchorDetailActivity.this, "anchorWrapper_wantString" + anchor.getUserid(), ""));
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showWantPlace();
                                }
                            });
                        }
                    }
                }
            }
        });
    }



    /**
     * ButterKnife routes every listed view id here, and the switch picks the action by the tapped
     * view's id.
     */
    @OnClick({R.id.show_menu, R.id.back, R.id.btn_vip_after_chat_v, R.id.btn_vip_after_chat_t, R.id.content, R.id.want_iv,
            R.id.fl_dynamic_iv, R.id.fl_dynamic_tv, R.id.fl_dynamic_photo, R.id.ll_appoint, R.id.fl_dynamic, R.id.text_chat, R.id.video_chat, R.id.attention,R.id.hiFl })
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // Greeting tap; everything happens only on the first tap for this anchor. The "hi_"
            // flag is stored and the chat entry is shown in place of the greeting button. Then
            // either a care question or a template greeting is sent as the viewer's message. When
            // PushAnchorUtil.hasPushedLast says the anchor is a real person, the robot socket may
            // add a delayed reaction.
            case R.id.hiFl: /*打招呼*/
                String onLineState = SpUtils.getString(ChatApplication.getInstance(),  "onLineState" + anchorId,"在线");
                boolean liked = SpUtils.getBoolean(getApplicationContext(), anchorId + "liked", false);
                boolean greeted = SpUtils.getBoolean(getApplicationContext(), "hi_" + anchorId, false);
                if (liked) {
                    replyPlan = new int[]{0, 0, 0, 0, 0, 0, 2, 2, 0, 0};
                }
                if (!greeted) {
                    AppUtils.showToast(AnchorDetailActivity.this, getString(R.string.hai_success));
                    SpUtils.putBoolean(getApplicationContext(), "hi_" + anchorId, true);
                    //已经打招呼了  hiFl 就要隐藏哦
                    hiFl.setVisibility(View.GONE);
                    voiceFl.setVisibility(View.VISIBLE);
                    // Long.parseLong throws on a non-numeric id, so anchorId must be numeric here.
                    long to = Long.parseLong(anchorId);
                    AppConfig.getAnchorState(to);
                    tvText.setVisibility(View.GONE);
                    // 可以聊天
                    text_chat.setVisibility(View.VISIBLE);
                    String hi;
                    hi = ChatTemplates.pickRandomGreeting();
                    // An empty template stops the flow after the flag and the visibility changes
                    // above have been applied, so no message is sent and the button does not
                    // return.
                    if (TextUtils.isEmpty(hi)) return;
                    boolean isRealPerson = PushAnchorUtil.hasPushedLast(anchorId);
                    int rn = random.nextInt(100);
                    // showRead is 5 to 99 and is stored as anchorId+"newShowRead". readTime adds 8
                    // to 14. For example, showRead 20 and nextInt(7) = 3 give readTime 31, which
                    // is passed to the robot calls.
                    int showRead = random.nextInt(95) + 5;
                    SpUtils.putInt(ChatApplication.getInstance(), anchorId + "newShowRead", showRead);
                    int readTime = showRead + 8 + random.nextInt(7);
                    // rn is 0 to 99, so rn <= 30 matches 31 of the 100 values. In that case a
                    // stored care question replaces the greeting, with question and answer each
                    // picked 50/50 and built-in defaults used when the preferences are missing.
                    if (rn <= 30) {
                        int questionRoll = random.nextInt(100);
                        int answerRoll = random.nextInt(100);
                        int replyRoll = random.nextInt(100);
                        String question;
                        String answer;
                        if (questionRoll < 50) {
                            question = (SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？"));
                            answer = answerRoll < 50 ? SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的") : SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是");
                        } else {
                            question = (SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？"));
                            answer = answerRoll < 50 ? SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男") : SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                        }
                        // The question is flagged under anchorId + question + "auction" before it
                        // is sent, so this question can be identified as asked for this anchor.
                        SpUtils.putBoolean(ChatApplication.getInstance(), anchorId + question + "auction", true);
                        AppUtils.sendMessage(AnchorDetailActivity.this, question, anchorId + "", AppUtils.getUserId(AnchorDetailActivity.this), true);
                        if (!isRealPerson) {
                            return;
                        }
                        // For a real person the robot answers only when replyRoll is below 30, a
                        // 30% chance, using the pre-picked answer and readTime.
                        if (replyRoll < 30) {
                            robotChat.sendAnswer(anchorId + "", answer, readTime);
                        }
                    }else {
                        if (!isRealPerson) {
                            AppUtils.sendMessage(AnchorDetailActivity.this, hi, anchorId + "", AppUtils.getUserId(AnchorDetailActivity.this), true);
                        }else {
                            // Reaction draw for a real person: slot 0 makes the robot send back
                            // the greeting, slot 1 only marks it read, and slot 2 does nothing
                            // further.
                            for (int i = 0; i < defaultReplies.length; i++) {
                                replyPlan[i] = defaultReplies[i];
                            }
                            AppUtils.sendMessage(ChatApplication.getInstance(), hi, anchorId + "", AppUtils.getUserId(AnchorDetailActivity.this), true);
                            int val = random.nextInt(10);
                            int reply  =  replyPlan[val];
                            Log.d(TAG, "reply value : " + reply);
                            if (reply == 0) {
                                robotChat.sendGreeting(anchorId+"", hi,readTime);
                            }else if (reply == 1) {
                                robotChat.markAsRead(anchorId+"",readTime);
                            }
                        }
                    }
                }

                break;
            // Optimistic follow toggle. The fan text is parsed and adjusted by one, for example
            // "120" becomes "121" on follow, the icon is swapped, and the matching add or cancel
            // path is sent to the server.
            case R.id.attention:
                String url;
                if (isAttention) {
                    //原来已经关注
                    ll_fans.setText((Integer.parseInt(ll_fans.getText().toString().trim()) - 1) + "");
                    isAttention = false;
                    mAttention.setImageResource(R.drawable.selector_attend__bg);
                    url = "/api/attention/cancel";
                } else {
                    ll_fans.setText((Integer.parseInt(ll_fans.getText().toString().trim()) + 1) + "");
                    isAttention = true;
                    mAttention.setImageResource(R.drawable.selector_attend_cancel_bg);
                    url = "/api/attention/add";
                }
                //get Post更改关注或者反关注的状态
                postFriendAction(url);
                break;
            case R.id.back:
                finish();
                break;
            //普通的视频聊天
            case R.id.video_chat:
                // The id threshold splits video calls. Below 1000000 the handler only asks
                // fetchRealAnchors and returns, showing a toast when the returned list is null.
                // Otherwise fewer than 500 stored coins opens the charge dialog. With enough
                // coins, the anchor's online state must be neither missing, "离线"/"下线" nor "忙碌"
                // before startCallIfOnline runs with video enabled.
                if (anchor == null) return;
                if (anchor.getUserid() < 1000000L) {
                    List<RealAnchorIdEntity.DataBean> realAnchors = fetchRealAnchors(anchor.getUserid());
                    if (realAnchors == null) {
                        Toast.makeText(getApplicationContext(), "该用户暂时未开通视频认证", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 500) {
                    new ChargeDialog(this).show();
                } else {
                    String state;
                    if (anchor.getUserid() < 1000000L) {
                        state = AppConfig.getAnchorState(anchor.getUserid());
                    } else {
                        state = anchor.getOnlineState();
                    }
                    if (state == null) {
                        Toast.makeText(AnchorDetailActivity.this, "当前用户已离线，请稍后再拨0", Toast.LENGTH_SHORT).show();
                    } else if (state.equals("离线") || state.equals("下线")) {
                        Toast.makeText(AnchorDetailActivity.this, "当前用户已离线，请稍后再拨1", Toast.LENGTH_SHORT).show();
                    } else if (state.equals("忙碌")) {
                        Toast.makeText(AnchorDetailActivity.this, "当前用户忙碌，请稍后再拨", Toast.LENGTH_SHORT).show();
                    } else {
                        String myUserId = SpUtils.getString(getApplicationContext(), "userid", "");
                        String name = SpUtils.getString(getApplicationContext(), "userName", "");
                        String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                        String friendid = anchor.getUserid() + "";
                        EventBean el = new EventBean();
                        el.setSenderid(myUserId);
                        el.setSenderName(name);
                        el.setSenderPhoto(photoUrl);
                        el.setType("视频");
                        el.setContent("");
                        el.setFriendid(friendid);
                        if (anchor.getUserid() < 1000000L) {
                            EventBus.getDefault().post(el);
                        } else {
                            startCallIfOnline(anchor.getUserid(), el, true);
                        }
                    }
                }
                break;
            // Voice or direct-video call button. For a voice anchor, the virtual id is first
            // swapped for a cached real id when one was stored by loadRealAnchor. The getString
            // default is the id itself, so an unmapped anchor keeps its id.
            case R.id.btn_vip_after_chat_v://语音了
                if (TextUtils.equals("voice", anchor.getAnchorType())) {//语音
                    /**
                     * 虚拟主播换成真实主播的 id
                     */
                    if (!SpUtils.getString(ChatApplication.getInstance(), anchor.getUserid() + "MessageSpecialIds", anchor.getUserid() + "").equals(anchor.getUserid() + "")) {
                        anchor.setUserid(Long.valueOf(SpUtils.getString(ChatApplication.getInstance(), anchor.getUserid() + "MessageSpecialIds", "93772898")));
                    }

                    // Without the "MessageSpecialIdsboolean" flag for the current id, the
                    // real-anchor lookup runs, and its callback sends the invite. With the flag
                    // set, the invite goes out directly. Both paths need at least 300 stored
                    // coins.
                    if (!SpUtils.getBoolean(ChatApplication.getInstance(), "MessageSpecialIdsboolean" + anchor.getUserid(), false)) {
                        //虚拟主播
                        if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 300) {
                            //提示用户余额不足
                            Toast.makeText(AnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            RealAnchorIdEntity.DataBean loadRealAnchor = loadRealAnchor();
                        }
                    } else {
                        //真实的主播
                        if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 300) {
                            //提示用户余额不足
                            Toast.makeText(AnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        } else {
                            sendVoiceInvite(false);
                        }
                    }
                } else {//视频
                    // Non-voice anchors need at least 500 coins. The video screen then opens
                    // immediately with the anchor's id as channel, without the online check used
                    // elsewhere, and the call event is always posted to EventBus first.
                    if (SpUtils.getInt(getApplicationContext(), "coin", 0) < 500) {
                        //提示用户余额不足
                        Toast.makeText(AnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                    } else {
                        intent = new Intent(AnchorDetailActivity.this, VideoChatViewActivity.class);
                        intent.putExtra("channelName", anchor.getUserid() + "");
                        intent.putExtra("isSelfCall", true);
                        intent.putExtra("name", anchor.getNickName());
                        intent.putExtra("photo", anchor.getPhoto());
                        intent.putExtra("friendid", "" + anchor.getUserid());
                        intent.putExtra("peerPhoto", anchor.getPhoto());
                        intent.putExtra("state", anchor.getState());
                        intent.putExtra("isFromPush", false);
                        EventBean el = new EventBean();
                        el.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                        el.setSenderName(SpUtils.getString(getApplicationContext(), "userName", ""));
                        el.setSenderPhoto(SpUtils.getString(getApplicationContext(), "photoUrl", ""));
                        el.setType("视频");
                        el.setContent("");
                        el.setFriendid(anchor.getUserid() + "");
                        EventBus.getDefault().post(el);
                        AppConfig.callPeerId = anchor.getUserid() + "";
                        startActivity(intent);
                    }
                }
                break;
            // Opens the one-to-one chat with the anchor's current id, which may already be the
            // swapped real id, and the viewer id loaded with the detail.
            case R.id.btn_vip_after_chat_t://去聊天
                intent = new Intent(AnchorDetailActivity.this, MessageActivity.class);
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", anchor.getNickName());
                intent.putExtra("userId", userId);
                intent.putExtra("friendId", anchor.getUserid()+"");
                intent.putExtra("photoUrl", anchor.getPhoto());
                startActivity(intent);
                break;
            case R.id.text_chat:
                // Same chat launch as the VIP chat button, guarded against a tap before the detail
                // has loaded.
                if (anchor == null) return;
                intent = new Intent(AnchorDetailActivity.this, MessageActivity.class);
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", anchor.getNickName());
                intent.putExtra("userId", userId);
                intent.putExtra("friendId", anchor.getUserid() + "");
                intent.putExtra("photoUrl", anchor.getPhoto());
                startActivity(intent);
                break;
            case R.id.show_menu:
                if (menuPopup != null) {
                    // Does nothing until bindAnchorInfo has created the popup.
                    menuPopup.showAsDropDown(imShowMenu, -140, 0);
                }
                break;
            // Opens the want screen with the same wantRandom used for the displayed count;
            // serialPhoto carries the anchor's avatar, not the place photo.
            case R.id.want_iv:
                intent = new Intent(AnchorDetailActivity.this, MyWantActivity.class);
                intent.putExtra("anchor", true);
                intent.putExtra("id", anchor.getUserid());
                intent.putExtra("ran", wantRandom);
                intent.putExtra("serialName", anchor.getSerialName());
                intent.putExtra("serialPhoto", anchor.getPhoto());
                intent.putExtra("serialDescr", anchor.getSerialDescr());
                intent.putExtra("userid", anchor.getUserid());
                startActivity(intent);
                break;
            case R.id.ll_appoint://约会
                intent = new Intent(this, AllBlindDateActivity.class);
                intent.putExtra("name", anchor.getNickName());
                startActivity(intent);
                break;
            // All dynamic card parts open the same dynamic list for this anchor.
            case R.id.fl_dynamic:
            case R.id.fl_dynamic_photo:
            case R.id.fl_dynamic_tv:
            case R.id.fl_dynamic_iv:
            case R.id.content:
                openDynamic();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * setIntent makes later getIntent calls see the new extras. readIntentExtras is not called
     * again, so the screen keeps showing the anchor it was created with.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }
}
