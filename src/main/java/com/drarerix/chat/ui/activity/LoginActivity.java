package com.drarerix.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drarerix.chat.R;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.app.RtmManager;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ChatHistoryUtils;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmClient;

/**
 * 描述：登陆页面
 */
public class LoginActivity extends Activity {

    private RtmManager rtmManager;
    private RtmClient rtmClient;
    private EditText etUserId;
    private TextView tvLogin;
    private String userId;
    private boolean loggingIn = false;

    private void logout() {
        rtmClient.logout(null);

        ChatHistoryUtils.clear();
    }

    /** 登录   */
    private void login() {
        loggingIn = true;
        rtmClient.login(null, userId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void responseInfo) {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        Intent intent = new Intent(LoginActivity.this, SelectionActivity.class);
                        intent.putExtra("userId", userId);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void onFailure(final ErrorInfo errorInfo) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tvLogin.setEnabled(true);
                        loggingIn = false;

                        showToast(getString(R.string.login_failed));
                    }
                });
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 登陆按钮
     */
    public void onClickLogin(View v) {
        userId = etUserId.getText().toString();

        int msgId = -1;
        if(userId.equals("")) {
            msgId = R.string.account_empty;
        } else if(userId.length() > 64) {
            msgId = R.string.account_too_long;
        } else if(userId.startsWith(" ")) {
            msgId = R.string.account_starts_with_space;
        } else if(userId.equals("null")) {
            msgId = R.string.account_literal_null;
        }

        if(msgId > -1) {
            showToast(getString(msgId));
        }
        else {
            tvLogin.setEnabled(false);
            login();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView(R.layout.activity_login);

        etUserId = findViewById(R.id.user_id);
        tvLogin = findViewById(R.id.button_login);

        rtmManager = ChatApplication.getInstance().getRtmManager();
        rtmClient = rtmManager.getRtmClient();
    }

    @Override
    protected void onResume() {
        super.onResume();
        tvLogin.setEnabled(true);

        if(loggingIn) {
            logout();
        }
    }
}
