/*
 * Lists the dynamic posts of one topic. The topic arrives as the serialized "data" extra, its name
 * fills the header, and its id goes with the user id to the dynamic list endpoint. The reply is
 * parsed on the OkHttp thread into dynamicList, and entries with an empty topic name are dropped.
 * On the UI thread those entries are appended to displayList, which the adapter was built over,
 * and the adapter is notified. setupRecyclerView must run before bindTopicHeader, because the
 * callback uses the adapter.
 */
package com.drarerix.chat.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.adapter.DynamicAdapter;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TopicActivity extends AppCompatActivity {

    @BindView(R.id.topic_topic)
    TextView topic;
    @BindView(R.id.topic_rv)
    RecyclerView rv;
    /**
     * Built once over displayList, so later updates must go through that same list object.
     */
    private DynamicAdapter adapter;
    @BindView(R.id.topic_back)
    ImageView back;

    private Random random = new Random();
    private TopicEntity.DataBean topicData;
    /**
     * Replaced by the parsed list on a usable reply; otherwise it stays the initial empty list.
     */
    private List<DynamicBean> dynamicList = new ArrayList<>();
    /**
     * The adapter holds this list, so new items are appended to it rather than the field being
     * reassigned.
     */
    private List<DynamicBean> displayList = new ArrayList<>();

    private void bindTopicHeader() {
        // The request reads topicData.getId(), so topicData must be set before requestDynamicList
        // is called.
        topicData = (TopicEntity.DataBean) getIntent().getSerializableExtra("data");
        requestDynamicList();
        topic.setText(topicData.getName());
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void requestDynamicList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        builder.add("topicId", "" + topicData.getId());

        FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/dynamic/list")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject json = JSON.parseObject(res);
                    if (json.getString("data") != null) {
                        dynamicList = JSON.parseArray(json.getString("data"), DynamicBean.class);
                        // Removing index i shifts the next item into i, so i-- checks that slot
                        // again; for [A, "", "", B] both blank entries go and A and B remain.
                        for (int i = 0; i < dynamicList.size(); i++) {
                            if (TextUtils.isEmpty(dynamicList.get(i).getTopicName())) {
                                dynamicList.remove(i);
                                i--;
                            }
                        }
                    }
                }

                // Also runs when the body was unusable; then dynamicList is still the empty
                // initial list and nothing is added.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        displayList.addAll(dynamicList);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void setupRecyclerView() {
        adapter = new DynamicAdapter(this, displayList, false, this);
        rv.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        rv.setAdapter(adapter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Lets the layout extend under the status bar, which is transparent from API 21.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setupRecyclerView();
        bindTopicHeader();

    }


}
