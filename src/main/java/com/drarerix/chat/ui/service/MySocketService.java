/*
 * Keeps the shared chat socket active while a client is bound by sending it a ping every three
 * seconds from a background thread. onBind starts the thread and looks up the socket, and onUnbind
 * clears the running flag so the loop stops after its current sleep, with at most one more ping.
 */
package com.drarerix.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;

public class MySocketService extends Service {

    private boolean running = true;

    private ChatSocket socketClient;

    private final IBinder binder = new Binder();

    private Thread socketThread = new Thread(new Runnable() {
        @Override
        public void run() {
            while (running) {
                try {
                    // The loop sleeps before pinging, which gives onBind three seconds to assign
                    // socketClient after starting the thread.
                    Thread.sleep(1000*3);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                pingSocket();
            }
        }
    });

    @Override
    public IBinder onBind(Intent intent) {
        socketThread.start();
        socketClient = ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getContext()));
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        running = false;
        socketThread = null;
        return super.onUnbind(intent);
    }

    private void pingSocket(){
        socketClient.sendPing();
    }

}
