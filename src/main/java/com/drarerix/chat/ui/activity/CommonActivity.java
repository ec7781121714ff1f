/*
 * One list screen serves four relation lists, chosen by the "type" extra. initData sets the title
 * to match the type and starts a POST of the stored userid to that list's path. It then attaches a
 * RelateAdapter. When the response succeeds, the parsed list replaces dataList and is pushed into
 * the adapter on the UI thread. A type outside the four known values sends no request and leaves
 * the list empty.
 */
package com.drarerix.chat.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.model.entity.CommonBean;
import com.drarerix.chat.ui.adapter.RelateAdapter;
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

public class CommonActivity extends AppCompatActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;

    /**
     * Created in initData after loadList has already enqueued the request. This ordering is safe
     * because the response runnable is posted to the main thread, and that thread cannot run it
     * until onCreate, and so this assignment, has finished.
     */
    private RelateAdapter adapter;
    /**
     * Replaced wholesale by each parsed response rather than edited in place.
     */
    private List<CommonBean> dataList = new ArrayList<>();

    private void loadList(String url) {
        // An empty string is sent when no userid is stored.
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder param = new FormBody.Builder();
        param.add("userid", userid);
        FormBody body = param.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver/" + url).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            // Failures are ignored, so the list keeps whatever it showed before.
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (!(result == null || result.length() <= 0)) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject object = JSON.parseObject(result);
                        String data = object.getString("data");
                        int resultCode = object.getInteger("code");
                        // The list is applied only when "code" is 0 and "data" is present. Any
                        // other response leaves the screen unchanged.
                        if (data != null && resultCode == 0) {
                            // "data" is parsed as a JSON array of CommonBean.
                            dataList = JSON.parseArray(object.getString("data"), CommonBean.class);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.setList(dataList);
                                    adapter.notifyDataSetChanged();
                                }
                            });
                        }
                    }
                }
            }
        });
    }


    public void initData() {
        String type = getIntent().getExtras().getString("type");
        // With the literal on the left, a null type simply matches no branch.
        if ("关注".equals(type)) {//关注列表
            mTitle.setText("我关注的人");
            loadList("/api/attention/list");
        } else if ("粉丝".equals(type)) {//粉丝列表
            mTitle.setText("我的粉丝");
            loadList("/api/fans/list");
        } else if ("被喜欢".equals(type)) {//被喜欢列表
            mTitle.setText("被喜欢");
            loadList("/api/beliked/list");
        } else if ("谁看过我".equals(type)) {//谁看过我
            mTitle.setText("谁看过我");
            loadList("/api/lookme/list");
        }
        RecyclerViewBugLayoutManager layoutManager = new RecyclerViewBugLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The same type string is handed to RelateAdapter.
        adapter = new RelateAdapter(this, type);
        recyclerView.setAdapter(adapter);
        //去掉过滚时的阴影
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_relate);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Only the back view is bound, so the default branch is never reached through this binding.
     */
    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }
}
