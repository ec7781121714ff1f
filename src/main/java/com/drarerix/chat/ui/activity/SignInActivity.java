/*
 * Shows the current user's monthly sign-in calendar: 31 fixed date cells, each paired with a
 * status label. After setContentView and binding, the cells are looked up and reset to a default
 * style, and the sign-list request is posted. The JSON response is parsed on OkHttp's background
 * thread. A successful result is then applied on the UI thread to show the monthly and streak
 * totals, hide the days past the month's end, and mark the signed days.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.SignWrapper;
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

public class SignInActivity extends AppCompatActivity {
    @BindView(R.id.ll_calendar)
    LinearLayout ll_calendar;
    @BindView(R.id.signInCurMon)
    TextView signInCurMon;
    @BindView(R.id.signInNum)
    TextView signInNum;

    private static final String TAG = SignInActivity.class.getSimpleName();
    /**
     * 每月可显示日期TextView
     */
    TextView[] dayViews = new TextView[31];
    /**
     * 每月可显示已签到/未签到TextView
     */
    TextView[] signDayViews = new TextView[31];

    /**
     * Index i holds the view id for day i+1. This array and signDayIds must both keep 31 entries
     * in day order, because the loops index them from 0 to 30.
     */
    int[] dayIds = new int[]{R.id.d1, R.id.d2, R.id.d3, R.id.d4, R.id.d5, R.id.d6, R.id.d7, R.id.d8, R.id.d9,
            R.id.d10, R.id.d11, R.id.d12, R.id.d13, R.id.d14, R.id.d15, R.id.d16, R.id.d17, R.id.d18, R.id.d19,
            R.id.d20, R.id.d21, R.id.d22, R.id.d23, R.id.d24, R.id.d25, R.id.d26, R.id.d27, R.id.d28, R.id.d29,
            R.id.d30, R.id.d31};

    int[] signDayIds = new int[]{R.id.sign_d1, R.id.sign_d2, R.id.sign_d3, R.id.sign_d4, R.id.sign_d5, R.id.sign_d6,
            R.id.sign_d7, R.id.sign_d8, R.id.sign_d9, R.id.sign_d10, R.id.sign_d11, R.id.sign_d12, R.id.sign_d13,
            R.id.sign_d14, R.id.sign_d15, R.id.sign_d16, R.id.sign_d17, R.id.sign_d18, R.id.sign_d19, R.id.sign_d20,
            R.id.sign_d21, R.id.sign_d22, R.id.sign_d23, R.id.sign_d24, R.id.sign_d25, R.id.sign_d26, R.id.sign_d27,
            R.id.sign_d28, R.id.sign_d29, R.id.sign_d30, R.id.sign_d31};

    /**
     * 请求签到列表
     */
    private void requestSignList() {
        // The user id comes from SpUtils under "userid"; with no stored value, an empty string is
        // posted.
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid", userId);
        FormBody formBody = formBuilder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/sign/list").post(formBody).build();
        okhttp3.Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) throws IOException {
                String json = response.body().string();
                if (json != null && json.length() > 0) {
                    if (JsonUtils.isJson(json)) {//验证json格式
                        JSONObject jsonObject = JSON.parseObject(json);
                        Integer resultCode = jsonObject.getInteger("code");
                        // Only code 0 counts as success; a missing or non-zero code, or a body
                        // that is not JSON, is ignored without feedback.
                        if (resultCode != null && resultCode == 0) {
                            String dataStr = jsonObject.getString("data");
                            SignWrapper signWrapper = JSON.parseObject(dataStr, SignWrapper.class);
                            // The callback runs off the main thread, so all view changes are
                            // posted to the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (signWrapper != null) {//显示日历相关控件
                                        ll_calendar.setVisibility(View.VISIBLE);
                                        signInCurMon.setVisibility(View.VISIBLE);
                                        signInNum.setVisibility(View.VISIBLE);
                                        signInCurMon.setText("本月签到天数" + signWrapper.getSignInCurMonth() + "天");
                                        signInNum.setText("您已经连续签到" + signWrapper.getSignNumAmount() + "天");
                                        // Hides the cells after the month's last day, clamping a
                                        // negative maxDate to 0. For example, maxDate 30 hides
                                        // only index 30 (day 31), while maxDate 31 or more hides
                                        // nothing.
                                        for (int i = Math.max(signWrapper.getMaxDate(), 0); i < 31; i++) {
                                            dayViews[i].setVisibility(View.INVISIBLE);
                                            signDayViews[i].setVisibility(View.INVISIBLE);
                                        }
                                        // Days up to curDay get both views shown again, which can
                                        // undo the pass above. Later days lose only their status
                                        // label. For example, curDay 15 shows indices 0 to 14 in
                                        // full, while indices 15 to 30 keep their date visibility
                                        // from the first pass.
                                        for (int i = 0; i < 31; i++) {
                                            if (i <= signWrapper.getCurDay() - 1) {
                                                dayViews[i].setVisibility(View.VISIBLE);
                                                signDayViews[i].setVisibility(View.VISIBLE);
                                            } else {
                                                signDayViews[i].setVisibility(View.INVISIBLE);
                                            }
                                        }
                                        if (signWrapper.getSignDays() != null && signWrapper.getSignDays().size() > 0) {
                                            for (Integer day : signWrapper.getSignDays()) {//签到标记
                                                // Skips entries that are null or outside 1..31, so a
                                                // bad day cannot index past the arrays.
                                                if (day == null || day < 1 || day > dayViews.length) {
                                                    continue;
                                                }
                                                // Day numbers are 1-based, so day 1 styles index 0.
                                                dayViews[day - 1].setBackgroundResource(R.drawable.shape_circle_pink);
                                                dayViews[day - 1].setTextColor(getResources().getColor(R.color.white));
                                                dayViews[day - 1].setTextSize(16);
                                                signDayViews[day - 1].setTextColor(getResources().getColor(R.color.pink));
                                                signDayViews[day - 1].setText("已签到");
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Must run after setContentView, because findViewById needs the inflated layout. Every cell is
     * reset to white/black/gray before the request starts, so the styles applied later for signed
     * days stand out.
     */
    private void initDayViews() {
        for (int i = 0; i < 31; i++) {
            dayViews[i] = findViewById(dayIds[i]);
            signDayViews[i] = findViewById(signDayIds[i]);
            dayViews[i].setBackgroundResource(R.color.white);
            dayViews[i].setTextColor(getResources().getColor(R.color.black));
            signDayViews[i].setTextColor(getResources().getColor(R.color.gray));
        }
        requestSignList();
    }

    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AppUtils.initActivity runs before the layout is set.
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_sign_in);
        ButterKnife.bind(this);
        // Called after ButterKnife.bind, because the response handler also writes to the bound
        // calendar and count views.
        initDayViews();
    }

}
