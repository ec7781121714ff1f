/*
 * Shows the user's coin balance and offers four coin packages. On create, the label shows the
 * locally cached "coin" value. Each onResume then posts the stored userid to the user-info API. A
 * parsed user updates both the label and the cache, so the next start shows the newer number.
 * Tapping a package opens EnsurePayActivity with the package size in the "amount" extra.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.UserBean;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 金币商城
 */
public class CoinActivity extends AppCompatActivity {

    @BindView(R.id.coin_num)
    TextView coinNum;
    /**
     * Written on the OkHttp callback thread and read inside the UI runnable. A later response
     * without data does not reset it, so the runnable shows the previously parsed user again.
     */
    private UserBean user = null;

    private void showCoin() {
        // Falls back to 0 when no balance has been cached yet.
        int coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
        coinNum.setText("" + coin);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is applied only when AppUtils.secureWindow is true. It keeps the window out
        // of screenshots and non-secure displays.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // setStatusBarColor only exists from API 21 (Lollipop), hence the guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_coin);
        ButterKnife.bind(this);
        showCoin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the balance each time the screen comes back, for example after
        // EnsurePayActivity closes.
        fetchUserInfo();
    }

    public void fetchUserInfo() {
        String userid = SpUtils.getString(getApplicationContext(), "userid", "");
        // Without a stored userid no request is sent, and the label keeps the cached number.
        if (userid == null || userid.length() == 0) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder param = new FormBody.Builder();
        param.add("userid", userid);
        FormBody body = param.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver/" + "/api/user/info").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only logged, and the label keeps its current value.
                Log.d("CoinActivity", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp worker thread, which is why the view change
                // below is posted with runOnUiThread.
                String result = response.body().string();
                Log.d("CoinActivity", "result : " + result);
                String data = null;
                // Only non-empty text that JsonUtils accepts as JSON is parsed. Its "data" field
                // holds the user object as a JSON string, which is then parsed into UserBean.
                if (!(result == null || result.length() <= 0)) {
                    boolean isJson = JsonUtils.isJson(result);
                    if (isJson) {
                        JSONObject object = JSON.parseObject(result);
                        data = object.getString("data");
                    }
                }

                if (data != null) {
                    user = JSON.parseObject(data, UserBean.class);
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (user != null) {
                            coinNum.setText("" + user.getCoin());
                            // Storing the fresh balance keeps showCoin's cached value in step with
                            // the server.
                            SpUtils.putInt(getApplicationContext(), "coin", user.getCoin());
                        }
                    }
                });
            }
        });
    }

    /**
     * All five ids are routed here. The intent is built on every tap but only the four package
     * buttons start it.
     */
    @OnClick({R.id.back, R.id.select_2500, R.id.select_9000, R.id.select_30000, R.id.select_65000})
    public void onClick(View view) {
        Intent intent = new Intent(this, EnsurePayActivity.class);
        int amount;
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select_2500:
                // Each package button sends the amount named in its id, for example select_9000
                // sends 9000.
                amount = 2500;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.select_9000:
                amount = 9000;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.select_30000:
                amount = 30000;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            case R.id.select_65000:
                amount = 65000;
                intent.putExtra("amount", amount);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
