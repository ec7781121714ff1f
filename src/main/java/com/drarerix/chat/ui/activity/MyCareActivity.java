/*
 * Shows two editable questions with two answers each, plus a third answer pair, read from SpUtils
 * preferences with built-in defaults. Tapping any of them opens CareQuestionActivity, passing the
 * preference key as "name" and the current text as "date". onResume re-reads every text, so
 * changes stored while this screen was paused show on return. A hold-to-record button forwards its
 * recording events to a CarePresenter, and the CareView methods this class implements drive a
 * lazily created TipPopupWindow. The visibility of the question-3 sections depends on the
 * "coin.show" and "vip" preferences.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.drarerix.chat.R;
import com.drarerix.chat.base.PageLoader;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.weight.record.CarePresenter;
import com.drarerix.chat.ui.weight.record.CarePresenterImpl;
import com.drarerix.chat.ui.weight.record.CareView;
import com.drarerix.chat.ui.weight.record.TipPopupWindow;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.widget.RecordAudioButton;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyCareActivity extends AppCompatActivity implements Inputtips.InputtipsListener, CareView {

    /**
     * Created on the first showTipView and then reused; every other tip method checks for null, so
     * calls made before that do nothing.
     */
    private TipPopupWindow tipPopup;

    @BindView(R.id.care_quest1)
    LinearLayout mQuest1;
    @BindView(R.id.care_quest1_quest1)
    LinearLayout mQuest1_quest1;
    @BindView(R.id.care_quest1_quest2)
    LinearLayout mQuest1_quest2;
    @BindView(R.id.care_quest2)
    LinearLayout mQuest2;
    @BindView(R.id.care_quest2_quest1)
    LinearLayout mQuest2_quest1;
    @BindView(R.id.care_quest2_quest2)
    LinearLayout mQuest2_quest2;

    @BindView(R.id.care_quest1_tv)
    TextView mQuest1Tv;
    @BindView(R.id.care_quest1_quest1_tv)
    TextView mQuest1_quest1Tv;
    @BindView(R.id.care_quest1_quest2_tv)
    TextView mQuest1_quest2Tv;
    @BindView(R.id.care_quest2_tv)
    TextView mQuest2Tv;
    @BindView(R.id.care_quest2_quest1_tv)
    TextView mQuest2_quest1Tv;
    @BindView(R.id.care_quest2_quest2_tv)
    TextView mQuest2_quest2Tv;

    @BindView(R.id.quest3_1)
    TextView mQuest3_quest1Tv;
    @BindView(R.id.quest3_2)
    TextView mQuest3_quest2Tv;

    @BindView(R.id.bar_edit_btn)
    RecordAudioButton mEditTextBtn;

    @BindView(R.id.care_auto_view)
    View mAutoView;

    @BindView(R.id.care_scrollView)
    ScrollView mScroll;

    @BindView(R.id.only_vip)
    TextView mOnlyVip;

    @BindView(R.id.ll_question3)
    LinearLayout llQuestion3;

    @BindView(R.id.ll_question3_viped)
    LinearLayout llQuestion3Viped;
    private CarePresenter carePresenter;

    /**
     * Compares the view's whole current text, including any "A：" or "B：" prefix, with val. A
     * match, meaning the text is still the built-in default, is shown in gray_care and anything
     * else in black. Example: with nothing stored, mQuest1_quest1Tv reads "A：是的", which equals the
     * value passed in onResume, so it turns grey.
     */
    private void setColor(String val, TextView tv) {
        if (tv.getText().toString().equals(val)) {
            tv.setTextColor(getResources().getColor(R.color.gray_care));
        } else {
            tv.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * A new intent is built on every click, but the back button finishes before using it. The
     * "name" extra is always the same string as the preference key just read, so the key and the
     * value travel together. The view ids quest3_1 and quest3_2 map to the keys care_quest3_quest1
     * and care_quest3_quest2, whose default is an empty string.
     */
    @OnClick({R.id.care_quest1, R.id.care_quest1_quest1, R.id.care_quest1_quest2,
            R.id.care_quest2, R.id.care_quest2_quest1, R.id.care_quest2_quest2, R.id.care_back, R.id.quest3_1, R.id.quest3_2})
    public void onClick(View view) {
        String storedText;
        Intent intent = new Intent(MyCareActivity.this, CareQuestionActivity.class);
        switch (view.getId()) {
            case R.id.care_back:
                finish();
                return;
            case R.id.care_quest1:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                intent.putExtra("name", "care_quest1");
                break;
            case R.id.care_quest1_quest1:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的");
                intent.putExtra("name", "care_quest1_quest1");
                break;
            case R.id.care_quest1_quest2:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是");
                intent.putExtra("name", "care_quest1_quest2");
                break;
            case R.id.care_quest2:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                intent.putExtra("name", "care_quest2");
                break;
            case R.id.care_quest2_quest1:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男");
                intent.putExtra("name", "care_quest2_quest1");
                break;
            case R.id.care_quest2_quest2:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                intent.putExtra("name", "care_quest2_quest2");
                break;
            case R.id.quest3_1:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest1", "");
                intent.putExtra("name", "care_quest3_quest1");
                break;
            case R.id.quest3_2:
                storedText = SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest2", "");
                intent.putExtra("name", "care_quest3_quest2");
                break;
            // Ids not listed here start nothing.
            default:
                return;
        }
        // Every path that reaches this line has assigned storedText.
        intent.putExtra("date", storedText);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set before setContentView and, when AppUtils.secureWindow is on, it blocks
        // screenshots of this window.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_my_care);
        // Binding must come before initWindowAndRecord and updateVipVisibility, because both touch
        // bound views.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initWindowAndRecord();
        SpUtils.putBoolean(ChatApplication.getInstance(), "MyCareNew", true);
        // The record callback installed just above reads carePresenter only when a recording event
        // fires, and by then this line has set it.
        carePresenter = new CarePresenterImpl<>(this, this);
        carePresenter.init();
        // This runs after initWindowAndRecord, so the vip rule overwrites llQuestion3's visibility
        // from "coin.show". mAutoView and mOnlyVip keep the "coin.show" setting.
        updateVipVisibility();
    }

    private void initWindowAndRecord() {
        // Lets the layout extend under the status bar, which is made transparent just below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);//设置全透明状态栏
        }
        // isOff is true when "coin.show" is missing or exactly "off"; any other stored value shows
        // the three views.
        boolean isOff = SpUtils.getString(ChatApplication.getInstance(), "coin.show", "off").equals("off");
        llQuestion3.setVisibility(isOff ? View.GONE : View.VISIBLE);
        mAutoView.setVisibility(isOff ? View.GONE : View.VISIBLE);
        mOnlyVip.setVisibility(isOff ? View.GONE : View.VISIBLE);
        mEditTextBtn.setOnVoiceButtonCallBack(new RecordAudioButton.VoiceButtonCallback() {
            @Override
            public void onStartRecord() {
                carePresenter.startRecord();
                // Keeps the ScrollView from taking over the touch stream while the button is held,
                // so finger movement stays with the button. onFinishedRecord releases it.
                mScroll.requestDisallowInterceptTouchEvent(true);
            }

            @Override
            public void onWillCancelRecord() {
                carePresenter.willCancelRecord();
            }

            @Override
            public void onFinishedRecord() {
                carePresenter.stopRecord();
                mScroll.requestDisallowInterceptTouchEvent(false);
            }

            @Override
            public void onContinueRecord() {
                carePresenter.continueRecord();
            }
        });

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each PageLoader posted to the default EventBus while this activity is registered has getData
     * called on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PageLoader loader) {
        loader.getData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mQuest1Tv.setText(SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？"));
        // The answers carry an "A：" or "B：" prefix with a full-width colon, which is why the
        // values passed to setColor below include it.
        mQuest1_quest1Tv.setText("A：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的"));
        mQuest1_quest2Tv.setText("B：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是"));
        mQuest2Tv.setText(SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？"));
        mQuest2_quest1Tv.setText("A：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男"));
        mQuest2_quest2Tv.setText("B：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男"));
        mQuest3_quest1Tv.setText("A：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest1", ""));
        mQuest3_quest2Tv.setText("B：" + SpUtils.getString(ChatApplication.getInstance(), "care_quest3_quest2", ""));
        // Only the question-1 and question-2 lines are recoloured; the question-3 lines keep the
        // colour from the layout.
        setColor("你是本地人吗？", mQuest1Tv);
        setColor("A：是的", mQuest1_quest1Tv);
        setColor("B：不是", mQuest1_quest2Tv);
        setColor("你喜欢直男还是渣男？", mQuest2Tv);
        setColor("A：直男", mQuest2_quest1Tv);
        setColor("B：渣男", mQuest2_quest2Tv);
    }

    @Override
    public void onGetInputtips(List<Tip> tips, int rCode) {
    }

    @Override
    public void updateTipProgress(int progress) {
        if (tipPopup != null) {
            tipPopup.updateProgress(progress);
        }
    }

    @Override
    public void showTipView() {
        Log.i("2021年1月12日", "showNormalTipView: MessageActivity");
        if (tipPopup == null) {
            tipPopup = new TipPopupWindow(this);
        }

        // mRoot is the anchor for the popup and is bound in onCreate.
        if (tipPopup != null && mRoot != null) {
            tipPopup.showAsDropDown(mRoot);
        }
    }

    @Override
    public void resetTip() {
        if (tipPopup != null) {
            tipPopup.reset();
        }
    }

    @Override
    public void setTipMode(int mode) {
        if (tipPopup != null) {
            tipPopup.setMode(mode);
        }
    }

    @Override
    public void showTipLoading() {
        if (tipPopup != null) {
            tipPopup.showLoading();
        }
    }

    @Override
    public void hideTipView() {
        if (tipPopup != null) {
            tipPopup.dismiss();
        }
    }

    @Override
    public void finishTip() {
        if (tipPopup != null) {
            tipPopup.finish();
        }
    }

    private void updateVipVisibility() {
        // Any stored "vip" value above 0 counts as VIP. A missing value defaults to 0, which shows
        // llQuestion3 and hides llQuestion3Viped.
        boolean isVip = SpUtils.getInt(ChatApplication.getInstance(), "vip", 0) > 0;
        llQuestion3Viped.setVisibility(isVip ? View.VISIBLE : View.GONE);
        llQuestion3.setVisibility(isVip ? View.GONE : View.VISIBLE);
    }

    @BindView(R.id.root)
    RelativeLayout mRoot;
}
