/*
 * Registers a new male user. onCreate fills in a random nickname and an age wheel. The next-step
 * click checks the name and posts a form to the register endpoint with OkHttp. A successful answer
 * is saved field by field in preferences before HomeActivity opens; any failure shows a toast and
 * clears the registering flag, which is the only guard against a second submission.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.UserBean;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.widget.WheelView;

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

/**
 * 男用户注册：昵称 + 年龄，注册成功后进入首页。
 */
public class BoyRegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /** MyGirlPagerService 缓存好首页列表后置为 true */
    public static boolean sShowTerms;

    private EditText nickName;
    /**
     * Holds the text of the wheel's current item, such as "33岁". The suffix is stripped only when
     * the form is sent.
     */
    private String selectedAge;
    /**
     * Set before the request and reset only by showToast, so after a success it stays true while
     * the activity finishes.
     */
    private boolean registering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boy_register);
        AppUtils.initActivity(this);
        nickName = findViewById(R.id.nickName);
        findViewById(R.id.next_step).setOnClickListener(this);
        findViewById(R.id.random_name).setOnClickListener(this);
        findViewById(R.id.register_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.register_boy_tv)).setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));

        List<String> ageItems = new ArrayList<>();
        // Ages 18 through 69, 52 entries in all; the strict bound leaves out 70.
        for (int i = 18; i < 70; i++) {
            ageItems.add(i + "岁");
        }
        // Index 15 is "33岁" (18 + 15). It matches the wheel selection set below, so the field is
        // right even if the user never scrolls.
        selectedAge = ageItems.get(15);
        WheelView ageWv = findViewById(R.id.age_wv);
        ageWv.setOffset(1);
        ageWv.setItems(ageItems);
        ageWv.setSeletion(15);
        ageWv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int i, String s) {
                selectedAge = s;
            }
        });
        randomName();
    }

    private void randomName() {
        String[] names = AppUtils.getNickNames();
        nickName.setText(names[new Random().nextInt(names.length)]);
        // Moves the cursor to the end, so typing continues after the generated name.
        nickName.setSelection(nickName.getText().length());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.random_name:
                randomName();
                break;
            case R.id.next_step:
                // The text is trimmed first, so a name of only spaces counts as empty.
                String name = nickName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!registering) {
                    registering = true;
                    // "33岁" becomes "33" for the form.
                    register(name, selectedAge.replace("岁", ""));
                }
                break;
        }
    }

    private void register(String name, final String age) {
        // The form always sends sex 1 from this screen, along with the channel and imei values
        // from AppConfig.
        FormBody body = new FormBody.Builder()
                .add("nickName", name)
                .add("age", age)
                .add("sex", "1")
                .add("channel", AppConfig.CHANNEL)
                .add("imei", AppConfig.imei)
                .build();
        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/user/register")
                .post(body)
                .build();
        // enqueue runs its callbacks on an OkHttp worker thread, so every UI change below goes
        // through runOnUiThread.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("请连接网络！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // A body that is not JSON maps to null, so it takes the failure branch instead of
                // throwing in parseObject.
                JSONObject json = JsonUtils.isJson(result) ? JSON.parseObject(result) : null;
                // Success needs a code of exactly 0 and a non-null data field. The null check on
                // code comes first so that the comparison never unboxes null.
                if (json == null || json.getInteger("code") == null || json.getInteger("code") != 0 || json.getString("data") == null) {
                    showToast("注册失败，请稍后重试");
                    return;
                }
                UserBean bean = JSON.parseObject(json.getString("data"), UserBean.class);
                // The user id and create time are turned into strings by appending empty text. The
                // other values are passed to SpUtils.put as the bean returns them.
                SpUtils.put(getApplicationContext(), "userid", bean.getUserid() + "");
                SpUtils.put(getApplicationContext(), "usercreatetime", bean.getCreateTime() + "");
                SpUtils.put(getApplicationContext(), "photoUrl", bean.getPhoto());
                SpUtils.put(getApplicationContext(), "userName", bean.getNickName());
                SpUtils.put(getApplicationContext(), "coin", bean.getCoin());
                SpUtils.put(getApplicationContext(), "vip", bean.getVip());
                SpUtils.put(getApplicationContext(), "address", bean.getAddress());
                // Only users who start with coins get the isNeedPush flag; with zero or fewer
                // coins the key is left untouched.
                if (bean.getCoin() > 0) {
                    SpUtils.put(getApplicationContext(), "isNeedPush", "YES");
                }
                SpUtils.putString(getApplicationContext(), "RegistTime", AppUtils.getToday());
                SpUtils.putString(getApplicationContext(), "age", age);
                SpUtils.putString(getApplicationContext(), "startTime", DateUtils.getNowDate());
                // HomeActivity 注册满三天后发一次系统消息，发完存 2
                SpUtils.putInt(getApplicationContext(), "postSystemNum", 1);
                // The activity finishes after starting HomeActivity, so going back does not return
                // to registration.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        startActivity(new Intent(BoyRegisterActivity.this, HomeActivity.class));
                        finish();
                    }
                });
            }
        });
    }

    private void showToast(final String text) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Re-enables the next step for a retry. This runs on the UI thread, the same
                // thread on which onClick reads the flag.
                registering = false;
                Toast.makeText(BoyRegisterActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
