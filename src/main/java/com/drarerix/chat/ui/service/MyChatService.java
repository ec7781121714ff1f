/*
 * Connects the shared chat socket when a client binds and relays its message-state and rule events
 * onto the default EventBus. The socket address ends with the current user id, and the service
 * registers itself as both the message and the rule listener; onDestroy detaches it again.
 */
package com.drarerix.chat.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.isVibrateEntity;
import com.drarerix.chat.ui.entity.message.MsgRuleRecord;
import com.drarerix.chat.ui.entity.message.MsgStateEntity;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyChatService extends Service implements ChatSocket.MessageListener, ChatSocket.RuleListener {

    private final IBinder binder = new Binder();

    private ChatSocket socketClient;

    @Override
    public IBinder onBind(Intent intent) {

        // The URL is built from the user id read at bind time, so it follows whoever is signed in
        // when the service is bound.
        socketClient = ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/"+ AppUtils.getUserId(ChatApplication.getContext()));
        socketClient.connect();
        socketClient.addMessageListener(this);
        socketClient.addRuleListener(this);

        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // socketClient is only set in onBind, so it stays null if the service was created but
        // never bound.
        if (socketClient != null) {
            socketClient.removeListeners(this);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upData(isVibrateEntity vibrate) {

    }

    @Override
    public void onMsgState(MsgStateEntity stateEntity) {

        EventBus.getDefault().post(stateEntity);

    }

    @Override
    public void onRuleRecord(boolean isShow, MsgRuleRecord ruleRecord) {

        // The anchor id is turned into a string for the vibrate event, and that event is posted
        // before the rule record itself.
        EventBus.getDefault().post(new isVibrateEntity(isShow,String.valueOf(ruleRecord.getAnchorid())));
        EventBus.getDefault().post(ruleRecord);

    }

}
