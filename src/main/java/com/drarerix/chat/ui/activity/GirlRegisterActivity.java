/*
 * Registration form with an age wheel, a nickname field pre-filled from AppUtils' name list, and
 * an invite code field. Next step rejects an empty code at once. Any other code gets the "邀请码不正确"
 * toast after a random delay of one to three seconds. Touches outside the focused text field hide
 * the soft keyboard.
 */
package com.drarerix.chat.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.widget.WheelView;

import java.util.Arrays;
import java.util.Random;

public class GirlRegisterActivity extends AppCompatActivity {

    /**
     * Created with the activity, so delayed toasts run on the main thread.
     */
    private Handler handler = new Handler();

    /**
     * Labels shown in the age wheel, in display order.
     */
    private static final String[] ageItems = {"18岁", "19岁", "20岁", "21岁", "22岁", "23岁", "24岁", "25岁", "26岁",
            "27岁", "28岁", "29岁", "30岁","30岁","31岁", "32岁", "33岁", "34岁", "35岁", "36岁", "37岁", "38岁",
            "39岁", "40岁", "41岁", "42岁", "43岁", "44岁", "45岁", "46岁", "47岁", "48岁", "49岁", "50岁", "51岁",
            "52岁","53岁","54岁","55岁","56岁","57岁","58岁","59岁","60岁","61岁","62岁","63岁","64岁","65岁","66岁",
            "67岁","68岁","69岁"};
    @BindView(R.id.age_wv)
    WheelView age_wv;
    /**
     * Assigned only by the wheel's onSelected callback.
     */
    String selectedAge;
    @BindView(R.id.invite_code)
    EditText inviteCode;
    @BindView(R.id.nickName)
    EditText nickName;
    @BindView(R.id.register_boy_tv)
    TextView boyTv;

    @OnClick({R.id.next_step, R.id.random_name, R.id.register_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register_back:
                finish();
                break;
            case R.id.next_step:
                // 邀请码检测
                if (inviteCode.getText() == null || inviteCode.getText().length() == 0) {
                    Toast.makeText(this, "邀请码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // nextInt(3) gives 0 to 2, so the delay is 1000, 2000 or 3000 ms. For example, a
                // draw of 1 gives 2000 ms. Each tap posts its own toast.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(GirlRegisterActivity.this, "邀请码不正确", Toast.LENGTH_SHORT).show();
                    }
                }, (new Random().nextInt(3) + 1) * 1000);

                break;
            case R.id.random_name:
                Random random = new Random();
                // nextInt needs a positive bound, so the nickname list must not be empty.
                int index = random.nextInt(AppUtils.getNickNames().length);
                String randomName = AppUtils.getNickNames()[index];
                nickName.setText(randomName);
                // Moves the cursor to the end of the new name.
                nickName.setSelection(nickName.getText().length());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_girl_register);
        AppUtils.initActivity(this);
        ButterKnife.bind(this);


        boyTv.setText(Html.fromHtml("选择<font color='#E91E63'>真实</font>的年龄，帮你推荐合适的对象哦"));

        // The wheel is configured before the listener is set, so selectedAge changes only through
        // the callback.
        age_wv.setOffset(1);
        age_wv.setItems(Arrays.asList(ageItems));
        // Starts the wheel on the item at index 15 of ageItems.
        age_wv.setSeletion(15);
        age_wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int i, String s) {
                selectedAge = s;
            }
        });

        // Fills the nickname the same way the random_name button does, so the field is never blank
        // on open.
        Random random = new Random();
        int index = random.nextInt(AppUtils.getNickNames().length);
        String randomName = AppUtils.getNickNames()[index];
        nickName.setText(randomName);
        nickName.setSelection(nickName.getText().length());
    }

    // 判断点击位置是否在输入框之外
    private boolean isTouchOutside(View view, MotionEvent event) {
        // A null or non-EditText focus counts as inside, so the keyboard is hidden only when a
        // text field has focus.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // Strict comparisons treat the field's edges as outside. For example, a field at left
            // 100 with width 200 keeps taps at x 150 but hides the keyboard for x 50 or x 300.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    //点击空白处隐藏键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so one gesture hides the keyboard at most once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is always passed on, so the tap still reaches the view under it after the
        // keyboard closes.
        return super.dispatchTouchEvent(event);
    }

    // 隐藏输入法面板
    private void hideKeyboard(IBinder token) {
        // A null window token is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if the user opened it explicitly.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
