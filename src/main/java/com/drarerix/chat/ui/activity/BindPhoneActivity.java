/*
 * A screen with no logic beyond its layout. ButterKnife.bind wires the back view to onClick, which
 * closes the screen, so bind has to come after setContentView.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;

public class BindPhoneActivity extends AppCompatActivity {

    @OnClick({R.id.back})
    public void onClick(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
    }
}
