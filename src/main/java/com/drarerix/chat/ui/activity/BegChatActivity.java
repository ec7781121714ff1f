/*
 * Screen where the user picks tags from a fixed set and publishes a chat request, then waits under
 * a radar animation. The path depends on the coin balance, read once at start. At 500 or more, the
 * tags and message are posted to the server, and the request is deleted when the screen pauses.
 * Below 500, handler message 0 arrives after a random 2 to 9 second wait and shows a random entry
 * of AppConfig.girlList with a looping sound. Message 1 then counts down from 5 and opens
 * VideoChatViewActivity, while pause, resume and the next button cancel and requeue these
 * messages.
 */
package com.drarerix.chat.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.model.entity.LabelBean;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.widget.RadarView;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BegChatActivity extends AppCompatActivity {

    /**
     * Log tag used by every Log.d call in this activity.
     */
    private static final String TAG = BegChatActivity.class.getSimpleName();

    @BindView(R.id.labels)
    LabelsView labelsView;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.radar)
    RadarView radarView;
    @BindView(R.id.fl_radar)
    FrameLayout flRadar;
    @BindView(R.id.leave_msg)
    EditText leaveMsg;
    @BindView(R.id.videoCover)
    FrameLayout videoCover;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.photo_small)
    ImageView photoSmall;
    @BindView(R.id.num)
    TextView num;
    @BindView(R.id.state1)
    TextView mState1;
    @BindView(R.id.state2)
    TextView mState2;
    @BindView(R.id.state3)
    TextView mState3;
    @BindView(R.id.hangup)
    ImageView hangup;
    @BindView(R.id.next)
    ImageView next;
    @BindView(R.id.publish)
    ImageView publish;
    /**
     * mState1 to mState3 are appended in that order, so index i of the split state string lands in
     * the i-th label.
     */
    List<TextView> stateViews = new ArrayList<>();
    /**
     * Set by message 0; message 1 reads its id, name, photo and state, and message 1 is only
     * queued after message 0 has shown the cover.
     */
    GirlBean girl;

    /**
     * Read once in initViews; 500 splits the server-posted path from the local countdown path in
     * onClick, onPause and onResume.
     */
    private int coin;

    /**
     * Assigned in onPause just before deleteBeg, whose response callback finishes it.
     */
    private AppCompatActivity activity;
    private String state = "";
    /**
     * Seconds left before the video chat opens; message 1 decrements it and only the next button
     * resets it to 5.
     */
    int countdown = 5;
    private SoundPool soundPool;
    /**
     * Id returned by soundPool.load, played in a loop once loading completes.
     */
    private int soundId;

    /**
     * Built without a Looper argument, so it handles messages on the thread that constructs the
     * activity and can touch views directly; what 0 shows a match, what 1 is one countdown tick.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    int beanSize = AppConfig.girlList.size();
                    // With an empty list nothing is shown and no countdown starts, so the radar
                    // keeps running.
                    if (beanSize == 0) {
                        return;
                    }

                    // The visible cover is what onResume checks to decide whether to continue the
                    // countdown.
                    videoCover.setVisibility(View.VISIBLE);
                    Random random = new Random();
                    // nextInt(beanSize) returns 0 to beanSize-1, so a list of 4 yields indices 0
                    // to 3.
                    int girlIndex = random.nextInt(beanSize);
                    girl = AppConfig.girlList.get(girlIndex);

                    state = girl.getState();
                    if (state != null && state.length() > 0) {
                        // For example "a,b" gives two values shown in mState1 and mState2, while
                        // mState3 keeps its earlier visibility and text.
                        String[] states = state.split(",");
                        if (states != null && states.length > 0) {
                            stateViews.add(mState1);
                            stateViews.add(mState2);
                            stateViews.add(mState3);
                            for (int i = 0; i < states.length; i++) {
                                stateViews.get(i).setVisibility(View.VISIBLE);
                                stateViews.get(i).setText(states[i]);
                            }
                        }
                    }

                    // Loads the photo as a centre-cropped bitmap and swaps in a circular drawable,
                    // so the small avatar appears round.
                    Glide.with(BegChatActivity.this).load(girl.getPhotoUrl()).asBitmap().centerCrop().into(new BitmapImageViewTarget(photoSmall) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                            roundedBitmapDrawable.setCircular(true);
                            photoSmall.setImageDrawable(roundedBitmapDrawable);
                        }
                    });// 处理头像显示

                    ImageLoader.load(BegChatActivity.this, girl.getPhotoUrl(), photo);
                    name.setText(girl.getName());
                    num.setText(countdown + "");
                    // The first tick comes one second later, so the number 5 stays on screen for a
                    // full second.
                    messageHandler.sendEmptyMessageDelayed(1, 1000);

                    // Loading runs asynchronously; the listener plays only on status 0 (success),
                    // and loop -1 repeats until the pool is paused or released.
                    soundId = soundPool.load(getApplicationContext(), R.raw.didi, 1);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            if (status == 0) {
                                soundPool.play(soundId, 1, 1, 1, -1, 1);
                            }
                        }
                    });
                    break;

                case 1:
                    // Trace: starting at 5, the ticks at 1 to 4 seconds show 4, 3, 2 and 1, and
                    // the tick at 5 seconds reaches 0 and opens the video chat.
                    countdown--;
                    if (countdown==0) {
                        Intent intent = new Intent(BegChatActivity.this, VideoChatViewActivity.class);
                        // channelName and friendid both carry the entry's user id as a string;
                        // isBeg marks the call as coming from this screen.
                        intent.putExtra("channelName", "" + girl.getUserid());
                        intent.putExtra("isBeg", true);
                        intent.putExtra("name", girl.getName());
                        intent.putExtra("peerPhoto", girl.getPhotoUrl());
                        intent.putExtra("friendid", "" + girl.getUserid());
                        intent.putExtra("state", girl.getState());
                        startActivity(intent);
                        // Finishing here means back from the video chat does not return to this
                        // screen.
                        finish();
                    } else {
                        // Queues the next tick before updating the text, so the tick chain
                        // continues until 0 or until a removeMessages(1) call.
                        messageHandler.sendEmptyMessageDelayed(1, 1000);
                        num.setText(countdown + "");
                    }
                    break;
            }
        }
    };

    private void hideKeyboard(IBinder token) {
        // A null token, such as when no view has focus, skips hiding the keyboard.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch lies outside its window
     * rectangle; edges are exclusive, so a touch exactly on a border counts as outside. Any other
     * view, or null, gives false.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        if ((view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    /**
     * Requests 8 distinct indices over the whole list and returns the labels at those indices in
     * draw order; initViews only logs this result.
     */
    private List<LabelBean> pickRandomLabels(List<LabelBean> labels) {
        List<LabelBean> data = new ArrayList<>();
        int[] nums = randomIndices(0, labels.size() - 1, 8);
        for (int i = 0; i < nums.length; i++) {
            data.add(labels.get(nums[i]));
        }
        return data;
    }

    /**
     * 提交求聊请求
     */
    private void submitBeg() {

        // Profile values come from preferences, with empty strings when unset.
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        String userName = SpUtils.getString(getApplicationContext(), "userName", "");
        String userPhoto = SpUtils.getString(getApplicationContext(), "photoUrl", "");
        String label = "";

        // Names are joined with a trailing comma, so tags A and B become "A,B,".
        List<LabelBean> datas = labelsView.getSelectLabelDatas();
        Iterator<LabelBean> iterator = datas.iterator();
        while (iterator.hasNext()) {
            LabelBean tag = iterator.next();
            label += tag.getName() + ",";
        }

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder params = new FormBody.Builder();
        params.add("userid", userId);
        params.add("name", userName);
        params.add("photo", userPhoto);
        params.add("label", label);
        params.add("message", leaveMsg.getText().toString());

        RequestBody requestBody = params.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/chat/beg/add").post(requestBody).build();

        // enqueue runs the call off the main thread, and both outcomes only log, so the screen
        // shows no result for the post.
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });
    }

    /**
     * 删除求聊
     */
    private void deleteBeg() {
        // Only the user id is sent to withdraw the request.
        String userId = SpUtils.getString(getApplicationContext(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder params = new FormBody.Builder();
        params.add("userid", userId);
        RequestBody requestBody = params.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/chat/beg/delete").post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
                // OkHttp callbacks run off the main thread, so finishing is posted to the UI
                // thread; on failure the activity is not finished here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });

            }
        });
    }

    private void initSoundPool() {
        // API 21 and later build the pool with music-stream attributes, while older devices use
        // the legacy constructor; both allow one stream at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(1);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        } else {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

    private void initViews() {
        initSoundPool();
        // Coins are read once, so balance changes while this screen is open do not switch the
        // path.
        coin = SpUtils.getInt(getApplicationContext(), "coin", 0);
        labelsView.setSelectType(LabelsView.SelectType.MULTI);
        labelsView.setMaxSelect(0);
        labelsView.setMinSelect(0);
        // Hidden until message 0 shows a match.
        videoCover.setVisibility(View.INVISIBLE);

        List<LabelBean> labels = new ArrayList<>();
        labels.add(new LabelBean("长腿", 1));
        labels.add(new LabelBean("皮肤白", 2));
        labels.add(new LabelBean("萝莉", 3));
        labels.add(new LabelBean("主动御姐", 4));
        labels.add(new LabelBean("JK制服", 5));
        labels.add(new LabelBean("女仆装扮", 6));
        labels.add(new LabelBean("白领OL", 7));
        labels.add(new LabelBean("性感成熟", 8));
        labels.add(new LabelBean("放得开", 9));
        labels.add(new LabelBean("二次元", 10));
        labels.add(new LabelBean("游戏高手", 11));
        labels.add(new LabelBean("角色扮演", 12));
        labels.add(new LabelBean("平面模特", 13));
        labels.add(new LabelBean("Lo娘", 14));
        labels.add(new LabelBean("易推倒", 15));
        labels.add(new LabelBean("波涛汹涌", 16));
        labels.add(new LabelBean("制服诱惑", 17));
        labels.add(new LabelBean("听指挥", 18));
        labels.add(new LabelBean("学生妹", 19));
        labels.add(new LabelBean("清纯", 20));
        labels.add(new LabelBean("K歌之王", 21));
        labels.add(new LabelBean("S型曲线", 22));
        labels.add(new LabelBean("家庭教师", 23));
        labels.add(new LabelBean("经理秘书", 24));
        labels.add(new LabelBean("健身教练", 25));
        labels.add(new LabelBean("私人助理", 26));
        labels.add(new LabelBean("舞蹈老师", 27));
        labels.add(new LabelBean("前台小妹", 28));

        List<LabelBean> datas = pickRandomLabels(labels);
        Log.d(TAG, "标签数据:" + datas.toString());
        // The view shows the full tag list, with each label's text taken from getName.
        labelsView.setLabels(labels, new LabelsView.LabelTextProvider<LabelBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                return data.getName();
            }
        });
        // Starting with nothing selected means publish needs at least one tap on a tag.
        labelsView.clearAllSelect();

        labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Clicks only log the current selection count; publish reads the selection again
                // itself.
                List<LabelBean> selected = labelsView.getSelectLabelDatas();
                Log.d(TAG, "label view select size : " + selected.size());
                labelsView.getSelectLabelDatas().size();
            }
        });
    }

    /**
     * 在 [start, end) 范围内随机取 count 个互不相同的数，参数不合法时返回 null
     */
    public int[] randomIndices(int start, int end, int count) {
        if (count > (end - start + 1) || end < start) {
            return null;
        }
        int[] nums = new int[count];
        int n = 0;
        // Random draws repeat until count distinct values are stored; a draw that is already in
        // the array is discarded and drawn again.
        while (n < count) {
            double data = Math.random();
            // Math.random() lies in [0,1), so for start 0 and end 27 the cast gives 0 to 26.
            int num = (int) (data * (end - start)) + start;
            boolean flag = true;
            for (int i = 0; i < count; i++) {
                if (num == nums[i]) {
                    flag = false;
                    break;
                }
            }
            if (flag) {
                nums[n] = num;
                n++;
            }
        }
        return nums;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event always continues to super, so normal touch
        // handling still runs.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutside(v, ev)) {
                hideKeyboard(v.getWindowToken());  //隐藏键盘
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({R.id.back, R.id.publish, R.id.next, R.id.hangup})
    public void onClick(View view) {
        Random random;
        switch (view.getId()) {
            case R.id.back:
            // Back and hangup both just close the screen.
            case R.id.hangup:
                finish();
                break;

            case R.id.publish:
                List<LabelBean> labels = labelsView.getSelectLabelDatas();
                // An empty selection shows a toast and neither starts the radar nor queues
                // anything.
                if (labels.size() <= 0) {
                    Toast.makeText(this, "标签选择不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    flRadar.setVisibility(View.VISIBLE);
                    radarView.startScan();
                    title.setText("搜索中...");
                    if (coin < 500) {
                        random = new Random();
                        // nextInt(8) gives 0 to 7, so the wait is 2 to 9 seconds; for example 3
                        // becomes 5 seconds, or 5000 ms.
                        int waitTime = random.nextInt(8) + 2;
                        messageHandler.sendEmptyMessageDelayed(0, waitTime * 1000);
                    } else {
                        // On this path no handler message is queued, so the radar keeps scanning.
                        submitBeg();
                    }
                }
                break;

            case R.id.next:
                videoCover.setVisibility(View.INVISIBLE);

                // Removing both pending messages keeps an old tick or match from firing alongside
                // the new one.
                messageHandler.removeMessages(1);
                messageHandler.removeMessages(0);

                // Pauses the looping sound; the next message 0 loads and starts it again.
                soundPool.autoPause();
                countdown = 5;
                random = new Random();
                int waitTime = random.nextInt(8) + 2;
                messageHandler.sendEmptyMessageDelayed(0, waitTime * 1000);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_beg_chat);
        // Binding must follow setContentView so the ids resolve, and initViews needs the bound
        // views.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (radarView != null) {
            // Setting it to null keeps any later null check from stopping it twice.
            radarView.stopScan();
            radarView = null;
        }
        // The pool always exists here because initViews created it in onCreate.
        soundPool.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        activity = this;
        // At 500 or more, pausing withdraws the request, and the screen closes once the server
        // answers.
        if (coin >= 500) {
            deleteBeg();
        } else {
            // Below 500, pending show and tick messages are removed and the sound paused, so
            // nothing advances while the screen is hidden.
            messageHandler.removeMessages(0);
            messageHandler.removeMessages(1);

            soundPool.autoPause();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If a match is showing, the sound resumes and the countdown continues from its current
        // value; if only the radar is showing, a match is queued one second later.
        if (coin < 500 && videoCover.getVisibility() == View.VISIBLE) {
            soundPool.autoResume();
            messageHandler.sendEmptyMessageDelayed(1, 1000);
        } else if (coin < 500 && flRadar.getVisibility() == View.VISIBLE) {
            messageHandler.sendEmptyMessageDelayed(0, 1000);
        }
        MobclickAgent.onResume(this);
    }
}
