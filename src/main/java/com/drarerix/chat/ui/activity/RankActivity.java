/*
 * Shows a ranking list: onCreate binds the recycler and calls loadRankList, which posts an empty
 * form to the rank endpoint. On a reply with code 0 the data array is parsed into rankList on the
 * OkHttp thread. When it holds ten or more entries, rankBeans gets one head item followed by one
 * item per entry from the fourth onward. The adapter is then built on the UI thread with rankBeans
 * as its rows and the full rankList through setRanks.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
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

public class RankActivity extends AppCompatActivity {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;


    /**
     * Adapter rows: one head item, then ranks four and beyond; it stays empty when fewer than ten
     * ranks arrive.
     */
    List<RankBean> rankBeans = new ArrayList<>();

    private WeeklyRankAdapter adapter;

    /**
     * Full parsed ranking, replaced by the response and passed whole to the adapter through
     * setRanks.
     */
    private List<RankBean> rankList = new ArrayList<>();

    public RankActivity() {
    }

    //加载排行榜
    public void loadRankList(){
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/rank/list")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures are only logged, and no adapter is attached.
                Log.d("RankActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d("RankActivity", "res : "+res);
                if(res != null && res.length() > 0 && JsonUtils.isJson(res)){
                    JSONObject jsonObject = JSON.parseObject(res);
                    // Any other code skips the UI update entirely, so no adapter is attached.
                    if(jsonObject.getInteger("code") == 0){
                        rankList = JSON.parseArray(jsonObject.getString("data"), RankBean.class);
                        if(rankList != null && rankList.size() >= 10){
                            //头部条目, 之后从第四名开始逐条加入
                            RankBean head  = new RankBean();
                            head.setType(3);
                            rankBeans.add(head);
                            // Starting at index 3 skips the first three entries, which reach the
                            // adapter only through rankList; rankNo is i+1, so index 3 becomes
                            // rank 4.
                            for(int i = 3; i < rankList.size(); i++){
                                RankBean bean = new RankBean();
                                bean.setType(5);
                                bean.setConsume(rankList.get(i).getConsume());
                                bean.setName(rankList.get(i).getName());
                                bean.setPhoto(rankList.get(i).getPhoto());
                                bean.setRankNo(i+1);
                                rankBeans.add(bean);
                            }
                        }

                        // Views are touched only on the UI thread, and the adapter is attached
                        // even when rankBeans is empty.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.addItemDecoration(new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL));
                                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                                adapter = new WeeklyRankAdapter(getApplicationContext(), RankActivity.this, rankBeans);
                                adapter.setRanks(rankList);
                                recyclerView.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_rank);
        ButterKnife.bind(this);

        // Binding must come before this call, because the UI runnable uses recyclerView.
        loadRankList();
    }
}
