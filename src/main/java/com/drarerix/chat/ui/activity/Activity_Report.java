/*
 * Gathers report images from two sources, the picker library and the camera, into one list that
 * the grid adapter shows and sendReport uploads as form parts. onCreate binds views before the
 * three setup methods run, and setupDialogAndCommit creates the picker dialog that the add
 * button's click uses. The camera file survives recreation through the saved state, so the photo
 * result can still be found. A commit hides the button, starts the upload without waiting for its
 * reply, and starts a timer that onDestroy cancels.
 */
package com.drarerix.chat.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caimuhao.rxpicker.RxPicker;
import com.caimuhao.rxpicker.bean.ImageItem;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.adapter.ShowImgAdapter;
import com.drarerix.chat.ui.dialog.chat.picker.PhotoPickerDialog;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.FileUtils;
import com.drarerix.chat.utils.MessageUtils;
import com.drarerix.chat.utils.SpUtils;

import io.reactivex.functions.Consumer;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Report screen. It accepts text of up to 199 characters and at most four images, sends them with
 * the reported user's id, then shows a confirmation panel and returns to HomeActivity.
 */
public class Activity_Report extends AppCompatActivity {
    /**
     * These views are filled in by ButterKnife.bind in onCreate and are null before that call;
     * each id must exist in the activity__report layout.
     */
    @BindView(R.id.report_editv)
    EditText editv;
    @BindView(R.id.report_rv)
    RecyclerView rv;
    @BindView(R.id.report_add_image)
    ImageView addIv;
    @BindView(R.id.report_commit)
    TextView commit;
    @BindView(R.id.report_ll)
    LinearLayout linearLayout;
    @BindView(R.id.report_sure)
    TextView sure;
    @BindView(R.id.back)
    ImageView back;
    /**
     * Image paths in the order they were added. The add button's cap, the picker's limit and the
     * upload all read this list's size or contents.
     */
    private List<String> images = new ArrayList<>();
    private ShowImgAdapter imageAdapter;
    private PhotoPickerDialog dialog;//选择器
    private String imagePath;//从相机拿到图片的路径
    private File cameraFile;//将拿到的图片放入文件
    private Timer timer;//提交后2秒跳转

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        // 相机打开期间页面被重建时，拍照文件从保存的状态取回
        cameraFile = savedInstanceState == null ? null : (File) savedInstanceState.getSerializable("cameraFile");
        setContentView(R.layout.activity__report);
        ButterKnife.bind(this);
        // These three calls use the bound views, so they must come after ButterKnife.bind. The add
        // button's listener reads dialog, which is created only in setupDialogAndCommit, but the
        // listener runs on a click, after all three calls have finished.
        initAddButton();
        initRecyclerView();
        setupDialogAndCommit();
    }

    //内容延伸到状态栏下方,状态栏透明
    private void initAddButton() {
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        addIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap counts images already in the list. With four added, the picker dialog is
                // not opened and a toast is shown instead.
                if (images.size() >= 4) {
                    AppUtils.showToast(Activity_Report.this, getString(R.string.add_photo_four));
                } else {
                    dialog.setCancelable(false);
                    dialog.getDialog().show();
                }

            }
        });
    }

    /**
     * Also wires the back button, which finishes this screen. The grid shows four images per row,
     * one row for the four-image cap.
     */
    private void initRecyclerView() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity_Report.this.finish();
            }
        });
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);

        imageAdapter = new ShowImgAdapter(images);
        rv.setAdapter(imageAdapter);
    }

    //提交事件的弹窗
    public void setupDialogAndCommit() {
        dialog = new PhotoPickerDialog(this);
        dialog.setOnCameraClickListener(new PhotoPickerDialog.OnCameraClickListener() {
            @Override
            public void onCameraClick() {
                // With camera permission already granted, the camera opens at once. Otherwise, on
                // Android 6.0 and later, permission is requested with code 5 and this click does
                // not open the camera; on earlier versions the click does nothing.
                if (ContextCompat.checkSelfPermission(Activity_Report.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //获取拍照权限
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                    }
                } else {
                    openCamera();
                }
            }
        });
        dialog.setOnCancelClickListener(new PhotoPickerDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {

            }
        });
        dialog.setOnGalleryClickListener(new PhotoPickerDialog.OnGalleryClickListener() {
            @Override
            public void onGalleryClick() {
                pickImages();
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text stops here with a message, and nothing is sent.
                if (TextUtils.isEmpty(editv.getText().toString())) {
                    MessageUtils.showMessage(Activity_Report.this, "请填入内容,感谢配合");
                    return;
                }
                // length counts UTF-16 chars, so 199 passes and 200 shows the too-long message.
                if (editv.getText().toString().length() <= 199) {
                    // The panel is shown and the commit button hidden before the upload, so the
                    // button cannot be tapped a second time. The field is cleared only after
                    // sendReport has received the text as its argument.
                    linearLayout.setVisibility(View.VISIBLE);
                    commit.setVisibility(View.GONE);
                    sendReport(editv.getText().toString());
                    editv.setText("");
                    //2秒后自动跳转
                    timer = new Timer();
                    // TimerTask runs on the timer's own thread, not the UI thread. startActivity
                    // is called from there after 2000 ms, and this screen is not finished, so it
                    // stays in the back stack.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Activity_Report.this, HomeActivity.class);
                            startActivity(intent);
                        }
                    }, 2000);
                } else {
                    MessageUtils.showMessage(Activity_Report.this, "您填入的内容过多");
                }
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens HomeActivity at once instead of waiting for the timer.
                Intent intent = new Intent(Activity_Report.this, HomeActivity.class);
                startActivity(intent);
            }
        });
    }

    //选择多张直接放入adpter
    public void pickImages() {
        // Runs only on Android 7.0 and later; on earlier versions the gallery choice does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            RxPicker.of().
                    single(false)//多选
                    .camera(true)//相机
                    .limit(1, 4 - images.size())
                    .start(this).subscribe(new Consumer<List<ImageItem>>() {
                @Override
                public void accept(List<ImageItem> imageItems) {
                    // If the list plus the picked batch would pass four, for example 2 + 3 = 5,
                    // the whole batch is dropped rather than trimmed.
                    if (images.size() + imageItems.size() > 4) {
                        AppUtils.showToast(Activity_Report.this, getString(R.string.add_photo_four));
                        return;
                    }
                    if (imageItems != null) {
                        for (int i = 0; i < imageItems.size(); i++) {
                            images.add(imageItems.get(i).getPath());
                        }
                        imageAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
    private void openCamera() {
        // Each photo goes to a new file under image/ in external storage, named by the current
        // millisecond. The file is fixed here because onActivityResult reads the result from
        // cameraFile, not from the returned Intent.
        cameraFile = new File(FileUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/image/"), System.currentTimeMillis() + ".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            uri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", cameraFile);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // onActivityResult matches request code 100 to add the photo.
        startActivityForResult(cameraIntent, 100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 图片选择器的结果经 super 交给它的 fragment
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results add nothing, and only request code 100 is handled here.
        if (resultCode == RESULT_OK) {
            Uri imageUri = null;
            switch (requestCode) {

                case 100:
                    // cameraFile was set by openCamera, or restored in onCreate if the screen was
                    // recreated while the camera was open.
                    imageUri = Uri.fromFile(cameraFile);
                    if (imageUri == null) {//没拿到Uri
                        break;
                    }
                    imagePath = FileUtils.getPath(getApplicationContext(), imageUri);
                    //添加
                    images.add(imagePath);
                    imageAdapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the photo's file if this screen is recreated while the camera app
        // is in front. null is stored when no photo has been started.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 离开页面后不再自动跳转
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 举报的内容和图片交给服务器
     */
    private void sendReport(String content) {
        // The form carries the stored user id (empty if none), the friendid extra from the
        // launching Intent, and the text. A missing extra is sent as the word null, because "" +
        // null gives "null".
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("userid", SpUtils.getString(ChatApplication.getInstance(), "userid", ""))
                .addFormDataPart("friendid", "" + getIntent().getStringExtra("friendid"))
                .addFormDataPart("content", content);
        for (int i = 0; i < images.size(); i++) {
            File file = new File(images.get(i));
            body.addFormDataPart("file" + i, file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/report/add")
                .post(body.build())
                .build();
        // A new client is built for each report. The call is enqueued, so sendReport returns at
        // once, and the confirmation panel does not depend on the server's answer.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Reading the body to a string also closes it, which lets the connection be
                // released. The text itself is not used.
                response.body().string();
            }
        });
    }
}
