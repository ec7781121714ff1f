/*
 * Builds and publishes a date appointment from a form with text, type, address, date, an optional
 * time, a payment option and an optional background picture. A picture goes through several steps:
 * a bottom dialog opens the camera (request 100) or the gallery (101), ClipImageActivity crops it
 * (102), and the result is previewed and uploaded in the background. Publishing is refused while
 * photoPath is set but photoUrl is still empty, so an appointment is only posted once the upload
 * has finished or been dropped. When the server's reply contains "成功", the activity opens
 * ChatPeopleDetailActivity with the entity and closes. The address can be typed or filled from
 * MapSearchActivity (request 0x20d).
 */
package com.drarerix.chat.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.common.utils.DpUtils;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.chat.type.ChatTypeDialog;
import com.drarerix.chat.ui.dialog.option.OptionDialog;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.FileUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ReleaseDateActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.ivLeft)
    ImageView ivLeft;

    @BindView(R.id.tvPublish)
    TextView tvPublish;
    @BindView(R.id.edtInfo)
    EditText edtInfo;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.llType)
    LinearLayout llType;
    @BindView(R.id.tvAddress)
    EditText tvAddress;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvTime)
    TextView tvTime;
    @BindView(R.id.tvAA)
    TextView tvAA;
    @BindView(R.id.ivLocation)
    ImageView ivLocation;
    @BindView(R.id.ivPhotoCamara)
    ImageView ivPhotoCamara;
    @BindView(R.id.tvTA)
    TextView tvTA;
    @BindView(R.id.ivCarCheckBox)
    ImageView ivCarCheckBox;

    private String userId;
    /**
     * Set only from a crop result and cleared when that picture's upload fails; together with
     * photoUrl it marks an upload still in progress.
     */
    private String photoPath;// 选择头像的地址
    /**
     * Reset to null on every new crop, so a URL left over from an earlier picture is never sent
     * with a newer one.
     */
    private String photoUrl;// 背景图上传后的地址
    /**
     * Holds the most recently shown picker dialog; dialogClickListener dismisses it after any of
     * its three buttons.
     */
    private Dialog headImageDialog;
    /**
     * The file the camera app writes into; onActivityResult reads it back for request 100, so
     * openCamera must have run first.
     */
    private File photoFile;
    /**
     * isFirstRelease is read once from the "isFirstReleaseDate" preference; isFirstPublish is
     * passed to the detail screen as the "isfrist" extra.
     */
    private boolean isFirstRelease, isFirstPublish;
    /**
     * 0 means unchecked and 1 means checked; only the ivCarCheckBox click flips it.
     */
    private int carCheckState = 0;

    private List<View> getIgnoredViews() {
        return null;

    }

    /**
     * Every touch passes through DpUtils.hideSoftInputOnTouch before normal dispatch, so it runs
     * before any child view handles the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        DpUtils.hideSoftInputOnTouch(this, ev, getIgnoredViews());

        return super.dispatchTouchEvent(ev);
    }

    /**
     * One picker serves both fields: the tvDate click passes the date list with true (dialog
     * height 1200, result written to tvDate), and the tvTime click passes the time list with false
     * (height 550, result written to tvTime).
     */
    public void showDateOrTimePicker(List<String> titles, Boolean isTime) {
        OptionDialog mOptionDialog = new OptionDialog(this);
        mOptionDialog.setItems(titles, isTime ? 1200 : 550);

        mOptionDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String content) {
                if (isTime) {
                    // Every day but 七天内有效 takes a time.
                    tvTime.setVisibility(View.VISIBLE);
                    // The entry for today carries the suffix " （今天）", which is dropped by writing
                    // AppUtils.getToday() alone; for example, choosing getToday() + " （今天）" leaves
                    // tvDate showing just getToday().
                    if (!TextUtils.equals(AppUtils.getToday() + " （今天）", content)) {
                        tvDate.setText(content);

                        // Hiding tvTime also removes it from the publish check, which asks for a
                        // time only while tvTime is visible; choosing any other date makes it
                        // visible again.
                        if (TextUtils.equals("七天内有效", content)) {
                            tvTime.setVisibility(View.GONE);
                        }
                    } else {
                        tvDate.setText(AppUtils.getToday());
                    }
                } else {
                    // The "时间随意" entry is stored in its short form "随意"; every other entry is
                    // stored as it appears.
                    if (!TextUtils.equals("时间随意", content)) {
                        tvTime.setText(content);
                    } else {
                        tvTime.setText("随意");
                    }
                }
            }
        });

        mOptionDialog.create().show();
    }

    /**
     * The dialog wraps its content height, and the chosen text goes straight into tvAA, which
     * later becomes the entity's payMothed.
     */
    public void showPricePicker(List<String> titles) {
        OptionDialog mOptionDialog = new OptionDialog(this);
        mOptionDialog.setItems(titles, ViewGroup.LayoutParams.WRAP_CONTENT);

        mOptionDialog.setOnOptionSelectListener(new OptionDialog.OnOptionSelectListener() {
            @Override
            public void onOptionSelect(String content) {
                tvAA.setText(content);
            }
        });
        mOptionDialog.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // setContentView has to come before ButterKnife.bind, because binding looks the views up
        // in the inflated layout; the listeners are set after binding because the fields are null
        // until then.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_release_date);

        userId = AppUtils.getUserId(ReleaseDateActivity.this);
        ButterKnife.bind(ReleaseDateActivity.this);

        AppUtils.initActivity(ReleaseDateActivity.this);

        ivLeft.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        tvTime.setOnClickListener(this);
        tvAA.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        ivPhotoCamara.setOnClickListener(this);
        tvPublish.setOnClickListener(this);
        llType.setOnClickListener(this);
        ivCarCheckBox.setOnClickListener(this);

        // Read only here: publishing writes true to the preference, but this field keeps its value
        // until the activity is created again.
        isFirstRelease = SpUtils.getBoolean(ChatApplication.getContext(), "isFirstReleaseDate", false);


        edtInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Only the look changes here (gray when empty, pink otherwise); the click handler
                // checks the fields again.
                tvPublish.setBackgroundResource(TextUtils.isEmpty(s) ? R.drawable.bg_gray_ten_round : R.drawable.bg_pink_ten_round);

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The location button is hidden only when the "permission.use" preference is exactly
        // "off"; the default "on" keeps it visible.
        boolean permissionOff = SpUtils.getString(ChatApplication.getContext(), "permission.use", "on").equals("off");
        ivLocation.setVisibility(permissionOff ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLeft:
                finish();
                break;
            case R.id.tvDate:
                showDateOrTimePicker(AppUtils.getDateList(), true);
                break;
            case R.id.tvTime:
                showDateOrTimePicker(AppUtils.getTimeList(), false);
                break;
            case R.id.tvAA:
                showPricePicker(AppUtils.getPayMethodList());
                break;
            case R.id.tvPublish:
                isFirstPublish = false;

                // Type, address and date must all be non-empty, and the time is needed only while
                // tvTime is shown.
                if (TextUtils.isEmpty(edtInfo.getText().toString())
                        || TextUtils.isEmpty(tvType.getText().toString())
                        || TextUtils.isEmpty(tvAddress.getText().toString())
                        || TextUtils.isEmpty(tvDate.getText().toString())
                        || (tvTime.getVisibility() == View.VISIBLE && TextUtils.isEmpty(tvTime.getText().toString()))) {
                    AppUtils.showToast(ReleaseDateActivity.this, "请填写完相应信息");
                    return;
                }
                // 背景图还没传完时先不发布，免得约会丢了图片
                if (!TextUtils.isEmpty(photoPath) && TextUtils.isEmpty(photoUrl)) {
                    AppUtils.showToast(ReleaseDateActivity.this, "图片上传中，请稍候");
                    return;
                }
                // On the first publish (the preference is still false), the preference is set,
                // isFirstPublish is raised and submitRelease is fired; in every case execution
                // continues to uploadAppointment, so both requests run independently.
                if (!isFirstRelease) {
                    SpUtils.putBoolean(ChatApplication.getContext(), "isFirstReleaseDate", true);
                    isFirstPublish = true;
                    submitRelease();
                }

                ChatPeopleEntity entity = new ChatPeopleEntity();
                // userId must parse as a decimal long; otherwise parseLong throws before any
                // request is sent.
                entity.setUserid(Long.parseLong(userId));
                // Date and time are joined with two spaces, so date "D" and time "随意" become "D
                // 随意".
                entity.setTime(tvDate.getText().toString() + "  " + tvTime.getText().toString());
                entity.setContent(edtInfo.getText().toString());
                entity.setAddress(tvAddress.getText().toString());
                // This is null when no picture was uploaded; uploadAppointment then falls back to
                // the user's profile photo.
                entity.setPhotoBg(photoUrl);
                entity.setPayMothed(tvAA.getText().toString());
                entity.setPhoto(SpUtils.getString(ReleaseDateActivity.this, "photoUrl", ""));
                entity.setName(SpUtils.getString(ReleaseDateActivity.this, "userName", ""));
                entity.setBtnClick(false);
                entity.setCommentList(new ArrayList<>());
                entity.setCreateTime(DateUtils.getNowDate());
                // The chosen label from the type picker is turned back into a numeric type here.
                entity.setType(AppUtils.getMarryTypeIndex(tvType.getText().toString()));

                uploadAppointment(entity);
                break;
            case R.id.llType:
                showTypePicker();
                break;
            case R.id.ivLocation:
                startActivityForResult(new Intent(this, MapSearchActivity.class), 0x20d);
                break;
            case R.id.ivPhotoCamara:
                showHeadImageDialog();
                break;
            case R.id.ivCarCheckBox:

                // Each tap flips the state and swaps the label colour and checkbox icon together,
                // so the three always agree.
                if (carCheckState == 0) {
                    tvTA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.black));
                    ivCarCheckBox.setImageResource(R.drawable.rc_ic_checkbox_full);
                    carCheckState = 1;
                } else {
                    tvTA.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray_999));
                    ivCarCheckBox.setImageResource(R.drawable.rc_ic_checkbox_none);
                    carCheckState = 0;
                }
                break;

            default:
                break;


        }
    }


    /**
     * Sends the entity as a form post; type, address and detail are joined with "", so a null
     * value goes out as the text "null". The callbacks run on OkHttp's worker thread, and success
     * is decided only by the reply containing "成功".
     */
    public void uploadAppointment(ChatPeopleEntity chatPeople) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder requestDataBuilder = new FormBody.Builder();
        requestDataBuilder.add("userid", AppUtils.getUserId(this));
        requestDataBuilder.add("type", chatPeople.getType() + "");
        requestDataBuilder.add("address", chatPeople.getAddress() + "");
        requestDataBuilder.add("detail", chatPeople.getContent() + "");
        requestDataBuilder.add("time", chatPeople.getTime());
        requestDataBuilder.add("photoBg", TextUtils.isEmpty(chatPeople.getPhotoBg()) ? chatPeople.getPhoto() : chatPeople.getPhotoBg());
        FormBody body = requestDataBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.post(body).url("https://api.example/chatserver/" + "/api/user/appointment/insert").build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result.contains("成功")) {
                    Intent intent = new Intent(ReleaseDateActivity.this, ChatPeopleDetailActivity.class);
                    intent.putExtra("detailList", chatPeople);
                    intent.putExtra("isme", true);
                    intent.putExtra("isfrist", isFirstPublish);
                    // Sets a flag whose key combines the user id with the stored "usercreatetime";
                    // for example, id "42" and create time "T" give "answer_42T".
                    SpUtils.putBoolean(ChatApplication.getContext(), "answer_" + userId + SpUtils.getString(getApplicationContext(), "usercreatetime", ""), true);

                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Shared by the three buttons of the picture dialog; when a permission is missing it only asks
     * for it, and the user taps again once it is granted.
     */
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_open_camera:
                    if (ContextCompat.checkSelfPermission(ReleaseDateActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                        }
                    } else {
                        openCamera();// 打开照相机
                    }
                    break;
                case R.id.btn_choose_img:
                    int check = ContextCompat.checkSelfPermission(ReleaseDateActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        // 去申请这个权限
                        ActivityCompat.requestPermissions(ReleaseDateActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
                    } else {
                        openGallery();// 打开相册
                    }

                    break;
                case R.id.btn_cancel:

                    break;
                default:
                    // Any other id returns here, before the dismiss below.
                    return;
            }

            // Reached after camera, gallery or cancel, so each of them closes the dialog.
            if (headImageDialog != null) {
                headImageDialog.dismiss();
            }

        }

    };

    /**
     * 显示选择头像的对话框
     */
    public void showHeadImageDialog() {
        headImageDialog = new Dialog(ReleaseDateActivity.this, R.style.my_dialog);
        LinearLayout root = (LinearLayout) LayoutInflater.from(ReleaseDateActivity.this).inflate(R.layout.update_head_image, null);

        //初始化视图
        root.findViewById(R.id.btn_open_camera).setOnClickListener(dialogClickListener);
        root.findViewById(R.id.btn_choose_img).setOnClickListener(dialogClickListener);
        root.findViewById(R.id.btn_cancel).setOnClickListener(dialogClickListener);
        headImageDialog.setContentView(root);
        headImageDialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = headImageDialog.getWindow();
        // The bottom gravity together with y = -20 places the sheet near the bottom edge, and the
        // width is set to the full screen width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = -20;
        lp.width = getResources().getDisplayMetrics().widthPixels;
        // measure(0, 0) passes unspecified specs, so the measured height is the layout's natural
        // height, which then becomes the window height.
        root.measure(0, 0);
        lp.height = root.getMeasuredHeight();
        lp.alpha = 9f;
        dialogWindow.setAttributes(lp);
        headImageDialog.show();

    }

    private void openCamera() {
        // The photo is saved in an "image" folder under external storage with a millisecond
        // timestamp name, for example 1700000000000.jpg.
        String cameraPath = Environment.getExternalStorageDirectory().getPath() + "/image/";//调用相机拍照
        photoFile = new File(FileUtils.createDir(cameraPath), System.currentTimeMillis() + ".jpg");
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri imageUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            /**
             * 参数说明：
             * 第一个参数 要求Context的类型，这里用this，就是当前Activity的实例
             * 第二个参数 用在清单文件中配置的<provider>的 authorities属性值一样
             * 第三个参数 是File类型，这里就是我们上面生成File对象
             */
            imageUri = FileProvider.getUriForFile(ReleaseDateActivity.this, getPackageName() + ".FileProvider", photoFile);
        } else {
            imageUri = Uri.fromFile(photoFile);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request 100 is handled in onActivityResult, which rebuilds a file URI from photoFile
        // instead of reading the intent.
        startActivityForResult(captureIntent, 100);
    }

    // 打开相册
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request 101: the picked image's URI comes back in data.getData().
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request (5) is handled here, and only denial or a cancelled request with
        // empty results gives feedback.
        switch (requestCode) {
            case 5: {
                // 如果请求被取消了，那么结果数组就是空的
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    AppUtils.showToast(ReleaseDateActivity.this, "没权限");
                }
                break;
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On cancel, every request code is ignored, including the map result.
        if (resultCode == RESULT_OK) {// 这里一定要判断结果RESULT_OK
            Uri uri = null;
            switch (requestCode) {
                // Camera and gallery results only supply a URI; cropping starts below, so each
                // picture passes through the crop before it is used.
                case 100:
                    uri = Uri.fromFile(photoFile);
                    break;
                case 101:
                    uri = data.getData();
                    break;
                case 102: {
                    Uri croppedUri = data.getData();
                    if (croppedUri == null) {
                        return;
                    }
                    // The cropped URI is turned into a file path, decoded for the preview and
                    // uploaded from that same path.
                    photoPath = FileUtils.getPath(this.getApplicationContext(), croppedUri);
                    Bitmap bitmap = BitmapFactory.decodeFile(photoPath);
                    ivPhotoCamara.setImageBitmap(bitmap);
                    // Clearing this before the upload starts makes the publish check wait for this
                    // new picture.
                    photoUrl = null;
                    uploadImage(photoPath);
                    break;
                }
                case 0x20d:
                    // The map result only fills the editable address field, so the user can still
                    // change it.
                    tvAddress.setText(data.getStringExtra("locationPoint"));
                    break;

            }
            if (uri != null) {
                startCrop(uri);// 开始截取图片
            }

        }


    }

    /**
     * 上传背景图，得到发布约会时传给服务器的地址
     */
    private void uploadImage(final String path) {
        OkHttpClient okHttpClient = new OkHttpClient();
        File file = new File(path);
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), fileBody)
                .build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/image/upload")
                .post(body)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                uploaded(path, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resStr = response.body().string();
                String url = null;
                // The URL is read only from a non-empty JSON body; a reply without a "url" key
                // also leaves it null and is treated as a failure.
                if (!TextUtils.isEmpty(resStr) && JsonUtils.isJson(resStr)) {
                    JSONObject resultJson = JSON.parseObject(resStr);
                    url = resultJson.getString("url");
                }
                uploaded(path, url);
            }
        });
    }

    // 上传结果：成功记下地址；失败去掉这张图，让用户重新选择
    private void uploaded(final String path, final String url) {
        // OkHttp calls back on a worker thread, but this touches views and the fields the publish
        // click reads, so it runs on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This drops stale results: if picture A is still uploading when picture B is
                // cropped, photoPath is now B, so A's callback returns here and cannot overwrite
                // photoUrl.
                if (!TextUtils.equals(path, photoPath)) {
                    return;
                }
                if (TextUtils.isEmpty(url)) {
                    // Clearing photoPath lifts the publish guard, so the user can publish without
                    // a background or choose again.
                    photoPath = null;
                    ivPhotoCamara.setImageDrawable(null);
                    AppUtils.showToast(ReleaseDateActivity.this, "图片上传失败");
                } else {
                    photoUrl = url;
                }
            }
        });
    }

    /**
     * 裁剪图片的中转方法
     */
    public void startCrop(Uri uri) {
        // The cropper gets "type" 2 and the source URI, and its result comes back as request 102.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(ReleaseDateActivity.this, ClipImageActivity.class);
        intent.putExtra("type", 2);
        intent.setData(uri);
        startActivityForResult(intent, 102);
    }

    /**
     * Posts only the user id; the reply never affects publishing, which goes ahead in onClick no
     * matter what.
     */
    private void submitRelease() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder requestDataBuilder = new FormBody.Builder();
        requestDataBuilder.add("userid", userId);

        FormBody body = requestDataBuilder.build();
        Request.Builder requestBuilder = new Request.Builder();
        Request request = requestBuilder.post(body).url("https://api.example/chatserver/" + "/api/user/appointment/release").build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the body to the end, which also closes the response.
                response.body().string();

            }
        });
    }

    /**
     * The chosen label is shown in tvType and turned into a numeric type only at publish time.
     */
    public void showTypePicker() {
        ChatTypeDialog chatTypeDialog = new ChatTypeDialog(this);
        chatTypeDialog.setOnChatTypeSelectedListener(new ChatTypeDialog.OnChatTypeSelectedListener() {
            @Override
            public void onChatTypeSelected(String chatType) {
                tvType.setText(chatType);
            }

        });

        chatTypeDialog.create().show();
    }
}
