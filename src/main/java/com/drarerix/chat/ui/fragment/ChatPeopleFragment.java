/*
 * Loads appointments page by page with OkHttp, parses them with fastjson and completes each one
 * through fillIn from SharedPreferences, dropping any without stored content. people holds every
 * kept entry, while shown, the adapter's list, holds only those matching typeIndex; showPeople
 * rebuilds shown. Refresh reloads page 1, load-more asks for page + 1, and MyReceiver triggers a
 * reload through the static current. Network callbacks run off the main thread, so finishLoading
 * applies results on the UI thread.
 */
package com.drarerix.chat.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.ChatPeopleDetailActivity;
import com.drarerix.chat.ui.adapter.ChatManagerAdapter;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 约会页第一页：女生发布的约会。列表来自 /api/appointment/list，内容、类型、时间、地点
 * 是 MyDateService 按 昵称_创建时间 编好存下的，还没编好的不显示。可按约会类型筛选。
 */
public class ChatPeopleFragment extends Fragment implements NavAppointFragment.OnAppointSelectedListener, OnRefreshLoadMoreListener {

    /** 当前显示的页面，MyReceiver 收到广播时刷新它 */
    private static ChatPeopleFragment current;

    @BindView(R.id.appointRecycler)
    RecyclerView appointRecycler;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.ll_app)
    FrameLayout llApp;

    private List<ChatPeopleEntity> people = new ArrayList<>();
    /**
     * Backs the adapter, so it is cleared and refilled in place. Assigning a new list would leave
     * the adapter on the old one.
     */
    private List<ChatPeopleEntity> shown = new ArrayList<>();
    private ChatManagerAdapter adapter;
    /**
     * -1 means no filter; any other value keeps only entries whose type equals it.
     */
    private int typeIndex = -1;
    /**
     * The last page number that returned entries; load-more requests the one after it.
     */
    private int page = 1;

    public static ChatPeopleFragment newInstance() {
        return new ChatPeopleFragment();
    }

    /** MyDateService 注册，收到 "com.ljq.myDate.CountService" 时重新加载约会 */
    public static class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // current is null after this view is destroyed and before another fragment registers,
            // so broadcasts arriving then are ignored.
            if (current != null) {
                current.onRefresh(current.swipeRefreshLayout);
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_people, container, false);
        ButterKnife.bind(this, view);
        appointRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new ChatManagerAdapter(shown);
        adapter.setIsMe(false);
        appointRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ChatPeopleDetailActivity.class);
                // position indexes shown, not people, because the adapter is backed by the
                // filtered list.
                intent.putExtra("detailList", shown.get(position));
                intent.putExtra("isme", false);
                startActivity(intent);
            }
        });
        swipeRefreshLayout.setOnRefreshLoadMoreListener(this);
        current = this;
        loadPeople(1);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only its own registration, so a newer instance that has already set current is
        // not dropped.
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onAppointSelected(int index) {
        typeIndex = index;
        // The filter may arrive before onCreateView. In that case only typeIndex is stored, and
        // the first showPeople applies it.
        if (adapter != null) {
            showPeople();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadPeople(1);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadPeople(page + 1);
    }

    private void showPeople() {
        shown.clear();
        for (ChatPeopleEntity p : people) {
            if (typeIndex < 0 || p.getType() == typeIndex) {
                shown.add(p);
            }
        }
        // The empty-state view appears whenever nothing passes the filter, even when people is not
        // empty.
        llApp.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void loadPeople(final int page) {
        FormBody body = new FormBody.Builder().add("page", page + "").add("pageSize", "30").build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/appointment/list")
                .post(body)
                .build();
        // The callback runs on an OkHttp worker thread, so it touches no view here.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // null tells finishLoading to stop the spinners and leave both lists as they are.
                finishLoading(page, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                List<ChatPeopleEntity> list = new ArrayList<>();
                // A non-JSON body or a missing data key yields an empty list, which on page 1
                // empties the grid.
                if (JsonUtils.isJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getString("data") != null) {
                        for (ChatPeopleEntity p : JSON.parseArray(jsonObject.getString("data"), ChatPeopleEntity.class)) {
                            // Rejected entries are never added, so a page can come back shorter
                            // than 30, or empty, even though the server sent rows.
                            if (fillIn(p)) {
                                list.add(p);
                            }
                        }
                    }
                }
                finishLoading(page, list);
            }
        });
    }

    /** 取 MyDateService 为这条约会编好的内容，没有内容时返回 false */
    private boolean fillIn(ChatPeopleEntity p) {
        Context context = getContext();
        if (context == null) return false;
        // Built from the reply's createTime before that value is overwritten below. For example,
        // name A and createTime T read content_A_T, type_A_T and so on.
        String key = p.getName() + "_" + p.getCreateTime();
        String content = SpUtils.getString(context, "content_" + key, "");
        if (TextUtils.isEmpty(content)) return false;
        p.setContent(content);
        // Stored values replace the reply's. type and createTime fall back to the reply's own
        // values; the other fields fall back to empty text.
        p.setType(SpUtils.getInt(context, "type_" + key, p.getType()));
        p.setTime(SpUtils.getString(context, "time" + key, ""));
        // Prefers the location_ value, then the address value, then empty text.
        p.setAddress(SpUtils.getString(context, "location_" + key, SpUtils.getString(context, "address" + key, "")));
        p.setForMoney(SpUtils.getString(context, "AA_list" + key, ""));
        p.setCreateTime(SpUtils.getString(context, "create_time_" + key, p.getCreateTime()));
        // 她的约会卡片（AnchorDetailActivity、AllBlindDateActivity）显示的距离
        String km = "appoint_" + p.getName() + "km" + p.getCreateTime();
        // Written only when absent, so an appointment keeps the same distance across reloads.
        if (TextUtils.isEmpty(SpUtils.getString(context, km, ""))) {
            // 0.5 + random × 9.5 lies in [0.5, 10.0). For example, random 0.4 gives 0.5 + 3.8 =
            // 4.3, stored as "4.3km".
            SpUtils.putString(context, km, new java.text.DecimalFormat("0.0").format(0.5 + Math.random() * 9.5) + "km");
        }
        return true;
    }

    private void finishLoading(final int page, final List<ChatPeopleEntity> list) {
        // Results that arrive after the fragment has left its activity are dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout == null) return;
                // Both spinners are stopped on every outcome, since either kind of load may be
                // running.
                swipeRefreshLayout.finishRefresh();
                swipeRefreshLayout.finishLoadMore();
                if (list == null) return;
                if (page == 1) {
                    people.clear();
                }
                // An empty later page leaves page unchanged, so the next load-more asks for the
                // same number again. For example, at page 2 an empty page 3 keeps page at 2, while
                // page 1 is always recorded.
                if (!list.isEmpty() || page == 1) {
                    ChatPeopleFragment.this.page = page;
                }
                people.addAll(list);
                showPeople();
            }
        });
    }
}
