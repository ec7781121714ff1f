/*
 * Fetches start-up data from the chat server each time the service is started: the setting
 * switches, the first page of anchors and a list of push user ids. The three requests run in
 * parallel on OkHttp threads; their results go to SpUtils, to static fields on other classes and
 * to this service's public static id list. Work that must happen on the main thread, such as
 * saving settings and preloading images, goes through a Handler created in onStartCommand. onBind
 * throws, so the service is only used in started mode.
 */
package com.drarerix.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.activity.BoyRegisterActivity;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.MyPushUserIDEntity;
import com.drarerix.chat.ui.entity.SettingEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyGirlPagerService extends Service {

    private List<GirlBean> girls = new ArrayList<>();
    private ArrayList<String> photoUrls = new ArrayList<>();
    private ArrayList<String> shuffledPhotoUrls;
    private boolean hasSavedPhotos=false;
    private String channel;
    private List<SettingEntity.DataBean> settings=new ArrayList<>();
    private Handler handler;
    /**
     * Shared across the app; loadPushUserIds appends to it without clearing, so each start adds
     * the returned ids again, duplicates included.
     */
    public static List<String> pushUserIds=new ArrayList<>();

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // onStartCommand runs on the main thread, so this Handler posts to the main looper; it is
        // created before the requests start because their callbacks post to it.
        handler = new Handler();
        loadSettings();
        loadGirlList();
        loadPushUserIds();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 加载开关
     */
    private void loadSettings(){
        // The channel from AppConfig is the request's only form field.
        channel= AppConfig.channel;
        Log.i("开关控制", "initSetting: "+channel);
        OkHttpClient client=new OkHttpClient();

        FormBody.Builder builder=new FormBody.Builder();
        builder.add("channel",channel);
        FormBody formbody = builder.build();

        Request request = new Request.Builder().url("https://chat.example/chatserver//api/sys/setting/list")
                .post(formbody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("开关", "onResponse: "+json);
                // Failures and empty or non-JSON bodies leave the stored switches unchanged.
                if (json!=null&&json.length()>0&&JsonUtils.isJson(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject.getString("data")!=null) {
                        // The field is replaced on the OkHttp thread and then read by the posted
                        // runnable on the main thread.
                        settings= JSON.parseArray(jsonObject.getString("data"),SettingEntity.DataBean.class);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // 遍历开关集合存储开关名字和该对应的value
                                for (int i = 0; i < settings.size(); i++) {

                                    SpUtils.put(ChatApplication.getContext(),
                                            settings.get(i).getKeys(),settings.get(i).getValues());

                                    Log.i("开关控制", "run: "+settings.get(i).getKeys()+"对应的是"+settings.get(i).getValues());
                                }

                                // A missing screenshot.show key counts as on; any stored value
                                // other than exactly on turns screenshots off.
                                boolean isShot = SpUtils.getString(ChatApplication.getContext(), "screenshot.show", "on").equals("on");
                                AppUtils.showScreenshot=isShot;
                            }
                        });
                    }
                }
            }
        });
    }

    private void loadPushUserIds() {
        OkHttpClient client = new OkHttpClient();
        FormBody body = new FormBody.Builder().build();

        Request request = new Request.Builder()
                .post(body)
                .url("https://chat.example/chatserver/api/virtual/push/anchor/ids")
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.i("2021年4月15日", "onResponse: " + json);
                if (json != null && json.length() > 0 && JsonUtils.isJson(json)) {
                    try {
                        MyPushUserIDEntity pushUserIdEntity = JSON.parseObject(json, MyPushUserIDEntity.class);

                        // getData is appended as is; any exception while parsing or adding is
                        // swallowed and the request has no further effect.
                        pushUserIds.addAll(pushUserIdEntity.getData());

                    } catch (Exception e) {
                    }
                }
            }
        });
    }


    private void loadGirlList() {

        // Checked before the request, so the shuffled photo list below is written only when none
        // was saved yet; once saved, its order stays the same on later starts.
        hasSavedPhotos=!TextUtils.isEmpty(SpUtils.getString(ChatApplication.getContext(),"PhotoViewList",""));



        final OkHttpClient client=new OkHttpClient();
        FormBody.Builder builder=new FormBody.Builder();
        builder.add("page","1");
        // Only the first page of 24 anchors is requested; later pages are not fetched here.
        builder.add("pageSize","24");
        FormBody formbody = builder.build();

        Request request = new Request.Builder().url("https://chat.example/chatserver//api/voice/anchor/list")
                .post(formbody)
                .build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("2020年11月16日", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                if (json!=null&&json.length()>0&&JsonUtils.isJson(json)) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    if (jsonObject.getString("data")!=null) {
                        Log.i("2021年4月9日", "onResponse: "+jsonObject);
                        girls= JSON.parseArray(jsonObject.getString("data"),GirlBean.class);

                        for (int i=0;i<girls.size();i++){

                            girls.get(i).setPre(true);

                            // Copies the loop index into a local the anonymous Runnable can
                            // capture; the runnable reads the girls field when it runs on the main
                            // thread.
                            int index=i;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ImageLoader.preload(ChatApplication.getContext(), girls.get(index).getPhotoUrl());
                                }
                            });

                            Log.i("2021年4月9日", "onResponse: "+girls.get(i).getOnlineState());

                            // Each anchor's online state is stored under onLineState followed by
                            // its user id, so user 42 gives the key onLineState42.
                            SpUtils.put(ChatApplication.getContext(),"onLineState"+girls.get(i).getUserid(),girls.get(i).getOnlineState());
                            // photoUrls is never cleared, so repeated starts append the same URLs
                            // again.
                            photoUrls.add(girls.get(i).getPhotoUrl());

                        }
                        // The whole list, with the pre flag now set on every anchor, is saved as
                        // JSON under firstList before sShowTerms is raised.
                        SpUtils.put(ChatApplication.getContext(),"firstList", JSON.toJSONString(girls));
                        BoyRegisterActivity.sShowTerms=true;

                        if(!hasSavedPhotos){
                            shuffledPhotoUrls = new ArrayList<>();
                            shuffledPhotoUrls.addAll(photoUrls);
                            Collections.shuffle(shuffledPhotoUrls);
                            SpUtils.put(ChatApplication.getContext(),"PhotoViewList",
                                    JSON.toJSONString(shuffledPhotoUrls));

                        }

                    }
                }
            }
        });
    }
}
