/*
 * Loads the weekly ranking from the server and shows it in a RecyclerView through
 * WeeklyRankAdapter. onCreateView binds the view, captures the host activity and calls
 * loadRankList, which posts an empty form asynchronously; the OkHttp callback parses the JSON
 * reply on a background thread, builds display rows in rankBeans and switches to the UI thread to
 * attach the layout manager, divider and adapter. ranks holds the raw server entries and rankBeans
 * the rows built from them, and both go to the adapter.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.RankBean;
import com.drarerix.chat.ui.adapter.WeeklyRankAdapter;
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

public class WeeklyChartFragment extends Fragment {

    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Display rows for the adapter: one header of type 3 followed by entries of type 5; cleared
     * and rebuilt on each successful load.
     */
    List<RankBean> rankBeans = new ArrayList<>();

    private WeeklyRankAdapter adapter;
    private Activity activity;
    /**
     * Raw list parsed from the reply's data field, replaced wholesale by each load and passed to
     * the adapter with setRanks.
     */
    private List<RankBean> ranks = new ArrayList<>();

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_weekly_chart, container, false);
        ButterKnife.bind(this, view);

        // Stored because the network callback later uses it to reach the UI thread and a context.
        activity = getActivity();
        Context context = activity.getApplicationContext();

        loadRankList();
        return view;
    }

    //获取排行榜列表
    public void loadRankList() {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);



        OkHttpClient client = new OkHttpClient();
        FormBody formBody = new FormBody.Builder().build(); //创建表单请求体

        //post方式提交

        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/rank/list")
                .post(formBody)
                .build();
        // Runs off the main thread; a failed request does nothing, and a reply is used only when
        // its body is non-empty JSON whose code is 0.
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) { }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String content = response.body().string();
                if (content != null && content.length() > 0) {
                    if (!JsonUtils.isJson(content)) {
                        return;
                    }
                    JSONObject jsonObject = JSON.parseObject(content);
                    int code = jsonObject.getInteger("code");
                    if (code == 0) {
                        ranks = JSON.parseArray(jsonObject.getString("data"), RankBean.class);
                        rankBeans.clear();
                        // With no data or fewer than 10 entries, rankBeans stays empty but the
                        // adapter is still installed with ranks. Otherwise one type 3 row is
                        // added, then entries from index 3 onward become type 5 rows; rankNo is
                        // ++i, so index 3 gets rank 4. Example: 12 entries give a header plus 9
                        // rows ranked 4 to 12, and the first three entries are not copied into
                        // rankBeans.
                        if (ranks == null || ranks.size() < 10) {
                        } else {
                            RankBean rankBean = null;
                            rankBean = new RankBean();
                            rankBean.setType(3);
                            rankBeans.add(rankBean);
                            int i = 3;
                            while (i < ranks.size()) {
                                rankBean = new RankBean();
                                rankBean.setType(5);
                                rankBean.setConsume(ranks.get(i).getConsume());
                                rankBean.setName(ranks.get(i).getName());
                                rankBean.setPhoto(ranks.get(i).getPhoto());
                                rankBean.setRankNo(++i);
                                rankBeans.add(rankBean);
                            }
                        }
                        // View changes must happen on the UI thread, so the setup is posted there;
                        // each load installs a new layout manager and adapter over the previous
                        // ones.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.addItemDecoration(new DividerItemDecoration(activity.getApplicationContext(), DividerItemDecoration.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(activity.getApplicationContext()));
                                adapter = new WeeklyRankAdapter(activity.getApplicationContext(), activity, rankBeans);
                                adapter.setRanks(ranks);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }
}
