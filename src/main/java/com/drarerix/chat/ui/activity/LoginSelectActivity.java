/*
 * Shows the entry screen where the user chooses the boy or girl registration path, or opens the
 * service or privacy terms. On creation it writes start-up flags to shared preferences, posts the
 * device's imei and channel to the server without waiting for a reply, and copies the agreement
 * checkbox into agreed. Each tap reads the "coin.show" preference. When it is "off" the location
 * check is skipped; otherwise a registration screen opens only if GPS or network location is on.
 * The back key sends the task to the background instead of closing the screen.
 */
package com.drarerix.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录选择页面
 */
public class LoginSelectActivity extends AppCompatActivity{
    /**
     * Agreement checkbox. The listener attached in onCreate copies its checked state into agreed.
     */
    @BindView(R.id.login_select)
    CheckBox mCheckBox;
    /**
     * Starts false, so both registration buttons stay blocked until the box has been checked in
     * this instance.
     */
    private boolean agreed = false;

    /**
     * Returns false only when both the GPS and the network providers are disabled; either one
     * enabled is enough.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager)context.getSystemService(LOCATION_SERVICE);
        boolean gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.
            isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (!gpsEnabled && !networkEnabled) {
            return false;
        }
        return true;
    }

    /**
     * Sends AppConfig.imei and AppConfig.channel as form fields in an asynchronous POST on a new
     * client, so onCreate does not wait for the request.
     */
    private void activateDevice() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("imei", AppConfig.imei);
        builder.add("channel", AppConfig.channel);
        Request request = new Request.Builder()
                              .url("https://chat.example/chatserver/" + "/api/device/active")
                              .post(builder.build())
                              .build();
        // 发送请求，通过回调获得响应（异步）
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
            }

            @Override
            public void onResponse(Call call, final Response response) {
                try {
                    response.body().string();
                } catch (Exception e) {
                }
            }
        });
    }

    @OnClick({R.id.boy, R.id.girl, R.id.protocol, R.id.privacy})
    public void onClick(View v) {
        // Both values are read before the switch, even for the two terms buttons, which ignore
        // them.
        boolean locationEnabled = isLocationEnabled(this);
        // Defaults to "on", so a missing preference means the location check is enforced.
        String isShow = SpUtils.getString(ChatApplication.getInstance(), "coin.show", "on");
        boolean isOff = isShow.equals("off");
        Log.i("开关控制", "注册页面 " + isOff);
        Intent intent;
        switch (v.getId()) {
            case R.id.boy:
                // Agreement is checked first, so without it only the checkbox toast shows and no
                // location check or screen follows.
                if (!agreed) {
                    Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                    return;
                }
                // When coin.show is "off", registration opens with no location check; otherwise it
                // needs isLocationEnabled to be true.
                if (isOff) {
                    intent = new Intent(this, BoyRegisterActivity.class);
                    startActivity(intent);
                } else {
                    if (locationEnabled) {
                        intent = new Intent(this, BoyRegisterActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "为确保此软件的正常使用请打开GPS...", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case R.id.girl:
                // Every branch of this case checks agreed before it starts any screen.
                if (isOff) {
                    if (!agreed) {
                        Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    intent = new Intent(this, BoyRegisterActivity.class);
                    startActivity(intent);
                } else {
                    if (!agreed) {
                        Toast.makeText(this, "请勾选下列选项再进行下一步操作", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (locationEnabled) {
                        intent = new Intent(this, GirlRegisterActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(this, "为确保此软件的正常使用请打开GPS...", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.privacy://隐私协议
                intent = new Intent(this, TermsActivity.class);
                // The privacy terms pass isProtocol as the string "no", and the service terms
                // below pass "yes".
                intent.putExtra("isProtocol", "no");
                startActivity(intent);
                break;
            case R.id.protocol://服务协议
                intent = new Intent(this, TermsActivity.class);
                intent.putExtra("isProtocol", "yes");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        ChatApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_select_login);
        // Binding must follow setContentView so that mCheckBox exists before the listener is
        // attached below.
        ButterKnife.bind(this);
        // isFirstStart is only ever switched to true here, while the LoginSelectActivity flag is
        // written true on every creation.
        boolean isFirstStart = SpUtils.getBoolean(ChatApplication.getInstance(), "isFirstStart", false);
        SpUtils.putBoolean(ChatApplication.getInstance(), "LoginSelectActivity", true);
        if (!isFirstStart) {
            SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstStart", true);
        }
        // Runs on every onCreate, including when the activity is recreated.
        activateDevice();
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreed = isChecked;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consumes the back key and moves the whole task to the background, so this screen is
            // not finished.
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void weixin(View view) {
    }
}
