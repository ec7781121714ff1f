/*
 * Runs a one-shot, 900-second schedule, started when the service is bound, that sends RTM text
 * messages to anchors fetched from the server at random moments. onBind draws 1–4 trigger seconds
 * from each of three windows (around 60–181, 360–541 and 720–901) into triggerTicks. It then
 * starts a timer that posts one message per second to a main-thread Handler. The handler counts
 * ticks, calls sendChatMessage whenever the count matches a trigger, and stops everything at tick
 * 900 through stopSimulation.
 */
package com.drarerix.chat.ui.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.config.RandomUtil;
import com.drarerix.chat.model.send.SendMessageBean;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.app.RtmManager;
import com.drarerix.chat.ui.entity.AnchorUser;
import com.drarerix.chat.ui.entity.MyTimerTextEntity;
import com.drarerix.chat.utils.SpUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 专门负责文字模拟的
 */
public class MyTimerTextService extends Service {

    private final IBinder binder = new Binder();
    private String userId;
    private RtmManager rtmManager;//rtm
    private RtmClient rtmClient;

    private Timer textTimer;

    /**
     * Only tickHandler changes this count, on the main thread, so no locking is needed.
     */
    private int elapsedTicks = 0;

    /**
     * Duplicate draws are kept, but contains() matches a tick once, so duplicates send only one
     * message.
     */
    private List<Integer> triggerTicks = new ArrayList<Integer>();

    @SuppressLint("HandlerLeak")
    private Handler tickHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            elapsedTicks++;
            // Example: triggers [75, 400, 730] send messages at the 75th, 400th and 730th tick; a
            // trigger drawn above 900 is never reached.
            if(triggerTicks.contains(elapsedTicks)){
                sendChatMessage();
            }
            if(elapsedTicks == 900){//停止定时
                stopSimulation();
            }
        }
    };

    /**
     * 停止文字模拟计时
     */
    private void stopSimulation(){
        // Calling this twice would fail because textTimer is then null; onDestroy checks for null
        // before calling it.
        textTimer.cancel();
        textTimer = null;
        Log.i("加强版文字模拟","进入终止条件");
        // Drops ticks already queued by the timer so elapsedTicks stops at 900.
        tickHandler.removeMessages(1);
    }

    /**
     * 抓取主播并发送文字消息
     */
    private void sendChatMessage(){
        // Fresh client per call and no proxy; network failures are ignored, so that trigger is
        // simply lost.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().proxy(Proxy.NO_PROXY).build();
        Request.Builder requestBuilder = new Request.Builder();
        HttpUrl.Builder urlBuilder = HttpUrl.parse("https://chat.example/chatserver/api/anchor/fetch/chat").newBuilder();
        urlBuilder.addQueryParameter("userid", userId);
        requestBuilder.url(urlBuilder.build());
        Call call = okHttpClient.newCall(requestBuilder.get().build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                // Left null if reading the body fails, which the check below treats as no data.
                String body = null;
                try {
                    body = response.body().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Log.i("加强版文字模拟","抓取到的为"+body);
                if (body != null && body.length() > 0 && com.drarerix.chat.utils.JsonUtils.isJson(body)) {
                    MyTimerTextEntity myTimerTextEntity = JSON.parseObject(body, MyTimerTextEntity.class);
                    // Only the first anchor in the returned list is used.
                    if (myTimerTextEntity.getData()!= null && myTimerTextEntity.getData().size()>0){
                        AnchorUser.DataBean data = myTimerTextEntity.getData().get(0);
                        //将这条信息发送给这个用户
                        RtmMessage rtmMessage = rtmClient.createMessage();
                        SendMessageBean sendMessageBean = new SendMessageBean();
                        sendMessageBean.setContent("模拟通话啊");
                        sendMessageBean.setSenderid(userId);
                        sendMessageBean.setSenderPhoto(data.getPhoto());
                        sendMessageBean.setType("模拟通话");
                        sendMessageBean.setSenderName(data.getNickName());
                        String text = JSON.toJSONString(sendMessageBean);
                        rtmMessage.setText(text);
                        rtmClient.sendMessageToPeer(String.valueOf(data.getUserid()), rtmMessage, new ResultCallback<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                Log.i("加强版文字模拟","onSuccess: 发送成功");

                            }

                            @Override
                            public void onFailure(ErrorInfo errorInfo) {
                                Log.i("加强版文字模拟", "onFailure: "+errorInfo.toString());
                            }
                        });
                    }
                }
            }
        });
    }


    @Override
    public IBinder onBind(Intent intent) {
        // An empty string is used when no user id is stored.
        userId = SpUtils.getString(ChatApplication.getInstance(), "userid", "");

        textTimer = new Timer("加强版文字模拟");
        rtmManager = ChatApplication.getInstance().getRtmManager();
        rtmClient = rtmManager.getRtmClient();

        // How many triggers each window gets; the actual range depends on
        // RandomUtil.randomInRange.
        int num1 = RandomUtil.randomInRange(1, 4);
        int num2 = RandomUtil.randomInRange(1, 4);
        int num3 = RandomUtil.randomInRange(1, 4);
        Log.i("加强版文字模拟","num1为 "+num1);
        Log.i("加强版文字模拟","num2为 "+num2);
        Log.i("加强版文字模拟","num3为 "+num3);
        //生成num1个随机触发秒数
        for (int i = 0; i < num1; i++) {
            int randomInRange = RandomUtil.randomInRange(60, 181);
            triggerTicks.add(randomInRange);
        }
        //生成num2个随机触发秒数
        for (int i = 0; i < num2; i++) {
            int randomInRange = RandomUtil.randomInRange(360, 541);
            triggerTicks.add(randomInRange);
        }
        //生成num3个随机触发秒数
        for (int i = 0; i < num3; i++) {
            int randomInRange = RandomUtil.randomInRange(720, 901);
            triggerTicks.add(randomInRange);
        }
        //排序
        Collections.sort(triggerTicks, new Comparator<Integer>() {
            @Override
            public int compare(Integer number1, Integer number2) {
                // 升序排序
                return number1.compareTo(number2);
            }
        });

        for (int i = 0; i < triggerTicks.size(); i++) {
            Log.i("加强版文字模拟","数据填充完毕在"+ triggerTicks.get(i) +"秒触发");
        }

        //每秒发送一次计时消息
        textTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tickHandler.sendEmptyMessage(1);
            }
        },1000,1000);
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skips stopSimulation when it already ran at tick 900 and set textTimer to null.
        if (textTimer != null) {
            stopSimulation();
        }
    }
}
