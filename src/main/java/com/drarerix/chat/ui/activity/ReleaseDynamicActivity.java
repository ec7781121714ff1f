/*
 * Lets the user write a post, attach up to four photos, pick a topic and publish it to the chat
 * server. Photos from the gallery or camera go into photoList, which the grid adapter shows, and
 * each photo is uploaded as soon as it is added; the url the server returns is kept in photoUrl.
 * Publishing is blocked until that url exists. Publishing then sends the user id, the text and
 * photoUrl. When the reply reports success, it may first save the local photo paths to
 * preferences, then opens DynamicListActivity and closes this screen. onCreate must bind the views
 * before building the adapters and dialog, because the network callbacks later use them.
 */
package com.drarerix.chat.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.adapter.ReleaseDynamicTopAdapter;
import com.drarerix.chat.ui.adapter.ShowImgAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.chat.picker.PhotoPickerDialog;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.FileUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class ReleaseDynamicActivity extends AppCompatActivity {


    @BindView(R.id.edtTextInfo)
    EditText edtTextInfo;

    @BindView(R.id.showImgRecycler)
    RecyclerView showImgRecycler;

    @BindView(R.id.topic_rv)
    RecyclerView mTopRecyclerView;

    @BindView(R.id.ivAddImg)
    ImageView ivAddImg;

    @BindView(R.id.tvYes)
    TextView tvYes;

    @BindView(R.id.ibBtnOn)
    ImageView ibBtnOn;


    /**
     * Local file paths of the chosen images. The grid adapter holds this same list, so it must be
     * changed and then notified on the UI thread. Its size sets the four-photo limit.
     */
    private List<String> photoList =new ArrayList<>();

    /**
     * Filled by loadTopics on the UI thread. topAdapter shares this list, so every change must be
     * followed by a notify call.
     */
    private List<TopicEntity.DataBean> topicList = new ArrayList<>();


    private String userId;

    private ShowImgAdapter imgAdapter;

    private ReleaseDynamicTopAdapter topAdapter;


    /**
     * Built in initPhotoDialog, so it exists before any onClick can show it.
     */
    private PhotoPickerDialog photoDialog;
    /**
     * The file the camera writes into. It is saved in onSaveInstanceState so that request 100 can
     * still find it after the activity is recreated.
     */
    private File cameraFile;
    private String currentPhotoPath;
    /**
     * The url from the latest upload response. It is written from OkHttp's worker thread. An empty
     * value with a non-empty photoList means an upload is still running.
     */
    private String photoUrl;

    /**
     * Read from preferences in initRecyclerViews. A false value makes the next publish send
     * releaseDynamic and set the first-time flags.
     */
    private boolean isFirstRelease;

    //发布成功后是否保存动态图片(默认开启：true 关闭：false)
    private boolean photoEnabled = true;

    /**
     * Reset on every publish tap and set to true only for a first release. It is passed on to
     * DynamicListActivity as "isFirst".
     */
    private boolean isFirst;

    private String topicName;


    /**
     * Sends one image as the multipart form field "file" without blocking. Only a non-empty "url"
     * in a JSON reply counts as success. A network failure or a missing url runs failed on the UI
     * thread, which takes the path back out of the list.
     */
    private void uploadImage(final String currentPhotoPath) {
        //上传图片
        OkHttpClient okHttpClient = new OkHttpClient();
        // 上传失败：去掉这张图，让用户重新添加
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                // Removes the first entry equal to this path string, so a photo that failed to
                // upload is never included in a publish.
                photoList.remove(currentPhotoPath);
                imgAdapter.notifyDataSetChanged();
                ivAddImg.setVisibility(View.VISIBLE);
                AppUtils.showToast(ReleaseDynamicActivity.this, "图片上传失败");
            }
        };

        // 2 上传文件封装RequestBody
        // file 原文件  MediaType 文件格式
        File file = new File(currentPhotoPath);
        // The file is read when OkHttp writes the request, not here. The path must still exist at
        // that point.
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);

        //3.创建 MultipartBody.Builder 用于添加请求的数据
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        //用于服务器确定文件名
        builder.addFormDataPart("file",//字段名称和后台匹配
                file.getName(),//设置文件名称
                fileBody);

        MultipartBody body=builder.build();

        Request.Builder requestBuilder = new Request.Builder()
                .url("https://chat.example/chatserver//api/image/upload")
                .post(body);
        Request request=requestBuilder.build();
        Call call=okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls back on a worker thread, so all view and adapter changes go through
                // runOnUiThread.
                runOnUiThread(failed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resStr =  response.body().string();
                String url = null;
                // An empty body or one that is not JSON leaves url null, and the check below
                // treats that as a failure.
                if (!TextUtils.isEmpty(resStr) && resStr.length() > 0&& JsonUtils.isJson(resStr)) {
                    JSONObject resultJson = JSON.parseObject(resStr);
                    url = resultJson.getString("url");
                    photoUrl = url;
                }
                if (TextUtils.isEmpty(url)) {
                    runOnUiThread(failed);
                }

            }
        });
    }

    /**
     * 拍照
     */
    private void openCamera() {
        // The name comes from the current time in milliseconds, so each capture gets a new file
        // under "/image/". The camera does not return data when EXTRA_OUTPUT is set, so the path
        // is kept in cameraFile instead.
        cameraFile = new File(FileUtils.createDir(Environment.getExternalStorageDirectory().getPath() + "/image/"),
                System.currentTimeMillis() + ".jpg");

        Uri imageUri;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            imageUri = FileProvider.getUriForFile(this, getPackageName() + ".FileProvider", cameraFile);
        } else {
            imageUri = Uri.fromFile(cameraFile);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 100);
    }

    /**
     * Posts an empty form and reads the "data" array into TopicEntity.DataBean items. If the
     * request fails or "data" is missing, the topic list stays as it was.
     */
    private void loadTopics(){
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url("https://chat.example/chatserver//api/topic/list")
                .post(body);
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String resultStr = response.body().string();
                if (!TextUtils.isEmpty(resultStr) && resultStr.length() > 0&& JsonUtils.isJson(resultStr)) {
                    JSONObject resultJson = JSON.parseObject(resultStr);

                    String dataJson =resultJson.getString("data");
                    if (dataJson!=null){
                        // Parsing happens on the worker thread. Only the change to the shared list
                        // and the notify call move to the UI thread.
                        final List<TopicEntity.DataBean> datas = JSON.parseArray(dataJson,TopicEntity.DataBean.class);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // addAll appends rather than replaces. The list stays free of
                                // duplicates only because onCreate calls loadTopics once.
                                topicList.addAll(datas);
                                topAdapter.notifyDataSetChanged();
                            }
                        });

                    }
                }
            }
        });
    }


    @SuppressLint("WrongConstant")
    private void initRecyclerViews() {
        // Four columns, one row for the four-photo maximum.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        showImgRecycler.setLayoutManager(gridLayoutManager);
        imgAdapter = new ShowImgAdapter(photoList);
        showImgRecycler.setAdapter(imgAdapter);

        // Cached for releaseDynamic. publishDynamic reads the id again itself.
        userId = AppUtils.getUserId(this);
        // Defaults to false, so on a fresh install the first publish counts as the first release.
        isFirstRelease =  SpUtils.getBoolean(ChatApplication.getInstance(), "isFirstReleaseDynamic", false);

        topAdapter = new ReleaseDynamicTopAdapter(topicList);
        LinearLayoutManager topicLayoutManager = new LinearLayoutManager(this);
        topicLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mTopRecyclerView.setLayoutManager(topicLayoutManager);
        mTopRecyclerView.setAdapter(topAdapter);

        imgAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens a preview of the tapped path with request code 320. That code reaches the
                // default branch in onActivityResult, so coming back from the preview starts no
                // upload.
                Intent intent = new Intent(ReleaseDynamicActivity.this, ImagePreviewActivity.class);
                intent.putExtra("imgUrls", photoList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("isHomeClick", false);
                startActivityForResult(intent,320);
            }
        });

        topAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Keeps a single selection. For example, tapping position 2 of five topics marks
                // index 2 as clicked and indexes 0, 1, 3 and 4 as not clicked.
                for (int i=0;i<topicList.size();i++){
                    if (i==position){
                        topicList.get(position).setClick(true);
                    }else{
                        topicList.get(i).setClick(false);
                    }
                }
                // Replaces whatever the user has typed with the topic name.
                edtTextInfo.setText(topicList.get(position).getName());
                topicName = topicList.get(position).getName();
                topAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Posts only the user id and does not read the reply. onClick calls publishDynamic right after
     * it whatever the result, and the two requests can finish in either order.
     */
    private void releaseDynamic() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url("https://chat.example/chatserver//api/user/dynamic/release")
                .post(body);
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });

    }

    /**
     * Sends userid and content, plus photoUrl when there is one. Success means the reply body
     * contains a fixed success phrase. On success it may save the photo paths, then starts
     * DynamicListActivity with isFirst and isme=true and finishes this screen.
     */
    public void publishDynamic(String contentText) {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(this));
        builder.add("content", contentText);

        // Both conditions are needed: photos may be attached while photoUrl is still empty because
        // an upload is running, and onClick holds the publish back in that case.
        if (photoList.size() > 0&&!TextUtils.isEmpty(photoUrl)) {
            builder.add("photoUrl", photoUrl);
        }

        FormBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder()
                .url("https://chat.example/chatserver//api/user/dynamic/info/insert")
                .post(body);
        Request request = requestBuilder.build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                if (result.contains("插入数据成功")) {
                    Intent intent = new Intent(ReleaseDynamicActivity.this, DynamicListActivity.class);
                    // The label is checked instead of photoEnabled. The ibBtnOn case always
                    // changes both together, so they agree.
                    if (TextUtils.equals(tvYes.getText().toString(), "是")) {
                        saveDynamicPhotos(photoList);
                    }
                    intent.putExtra("isFirst",isFirst);
                    intent.putExtra("isme", true);
                    startActivity(intent);
                    finish();
                }

            }
        });
    }

    /**
     * Stores all saved paths as one comma-joined preference string and appends the new ones. For
     * example, a stored "a.jpg,b.jpg" plus [c.jpg] becomes "a.jpg,b.jpg,c.jpg". An empty stored
     * value gives just the new list. Duplicates are kept.
     */
    public void saveDynamicPhotos(List<String> newPhotos) {
        String photosStr = SpUtils.getString(this, "dynamicPhotoList", "");

        List<String> savedPhotos= null;
        if (!TextUtils.isEmpty(photosStr)){
            savedPhotos = new ArrayList<>(Arrays.asList(photosStr.split(",")));
        }else{
            savedPhotos = new ArrayList<>();
        }
        savedPhotos.addAll(newPhotos);

        String photoListStr = TextUtils.join(",", savedPhotos);

        SpUtils.putString(this, "dynamicPhotoList", photoListStr);
    }


    /**
     * Opens a chooser for any app that can pick from external images. The result arrives as
     * request 101.
     */
    public void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(pickIntent, "pilih foto"),
                101);
    }

    /**
     * The camera button checks the CAMERA permission. If it is missing, on API 23 and later it
     * requests it with code 5 and does not open the camera. onRequestPermissionsResult only
     * handles code 1000, so the user must tap the camera button again after granting.
     */
    public void initPhotoDialog() {
        photoDialog = new PhotoPickerDialog(this);
        photoDialog.setOnCameraClickListener(new PhotoPickerDialog.OnCameraClickListener() {
            @Override
            public void onCameraClick() {
                if (ContextCompat.checkSelfPermission(ReleaseDynamicActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {//获取相机权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, 5);
                    }
                } else {
                    openCamera();
                }
            }
        });
        photoDialog.setOnCancelClickListener(new PhotoPickerDialog.OnCancelClickListener() {
            @Override
            public void onCancelClick() {

            }
        });
        photoDialog.setOnGalleryClickListener(new PhotoPickerDialog.OnGalleryClickListener() {
            @Override
            public void onGalleryClick() {
                openGallery();
            }
        });
    }

    /**
     * Only RESULT_OK results are handled. The gallery (101) turns a content URI into a file path
     * through FileUtils.getPath. The camera (100) uses cameraFile. Both add the path, refresh the
     * grid and fall through to the upload. Any other code returns before the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    Uri uri = data.getData();
                    currentPhotoPath = FileUtils.getPath(getApplicationContext(), uri);
                    photoList.add(currentPhotoPath);
                    imgAdapter.notifyDataSetChanged();
                    // In this class, the add button only comes back through the upload-failure
                    // runnable.
                    ivAddImg.setVisibility(View.GONE);
                    break;
                case 100:
                    if (Uri.fromFile(cameraFile) == null) {
                        return;
                    }
                    currentPhotoPath = FileUtils.getPath(getApplicationContext(), Uri.fromFile(cameraFile));
                    photoList.add(currentPhotoPath);
                    ivAddImg.setVisibility(View.GONE);
                    imgAdapter.notifyDataSetChanged();
                    break;
                default:
                    return;
            }
            // The upload starts as soon as the photo is added. photoUrl fills in only when the
            // server answers, which is why onClick may refuse to publish until then.
            uploadImage(currentPhotoPath);
        }
    }

    @OnClick({R.id.tvPublishDynamic,R.id.back,R.id.ivAddImg,R.id.ibBtnOn})
    public  void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPublishDynamic:
                // Reset on every tap so that a later, non-first publish passes false.
                isFirst = false;
                if (!TextUtils.isEmpty(edtTextInfo.getText().toString())) {
                    // 图片还没传完时先不发布，免得动态丢了图片
                    if (photoList.size() > 0 && TextUtils.isEmpty(photoUrl)) {
                        AppUtils.showToast(this, "图片上传中，请稍候");
                        return;
                    }
                    // Both preference flags are written before any reply arrives. The in-memory
                    // isFirstRelease is not updated here.
                    if (!isFirstRelease){
                        isFirst = true;
                        SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstReleaseDynamic", true);
                        //首次参与动态功能
                        SpUtils.putBoolean(ChatApplication.getInstance(), "isFirstReleaseDialog", true);
                        releaseDynamic();
                    }
                    publishDynamic(edtTextInfo.getText().toString());
                } else {
                    AppUtils.showToast(this, getString(R.string.say_random));
                }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.ivAddImg:
                //添加图片
                String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                boolean requestPermission = false;
                if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限
                    ActivityCompat.requestPermissions(this, permissions, 1000);
                    requestPermission = true;
                }
                if (ContextCompat.checkSelfPermission(this, permissions[1]) != PackageManager.PERMISSION_GRANTED) {
                    //没有权限
                    ActivityCompat.requestPermissions(this, permissions, 1000);
                    requestPermission = true;
                }
                // At four photos it shows a toast and opens nothing. For example, size 4 stops
                // here and size 3 goes on to show the picker.
                if (photoList.size() >= 4) {
                    AppUtils.showToast(this, getString(R.string.add_photo_four));
                    return;
                }
                if (photoList.size() == 0) {
                    photoDialog.setCancelable(false);
                    if (!requestPermission) {
                        photoDialog.getDialog().show();
                    }
                    return;
                }
                photoDialog.setCancelable(false);
                if (!requestPermission) {
                    photoDialog.getDialog().show();
                }
                break;
            case R.id.ibBtnOn:
                //保存动态图片开关
                if (photoEnabled) {
                    tvYes.setText("否");
                    ibBtnOn.setImageResource(R.mipmap.btn_photo_gray);
                    photoEnabled = false;
                } else {
                    tvYes.setText("是");
                    ibBtnOn.setImageResource(R.mipmap.btn_photo_pink);
                    photoEnabled = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the camera target survives the activity being recreated while
        // the camera app is in front.
        outState.putSerializable("cameraFile", cameraFile);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 相机打开期间页面被重建时，拍照文件从保存的状态取回
        cameraFile = savedInstanceState == null ? null : (File) savedInstanceState.getSerializable("cameraFile");
        setContentView(R.layout.activity_release_dynamic);
        // FLAG_SECURE stops screenshots and hides the window content on displays that are not
        // secure.
        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Must come before initRecyclerViews, which uses the bound RecyclerViews and ivAddImg.
        ButterKnife.bind(this);
        initRecyclerViews();
        initPhotoDialog();
        // Runs after topAdapter exists, because its callback notifies that adapter.
        loadTopics();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the storage request (1000) is handled. The picker is shown whenever any results
        // come back. An interrupted request returns an empty array and shows nothing.
        if (requestCode == 1000) {
            if (grantResults.length > 0) {
                for (int grantResult : grantResults) {
                }
                photoDialog.getDialog().show();
            }
        }
    }
}
