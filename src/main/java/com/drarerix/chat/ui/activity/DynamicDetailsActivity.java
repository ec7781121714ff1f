/*
 * Shows one post, a DynamicBean taken from the launching intent, with its author, age, picture or
 * video, like count and a comment list, and lets a user with a vip level above zero add one
 * comment of their own. onCreate runs initData, initTalkList, loadTalkList and initViews in that
 * order. initData sets the preference keys, commentTotal and talkInterval. initTalkList gives the
 * adapter the talkEntities list. loadTalkList fills talkEntities from a cached JSON list or builds
 * commentTotal new entries through addTalk, and initViews reads the adapter's size for the
 * counters. talkEntities, elapsedMinutes and the preference entries under dynamicKey,
 * dynamicNumKey and the "DyComment" key are shared by all of these steps.
 */
package com.drarerix.chat.ui.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarerix.chat.R;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.NearbyConfig;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.adapter.CommentTalkAdapter;
import com.drarerix.chat.ui.adapter.GalleryPagerAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.ui.entity.CommentTalkEntity;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.ui.weight.PlaceholderView;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.utils.TimeSpan;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registers itself as the editor listener of the comment field, so onEditorAction receives the
 * keyboard's send action.
 */
public class DynamicDetailsActivity extends AppCompatActivity implements TextView.OnEditorActionListener {
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.topic)
    TextView topic;
    @BindView(R.id.onlyOneImage)
    ImageView onlyOneImage;
    @BindView(R.id.like_icon_s)
    ImageView likeIcons;
    @BindView(R.id.like_icon)
    ImageView likeIcon;
    @BindView(R.id.comment)
    ImageView comment;
    @BindView(R.id.like_num)
    TextView likeNum;
    @BindView(R.id.comment_scroll)
    ScrollView scrollView;
    @BindView(R.id.play)
    ImageView play;
    @BindView(R.id.fl_dynamic_photo)
    FrameLayout fl_dynamic_photo;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.ll_liked)
    LinearLayout llLiked;
    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    @BindView(R.id.tv_write_vip_before)
    TextView tvWriteBefore;
    @BindView(R.id.tv_write_vip_ed)
    EditText tvWriteEd;
    @BindView(R.id.tv_write_vip_ed_but_commented)
    TextView tvWriteEdButCommented;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.top_info)
    LinearLayout topInfo;
    /**
     * Socket obtained in initData; used only to send a like notice when a like click draws a zero
     * from robotPattern.
     */
    private ChatSocket chatSocket;
    /**
     * Preference key for the JSON list of comment entries, built from the post's create time and
     * user id; loadTalkList reads it and addTalk appends to it.
     */
    private String dynamicKey;
    /**
     * Preference key for the commentTotal that was current when the cached list was generated;
     * loadTalkList compares it with the new commentTotal.
     */
    private String dynamicNumKey;
    private DynamicBean dynamic;
    private CommentTalkAdapter commentAdapter;
    /**
     * Text read from the input field just before addTalk(true), which stores it as the message of
     * the user's own entry.
     */
    private String commentText = "";
    /**
     * True when the "coin.show" preference is "off", which is also its default; vipLevel is then
     * forced to 1.
     */
    private boolean coinShowOff;
    private boolean hideTopInfo = false;
    private Random random = new Random();
    /**
     * Backing list for the comment adapter; every entry is added here first and the adapter is
     * notified afterwards.
     */
    private List<CommentTalkEntity> talkEntities = new ArrayList<>();
    /**
     * Number of generated entries; the post's comment count, minus one when this device has
     * already commented.
     */
    int commentTotal;
    private boolean commented;
    private int vipLevel;
    /**
     * Seconds between consecutive generated comment dates; addTalk converts it to whole minutes.
     */
    private long talkInterval;
    /**
     * Running minute offset from the post's create time, increased on every addTalk call,
     * including the user's own.
     */
    int elapsedMinutes = 0;
    private int[] robotPattern = new
            int[]{0, 1, 1, 0, 0, 1, 1, 1, 0, 1};
    //0-有响应
    //1-无响应

    {
        // On a message, picks a random greeting and, if it is non-empty, stores it with a command
        // flag and a zero index under keys prefixed by msg.what, then passes it on as a new
        // message with the same what.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                NearbyConfig nearbyConfig = NearbyConfig.getInstance(getApplicationContext());
                String hiStr = ChatTemplates.pickRandomGreeting();

                SpUtils.put(ChatApplication.getContext(), "hiStep" + hiStr, true);

                if (!TextUtils.equals(hiStr, "")) {
                    SpUtils.put(getApplicationContext(), msg.what + "hi", hiStr);
                    SpUtils.put(getApplicationContext(), msg.what + "command", true);
                    SpUtils.put(getApplicationContext(), msg.what + "index", 0);

                    Message msgS = new Message();
                    msgS.what = msg.what;
                    msgS.obj = hiStr;

                    //发送第一条问候语
                    nearbyConfig.sendMessage(msgS, 0);
                }
            }
        };
    }

    /**
     * A null token is ignored, so no input method call is made without a window.
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Opens a cancelable TipDialog for the given address; the play button uses it for the video
     * URL.
     */
    private void showDialog(String url) {
        Dialog dialog = new TipDialog(this, url);
        dialog.setCancelable(true);
        dialog.show();
    }

    // 点赞
    private void sendDynamicRequest(String url, long id) {

        // An empty string is sent when no user id is stored.
        String useridStr = SpUtils.get(getApplicationContext(), "userid", "");

        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", useridStr);
        formBuilder.add("dynamicid", id + "");
        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + url)
                .post(formBody)
                .build();

        Call call = httpClient.newCall(request);

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("----", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reads the whole body as a string; the body can only be consumed once.
                String body = response.body().string();
                if (body != null && body.length() > 0) {
                    // The body is parsed only when JsonUtils.isJson accepts it. The result is
                    // discarded.
                    if (JsonUtils.isJson(body)) {
                        JSON.parseObject(body);
                    }
                }
            }
        });
    }

    // 触摸点是否在输入框外
    private boolean isOutsideEditText(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] coord = new int[]{0, 0};
            v.getLocationInWindow(coord);

            int left = coord[0];
            int top = coord[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();

            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the list in place by its "yyyy-MM-dd HH:mm:ss" dates and returns the same list. The
     * comparator gives -1 only when o1 is strictly earlier; equal dates and any parse failure give
     * 1.
     */
    @SuppressLint("SimpleDateFormat")
    public static List<CommentTalkEntity> sortByDate(List<CommentTalkEntity> list) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(list, (o1, o2) -> {
            try {
                if (format.parse(o1.getDate()).before(format.parse(o2.getDate()))) {
                    return -1;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return 1;
        });
        return list;
    }

    /**
     * Hides the keyboard, then shows msg as a toast once the 300 ms animation ends, toggles the
     * keyboard again and scrolls to the top.
     */
    private void showCommentTip(String msg) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        valueAnimator.setDuration(300L);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // ofInt truncates toward zero, so the value is 0 for every fraction below 1 and
                // reaches 1 only at the end. The block therefore runs once.
                int value = (int) animation.getAnimatedValue();
                if (value == 1) {
                    AppUtils.showToast(DynamicDetailsActivity.this, msg);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    scrollView.smoothScrollTo(0, 0);
                }
            }
        });
        valueAnimator.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set only when AppUtils.secureWindow is true. It must be set before content is shown.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        getWindow().getDecorView().setBackgroundColor(0x00000000);
        // The theme and window background are set before setContentView so the inflated layout
        // uses them.
        setTheme(R.style.mychat);
        setContentView(R.layout.activity_dynamic_details);
        // Views must be bound before initData, because it sets the back button's listener.
        ButterKnife.bind(this);
        scrollView.smoothScrollTo(0, 0);
        // initTalkList must come before loadTalkList, which notifies the adapter and whose addTalk
        // calls read its data. initViews comes last so the counters show the loaded size.
        initData();
        initTalkList();
        loadTalkList();
        initViews();
    }


    private void initData() {
        // Default "off" makes coinShowOff true when the preference was never written.
        coinShowOff = SpUtils.get(ChatApplication.getContext(), "coin.show", "off").equals("off");
        chatSocket = ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getContext()));
        // The rest of the class reads this bean without a null check, so the intent must carry
        // "DyEntity".
        dynamic = (DynamicBean) this.getIntent().getSerializableExtra("DyEntity");
        // "YES" is written by addTalk(true) under this same key, built from create time and
        // content.
        commented = SpUtils.get(ChatApplication.getContext(),
                "DyComment" + dynamic.getCreateTime() + dynamic.getContent(), "NO").equals("YES");
        commentTotal = dynamic.getCommentNum();
        // The user's own comment is part of the remote count but is not generated, so it is taken
        // out of the total.
        if (commented) {
            commentTotal--;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            // If commentTotal is 0, the long division throws ArithmeticException, which lands in
            // the catch. Any exception from DateUtils.getSecondsSince does the same. For example, 3600 / 6 gives
            // 600, which addTalk turns into a step of 600 / 60 = 10 in elapsedMinutes.
            talkInterval = DateUtils.getSecondsSince(dynamic.getCreateTime()) / commentTotal;
        } catch (Exception e) {
            talkInterval = 60L;
        }
        // A vip level of 0 hides the comment field and shows the tip views instead; any value
        // above 0 allows commenting.
        vipLevel = coinShowOff ? 1 : SpUtils.get(ChatApplication.getContext(), "vip", 0);
        dynamicKey = "Dynamic_" + dynamic.getCreateTime() + dynamic.getUserid();
        dynamicNumKey = "Dynamic_num" + dynamic.getCreateTime() + dynamic.getUserid();
    }

    private void initTalkList() {
        // Nested scrolling is off so the list scrolls together with the enclosing ScrollView.
        commentRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        commentRecycler.setNestedScrollingEnabled(false);
        commentAdapter = new CommentTalkAdapter(talkEntities);
        commentRecycler.setAdapter(commentAdapter);
    }

    private void initViews() {
        // Sets a global preference flag; this class only writes it.
        SpUtils.put(getApplicationContext(), "is_need_pop_notification", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        if (hideTopInfo) {
            topInfo.setVisibility(View.GONE);
        } else {
            name.setText(dynamic.getNickName());
            // Tapping the avatar opens the author's detail page with id, nickname and a fixed
            // "voice" type.
            photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AnchorDetailActivity.class);
                    intent.putExtra("userid", dynamic.getUserid() + "");
                    intent.putExtra("name", dynamic.getNickName());
                    intent.putExtra("anchorType", "voice");
                    startActivity(intent);
                }
            });
        }
        tvWriteBefore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only users without a vip level get the tip; for others this view is hidden
                // further down.
                if (vipLevel == 0) {
                    showCommentTip(getResources().getString(R.string.comment_to_vip));
                }
            }
        });
        tvWriteEdButCommented.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentTip("您已参与过评论");
            }
        });
        tvWriteEd.setOnEditorActionListener(this);
        TimeSpan timeSpan = null;
        String createTime = dynamic.getCreateTime();
        if (!TextUtils.isEmpty(createTime)) {
            timeSpan = DateUtils.getTimeSpan(createTime);
        }
        String newTime = "";
        if (timeSpan != null) {
            // Integer division: 400 gives "1年前" and 45 gives "1月前". Below 1 it falls through to
            // getHours(), then to getMinutes().
            if (timeSpan.getDays() >= 365) {
                newTime = (timeSpan.getDays() / 365) + "年前";
            } else if (timeSpan.getDays() >= 30) {
                newTime = (timeSpan.getDays() / 30) + "月前";
            } else if (timeSpan.getDays() >= 1) {
                newTime = timeSpan.getDays() + "天前";
            } else if (timeSpan.getHours() >= 1) {
                newTime = timeSpan.getHours() + "小时前";
            } else {
                newTime = timeSpan.getMinutes() + "分钟前";
            }
        }
        time.setText(newTime);
        likeNum.setText(dynamic.getLikeNum() + "");
        onlyOneImage.setVisibility(View.VISIBLE);
        fl_dynamic_photo.setVisibility(View.VISIBLE);
        if (dynamic.getContent() != null && dynamic.getContent().length() > 0) {
            topic.setText(dynamic.getContent());
            topic.setVisibility(View.VISIBLE);
        } else {
            topic.setVisibility(View.GONE);
        }
        // File type "P" is a photo with a tap-to-preview gallery; any other value is treated as a
        // video with a play button.
        if ("P".equals(dynamic.getFileType())) {
            ImageLoader.load(ChatApplication.getContext(), dynamic.getPhotoUrl(), onlyOneImage);
            bindPhotoPreview(onlyOneImage, 0, dynamic);
        } else {
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(dynamic.getVideoUrl());
                }
            });
            // With no cover image, the first frame is read from the video URL on a background
            // thread, since that needs network access. The bitmap is then posted to the UI thread.
            if (dynamic.getPhotoUrl() == null || dynamic.getPhotoUrl().length() == 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever media = new MediaMetadataRetriever();
                        try {
                            media.setDataSource(dynamic.getVideoUrl(), new HashMap<String, String>());
                            Bitmap bitmap = media.getFrameAtTime();
                            if(bitmap == null){
                                Log.d("----","bitmap为null");
                            }else{
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onlyOneImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                ImageLoader.load(ChatApplication.getContext(), dynamic.getPhotoUrl(), onlyOneImage);
            }
        }
        ImageLoader.load(ChatApplication.getContext(), dynamic.getPhotoUrl(), onlyOneImage);
        // getIsLike must not be null here or in the click handler, since equals is called on it.
        if (dynamic.getIsLike().equals("Y")) {
            likeIcon.setBackgroundResource(R.drawable.img_052_p);
        } else {
            likeIcon.setBackgroundResource(R.drawable.img_052);
        }
        likeIcons.setBackgroundResource(R.drawable.img_052_p);
        llLiked.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an unliked post reacts: the icons, the server request, a local "Y" flag,
                // the count and the bean all change once. Further clicks do nothing.
                if (!dynamic.getIsLike().equals("Y")) {
                    likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    likeIcons.setBackgroundResource(R.drawable.img_052_p);
                    sendDynamicRequest("/api/dynamic/like/ok", dynamic.getDynamicid());
                    dynamic.setIsLike("Y");
                    SpUtils.put(DynamicDetailsActivity.this, dynamic.getContent() +
                            "LikeBean" + dynamic.getCreateTime(), "Y");
                    likeNum.setText((dynamic.getLikeNum() + 1) + "");
                    dynamic.setLikeNum(dynamic.getLikeNum() + 1);
                    // nextInt(10) gives 0 to 9. robotPattern holds zeros at indices 0, 3, 4 and 8,
                    // so a notice is sent on about 4 of 10 likes.
                    int index = random.nextInt(10);
                    if (robotPattern[index] == 0) {
                        chatSocket.sendLikeNotice(String.valueOf(dynamic.getUserid()));
                    }
                }
            }
        });
        comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vipLevel == 0) {
                    AppUtils.showToast(DynamicDetailsActivity.this,
                            getApplicationContext().getString(R.string.comment_to_vip));
                }
            }
        });
        // Loads the avatar as a center-cropped bitmap and wraps it in a circular drawable before
        // setting it.
        Glide.with(getApplicationContext()).load(dynamic.getPhoto()).asBitmap().centerCrop()
                .into(new BitmapImageViewTarget(photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        photo.setImageDrawable(circularBitmapDrawable);
                    }
                });
        // The input field is visible only with a vip level; updateCommentState may still hide it
        // right after.
        tvWriteBefore.setVisibility(vipLevel > 0 ? View.GONE : View.VISIBLE);
        tvWriteEd.setVisibility(vipLevel > 0 ? View.VISIBLE : View.GONE);
        updateCommentState();
        // Counters use the adapter's current size, so they show what loadTalkList put into
        // talkEntities.
        tvCommentNum.setText(commentAdapter.getData().size() + getString(R.string.talkTag));
        tvNumber.setText(commentAdapter.getData().size() + "");
    }

    /**
     * Swaps the input field for the "already commented" view when the user has a vip level and the
     * post is flagged as commented. Otherwise it only hides that view and leaves the input field
     * as it is.
     */
    private void updateCommentState() {
        if (vipLevel > 0
                && SpUtils.get(ChatApplication.getContext(),
                "DyComment" + dynamic.getCreateTime() + dynamic.getContent(),
                "NO").equals("YES")) {
            Log.i("2021年5月31日", "isCommented: ");
            tvWriteEdButCommented.setVisibility(View.VISIBLE);
            tvWriteEd.setVisibility(View.GONE);
        } else {
            tvWriteEdButCommented.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            // The text is not checked here, so an empty field still adds an entry.
            commentText = tvWriteEd.getText().toString();
            addTalk(true);
            tvCommentNum.setText(commentAdapter.getData().size() + getString(R.string.talkTag));
            tvNumber.setText(commentAdapter.getData().size() + "");
            tvWriteEd.setText("");
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // addTalk(true) has just stored "YES", so this call hides the input field for the rest
            // of the visit.
            updateCommentState();
            return true;
        }
        return false;
    }

    /**
     * Sets a click listener that opens the full-screen pager with the bean's single photo, passing
     * the image's size and screen position to the adapter.
     */
    public void bindPhotoPreview(final ImageView photo, final int photoIndex, DynamicBean dynamicBean) {
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int[] location = new int[2];
                // On KitKat and later the y position is increased by the visible frame's top,
                // which is the status bar height while the status bar is shown.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Rect frame = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
                    int statusBarHeight = frame.top;
                    photo.getLocationOnScreen(location);
                    location[1] += statusBarHeight;
                } else {
                    photo.getLocationOnScreen(location);
                }
                photo.invalidate();
                int photoWidth = photo.getWidth();
                int photoHeight = photo.getHeight();

                viewPager.setVisibility(View.VISIBLE);
                GalleryPagerAdapter adapter = new
                        GalleryPagerAdapter(DynamicDetailsActivity.this,
                        new String[]{dynamicBean.getPhotoUrl()},
                        photoWidth, photoHeight, location[0], location[1],
                        0, true, viewPager);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(0);
                viewPager.setOffscreenPageLimit(1);

            }
        });
    }

    /**
     * Appends one entry to talkEntities and notifies the adapter. With mine true it is the user's
     * dated-now comment, which is also saved to preferences. Otherwise it is a generated entry
     * with a random nickname and photo, dated elapsedMinutes after the post. For example, a
     * talkInterval of 600 adds 10 minutes per call, so the third call dates its entry 30 minutes
     * after creation.
     */
    public void addTalk(boolean mine) {
        elapsedMinutes += (talkInterval / 60L);
        CommentTalkEntity entity = new CommentTalkEntity();
        String talkName, talkPhoto;
        if (mine) {
            talkName = SpUtils.get(
                    this.getApplicationContext(),
                    "userName",
                    ""
            );
            talkPhoto = SpUtils.get(
                    this.getApplicationContext(),
                    "photoUrl",
                    ""
            );
            entity.setDate(DateUtils.getNowDate());
            entity.setMsg(commentText);
            // The number follows the adapter's current size; this entry is added to the end of the
            // list.
            entity.setTalkCount(commentAdapter.getData().size() + 1);
            entity.setTalkName(talkName);
            entity.setTalkPhoto(talkPhoto);
            entity.setSelf(true);
            talkEntities.add(entity);
        } else {
            //随机生成
            String[] nameList = AppUtils.getNickNames();
            talkName = nameList[AppUtils.randomInt(0, nameList.length)];

            String[] photoList = AppUtils.getPhotoUrls();
            // nextInt(length) gives an index from 0 to length - 1; an empty photo array would make
            // it throw.
            talkPhoto = photoList[new Random().nextInt(photoList.length)];

            String date = DateUtils.addMinutes(dynamic.getCreateTime(), elapsedMinutes);
            entity.setDate(date);
            entity.setTalkCount(talkEntities.size() + 1);
            entity.setTalkName(talkName);
            entity.setTalkPhoto(talkPhoto);
            entity.setSelf(false);
            talkEntities.add(entity);
        }
        if (mine) {
            // The saved list is read again and extended, so earlier saved entries under dynamicKey
            // are kept alongside the new one.
            String dynamicString = SpUtils.get(ChatApplication.getContext(), dynamicKey, "");
            List<CommentTalkEntity> talkEntityList;
            if (!TextUtils.isEmpty(dynamicString)) {
                talkEntityList = JSON.parseArray(dynamicString, CommentTalkEntity.class);
            } else {
                talkEntityList = new ArrayList<>();
            }
            talkEntityList.add(entity);
            SpUtils.put(ChatApplication.getContext(), dynamicKey, JSON.toJSONString(talkEntityList));
            // This flag makes initData lower the count and updateCommentState lock the input field
            // on later visits.
            SpUtils.put(ChatApplication.getContext(), "DyComment" + dynamic.getCreateTime() + dynamic.getContent(), "YES");
        }
        // When called on the UI thread, runOnUiThread runs the notification at once; from another
        // thread it is posted.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only presses are checked; the event is always passed on to super, so the touched view
        // still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // A null focus gives false here, so getWindowToken is never called on null.
            if (isOutsideEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Fills talkEntities from the cached list or by generation; nothing is loaded when the post
     * has no create time.
     */
    public void loadTalkList() {
        String dynamicString = SpUtils.get(ChatApplication.getContext(), dynamicKey, "");
        int cachedTalkNum = SpUtils.get(ChatApplication.getContext(), dynamicNumKey, 0);
        new PlaceholderView();
        if (dynamic.getCreateTime() != null) {
            // With no generated comments, only the saved list is restored. Each entry goes to
            // index talkCount - 1, so saved counts must run 1, 2, 3 and so on in stored order.
            // Otherwise add throws IndexOutOfBoundsException.
            if (commentTotal == 0) {
                if (!TextUtils.isEmpty(dynamicString)) {
                    List<CommentTalkEntity> talkEntityList = JSON.parseArray(dynamicString, CommentTalkEntity.class);
                    for (int j = 0; j < talkEntityList.size(); j++) {
                        talkEntities.add(
                                talkEntityList.get(j).getTalkCount() - 1,
                                talkEntityList.get(j)
                        );
                    }
                    commentAdapter.notifyDataSetChanged();
                }
            } else {
                // Regenerates when the remote count differs from the one cached or nothing is
                // cached. Otherwise the cached list is reused as is, so the generated names and
                // dates stay the same between visits. A list that did not add this device's own
                // comment to the count (one opened before it was written) gives one less, which
                // still matches.
                if ((cachedTalkNum != commentTotal && !(commented && cachedTalkNum == commentTotal + 1))
                        || TextUtils.isEmpty(dynamicString)) {
                    // Each call advances elapsedMinutes, so entries come out in date order. The
                    // sort below still orders them and the loop renumbers talkCount from 1.
                    for (int j = 0; j < commentTotal; j++) {
                        addTalk(false);
                    }
                    Log.i("2021年5月12日", "initTalkList:1 " + talkEntities.size());
                    List<CommentTalkEntity> sortedTalks = sortByDate(talkEntities);
                    Log.i("2021年5月12日", "initTalkList:2 " + sortedTalks.size());
                    for (int j = 0; j < sortedTalks.size(); j++) {
                        sortedTalks.get(j).setTalkCount(j + 1);
                    }
                    // Only the newly generated list is saved under dynamicKey; the count saved
                    // with it is compared on the next visit.
                    SpUtils.put(ChatApplication.getContext(), dynamicKey, JSON.toJSONString(sortedTalks));
                    SpUtils.put(ChatApplication.getContext(), dynamicNumKey, commentTotal);
                } else {
                    // The cached list is added without notifying the adapter; initViews, which
                    // runs next, reads the new size for its counters.
                    talkEntities.addAll(JSON.parseArray(dynamicString, CommentTalkEntity.class));
                }
            }
        }
    }
}
