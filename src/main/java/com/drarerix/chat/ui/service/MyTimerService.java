/*
 * Runs a timer-driven loop while the service is bound that, by chance, fetches an anchor profile
 * from the server and either sends an RTM text message to that anchor or opens the incoming
 * video-call screen for the current user. The shared ChatConfig.simulationWeight picks both the
 * polling cadence and the odds of each roll. It drops every two minutes and is saved to SpUtils. A
 * main-thread Handler owns the polling timers: codes 111 and 222 switch the cadence, and 333 opens
 * the call screen after a delay. ChatConfig.simulationEnabled acts as a busy flag, so a new
 * simulation is skipped while another is running.
 */
package com.drarerix.chat.ui.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.config.RandomUtil;
import com.drarerix.chat.model.send.SendMessageBean;
import com.drarerix.chat.ui.activity.VideoChatViewActivity;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.app.RtmManager;
import com.drarerix.chat.ui.entity.AnchorUser;
import com.drarerix.chat.utils.NotificationUtils;
import com.drarerix.chat.utils.SpUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.net.Proxy;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * All setup happens in onBind rather than onCreate, so the timers only start once a client binds,
 * and onDestroy stops them.
 */
public class MyTimerService  extends Service {

    /**
     * A plain Binder with no methods, so a bound client gets a connection token but cannot call
     * into the service.
     */
    private final IBinder binder = new Binder();
    private RtmManager rtmManager;//rtm
    private RtmClient rtmClient;
    private String userId;

    /**
     * Only one of shortTimer and longTimer is active at a time; handleMessage cancels the other
     * whenever it starts one.
     */
    private Timer shortTimer;//20秒一个
    private Timer longTimer;//1分钟一个
    private Timer weightTimer;//2分钟一个
    private Timer recordTimer;//模拟时间记录

    /**
     * Set once the stored "deleteWeight" value reaches 49; after that the accumulation stops and
     * weightDecrement is pinned at 12.
     */
    private boolean weightMaxed = false;

    /**
     * Static, so its value survives across binds within the same process; onBind raises it to 12
     * when the stored value is already 49.
     */
    public static int weightDecrement = 7;

    /**
     * Counts seconds from 1 to 120 and then resets; it is only logged and never read by the
     * simulation logic.
     */
    private int elapsedSeconds = 0;

    /**
     * 处理信息
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 111 and 222 come from dispatchTimerMessage; 333 comes from sendCallRequest's success
            // callback, delayed by 5–10 s.
            switch (msg.what){
                case 111 :{ //20秒一个定时任务
                    // Cancelling both timers before scheduling keeps a single polling cadence
                    // alive; without it, each weight update would stack another repeating roll.
                    if(shortTimer != null){
                        shortTimer.cancel();
                        shortTimer = null;
                    }
                    shortTimer = new Timer();
                    if(longTimer != null){
                        longTimer.cancel();
                        longTimer = null;
                    }
                    // A delay of 0 means the first roll happens as soon as the cadence is
                    // (re)selected, then every 20 s.
                    shortTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            rollSimulation();
                        }
                    },0,20000);
                }
                break;
                case 222 : {//1分钟一个定时任务
                    if(longTimer != null){
                        longTimer.cancel();
                        longTimer = null;
                    }
                    longTimer = new Timer();
                    if(shortTimer != null){
                        shortTimer.cancel();
                        shortTimer = null;
                    }
                    longTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            rollSimulation();
                        }
                    },0,60000);
                }
                break;
                case 333:{
                    Log.i("加强版模拟通话","接受到了");
                    // msg.obj is the anchor DataBean serialised to JSON in sendCallRequest, parsed
                    // back here on the main thread.
                    String content = (String) msg.obj;
                    AnchorUser.DataBean dataBean = JSON.parseObject(content,AnchorUser.DataBean.class);
                    jumpToVideoChat(dataBean);
                }
                break;
            }
        }
    };

    /**
     * 起roll行为
     */
    private void rollSimulation(){
        // Math.random() is below 1, so the cast gives 0..99, and "randomNum < N" fires with
        // exactly N% probability.
        int randomNum = (int) (Math.random() * 100);//0-99
        //根据权重值判断是否执行模拟通话
        Log.i("加强版模拟通话","概率计算当前权重为"+ChatConfig.simulationWeight+"模拟的数据为"+randomNum);
        // Bands are checked from the top down, so only the first matching one applies; for
        // example, weight 95 falls in ">90" and fires at 25%, weight 45 fires at 20%, weight 60
        // fires at 10%. A negative weight matches no band and never fires.
        if(ChatConfig.simulationWeight > 100){
            if(randomNum < 30){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight > 90){
            if(randomNum < 25){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight > 80){
            if(randomNum < 20){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight > 70){
            if(randomNum < 15){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight > 55){
            if(randomNum < 10){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight > 40){
            if(randomNum < 20){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight > 20){
            if(randomNum < 10){
                startSimulation();
            }
        }else if(ChatConfig.simulationWeight >= 0){
            if(randomNum < 5){
                startSimulation();
            }
        }
    }

    /**
     * 发送请求
     */
    private void sendCallRequest(AnchorUser.DataBean dataBean){
        // Sends the anchor's name and photo, with the current userId as sender, to the anchor's
        // RTM peer id; the call screen opens only if that send succeeds.
        RtmMessage rtmMessage = rtmClient.createMessage();
        SendMessageBean sendMessageBean = new SendMessageBean();
        sendMessageBean.setContent("模拟通话啊");
        sendMessageBean.setSenderid(userId);
        sendMessageBean.setSenderPhoto(dataBean.getPhoto());
        sendMessageBean.setType("模拟通话");
        sendMessageBean.setSenderName(dataBean.getNickName());
        String text = JSON.toJSONString(sendMessageBean);
        rtmMessage.setText(text);
        rtmClient.sendMessageToPeer(String.valueOf(dataBean.getUserid()), rtmMessage, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                // Spreads the fake incoming call 5 to 10 s after the message, e.g. 7300 ms is
                // logged as 7 s because of integer division.
                int delayMillis = RandomUtil.randomInRange(5000, 10000);
                Log.i("加强版模拟通话","保存消息成功 发送视频请求" + delayMillis/1000 + "秒后将会收到请求");
                Message message = Message.obtain();
                message.what = 333;
                message.obj = JSON.toJSONString(dataBean);
                // Routed through messageHandler so that jumpToVideoChat, which starts an activity,
                // runs on the main thread rather than the RTM callback thread.
                messageHandler.sendMessageDelayed(message, delayMillis);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Log.i("加强版模拟通话", "onFailure: "+errorInfo.toString());
            }
        });
    }

    /**
     * 开始模拟通话
     */
    private void startSimulation(){
        Log.i("加强版模拟通话", "开始模拟了 " );
        // The flag is set true by jumpToVideoChat and simulationTextProCall and reset here only on
        // bad anchor data, so while it is true every roll is dropped.
        if (ChatConfig.simulationEnabled) {
            //如果正在执行其他操作 直接结束吧
            Log.i("加强版模拟通话", "正在执行其他操作直接返回谢谢！ " );
            return;
        }
        // Same 0..99 draw: values 0–34 (35%) send text first, and values 35–99 (65%) fetch an
        // anchor and open the call screen directly.
        int simulationType = (int) (Math.random() * 100);//0-99
        Log.i("加强版模拟通话", "模拟什么类型分析"+simulationType+"模拟结果");
        if(simulationType < 35){//文字模拟
            simulationText();
        }else {//文字+通话模拟
            simulationTextProCall();
        }
    }

    private void jumpToVideoChat(AnchorUser.DataBean data){
        // Marked busy before validation so rolls that arrive during the checks are already
        // rejected; it is cleared again if the data is unusable.
        ChatConfig.simulationEnabled = true;
        Log.i("加强版模拟通话", "进行跳转了 " + data);
        // 判断主播信息 是否为空
        if (data == null || TextUtils.isEmpty(data.getNickName()) || TextUtils.isEmpty(data.getPhoto())) {
            ChatConfig.simulationEnabled = false;
            Log.i("加强版模拟通话", "为空了 " );
            return;
        }
        // 跳转到聊天页面
        Intent intent = new Intent(this, VideoChatViewActivity.class);
        // The channel is named after the current user's id, and the anchor's id becomes "friendid"
        // and AppConfig.callPeerId.
        intent.putExtra("channelName", ""+userId);
        intent.putExtra("isSelfCall", false);
        intent.putExtra("name", data.getNickName());
        intent.putExtra("peerPhoto", data.getPhoto());
        intent.putExtra("friendid", ""+data.getUserid());
        intent.putExtra("state", data.getState());
        intent.putExtra("isFromPush", true);
        AppConfig.callPeerId = ""+data.getUserid();
        // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a Service context, which
        // has no task of its own.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        //判断是否在锁屏中
        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        boolean isKeyguardLocked = km.inKeyguardRestrictedInputMode();
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        // Equivalent to "screen off or keyguard locked"; in either case the activity alone may not
        // be visible, so the screen is woken and a notification carrying the same intent is
        // posted.
        if (isScreenOn == false || (isScreenOn && isKeyguardLocked)) {
            PowerManager.WakeLock wakeup = pm.newWakeLock(
                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTimerService");
            // The timed acquire releases the wake lock by itself after 5 s, so no release call is
            // needed.
            wakeup.acquire(5000);
            //发出通知
            NotificationUtils.showNotification(ChatApplication.getInstance(), String.valueOf(data.getUserid()), data.getNickName(), "邀请您视频通话", intent);
        }
    }

    /**
     * 抓取主播后直接跳转到视频通话页面
     */
    private void simulationTextProCall() {
        // Builds a fresh client per request and bypasses any system proxy; the request is
        // asynchronous and its failures are ignored.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://chat.example/chatserver//api/anchor/fetch/get").newBuilder();
        urlBuilder.addQueryParameter("userid", userId);
        requestBuilder.url(urlBuilder.build());
        Call call = okHttpClient.newCall(requestBuilder.get().build());
        call.enqueue(new Callback() {

            //访问失败的回调
            @Override
            public void onFailure(Call call, IOException e) {

            }
            //请求访问成功的回调
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // onResponse runs on an OkHttp worker thread, so the body is read here and the UI
                // work is posted to the main-thread handler.
                String body = response.body().string();
                if (body != null && body.length() > 0 && com.drarerix.chat.utils.JsonUtils.isJson(body)) {
                    // Set before posting so that rolls arriving while the parse is pending are
                    // already treated as busy.
                    ChatConfig.simulationEnabled = true;
                    //已获取到主播信息，准备进入聊天页面
                    messageHandler.post(() -> {
                        // This repeats jumpToVideoChat's checks and launch inline, with
                        // MyTimerService.this as the context because "this" is the Callback here.
                        AnchorUser anchorUser = JSON.parseObject(body, AnchorUser.class);
                        AnchorUser.DataBean data = anchorUser.getData();
                        Log.i("加强版模拟通话", "进行跳转了 " + data);
                        // 判断主播信息 是否为空
                        if (data == null || TextUtils.isEmpty(data.getNickName()) || TextUtils.isEmpty(data.getPhoto())) {
                            ChatConfig.simulationEnabled = false;
                            Log.i("加强版模拟通话", "为空了 " );
                            return;
                        }
                        // 跳转到聊天页面
                        Intent intent = new Intent(MyTimerService.this, VideoChatViewActivity.class);
                        intent.putExtra("channelName", ""+userId);
                        intent.putExtra("isSelfCall", false);
                        intent.putExtra("name", data.getNickName());
                        intent.putExtra("peerPhoto", data.getPhoto());
                        intent.putExtra("friendid", ""+data.getUserid());
                        intent.putExtra("state", data.getState());
                        intent.putExtra("isFromPush", true);
                        AppConfig.callPeerId = ""+data.getUserid();
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        //判断是否在锁屏中
                        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
                        boolean isKeyguardLocked = km.inKeyguardRestrictedInputMode();
                        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        boolean isScreenOn = pm.isScreenOn();
                        if (isScreenOn == false || (isScreenOn && isKeyguardLocked)) {
                            PowerManager.WakeLock wakeup = pm.newWakeLock(
                                    PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_DIM_WAKE_LOCK, "MyTimerService");
                            wakeup.acquire(5000);
                            //发出通知
                            NotificationUtils.showNotification(ChatApplication.getInstance(), String.valueOf(data.getUserid()), data.getNickName(), "邀请您视频通话", intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * 仅模拟文字
     */
    private void simulationText() {
        Log.i("加强版模拟通话","文字模拟通话");
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://chat.example/chatserver//api/anchor/fetch/get").newBuilder();
        urlBuilder.addQueryParameter("userid", userId);
        requestBuilder.url(urlBuilder.build());
        Call call = okHttpClient.newCall(requestBuilder.get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }
            //请求访问成功的回调
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-empty, JSON-shaped body is required; otherwise nothing happens and
                // simulationEnabled keeps its previous value.
                String body = response.body().string();
                if (body != null && body.length() > 0 && com.drarerix.chat.utils.JsonUtils.isJson(body)) {
                    //已获取到主播信息，准备发送消息
                    messageHandler.post(() -> {
                        AnchorUser anchorUser = JSON.parseObject(body, AnchorUser.class);
                        AnchorUser.DataBean data = anchorUser.getData();
                        Log.i("加强版模拟通话", "run: " + data );
                        // 判断主播信息 是否为空
                        if (data == null || TextUtils.isEmpty(data.getNickName()) || TextUtils.isEmpty(data.getPhoto())) {
                            // Unlike the call path, the text path never sets the flag true, so on
                            // success it stays as it was.
                            ChatConfig.simulationEnabled = false;
                            Log.i("加强版模拟通话", "文字模拟为空了 " );
                            return;
                        }
                        Log.i("加强版模拟通话","抓到了真实主播 ");
                        // Runs on the main thread; its RTM success later schedules code 333, which
                        // turns this text roll into a delayed call.
                        sendCallRequest(data);
                    });

                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Re-reads the user id at every bind, and an empty string is used when none is stored.
        userId = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        //异步任务
        shortTimer = new Timer();
        longTimer = new Timer();
        weightTimer = new Timer("权重计算");
        recordTimer = new Timer("模拟时间记录");
        rtmManager = ChatApplication.getInstance().getRtmManager();
        rtmClient = rtmManager.getRtmClient();

        // Restores the accumulated decrement so a rebind continues the same progression instead of
        // starting again at 7.
        int adjustment = SpUtils.getInt(ChatApplication.getInstance(), "deleteWeight", 0);
        Log.i("加强版模拟通话","存入的权重减等值为"+adjustment);
        if (adjustment == 49){
            weightMaxed = true;
            weightDecrement = 12;
        }
        //偏移量已达上限时 后续永远设置为12
        if(weightMaxed){
            weightDecrement = 12;
        }

        // Every 120 s after a first delay of 120 s. Example: stored value 0 with decrement 7 goes
        // 7, 14 … 49 over seven ticks; the eighth tick sees 49, sets weightMaxed, and every later
        // tick subtracts 12.
        weightTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                //没有达到最大值累积权重偏移量
                if(!weightMaxed){
                    int adjustment = SpUtils.getInt(ChatApplication.getInstance(), "deleteWeight", 0);
                    Log.i("加强版模拟通话","存入的权重减等值为"+adjustment);

                    //权重偏移量为49 不再累积偏移量
                    if (adjustment == 49){
                        weightMaxed = true;
                        weightDecrement = 12;
                    }else {
                        //权重偏移量没到达最大值
                        adjustment = adjustment + weightDecrement;
                        SpUtils.putInt(ChatApplication.getInstance(), "deleteWeight", adjustment);
                    }
                }

                // Clamped at 0 so the weight stays within the ">= 0" band of rollSimulation and
                // keeps its 5% chance.
                ChatConfig.simulationWeight -= weightDecrement;
                if(ChatConfig.simulationWeight<0){
                    ChatConfig.simulationWeight= 0;
                }
                SpUtils.putInt(ChatApplication.getInstance(), "SimulationWeight", ChatConfig.simulationWeight);
                Log.i("加强版模拟通话", "权重计算，当前权重为"+ChatConfig.simulationWeight );
                // The cadence is re-chosen after every weight change, e.g. dropping from 60 to 53
                // switches from 20 s to 60 s polling.
                dispatchTimerMessage();
            }
        }, 120000L, 120000L);//两分钟一次

        //开始定时任务
        dispatchTimerMessage();//触发

        // Ticks once a second starting immediately; its 120-second wrap lines up with the weight
        // timer's two-minute period only for logging.
        recordTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedSeconds++;
                Log.i("加强版模拟通话","模拟时间记录 "+elapsedSeconds + "秒");
                if(elapsedSeconds == 120){
                    Log.i("加强版模拟通话","模拟时间记录 "+elapsedSeconds + "秒轮序了一次权重将会减少");
                    elapsedSeconds = 0;
                }
            }
        }, 0, 1000);//一秒一次

        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The array is built from the current fields, so any timer that was cancelled and set to
        // null is skipped.
        for (Timer timer : new Timer[]{shortTimer, longTimer, weightTimer, recordTimer}) {
            if (timer != null) {
                timer.cancel();
            }
        }
        // Passing null drops every pending message and posted runnable, including a delayed 333,
        // so no call screen opens after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 模拟触发规则窗口 20秒一次和1分钟一次
     */
    private void dispatchTimerMessage(){
        Message messageEntity;
        // Weights above 55 poll every 20 s; 55 and below poll every 60 s.
        if(ChatConfig.simulationWeight>55){
            messageEntity = new Message();
            messageEntity.what = 111;//20秒一个轮训
        }else {
            messageEntity = new Message();
            messageEntity.what = 222;//1分钟一个轮训
        }
        messageHandler.sendMessage(messageEntity);
    }
}
