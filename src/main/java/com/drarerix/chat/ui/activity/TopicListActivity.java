/*
 * Shows all topics and opens TopicActivity for the one tapped. onCreate sets the layout manager
 * and posts an empty form to the topic list endpoint. The callback parses the "data" array into
 * topicList on the OkHttp thread. Then, on the UI thread, it attaches a TopicListAdapter over that
 * list only when the list is non-empty. A child click passes the topic at that position as the
 * "data" extra, which TopicActivity reads back with getSerializableExtra.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.ui.adapter.TopicListAdapter;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class TopicListActivity extends AppCompatActivity {

    @BindView(R.id.topiclist_rv)
    RecyclerView rv;
    /**
     * Replaced as a whole on a usable reply; the click listener reads this field, so positions
     * match the list the adapter shows.
     */
    private List<TopicEntity.DataBean> topicList = new ArrayList<>();
    @BindView(R.id.register_back)
    ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_topic_list);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The list shows nothing until the callback sets an adapter.
        rv.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        requestTopicList();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestTopicList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();

        // The form has no fields, so the request carries no parameters.
        FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/topic/list")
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
                        topicList = JSON.parseArray(json.getString("data"), TopicEntity.DataBean.class);
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An empty or unusable reply leaves topicList empty, so no adapter is
                        // attached.
                        if (topicList.size() > 0) {
                            BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> adapter = new TopicListAdapter(topicList);
                            rv.setAdapter(adapter);
                            // Navigation is driven by child-view clicks reported through the
                            // adapter, not by whole-row clicks.
                            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(TopicListActivity.this, TopicActivity.class);
                                    // The DataBean goes in as a Serializable extra, matching the
                                    // getSerializableExtra call in TopicActivity.
                                    intent.putExtra("data", topicList.get(position));
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
