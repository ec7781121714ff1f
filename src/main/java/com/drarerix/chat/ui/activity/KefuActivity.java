package com.drarerix.chat.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.common.utils.DpUtils;
import com.drarerix.chat.ui.adapter.KefuAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.KefuMsg;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class KefuActivity extends AppCompatActivity {
    @BindView(R.id.bar_edit_text)
    EditText mEditText;
    @BindView(R.id.bar_btn_send)
    Button mSend;
    @BindView(R.id.kefu_list)
    RecyclerView mRv;
    private int page = 1;
    private String userId;
    private String photoUrl;
    KefuAdapter adapter;
    List<KefuMsg.DataBean> messages = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    private Timer pollTimer;
    private List<View> getViews(){
        return views;
    }

    private void startPolling() {
        this.pollTimer = new Timer();
        this.pollTimer.schedule(new TimerTask() {
            public void run() {
                KefuActivity.this.fetchMessages(false);
            }
        }, 0L, 5000L);
    }

    private int scrollHeight;
    private int lastScrollHeight;

    private Handler scrollHandler = new Handler(new Handler.Callback() {
         public boolean handleMessage( Message msg) {
            if (KefuActivity.this.scrollHeight != KefuActivity.this.lastScrollHeight) {
                KefuActivity.this.mRv.scrollToPosition(KefuActivity.this.messages.size() - 1);
                KefuActivity.this.lastScrollHeight = KefuActivity.this.scrollHeight;
            }

            return false;
        }
    });

    private void initViews() {
        this.userId = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        this.photoUrl = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        this.views.add(this.mEditText);
        this.views.add(this.mSend);
        this.adapter = new KefuAdapter(this.messages, this.photoUrl);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        this.mRv.setLayoutManager(manager);
        this.mRv.setAdapter(this.adapter);
        this.mRv.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            public void onDraw() {
                if (messages.size() > 0) {
                    scrollHeight = mRv.getHeight();
                    scrollHandler.sendEmptyMessageDelayed(0, 100L);
                }

            }
        });
    }

    public void sendMessage(String text, String sendFrom, String userId) {
        Log.i("2021年3月31日", "sendMessage: "+sendFrom);
        if (!TextUtils.isEmpty(text)) {
            this.mEditText.setText("");
            OkHttpClient client = new OkHttpClient();
            FormBody.Builder formBuilder = new FormBody.Builder();
            formBuilder.add("userid",userId);
            formBuilder.add("content", text);
            formBuilder.add("type", "text");
            formBuilder.add("sendFrom", sendFrom);
            FormBody formBody = formBuilder.build();

            Request request = (new okhttp3.Request.Builder()).url("https://chat.example/chatserver//api/kefu/send").post(formBody).build();
            Call call = client.newCall(request);
            call.enqueue(new Callback() {
                public void onFailure( Call call, IOException e) {
                    Log.i("KefuActivity", "onFailure: ");
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mEditText.setText(text);
                        }
                    });
                }

                public void onResponse( Call call,  Response response) throws IOException {
                    String sendMsg = response.body().string();
                    Log.i("2021年3月31日", "onResponse: "+sendMsg);
                    JSONObject jsonObject = JsonUtils.isJson(sendMsg) ? JSON.parseObject(sendMsg) : new JSONObject();
                    if ("success".equals(jsonObject.getString("msg"))) {
                        fetchMessages(true);
                    }

                }
            });
        }

    }


    public void fetchMessages(final boolean isScrollBottom) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("userid",this.userId);
        formBuilder.add("page","" + this.page);
        formBuilder.add("pageSize","25");
        FormBody formBody = formBuilder.build();
        Request request = (new okhttp3.Request.Builder()).url("https://chat.example/chatserver//api/kefu/get").post(formBody).build();
        Call call = client.newCall(request);
        call.enqueue(new MessageFetchCallback(KefuActivity.this, isScrollBottom));
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        DpUtils.hideSoftInputOnTouch(this, ev, this.getViews());
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.back, R.id.bar_btn_send, R.id.bar_edit_text})
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.bar_btn_send:
                this.sendMessage(this.mEditText.getText().toString(),"user", this.userId);
                break;
            case R.id.bar_edit_text:
                this.mRv.scrollToPosition(this.adapter.getData().size() - 1);
        }

    }

    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        getWindow().getDecorView().setBackgroundColor(0);
        setTheme(R.style.mychat);
        setContentView(R.layout.activity_kefu);
        ButterKnife.bind(this);
        this.initViews();
        this.startPolling();
    }
    protected void onDestroy() {
        super.onDestroy();
        if (this.pollTimer != null) {
            this.pollTimer.cancel();
            this.pollTimer = null;
        }

    }
}
