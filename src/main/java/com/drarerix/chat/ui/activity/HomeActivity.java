package com.drarerix.chat.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.NearbyConfig;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.model.entity.PushBean;
import com.drarerix.chat.model.send.SendMessageBean;
import com.drarerix.chat.ui.adapter.DialogLotAdapter;
import com.drarerix.chat.ui.adapter.HomePagerAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.app.RtmManager;
import com.drarerix.chat.ui.dialog.FirstAppointDialog;
import com.drarerix.chat.ui.entity.EventBusEntity;
import com.drarerix.chat.ui.entity.SignInEntity;
import com.drarerix.chat.ui.entity.isVibrateEntity;
import com.drarerix.chat.ui.fragment.NavMessageFragment;
import com.drarerix.chat.ui.service.HeartService;
import com.drarerix.chat.ui.service.MyChatService;
import com.drarerix.chat.ui.service.MyDateService;
import com.drarerix.chat.ui.service.MySocketService;
import com.drarerix.chat.ui.service.MyTimerService;
import com.drarerix.chat.ui.service.MyTimerTextService;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.ActivityUtils;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.NotificationUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.widget.ViewPagerSlide;
import com.umeng.analytics.MobclickAgent;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.RtmStatusCode;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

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

public class HomeActivity extends AppCompatActivity implements NavMessageFragment.UnreadListener{

    private static final String TAG = HomeActivity.class.getName();

    private  Dialog lotDialog;
    private List<GirlBean> lotList;
    private List<GirlBean> girlList;
    private RecyclerView lotRecyclerView ;
    private Button accostButton ;
    private CheckBox noLotCheckBox;
    private DialogLotAdapter lotAdapter;
    private String endTime;

    private int vipLevel;
    private int lotCount;
    private int badgeTabIndex;

    @BindView(R.id.view_pager)
    ViewPagerSlide viewPager;

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottomNavigation;

    @BindView(R.id.home_pro)
    ProgressBar progressBar;

    HomePagerAdapter pagerAdapter;

    @BindView(R.id.message_toast)
    TextView mMessageToast;
    private TextView badgeCountView;
    private View badgeView;

    private ChatSocket robotSocket;
    private boolean isOnMessageTab;
    private int unreadCount;
    private RtmClient rtmClient;
    private PowerManager powerManager;

    SendMessageBean pendingMessage;
    private UpdateUiReceiver updateReceiver;
    private RtmEventListener rtmListener;
    private RtmManager rtmManager;
    private int[] lotPattern = {1,0,0,2,2,0,2,2,2,1};
    private int[] lotChoices = new int[10];

    //设置未读消息气泡等
    @Override
    public void onUnreadCountChanged(int count) {

        updateUnreadCount(count);
    }

    //主页广播接收器
    private class UpdateUiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

        }
    }


    //更新未读数
    public void updateUnreadCount(int count) {
        Log.d(TAG, "设置未读信息 ： " + count);
        unreadCount = count + SpUtils.getInt(HomeActivity.this, "messageCount", 0);
        badgeCountView.setText("" + unreadCount);
        String formatString = "未读消息<font color='#F10D0D'>" + unreadCount + "</font>条";
        mMessageToast.setText(Html.fromHtml(formatString));

        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            if (isOnMessageTab || viewPager.getCurrentItem() == 3) {
                mMessageToast.setVisibility(View.GONE);
            } else {
                mMessageToast.setVisibility(View.VISIBLE);
                //如果不存在消息，就设置为不显示
                if (unreadCount == 0) {
                    mMessageToast.setVisibility(View.GONE);
                }
            }
        } else {
            mMessageToast.setVisibility(View.GONE);
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMessage(EventBean data){
        if ("视频".equals(data.getType()) || "模拟视频".equals(data.getType()) || "语音".equals(data.getType())) {
            forwardEventMessage(data);
        } else if ("回复拒绝".equals(data.getType())) {
            Log.d(TAG, "回复拒绝  好友id: " + data.getFriendid());
            RtmMessage message = rtmClient.createMessage();
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setSenderid(SpUtils.getString(getApplicationContext(),"userid",""));
            messageBean.setType("拒绝");
            message.setText(JSON.toJSONString(messageBean));
            rtmClient.sendMessageToPeer(data.getFriendid(), message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("回复接收".equals(data.getType())) {
            Log.d(TAG, "回复接收");
            RtmMessage message = rtmClient.createMessage();
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setSenderid(SpUtils.getString(getApplicationContext(),"userid",""));
            messageBean.setType("接收");
            message.setText(JSON.toJSONString(messageBean));
            rtmClient.sendMessageToPeer(data.getFriendid(), message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("回复挂断".equals(data.getType())) {
            Log.d(TAG, "回复挂断");
            RtmMessage message = rtmClient.createMessage();
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setSenderid(SpUtils.getString(getApplicationContext(),"userid",""));
            messageBean.setType("挂断");
            message.setText(JSON.toJSONString(messageBean));
            rtmClient.sendMessageToPeer(data.getFriendid(), message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("回复取消".equals(data.getType())) {
            RtmMessage message = rtmClient.createMessage();
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setSenderid(SpUtils.getString(getApplicationContext(),"userid",""));
            messageBean.setType("取消");
            message.setText(JSON.toJSONString(messageBean));
            rtmClient.sendMessageToPeer(data.getFriendid(), message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        } else if ("礼物".equals(data.getType())) {
            RtmMessage message = rtmClient.createMessage();
            SendMessageBean messageBean = new SendMessageBean();
            messageBean.setSenderid(SpUtils.getString(getApplicationContext(),"userid",""));
            messageBean.setType("礼物");
            messageBean.setContent(data.getContent());
            message.setText(JSON.toJSONString(messageBean));
            rtmClient.sendMessageToPeer(data.getFriendid(), message, new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                }
            });
        }
    }

    //底部导航栏控件
    @SuppressLint("WrongConstant")
    public void initBottomNavigation() {
        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
        bottomNavigation.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_tab1:
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(0, false);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        }else{
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                    case R.id.item_tab2:
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(1, false);
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        }else{
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                    case R.id.item_tab3:
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(2, false);
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        }else{
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                    case R.id.item_tab4:
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", false);
                        viewPager.setCurrentItem(3, false);
                        pagerAdapter.setMessageVisible(false);
                        mMessageToast.setVisibility(View.GONE);
                        isOnMessageTab = true;
                        return true;
                    case R.id.item_tab5:
                        SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", true);
                        viewPager.setCurrentItem(4, false);
                        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                            getWindow().setStatusBarColor(Color.TRANSPARENT);
                        }
                        pagerAdapter.refreshMyTab();
                        pagerAdapter.onEmptyRefresh();
                        if (unreadCount == 0) {
                            mMessageToast.setVisibility(View.INVISIBLE);
                        }else{
                            mMessageToast.setVisibility(View.VISIBLE);
                        }
                        isOnMessageTab = false;
                        return true;
                }
                return false;
            }
        });

        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this);
        //设置缓存页面
        viewPager.setOffscreenPageLimit(4);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        pagerAdapter.setMessageListener(this);
        viewPager.setAdapter(pagerAdapter);

        bottomNavigation.setItemIconTintList(null);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        //第2项隐藏
        if (SpUtils.getString(ChatApplication.getInstance(), "appointment.show", "on").equals("off")) {
            badgeTabIndex = 2;
            bottomNavigation.getMenu().removeItem(R.id.item_tab2);
        } else {
            badgeTabIndex = 3;
        }

        //取未读背景
        ViewGroup menuView;
        BottomNavigationItemView messageItem;
        menuView= (BottomNavigationMenuView) bottomNavigation.getChildAt(0);
        messageItem = (BottomNavigationItemView) menuView.getChildAt(badgeTabIndex);

        badgeView = LayoutInflater.from(this).inflate(R.layout.menu_badge, menuView, false);
        badgeCountView = badgeView.findViewById(R.id.tv_msg_count);
        messageItem.addView(badgeView);
        badgeView.setVisibility(View.INVISIBLE);

        updateMessageTabTitle();
        loginRtm();
        initRtmListener();

        startService(new Intent(HomeActivity.this, HeartService.class));

        mMessageToast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(getApplicationContext(), "is_need_pop_notification", false);
                viewPager.setCurrentItem(3, false);
                pagerAdapter.setMessageVisible(false);
                isOnMessageTab = true;
                bottomNavigation.setSelectedItemId(R.id.item_tab4);
                mMessageToast.setVisibility(View.GONE);
            }
        });


        Intent intent=new Intent(HomeActivity.this,MyChatService.class);

        robotSocket.setPushListener(pushListener);

        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
        bindService(new Intent(HomeActivity.this, MySocketService.class), serviceConnection, Context.BIND_AUTO_CREATE);

        NearbyConfig.getInstance(HomeActivity.this).setEventListener(eventListener);
    }

    private void loginRtm() {
        String userId = SpUtils.getString(getApplicationContext(),"userid","");
        if(userId==null){
            return;
        }

        rtmManager = ChatApplication.getInstance().getRtmManager();
        rtmClient = rtmManager.getRtmClient();
        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i("声望的登录", "onSuccess: ");
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("声望的登录", "onFailure: ");
            }
        });
    }

    private void logoutRtm(){
        rtmClient.logout(null);
    }

    class RtmEventListener implements RtmClientListener {
        int messageCount = 0;

        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            Log.d(TAG, ChatApplication.getInstance().getString(R.string.reconnecting));
                            break;
                        case RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            Log.d(TAG, ChatApplication.getInstance().getString(R.string.account_offline));
                            setResult(RESULT_FIRST_USER);
                            break;
                    }
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage rtmMessage, String peerId) {

            messageCount++;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                        int isInChat = ChatApplication.getInstance().getChatState();
                        String content = rtmMessage.getText();
                        Log.e("加强版模拟通话", "接受消息啊"+content);

                        if (content != null && content.length() > 0) {
                            pendingMessage = JSON.parseObject(content, SendMessageBean.class);
                            Log.e("2021年4月30日", "接受消息啊"+pendingMessage.getType());
                        } else {
                            return;
                        }

                        if (pendingMessage != null) {
                            final PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                            final boolean isScreenOn = powerManager.isScreenOn();
                            Log.d("2020年11月16日","屏幕是黑的，开始点亮"+isScreenOn+pendingMessage.getType());
                            if (pendingMessage.getType().equals("文字")) {
                                pagerAdapter.refreshMyTab();
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        pagerAdapter.setMessageVisible(true);
                                        ActivityUtils.vibrate(HomeActivity.this, 300);
                                    }
                                }, 1500);

                                if (isInChat == 0) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(HomeActivity.this, MessageActivity.class);

                                            intent.putExtra("chatMode", true);
                                            intent.putExtra("targetName", pendingMessage.getSenderName());
                                            intent.putExtra("userId", AppUtils.getUserId(HomeActivity.this)+"");
                                            intent.putExtra("friendId", pendingMessage.getSenderid()+"");
                                            intent.putExtra("photoUrl", pendingMessage.getSenderPhoto());
                                            NotificationUtils.showNotification(HomeActivity.this, pendingMessage.getSenderid(),
                                                    pendingMessage.getSenderName(), pendingMessage.getContent(), intent);
                                        }
                                    }).start();
                                }
                                //判断屏幕状态
                                if (!isScreenOn) {
                                    Log.d(TAG, "屏幕是黑的，开始点亮");
                                    final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,TAG);
                                    wakeLock.acquire();
                                    delayHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if(wakeLock != null){
                                                wakeLock.release();
                                            }
                                        }
                                    }, 5000);
                                }
                            }else if(pendingMessage.getType().equals("视频") || pendingMessage.getType().equals("语音")){
                                Log.e("Homeactivity",pendingMessage.getType());
                                if (AppConfig.isInCall) {
                                    RtmMessage message = rtmClient.createMessage();
                                    SendMessageBean messageBean = new SendMessageBean();
                                    messageBean.setSenderid(SpUtils.getString(getApplicationContext(), "userid", ""));
                                    messageBean.setType("忙碌");
                                    message.setText(JSON.toJSONString(messageBean));
                                    Log.d("2020年11月16日","屏幕是黑的，开始点亮"+isScreenOn);
                                    if (!isScreenOn) {
                                        final PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK,TAG);
                                        wakeLock.acquire();
                                        delayHandler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if(wakeLock != null){
                                                    wakeLock.release();
                                                }
                                            }
                                        }, 5000);
                                    }
                                    rtmClient.sendMessageToPeer(pendingMessage.getSenderid(), message, new ResultCallback<Void>() {
                                        @Override
                                        public void onSuccess(Void aVoid) {
                                        }
                                        @Override
                                        public void onFailure(ErrorInfo errorInfo) {
                                        }
                                    });
                                    return;
                                }
                                Intent intent = null;
                                Log.e("首页api回调","收到视频请求 :首页api回调进入》》》"+pendingMessage.getType()+"、、、、、、、"+pendingMessage.toString());
                                if(pendingMessage.getType().equals("视频")){
                                    intent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
                                    intent.putExtra("peerPhoto", pendingMessage.getSenderPhoto());
                                    intent.putExtra("name", pendingMessage.getSenderName());

                                }else if(pendingMessage.getType().equals("语音")){
                                    intent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                                    if (!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getInstance(), pendingMessage.getSenderid() + "MessageSpecialIdsUrl",""))){
                                        intent.putExtra("peerPhoto", SpUtils.getString(ChatApplication.getInstance(), pendingMessage.getSenderid() + "MessageSpecialIdsUrl",""));
                                        intent.putExtra("name", SpUtils.getString(ChatApplication.getInstance(), pendingMessage.getSenderid() + "MessageSpecialIdsName",""));
                                    }else {
                                        intent.putExtra("peerPhoto", pendingMessage.getSenderPhoto());
                                        intent.putExtra("name", pendingMessage.getSenderName());
                                    }
                                }
                                intent.putExtra("channelName", pendingMessage.getSenderid()+"");
                                intent.putExtra("isSelfCall", false);
                                intent.putExtra("friendid", pendingMessage.getSenderid()+"");
                                String targetState = pendingMessage.getState();
                                if(targetState==null||targetState.length()==0){
                                    targetState = AppConfig.getAnchorState(Long.parseLong(pendingMessage.getSenderid()));
                                }
                                intent.putExtra("state", targetState);
                                intent.putExtra("isFromServer",pendingMessage.getContent()!=null && pendingMessage.getContent().length()!=0 && pendingMessage.getContent().equals("推送"));

                                AppConfig.callPeerId = pendingMessage.getSenderid();

                                startActivity(intent);

                            }else if(pendingMessage.getType().equals("挂断")){
                                //在通话中收到挂断
                                if (!AppConfig.callPeerId.equals(pendingMessage.getSenderid())){
                                    return;
                                }
                                Log.d(TAG, "收到挂断");
                                EventBean bean = new EventBean();
                                bean.setType("挂断");
                                EventBus.getDefault().post(bean);
                            }else if(pendingMessage.getType().equals("拒绝")){
                                //收到拒绝之前，要首先判断有没有在通话界面，如果在通话界面，才让直接挂断
                                if (!AppConfig.callPeerId.equals(pendingMessage.getSenderid())){
                                    return;
                                }
                                Log.d(TAG, "收到拒绝");
                                EventBean bean = new EventBean();
                                bean.setType("拒绝");
                                EventBus.getDefault().post(bean);
                            }else if(pendingMessage.getType().equals("接收")){
                                //收到接收后
                                if (!AppConfig.callPeerId.equals(pendingMessage.getSenderid())){
                                    return;
                                }
                                Log.d(TAG, "收到接收");
                                EventBean bean = new EventBean();
                                bean.setType("接收");
                                EventBus.getDefault().post(bean);
                            }else if(pendingMessage.getType().equals("取消")){
                                if (!AppConfig.callPeerId.equals(pendingMessage.getSenderid())){
                                    return;
                                }
                                Log.d(TAG, "收到取消");
                                EventBean bean = new EventBean();
                                bean.setType("取消");
                                EventBus.getDefault().post(bean);
                            }else {
                                if(!pendingMessage.getType().equals("忙碌")){
                                    return;
                                }
                                if (!AppConfig.callPeerId.equals(pendingMessage.getSenderid())){
                                    return;
                                }
                                Log.d("最终忙碌状态","收到忙碌");
                                EventBean bean = new EventBean();
                                bean.setType("忙碌");
                                EventBus.getDefault().post(bean);
                            }
                        }

                }
            });
        }

        @Override
        public void onTokenExpired() { }
    }
    private void forwardEventMessage(EventBean message) {
        String address = SpUtils.getString(getApplicationContext(), "address", "");
        RtmMessage rtmMessage = rtmClient.createMessage();
        SendMessageBean messageBean = new SendMessageBean();
        messageBean.setContent(message.getContent());
        messageBean.setSenderid(message.getSenderid());
        messageBean.setSenderPhoto(message.getSenderPhoto());
        messageBean.setSenderName(message.getSenderName());
        messageBean.setType(message.getType());
        messageBean.setAddress(address);
        rtmMessage.setText(JSON.toJSONString(messageBean));
        rtmClient.sendMessageToPeer(message.getFriendid(), rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.e("加强版模拟通话","发送视频请求失败="+errorInfo.getErrorCode()+"   errorInfo.toString()"+errorInfo.toString());
            }
        });
    }

    private void initRtmListener(){
        rtmListener = new RtmEventListener() ;
        rtmManager.addListener(rtmListener);
    }

    public void refreshVipTab() {
        if (pagerAdapter != null) {
            if (SpUtils.getBoolean(ChatApplication.getInstance(), "isvipsuccess", false)) {
                pagerAdapter.switchToChatTabs();
                bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("视频聊");
                pagerAdapter.notifyDataSetChanged();
                SpUtils.putBoolean(ChatApplication.getInstance(), "isvipsuccess", false);
            }
        }
    }

    public PushListener pushListener = new PushListener() {
        @Override
        public void onPush(String userid) {
            if (DateUtils.getSecondsSince(SpUtils.getString(ChatApplication.getInstance(), "startTime", "")) >= 12
                    && powerManager.isScreenOn()) {
                if (AppConfig.isInCall) {
                    return;
                }
                String url = "https://chat.host.example/chatserver//api/anchor/push/info";
                OkHttpClient okHttpClient = new OkHttpClient();
                FormBody.Builder formBuilder = new FormBody.Builder();
                formBuilder.add("userid", userid);
                RequestBody body = formBuilder.build();

                Request request = new Request.Builder()
                        .url(url)
                        .post(body)
                        .build();

                Call call = okHttpClient.newCall(request);
                call.enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        //请求失败
                        Log.d(TAG, "http request error");
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                            final int activityCount = ChatApplication.getInstance().getActivityCount();
                            JSONObject object = JSON.parseObject(result);
                            if (object.getString("data") != null) {
                                final GirlBean girl = JSON.parseObject(object.getString("data"), GirlBean.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (girl == null) {
                                            return;
                                        }
                                        final Intent intent = new Intent(HomeActivity.this, VoiceChatViewActivity.class);
                                        intent.putExtra("channelName", girl.getUserid() + "");
                                        intent.putExtra("isSelfCall", false);
                                        intent.putExtra("name", girl.getName());
                                        intent.putExtra("peerPhoto", girl.getPhotoUrl());
                                        intent.putExtra("friendid", girl.getUserid() + "");
                                        intent.putExtra("state", girl.getState());
                                        intent.putExtra("isFromServer", false);
                                        AppConfig.callPeerId = girl.getUserid() + "";
                                        startActivity(intent);
                                        boolean isLocked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE))
                                                .inKeyguardRestrictedInputMode();
                                        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
                                        boolean isScreen = pm.isScreenOn();
                                        //锁屏、黑屏或在后台时点亮屏幕并发通知
                                        if (!isScreen || isScreen && isLocked || activityCount == 0) {
                                            pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, TAG).acquire(5000);
                                            new Thread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    NotificationUtils.showNotification(HomeActivity.this, girl.getUserid() + "",
                                                            girl.getName(), "邀请您语音通话", intent);
                                                }
                                            }).start();
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
        }
    };

    public interface PushListener{

        void onPush(String userid);

    }
    //私信接收到广播之后走推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(isVibrateEntity info){
        if (info.isVisbrate()) {
            EventBus.getDefault().post(new EventBusEntity(Integer.valueOf(info.getUserid()),info.getUserid()));

            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pagerAdapter.setMessageVisible(!AppConfig.isInChatPage);
                }
            }, 200);
        }
    }

    private int pushIndex=0;
    Handler pushHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what==0){

                int mark = SpUtils.getInt(getApplicationContext(), "coin", 0);
                int vipcategory = SpUtils.getInt(getApplicationContext(), "vip", 0);
                if(mark > 0 || vipcategory > 0){
                    pushHandler.removeMessages(0);
                    return;
                }
                pushIndex++;
                if(AppConfig.pushMap.containsKey(pushIndex)){
                    PushBean bean=AppConfig.pushMap.get(pushIndex);
                    if(bean!=null){
                        Log.d(TAG,bean.getContent());
                        if(bean.getContent().equals("视频")){
                            //发送视频消息
                           startVideoChat(bean);
                        }else{
                           sendMessageHttp(bean.getAnchorId(),bean.getContent());
                        }
                    }
                }
                pushHandler.sendEmptyMessageDelayed(0,1_000);
                if(pushIndex>=220){
                    pushHandler.removeMessages(0);
                }
            }
        }
    };

    private void sendMessageHttp(long accountId,String content){
       String url = "https://chat.host.example/chatserver//api/message/add";
        String friendid= SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", accountId + "");
        formBuilder.add("friendid", friendid+"");
        formBuilder.add("content", content);
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        delayHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pagerAdapter.setMessageVisible(true);
                            }
                        }, 200);
                    }
                });
            }
        });
    }

    Handler delayHandler=new Handler();



    private void startVideoChat(PushBean bean) {
        if (AppConfig.isInCall) {
            return;
        }
        Intent intent = new Intent(HomeActivity.this, VideoChatViewActivity.class);
        intent.putExtra("channelName", bean.getAnchorId() + "");
        intent.putExtra("isSelfCall", false);
        intent.putExtra("name", bean.getName());
        intent.putExtra("peerPhoto", bean.getPhone());
        intent.putExtra("friendid", bean.getAnchorId()+"");

        startActivity(intent);

    }


    ServiceConnection serviceConnection=new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    Random random = new Random();

    private void sendLotMessages(List<GirlBean> incomeList) {
        Iterator iter = incomeList.iterator();
        while (iter.hasNext()) {
            GirlBean item = (GirlBean) iter.next();
            if (item.isShow()) {
                iter.remove();
            }
        }
        String templateText = ChatTemplates.pickRandomGreeting();
        if(TextUtils.isEmpty(templateText)){
            return;
        }

        String myUserId = AppUtils.getUserId(HomeActivity.this);

        for (int i = 0; i < incomeList.size(); i++) {
            SpUtils.putBoolean(ChatApplication.getInstance(),"hi_"+incomeList.get(i).getUserid(),true);
            int baseRead=5+random.nextInt(95);
            SpUtils.putInt(ChatApplication.getInstance(), incomeList.get(i).getUserid()+"newShowRead",baseRead);
            int replyInterval=8+baseRead+random.nextInt(7);
            //批量发送私聊消息
                if (random.nextInt(100) < 30) {
                    int questionRoll=random.nextInt(100);
                    int answerRoll=random.nextInt(100);
                    int replyRoll=random.nextInt(100);
                    String questText="";
                    String replyText="";
                    String firstAnswer="";
                    String secondAnswer="";

                    if(questionRoll<50){
                        questText=SpUtils.getString(ChatApplication.getInstance(), "care_quest1","你是本地人吗？");
                        firstAnswer=SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1","是的");
                        secondAnswer=SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2","不是");
                    }else{
                        questText=SpUtils.getString(ChatApplication.getInstance(), "care_quest2","你喜欢直男还是渣男？");
                        firstAnswer=SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1","直男");
                        secondAnswer=SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2","渣男");
                    }

                    if(answerRoll<50){
                        replyText=firstAnswer;
                    }else{
                        replyText=secondAnswer;
                    }

                    SpUtils.putBoolean(ChatApplication.getInstance(), incomeList.get(i).getUserid()+questText+"auction",true);
                    AppUtils.sendMessage(HomeActivity.this, questText, incomeList.get(i).getUserid()+"", myUserId, true);

                    if(replyRoll<30) {
                        robotSocket.sendAnswer(String.valueOf(incomeList.get(i).getUserid()), replyText,
                                replyInterval);
                    }
               }else{
                   String content= ChatTemplates.pickRandomGreeting();
                   int choice;
                   if(!SpUtils.getBoolean(HomeActivity.this, incomeList.get(i).getUserid()+"liked", false)){
                       lotChoices = new int[lotPattern.length];
                       for(int k=0;k<lotPattern.length;k++){
                           lotChoices[k]=lotPattern[k];
                       }
                   }else{
                       lotChoices= new int[]{0, 0, 0, 0, 0, 0, 2, 2};
                   }
                   AppUtils.sendMessage(HomeActivity.this, content, incomeList.get(i).getUserid()+"", myUserId, true);
                   choice=random.nextInt(lotChoices.length);
                   int replyState=lotChoices[choice];
                   if(incomeList.get(i).getUserid()<1000000L){

                       if(replyState==0) {

                           robotSocket.sendGreeting(String.valueOf(incomeList.get(i).getUserid()), content,
                                   replyInterval);

                       }else if(replyState==1){
                           robotSocket.markAsRead(String.valueOf(incomeList.get(i).getUserid()),
                                   replyInterval);
                       }
                   }

               }

        }
        pagerAdapter.refreshSameCity();
    }

    @Override
    public void onBackPressed() {
        moveTaskToBack(false);
    }

    EventListener eventListener=new EventListener() {
        @Override
        public void onEvent(int type, String content) {

            EventBus.getDefault().post(new EventBusEntity(type,content));


            delayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    pagerAdapter.setMessageVisible(!AppConfig.isInChatPage);
                }
            }, 200);
        }
    };

    public static interface EventListener{
        void onEvent(int type ,String content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(HomeActivity.this);
        setContentView(R.layout.activity_home);
        SpUtils.putBoolean(ChatApplication.getInstance() , "LoginSelectActivity", false);
        initEndTime();

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        vipLevel = SpUtils.getInt(getApplicationContext(),"vip",0);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.REQUEST_INSTALL_PACKAGES}, 101);
        }

        if (vipLevel > 0) {
            if (!SpUtils.getBoolean(ChatApplication.getInstance(), "isFirstStart", false)) {
                SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstStart", true);
            }
        } else {
            initLotDialog();

            if (!SpUtils.getBoolean(ChatApplication.getInstance(), "isFirstStart", false)) {
                SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstStart", true);
            }
            if (!SpUtils.getBoolean(ChatApplication.getInstance(), "isFirstStartDialog", false)) {
                SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstStartDialog", true);
                uiHandler.sendEmptyMessageDelayed(1, 1500);
            }else{
                if (DateUtils.getTimeDiff(endTime) >240 && !SpUtils.getBoolean(ChatApplication.getInstance(),"isNoLot",false)){
                    uiHandler.sendEmptyMessageDelayed(1, 1500);
                }else {
                    Log.i("2021年3月31日", "onCreate: 不满足条件");
                }
            }
        }
        //开始webSocket
        robotSocket = ChatSocket.getInstance("wss://chat.host.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));
        //创建接收广播，监听界面更新信息的广播
        updateReceiver = new UpdateUiReceiver();
        IntentFilter intentFilter = new IntentFilter();
        powerManager = (PowerManager) ChatApplication.getInstance().getSystemService(Context.POWER_SERVICE);
        intentFilter.addAction("updateUI");
        //注册广播
        registerReceiver(updateReceiver , intentFilter);

        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        ChatApplication.getInstance().addActivity(HomeActivity.this);
        initBottomNavigation();
        uploadLocation();

        if (SpUtils.getInt(getApplicationContext(),"postSystemNum",0)==1 ) {
            sendSystemMessage();
        }
    }

    //读取结束时间
    private void initEndTime() {
        endTime = SpUtils.getString(getApplicationContext(), "endTime","");
        Log.i("2021年3月31日", "initEndTime: "+endTime + "时间差" + DateUtils.getTimeDiff(endTime));
    }

    //初始化弹框
    private void initLotDialog() {

        girlList = new ArrayList<>();
        lotList = new ArrayList<>();
        lotDialog = new Dialog(this, R.style.DialogTheme);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.home_diaolog, null);
        dialogView.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogView.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        lotAdapter = new DialogLotAdapter(lotList);
        lotRecyclerView = dialogView.findViewById(R.id.dialog_rv);
        accostButton = dialogView.findViewById(R.id.dialog_accost);
        noLotCheckBox = dialogView.findViewById(R.id.no_lot_bx);


        lotDialog.setContentView(dialogView);
        lotRecyclerView.setAdapter(lotAdapter);

        String firstList = SpUtils.getString(HomeActivity.this, "firstList", "");

        if (!TextUtils.isEmpty(firstList)) {

            girlList = JSON.parseArray(firstList, GirlBean.class);
            //随机展示
            Collections.shuffle(girlList);

            //生成打招呼列表，如果女生已经收到了男生的招呼了，就不再动作了
            for (int i = 0; i < girlList.size() && lotCount != 6; i++) {
                if (!SpUtils.getBoolean(ChatApplication.getInstance(), "hi_"+girlList.get(i).getUserid(),false)) {
                    if(PushAnchorUtil.hasPushedLast(String.valueOf(girlList.get(i).getUserid()))){
                        lotCount++;
                        lotList.add(girlList.get(i));
                    }
                }
            }
            lotAdapter.notifyDataSetChanged();

            if (lotCount == 6) {

                //GridLayoutManager 需要使用自定义的重写，RecyclerView 禁止滑动
                GridLayoutManager layoutManager = new GridLayoutManager(HomeActivity.this, 3) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                };
                lotRecyclerView.setLayoutManager(layoutManager);

                accostButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String templateText = ChatTemplates.pickRandomGreeting();
                        lotDialog.cancel();
                        if(TextUtils.isEmpty(templateText)){
                            for (int i = 0; i < lotList.size(); i++) {
                                SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + lotList.get(i).getUserid(), true);
                                pagerAdapter.refreshSameCity();
                            }

                        }else{
                            sendLotMessages(lotList);
                        }

                    }
                });
            }
        }
        //-- 选择的按钮，取消推送
        noLotCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpUtils.putBoolean(ChatApplication.getInstance(),"isNoLot",!SpUtils.getBoolean(ChatApplication.getInstance(),"isNoLot",false) ? true :false);
            }
        });
        //RecyclerView 列表点击事件
        lotAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (!lotList.get(position).isShow()) {
                    (lotList.get(position)).setShow(true);
                } else {
                    (lotList.get(position)).setShow(false);

                }

            }
        });
    }

    //上传位置
    private void uploadLocation() {
        String url = "https://chat.host.example/chatserver//api/user/location/save";
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);
        formBuilder.add("lat",MyDateService.latitude+"");
        formBuilder.add("lng",MyDateService.longitude+"");

        RequestBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.d("2020年10月30日", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d("2020年10月30日","上传成功"+response.body().string()+"lat,lng"+MyDateService.latitude+MyDateService.longitude+ "userId" + userId );
            }
        });
    }

    //签到提示
    private void showSignInToast() {
        if (SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off").equals("off")) {
            return;
        }
        FirstAppointDialog first = null;
        if (vipLevel > 0) {
            first = new FirstAppointDialog(this, "每日签到", "金币 +40");
        } else {
            first = new FirstAppointDialog(this, "每日签到", "金币 +30");
        }
        first.show();

    }

    //签到
    private void requestSignIn() {
        String url = "https://chat.host.example/chatserver//api/fee/sign";
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);
        RequestBody body = formBuilder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败
                Log.d("2021年1月14日", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                SignInEntity entity = JSON.parseObject(json, SignInEntity.class);
                if (!entity.getMsg().equals("已经签到")) {
                    uiHandler.sendEmptyMessageDelayed(2, 1000);
                }
            }
        });
    }

    //改变聊天模式，vip判断
    private void updateMessageTabTitle() {
        if (vipLevel > 0) {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("视频聊");
        } else {
            bottomNavigation.getMenu().findItem(R.id.item_tab3).setTitle("动态");
        }




    }

    //释放
    @Override
    protected void onDestroy() {
        super.onDestroy();
        logoutRtm();
        unbindService(serviceConnection);
        EventBus.getDefault().unregister(this);
    }
    //屏蔽退出
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            moveTaskToBack(true);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(TAG, "onNewIntent");
        Uri uri = intent.getData();
        if (uri != null && uri.getScheme().equals("wechat") && uri.getPath().contains("/conversation")) {
            String conversationType = uri.getQueryParameter("conversationType");
            String targetId = uri.getQueryParameter("targetId");
            String targetName = uri.getQueryParameter("title");
            String photoUrl = uri.getQueryParameter("photo");

            Log.d(TAG, "conversationType : " + conversationType + ", targetId: " + targetId
                    + ", target name : " + targetName);

            String userId = SpUtils.getString(getApplicationContext(),"userid","");

            Intent chatIntent = new Intent(HomeActivity.this, MessageActivity.class);
            chatIntent.putExtra("chatMode", true);
            chatIntent.putExtra("targetName", targetName);
            chatIntent.putExtra("userId", userId);
            chatIntent.putExtra("friendId", targetId);
            chatIntent.putExtra("photoUrl", photoUrl);
            viewPager.setCurrentItem(3, false);
            bottomNavigation.getMenu().findItem(R.id.item_tab4).setChecked(true);
            startActivity(chatIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ChatConfig.isPaused = false;
        if (viewPager.getCurrentItem() != 3) {
            mMessageToast.setVisibility(View.VISIBLE);
            if(mMessageToast.getText().equals("")){
                mMessageToast.setVisibility(View.INVISIBLE);
            }
        } else {
            mMessageToast.setVisibility(View.GONE);
        }
        MobclickAgent.onResume(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String date=new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
                if(!ChatConfig.signDates.containsKey(date)){
                    //签到
                    ChatConfig.signDates.put(date,"YES");
                    requestSignIn();
                }
            }
        }).start();

        if(SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off").equals("off")){
            pagerAdapter.refreshDynamicTab();
        }
    }


    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.remove("android:support:fragments");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (lotCount == 6) {
                        lotDialog.show();
                    }
                    break;
                case 2 :
                    showSignInToast();
                    break;
                default:
                    break;
            }
        }
    };

    //启动计时器
    public void bindTimerService() {
        bindService(new Intent(HomeActivity.this, MyTimerService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }
    //启动开始计时
    public void bindTimerTextService() {
        bindService(new Intent(HomeActivity.this, MyTimerTextService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void sendSystemMessage() {
        // 判断时间差，符合条件就发消息

        new Thread(new Runnable() {
            @Override
            public void run() {
                String registerTime = SpUtils.getString(HomeActivity.this, "RegistTime", "");
                long b = AppUtils.daysBetween(registerTime, AppUtils.getToday());
                if (b > 3){
                    AppUtils.sendMessage(HomeActivity.this, ChatTemplates.getVipText(), AppUtils.getUserId(HomeActivity.this), "1", false);
                    SpUtils.putInt(getApplicationContext(), "postSystemNum", 2); // 最后发送只发送一次，那么存一个值 = 2
               }
            }
        }).start();
    }
}
