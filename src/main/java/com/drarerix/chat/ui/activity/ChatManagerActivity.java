/*
 * Shows a two-tab grid of chat entries that share one list and one adapter: the tvMyCreat tab
 * posts the user id to the server and converts each returned entry, while the tvMyAccept tab
 * parses a JSON array stored under "ChatListData". The isMe flag records the current tab:
 * onCheckedChanged sets it before loading, onResume reloads whichever tab it names, and the server
 * callback drops its result once it is false. Tapping an entry's child view opens
 * ChatPeopleDetailActivity with that entry and the flag.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.adapter.ChatManagerAdapter;
import com.drarerix.chat.ui.entity.ChatPeoPleIsMeEntity;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.utils.AppUtils;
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

public class ChatManagerActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * A boxed Boolean that is unboxed in onResume and in the server callback, so it must be set
     * (onCreate does so) before either one runs.
     */
    private Boolean isMe;
    /**
     * The adapter is built on this exact list, so the loaders clear and fill it in place and then
     * notify; replacing the list object would leave the grid showing the old one.
     */
    private List<ChatPeopleEntity> chatList = new ArrayList<>();
    private ChatManagerAdapter adapter;
    /**
     * Inflated once in onCreate and handed to the adapter whenever a load finds no entries.
     */
    private View emptyView;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.tvMyAccept)
    RadioButton tvMyAccept;
    @BindView(R.id.tvMyCreat)
    RadioButton tvMyCreat;
    @BindView(R.id.managerRecycler)
    RecyclerView managerRecycler;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;

    /**
     * Uses bound views, so it has to run after ButterKnife.bind.
     */
    public void initListeners() {
        radiogroup.setOnCheckedChangeListener(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    public void initRecycler() {
        // Two columns filled row by row while scrolling vertically.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        managerRecycler.setLayoutManager(gridLayoutManager);

        adapter = new ChatManagerAdapter(chatList);
        managerRecycler.setAdapter(adapter);
        //item的子控件点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent chatDetailIntent = new Intent(ChatManagerActivity.this, ChatPeopleDetailActivity.class);
                // Sends the tapped entry and the current tab flag to the detail screen.
                chatDetailIntent.putExtra("detailList", chatList.get(position));
                chatDetailIntent.putExtra("isme", isMe);
                startActivity(chatDetailIntent);
            }
        });
    }

    //从本地加载数据
    public void loadLocalData() {
        // This runs on every onResume and tab switch, so clearing first stops the stored entries
        // from being appended again.
        chatList.clear();
        String chatListJson = SpUtils.getString(this, "ChatListData", "");
        List<ChatPeopleEntity> chatPeopleEntities;
        // A missing or empty stored string gives the empty view; otherwise the parsed entries fill
        // the shared list.
        if (!TextUtils.isEmpty(chatListJson)) {
            chatPeopleEntities = JSON.parseArray(chatListJson, ChatPeopleEntity.class);
            chatList.addAll(chatPeopleEntities);
        } else {
            adapter.setEmptyView(emptyView);
        }
        // Tells the adapter that the rows come from the local tab.
        adapter.setIsMe(false);
        adapter.notifyDataSetChanged();
    }


    //从服务器加载数据
    public void loadRemoteData() {
        // Clearing and notifying before the request starts removes the other tab's rows at once,
        // while the answer is still pending.
        chatList.clear();
        adapter.notifyDataSetChanged();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/user/appointment/list/user").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            // A network failure leaves the list cleared and shows no message.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; the body can be read only once, so it is kept
                // in backStr.
                String backStr = response.body().string();
                // An error status or a body that is not JSON ends here, as a failed request does.
                if (!response.isSuccessful() || !JsonUtils.isJson(backStr)) {
                    return;
                }
                // getData() may be null or empty; the loop below guards against both.
                ChatPeoPleIsMeEntity chatPeoPleIsMeEntity = JSON.parseObject(backStr, ChatPeoPleIsMeEntity.class);
                final List<ChatPeoPleIsMeEntity.DataBean> dataList = chatPeoPleIsMeEntity.getData();
                // The list and adapter may only be touched on the main thread, so the rest is
                // posted there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A late answer, after the user moved to the local tab or a newer request
                        // was sent, must not add to that list or add its entries twice.
                        if (!isMe) {
                            return;
                        }
                        chatList.clear();
                        if (dataList != null && dataList.size() > 0) {
                            for (int i = 0; i < dataList.size(); i++) {
                                ChatPeopleEntity chatPeoInfo = new ChatPeopleEntity();
                                chatPeoInfo.setCommentList(dataList.get(i).getCommentList());
                                chatPeoInfo.setType(Integer.valueOf(dataList.get(i).getType()));
                                chatPeoInfo.setTime(dataList.get(i).getCreateTime());
                                chatPeoInfo.setAddress(dataList.get(i).getAddress());
                                chatPeoInfo.setContent(dataList.get(i).getDetail());
                                chatPeoInfo.setPhotoBg(dataList.get(i).getPhotoBg());
                                chatPeoInfo.setLooked(dataList.get(i).getLooked());
                                chatPeoInfo.setMaxLooked(dataList.get(i).getMaxLooked());
                                // This second setTime replaces the createTime value set a few
                                // lines above, so each entry keeps getTime().
                                chatPeoInfo.setTime(dataList.get(i).getTime());

                                chatList.add(chatPeoInfo);
                            }
                            // Marks the rows as server entries for the adapter before redrawing.
                            adapter.setIsMe(true);
                            adapter.notifyDataSetChanged();
                        } else {
                            // An empty answer shows the empty view instead of rows.
                            adapter.setEmptyView(emptyView);
                        }
                    }
                });
            }
        });

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The flag is set before loading because the server callback reads it to decide whether
        // its result still applies.
        switch (checkedId) {
            case R.id.tvMyCreat:
                isMe = true;
                loadRemoteData();
                break;
            case R.id.tvMyAccept:
                isMe = false;
                loadLocalData();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_manager);
        ButterKnife.bind(this);
        AppUtils.initActivity(this);
        // The creation tab is the default, so the first onResume loads from the server.
        isMe = true;
        // Inflated with no parent; the adapter attaches it when it is shown.
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null, false);
        initRecycler();
        initListeners();
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and each time the screen comes back, for example from the detail
        // screen, so the current tab shows fresh data.
        super.onResume();
        if (isMe) {
            loadRemoteData();
        } else {
            loadLocalData();

        }
    }
}
