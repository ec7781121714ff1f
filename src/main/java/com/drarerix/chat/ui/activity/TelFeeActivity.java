/*
 * Shows the sign-in-for-phone-credit screen and handles the claim. On create it posts the stored
 * user id to the info endpoint and parses the TelFee record from the JSON "data" field on the
 * OkHttp thread. It then shows the sign-in progress, the claim window and the button state on the
 * UI thread. The claim button acts only when that record shows 20 sign-ins in the "未领取" state; it
 * saves the typed number, locks the button and phone field, and posts the claim. A network failure
 * or a non-zero code goes to obtainRefused, which unlocks both; success leaves them locked.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.TelFee;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

//签到领话费
public class TelFeeActivity extends AppCompatActivity {
    /**
     * Set on the OkHttp callback thread when the info response arrives and read later by the click
     * handler; while it is null a claim tap does nothing.
     */
    TelFee telFee;

    @BindView(R.id.process)
    ProgressBar progressBar;
    @BindView(R.id.sign_level)
    TextView signLevel;
    @BindView(R.id.tel_obtain)
    TextView feeObtain;
    @BindView(R.id.get_time)
    TextView getTime;
    @BindView(R.id.return_desc)
    TextView returnDesc;
    @BindView(R.id.phone)
    EditText phone;

    /**
     * One handler for the back arrow, the return-description link and the claim button, chosen by
     * view id.
     */
    @OnClick({R.id.back,R.id.return_desc,R.id.tel_obtain})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.return_desc:
                startActivity(new Intent(TelFeeActivity.this,ReturnDescActivity.class));
                break;
            case R.id.tel_obtain:
                // A claim needs a loaded record with exactly 20 sign-ins still marked "未领取"; for
                // example 19 sign-ins returns here silently with no message.
                if(telFee == null || telFee.getSignInNum()!= 20 || !telFee.getGetState().equals("未领取")){
                    return;
                }

                // An empty field only shows a toast and leaves the button active, so the user can
                // type a number and tap again.
                if(phone.getText() == null || (phone.getText().length() == 0)) {
                    Toast.makeText(this, "您还没有输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The number is stored under "UserPhoneNumber" before the request, and
                // submitObtainFee reads that same key back.
                SpUtils.putString(ChatApplication.getInstance(), "UserPhoneNumber", phone.getText().toString());

                // The button takes the claimed look and stops taking clicks before the request
                // goes out, so a second tap cannot send a second claim; obtainRefused restores it
                // if the claim fails.
                feeObtain.setBackgroundResource(R.drawable.shape_tel_get_btn_bg);
                feeObtain.setText("已领取");
                feeObtain.setClickable(false);
                feeObtain.setFocusable(false);

                submitObtainFee();
                break;

        }
    }

    /**
     * Posts the user id from preferences, or "" when none is stored, and handles the reply
     * asynchronously on an OkHttp thread.
     */
    private void requestTelFeeInfo() {
        final String userId = SpUtils.getString(getApplicationContext(), "userid","");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid",userId);

        FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/telfee/info")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // A failure is only logged, and the screen keeps its layout defaults.
                Log.d("TelFeeActivity", "http request error");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String res = response.body().string();
                Log.d("TelFeeActivity", "res : " + res);
                // An empty body, a non-JSON body, or a code that is missing or not 0 all stop here
                // without touching the UI.
                if (res == null || res.length() <= 0) {
                    return;
                }
                if(!JsonUtils.isJson(res)){
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(res);
                Integer code = jsonObject.getInteger("code");
                if(code == null || code !=0 ){
                    return;
                }
                // Assigned before posting to the UI thread, so the Runnable below reads this
                // response's record.
                telFee = JSON.parseObject(jsonObject.getString("data"), TelFee.class);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(telFee != null) {
                            Date startDate = null;
                            Date endDate = null;
                            try {
                                // Both strings are parsed as yyyy-MM-dd; a malformed or null
                                // string is caught and leaves that date null.
                                startDate = new SimpleDateFormat("yyyy-MM-dd").parse(telFee.getStartSignInTime());
                                endDate = new SimpleDateFormat("yyyy-MM-dd").parse(telFee.getEndSignInTime());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }

                            // The time line appears only when both dates parsed; each date is
                            // reformatted to the 年/月/日 pattern and joined as "start - end".
                            if (startDate != null && endDate != null) {
                                String startDateTime =  new SimpleDateFormat("yyyy年MM月dd日").format(startDate);
                                String endDateTime =  new SimpleDateFormat("yyyy年MM月dd日").format(endDate);

                                getTime.setVisibility(View.VISIBLE);
                                getTime.setText("领取时间: " + startDateTime + " - " + endDateTime);
                            }

                            progressBar.setProgress(telFee.getSignInNum());
                            // The label shows the count out of 20, so a count of 7 reads "（7/20）".
                            signLevel.setText("您已连续签到（" + telFee.getSignInNum() + "/20）");

                            // Only a record with 20 sign-ins that is still unclaimed gets the
                            // active background. Every other record disables the button, and an
                            // already claimed one also shows its stored phone and locks the field.
                            if(telFee.getSignInNum() == 20 && telFee.getGetState().equals("未领取")){
                                Log.d("TelFeeActivity","设置领取底色");
                                feeObtain.setBackgroundResource(R.drawable.selector_boy_register_ok_btn_bg);
                            }else {
                                if(telFee.getGetState().equals("已领取")){
                                    phone.setText(telFee.getPhone());
                                    phone.setFocusableInTouchMode(false);
                                    phone.setFocusable(false);
                                    phone.setInputType(InputType.TYPE_NULL);
                                    feeObtain.setText("已领取");
                                }
                                feeObtain.setClickable(false);
                                feeObtain.setFocusable(false);
                            }
                        }
                    }
                });
            }
        });
    }

    private void underlineReturnDesc(){
        // setFlags replaces the paint's flags with the underline flag alone, not adding it to the
        // flags already set.
        returnDesc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE, applied when AppUtils.secureWindow is set, keeps the window out of
        // screenshots and non-secure displays.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        setContentView(R.layout.activity_tel_fee);
        // Binding must follow setContentView so the views exist, and the request starts after it
        // because its callback writes to the bound views.
        ButterKnife.bind(this);

        underlineReturnDesc();
        requestTelFeeInfo();
    }

    /**
     * Posts the claim with the record's id and the phone field's text.
     */
    private void submitObtainFee() {
        Log.d("TelFeeActivity", "telFee ： " + telFee.toString());
        if(telFee == null){
            return;
        }

        // The field stays locked while the claim is in flight; obtainRefused unlocks it.
        phone.setFocusableInTouchMode(false);
        phone.setFocusable(false);
        phone.setInputType(InputType.TYPE_NULL);

        String obtainPhone = SpUtils.getString(ChatApplication.getInstance(), "UserPhoneNumber", "");


        if (TextUtils.isEmpty(obtainPhone)) {
            phone.setText(obtainPhone);
        }


        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        // The string concatenation turns the id, and the field's text, into form values.
        builder.add("telFeeId",""+telFee.getTelFeeId());
        builder.add("phone",""+phone.getText());

        FormBody formBody = builder.build();
        final Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/telfee/obtain")
                .post(formBody)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Log.d("TelFeeActivity", "http request error");
                // A network failure shows its message and unlocks the form through obtainRefused.
                obtainRefused("请连接网络！");
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                Log.d("TelFeeActivity", "res ： " + telFee.toString());
                // A non-JSON body becomes an empty object, whose missing code counts as a failure,
                // and an empty server msg falls back to a generic error text.
                JSONObject jsonObject = JsonUtils.isJson(res) ? JSON.parseObject(res) : new JSONObject();
                // Code 0 needs no further work, so the button stays in its claimed state.
                if (!Integer.valueOf(0).equals(jsonObject.getInteger("code"))) {
                    obtainRefused(TextUtils.isEmpty(jsonObject.getString("msg")) ? "服务器连接异常" : jsonObject.getString("msg"));
                }
            }
        });

    }

    /**
     * 领取没有成功：按钮和手机号恢复可用
     */
    private void obtainRefused(final String msg) {
        // Called from OkHttp callback threads, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(TelFeeActivity.this, msg, Toast.LENGTH_SHORT).show();
                feeObtain.setBackgroundResource(R.drawable.selector_boy_register_ok_btn_bg);
                feeObtain.setText("领取话费");
                feeObtain.setClickable(true);
                feeObtain.setFocusable(true);
                phone.setFocusableInTouchMode(true);
                phone.setFocusable(true);
                phone.setInputType(InputType.TYPE_CLASS_PHONE);
            }
        });
    }

}
