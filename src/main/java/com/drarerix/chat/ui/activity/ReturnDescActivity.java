/*
 * Shows a static explanation page whose only control is the back button, which closes it.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;

/**
 * 话费返还说明（TelFeeActivity 的 return_desc）。
 */
public class ReturnDescActivity extends AppCompatActivity {

    @OnClick({R.id.back})
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks its views up in
        // the content view.
        setContentView(R.layout.activity_return_desc);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);
    }
}
