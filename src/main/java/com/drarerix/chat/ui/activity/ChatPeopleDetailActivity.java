/*
 * Shows one posted date entry in detail and keeps its simulated activity in SharedPreferences
 * through SpUtils, keyed by the poster's userid and create time. onCreate runs initData,
 * initCommentList, loadComments and bindPeopleInfo in that order, because each later step reads
 * fields the earlier ones set (chatPeople, commentCount, talkKey, commentAdapter). onResume calls
 * refreshAppointView, which redraws the row of up to five round, blurred responder photos and the
 * response count. A CommissionEvent from EventBus, or a tap on cancel, changes the stored
 * "answer_" flag and "appoint_index_" counter that refreshAppointView and bindPeopleInfo read
 * back.
 */
package com.drarerix.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.bus.event.CommissionEvent;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.ui.adapter.CommentTalkAdapter;
import com.drarerix.chat.ui.adapter.MyAppointAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.FirstAppointDialog;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.ui.entity.CommentTalkEntity;
import com.drarerix.chat.ui.entity.DateBeanCommentEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Handles every click in one onClick switch. The click targets are wired partly in onCreate and
 * partly in bindPeopleInfo.
 */
public class ChatPeopleDetailActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;

    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;

    @BindView(R.id.tvPeopleName)
    TextView tvPeopleName;

    @BindView(R.id.tvChatAge)
    TextView tvChatAge;

    @BindView(R.id.ivBgPhoto)
    ImageView ivBgPhoto;

    @BindView(R.id.tvPeopleAddress)
    TextView tvPeopleAddress;

    @BindView(R.id.tvPeopleKM)
    TextView tvPeopleKM;

    @BindView(R.id.tvReleaseTime)
    TextView tvReleaseTime;

    @BindView(R.id.tvContent)
    TextView tvContent;

    @BindView(R.id.tvContentDate)
    TextView tvContentDate;

    @BindView(R.id.tvContentAddress)
    TextView tvContentAddress;

    @BindView(R.id.tvCommentNum)
    TextView tvCommentNum;
    @BindView(R.id.tvSeeNum)
    TextView tvSeeNum;

    @BindView(R.id.tvAnswer)
    TextView tvAnswer;

    @BindView(R.id.tvCommissionNum)
    TextView tvCommissionNum;

    @BindView(R.id.tvCancleChat)
    TextView tvCancleChat;

    @BindView(R.id.llOne)
    LinearLayout llOne;

    @BindView(R.id.llTwo)
    LinearLayout llTwo;

    @BindView(R.id.llAnswer)
    LinearLayout llAnswer;


    @BindView(R.id.inputContainer)
    RelativeLayout inputContainer;

    @BindView(R.id.msg_edit)
    EditText msg_edit;
    @BindView(R.id.msg_send)
    Button msg_send;

    CommentTalkAdapter commentAdapter;

    /**
     * The entry passed in the "detailList" extra. Almost every method reads it, so it must be set
     * by initData before anything else runs.
     */
    private ChatPeopleEntity chatPeople;

    /**
     * Grows by intervalSeconds / 60 on each addComment call. Generated comments are dated this
     * many minutes after the create time.
     */
    private int elapsedMinutes = 0;
    @BindView(R.id.commentRecycler)
    RecyclerView commentRecycler;
    /**
     * Backing list for commentAdapter. Generated, stored and newly typed comments are all appended
     * here.
     */
    private List<CommentTalkEntity> comments = new ArrayList<>();
    private String commentText = "";
    /**
     * SharedPreferences key "talk_<userid>_<createTime>" that holds this post's comment list as
     * JSON.
     */
    private String talkKey;
    /**
     * Loaded from the "answer_<userid><createTime>" flag. It is unboxed in bindPeopleInfo, so
     * initData must assign it first.
     */
    private Boolean answered;
    private boolean isMe;
    /**
     * Seconds between generated comments: the DateUtils.getSecondsSince result for the create
     * time, divided by commentCount. It falls back to 60 when that fails.
     */
    private long intervalSeconds;
    private boolean isFirst;
    Random random = new Random();


    @BindView(R.id.llComment)
    LinearLayout llComment;
    @BindView(R.id.comment_scroll)
    ScrollView scrollView;

    private List<DateBeanCommentEntity> appointComments = new ArrayList<DateBeanCommentEntity>();

    MyAppointAdapter appointAdapter;

    @BindView(R.id.image_1)
    ImageView image_1;
    @BindView(R.id.image_2)
    ImageView image_2;
    @BindView(R.id.image_3)
    ImageView image_3;
    @BindView(R.id.image_4)
    ImageView image_4;
    @BindView(R.id.image_5)
    ImageView image_5;

    /**
     * image_1 through image_5 in layout order, filled in initData.
     */
    private ImageView[] imageViews;

    /**
     * Number of comments shown to other viewers, capped at getMaxComment. onClick compares it with
     * the adapter size to tell whether the user has already commented.
     */
    private long commentCount = 0;
    @BindView(R.id.commissionRelayout)
    RelativeLayout commissionRelayout;
    /**
     * Views chosen by showImages, right-aligned so index 0 is the leftmost visible image.
     * loadPhotoSlot and refreshAppointView index into it, so showImages must run first.
     */
    private ImageView[] visibleImages;


    //在应约位置显示头像
    private void loadPhotoSlot(int appointCount, int current) {
        // Any count above five, or a negative slot, falls back to the first slot. For example
        // loadPhotoSlot(7, 6) draws the user's photo into visibleImages[0].
        if (appointCount > 5 || current < 0) {
            current = 0;
        }
        if(current <= 4 && current >= 0){
            String headUrl = SpUtils.getString(this, "photoUrl","");
            GenericRequestBuilder builder = Glide.with(this)
                .load(headUrl)
                .asBitmap()
                .centerCrop();
            // current is reassigned above, so the anonymous target cannot capture it; this
            // effectively final copy is needed for it to compile.
            int currentImg = current;
            BitmapImageViewTarget target =
                new BitmapImageViewTarget(visibleImages[current]) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        visibleImages[currentImg]
                            .setImageDrawable(circularBitmapDrawable);
                    }
                };
            builder.into(target);
        } else {
            // Slot 5 can only come through when appointCount is at most 5. It draws from the
            // "img_<userid>_5" key, which has no create time, into the last slot.
            if (current ==5 ){
                String headUrl = SpUtils.getString(this, "img_" + chatPeople.getUserid() + "_5", "");
                GenericRequestBuilder builder = Glide.with(this)
                    .load(headUrl)
                    .asBitmap()
                    .centerCrop();
                BitmapImageViewTarget target =
                    new BitmapImageViewTarget(visibleImages[4]) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            visibleImages[4].setImageDrawable(circularBitmapDrawable);
                        }
                    };
                builder.into(target);
            }
        }
    }


    //显示5个人物图片
    private void showImages(int count, String[] imgUrls) {
        // Every image is hidden first, so leftovers from an earlier, larger count do not stay on
        // screen.
        for (ImageView image : imageViews) {
            image.setVisibility(View.INVISIBLE);
        }
        // Five or more uses the views in layout order and draws at most five images, so imgUrls
        // must hold at least five entries.
        if (count >= 5) {
            visibleImages = imageViews;
            count = 5;
        } else {
            Log.e("ChatPeopleActivity", "setImageBgList length : " + count);
            // Right-aligns the visible images. For example, count 2 gives startIndex 3, so image_4
            // and image_5 become visibleImages[0] and [1]. A count of zero or less shows nothing.
            int startIndex = 5 - count;
            visibleImages = new ImageView[5];
            int index = 0;
            for (int i = startIndex; i < 5; i++, index++) {
                visibleImages[index] = imageViews[i];
            }
        }
        //根据应约数量获取要显示的图片
        for (int i = 0; i < count; i++) {
            visibleImages[i].setVisibility(View.VISIBLE);
            int pos = i;
            // Each photo is blurred with BlurTransformation and then cropped to a circle. pos
            // fixes the slot index for the asynchronous callback.
            Glide.with(this)
                .load(imgUrls[i])
                .asBitmap()
                .centerCrop()
                .transform(new BlurTransformation(this, 14, 4))
                .into(new BitmapImageViewTarget(visibleImages[i]) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                            RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        visibleImages[pos].setImageDrawable(circularBitmapDrawable);
                    }
                });
        }
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS closes the keyboard only if the user did not open it explicitly.
            im.hideSoftInputFromWindow(token,
                InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private boolean isTouchOutside(View currentFocus, MotionEvent ev) {

        if (currentFocus != null && (currentFocus instanceof EditText)) {            // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
            int[] location = {
                    0, 0
            };
            currentFocus.getLocationInWindow(location);
            int left = location[0], top = location[1], bottom = top + currentFocus.getHeight(), right = left + currentFocus.getWidth();
            // The comparisons are strict, so a touch exactly on the field's edge counts as outside
            // and closes the keyboard.
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        // 如果焦点不是EditText则忽略，这个发生在视图刚绘制完，第一个焦点不在EditText上，和用户用轨迹球选择其他的焦点
        return false;

    }

    private void showFirstAppointDialog() {
        //首个应约
        String isShow = SpUtils.getString(ChatApplication.getContext(), "coin.show",
            "off");
        if (!isShow.equals("off")) {
            FirstAppointDialog dialog =
                new FirstAppointDialog(ChatPeopleDetailActivity.this,
                    "首次发布约会", "金币 +30");
            dialog.show();
        }
    }

    /**
     * 删除聊天用户
     */
    public void removeChatPeople(long userId) {
        String jsonChatData =
            SpUtils.getString(this, "ChatListData", "");

        // A userid of 0 or an empty stored list leaves preferences untouched.
        if (userId == 0 || TextUtils.isEmpty(jsonChatData)) {
            return;
        }

        List<ChatPeopleEntity> datas =
            JSON.parseArray(jsonChatData, ChatPeopleEntity.class);

        // Removes every entry with this userid, not just the first, then writes the whole list
        // back.
        for (Iterator<ChatPeopleEntity> it = datas.iterator(); it.hasNext();) {
            ChatPeopleEntity chat = it.next();
            if (chat.getUserid() == userId) {
                it.remove();
            }
        }
        SpUtils.putString(this, "ChatListData",
            JSON.toJSONString(datas));
    }

    /**
     * Appends to the JSON list under "ChatListData" without checking for an existing entry with
     * the same userid, so repeated calls store duplicates.
     */
    public void saveChatPeople(ChatPeopleEntity chatPeople) {

        String jsonChatData =
            SpUtils.getString(this, "ChatListData", "");

        List<ChatPeopleEntity> datas;

        if (!TextUtils.isEmpty(jsonChatData)) {
            datas = JSON.parseArray(jsonChatData, ChatPeopleEntity.class);
        } else {
            datas = new ArrayList<>();
        }
        datas.add(chatPeople);
        SpUtils.putString(this, "ChatListData",
            JSON.toJSONString(datas));
    }

    public void addComment(boolean isSelf) {
        // Integer division drops leftover seconds. With intervalSeconds 150, each call adds 2, so
        // three generated comments are dated 2, 4 and 6 minutes after the create time.
        elapsedMinutes += intervalSeconds / 60;
        CommentTalkEntity commentEntity = new CommentTalkEntity();
        String userName;
        String userImg;
        // The user's own comment gets the current date and their stored name and photo. Generated
        // comments pick a random nickname and photo from AppUtils.
        if (isSelf) {
            userName = SpUtils.getString(getApplicationContext(), "userName", "");
            userImg = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            commentEntity.setDate(DateUtils.getNowDate());
            commentEntity.setMsg(commentText);
            commentEntity.setTalkCount(commentAdapter.getData().size() + 1);
        } else {
            userName = AppUtils.getNickNames()[AppUtils.randomInt(0, AppUtils.getNickNames().length)];
            userImg = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                .length)];
            commentEntity.setDate(DateUtils.addMinutes(chatPeople.getCreateTime(),
                elapsedMinutes));
            commentEntity.setTalkCount(comments.size() + 1);
        }
        commentEntity.setTalkName(userName);
        commentEntity.setTalkPhoto(userImg);
        commentEntity.setSelf(isSelf);

        comments.add(commentEntity);

        // Only the user's own comment is saved here. It is appended to the stored list under
        // talkKey, so it is still there when the screen is opened again.
        if (isSelf) {
            //更新评论字段
            String jsonTalkData = SpUtils.getString(ChatApplication.getContext(),
                talkKey, "");

            List<CommentTalkEntity> talkEntityList;

            if (!TextUtils.isEmpty(jsonTalkData)) {
                talkEntityList =
                    JSON.parseArray(jsonTalkData, CommentTalkEntity.class);
            } else {
                talkEntityList = new ArrayList<>();
            }
            talkEntityList.add(commentEntity);
            SpUtils.putString(ChatApplication.getContext(), talkKey,
                JSON.toJSONString(talkEntityList));
        }
        // Refreshes the adapter so the new row is drawn.
        commentAdapter.notifyItemRangeChanged(comments.size(), 1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View currentFocus = getCurrentFocus();
            // Only ACTION_DOWN is checked. The event always goes on to super, so the tapped view
            // still gets the touch.
            if (isTouchOutside(currentFocus, ev)) {
                // 隐藏虚拟键盘
                hideKeyboard(currentFocus.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    public void initData() {
        //获取bundle里面的数据
        Intent intent = getIntent();
        // Throws if the extra is missing, since getAge is called on it right away.
        this.chatPeople = (ChatPeopleEntity) intent.getSerializableExtra("detailList");
        int chatAge = chatPeople.getAge();
        isMe = intent.getBooleanExtra("isme", false);
        isFirst = intent.getBooleanExtra("isfrist", false);
        if (isFirst) {
            showFirstAppointDialog();
        }

        // Comment entry is hidden on the user's own posts.
        if (isMe) {
            llComment.setVisibility(View.GONE);
        } else {
            llComment.setVisibility(View.VISIBLE);
        }

        answered =
            SpUtils.getBoolean(
                ChatPeopleDetailActivity.this,
                "answer_" + chatPeople.getUserid() + chatPeople.getCreateTime(), false);
        //储存的是评论的对本用户显示的数量

        commentCount = chatPeople.getComment();
        // getMaxComment caps the count. For example, a comment count of 12 with a maximum of 8
        // gives 8.
        if (chatPeople.getMaxComment() <= commentCount) {
            commentCount = chatPeople.getMaxComment();
        }
        //加载五个imageview对象
        imageViews = new ImageView[]{
                image_1, image_2, image_3, image_4, image_5
        };
        Log.d("ChatPeopleActivity", "create time : " + chatPeople.getCreateTime());

        int viewNumber = chatPeople.getLooked();
        // View count is shown capped at getMaxLooked in the same way.
        if (viewNumber > chatPeople.getMaxLooked()) {
            tvSeeNum.setText(chatPeople.getMaxLooked() + getString(R.string.one_people_see));
        } else {
            tvSeeNum.setText(viewNumber + getString(R.string.one_people_see));
        }
        try {
            // Long division by a commentCount of 0 throws ArithmeticException. The catch then sets
            // a one-minute interval, as it does for any failure in DateUtils.
            intervalSeconds =
                DateUtils.getSecondsSince(chatPeople.getCreateTime()) / commentCount;
        } catch (Exception e) {
            intervalSeconds = 1 * 60;
        }
        talkKey =
            "talk_" + chatPeople.getUserid() + "_" + chatPeople.getCreateTime();
    }

    //消息提示获取事件，应约成功
    @Subscribe
    public void getCommissionEvent(CommissionEvent event) {
        chatPeople.setBtnClick(true);
        //储存应约状态
        SpUtils.putBoolean(ChatPeopleDetailActivity.this, "answer_" + chatPeople.getUserid() + chatPeople.getCreateTime(), true);
        // Reads the "appoint_count_" value that refreshAppointView stored, adds one, and saves it
        // under "appoint_index_<userid>". The next refreshAppointView then sees a positive index
        // and adds the user's own slot.
        int appointCount =
            SpUtils.getInt(ChatPeopleDetailActivity.this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), 0);
        appointCount++;
        SpUtils.putInt(ChatPeopleDetailActivity.this, "appoint_index_" + chatPeople.getUserid(), appointCount);
        // The label shows the exact count up to 9 and "10+" from 10 on.
        if (appointCount < 10) {
            tvCommissionNum.setText("应约 " + appointCount);
        } else {
            tvCommissionNum.setText("应约 10+");

        }
        // Sends the invite template text to the poster's userid through AppUtils.sendMessage, then
        // appends the entry to the stored chat list.
        AppUtils.sendMessage(this, ChatTemplates
            .getInviteText(), chatPeople.getUserid() + "", AppUtils.getUserId(
            this), true);
        saveChatPeople(chatPeople);


        //显示应约成功状态
        llTwo.setVisibility(View.GONE);
        llOne.setVisibility(View.VISIBLE);

    }

    List<Integer> imgPaths = new ArrayList<>();

    //刷新页面应约图片接口
    public void refreshAppointView() {
        //获取显示图片范围
        long countPos = chatPeople.getTax();
        if (countPos > chatPeople.getMaxTax()) {
            countPos = chatPeople.getMaxTax();
        }

        int indexBegin = SpUtils.getInt(ChatPeopleDetailActivity.this,
            "appoint_index_" + chatPeople.getUserid(), 0);
        if (indexBegin > 0) {
            countPos = countPos + 1;
        }

        //获取当前要应约的数量
        //判断当前用户有无过应约状态 有则对比应约数量
        int appointCount = SpUtils.getInt(ChatPeopleDetailActivity.this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), 0);

        //判断当前是哪天
        String createTime = "";
        if (chatPeople.getCreateTime() != null) {
            createTime = chatPeople.getCreateTime().substring(0, 10);
        }
        //避免当天的随机图片又变化，键值为 userid_+createTime 这样保证了在同一天时候应约不会随机变化图片
        if (SpUtils.getString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_" + chatPeople.getCreateTime(), "").length() > 0) {
            Log.d("pos之数量之谜", "使用存储过的图片");

            String[] imgUrls = new String[]{
                    SpUtils.getString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_1" + chatPeople.getCreateTime(), ""), SpUtils
                .getString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_2" + chatPeople.getCreateTime(), ""),  SpUtils
                .getString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_3" + chatPeople.getCreateTime(), ""), SpUtils
                .getString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_4" + chatPeople.getCreateTime(), ""), SpUtils
                .getString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_5" + chatPeople.getCreateTime(), "")};

            showImages((int) countPos, imgUrls);

            // If the count has risen by more than one since the last stored count, the first
            // visible slot gets a new random photo. That photo is not stored.
            if (countPos - appointCount > 1) {
                String url = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                    .length)];
                //背景模糊化
                Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(this, 14, 4))
                    .into(new BitmapImageViewTarget(visibleImages[0]) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            visibleImages[0]
                                .setImageDrawable(circularBitmapDrawable);
                        }
                    });
            }

            // The user's own photo goes at slot countPos - indexBegin. For example, tax 3 with
            // index 2 gives countPos 4 and slot 2, which showImages(4) maps to image_4.
            if (indexBegin > 0) {
                //应约成功
                loadPhotoSlot((int) countPos, (int) countPos - indexBegin);
            }

            //存储使用过的数量
            SpUtils.putInt(
                ChatPeopleDetailActivity.this,
                "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), (int) countPos);
        } else {
            Log.d("pos之数量之谜", "生成新的图片链接");
            //确认使用随机不同的存储key创建图片
            SpUtils.putString(ChatPeopleDetailActivity.this, "img_" + chatPeople.getUserid() + "_" + chatPeople.getCreateTime(), "OK");
            SpUtils.putInt(ChatPeopleDetailActivity.this, "appoint_count_" + chatPeople.getUserid() + chatPeople.getName(), (int) countPos);
            String photoUrl1 = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                .length)];
            String photoUrl2 = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                .length)];
            String photoUrl3 = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                .length)];
            String photoUrl4 = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                .length)];
            String photoUrl5 = AppUtils.getPhotoUrls()[new Random().nextInt(AppUtils.getPhotoUrls()
                .length)];
            SpUtils.putString(
                ChatPeopleDetailActivity.this,
                "img_" + chatPeople.getUserid() + "_1" + chatPeople.getCreateTime(), photoUrl1);
            SpUtils.putString(
                ChatPeopleDetailActivity.this,
                "img_" + chatPeople.getUserid() + "_2" + chatPeople.getCreateTime(), photoUrl2);
            SpUtils.putString(
                ChatPeopleDetailActivity.this,
                "img_" + chatPeople.getUserid() + "_3" + chatPeople.getCreateTime(), photoUrl3);
            SpUtils.putString(
                ChatPeopleDetailActivity.this,
                "img_" + chatPeople.getUserid() + "_4" + chatPeople.getCreateTime(), photoUrl4);
            SpUtils.putString(
                ChatPeopleDetailActivity.this,
                "img_" + chatPeople.getUserid() + "_5" + chatPeople.getCreateTime(), photoUrl5);
            String[] imgUrls = new String[]{
                    photoUrl1, photoUrl2, photoUrl3, photoUrl4, photoUrl5};

            //根据显示图片张数，去除关联的图片id,显示对应数量图片
            showImages((int) countPos, imgUrls);
            if (indexBegin > 0) {
                loadPhotoSlot((int) countPos, (int) countPos - indexBegin);
            }
        }
        // Same label rule as getCommissionEvent: the exact number below 10, "10+" from 10 on.
        if ((int) countPos < 10) {
            tvCommissionNum.setText("应约 " + (int) countPos);
        } else {
            tvCommissionNum.setText("应约 10+");

        }
    }

    public void showEmptyComments() {
    }

    public void initCommentList() {
        // The adapter wraps comments, which loadComments and addComment fill later. This method
        // must therefore run before them.
        commentAdapter = new CommentTalkAdapter(comments);
        commentRecycler.setAdapter(commentAdapter);
        if (!isMe) {
            RecyclerViewBugLayoutManager layoutManager =
                new RecyclerViewBugLayoutManager(ChatPeopleDetailActivity.this);
            commentRecycler.setLayoutManager(layoutManager);
            // Nested scrolling is turned off for the list, which sits inside comment_scroll.
            commentRecycler.setNestedScrollingEnabled(false);
        } else {
            //这里赋值
            if (chatPeople.getCommentList() != null
                && chatPeople.getCommentList().size() > 0) {

                // On the user's own post, the entry's comment list is copied in and numbered from
                // 1. These rows replace the CommentTalkAdapter set above.
                for (int i = 0; i < chatPeople.getCommentList().size(); i++) {
                    appointComments.add(chatPeople.getCommentList().get(i));
                    appointComments.get(i).setCommentCount((i + 1));
                }
            }
            RecyclerViewBugLayoutManager layoutManager =
                new RecyclerViewBugLayoutManager(ChatPeopleDetailActivity.this);
            commentRecycler.setLayoutManager(layoutManager);
            appointAdapter = new MyAppointAdapter(appointComments);
            commentRecycler.setAdapter(appointAdapter);
            // Tapping a child view of a row opens AnchorDetailActivity with that row's anchor id,
            // name and create time.
            appointAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent toAnchorDetail =
                        new Intent(
                            ChatPeopleDetailActivity.this,
                            AnchorDetailActivity.class);
                    toAnchorDetail.putExtra(
                        "userid",
                        "" + appointAdapter.getData().get(position)
                            .getAnchorId());
                    toAnchorDetail.putExtra(
                        "name",
                        appointAdapter.getData().get(position)
                            .getName());
                    toAnchorDetail.putExtra(
                        "chatDataDetail",
                        appointAdapter.getData().get(position)
                            .getCreateTime());
                    toAnchorDetail.putExtra("anchorType",
                        "voice");
                    startActivity(toAnchorDetail);
                }
            });
            tvCommentNum.setText(appointAdapter.getData().size() + getString(R.string.talkTag));

        }
    }

    public void loadComments() {
        // Comments load only for other people's posts that have a create time.
        if (!isMe) {
            //假评论数据
            if (chatPeople.getCreateTime() != null) {
                String jsonTalkData =
                    SpUtils.getString(ChatApplication.getContext(), talkKey, "");
                long i;
                // With a positive count and nothing stored, commentCount comments are generated
                // and the whole list is saved under talkKey, so later visits reload the same
                // comments.
                if (commentCount != 0) {
                    if (TextUtils.isEmpty(jsonTalkData)) {
                        for (i = 0; i < commentCount; i++) {
                            addComment(false);
                        }
                        SpUtils.putString(ChatApplication.getContext(), talkKey,
                            JSON.toJSONString(comments));
                    } else {
                        comments.addAll(JSON.parseArray(jsonTalkData,
                            CommentTalkEntity.class));
                        commentAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (!TextUtils.isEmpty(jsonTalkData)) {
                        comments.addAll(JSON.parseArray(jsonTalkData,
                            CommentTalkEntity.class));
                        commentAdapter.notifyDataSetChanged();
                    }
                }
                //未刷新出来添加判断
                if (commentAdapter.getData() == null || (commentAdapter.getData().size() == 0 && commentCount > 0)) {
                    tvCommentNum.setText("" + commentCount + getString(R.string.talkTag));
                } else {
                    tvCommentNum.setText("" + commentAdapter.getData().size() + getString(R.string.talkTag));
                }
            }
        } else {

            showEmptyComments();
        }
    }

    public void bindPeopleInfo() {
        tvPeopleName.setText(chatPeople.getName());
        View activeView = null;
        // The answered layout shows only when the flag is set and the viewer is not the poster.
        // Every other case gets llTwo.
        if (answered && !TextUtils.equals(SpUtils.getString(getApplicationContext(), "userid", ""), chatPeople.getUserid() + "")) {
            activeView = llOne;
        } else {
            activeView = llTwo;
        }
        activeView.setVisibility(View.VISIBLE);
        // Set before the own-post case below, which takes the handler off again.
        llAnswer.setOnClickListener(this);
        if (!isMe) {
            // The viewer is the poster here. Age comes from their own stored "age", the answer
            // button is recoloured and disabled, the distance shows zero, and the response row is
            // hidden.
            if (TextUtils.equals(SpUtils.getString(getApplicationContext(), "userid", ""), chatPeople.getUserid() + "")) {
                tvChatAge.setText(SpUtils.getString(getApplicationContext(), "age", "") + "");
                tvAnswer.setText(R.string.look_answer);
                llAnswer.setBackgroundColor(ContextCompat.getColor(this, R.color.pink));
                llAnswer.setOnClickListener(null);
                tvPeopleKM.setText(R.string.zero_km);
                commissionRelayout.setVisibility(View.GONE);
            } else {
                // For someone else's post, the age comes from "age_<userid>", falling back to the
                // entry's own age.
                tvChatAge.setText(SpUtils.getString(ChatPeopleDetailActivity.this, "age_" + chatPeople.getUserid(), chatPeople.getAge() + ""));
            }
        } else {
            llAnswer.setVisibility(View.VISIBLE);
        }
        if (chatPeople.getCreateTime() != null) {
            tvReleaseTime
                .setText(DateUtils.formatPublishTime(chatPeople
                    .getCreateTime()) + getString(R.string.publish));
        } else {
            tvReleaseTime.setText(chatPeople.getTime());
        }
        tvContent.setText(chatPeople.getContent());
        tvContentDate.setText(chatPeople.getTime());
        tvContentAddress.setText(chatPeople.getAddress());

        AppUtils.loadImage(ivPhoto, this, chatPeople.getPhoto());

        //背景图片
        String bgPhoto = "";
        // Background falls back to the profile photo when no separate background is set.
        if (!TextUtils.isEmpty(chatPeople.getPhotoBg())) {
            bgPhoto = chatPeople.getPhotoBg();
        } else {
            bgPhoto = chatPeople.getPhoto();
        }
        ImageLoader.load(this, bgPhoto, ivBgPhoto);

        inputContainer.setOnClickListener(this);
        msg_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                //返回按钮
                finish();
                break;
            case R.id.ivPhoto:
                if (!TextUtils.equals(SpUtils.getString(getApplicationContext(), "userid", ""), chatPeople.getUserid() + "")) {
                    Intent toAnchorDetail;
                    // Ids above 1000000 open RealAnchorDetailActivity, which also gets the photo
                    // URL. Other ids open AnchorDetailActivity.
                    if (chatPeople.getUserid() > 1000000) {
                        toAnchorDetail = new Intent(this, RealAnchorDetailActivity.class);
                        toAnchorDetail.putExtra("userid", chatPeople.getUserid() + "");
                        toAnchorDetail.putExtra("name", chatPeople.getName());
                        toAnchorDetail.putExtra("chatDataDetail",chatPeople.getTime());
                        toAnchorDetail.putExtra("chatDataAddress", chatPeople.getAddress());
                        toAnchorDetail.putExtra("photoUrl", chatPeople.getPhoto());
                    } else {
                        toAnchorDetail = new Intent(this, AnchorDetailActivity.class);
                        toAnchorDetail.putExtra("userid", chatPeople.getUserid() + "");
                        toAnchorDetail.putExtra("name", chatPeople.getName());
                        toAnchorDetail.putExtra("chatDataDetail", chatPeople.getTime());
                        toAnchorDetail.putExtra("chatDataAddress", chatPeople.getAddress());
                    }
                    toAnchorDetail.putExtra("anchorType", "voice");
                    startActivity(toAnchorDetail);
                }
                break;
            case R.id.tvCancleChat:

                Toast.makeText(this, "成功取消应约", Toast.LENGTH_SHORT).show();

                llTwo.setVisibility(View.VISIBLE);

                llOne.setVisibility(View.GONE);

                // Cancelling clears the answer flag, then saves and removes the entry.
                // removeChatPeople deletes every entry with this userid, so none is left in
                // "ChatListData".
                chatPeople.setBtnClick(false);

                //储存应约状态
                SpUtils.putBoolean(ChatPeopleDetailActivity.this, "answer_" + chatPeople.getUserid() + chatPeople.getCreateTime(), false);

                saveChatPeople(chatPeople);

                // With "appoint_index_" reset to 0, refreshAppointView no longer adds the user's
                // slot, so the count shown drops back.
                removeChatPeople(chatPeople.getUserid());
                //等于 0，直接重置
                SpUtils.putInt(ChatPeopleDetailActivity.this, "appoint_index_" + chatPeople.getUserid(), 0);
                //重刷显示页面图片
                refreshAppointView();
                break;
            case R.id.llAnswer:
                Log.i("2021年5月10日", "onClick: ");
                if (isMe) {
                    Log.i("2021年5月10日", "onClick: ");
                    Toast.makeText(this, "无法应约自己哦~", Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(this, CommissionActivity.class));
                }
                break;
            case R.id.llComment:
                // A stored "vip" of 0, including a missing value, blocks commenting.
                if (SpUtils.getInt(getApplicationContext(), "vip",
                    0) == 0) {
                    Toast.makeText(this, "评论仅对VIP用户开放",
                        Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adding a comment makes the adapter one larger than commentCount. For example, 5
                // generated plus 1 typed gives 6, which blocks a second comment.
                if (commentCount != commentAdapter.getData().size()) {
                    Toast.makeText(this, "您已经参与过评论", Toast.LENGTH_SHORT).show();
                } else {
                    inputContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.msg_send:
                // Whitespace-only text still passes this check, since only an empty string is
                // refused.
                if (msg_edit.getText() != null
                    && !msg_edit.getText().toString().isEmpty()) {
                    commentText = msg_edit.getText().toString();
                    addComment(true);
                    inputContainer.setVisibility(View.GONE);
                    tvCommentNum.setText("" + commentAdapter.getData().size() + getString(R.string.talkTag));
                    msg_edit.setText("");
                } else
                    Toast.makeText(getApplicationContext(), "评论不能为空",
                        Toast.LENGTH_SHORT).show();
                break;
            case R.id.inputContainer:
                inputContainer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window out of screenshots and non-secure displays when
        // AppUtils.secureWindow is set.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_chat_people_detail);
        ButterKnife.bind(this);

        // Registration is needed for getCommissionEvent to be called. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        this.scrollView.smoothScrollTo(0, 0);

        initData();

        initCommentList();

        loadComments();

        bindPeopleInfo();

        this.ivLeft.setOnClickListener(this);
        this.llComment.setOnClickListener(this);
        this.tvCancleChat.setOnClickListener(this);
        this.ivPhoto.setOnClickListener(this);

        // A non-empty PushAnchorUtil.pushTag replaces the address text.
        if (!PushAnchorUtil.pushTag.equals("")) {
            this.tvPeopleAddress.setText("" + PushAnchorUtil.pushTag);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from calling into this destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    //当从应约界面返回后，刷新应约图片
    @Override
    protected void onResume() {
        super.onResume();

        // Also runs on first display after onCreate, so the photo row and count are drawn each
        // time the screen comes to the front, including after returning from CommissionActivity.
        refreshAppointView();
    }


}
