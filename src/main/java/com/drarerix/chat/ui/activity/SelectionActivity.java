/*
 * Shows the userId passed in the launching intent in a plain TextView that is built in code, with
 * no layout file.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * LoginActivity（RTM 登录）成功后打开，显示登录的用户 id。
 */
public class SelectionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // If the intent has no userId extra, string concatenation prints the word null.
        textView.setText("当前用户：" + getIntent().getStringExtra("userId"));
        setContentView(textView);
    }
}
