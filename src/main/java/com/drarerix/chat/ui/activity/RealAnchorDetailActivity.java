/*
 * Shows one anchor's profile and starts a text, video or voice contact with them. onCreate reads
 * the intent extras and fires loadAnchorDetail, whose OkHttp callback parses the reply into the
 * shared anchor field, merges the extras into it and then runs refreshAnchorView on the UI thread
 * to fill the text, three label groups, video thumbnails and photo album. Click handlers read that
 * same anchor, so they only act fully once the detail has arrived. The video button runs
 * startCallInvite, then requestOnlineAndCall, which either posts the call event to EventBus or
 * sends it through pushCallMessage before opening the call screen. Video thumbnails extracted on
 * worker threads come back through messageHandler, matched by list index.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.AnchorWrapper;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.LabelBean;
import com.drarerix.chat.model.entity.Video;
import com.drarerix.chat.ui.adapter.AnchorAdapter;
import com.drarerix.chat.ui.adapter.GalleryPagerAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class RealAnchorDetailActivity extends AppCompatActivity implements AnchorAdapter.AnchorClickListener{
    // Shows the video frame extracted in the background in the thumbnail at the message's index
    private Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // The bitmap travels under the same bundle key that loadVideoFrame writes, and
            // message.what is the video's position, which matches its slot in videoThumbViews.
            Bitmap frame = message.getData().getParcelable("msg");
            videoThumbViews.get(message.what).setImageBitmap(frame);
            // Returning false also lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    /**
     * Stays null until refreshAnchorView builds it, so the menu button does nothing before the
     * detail has loaded.
     */
    private PopupWindow menuPopup;
    /**
     * Taken from the "userid" extra and sent as the anchorid of the detail request. It also keys
     * the cached online state and the gallery preference, and it is the friendid passed to the
     * report screen.
     */
    private String anchorUserId;
    /**
     * These intent values are copied onto the anchor object once the detail reply has been parsed.
     */
    private String chatDataDetail;
    private String chatDataAddress;
    private String anchorType;
    private int city;
    private int chat;
    /**
     * Filled only in refreshAnchorView and passed to MessageActivity as userId, so it is null
     * until the detail has loaded.
     */
    private String currentUserId;
    /**
     * Holds one ImageView per video, in video-list order, so an index sent by loadVideoFrame picks
     * the matching thumbnail.
     */
    private List<ImageView> videoThumbViews = new ArrayList<>();
    @BindView(R.id.scrollContainer)
    LinearLayout scrollContainer;
    @BindView(R.id.videoContainer)
    LinearLayout videoContainer;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.tvMin)
    TextView tvMin;
    @BindView(R.id.height)
    TextView height;
    @BindView(R.id.constellation)
    TextView constellation;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.distance)
    TextView distance;
    @BindView(R.id.personal_sign)
    TextView personalSign;
    @BindView(R.id.video_on)
    ImageView video_on;
    @BindView(R.id.voice_on)
    ImageView voice_on;
    @BindView(R.id.phone_on)
    ImageView phone_on;
    @BindView(R.id.identity_on)
    ImageView identity_on;
    @BindView(R.id.attention)
    ImageView mAttention;
    @BindView(R.id.ll_view)
    View llview;
    @BindView(R.id.ll_video_container)
    LinearLayout ll_video_container;
    @BindView(R.id.ll_anchor_detail)
    LinearLayout ll_anchor_detail;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_online)
    LinearLayout llOnline;
    @BindView(R.id.noVideo)
    ImageView noVideo;
    @BindView(R.id.noVideoTip)
    TextView noVideoTip;
    @BindView(R.id.real_img_bg)
    ImageView realBg;
    @BindView(R.id.vp)
    ViewPager galleryPager;

    @BindView(R.id.btn_vip_after_chat_t)
    TextView tvVipater;
    @BindView(R.id.ll_vip_after)
    LinearLayout vipAfter;

    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.goodAtLabels)
    LabelsView goodAtLabelsView;
    @BindView(R.id.stateLabels)
    LabelsView stateLabelsView;
    @BindView(R.id.ll_label)
    LinearLayout ll_label;
    @BindView(R.id.tvMin_d)
    TextView tvMin_d;
    @BindView(R.id.show_menu)
    ImageView imShowMenu;
    @BindView(R.id.btn_vip_after_chat_v)
    TextView chatVipater;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.fl_video_enter)
    FrameLayout videoEnter;
    @BindView(R.id.viewVideo)
    View viewVideo;
    @BindView(R.id.flVideo)
    FrameLayout flVideo;
/**
 * Null until loadAnchorDetail parses a reply with code 0. It is assigned on the OkHttp callback
 * thread and read later on the UI thread by refreshAnchorView and the click handlers.
 */
AnchorWrapper anchor = null;
    /**
     * Read from the "vip" preference with a default of 0. Zero or below hides vipAfter, and
     * exactly 0 selects the Glide thumbnail path with no play button.
     */
    private int vipLevel;
    /**
     * Taken from the "photoUrl" extra and shown both as the blurred background and as the main
     * photo.
     */
    private String photoUrl;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later getIntent calls return the new intent, but the extras are only read in onCreate,
        // so the fields and the loaded detail are not refreshed here.
        setIntent(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_real_detail);
        // Binding must come before any use of the annotated views below.
        ButterKnife.bind(this);
        // Connects the chat socket on a path that ends in the current user's id.
        ChatSocket.connect("wss://server.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getContext()));
        Intent intent = getIntent();
        anchorUserId = intent.getStringExtra("userid");
        chatDataDetail = intent.getStringExtra("chatDataDetail");
        chatDataAddress = intent.getStringExtra("chatDataAddress");
        anchorType = intent.getStringExtra("anchorType");
        city = intent.getIntExtra("city",0);
        chat = intent.getIntExtra("chat",0);
        // May be null. loadAnchorDetail only attaches it to the anchor when it is present.
        chatData = (ChatPeopleEntity) intent.getSerializableExtra("chatData");
        vipLevel = SpUtils.getInt(ChatApplication.getContext(), "vip", 0);
        photoUrl = intent.getStringExtra("photoUrl");
        ImageLoader.load(this, photoUrl, realBg);

        ImageLoader.load(this, photoUrl, photo);
        vipAfter.setVisibility(vipLevel <=0?View.GONE:View.VISIBLE);
        // Placed after every extra has been read, because the request sends anchorUserId and its
        // callback copies the other extras into the anchor.
        loadAnchorDetail();

    }
    private ChatPeopleEntity chatData;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asks the server whether the anchor is online. Only a JSON reply with code 0 continues: if
     * the state is one of the two accepted online values, the call event is delivered and the
     * video or voice call screen opens; any other state shows a busy toast. A network failure is
     * only logged, and a non-JSON or non-zero reply does nothing.
     */
    private void requestOnlineAndCall(long friendId, EventBean eventBean, Boolean isVideo){
        OkHttpClient okHttpClient = new OkHttpClient();
        // Converts the long id into the string form that the form field needs.
        String anchorId = "" + friendId;
        String url = "https://server.example/chatserver/" + "/api/anchor/online/state";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", anchorId);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in res for both the log and the
                // parse.
                String res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    int code = json.getInteger("code");
                    String rtmState = json.getString("rtmState");
                    String onlineState = json.getString("onlineState");
                    if (code == 0) {
                        // OkHttp delivers this callback on a background thread, but the toast and
                        // startActivity must run on the main thread.
                        RealAnchorDetailActivity.this.runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {
                                    // An rtmState of "Y" sends the event through EventBus. Any
                                    // other value, including null, sends it through the push
                                    // endpoint instead.
                                    if (rtmState != null && rtmState.equals("Y")) {
                                        EventBus.getDefault().post(eventBean);
                                    } else {
                                        pushCallMessage("" + friendId, eventBean);
                                    }
                                    // The caller's own id becomes the channelName of the call
                                    // screen.
                                    String userId = SpUtils.getString(getApplicationContext(), "userid", "");
                                    String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");

                                    Intent intent;
                                    if (isVideo) {
                                        intent = new Intent(RealAnchorDetailActivity.this, VideoChatViewActivity.class);
                                    } else {
                                        intent = new Intent(RealAnchorDetailActivity.this, VoiceChatViewActivity.class);
                                    }
                                    // If the anchor has not loaded, the event is still sent but no
                                    // call screen opens.
                                    if (null!=anchor) {
                                        intent.putExtra("channelName", userId);
                                        intent.putExtra("isSelfCall", true);
                                        intent.putExtra("name", anchor.getNickName());
                                        intent.putExtra("photo", photoUrl);
                                        intent.putExtra("friendid", "" + anchor.getUserid());
                                        intent.putExtra("peerPhoto", anchor.getPhoto());
                                        // Falls back to a fixed default state when AppConfig holds
                                        // none for this anchor.
                                        String state = AppConfig.getAnchorState(anchor.getUserid());
                                        if (null == state) {
                                            state = "可约";
                                        }
                                        intent.putExtra("state", state);
                                        // Records the global peer id before the call screen
                                        // starts, so it is already set when that screen reads it.
                                        AppConfig.callPeerId = anchor.getUserid() + "";
                                        startActivity(intent);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), "当前用户忙碌或者已下线", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Gives an album thumbnail a click handler that opens the full-screen pager. The tapped view's
     * screen position and size go to GalleryPagerAdapter together with the whole URL list and this
     * photo's index.
     */
    private void bindPhotoClick(ImageView photo, List<String> dataSource, int position) {

        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前控件在屏幕上的位置，以便于做动画,保存起来
                int[] location = new int[2];
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect rect = new Rect();
                    RealAnchorDetailActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    //获取状态栏高度
                    int statusBarHeight = rect.top;
                    v.getLocationOnScreen(location);  //获取控件在屏幕的位置，以便于做动画
                    // Shifts the y coordinate by the top of the visible frame. For example, a view
                    // at y=500 with a frame top of 60 is passed as 560.
                    location[1] += statusBarHeight;
                } else {
                    v.getLocationOnScreen(location);
                }
                v.invalidate();
                int w = v.getWidth();
                int h = v.getHeight();

                galleryPager.setVisibility(View.VISIBLE);

                // The last two arguments hand the adapter a flag and the pager itself, so the
                // adapter can act on the pager directly.
                GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(RealAnchorDetailActivity.this, dataSource.toArray(new String[dataSource.size()]), w, h, location[0], location[1], position,true,galleryPager);

                galleryPager.setAdapter(galleryPagerAdapter);
                galleryPager.setCurrentItem(position);
                // The offscreen limit equals the photo count, so every page stays created. Five
                // photos give a limit of 5.
                galleryPager.setOffscreenPageLimit(dataSource.toArray(new String[dataSource.size()]).length);
            }
        });
    }

    /**
     * Builds the call event from the caller's stored id, name and photo, with a video or voice
     * type and empty content. It dereferences anchor, so it expects loadAnchorDetail to have
     * succeeded already.
     */
    private void startCallInvite(Boolean isVideo) {
        String userId = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        String userName = SpUtils.getString(ChatApplication.getContext(), "userName", "");
        String photoUrl = SpUtils.getString(ChatApplication.getContext(), "photoUrl", "");

        String anchorId = "" + anchor.getUserid();
        final EventBean eventBean = new EventBean();
        eventBean.setSenderid(userId);
        eventBean.setSenderName(userName);
        eventBean.setSenderPhoto(photoUrl);
        eventBean.setType(isVideo ? "视频" : "语音");
        eventBean.setContent("");
        eventBean.setFriendid(anchorId);

        requestOnlineAndCall(anchor.getUserid(),eventBean,isVideo);
    }

    private void showTipDialog(String activityUrl) {
        // The video URL is handed to the dialog as its activityUrl, and a back press or an outside
        // touch can cancel the dialog.
        TipDialog dialog = new TipDialog(this, activityUrl);
        //设置取消
        dialog.setCancelable(true);
        //显示
        dialog.show();
    }
    /**
     * Extracts a frame from a remote video on a new thread, because setDataSource and
     * getFrameAtTime block. The bitmap goes back to messageHandler, and any exception is printed,
     * leaving that thumbnail empty.
     */
    private void loadVideoFrame(String videoUrl,int index) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {

                    // Passes an empty header map, so the request for the remote URL carries no
                    // extra headers.
                    retriever.setDataSource(videoUrl, new HashMap());
                    Bitmap frame = retriever.getFrameAtTime();
                    Message message = new Message();
                    // The index lets the handler pick the ImageView that refreshAnchorView added
                    // at the same position.
                    message.what = index;
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("msg", frame);
                    message.setData(bundle);
                    messageHandler.sendMessage(message);


                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }).start();


    }



    /**
     * Posts the call notice for an anchor whose rtmState is not "Y". The reply body is read and
     * then dropped, and a failure is ignored, so the caller never learns whether the push arrived.
     */
    private void pushCallMessage(String userid, EventBean eventBean) {
        OkHttpClient okHttpClient = new OkHttpClient();
        String url = "https://server.example/chatserver/" + "/api/msg/push";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("anchorId", userid);//目标值
        formBuilder.add("senderName", eventBean.getSenderName());
        formBuilder.add("senderid", eventBean.getSenderid());
        formBuilder.add("senderPhoto", eventBean.getSenderPhoto());
        // The content field carries the stored "address" preference, default empty, rather than
        // the event's own empty content.
        formBuilder.add("content", SpUtils.getString(getApplicationContext(), "address",""));
        formBuilder.add("type", eventBean.getType());
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the body to its end so that the response is fully consumed.
                response.body().string();
            }
        });
    }


    /**
     * Requests the anchor detail for this viewer. A code of 0 with a data field produces an
     * AnchorWrapper, which gets the intent extras and a seeded user-info cache entry and then
     * drives refreshAnchorView on the UI thread. A network failure is ignored, and a non-JSON
     * reply shows an error toast.
     */
    private void loadAnchorDetail() {
        String currentId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        String url = "https://server.example/chatserver/" + "/api/anchor/detail";
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("anchorid", anchorUserId);
        formBuilder.add("userid", currentId);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res == null || res.length() <= 0  || !JsonUtils.isJson(res)) {
                    AppUtils.showToast(RealAnchorDetailActivity.this, "数据返回错误");
                } else {
                    JSONObject json = JSON.parseObject(res);
                    String data  = json.getString("data");
                    int code = json.getInteger("code");
                    if (data  != null && code == 0) {
                        // This assignment happens on the callback thread, before refreshAnchorView
                        // is queued, so the UI thread sees the new anchor.
                        anchor = JSON.parseObject(data, AnchorWrapper.class);
                        if (anchor !=null) {
                            if (chatData!=null) anchor.setChatBean(chatData);
                            anchor.setChatDataDetail(chatDataDetail);
                            anchor.setChatDataAddress(chatDataAddress);
                            anchor.setAnchorType(anchorType);
                            anchor.setCity(city);
                            anchor.setChat(chat);
                            String userInfoStr = SpUtils.getString(RealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), "");
                            if (TextUtils.isEmpty(userInfoStr)) {
                                // Seeds a default UserInfoEntity under "UserInfo_" plus the anchor
                                // id. This way refreshAnchorView finds a cached entry on first
                                // view.
                                SpUtils.putString(RealAnchorDetailActivity.this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(new UserInfoEntity().initData()));
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    refreshAnchorView();
                                }
                            });
                        }
                    }
                }
            }
        });

    }
    /**
     * Fills the PopupWindow that refreshAnchorView has just constructed, so it must be called
     * after that constructor runs. The size is fixed at 200 by 320 pixels, and there is no
     * background drawable.
     */
    private void initMenuPopup() {
        View menuView = LayoutInflater.from(RealAnchorDetailActivity.this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(menuView);
        menuPopup.setOutsideTouchable(true);//外部点击有效果
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);

        // Block closes the popup and asks for confirmation in a dialog. Confirming stores a
        // "block_" preference for the anchor id and opens HomeActivity.
        menuView.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(RealAnchorDetailActivity.this, R.style.DialogTheme);
                View view = LayoutInflater.from(RealAnchorDetailActivity.this).inflate(R.layout.menu_block, null);
                view.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(view);//将布局设置给Dialog
                dialog.show();
                view.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                view.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.putBoolean(RealAnchorDetailActivity.this, "block_" + anchor.getUserid(), true);
                        Intent intent = new Intent(RealAnchorDetailActivity.this, HomeActivity.class);
                        startActivity(intent);
                    }
                });

            }
        });
        // Report closes the popup and opens Activity_Report with this anchor's id.
        menuView.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent intent = new Intent(RealAnchorDetailActivity.this, Activity_Report.class);
                intent.putExtra("friendid", anchorUserId);
                startActivity(intent);
            }
        });
    }

    /**
     * Returns true for a null activity, one that is finishing, or one already destroyed. The
     * destroyed check only runs on API 17 and above, where isDestroyed exists.
     */
    public boolean isActivityGone(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
            return true;
        }
        return false;
    }




    /**
     * Runs on the UI thread from the detail callback, only after anchor has been set to a non-null
     * value. It rebuilds the menu popup, then fills the profile text, the three label groups, the
     * video thumbnails and the photo album from that anchor.
     */
    @SuppressLint("SetTextI18n")
    public void refreshAnchorView() {
        currentUserId = AppUtils.getUserId(this);
      llName.setVisibility(View.VISIBLE);

        menuPopup = new PopupWindow(this);
        initMenuPopup();
        String userInfoStr = SpUtils.getString(this, "UserInfo_" + anchor.getUserid(), "");

        if (!TextUtils.isEmpty(userInfoStr)) {//优先从本地缓存读取UserInfo
            UserInfoEntity userInfoEntity = JSON.parseObject(userInfoStr, UserInfoEntity.class);
            // Reads the cached state under "onLineState" plus the anchor id and defaults to the
            // online value. Only that value is shown, and any other state hides both tvMin and
            // tvMin_d.
            String onlineState = SpUtils.getString(ChatApplication.getContext(), "onLineState" + anchorUserId, "在线");
            if (TextUtils.equals("在线", onlineState)) {
                tvMin.setText(onlineState);
            } else {
                tvMin.setVisibility(View.GONE);
                tvMin_d.setVisibility(View.GONE);
            }
        } else {
            // Stores a default entry when the cache is empty. loadAnchorDetail normally seeds one
            // first, so this branch is rarely reached.
            UserInfoEntity userInfoEntity = new UserInfoEntity();
            userInfoEntity.initData();
            SpUtils.putString(this, "UserInfo_" + anchor.getUserid(), JSON.toJSONString(userInfoEntity));
        }
        if(null!=anchor) {
            name.setText(anchor.getNickName());
            age.setText(anchor.getAge() + "岁");
            height.setText(anchor.getHeight() + "cm");
        }

        chatVipater.setText("视频聊天");
        flVideo.setVisibility(View.VISIBLE);
        videoEnter.setVisibility(View.VISIBLE);
        viewVideo.setVisibility(View.VISIBLE);
        ll_label.setVisibility(View.VISIBLE);
        llOnline.setVisibility(View.GONE);

        // A null or empty constellation is shown as a fixed default sign.
        if (anchor.getConstellation() == null || anchor.getConstellation().length() == 0) {
            constellation.setText("射手座");
        } else {
            constellation.setText(anchor.getConstellation());
        }


        distance.setText(anchor.getDistance() + "km");

        if (anchor.getPersonalSign() == null || anchor.getPersonalSign().length() == 0) {
            // The signature is wrapped in quotation marks, and a placeholder is used when it is
            // null or empty.
            personalSign.setText("\"还没有签名哦\"");
        } else {
            personalSign.setText("\"" + anchor.getPersonalSign() + "\"");
        }


        identity_on.setVisibility(View.VISIBLE);
        video_on.setVisibility(View.VISIBLE);
        phone_on.setVisibility(View.VISIBLE);



        List<LabelBean> list = new ArrayList<>();

        // Empty pieces are skipped, but each label keeps its original split index. For example,
        // "a,,b" gives a with 0 and b with 2, and a trailing comma adds nothing because split
        // drops trailing empty strings.
        if (anchor.getLabelSelfEvaluation()!=null&&anchor.getLabelSelfEvaluation().length()>0){
            String[] selfEvaluation = anchor.getLabelSelfEvaluation().split(",");
            for (int i = 0; i < selfEvaluation.length; i++) {

                if (TextUtils.isEmpty(selfEvaluation[i])) {
                    continue;
                }
                list.add(new LabelBean(selfEvaluation[i], i));

            }
        }
        labelsView.setLabels(list, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });

        // All three label views get the same setup, with multi-select, limits of 0 and any
        // selection cleared.
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        labelsView.clearAllSelect();


        // When the topic string is null, this view keeps its layout content. The state labels
        // below follow the same rule.
        if(anchor.getLabelTopic()!=null){
            String[] topic = anchor.getLabelTopic().split(",");

            List<LabelBean> topicList = new ArrayList<>();
            if (topic!=null&&topic.length>0) {
                for (int i = 0; i < topic.length; i++) {

                    if (TextUtils.isEmpty(topic[i])) {
                        continue;
                    }
                    topicList.add(new LabelBean(topic[i], i));

                }
            }
            goodAtLabelsView.setLabels(topicList, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                    return data.getName();
                }
            });

            goodAtLabelsView.setSelectType(LabelsView.SelectType.MULTI);
            goodAtLabelsView.setMaxSelect(0);
            goodAtLabelsView.setMinSelect(0);
            goodAtLabelsView.clearAllSelect();
        }

        if(anchor.getState()!=null){
            String[] stateArr = anchor.getState().split(",");
            List<LabelBean> stateList = new ArrayList<>();
            if (stateArr!=null&&stateArr.length>0) {
                for (int i = 0; i < stateArr.length; i++) {

                    if (TextUtils.isEmpty(stateArr[i])) {
                        continue;
                    }
                    stateList.add(new LabelBean(stateArr[i], i));

                }
            }
            stateLabelsView.setLabels(stateList, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                    return data.getName();
                }
            });

            stateLabelsView.setSelectType(LabelsView.SelectType.MULTI);
            stateLabelsView.setMaxSelect(0);
            stateLabelsView.setMinSelect(0);
            stateLabelsView.clearAllSelect();
        }

        List<Video> videoUrls = anchor.getVideoUrls();
        if (videoUrls!=null&&videoUrls.size()>0) {
            for (int i = 0; i < videoUrls.size(); i++) {
                View view = LayoutInflater.from(RealAnchorDetailActivity.this).inflate(R.layout.item_video_cover, null);
                ImageView imageView = view.findViewById(R.id.photo);
                ImageView play = view.findViewById(R.id.play);
                String videoUrl = videoUrls.get(i).getVideoUrl();
                // Added before any frame extraction starts, so the index sent back by
                // loadVideoFrame already exists in videoThumbViews.
                videoThumbViews.add(imageView);
                // Level 0 leaves the play button as the layout defines it and loads through Glide.
                // Other levels show it and use ImageLoader. In both paths, "N" triggers frame
                // extraction instead of loading the stored thumbnail.
                if (vipLevel==0){
                    if (!videoUrls.get(i).getIsThumbnailExist().equals("N"))
                        Glide.with(this).load(videoUrls.get(i).getThumbnailUrl()).into(imageView);
                    else
                        loadVideoFrame(videoUrl,i);
                }else {
                    play.setVisibility(View.VISIBLE);
                    if (!videoUrls.get(i).getIsThumbnailExist().equals("N"))
                        ImageLoader.load(this, videoUrls.get(i).getThumbnailUrl(), imageView);
                    else
                        loadVideoFrame(videoUrl,i);
                }

                play.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The play button opens a tip dialog that carries this video's URL,
                        // instead of playing the video here.
                        showTipDialog(videoUrl);
                    }
                });
                videoContainer.addView(view);
            }
        } else {
            // With no videos, the placeholder image and tip are shown instead.
            noVideo.setVisibility(View.VISIBLE);
            noVideoTip.setVisibility(View.VISIBLE);
        }
        List<String> photoUrls = anchor.getPhotoUrls();
        if (photoUrls != null && photoUrls.size() > 0){
            for (int i = 0; i < photoUrls.size(); i++) {
                if(!isActivityGone(RealAnchorDetailActivity.this)) {
                    // Each pass overwrites the same key, so after three photos it holds the third
                    // URL.
                    SpUtils.putString(this, "grallay" + anchorUserId, photoUrls.get(i));
                    // Preloads the source image into Glide's disk cache, but only while the
                    // activity is not finishing or destroyed.
                    Glide.with(ChatApplication.getContext()).load(photoUrls.get(i)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                }
                View view = LayoutInflater.from(this).inflate(R.layout.item_detail_album, null);
                ImageView imageView = view.findViewById(R.id.photo);
                // Each thumbnail gets the full list and its own index, so the pager opens on the
                // tapped photo.
                bindPhotoClick(imageView, photoUrls, i);
                ImageLoader.load(ChatApplication.getContext(), photoUrls.get(i), imageView);
                scrollContainer.addView(view);
            }
        }

    }


    /**
     * Handles the back, text chat, video chat and menu buttons.
     */
    @OnClick({R.id.back,  R.id.btn_vip_after_chat_t,R.id.btn_vip_after_chat_v,R.id.show_menu})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_vip_after_chat_t:
                // Text chat opens MessageActivity in chat mode only once the anchor has loaded.
                if (null!=anchor) {
                    Intent intent = new Intent(this, MessageActivity.class);
                    intent.putExtra("chatMode",true);
                    intent.putExtra("targetName",anchor.getNickName());
                    intent.putExtra("userId",currentUserId);
                    intent.putExtra("friendId",""+anchor.getUserid());
                    intent.putExtra("photoUrl",anchor.getPhoto());
                    startActivity(intent);
                }
                break;
            case R.id.btn_vip_after_chat_v:
                    // A stored "coin" value below 500 shows a balance toast and stops. Otherwise a
                    // video call invite starts, since this screen never starts a voice call.
                    int coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                    if (coin < 500) {
                        Toast.makeText(RealAnchorDetailActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startCallInvite(true);
                break;
            case R.id.show_menu:
                if (null != menuPopup) {
                    // The popup appears below the menu icon, shifted 140 pixels to the left.
                    menuPopup.showAsDropDown(imShowMenu, -140, 0);
                }
                break;
        }
    }
}
