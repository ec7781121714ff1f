/*
 * Confirmation screen with a text field and a confirm button. Confirm shows the "应约成功" toast,
 * posts a CommissionEvent on the default EventBus and then closes. The left icon closes without
 * posting anything. The text typed into edtContent is not read anywhere in this class.
 */
package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerix.chat.R;
import com.drarerix.chat.bus.event.CommissionEvent;
import com.drarerix.chat.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;

public class CommissionActivity extends AppCompatActivity {

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.edtContent)
    EditText edtContent;
    @BindView(R.id.btnConfirmationShould)
    Button btnConfirmationShould;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnConfirmationShould.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(CommissionActivity.this, "应约成功", Toast.LENGTH_SHORT).show();
                // The event carries no fields, so subscribers learn only that a confirmation
                // happened, not what was typed.
                EventBus.getDefault().post(new CommissionEvent());
                finish();
            }
        });
    }


}
