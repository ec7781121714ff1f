/*
 * Lists dynamic posts for the anchor whose id arrives in the launching intent's "anchorId" extra.
 * They are fetched by an asynchronous form POST, together with the stored "userid", on every
 * onResume and every swipe-to-refresh. The response's "data" array is parsed into DynamicBean
 * objects. Each item's comment count rises by one when a local preference marks it as commented.
 * The result then replaces the contents of dynamicList, which the adapter shares, on the UI
 * thread. onCreate binds the views and builds the adapter before onResume triggers the first load.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.adapter.DynamicAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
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

public class MyDynamicActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    private List<DynamicBean> dynamicList = new ArrayList<>();

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * With false, the spinner stops at once and a new load starts without waiting for it; true
     * does nothing. The only caller passes false.
     */
    private void onRefreshFinished(boolean hintLoadMoreStatus) {
        if (!hintLoadMoreStatus) {
            refreshLayout.setRefreshing(false);
            loadDynamics();
        }
    }

    private void loadDynamics() {
        Intent intent = getIntent();
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody body = new FormBody.Builder()
                .add("userid", userId)
                .add("anchorId", intent.getStringExtra("anchorId"))
                .build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/anchor/dynamic/info/list")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String data = response.body().string();
                // An empty or non-JSON body leaves the list empty, and the adapter is still
                // notified. A failed request leaves the list as it was.
                final List<DynamicBean> dynamicBeans = new ArrayList<>();
                if (data != null && data.length() > 0 && JsonUtils.isJson(data)) {
                    JSONObject jsonObject = JSON.parseObject(data);
                    // When "data" is missing or null, the list stays empty and the screen is
                    // cleared.
                    if (jsonObject.getString("data") != null) {
                        dynamicBeans.addAll(JSON.parseArray(jsonObject.getString("data"), DynamicBean.class));
                        for (int i = 0; i < dynamicBeans.size(); i++) {
                            // The key is "DyComment" plus the item's create time plus its content,
                            // defaulting to "NO". Only an exact "YES" adds one; for example, a
                            // commentNum of 3 with "YES" stored becomes 4.
                            String isCommented = SpUtils.getString(
                                    ChatApplication.getInstance(),
                                    "DyComment" + dynamicBeans.get(i).getCreateTime() + dynamicBeans.get(i).getContent(), "NO");
                            if (isCommented.equals("YES")) {
                                dynamicBeans.get(i).setCommentNum(dynamicBeans.get(i).getCommentNum() + 1);
                            }
                        }
                    }

                }

                // OkHttp runs this callback off the main thread, so the list is replaced and the
                // adapter notified on the UI thread. The list is cleared in place because the
                // adapter holds this same list object.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dynamicList.clear();
                        dynamicList.addAll(dynamicBeans);
                        dynamicAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * Assigned in initRecyclerView during onCreate, before any load can reach the UI callback that
     * notifies it.
     */
    private DynamicAdapter dynamicAdapter;

    private void initRecyclerView() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter receives dynamicList itself, not a copy made here.
        dynamicAdapter = new DynamicAdapter(this, dynamicList, true, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mRecyclerView.setAdapter(dynamicAdapter);
    }

    @Override
    public void onRefresh() {
        // A swipe starts the same load that onResume uses.
        onRefreshFinished(false);
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            // When AppUtils.secureWindow is on, screenshots of this window are blocked.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,//设置禁止录屏
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_my_dynamic);
        ButterKnife.bind(this);
        initRecyclerView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is reloaded
        // whenever the screen comes back.
        loadDynamics();

    }
}
