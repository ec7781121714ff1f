/*
 * Runs a background loop that, once a minute while the service lives, posts the stored user id to
 * the server's heartbeat endpoint. onCreate starts the loop thread and onDestroy clears the
 * running flag, so the loop ends after its current sleep. Requests are skipped when no user id has
 * been saved, and onBind throws, so the service is only used in started mode.
 */
package com.drarerix.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeartService extends Service {

    private String TAG = "HeartService";

    /**
     * Checked by the loop before each cycle; setting it false stops the loop after the current
     * sleep and at most one more heartbeat.
     */
    private boolean running = true;

    private Thread heartThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (running) {
                try {
                    // Sleeps first, so the first heartbeat goes out one minute after onCreate; an
                    // interrupted sleep still falls through to sendHeartbeat.
                    Thread.sleep(1000*60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                sendHeartbeat();
            }
        }
    });



    public HeartService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        heartThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        running = false;
        heartThread = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    private void sendHeartbeat(){

        // With the empty default, nothing is sent until a user id has been stored under this key.
        final String userId = SpUtils.getString(this.getApplicationContext(), "userid", "");

        if(userId==null||userId.length()==0){
            return;
        }
        final OkHttpClient client = new OkHttpClient();

        RequestBody body=new FormBody.Builder().add("userid", userId).build();
        Request request = new Request.Builder().url("https://chat.example/chatserver//api/user/heart").post(body).build();
        // enqueue runs the call on OkHttp's own threads, so the loop thread does not wait for the
        // response; the response body is read and then discarded.
        client.newCall(request).enqueue(new Callback(){
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
            }
        });

    }

}
