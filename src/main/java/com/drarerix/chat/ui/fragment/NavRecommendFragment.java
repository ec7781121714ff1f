/*
 * Shows a pull-to-refresh list of anchors of the "推荐" type. onCreateView binds the views, starts a
 * request posting that type and wires the refresh listener; each swipe reruns the same request.
 * The response's data array is parsed into GirlBean items, and on the UI thread a new
 * LinearLayoutManager and RecomendAdapter are installed over that list. girlList is replaced on
 * each load rather than appended to, so the list always shows only the latest server result.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.adapter.RecomendAdapter;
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

public class NavRecommendFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Activity activity;
    private List<GirlBean> girlList = new ArrayList<>();

    @BindView(R.id.rv_msg)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;
    String type = "推荐";

    /**
     * Only the false branch does anything. The spinner is stopped before the request is sent, so
     * it does not track when the request completes.
     */
    private void handleRefresh(boolean isFresh) {
        if (!isFresh) {
            refreshLayout.setRefreshing(false);
            loadRecommendList();
            Log.d("NavDynamicFragment", "下拉刷新");
        }
    }

    private void loadRecommendList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("type", type);
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat-host.example/chatserver//api/anchor/list/by/type")
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("NavDynamicFragment", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    // No response code is checked; any reply with a data field replaces the list.
                    if (jsonObject.getString("data") != null) {
                        Log.d("NavDynamicFragment", "res data : " + jsonObject.getString("data"));
                        girlList = JSON.parseArray(jsonObject.getString("data"), GirlBean.class);
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The layout manager and adapter are rebuilt on every load, so
                                // scroll position starts over with each refresh.
                                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                RecyclerView.Adapter adapter = new RecomendAdapter(activity, girlList);
                                mRecyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    private void setupViews() {
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(NavRecommendFragment.this);
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }


    @Override
    public void onRefresh() {
        handleRefresh(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Captured for runOnUiThread and as the adapter's context in the response callback.
        activity = this.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_nav_recommend, container, false);
        ButterKnife.bind(this, view);
        // Both calls need the views bound above; the response reaches the views later through
        // runOnUiThread.
        loadRecommendList();
        setupViews();

        return view;
    }
}
