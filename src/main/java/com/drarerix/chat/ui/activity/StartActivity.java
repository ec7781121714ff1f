/*
 * Runs the app's splash and start-up gate. onCreate shows the layout, starts MyGirlPagerService
 * and posts the channel to the settings endpoint. The "permission.use" switch from that reply is
 * saved to preferences, and checkStartPage then takes one of two routes: if the switch is "off", a
 * privacy panel (first run only) and storage permission; otherwise a location check and full
 * permission requests. Both routes end in login(), whose OkHttp callback runs on a background
 * thread. The callback therefore posts numbered messages to the handler, which opens the next
 * screen and finishes this one. A JumpEntity event can also start a quicker login.
 */
package com.drarerix.chat.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.UserBean;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.JumpEntity;
import com.drarerix.chat.ui.entity.SettingEntity;
import com.drarerix.chat.ui.service.MyDateService;
import com.drarerix.chat.ui.service.MyGirlPagerService;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Splash screen that never returns a result. It always leaves through one of the handler's jumps,
 * through finish() in onStop or the exit dialog, or through exitApp() when permissions are
 * refused.
 */
public class StartActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * Built in the constructor on the thread that creates the activity. Network callbacks send it
     * messages 1 to 4 so that screen changes and toasts happen on that thread.
     */
    private Handler handler;

    //背景图
    private ImageView bgImage;

    /**
     * Filled from the settings reply. Only the entry keyed "permission.use" is used, and it is
     * copied into preferences rather than read back from this list.
     */
    private List<SettingEntity.DataBean> settingList = new ArrayList<>();//渠道开关控制
    /**
     * Set from AppConfig.CHANNEL at the start of loadSettings and sent as the "channel" form
     * field.
     */
    private String channel;

    /**
     * Left empty so the back key does nothing while the splash decides where to go.
     */
    @Override
    public void onBackPressed() {
        //不允许点击返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registration and addActivity happen before the early finish() checks. onDestroy still
        // runs for an activity that finishes here, and its unregister call stays balanced.
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        SpUtils.put(ChatApplication.getInstance(), "LoginSelectActivity", false);
        EventBus.getDefault().register(this);

        ChatApplication.getInstance().addActivity(this);


        // When the launcher brings an existing task to the front, this second instance closes at
        // once instead of starting a new splash on top of that task.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            Log.i("开关控制启动页面", "onCreate:1 ");
            finish();
            return;
        }
        // An instance that is not the root of its task finishes before any layout, service or
        // network work begins.
        if (!isTaskRoot()) {
            Log.i("开关控制启动页面", "onCreate:2 ");
            finish();
            return;
        }
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                Log.i("开关控制启动页面", "onCreate:3 ");
                finish();
                return;
            }
        }
        // The layout must be set before loadSettings, because checkStartPage later looks up
        // startImageBg and the privacy views in it.
        setContentView(R.layout.activity_start);
        // This service starts on every normal launch, before the settings reply. MyDateService
        // starts only after the permission or privacy steps.
        startGirlPagerService();
        loadSettings();
    }

    /**
     * 启动 MyDateService
     */
    private void startDateService() {
        Intent intent = new Intent(this, MyDateService.class);
        startService(intent);
    }

    /**
     * 启动 MyGirlPagerService
     */
    private void startGirlPagerService() {
        Intent intent = new Intent(this, MyGirlPagerService.class);
        startService(intent);
    }

    /**
     * Asynchronously fetches the channel's settings. Its callback either reports a server error
     * through message 3 or runs checkStartPage on the UI thread.
     */
    private void loadSettings() {
        channel = AppConfig.CHANNEL;//获取渠道名称

        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        builder.add("channel", channel);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/sys/setting/list")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            // A network failure only shows a toast. The splash then stays on screen with no
            // further step until it is stopped or an event arrives.
            public void onFailure(Call call, IOException e) {
                //请求失败的操作
                showToast("请连接网络！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read into a string once, since an OkHttp response body can be
                // consumed only one time.
                final String str = response.body().string();
                // An empty body falls through both checks and does nothing, so no toast and no
                // next step follow.
                if (str != null && str.length() > 0) {
                    if (JsonUtils.isJson(str)) {//判断是否是一个json字符串

                        JSONObject jsonObject = JSON.parseObject(str);
                        // A reply without "data" counts as a server problem. Message 3 with delay
                        // 0 shows the "server connection error" toast on the handler's thread.
                        if (jsonObject.getString("data") == null) {
                            StartActivity.this.handler.sendEmptyMessageDelayed(3, 0);
                            return;
                        } else {

                            settingList = JSON.parseArray(jsonObject.getString("data"), SettingEntity.DataBean.class);
                            for (int i = 0; i < settingList.size(); i++) {
                                // If the list has no "permission.use" entry, the value saved by an
                                // earlier launch stays in preferences, or the default "on" applies
                                // on the first run.
                                if (settingList.get(i).getKeys().equals("permission.use")) { //重点开关
                                    SpUtils.put(ChatApplication.getInstance(), settingList.get(i).getKeys(), settingList.get(i).getValues());
                                    Log.i("开关控制启动页面", settingList.get(i).getKeys() + "对应的是" + settingList.get(i).getValues());
                                }
                            }

                            // checkStartPage loads images into views and shows dialogs, so it has
                            // to run on the UI thread and not on OkHttp's callback thread.
                            StartActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    checkStartPage();
                                }
                            });


                        }
                    } else {
                        StartActivity.this.handler.sendEmptyMessageDelayed(3, 0);
                    }
                }
            }

        });
    }

    /**
     * Chooses the start-up route from the saved "permission.use" value. "off" needs only the
     * privacy agreement and storage access. Any other value needs location to be on and all six
     * permissions. When permissions are missing, it returns and leaves the next step to
     * onRequestPermissionsResult.
     */
    private void checkStartPage() {
        boolean locationEnabled = isLocationEnabled(this);
        initBackground();
        // Defaults to "on", so a missing or unsaved switch takes the stricter location and
        // permission route.
        String permissionUse = SpUtils.get(ChatApplication.getInstance(), "permission.use", "on");
        Log.i("开关控制启动页面", "启动页面" + permissionUse.equals("off"));
        if (permissionUse.equals("off")) {  //判断开关符合条件
            // The "isChangeFirsStart" flag is set to true only when the user accepts the privacy
            // panel or the exit dialog. Until then, every launch shows the panel again.
            if (!SpUtils.get(ChatApplication.getInstance(), "isChangeFirsStart", false)) {
                //首次
                showPrivacyDialog();
                ChatSocket.label = "附近";
            } else {
                ChatSocket.label = "附近";
                login(false);
            }

        } else {

            // With location enabled, this call starts the permission request straight away. Its
            // result is discarded here, and the user's answer arrives in
            // onRequestPermissionsResult.
            if (locationEnabled) {
                checkPermissions();//权限
            }
            // When "isFirstStart" is true, this branch only starts MyDateService and never calls
            // login() itself. Login then comes from onRequestPermissionsResult or a JumpEntity
            // event.
            if (SpUtils.get(ChatApplication.getInstance(), "isFirstStart", false)) {
                if (locationEnabled) {
                    startDateService();
                } else {
                    showGpsTip(this);
                }
            } else {
                if (locationEnabled) {
                    // Returns true only when all six permissions are already granted. Otherwise a
                    // request is pending, and this method stops so that onRequestPermissionsResult
                    // can continue.
                    if (!checkPermissions()) {
                        return;
                    }
                    if (permissionUse.equals("off")) {
                        ChatSocket.label = "附近";
                    }
                    login(false);
                    startDateService();//确保权限后启动
                } else {
                    showGpsTip(this);
                }

            }

        }

    }

    /**
     * True when either the GPS or the network location provider is enabled. For example, GPS off
     * and network on still counts as enabled.
     */
    public static final boolean isLocationEnabled(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsProvider || networkProvider) return true;
        return false;
    }

    /**
     * Shows only a short toast asking the user to turn on GPS and restart. Nothing in this class
     * moves past the splash after that.
     */
    public static final void showGpsTip(Context context) {
        Toast.makeText(context, "为确保此软件的正常使用请打开GPS,重新启动", Toast.LENGTH_SHORT).show();
    }

    /**
     * 加载模糊背景图
     */
    private void initBackground() {
        // Loads start_iv with the scale_large animation. BlurTransformation blurs it with radius 8
        // after downsampling by 2 before it is set into the view.
        bgImage = findViewById(R.id.startImageBg);
        Glide.with(ChatApplication.getInstance())
                .load(R.drawable.start_iv)
                .animate(R.anim.scale_large)
                .bitmapTransform(new BlurTransformation(this, 8, 2))
                .into(bgImage);
    }

    /**
     * 检测所需权限，缺少时申请
     */
    private boolean checkPermissions() {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without asking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissionList = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            };
            boolean isAccessCoarseLocation = false;
            boolean isAccessFineLocation = false;
            boolean isRecordAudio = false;
            boolean isWriteExternalStorage = false;
            boolean isCamera = false;
            boolean isReadExternalStorage = false;

            // Each missing permission triggers a request for the whole six-entry list with code
            // 1000. The booleans record which were already granted when this call began.
            if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);
            } else {
                //权限已申请
                isAccessCoarseLocation = true;
            }
            if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[1]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);
            } else {
                //权限已申请
                isAccessFineLocation = true;
            }
            if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[2]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);
            } else {
                //权限已申请
                isRecordAudio = true;
            }
            if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[4]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);
            } else {
                //权限已申请
                isWriteExternalStorage = true;
            }
            if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[3]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);
            } else {
                //权限已申请
                isCamera = true;
            }
            if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[5]) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);
            } else {


                isReadExternalStorage = true;
            }
            // Indexes 3 and 4 are checked in swapped order, which does not change this result
            // because all six flags are joined with AND.
            return isAccessCoarseLocation && isAccessFineLocation && isRecordAudio && isCamera && isWriteExternalStorage && isReadExternalStorage;
        } else {
            //如果为6.0以下，则不需要申请权限，默认是有权限的。
            return true;
        }
    }

    /**
     * Confirmation shown after the user taps "no" on the privacy panel. "Yes" behaves like
     * accepting the panel, and "no" closes the splash.
     */
    private void showExitDialog() {

        final Dialog dialog = new Dialog(this, R.style.DialogTheme);
        LayoutInflater inflater = LayoutInflater.from(this);

        final View v = inflater.inflate(R.layout.dialog_no, null);
        v.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setMinimumWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside the dialog does not close it, so the user must choose one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(v);
        dialog.show();

        TextView dialogNo = v.findViewById(R.id.dialog_no);
        TextView dialogYes = v.findViewById(R.id.dialog_yes);

        dialogYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // permissionLayout is already set here, because this dialog is opened only from
                // the privacy panel's "no" button after showPrivacyDialog assigned the field.
                permissionLayout.setVisibility(View.GONE);

                dialog.dismiss();
                String[] permissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };


                if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);

                }

                if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[1]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);

                }

                // The acceptance is saved before the permission result arrives. Later launches
                // with the switch "off" therefore skip the panel and call login() directly.
                SpUtils.put(ChatApplication.getInstance(), "isChangeFirsStart", true);
                // If storage access was already granted, no result callback is expected, so login
                // and MyDateService start here. Otherwise onRequestPermissionsResult starts them.
                if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[0]) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(StartActivity.this, permissionList[1]) == PackageManager.PERMISSION_GRANTED) {
                    login(false);
                    startDateService();
                }

            }
        });
        dialogNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // Finishing leaves the app without saving acceptance, so the next launch shows the
                // privacy panel again.
                StartActivity.this.finish();

            }
        });
    }

    /**
     * Set by showPrivacyDialog. onStop reads it: while this panel is visible, the splash is not
     * finished when the user opens an agreement page in a browser.
     */
    private LinearLayout permissionLayout;

    /**
     * Shows the in-layout privacy panel. Four spans in its text open the user agreement or the
     * privacy page in an external viewer, and the yes and no buttons decide whether start-up goes
     * on.
     */
    private void showPrivacyDialog() {
        permissionLayout = this.findViewById(R.id.dialog_permission);
        permissionLayout.setVisibility(View.VISIBLE);

        TextView permissionTv = this.findViewById(R.id.dialog_tv);
        TextView no = this.findViewById(R.id.dialog_no);
        TextView yes = this.findViewById(R.id.dialog_yes);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("欢迎登陆甜蜜陪伴！\n甜蜜陪伴重视与保障您的个人隐私，我们依据最新的监管要求更新了甜蜜陪伴《用户协议》和《隐私政策》，特向您说明如下：\n" +
                "1、未经您的同意，我们不会从第三方获取、共享或向其提供您的信息\n" +
                "2、为了更好的提升体验我们将会经由您的授权同意后使用文件存储功能以保存您的聊天记录和头像等字符\n" +
                "3、您可以查询、更正、删除您的个人信息，我们也提供账户注销的渠道\n" +
                "我们非常重视你的个人信息保护。关于个人信息收集和使用的详细信息，您可以点击甜蜜陪伴《用户协议》和《隐私政策》进行了解。");

        //设置部分文字点击事件
        ClickableSpan firstAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("http://app.example/user/useragreement.html");
                intent.setData(contentUrl);
                startActivity(intent);
            }
        };
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#32c5f3"));
        // These offsets are fixed character positions in the text appended above. Any edit to that
        // text shifts the characters these spans cover.
        ssb.setSpan(firstAgreementSpan, 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span, 44, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionTv.setText(ssb);
        // LinkMovementMethod is what makes ClickableSpan taps reach onClick. Without it the spans
        // are only colored text.
        permissionTv.setMovementMethod(LinkMovementMethod.getInstance());//设置textview为可以点击的

        //设置部分文字点击事件
        ClickableSpan firstPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("http://app.example/user/privacy.html");
                intent.setData(contentUrl);
                startActivity(intent);
            }

        };
        ssb.setSpan(firstPrivacySpan, 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span, 51, 57, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionTv.setText(ssb);
        permissionTv.setMovementMethod(LinkMovementMethod.getInstance());//设置textview为可以点击的

        //设置部分文字点击事件
        ClickableSpan secondAgreementSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("http://app.example/user/useragreement.html");
                intent.setData(contentUrl);
                startActivity(intent);
            }

        };
        //设置文字的前景色
        ssb.setSpan(secondAgreementSpan, 221, 227, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span, 221, 227, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionTv.setText(ssb);
        permissionTv.setMovementMethod(LinkMovementMethod.getInstance());//设置textview为可以点击的

        //设置部分文字点击事件
        ClickableSpan secondPrivacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri contentUrl = Uri.parse("http://app.example/user/privacy.html");
                intent.setData(contentUrl);
                startActivity(intent);
            }

        };
        ssb.setSpan(secondPrivacySpan, 228, 234, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(span, 228, 234, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        permissionTv.setText(ssb);
        permissionTv.setMovementMethod(LinkMovementMethod.getInstance());//设置textview为可以点击的

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same steps as the exit dialog's "yes" button: hide the panel, request storage
                // access with code 1000, save acceptance, and log in at once if access is already
                // granted.
                permissionLayout.setVisibility(View.GONE);

                String[] permissionList = new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                };


                if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);

                }

                if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[1]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, permissionList, 1000);

                }

                SpUtils.put(ChatApplication.getInstance(), "isChangeFirsStart", true);
                if (ContextCompat.checkSelfPermission(StartActivity.this, permissionList[0]) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(StartActivity.this, permissionList[1]) == PackageManager.PERMISSION_GRANTED) {
                    login(false);
                    startDateService();
                }

            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Refusing only opens the confirmation dialog, and the panel stays visible behind
                // it.
                showExitDialog();


            }
        });
    }

    /**
     * 权限申请回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handles request code 1000 from checkPermissions and from both privacy acceptance paths.
        // An empty result array, as when the request is interrupted, does nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                boolean allGranted = true;
                // Any single denial clears the flag. For example, results {GRANTED, DENIED} give
                // allGranted false.
                for (int result : grantResults) {
                    if (result == PackageManager.PERMISSION_DENIED) {
                        allGranted = false;
                    }
                }

                //有权限被拒绝时
                if (!allGranted) {
                    String permissionUse = SpUtils.get(ChatApplication.getInstance(), "permission.use", "on");
                    // On the strict route, any refusal closes the whole app. When the switch is
                    // "off", refusal is tolerated and start-up continues with the label set.
                    if (!permissionUse.equals("off")) {
                        ChatApplication.getInstance().exitApp();
                        return;
                    } else {

                        ChatSocket.label = "附近";
                    }
                }

                // Reached when all requested permissions are granted, or after a tolerated
                // refusal. It does the same work as the direct path in checkStartPage.
                login(false);
                startDateService();//确保权限后启动

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(StartActivity.this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(StartActivity.this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The splash finishes whenever it leaves the screen, except while the privacy panel is
        // showing. This keeps it alive while the user reads an agreement page and returns.
        if (permissionLayout == null || permissionLayout.getVisibility() != View.VISIBLE) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Matches the register call at the top of onCreate, which always runs, even for instances
        // that finish early.
        EventBus.getDefault().unregister(this);
        Log.i("开关控制启动页面", "onDestroy: ");
    }

    public StartActivity() {
        // Message codes: 1 opens LoginSelectActivity, 2 opens HomeActivity, 4 opens
        // BoyRegisterActivity, and each of these finishes the splash. Code 3 only shows a server
        // error toast. Other codes are ignored.
        handler = new Handler() {//主线程处理跳转
            @Override
            public void handleMessage(Message msg) {
                Intent intent;
                switch (msg.what) {
                    case 1:
                        intent = new Intent(StartActivity.this, LoginSelectActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 2:
                        intent = new Intent(StartActivity.this, HomeActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case 3:
                        Toast.makeText(StartActivity.this, "服务器连接异常", Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        intent = new Intent(StartActivity.this, BoyRegisterActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                }
            }

        };
    }


    /**
     * Posts the stored "userid" (an empty string if none is stored) to the login endpoint. The
     * reply decides the next screen through delayed handler messages. isFast only shortens the
     * delay before HomeActivity, from 1500 ms to 500 ms.
     */
    private void login(boolean isFast) {

        String userid = SpUtils.get(ChatApplication.getInstance(), "userid", "");
        OkHttpClient okHttpClient = new OkHttpClient();
        //创建一个Request
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userid);

        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://app.example/chatserver//api/user/login")
                .post(body)
                .build();

        // new call
        // 回调
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("请连接网络！");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String str = response.body().string();

                Log.i("2021年5月27日", "onResponse: " + str);


                // An empty body sends message 3 and also shows a second, network-check toast
                // through showToast.
                if (str == null || str.length() <= 0) {
                    StartActivity.this.handler.sendEmptyMessageDelayed(3, 0);
                    showToast("请检查网络是否良好！");
                    return;
                }

                // Only a JSON reply that has a "code" field is handled below. Anything else takes
                // the error branch at the end.
                if (JsonUtils.isJson(str) && JSON.parseObject(str).getInteger("code") != null) {
                    //如果是一个json字符串
                    if (JSON.parseObject(str).getInteger("code") == 1 && JSON.parseObject(str).getString("switch").equals("关")) {

                        SpUtils.put(StartActivity.this.getApplicationContext(), "switch", "关");

                        // Trace: code 1 with switch "关" saves that value and opens
                        // BoyRegisterActivity after 2000 ms. The next check then fails on the
                        // switch, and the else-if fails on code 0.
                        StartActivity.this.handler.sendEmptyMessageDelayed(4, 1000 * 2);

                    }

                    // Code 1 with switch "开" opens LoginSelectActivity after 2000 ms. Codes other
                    // than 0 and 1 match no branch, so nothing is sent.
                    if (JSON.parseObject(str).getInteger("code") == 1 && JSON.parseObject(str).getString("switch").equals("开")) {

                        SpUtils.put(StartActivity.this.getApplicationContext(), "switch", "关");

                        StartActivity.this.handler.sendEmptyMessageDelayed(1, 1000 * 2);


                    } else if (JSON.parseObject(str).getInteger("code") == 0) {


                        // Code 0 means a logged-in user. Its data object is stored field by field
                        // in preferences before HomeActivity opens.
                        String data = JSON.parseObject(str).getString("data");
                        UserBean bean = JSON.parseObject(data, UserBean.class);
                        SpUtils.put(StartActivity.this.getApplicationContext(), "userid", bean.getUserid() + "");
                        SpUtils.put(StartActivity.this.getApplicationContext(), "usercreatetime", bean.getCreateTime() + "");
                        SpUtils.put(StartActivity.this.getApplicationContext(), "photoUrl", bean.getPhoto());
                        SpUtils.put(StartActivity.this.getApplicationContext(), "userName", bean.getNickName());
                        SpUtils.put(StartActivity.this.getApplicationContext(), "coin", bean.getCoin());
                        SpUtils.put(StartActivity.this.getApplicationContext(), "vip", bean.getVip());
                        SpUtils.put(StartActivity.this.getApplicationContext(), "address", bean.getAddress());
                        // A positive coin balance, such as 5, stores "isNeedPush" as "YES". A
                        // balance of 0 leaves any earlier value unchanged.
                        if (bean.getCoin() > 0) {
                            SpUtils.put(StartActivity.this.getApplicationContext(), "isNeedPush", "YES");
                        }

                        //快捷登录
                        if (isFast) {
                            StartActivity.this.handler.sendEmptyMessageDelayed(2, 500);
                        } else {
                            StartActivity.this.handler.sendEmptyMessageDelayed(2, 1500);
                        }


                    }

                } else {
                    StartActivity.this.handler.sendEmptyMessageDelayed(3, 0);
                    showToast("请检查网络是否良好！");

                }

            }
        });


    }

    // 显示Toast方法
    public void showToast(final String text) {
        // Can be called from OkHttp callback threads, because the toast is always posted to the UI
        // thread.
        StartActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(StartActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs on the main thread when a JumpEntity is posted. If it asks for a jump, a fast login
     * runs, and success opens HomeActivity after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void voiceReceiver(JumpEntity msgEntity) {
        if (msgEntity.isJump()) {

            login(true);

        }
    }

}
