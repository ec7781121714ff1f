/*
 * Gives a screen with two actions: back closes it, and the open-VIP button starts VIPActivity on
 * top of it, which leaves this page on the back stack.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;

/**
 * 非会员的客服页：在线客服只对会员开放（会员进 KefuActivity），这里引导开通会员。
 */
public class ServiceActivity extends AppCompatActivity {

    @OnClick({R.id.back, R.id.service_open_vip})
    public void onClick(View view) {
        // Both buttons share one handler bound by ButterKnife, so the view id picks the action.
        // Any other id does nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.service_open_vip:
                startActivity(new Intent(this, VIPActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);
    }
}
