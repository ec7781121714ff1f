/*
 * Shows the user's chat conversations: loadRecords fetches records from the chat server, drops
 * those flagged in SpUtils, fills the list the adapter shows and reports the summed unread count
 * to an UnreadListener. Taps open a conversation for a result; a result code of 66 marks it read
 * on the server and then reloads. Long-pressing confirms and deletes a record locally first and
 * then on the server, reloading afterwards. Reloads also come from onResume and from EventBus
 * refresh events, with registration held from onCreate to onDestroy.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.model.entity.MessageRecord;
import com.drarerix.chat.ui.activity.KefuActivity;
import com.drarerix.chat.ui.activity.MessageActivity;
import com.drarerix.chat.ui.activity.ServiceActivity;
import com.drarerix.chat.ui.adapter.ChatAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.MessageDialog;
import com.drarerix.chat.ui.entity.GirlPagerRefreshEntity;
import com.drarerix.chat.utils.ActivityUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 消息fragment
 */

public class NavMessageFragment extends Fragment {
    protected @BindView(R.id.rv_msg)
    RecyclerView mRecyclerView;
    /**
     * Built in initList over visibleRecords, so every change to that list needs a
     * notifyDataSetChanged.
     */
    private ChatAdapter adapter;
    /**
     * Raw list from the latest successful load; onResume checks its size, which reflects the
     * previous load because the new request is asynchronous.
     */
    List<MessageRecord> records = new ArrayList<>();
    /**
     * Records left after the local filter; the adapter, click handlers and unread totals all use
     * this list.
     */
    List<MessageRecord> visibleRecords = new ArrayList<>();
    private Activity activity;
    public interface UnreadListener {
        void onUnreadCountChanged(int unreadCount);
    }
    private UnreadListener unreadListener;
    /**
     * Tag for the conversation screen's result; onActivityResult acts only when it matches.
     */
    private int requestCode = 55;

    public void setUnreadListener(UnreadListener listener) {
        this.unreadListener = listener;
    }

    public static NavMessageFragment newInstance() {
        NavMessageFragment fragment = new NavMessageFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Binds the adapter to visibleRecords, opens a conversation on tap, starts the first load
     * without the start-up vibration and asks before deleting on long-press.
     */
    private void initList() {
        mRecyclerView.setLayoutManager(new RecyclerViewBugLayoutManager(getContext()));
        adapter = new ChatAdapter(visibleRecords);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(activity, MessageActivity.class);
                intent.putExtra("friendId", "" + visibleRecords.get(position).getFriendid());
                intent.putExtra("chatMode", true);
                intent.putExtra("targetName", visibleRecords.get(position).getFriendName());
                intent.putExtra("userId", "" + visibleRecords.get(position).getUserid());
                intent.putExtra("photoUrl", visibleRecords.get(position).getFriendPhoto());
                intent.putExtra("special_photoUrl", visibleRecords.get(position).getSpecialPhotoUrl());
                // Started for a result so that a reply with result code 66 reaches
                // onActivityResult and marks the conversation read.
                startActivityForResult(intent, requestCode);
            }
        });
        // Passing false skips the vibration branch in loadRecords.
        loadRecords(false);

        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                //删除聊天记录
                LayoutInflater inflater = getActivity().getLayoutInflater();
                //创建对话
                View layout = inflater.inflate(R.layout.dialog_delete_msg, null); //获取自定义布局
                MessageDialog dialog = new MessageDialog(getActivity(), layout, R.style.DialogTheme);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                //点击事件
                layout.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the position captured at long-press, which still indexes
                        // visibleRecords while the dialog is open.
                        deleteRecord(position, dialog);
                    }
                });

                //取消
                layout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Returning true consumes the long-press so it is not also handled as a tap.
                return true;
            }
        });
    }

    /**
     * Reads the record id before removing it locally, then recounts unread over what remains and
     * sends the delete to the server.
     */
    private void deleteRecord(int position, MessageDialog dialog) {
        long recordId = visibleRecords.get(position).getMessageRecordId();
        dialog.dismiss();
        visibleRecords.remove(position);
        adapter.notifyDataSetChanged();
        // 先更新当前界面
        int totalUnreadCount = 0;
        for (MessageRecord r : visibleRecords) {
            // Recount example: unread counts 2, 0 and 5 with the third deleted report 2 to the
            // listener.
            totalUnreadCount += r.getUnReadNum();
        }
        if (unreadListener != null) {
            unreadListener.onUnreadCountChanged(totalUnreadCount);
        }
        deleteRecordOnServer(recordId);
    }

    /**
     * Posts the record id to the server's delete endpoint; a failed call is ignored and the local
     * removal stands.
     */
    private void deleteRecordOnServer(long recordId) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("messageRecordId", "" + recordId);
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + "/api/message/record/delete")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.body().string();
                // 删除后再取一次，免得之前发出的加载把删掉的会话又带回来
                loadRecords(false);
            }
        });
    }


    /**
     * Sends the current userid and the given friendid to the server's update endpoint, then
     * reloads the list once the server replies.
     */
    private void markAsRead(String friendid) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        String userid = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        formBodyBuilder.add("userid", "" + userid);
        formBodyBuilder.add("friendid", friendid);
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + "/api/message/record/update")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read and discarded before the reload so the response is consumed.
                response.body().string();
                loadRecords(false);
            }
        });
    }



    /**
     * Fetches all records for the stored userid, replaces records on the main thread, hides
     * locally flagged ones and pushes the new unread total; refresh enables the vibration check.
     */
    public void loadRecords(final boolean refresh) {
        String userid = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        formBodyBuilder.add("userid", userid);


        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + "/api/message/record/list")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result != null && result.length() > 0) {
                    // A reply that is not JSON ends the callback silently, leaving the list and
                    // unread count unchanged.
                    if (!JsonUtils.isJson(result)){
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(result);

                    if (jsonObject.getString("data") != null) {
                        final List<MessageRecord> loaded = JSON.parseArray(jsonObject.getString("data"), MessageRecord.class);
                        // The swap of records and the list update run on the main thread because
                        // the adapter reads visibleRecords while drawing.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                records = loaded;
                                //获取启动应用的时间
                                if(refresh&&!AppConfig.startPromptDisabled){
                                    String startTime = SpUtils.getString(ChatApplication.getContext(),"startTime", "");
                                    long elapsedTime  = DateUtils.getSecondsSince(startTime);
                                    if (elapsedTime < 10L){
                                        if (!SpUtils.getBoolean(ChatApplication.getContext(),"startTimeMessage", false)){
                                            ActivityUtils.vibrate(activity,300L);
                                            SpUtils.putBoolean(ChatApplication.getContext(),"startTimeMessage", true);
                                        }
                                    }else{
                                        ActivityUtils.vibrate(activity,300L);
                                        SpUtils.putBoolean(ChatApplication.getContext(), "startTimeMessage", false);
                                    }
                                }

                                visibleRecords.clear();
                                if (records != null && records.size() > 0) {
                                    for (int i = 0; i < records.size(); i++) {
                                        // The flag key joins the friend id, "onOnLineMessage" and
                                        // the message content; a true value hides that record from
                                        // the list.
                                        boolean offlineMessage = SpUtils.getBoolean(ChatApplication.getContext(), records.get(i).getFriendid() + "onOnLineMessage" + records.get(i).getContent(), false);

                                        if (!offlineMessage) {
                                            visibleRecords.add(records.get(i));
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                // The unread total counts only visible records, so hidden ones add
                                // nothing.
                                int totalUnreadCount = 0;
                                for (MessageRecord r : visibleRecords) {
                                    totalUnreadCount += r.getUnReadNum();
                                }
                                if (unreadListener != null) {
                                    unreadListener.onUnreadCountChanged(totalUnreadCount);
                                }
                            }
                        });

                    } else {
                        // A reply without "data" reports zero unread while leaving the list as it
                        // was.
                        if (unreadListener != null) {
                            unreadListener.onUnreadCountChanged(0);
                        }
                    }

                }
            }
        });
    }

    /**
     * Delivered on the main thread; only events whose isRefresh is true trigger a reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleData(GirlPagerRefreshEntity refreshEntity) {
        if (refreshEntity.isRefresh()) {
            loadRecords(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the conversation screen started from this list with result code 66 counts; the
        // friend id is read from the "userid" extra of the returned Intent.
        if (requestCode == this.requestCode && resultCode == 66) {
            String friendId =  data.getExtras().getString("userid");
            markAsRead(friendId);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * A "vip" value above zero opens KefuActivity, otherwise ServiceActivity.
     */
    @OnClick({R.id.msg_contact})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.msg_contact:
                int vip = SpUtils.getInt(activity.getApplicationContext(), "vip", 0);
                if (vip > 0) {
                    intent = new Intent(getActivity(), KefuActivity.class);
                }else{
                    intent = new Intent(getActivity(), ServiceActivity.class);
                }
                startActivity(intent);

                break;
            default:
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration needs the @Subscribe method declared here; onDestroy unregisters so events
        // stop reaching a destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigation_msg, container, false);
        ButterKnife.bind(this, view);
        initList();
        return view;
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Starts a reload and removes conversations whose "block_" flag is set for the friend.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadRecords(false);
        // 如果对方block，删除该记录
        if (records.size() > 0 && adapter != null) {
            // Reports zero first; each deleteRecord below reports the recounted total again after
            // its removal.
            unreadListener.onUnreadCountChanged(0);
            // Walking backwards keeps lower indices valid while deleteRecord removes items, e.g.
            // with blocked records at 1 and 3 the one at 3 goes first.
            for (int i=visibleRecords.size()-1; i>=0; i--) {
                boolean isBlocked = SpUtils.getBoolean(getContext(), "block_" + visibleRecords.get(i).getFriendid(), false);
                if (isBlocked) {
                    //删除聊天记录
                    LayoutInflater inflater = getActivity().getLayoutInflater();
                    //创建对话
                    View layout = inflater.inflate(R.layout.dialog_delete_msg, null); //获取自定义布局
                    // The dialog is built only because deleteRecord takes one and dismisses it; it
                    // is never shown.
                    MessageDialog dialog = new MessageDialog(getActivity(), layout, R.style.DialogTheme);
                    deleteRecord(i, dialog);
                }
            }

        }
    }

}
