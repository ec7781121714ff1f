/*
 * Shows the user's personal album as a two-column photo grid and lets them add photos by camera or
 * gallery, uploading each new photo. onCreate configures the shared ImagePicker singleton and then
 * calls initViews, which builds the adapter. initViews fills the grid first from the
 * comma-separated "dynamicPhotoList" preference and then, asynchronously, from the server photo
 * list. selectedImages is the one list shared by the adapter, the upload-failure handler, the
 * server load and the activity results, and it is only changed on the UI thread. Picked photos
 * appear at once and are removed again if their upload fails; tapping a tile opens a preview
 * screen whose returned list replaces the grid.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.drarerix.chat.R;
import com.drarerix.chat.imagepicker.ImagePreviewDelActivity;
import com.drarerix.chat.model.entity.AlbumBean;
import com.drarerix.chat.ui.adapter.GlideImageLoader;
import com.drarerix.chat.ui.adapter.ImagePickerAdapter;
import com.drarerix.chat.ui.dialog.ChoiceDialog;
import com.drarerix.chat.utils.AppUtils;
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

/**
 * 个人相册
 */
public class AlbumActivity extends AppCompatActivity implements ImagePickerAdapter.OnItemClickListener {

    /**
     * Adapter over selectedImages; setItems is called after every change to that list so the grid
     * redraws.
     */
    private ImagePickerAdapter photoAdapter;
    /**
     * Backing list for the grid; it is created in initViews, so nothing may use it before
     * initViews runs.
     */
    private ArrayList<ImageItem> selectedImages;
    /**
     * Entries from the last successful server photo list; reassigned on the network thread and
     * passed to the preview screen.
     */
    private List<AlbumBean> albumBeans = new ArrayList<>();
    /**
     * Upper bound on photos; each picker launch gets maxCount minus the current count as its
     * limit, e.g. 3 photos shown gives a limit of 5.
     */
    private int maxCount = 8;
    /**
     * Raw preference value read by loadDynamicPhotos; when it is non-empty, server photos are
     * appended after the local ones instead of replacing them.
     */
    private String dynamicPhotoList;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * ButterKnife.bind must come after setContentView so recyclerView resolves, and initViews must
     * come after bind because it uses recyclerView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.secureWindow){
            //禁止截屏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }
        setContentView(R.layout.activity_album);
        // setStatusBarColor only exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        ButterKnife.bind(this);
        configImagePicker();
        //进行页面初始化
        initViews();
    }

    @OnClick({
            R.id.back,
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;

        }
    }


    /**
     * Returns the dialog whether or not it was shown; it is not shown while the activity is
     * finishing, so no window opens for an activity that is going away.
     */
    private ChoiceDialog showChoiceDialog(ChoiceDialog.OnItemClickListener listener, List<String> data) {
        ChoiceDialog dlg = new ChoiceDialog(this, R.style.transparentFrameWindowStyle,
                listener,
                data);
        if (!isFinishing()) {
            dlg.show();
        }
        return dlg;
    }

    /**
     * Posts one file as a multipart form with file, userid and isDynamic "N"; userid falls back to
     * an empty string. The photo is already in selectedImages, so success needs no action. A
     * network error, a non-JSON body or a nonzero code runs failed on the UI thread.
     */
    private void uploadImage(final String path){
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        // 上传失败的图片不留在相册里
        final Runnable failed = new Runnable() {
            @Override
            public void run() {
                // Walks backward so removals don't shift indexes still to be visited; every entry
                // with this path is removed, including duplicate picks of the same file.
                for (int i = selectedImages.size() - 1; i >= 0; i--) {
                    if (path.equals(selectedImages.get(i).path)) {
                        selectedImages.remove(i);
                    }
                }
                photoAdapter.setItems(selectedImages);
                AppUtils.showToast(AlbumActivity.this, "图片上传失败");
            }
        };
        OkHttpClient client = new OkHttpClient();
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);

        String fileName = file.getName();

        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, body)
                .addFormDataPart("userid", userId)
                .addFormDataPart("isDynamic", "N")
                .build();

        Request request = new Request.Builder()
                .url("https://server.example/chatserver//api/album/upload")
                .post(requestBody)
                .build();
        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("AlbumActivity", "获取用户信息失败");
                runOnUiThread(failed);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("AlbumActivity", "result : " + result);
                // isJson is checked first so parseObject only sees JSON; getIntValue yields 0 when
                // code is absent, which counts as success.
                if (!JsonUtils.isJson(result) || JSON.parseObject(result).getIntValue("code") != 0) {
                    runOnUiThread(failed);
                }
            }
        });
    }

    /**
     * Posts the user id, parses the "data" array into AlbumBean objects and appends each photo URL
     * to the grid on the UI thread. A failed request, an empty body or a non-JSON body is ignored
     * and leaves the grid unchanged.
     */
    private void loadPhotoList() {
        String userId = SpUtils.get(getApplicationContext(), "userid", "");
        //用okhttp完成对Android应用程序的数据请求功能
        OkHttpClient client = new OkHttpClient();

        FormBody.Builder paramBuilder = new FormBody.Builder();
        paramBuilder.add("userid", userId);
        FormBody params = paramBuilder.build();
        // 构造Request对象，采用建造者模式
        Request request = new Request.Builder().url("https://server.example/chatserver//api/photo/list")
                .post(params)
                .build();

        client.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("AlbumActivity", "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                if (result == null || result.length() <= 0) {
                    return;
                }
                if (!JsonUtils.isJson(result)) {
                    return;
                }

                JSONObject resultJson =  JSON.parseObject(result);
                int code = resultJson.getInteger("code");
                String data = resultJson.getString("data");
                // Only a present data field together with code 0 updates albumBeans and the grid.
                if (data != null && code == 0) {
                    albumBeans = JSON.parseArray(resultJson.getString("data"), AlbumBean.class);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (albumBeans != null && albumBeans.size() > 0) {
                                // 没有本地动态图片时先清空列表
                                if (TextUtils.isEmpty(dynamicPhotoList)) {
                                    selectedImages.clear();
                                }

                                for (AlbumBean albumBean : albumBeans) {
                                    ImageItem imageItem = new ImageItem();
                                    imageItem.path = albumBean.getPhotoUrl();
                                    selectedImages.add(imageItem);
                                }
                            }
                            // Runs even when the server list is empty, so the grid still
                            // refreshes.
                            photoAdapter.setItems(selectedImages);
                       }
                    });
                }
            }
        });
    }

    // 图片选择器配置
    private void configImagePicker(){
        // Sets single-select mode with the camera shown and no crop; openPhotoPicker overrides the
        // selection limit before each launch.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSelectLimit(maxCount);                //最大选择数量
        imagePicker.setMultiMode(false);
    }

    /**
     * The local preference is loaded synchronously before the server request starts, so
     * dynamicPhotoList is already set when the server callback checks it.
     */
    private void initViews() {
        selectedImages = new ArrayList<>();
        photoAdapter = new ImagePickerAdapter(this, selectedImages);
        photoAdapter.setOnItemClickListener(this);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(photoAdapter);

        findViewById(R.id.photo_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPhotoPicker();
            }
        });

        loadDynamicPhotos();
        loadPhotoList();
    }

    /**
     * Position -1 is ignored. The current items and album entries go to the preview screen under
     * request code 101, which onActivityResult matches.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position != -1){
            Intent intent = new Intent(AlbumActivity.this, ImagePreviewDelActivity.class);
            intent.putExtra("extra_image_items", (ArrayList<ImageItem>) photoAdapter.getItems());
            intent.putExtra("extra_album", (ArrayList<AlbumBean>) albumBeans);
            intent.putExtra("selected_image_position", position);
            intent.putExtra("extra_from_items", true);
            startActivityForResult(intent, 101);
        }

    }

    /**
     * Dialog index 0 takes a photo and index 1 opens the gallery. Both launch ImageGridActivity
     * with request code 100; only the camera path adds the "TAKE" extra.
     */
    public void openPhotoPicker(){
        List<String> dataList = new ArrayList<>();
        dataList.add("拍照");
        dataList.add("相册");
        showChoiceDialog(new ChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    // 拍照
                    case 0:
                        // Limit is the number of free slots, e.g. 6 photos shown gives 2.
                        ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                        Intent takePhoto = new Intent(AlbumActivity.this, ImageGridActivity.class);
                        takePhoto.putExtra("TAKE", true);
                        startActivityForResult(takePhoto, 100);
                        break;
                    // 相册
                    case 1:
                        ImagePicker.getInstance().setSelectLimit(maxCount - selectedImages.size());
                        Intent intent = new Intent(AlbumActivity.this, ImageGridActivity.class);
                        startActivityForResult(intent, 100);
                        break;
                    default:
                        break;
                }
            }
        }, dataList);
    }

    /**
     * A non-empty preference replaces the grid with one tile per comma-separated path, so "p1,p2"
     * gives two tiles. An empty preference leaves the list untouched.
     */
    public void loadDynamicPhotos(){
        dynamicPhotoList = SpUtils.get(this, "dynamicPhotoList", "");
        if (!TextUtils.isEmpty(dynamicPhotoList)){
            selectedImages.clear();
            List<String> dynamicPhotos = Arrays.asList(dynamicPhotoList.split(","));
            for (int i = 0; i < dynamicPhotos.size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.path = dynamicPhotos.get(i);
                selectedImages.add(imageItem);
            }
            photoAdapter.setItems(selectedImages);
        }
    }

    /**
     * Request 100 with RESULT_CODE_ITEMS appends picked photos and starts their uploads. Request
     * 101 with RESULT_CODE_BACK replaces the grid with the list returned from the preview.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {     //上传图片返回
            if (data != null && requestCode == 100) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                if (images != null) {
                    for (ImageItem imageItem: images) {
                        Log.d("AlbumActivity", "images path : " + imageItem.path);
                        // Upload failures are posted to the UI thread from the network callback,
                        // so they run after this method has appended the photos, and the removal
                        // finds them.
                        uploadImage(imageItem.path);
                    }

                    selectedImages.addAll(images);
                    photoAdapter.setItems(selectedImages);
                    // Scrolls to the last tile so the newly added photos are visible.
                    recyclerView.scrollToPosition(selectedImages.size()-1);
                }
            }
        }else if(resultCode == ImagePicker.RESULT_CODE_BACK){       //预览图片返回
            if (data != null && requestCode == 101) {
                ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_image_items");
                Log.d("AlbumActivity", "images size -2: " + images.size());
                if (images != null) {
                    // Clears and refills the same list instance instead of assigning a new one,
                    // since the failure handler and the other methods all read selectedImages.
                    selectedImages.clear();
                    selectedImages.addAll(images);
                    photoAdapter.setItems(selectedImages);
                }
            }
        }
    }

}
