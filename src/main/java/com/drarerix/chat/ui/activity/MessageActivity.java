/*
 * Runs the chat screen for one peer. onCreate reads the peer from the Intent, swaps in a stored
 * redirect id if one exists, builds the list and menus, and subscribes to EventBus and the RTM
 * client. onResume reloads history: ids 2..999999 restore a cached list first, and the server list
 * replaces messageBeans only for the other ids. Outgoing text goes through sendWordMessage to
 * ChatSocket, the server record, and RTM or a push fallback, while incoming records and RTM texts
 * are appended on the UI thread. Calls check the coin balance and then the peer's online state
 * before a call screen opens.
 */
package com.drarerix.chat.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatConfig;
import com.drarerix.chat.config.GreetingConfig;
import com.drarerix.chat.config.KeyboardHeightProvider;
import com.drarerix.chat.config.NearbyConfig;
import com.drarerix.chat.config.PraiseReplier;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.config.WordReplier;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.MessageBean;
import com.drarerix.chat.model.entity.MessageListBean;
import com.drarerix.chat.model.send.SendMessageBean;
import com.drarerix.chat.ui.adapter.GalleryPagerAdapter;
import com.drarerix.chat.ui.adapter.MessageAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.app.RtmManager;
import com.drarerix.chat.ui.dialog.GiftDialog;
import com.drarerix.chat.ui.entity.EventBusEntity;
import com.drarerix.chat.ui.entity.RealAnchorIdEntity;
import com.drarerix.chat.ui.entity.message.MsgRuleRecord;
import com.drarerix.chat.ui.entity.message.MsgRuleRecordAnswerBo;
import com.drarerix.chat.ui.entity.message.MsgStateEntity;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.MessageListCache;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.utils.VibrateUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageActivity extends AppCompatActivity implements MessageAdapter.OptionListener {
    /**
     * Package-private so AnchorIdCallback can log under the same tag.
     */
    final String TAG = MessageActivity.class.getSimpleName();

    /**
     * Written from the message-list response on the OkHttp thread. In every call path "voice"
     * starts a voice call and any other non-empty value starts a video call.
     */
    private  String anchorType;

    /**
     * Package-private because AnchorIdTask also sends through it; it is assigned in initViews.
     */
    ChatSocket chatSocket;
    private NearbyConfig nearbyConfig;
    private PraiseReplier praiseReplier;
    private WordReplier wordReplier;
    /**
     * Handed to MessageAdapter in initViews. Every add or remove in this class is followed by an
     * adapter notification and a scroll to the last index.
     */
    private List<MessageBean> messageBeans = new ArrayList<>();
    private RecyclerView messageList;
    private MessageAdapter adapter;
    /**
     * Read from the Intent, default true. False gives the title a "(count)" suffix, and onDestroy
     * then skips caching the list.
     */
    private boolean chatMode = true;
    private String userId = "";
    /**
     * Current peer id. It is package-private because AnchorIdTask rewrites it. Many paths parse it
     * with Long.parseLong or Integer.valueOf, which throw on a non-numeric value.
     */
    String friendId = "";
    /**
     * Set only in initViews when a stored redirect applies: the Intent's id is kept here, and both
     * values are passed to the adapter.
     */
    private String originFriendId = "";
    private boolean idRedirected = false;
    /**
     * Used only by updateTitle to build "name(count)" when chatMode is false; count is reset to 1
     * each time.
     */
    private String titleSuffix = "";
    private int count = 1;
    /**
     * True when the stored vip level is positive or coins are hidden. It is decided in onCreate
     * before initViews, and it decides whether the selector, the VIP prompt or the input line is
     * shown.
     */
    private boolean vipMode = false;
    /**
     * Package-private, together with peerName, so AnchorIdTask can store them under the resolved
     * anchor id.
     */
    String peerPhoto;
    String peerName;

    private PopupWindow menuPopup;
    private ViewPager imagePager;
    private RtmManager rtmManager;
    private RtmClientListener rtmListener;
    private RtmClient rtmClient;
    /**
     * Latest record received for this peer, sent back with every tapped answer. It starts as an
     * empty record, so an answer tapped before any record arrives still sends an object.
     */
    private MsgRuleRecord lastRule = new MsgRuleRecord();
    /**
     * The Intent's "hi" extra. It is sent once in setupListeners and appended as an own message on
     * each RTM-mode history load.
     */
    private String helloText;
    /**
     * Record parsed from the newest what-3 message, used to check for a "reverse" type.
     */
    private MsgRuleRecord currentRule;
    private String selfPhoto;
    private String selfName;

    /**
     * Written on the OkHttp thread, then read in the runnable posted to the UI thread.
     */
    private List<com.drarerix.chat.model.entity.Message> messages;
    private FrameLayout chatContainer;
    private TextView titleView;
    private LinearLayout inputLine;
    private TextView waitAnswerView;
    private FrameLayout selectorThreeContainer;
    private TextView selectorThreeView;
    private TextView selectorTwoView;
    private TextView selectorOneView;
    private LinearLayout selectorContainer;
    private FrameLayout inputContainer;
    private ImageView giftButton;
    private ImageView callButton;
    private ImageView showMenuView;
    private TextView contentText;
    /**
     * True when the "coin.show" preference is "off" or absent, since the default is "off". It
     * forces vipMode and hides the gift and call buttons.
     */
    private boolean coinShowOff;
    private boolean suppressHint;

    /**
     * Callback for NearbyConfig, registered per peer in registerConfigListeners.
     */
    public interface DelayedMessageListener {
        void onDelayedMessage(String content);
    }

    /**
     * Waits a random delay, then puts the peer's name in the title and the text in the hint line.
     * After that it posts the text to handler with what 1, five seconds later.
     */
    public DelayedMessageListener delayedListener = new DelayedMessageListener() {
        @Override
        public void onDelayedMessage(String content) {
            // Each call gets its own Timer whose task runs on a background thread, so every view
            // change below goes through runOnUiThread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (content.contains(".mp3")) {
                        MessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageActivity.this.titleView.setText(MessageActivity.this.peerName);
                                MessageActivity.this.contentText.setText("     " + content);
                            }
                        });
                    } else {
                        MessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageActivity.this.titleView.setText(MessageActivity.this.peerName);
                                MessageActivity.this.contentText.setText("     " + content);
                            }
                        });
                    }
                    Log.d(TAG, "即将显示消息" + content);
                    // handler was created with the activity on the main thread, so the message is
                    // handled there even though it is posted from the timer thread.
                    Message message = new Message();
                    message.obj = content;
                    message.what = 1;
                    handler.sendMessageDelayed(message, 5000);
                }
            }, (random.nextInt(5) + 10) * 1000);
        }
    };

    public interface DisplayMessageListener {
        void onDisplayMessage(String content);
    }

    /**
     * Callback for PraiseReplier. It sets titleView directly, so it has to be invoked on the UI
     * thread, and it posts the text with what 1 five seconds later.
     */
    public DisplayMessageListener displayListener = new DisplayMessageListener() {
        @Override
        public void onDisplayMessage(String content) {
            MessageActivity.this.titleView.setText(MessageActivity.this.peerName);
            Message message = new Message();
            message.obj = content;
            message.what = 1;
            handler.sendMessageDelayed(message, 5000);
        }
    };

    public interface SavedMessageListener {
        void onSavedMessage(String content);
    }

    /**
     * Callback for WordReplier. It stores peerName under "lastMessage" plus friendId and posts the
     * text with what 1 and no delay; like displayListener, it needs the UI thread.
     */
    public SavedMessageListener savedListener = new SavedMessageListener() {
        @Override
        public void onSavedMessage(String content) {
            MessageActivity.this.titleView.setText(MessageActivity.this.peerName);
            SpUtils.putString(ChatApplication.getInstance(), "lastMessage" + friendId, peerName);
            Message message = new Message();
            message.obj = content;
            message.what = 1;
            handler.sendMessageDelayed(message, 0);
        }
    };

    /**
     * Shared source for the delayedListener delay.
     */
    Random random = new Random();
    /**
     * Created during activity construction on the main thread, so every message it receives is
     * handled on that thread by handleLocalMessage.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            handleLocalMessage(msg);
        }
    };
    /**
     * lastHeight is the list height at the last forced scroll, and currentHeight is sampled on
     * each draw. A difference, such as the keyboard shrinking the list, triggers one scroll to the
     * bottom.
     */
    int lastHeight;
    int currentHeight;
    /**
     * Runs the delayed height check queued from the draw listener, and it also carries the delayed
     * markRecordRead. Returning false lets the Handler continue with its own handleMessage.
     */
    private Handler heightHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(android.os.Message msg) {
            if (currentHeight != lastHeight) {
                messageList.scrollToPosition(messageBeans.size() - 1);
                lastHeight = currentHeight;
            }
            return false;
        }
    });
    String pendingInput;

    /**
     * Starts as an empty bean, not null. A lookup overwrites it with the decoded data object,
     * which Gson returns as null when the response has no data, and AnchorIdTask branches on that.
     */
    RealAnchorIdEntity.DataBean anchorData =new RealAnchorIdEntity.DataBean();

    /**
     * Enqueues a lookup that maps the given id to a real anchor for this user. Because the work
     * happens in the callback, the returned value is whatever anchorData held when the request was
     * sent. The call button's caller ignores it and relies on the callback starting the call.
     */
    private RealAnchorIdEntity.DataBean fetchRealAnchor(String id) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", this.userId);
        builder.add("virtualAnchorid", id);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/voice/real/anchor")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                // An empty or non-JSON body ends here and no call is started.
                if (result == null || result.length() <= 0 || !JsonUtils.isJson(result)) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(result);
                String data = jsonObject.getString("data");
                Gson gson = new Gson();
               anchorData = gson.fromJson(data,RealAnchorIdEntity.DataBean.class);
                // With a decoded anchor, the redirect, photo and name are stored and friendId
                // switches to the resolved id. Unlike AnchorIdTask, this path does not increment
                // user_bind_number. Either branch then starts the call on the UI thread, because
                // startCall shows toasts and starts activities.
                if (anchorData!= null) {
                    // The key uses friendId before the reassignment below, so it stays under the
                    // originally opened id.
                    SpUtils.putString(getApplicationContext(), friendId + "MessageSpecialIds", String.valueOf(anchorData.getAnchorid()));

                    SpUtils.putString(ChatApplication.getInstance(), anchorData.getAnchorid() + "MessageSpecialIdsUrl", peerPhoto);
                    SpUtils.putString(ChatApplication.getInstance(), anchorData.getAnchorid() + "MessageSpecialIdsName", peerName);

                    friendId = String.valueOf(anchorData.getAnchorid());

                    MessageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("voice", anchorType)) {
                                startCall(false);
                            } else{
                                startCall(true);
                            }
                        }
                    });
                }else {
                    MessageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("voice", anchorType)) {
                                startCall(false);
                            } else{
                                startCall(true);
                            }
                        }
                    });
                }
            }
        });

        return anchorData;
    }


    /**
     * 发送语音/视频通话,查看主播是否在线
     */
    private void checkAnchorOnline(long anchorid, EventBean eventBean, Boolean video) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + anchorid);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("消息界面主播在线状态接口===", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.e("消息界面主播在线状态接口===", "res : " + res);

                if (res == null || res.length() <= 0 || !JsonUtils.isJson(res)) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(res);
                int code = jsonObject.getInteger("code");
                String rtmState = jsonObject.getString("rtmState");
                String onlineState = jsonObject.getString("onlineState");

                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String userid = SpUtils.getString(getApplicationContext(), "userid", "");
                            String userName = SpUtils.getString(getApplicationContext(), "userName", "");
                            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
                            int coin1 = SpUtils.getInt(ChatApplication.getInstance(), "coin", 0);

                            // A peer counts as online only for the exact states "在线" or "上线". In
                            // that case an rtmState of "Y" posts eventBean on EventBus before the
                            // balance check.
                            if (onlineState != null && (onlineState.equals("在线") || onlineState.equals("上线"))) {  // 在线情况下
                                if (rtmState != null) {
                                    if (rtmState.equals("Y")) {
                                        EventBus.getDefault().post(eventBean);
                                    }
                                }

                                // The balance is checked again with the startCall thresholds, 500
                                // for video and 300 for voice. Here it is read from the
                                // application context.
                                if (video) {
                                    if (coin1 < 500) {
                                        Toast.makeText(ChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                } else {
                                    if (coin1 < 300) {
                                        Toast.makeText(ChatApplication.getInstance(), "您的余额不足", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }

                                Intent intent;
                                if (video) {
                                    intent = new Intent(MessageActivity.this, VideoChatViewActivity.class);
                                } else {
                                    intent = new Intent(MessageActivity.this, VoiceChatViewActivity.class);
                                }
                                // The caller's own user id is the channel name.
                                // AppConfig.callPeerId is set to friendId just before the screen
                                // starts.
                                intent.putExtra("channelName", userid);
                                intent.putExtra("isSelfCall", true);
                                intent.putExtra("name", peerName);
                                intent.putExtra("photo", photoUrl);
                                intent.putExtra("friendid", friendId);
                                intent.putExtra("peerPhoto", peerPhoto);
                                // The "state" extra falls back to "可约" when AppConfig has no state
                                // for this id.
                                String state = AppConfig.getAnchorState(Long.parseLong(friendId));
                                if (state != null) {
                                    intent.putExtra("state", state);
                                } else {
                                    intent.putExtra("state", "可约");
                                }

                                AppConfig.callPeerId = friendId;

                                MessageActivity.this.startActivity(intent);
                            } else {
                                // When the peer is offline, ids above 1000000 only get a busy
                                // toast. Other ids open the voice screen even if video was
                                // requested; for example, "500" opens VoiceChatViewActivity and
                                // "1000001" shows the toast.
                                if (Integer.valueOf(friendId) > 1000000) {
                                    Toast.makeText(MessageActivity.this.getApplicationContext(), "当前用户忙碌", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent intent = new Intent(MessageActivity.this, VoiceChatViewActivity.class);
                                    intent.putExtra("channelName", userid);
                                    intent.putExtra("isSelfCall", true);
                                    intent.putExtra("name", peerName);
                                    intent.putExtra("photo", photoUrl);
                                    intent.putExtra("friendid", friendId);
                                    intent.putExtra("peerPhoto", peerPhoto);
                                    String state = AppConfig.getAnchorState(Long.parseLong(friendId));
                                    if (state != null) {
                                        intent.putExtra("state", state);
                                    } else {
                                        intent.putExtra("state", "可约");
                                    }
                                    AppConfig.callPeerId = friendId;
                                    MessageActivity.this.startActivity(intent);
                                }

                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token, meaning no focused window, makes this a no-op.
        if (token != null) {
            InputMethodManager im =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs on the main thread through handler. what 3 appends a peer record and, for a "reverse"
     * record, removes the first earlier message whose rule id equals its reverseId; what 4 only
     * appends, and any other code returns before the list or the adapter is touched.
     */
    private void handleLocalMessage(android.os.Message msg) {
        MessageBean messageBean;

        switch (msg.what) {
            case 3:
                // msg.obj is a MsgRuleRecord, so it is stored as its JSON text, the form that
                // later parsing of messageBeans expects.
                messageBean = new MessageBean(friendId, JSON.toJSONString(msg.obj), false, getCurrentTimeString());
                messageBeans.add(messageBean);

                String content = messageBean.getMessage();
                currentRule = JSON.parseObject(content, MsgRuleRecord.class);

                if (currentRule.getType().equals("reverse")) {
                    // Example: a record with type "reverse" and reverseId 5 removes the first
                    // message whose parsed id is 5. The break stops after one removal, so the loop
                    // index never runs past a removed slot.
                    for (int i = 0; i < messageBeans.size(); i++) {
                        content = messageBeans.get(i).getMessage();
                        MsgRuleRecord rule = JSON.parseObject(content, MsgRuleRecord.class);

                        if (String.valueOf(rule.getId()).equals(String.valueOf(currentRule.getReverseId()))) {
                            messageBeans.remove(i);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
                break;
            case 4:
                messageBean = new MessageBean(friendId, JSON.toJSONString(msg.obj), false, getCurrentTimeString());
                messageBeans.add(messageBean);
                break;
            default:
                return;
        }

        adapter.notifyItemRangeChanged(messageBeans.size(), 1);
        messageList.scrollToPosition(messageBeans.size() - 1);
    }

    /**
     * Builds the call event from the stored user profile and checks the local coin balance. Video
     * needs at least 500 and voice at least 300; for example, 400 coins allow voice but show the
     * low-balance toast for video. Only after that does it ask checkAnchorOnline.
     */
    private void startCall(Boolean video) {
        int coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        String userName = SpUtils.getString(getApplicationContext(), "userName", "");
        String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        String id = "" + friendId;
        EventBean eventBean = new EventBean();
        eventBean.setSenderid(userid);
        eventBean.setSenderName(userName);
        eventBean.setSenderPhoto(photoUrl);

        if (video) {
            eventBean.setType("视频");
            if (coin < 500) {
                Toast.makeText(MessageActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        } else {
            eventBean.setType("语音");
            if (coin < 300) {
                Toast.makeText(MessageActivity.this, "您的余额不足", Toast.LENGTH_SHORT).show();
                return;
            }
        }

        eventBean.setContent("");
        eventBean.setFriendid(id);

        checkAnchorOnline(Long.parseLong(friendId), eventBean, video);
    }

    /**
     * 获取真实Id
     */
    private void fetchRealAnchorAndSend(String anchorId,EditText input) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", this.userId);
        builder.add("virtualAnchorid", anchorId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/voice/real/anchor")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new AnchorIdCallback(MessageActivity.this,input));

    }

    /**
     * Fallback delivery used when the peer's RTM state is not "Y". The "content" field carries the
     * stored "address" preference rather than eventBean's content, and the response is only
     * logged.
     */
    private void pushMessage(String anchorId, EventBean eventBean) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorId", anchorId);
        builder.add("senderName", eventBean.getSenderName());
        builder.add("senderid", eventBean.getSenderid());
        builder.add("senderPhoto", eventBean.getSenderPhoto());

        // SpUtils falls back to an empty string when no address is stored.
        builder.add("content", SpUtils.getString(getApplicationContext(), "address", ""));
        builder.add("type", eventBean.getType());

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/msg/push")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "res : " + result);
            }
        });
    }

    /**
     * With rtm false, the cached list for this peer is restored first, a hint is taken from the
     * stored rule, and messages flagged as taken back are dropped. In both modes the server list
     * is then fetched, which sets anchorType and the call button. The server messages replace
     * messageBeans only when rtm is true.
     */
    private void loadMessages(boolean rtm) {
        if (!rtm) {
            String result = SpUtils.getString(ChatApplication.getInstance(), friendId + "messageList", "");
            if (!TextUtils.isEmpty(result)) {
                messageBeans.clear();
                messageBeans.addAll(JSON.parseArray(result, MessageBean.class));
                String oldMessage = SpUtils.getString(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");

                // The hint comes from the last stored rule record only when neither the first
                // cached message nor that record's content mentions ".mp3", and only for ids
                // 3..999999.
                if (!messageBeans.get(0).getMessage().contains(".mp3")) {
                    if (!suppressHint) {
                        if (!TextUtils.isEmpty(oldMessage)) {
                            if (Long.valueOf(friendId) < 1000000&&Long.valueOf(friendId) >2) {
                                if (!JSON.parseObject(oldMessage, MsgRuleRecord.class).getContent().contains(".mp3")) {
                                    contentText.setText(JSON.parseObject(oldMessage, MsgRuleRecord.class).getContent());
                                }
                            }
                        }
                    }
                }

                // An Iterator is used so entries can be removed during the walk. A message is
                // hidden when the preference "<rule id>isBackMessage" is true.
                for (Iterator<MessageBean> iterator = messageBeans.iterator(); iterator.hasNext(); ) {
                    MessageBean bean = iterator.next();
                    MsgRuleRecord rule = JSON.parseObject(bean.getMessage(), MsgRuleRecord.class);

                    if (SpUtils.getBoolean(ChatApplication.getInstance(), rule.getId() + "isBackMessage", false)) {
                        iterator.remove();
                    }
                }

                adapter.notifyDataSetChanged();
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        }
        // Runs in both modes, so the call button and anchorType are refreshed even when the cached
        // list was shown.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/message/list")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i("2021年3月31日", "onResponse: "+result);
                if (result == null || result.length() <= 0 || !JsonUtils.isJson(result)) {
                    return;
                }
                JSONObject json = JSON.parseObject(result);
                // Written on the OkHttp thread and read later by click handlers on the UI thread.
                anchorType = json.getString("anchorType");

                if (!TextUtils.isEmpty(anchorType)) {
                    MessageActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (TextUtils.equals("voice", anchorType)) {
                                callButton.setImageResource(R.drawable.voice_phone);
                            } else if (TextUtils.equals("video", anchorType)) {
                                callButton.setImageResource(R.drawable.img_022);
                            }

                            // Replaced on every response, so the latest anchorType decides the
                            // call type.
                            callButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Ids below 1000000 without the "MessageSpecialIdsboolean"
                                    // flag first go through fetchRealAnchor, which starts the call
                                    // once the lookup answers. initViews sets that flag when a
                                    // redirect is found, so redirected peers call directly.
                                    if (Long.parseLong(friendId) < 1000000) {
                                        boolean hasRealAnchor = SpUtils.getBoolean(getApplicationContext(), "MessageSpecialIdsboolean" + friendId, false);
                                        if (!hasRealAnchor) {
                                            fetchRealAnchor(friendId);
                                            return;
                                        }else {
                                            if (TextUtils.equals("voice", anchorType)) {
                                                startCall(false);
                                            } else{
                                                startCall(true);
                                            }

                                        }

                                    } else {

                                        if (TextUtils.equals("voice", anchorType)) {
                                            startCall(false);
                                        } else{
                                            startCall(true);
                                        }
                                    }
                                }
                            });
                        }
                    });
                }

                // Only in RTM mode do server messages replace the local list; with rtm false the
                // cached list stays.
                if (rtm) {
                    JSONObject jsonObject = JSON.parseObject(result);

                    if (jsonObject.getString("data") != null) {
                        messages = JSON.parseArray(jsonObject.getString("data"), com.drarerix.chat.model.entity.Message.class);

                        MessageActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (messages != null && messages.size() > 0) {
                                    messageBeans.clear();

                                    for (com.drarerix.chat.model.entity.Message m : messages) {
                                        MessageBean bean;

                                        // The side is decided by sender: messages whose senderid
                                        // equals userId are shown as the user's own (true), and
                                        // all others as the peer's.
                                        if (userId.equals("" + m.getSenderid())) {
                                            bean = new MessageBean(userId, m.getContent(), true, m.getSendTime());
                                        } else {
                                            bean = new MessageBean(friendId, m.getContent(), false, m.getSendTime());
                                        }
                                        if (SpUtils.getBoolean(MessageActivity.this, friendId + "onOnLine", false)) {
                                            SpUtils.putBoolean(MessageActivity.this, friendId + "onOnLine", true);
                                            messageBeans.add(0, new MessageBean(userId, SpUtils.getString(MessageActivity.this, friendId + "onOnLineMessage", GreetingConfig.getGreeting()), true, m.getSendTime()));
                                        }
                                        messageBeans.add(bean);
                                    }

                                    // helloText is re-added at the end on every RTM-mode load,
                                    // stamped with the current time.
                                    if (helloText != null && helloText.length() > 0) {
                                        messageBeans.add(new MessageBean(userId, helloText, true, getCurrentTimeString()));
                                    }
                                    adapter.setAnchorType(anchorType);

                                    if (!messageBeans.get(0).getMessage().contains(".mp3")) {
                                        if (!suppressHint) {
                                            if (Long.valueOf(friendId) < 1000000&&Long.valueOf(friendId) >2) {

                                                MsgRuleRecord firstRule = JSON.parseObject(messageBeans.get(0).getMessage(), MsgRuleRecord.class);
                                                if (!firstRule.getContent().contains(".mp3")) {
                                                    contentText.setText(firstRule.getContent());
                                                }
                                            }
                                        }
                                    }

                                    if (Long.valueOf(friendId) < 1000000&&Long.valueOf(friendId) >2) {
                                        for (int i = 0; i < messageBeans.size(); i++) {
                                            MsgRuleRecord rule = JSON.parseObject(messageBeans.get(i).getMessage(), MsgRuleRecord.class);

                                            if (SpUtils.getBoolean(ChatApplication.getInstance(), rule.getId() + "isBackMessage", false)) {
                                                messageBeans.remove(i);
                                            }
                                        }
                                    }

                                    adapter.notifyDataSetChanged();
                                    messageList.scrollToPosition(messageBeans.size() - 1);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * True only when the focused view is an EditText and the touch is above its top edge in window
     * coordinates. For example, with the field's top at 1500 a touch at y 800 returns true, while
     * touches on or below the field return false.
     */
    private boolean isTouchAboveEditText(View view, MotionEvent ev) {
        if (view != null) {
            if (view instanceof EditText) {
                int[] coordinates = new int[]{0, 0};
                view.getLocationInWindow(coordinates);
                int top = coordinates[1];

                if (ev.getY() < top) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stores the content on the server under this user and friendId; the response is only logged.
     */
    private void addMessageRecord(String content) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);
        builder.add("content", content);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/message/add")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });
    }

    /**
     * First asks the server whether the peer's RTM state is "Y". If so, the content goes out as an
     * RTM peer message; otherwise it goes through pushMessage. A response with a non-zero code
     * sends nothing.
     */
    private void sendRtmMessage(String content) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", "" + friendId);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/anchor/rtm/state")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "res : " + result);

                if (result == null || result.length() <= 0 || !JsonUtils.isJson(result)) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(result);
                int code = jsonObject.getInteger("code");
                String rtmState = jsonObject.getString("rtmState");

                if (code == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (rtmState != null && rtmState.equals("Y")) {
                                // The RTM text is the JSON of a SendMessageBean typed "文字".
                                // RtmEventListener on the receiving side parses that same shape
                                // and checks the type.
                                RtmMessage message = rtmClient.createMessage();
                                SendMessageBean bean = new SendMessageBean();
                                bean.setContent(content);
                                bean.setSenderid(userId);
                                bean.setSenderPhoto(selfPhoto);
                                bean.setType("文字");
                                bean.setSenderName(selfName);

                                String json = JSON.toJSONString(bean);

                                Log.d("Message", "MessageActivity , send content: " + json);
                                message.setText(json);

                                // The outcome is only logged, and a failed RTM send is not retried
                                // or pushed.
                                rtmClient.sendMessageToPeer(friendId, message, new ResultCallback<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {
                                        Log.i("2021年4月15日", "onSuccess: ");
                                    }

                                    @Override
                                    public void onFailure(ErrorInfo errorInfo) {
                                        Log.i("2021年4月15日", "onFailure: "+errorInfo.toString());

                                    }
                                });
                            } else {
                                EventBean eventBean = new EventBean();
                                eventBean.setSenderid(userId);
                                eventBean.setSenderName(selfName);
                                eventBean.setSenderPhoto(selfPhoto);
                                eventBean.setType("文字");
                                eventBean.setContent(content);
                                eventBean.setFriendid(friendId);
                                pushMessage("" + friendId, eventBean);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Records the gift price as a consumption for this user. By the time this runs, the gift
     * listener has already lowered the local coin balance, and the response is not acted on.
     */
    private void insertGiftRecord(int price) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("consumeAmount", "" + price);
        builder.add("consumeType", "礼物");

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/user/consume/record/insert")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);

                if (result == null || result.length() <= 0 || !JsonUtils.isJson(result)) {
                    return;
                }

                JSON.parseObject(result);
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(MessageActivity.this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Credits the peer with the gift price, using a fixed gift type and callid "0".
     */
    private void insertAnchorGift(int price) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("anchorUserid", friendId);
        builder.add("userid", userId);
        builder.add("giftType", "文字聊天赠送");
        builder.add("coin", "" + price);
        builder.add("callid", "0");

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/anchor/gift/insert")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);

                if (result == null || result.length() <= 0 || !JsonUtils.isJson(result)) {
                    return;
                }

                JSON.parseObject(result);
            }
        });
    }

    /**
     * Updates the server's record state for this user and peer; it is called one second after an
     * incoming RTM text.
     */
    private void markRecordRead() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        builder.add("friendid", friendId);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/message/record/update")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });
    }

    /**
     * A new formatter on every call; the result is local time, 24-hour, to the second.
     */
    private String getCurrentTimeString() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        return formatter.format(curDate);
    }

    /**
     * rtmClient is used later by sendRtmMessage, so this must run before any send reaches its
     * callback. The listener added here is removed in onDestroy.
     */
    private void initRtm() {
        rtmManager = ChatApplication.getInstance().getRtmManager();
        rtmClient = rtmManager.getRtmClient();
        rtmListener = new RtmEventListener();
        rtmManager.addListener(rtmListener);  //监听
    }

    /**
     * Must run before setupListeners, which uses giftButton, callButton, waitAnswerView,
     * selectorContainer and inputContainer found here. It also applies any stored redirect before
     * the adapter receives friendId.
     */
    @SuppressLint("WrongConstant")
    private void initViews() {
        // One ChatSocket per user id, built from the id AppUtils reports.
        chatSocket = ChatSocket.getInstance("wss://server.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));
        nearbyConfig = NearbyConfig.getInstance(this);
        praiseReplier = PraiseReplier.getInstance(this);
        wordReplier = WordReplier.getInstance(this);
        callButton = findViewById(R.id.video);
        giftButton = findViewById(R.id.gift);
        titleView = findViewById(R.id.message_title);
        messageList = findViewById(R.id.message_list);
        selectorContainer = findViewById(R.id.selectorContainer);
        chatContainer = findViewById(R.id.fl_chat);
        inputContainer = findViewById(R.id.inputContainer);
        waitAnswerView = findViewById(R.id.waitAnswer);
        showMenuView = findViewById(R.id.show_menu);
        contentText = findViewById(R.id.message_contentTv);

        Intent intent = getIntent();
        chatMode = intent.getBooleanExtra("chatMode", true); //默认true
        userId = intent.getStringExtra("userId");
        friendId = intent.getStringExtra("friendId");

        peerPhoto = intent.getStringExtra("photoUrl");

       // The lookup defaults to friendId itself when no redirect is stored under this id.
       String realAnchorId =SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIds", friendId);

        if (realAnchorId!=friendId) {
            // The Intent's id is kept as originFriendId, friendId becomes the stored redirect, and
            // the call-button flag is set under the new id. The photo stored for the new id
            // replaces the Intent's photo.
            idRedirected = true;
            originFriendId = friendId;
            friendId = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIds", friendId);
            SpUtils.putBoolean(getApplicationContext(), friendId + "MessageSpecialIdsboolean", true);
            peerPhoto = SpUtils.getString(getApplicationContext(), friendId + "MessageSpecialIdsUrl", peerPhoto);
        }

        peerName = intent.getStringExtra("targetName");
        selfPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        selfName = SpUtils.getString(getApplicationContext(), "userName", "");

        // Marks which peer is open; onDestroy resets it to "".
        SpUtils.putString(getApplicationContext(), "currentChatFriendId", friendId);
        updateTitle();

        LinearLayoutManager layoutManager = new RecyclerViewBugLayoutManager(this);
        messageList.setLayoutManager(layoutManager);
        messageList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new MessageAdapter(this, messageBeans, this.peerPhoto, peerName, friendId, selfPhoto, SpUtils.getBoolean(ChatApplication.getInstance(), "isShowJump", false), idRedirected, originFriendId);
        adapter.setOptionListener(MessageActivity.this);
        messageList.setAdapter(adapter);
        // The adapter's call action does nothing until anchorType is known, and nothing for ids
        // below 1000000. Otherwise it starts a voice or video call by anchorType.
        adapter.setActionListener(new MessageAdapter.ActionListener() {
            @Override
            public void call() {
                if (!TextUtils.isEmpty(anchorType)) {
                    if (Integer.valueOf(friendId) < 1000000 ){
                        return;
                    }
                    if (TextUtils.equals("voice", anchorType)) {
                        startCall(false);
                    } else {
                        startCall(true);
                    }
                }
            }
        });

        // 设置弹框显示
        menuPopup = new PopupWindow(this);
        View view = LayoutInflater.from(this).inflate(R.layout.item_menu_show, null, false);
        menuPopup.setContentView(view);
        menuPopup.setOutsideTouchable(true);
        // Sizes and the later drop-down offset of -140 are in pixels.
        menuPopup.setWidth(200);
        menuPopup.setHeight(320);
        menuPopup.setBackgroundDrawable(null);


        // 拉黑
        view.findViewById(R.id.menu_block).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                final Dialog dialog = new Dialog(MessageActivity.this, R.style.DialogTheme);
                View blockView = LayoutInflater.from(MessageActivity.this).inflate(R.layout.menu_block, null);
                blockView.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                blockView.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.setContentView(blockView);
                dialog.show();
                blockView.findViewById(R.id.menu_cancle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Confirming the block only closes this screen; nothing is sent or stored here.
                blockView.findViewById(R.id.menu_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        });
        // 举报
        view.findViewById(R.id.menu_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.dismiss();
                Intent mIntent = new Intent(MessageActivity.this, Activity_Report.class);
                mIntent.putExtra("friendid", friendId);
                startActivity(mIntent);
            }
        });


        // Each draw with messages present samples the height and queues a check 500 ms later.
        // heightHandler scrolls only if the height differs from lastHeight, so repeated draws at
        // the same height do not scroll again.
        messageList.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                if (messageBeans.size() > 0) {
                    currentHeight = MessageActivity.this.messageList.getHeight();
                    heightHandler.sendEmptyMessageDelayed(0, 500);
                }
            }
        });

        // Tapping the list toggles the soft keyboard.
        messageList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) (getSystemService(Activity.INPUT_METHOD_SERVICE)))
                        .toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });

        // This is the same view as giftButton, since both are found by R.id.gift.
        ImageView giftView = findViewById(R.id.gift);
        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftDialog(MessageActivity.this, new GiftDialog.GiftSelectListener() {
                    @Override
                    public void onGiftSelected(String gift, int coin) {
                        // An empty selection does nothing. Otherwise the local coin balance is
                        // lowered first, then the consumption is recorded, the gift text is sent
                        // as a word message to friendId, and the anchor gift is recorded.
                        if (!TextUtils.isEmpty(gift)) {
                            int currentCoin = SpUtils.getInt(getApplicationContext(), "coin", 0);
                            SpUtils.putInt(getApplicationContext(), "coin", currentCoin - coin);
                            insertGiftRecord(coin);
                            sendWordMessage(gift, friendId);
                            insertAnchorGift(coin);
                        }
                    }
                }).show();
            }
        });

        showMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuPopup.showAsDropDown(showMenuView, -140, 0);
            }
        });

        // setupListeners runs later and hides both again when vipMode is false. So they end up
        // visible only when vip is positive and coins are shown.
        giftView.setVisibility(coinShowOff ? View.GONE : View.VISIBLE);
        callButton.setVisibility(coinShowOff ? View.GONE : View.VISIBLE);
    }

    /**
     * Restores the question state from the rule stored under friendId plus "msgRuleRecord". With
     * answers, the selector is shown (hidden in vipMode) and up to three options are filled;
     * answers beyond the third are skipped. With no answers or no stored rule, the selector is
     * hidden and the VIP prompt shows only when vipMode is false.
     */
    private void refreshAnswerOptions() {
        waitAnswerView.setVisibility(View.GONE);
        String msgRuleRecord = SpUtils.getString(ChatApplication.getInstance(), friendId + "msgRuleRecord", "");

        if (!TextUtils.isEmpty(msgRuleRecord)) {
            MsgRuleRecord rule = JSON.parseObject(msgRuleRecord, MsgRuleRecord.class);

            if (rule.getAnswer() != null) {
                selectorContainer.setVisibility(vipMode ? View.GONE : View.VISIBLE);
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + rule.getContent() + "auction", true);
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + rule.getContent(), true);

                for (int i = 0; i < rule.getAnswer().size(); i++) {
                    TextView textView = null;

                    switch (i) {
                        case 0:
                            textView = selectorOneView;
                            break;
                        case 1:
                            textView = selectorTwoView;
                            break;
                        case 2:
                            // The third row is made visible only when a third answer exists.
                            selectorThreeContainer.setVisibility(View.VISIBLE);
                            textView = selectorThreeView;
                            break;
                        default:
                            continue;
                    }
                    textView.setText(rule.getAnswer().get(i).getOption());
                }
                return;
            } else {
                selectorContainer.setVisibility(View.GONE);
                if (!vipMode) {
                    chatContainer.setVisibility(View.VISIBLE);
                    return;
                }
                chatContainer.setVisibility(View.GONE);
                return;
            }
        } else {
            selectorContainer.setVisibility(View.GONE);

            if (vipMode) {
                chatContainer.setVisibility(View.GONE);
                return;
            }
        }
        chatContainer.setVisibility(View.VISIBLE);
    }

    /**
     * vip users and non-chatMode screens get a fixed title. Otherwise the stored "ChatState" for
     * the peer picks a name or a status line. Peer "1" also loses its gift and call buttons, and
     * its VIP prompt follows vipMode.
     */
    private void updateTitle() {
        int vip = SpUtils.getInt(getApplicationContext(), "vip", 0);

        if (vip > 0) {
            if (!chatMode) {
                titleSuffix = peerName;
                count = 1;
            }
            titleView.setText(!chatMode ? (titleSuffix + "(" + count + ")") : peerName);
        } else if (!chatMode) {
            titleSuffix = peerName;
            count = 1;
            titleView.setText(titleSuffix + "(" + count + ")");
        } else {
            // The default is peerName itself, so a peer with no stored state shows the name. For
            // example, a stored "输" shows the typing line, and a state outside the four cases
            // leaves the title unchanged.
            String state = SpUtils.getString(ChatApplication.getInstance(), friendId + "ChatState", peerName);
            if (!state.equals(peerName)) {
                switch (state) {
                    case "读":
                    case "名":
                        titleView.setText(peerName);
                        break;
                    case "语":
                        titleView.setText("对方正在讲话中...");
                        break;
                    case "输":
                        titleView.setText("对方正在输入中...");
                        break;
                }
            } else {
                titleView.setText(peerName);
            }
        }

        if (TextUtils.equals("1", friendId)) {
            giftButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            if (vipMode){
                chatContainer.setVisibility(View.GONE);
            }else{
                chatContainer.setVisibility(View.VISIBLE);
                waitAnswerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the adapter refresh to the UI thread, so it can be called from any thread.
     */
    private void refreshMessages() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refresh();
            }
        });
    }

    /**
     * Opens imagePager over the list with a single-URL gallery. The origin rectangle and useOrigin
     * go to GalleryPagerAdapter, and position is used as the current item.
     */
    @Override
    public void onImageClick(String imageUrl, int originX, int originY, int originW, int originH, int position, boolean useOrigin) {
        imagePager.setVisibility(View.VISIBLE);
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter(this, new String[]{imageUrl}, originX, originY, originW, originH, position, useOrigin, imagePager);
        imagePager.setAdapter(pagerAdapter);
        imagePager.setCurrentItem(position);
        imagePager.setOffscreenPageLimit(0);
    }

    /**
     * The record always goes to ChatSocket for targetId, even when the text is empty. Non-empty
     * text is then appended as the user's own message and sent over RTM or push, and stored on the
     * server.
     */
    public void sendWordMessage(String gift, String targetId) {
        MsgRuleRecord ruleRecord = new MsgRuleRecord(gift, "word");
        String jsonString = JSON.toJSONString(ruleRecord);
        ChatSocket.sendRecord(jsonString, targetId, true);

        AppConfig.params.put("duration", 0);
        String currentTime = getCurrentTimeString();

        if (!gift.equals("")) {
            // Ids 3..999999 store and send the text as the JSON of a "word" MsgRuleRecord, because
            // their lists are parsed as rule records elsewhere. For example, friendId "500" sends
            // that JSON for "hi", while "1000001" sends "hi" unchanged.
            if (Long.valueOf(friendId) < 1000000&&Long.valueOf(friendId) >2) {
                gift = JSON.toJSONString(new MsgRuleRecord(gift, "word"));
            }
            MessageBean messageBean = new MessageBean(userId, gift, true, currentTime);
            messageBeans.add(messageBean);

            adapter.notifyItemRangeChanged(messageBeans.size(), 1);
            messageList.scrollToPosition(messageBeans.size() - 1);
            sendRtmMessage(gift);
            addMessageRecord(gift);
        }
    }

    /**
     * Only ACTION_DOWN is checked, and the event is always passed on, so the touch still reaches
     * its target after the keyboard hides.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();

            if (isTouchAboveEditText(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Must run after initViews. It sets the area visibility by vipMode, restores the question
     * state, and wires the answer buttons, the VIP prompt and the send button. It also sends the
     * Intent's greeting once.
     */
    public void setupListeners() {
        chatContainer = findViewById(R.id.fl_chat);
        selectorThreeContainer = findViewById(R.id.fl_selector_3);
        selectorOneView = findViewById(R.id.selectorOne);
        selectorTwoView = findViewById(R.id.selectorTwo);
        selectorThreeView = findViewById(R.id.selectorThree);
        inputLine = findViewById(R.id.ll_input_line);
        imagePager = findViewById(R.id.vp);

        if (!vipMode) {
            giftButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
        } else {
            chatContainer.setVisibility(View.GONE);
            waitAnswerView.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.GONE);
            selectorContainer.setVisibility(View.VISIBLE);
            if (!friendId.equals("1")){
                inputContainer.setVisibility(View.VISIBLE);
            }

            inputLine.setVisibility(View.VISIBLE);
        }

        refreshAnswerOptions();
        // The three answer handlers differ only in their source view. Each one stores the choice
        // on the server as a "word" rule, sends it to ChatSocket with lastRule, hides the
        // selector, shows the wait view or the input line by vipMode, and appends the choice
        // locally.
        selectorOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option = selectorOneView.getText().toString();
                MsgRuleRecord rule = new MsgRuleRecord();
                rule.setContent(option);
                rule.setType("word");
                addMessageRecord(JSON.toJSONString(rule));
                // lastRule ties the answer to the record that asked the question.
                chatSocket.sendAnswer(option, friendId, lastRule);
                pendingInput = "";
                inputContainer.setVisibility(View.VISIBLE);

                if (vipMode) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }

                selectorContainer.setVisibility(View.GONE);
                MessageBean bean = new MessageBean(userId, JSON.toJSONString(rule), true, getCurrentTimeString());
                messageBeans.add(bean);
                adapter.notifyItemRangeChanged(messageBeans.size(), 1);
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        });

        selectorTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option = selectorTwoView.getText().toString();
                MsgRuleRecord rule = new MsgRuleRecord();
                rule.setContent(option);
                rule.setType("word");
                addMessageRecord(JSON.toJSONString(rule));
                chatSocket.sendAnswer(option, friendId, lastRule);
                pendingInput = "";
                inputContainer.setVisibility(View.VISIBLE);

                if (vipMode) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }

                selectorContainer.setVisibility(View.GONE);
                MessageBean bean = new MessageBean(userId, JSON.toJSONString(rule), true, getCurrentTimeString());
                messageBeans.add(bean);
                adapter.notifyItemRangeChanged(messageBeans.size(), 1);
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        });

        selectorThreeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String option = selectorThreeView.getText().toString();
                MsgRuleRecord rule = new MsgRuleRecord();
                rule.setContent(option);
                rule.setType("word");
                addMessageRecord(JSON.toJSONString(rule));
                chatSocket.sendAnswer(option, friendId, lastRule);
                pendingInput = "";
                inputContainer.setVisibility(View.VISIBLE);

                if (vipMode) {
                    waitAnswerView.setVisibility(View.GONE);
                    inputLine.setVisibility(View.VISIBLE);
                } else {
                    waitAnswerView.setVisibility(View.VISIBLE);
                    inputLine.setVisibility(View.GONE);
                }

                selectorContainer.setVisibility(View.GONE);
                MessageBean bean = new MessageBean(userId, JSON.toJSONString(rule), true, getCurrentTimeString());
                messageBeans.add(bean);
                adapter.notifyItemRangeChanged(messageBeans.size(), 1);
                messageList.scrollToPosition(messageBeans.size() - 1);
            }
        });

        // Tapping the VIP prompt area opens VIPActivity.
        chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MessageActivity.this, VIPActivity.class);
                startActivity(intent);
            }
        });

        helloText = getIntent().getStringExtra("hi");

        // Sent once per activity creation over the RTM-or-push path and stored on the server.
        if (helloText != null && helloText.length() > 0) {
            sendRtmMessage(helloText);
            addMessageRecord(helloText);
        }

        EditText editText = findViewById(R.id.bar_edit_text);

        // Toggles ChatConfig.simulationEnabled: it is false while the keyboard is shown and true
        // once it is hidden.
        KeyboardHeightProvider.attach(this, new KeyboardHeightProvider.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                ChatConfig.simulationEnabled = false;
                Log.i("加强版模拟通话","键盘行为:隐藏,当前是否要停止模拟通话"+ChatConfig.simulationEnabled);

            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
            	ChatConfig.simulationEnabled = true;
            	Log.i("加强版模拟通话","键盘行为:弹起,当前是否要停止模拟通话"+ChatConfig.simulationEnabled);
            }
        });


        findViewById(R.id.bar_btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // For peers that PushAnchorUtil.hasPushedLast reports, a peer still flagged
                // newcapture (default true) may first go through the real-anchor lookup. With
                // user_bind_number below 2 that always happens; otherwise it happens about half
                // the time. The other paths send directly to friendId.
                if (PushAnchorUtil.hasPushedLast(friendId)) {

                    int number = SpUtils.getInt(MessageActivity.this, "user_bind_number", 0);
                    if (SpUtils.getBoolean(MessageActivity.this, "newcapture" + friendId, true)) {
                        // (int)(Math.random()*100) is 0..99, so values 0..49 pass, which is 50 of
                        // 100. For example, number 0 always looks up, and number 3 depends on the
                        // draw.
                        if (number<2||(int)(Math.random()*100)<50){
                            // the input is cleared once the real anchor id has been resolved
                            fetchRealAnchorAndSend(friendId,editText);
                            return;
                        }else {
                            // A peer that skips the lookup loses its newcapture flag, so later
                            // sends take the direct branch.
                            SpUtils.putBoolean(MessageActivity.this, "newcapture" + friendId, false);
                            sendWordMessage(editText.getText().toString(), friendId);
                            if (!friendId.equals("1")){
                                if (Long.parseLong(friendId)<1000000){
                                    Log.i("2021年5月26日", "onClick: ");
                                    // Only ids below 1000000, other than "1", also get a
                                    // chatSocket copy; parseLong would throw on a non-numeric
                                    // friendId.
                                    chatSocket.sendText(Long.valueOf(friendId), editText.getText().toString());
                                }
                            }
                        }

                    } else {
                        sendWordMessage(editText.getText().toString(), friendId);
                        if (!friendId.equals("1")){
                            if (Long.parseLong(friendId)<1000000){
                                chatSocket.sendText(Long.valueOf(friendId), editText.getText().toString());
                            }
                        }
                    }

                } else {
                    sendWordMessage(editText.getText().toString(), friendId);
                    if (!friendId.equals("1")){
                        if (Long.parseLong(friendId)<1000000){
                            chatSocket.sendText(Long.valueOf(friendId), editText.getText().toString());
                        }
                    }
                }
                // Cleared only after the text has been read for every send; the lookup path
                // returns earlier and leaves clearing to AnchorIdTask.
                editText.setText("");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.getUserId(this);
        // The theme is applied before setContentView so the layout inflates with it.
        setTheme(R.style.mychat);
        getWindow().getDecorView().setBackgroundColor(0);
        // Registered before any view exists; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_message);
        int vip = SpUtils.getInt(getApplicationContext(), "vip", 0);
        coinShowOff = SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off").equals("off");

        // vipMode must be set before initViews and setupListeners read it.
        if (vip > 0 || coinShowOff) {
            vipMode = true;
        }

        // The order matters: views and peer ids first, then RTM, then listeners that may send,
        // then the per-peer config callbacks, which need the final friendId.
        initViews();
        initRtm();
        setupListeners();
        registerConfigListeners();
    }

    /**
     * Only ids below 1000000 get the NearbyConfig, PraiseReplier and WordReplier callbacks.
     * onDestroy releases NearbyConfig.
     */
    public void registerConfigListeners() {
        if (Long.parseLong(friendId) < 1000000) {
            nearbyConfig.setListener(friendId, delayedListener);
            praiseReplier.setListener(friendId, displayListener);
            wordReplier.setListener(friendId, savedListener);
        }
    }

    /**
     * Vibrates for events about any user other than the current peer. Integer.valueOf throws on
     * ids outside int range.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(EventBusEntity entity) {
        if (!TextUtils.isEmpty(friendId)) {
            if (Integer.valueOf(friendId).intValue() != entity.getUserid()) {
                VibrateUtils.vibrate(this, 300L);
            }
        }
    }

    /**
     * For ids 2..999999, a record from another anchor only vibrates. A matching record becomes
     * lastRule, updates the question or input area, and is posted with what 3. Other ids only
     * accept matching records, posted with what 4. For example, friendId "500" with a record from
     * anchor 600 only vibrates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void messageReceiver(MsgRuleRecord record){

        Message message;
        if (Long.valueOf(friendId) < 1000000&&Long.valueOf(friendId) >1) {

            if (!TextUtils.equals(String.valueOf(record.getAnchorid()), friendId)) {
                VibrateUtils.vibrate(this, 300L);
                return;
            }

            lastRule = record;

            List<MsgRuleRecordAnswerBo> answer = record.getAnswer();
            if (answer != null) {
                // The question text is stored, and the "auction" and plain flags keyed by friendId
                // plus content are set, the same flags refreshAnswerOptions writes.
                SpUtils.putString(ChatApplication.getInstance(), friendId + "questions", record.getContent());
                selectorContainer.setVisibility(View.VISIBLE);
                chatContainer.setVisibility(View.GONE);
                if (!vipMode) {
                    inputContainer.setVisibility(View.GONE);
                }
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + record.getContent() + "auction", true);
                SpUtils.putBoolean(ChatApplication.getInstance(), friendId + record.getContent(), true);
                // Two answers hide the third row; three or more show it, and answers beyond the
                // third are never displayed.
                selectorThreeContainer.setVisibility(answer.size() > 2 ? View.VISIBLE : View.GONE);

                for (int i = 0; i < record.getAnswer().size(); i++) {
                    TextView textView = null;

                    switch (i) {
                        case 0:
                            textView = selectorOneView;
                            break;
                        case 1:
                            textView = selectorTwoView;
                            break;
                        case 2:
                            textView = selectorThreeView;
                            break;
                        default:
                            continue;
                    }
                    textView.setText(record.getAnswer().get(i).getOption());
                }
            } else {
                selectorContainer.setVisibility(View.GONE);
                if (!vipMode) {
                    inputContainer.setVisibility(View.GONE);
                }
                if (vipMode) {
                    chatContainer.setVisibility(View.GONE);
                } else {
                    chatContainer.setVisibility(View.VISIBLE);
                    waitAnswerView.setVisibility(View.GONE);
                }
            }
            message = new Message();
            message.obj = record;
            message.what = 3;
        } else {
            if(!TextUtils.equals(String.valueOf(record.getAnchorid()), friendId))
                return;
            message = new Message();
            message.obj = record;
            message.what = 4;
        }
        // Even with zero delay, the append runs in a later main-loop turn, after this method
        // returns.
        handler.sendMessageDelayed(message, 0);
    }

    /**
     * Same result as the back key: code 66 with the current friendId, which after a redirect is
     * the resolved id.
     */
    public void onClickFinish(View view){
        Intent intent = new Intent();
        intent.putExtra("userid", friendId);
        setResult(66, intent);
        finish();
    }

    /**
     * Releases NearbyConfig and EventBus and clears the in-chat markers. In chatMode it caches the
     * current list under friendId, then removes the RTM listener and releases the adapter.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        nearbyConfig.release();
        EventBus.getDefault().unregister(this);
        AppConfig.isInChatPage = false;
        SpUtils.putString(getApplicationContext(), "currentChatFriendId", "");

        if (chatMode) {
            MessageListCache.save(new MessageListBean(friendId, messageBeans));
        }
        rtmManager.unregisterListener(rtmListener);

        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the caller always gets result code 66 with the peer id.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("userid", friendId);
            setResult(66, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on every return to the screen. The title and question state are refreshed from
     * preferences before history loads. Ids 2..999999 load with rtm false, so the cache shows
     * first; for example, "500" uses the cache, while "1" or "1000001" use only the server list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppConfig.isInChatPage = true;
        updateTitle();
        refreshAnswerOptions();
        boolean rtm = true;

        if (Long.valueOf(friendId) < 1000000&&Long.valueOf(friendId) >1) {
            rtm = false;
        }else {
            Log.i("2021年3月31日", "onResume: ");
        }
        loadMessages(rtm);
    }

    /**
     * Applies a state change only for the current peer. "读" refreshes the adapter, the other three
     * states set the title, and unknown states are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStateChanged(MsgStateEntity entity) {

        if (entity.getUserid().equals(friendId)) {
            switch (entity.getState()) {
                case "读":
                    refreshMessages();
                    break;
                case "名":
                    titleView.setText(peerName);
                    break;
                case "语":
                    titleView.setText("对方正在讲话中...");
                    break;
                case "输":
                    titleView.setText("对方正在输入中...");
                    break;
            }
        }
    }

    /**
     * Each callback moves to the UI thread before it touches views or messageBeans.
     */
    class RtmEventListener implements RtmClientListener {
        @Override
        public void onConnectionStateChanged(final int state, int reason) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (state) {
                        // Reconnecting only shows a toast. An aborted connection returns result 1
                        // and closes the screen.
                        case io.agora.rtm.RtmStatusCode.ConnectionState.CONNECTION_STATE_RECONNECTING:
                            showToast(getString(R.string.reconnecting));
                            break;
                        case io.agora.rtm.RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED:
                            showToast(getString(R.string.account_offline));
                            setResult(1);
                            finish();
                            break;
                    }
                }
            });
        }

        @Override
        public void onMessageReceived(final RtmMessage message, final String peerId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String content = message.getText();
                    Log.d("Message", "MessageActivity , content: " + content);

                    // Only texts from the current friendId of type "文字" are appended as peer
                    // messages. The record is marked read one second later through heightHandler;
                    // texts from other peers are only logged.
                    if (peerId.equals(MessageActivity.this.friendId)) {
                        SendMessageBean bean = JSON.parseObject(content, SendMessageBean.class);

                        if (bean != null && bean.getType().equals("文字")) {
                            String currentTime = getCurrentTimeString();
                            MessageBean messageBean = new MessageBean(peerId, bean.getContent(), false, currentTime);
                            messageBeans.add(messageBean);

                            adapter.notifyItemRangeChanged(messageBeans.size(), 1);
                            messageList.scrollToPosition(messageBeans.size() - 1);

                            heightHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    markRecordRead();
                                }
                            }, 1000);
                        }
                    } else {
                        Log.d("Message", "不是发给我的");
                    }
                }
            });
        }

        @Override
        public void onTokenExpired() {

        }
    }
}
