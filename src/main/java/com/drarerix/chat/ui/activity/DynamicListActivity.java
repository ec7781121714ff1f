/*
 * Lists the current user's own posts. onCreate binds the views and attaches an adapter over
 * dataList. Each onResume reloads the list from the server. If the "isFirstReleaseDialog" flag is
 * set, onResume clears it and may show a coin reward dialog. Tapping an item opens its detail
 * screen, the add button opens ReleaseDynamicActivity, and back opens HomeActivity before closing
 * this screen.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.ui.adapter.DynamicListAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.FirstAppointDialog;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.entity.DynamicListEntity;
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

/**
 * 我的动态列表
 */
public class DynamicListActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.dynamicRecycler)
    RecyclerView dynamicRecycler;
    @BindView(R.id.tvAddDynamic)
    TextView tvAddDynamic;

    /**
     * Holds the flag value read in the most recent onResume.
     */
    private boolean isFirstRelease;
    private DynamicListAdapter adapter;
    /**
     * Never reassigned; it is only cleared and refilled in place. That way the list handed to
     * DynamicListAdapter at construction stays the one that changes.
     */
    private List<DynamicBean> dataList = new ArrayList<>();
    /**
     * A new empty view is inflated each time an empty response arrives.
     */
    private View emptyView;

    private void showFirstReleaseDialog() {
        // The dialog appears unless "coin.show" is "off". A missing value also counts as "off", so
        // nothing is shown until some other code stores a different value.
        if(!SpUtils.getString(ChatApplication.getAppContext(), "coin.show", "off").equals("off")){
            new FirstAppointDialog(this, "首次发布动态", "金币 +30").show();
        }
    }

    /**
     * Must run after ButterKnife.bind, since it uses dynamicRecycler.
     */
    public void initRecycler() {
        RecyclerViewBugLayoutManager layoutManager = new RecyclerViewBugLayoutManager(this);
        dynamicRecycler.setLayoutManager(layoutManager);
        adapter = new DynamicListAdapter(dataList);
        dynamicRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(DynamicListActivity.this, NavMyReleaseDynamicDetailActivity.class);
                // Uses the outer adapter field, qualified with the activity, not the callback
                // parameter that shadows it. The bean at that position is passed as the "data"
                // extra.
                intent.putExtra("data", DynamicListActivity.this.adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }


    public void loadDynamicList() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder param = new FormBody.Builder();
        // The userid comes from AppUtils.getUserId instead of reading SpUtils directly.
        param.add("userid", AppUtils.getUserId(this));
        FormBody body = param.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver/" + "/api/user/dynamic/info/list").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp worker thread. All changes to dataList and the
                // adapter are therefore posted to the UI thread.
                String result = response.body().string();
                // 出错或不是 JSON 的回应同请求失败一样，列表不变
                if (!response.isSuccessful() || !JsonUtils.isJson(result)) {
                    return;
                }
                DynamicListEntity dynamicListEntity = JSON.parseObject(result, DynamicListEntity.class);
                final List<DynamicBean> list = dynamicListEntity.getData();
                // A missing or empty list clears the old items and installs the empty view.
                // Otherwise items from an earlier load would stay on screen after the user's posts
                // are gone.
                if (list == null || list.size() <= 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataList.clear();
                            emptyView = LayoutInflater.from(DynamicListActivity.this).inflate(R.layout.item_empty_layout, null, false);
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    return;
                }
                if (adapter == null) return;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Contents are replaced rather than appended, so repeated onResume loads
                        // never duplicate items.
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_dynamic_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        SpUtils.getBoolean(ChatApplication.getContext(), "isFirstReleaseDialog", false);
        initRecycler();

        // Back explicitly starts HomeActivity before finishing, instead of only returning to
        // whatever screen is underneath.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回首页
                startActivity(new Intent(DynamicListActivity.this, HomeActivity.class));
                finish();
            }
        });


        tvAddDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DynamicListActivity.this, ReleaseDynamicActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //加载数据
        loadDynamicList();
        isFirstRelease = SpUtils.getBoolean(ChatApplication.getContext(), "isFirstReleaseDialog", false);
        if (isFirstRelease) {
            // The flag is cleared before the dialog is shown, so each time the flag is set the
            // dialog appears at most once.
            SpUtils.putBoolean(ChatApplication.getContext(), "isFirstReleaseDialog", false);
            showFirstReleaseDialog();
        }

    }
}
