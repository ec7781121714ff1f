/*
 * Shows a user's profile and lets each field be edited through a dialog or, for the photo, a
 * system picker. onCreate binds the views, then initData fills them from the launch intent, stored
 * preferences and ChatSocket.location. A tap goes through onClick to a dialog whose listener
 * updates the view and a field. It then either posts the change with updateUserInfo or, for
 * weight, career and hobby, only stores it through cacheUserInfo. A picked photo flows from
 * onActivityResult to uploadPhoto, and the returned URL is shown, posted with updateUserInfo and
 * saved locally.
 */
package com.drarerix.chat.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.donkingliang.labels.LabelsView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.FileUtils;
import com.drarerix.chat.model.entity.LabelBean;
import com.drarerix.chat.ui.adapter.GlideImageLoader;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.AddressDialog;
import com.drarerix.chat.ui.dialog.CareerDialog;
import com.drarerix.chat.ui.dialog.ChoiceDialog;
import com.drarerix.chat.ui.dialog.EmotionDialog;
import com.drarerix.chat.ui.dialog.HeightDialog;
import com.drarerix.chat.ui.dialog.HobbyDialog;
import com.drarerix.chat.ui.dialog.LabelDialog;
import com.drarerix.chat.ui.dialog.NameDialog;
import com.drarerix.chat.ui.dialog.chat.WeightDialog;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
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

public class EditInfoActivity extends AppCompatActivity {

    private static final String TAG = EditInfoActivity.class.getName();

    @BindView(R.id.userid)
    TextView mUserId;

    @BindView(R.id.name)
    TextView mName;

    @BindView(R.id.photo)
    ImageView mPhoto;

    @BindView(R.id.tall)
    TextView mTall;

    @BindView(R.id.weight)
    TextView mWeight;

    @BindView(R.id.address)
    TextView mAddress;

    @BindView(R.id.career)
    TextView mCareer;

    @BindView(R.id.hobby)
    TextView mHobby;

    @BindView(R.id.emotion)
    TextView mEmotion;

    @BindView(R.id.labels)
    LabelsView labelsView;

    /**
     * Read from stored preferences in initData and sent as the userid form field of every update;
     * the intent's userid is only displayed.
     */
    private String userId;
    private String name;
    /**
     * Replaced by the intent's value in initData and passed to EmotionDialog as the current
     * choice.
     */
    private String emotionState = "单身";
    /**
     * Parsed from the intent's height text in initData, shown with a cm suffix and passed to
     * HeightDialog as its start value.
     */
    private int height;
    private int weight;
    /**
     * Selection limit handed to ImagePicker in initImagePicker.
     */
    private int maxImageCount = 8;

    /**
     * Builds the list dialog with the transparent frame style and shows it only while the activity
     * isn't finishing, so no window is added for an activity that is closing; the dialog is
     * returned either way.
     */
    private ChoiceDialog showListDialog(ChoiceDialog.OnItemClickListener listener, List<String> data) {
        ChoiceDialog choiceDialog = new ChoiceDialog(this, R.style.transparentFrameWindowStyle, listener, data);
        if (!isFinishing()) {
            choiceDialog.show();
        }
        return choiceDialog;
    }

    /**
     * Sends the image at path as a multipart part named file, carrying its own file name, and
     * handles the reply asynchronously. The catch covers only building and enqueueing the request,
     * for example a null path, which makes new File throw; network and parsing problems arrive in
     * the callbacks instead.
     */
    private void uploadPhoto(String path) {
        try {
            OkHttpClient client = new OkHttpClient();
            File file = new File(path);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            String filename = file.getName();
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", filename, fileBody)
                    .build();
            Request request = new Request.Builder()
                    .url("https://chat.example/chatserver//api/image/upload")
                    .post(requestBody)
                    .build();

            // OkHttp runs these callbacks on a background thread, so any view work must be posted
            // with runOnUiThread.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "获取用户信息失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    Log.d(TAG, "result : " + result);
                    // The whole body is read as text, and nothing changes unless it is a JSON
                    // object with a non-empty url.
                    if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        String photoUrl = jsonObject.getString("url");
                        if (photoUrl != null && photoUrl.length() > 0) {
                            // Glide and the view need the main thread; the bitmap is
                            // center-cropped and wrapped in a circular drawable before display.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Glide.with(EditInfoActivity.this).load(photoUrl).asBitmap().centerCrop().into(new BitmapImageViewTarget(mPhoto) {
                                        @Override
                                        protected void setResource(Bitmap resource) {
                                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                                            circularBitmapDrawable.setCircular(true);
                                            mPhoto.setImageDrawable(circularBitmapDrawable);
                                        }
                                    });
                                }
                            });
                            // Runs on the callback thread right after posting the display, so the
                            // server update and the stored photoUrl don't wait for the image to
                            // load.
                            updateUserInfo("photo", photoUrl, "/api/user/photo/update");
                            SpUtils.putString(EditInfoActivity.this.getApplicationContext(), "photoUrl", photoUrl);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Toast.makeText(this, "该图片暂不支持", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Stores weight, career and hobby under preference keys that initData reads back with its
     * defaults; any other field name is ignored, and nothing is sent to the server.
     */
    private void cacheUserInfo(String field, String value) {
        switch (field) {
            case "weight":
                SpUtils.putString(ChatApplication.getInstance(), "mWeight", value);
                break;
            case "career":
                SpUtils.putString(ChatApplication.getInstance(), "mCareer", value);
                break;
            case "hobby":
                SpUtils.putString(ChatApplication.getInstance(), "mHobby", value);
                break;
        }
    }


    /**
     * Posts a form with userid and one field=value pair to the base URL plus path, without waiting
     * for the reply. Callers change the view first, so the screen shows the new value even if the
     * request fails. For example, field height and value 175 post userid and height=175 to the
     * height update path.
     */
    private void updateUserInfo(String field, String value, String path) {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder()
                .add("userid", userId);
        builder.add(field, value);
        final RequestBody requestBody = builder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + path)
                .post(requestBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only logs and shows a toast on the main thread; the edited view
                // is not rolled back.
                Log.d(TAG, "http request error");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditInfoActivity.this, "请连接网络！", Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The reply is only logged; its content never changes state here.
                String result = response.body().string();
                Log.d(TAG, "result : " + result);
            }
        });
    }

    /**
     * Must run after ButterKnife.bind because it writes straight into the bound views.
     */
    private void initData() {
        userId = SpUtils.getString(getApplicationContext(), "userid", "");
        Intent intent = getIntent();
        // This local shadows the field: the intent's userid is only displayed, while updates use
        // the stored one.
        String userId = intent.getStringExtra("userid");
        String photo = intent.getStringExtra("photo");
        name = intent.getStringExtra("name");
        String heightText = intent.getStringExtra("height");
        intent.getStringExtra("address");
        String label = intent.getStringExtra("label");
        emotionState = intent.getStringExtra("emotionState");
        // The height extra must hold a whole number; Integer.parseInt throws on null or
        // non-numeric text.
        height = Integer.parseInt(heightText);

        mUserId.setText(userId);
        mName.setText(name);
        mTall.setText(height + "cm");
        // Concatenating with an empty string turns whatever location is held into text, null
        // included.
        mAddress.setText(ChatSocket.location + "");
        mEmotion.setText(emotionState);
        Glide.with(this).load(photo).asBitmap().centerCrop().into(new BitmapImageViewTarget(mPhoto) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mPhoto.setImageDrawable(circularBitmapDrawable);
            }
        });

        // The label extra is a comma-separated list, and each part becomes a LabelBean with its
        // index, so a,b gives two beans at 0 and 1. String.split drops trailing empty parts, so a
        // value ending in a comma, as onClick builds it, still yields no empty label.
        if (label != null && label.length() > 0) {
            List<LabelBean> data = new ArrayList<>();
            String[] strings = label.split(",");
            for (int i = 0; i < strings.length; i++) {
                data.add(new LabelBean(strings[i], i));
            }
            labelsView.setLabels(data, new LabelsView.LabelTextProvider<LabelBean>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                    return data.getName();
                }
            });
            // Labels start with nothing selected; these select settings are applied only when the
            // intent carried labels.
            labelsView.setSelectType(LabelsView.SelectType.MULTI);
            labelsView.setMaxSelect(0);
            labelsView.setMinSelect(0);
            labelsView.clearAllSelect();
        }

        // Weight, career and hobby come only from local preferences written by cacheUserInfo,
        // falling back to fixed defaults on first use.
        mWeight.setText(SpUtils.getString(ChatApplication.getInstance(), "mWeight", "59kg"));
        mCareer.setText(SpUtils.getString(ChatApplication.getInstance(), "mCareer", "大唐经理"));
        mHobby.setText(SpUtils.getString(ChatApplication.getInstance(), "mHobby", "健身"));
    }

    /**
     * Configures the shared ImagePicker instance for single selection with a camera entry and a
     * rectangular crop, with both the crop frame and the saved output at 1000 by 1000 pixels.
     */
    private void initImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(maxImageCount);
        imagePicker.setMultiMode(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1000);
        imagePicker.setFocusHeight(1000);
        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    /**
     * Offers a single gallery entry; choosing it launches the system picker with request code 169,
     * which onActivityResult must match.
     */
    private void pickPhoto() {
        List<String> dataList = new ArrayList<>();
        dataList.add("相册");
        showListDialog(new ChoiceDialog.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    //相册
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                        startActivityForResult(pickIntent, 169);
                    } else {
                        Intent pickIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        pickIntent.setType("image/*");
                        startActivityForResult(pickIntent, 169);
                    }
                }
            }
        }, dataList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 169) {
                if (data != null) {
                    String selectedImage = FileUtils.getPath(this, data.getData());
                    uploadPhoto(selectedImage);
                } else {
                    Toast.makeText(this, "图片损坏，请重新选择", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * The numeric ids must stay in step with the R.id cases in the switch, since only views listed
     * here are wired to this method.
     */
    @OnClick({2131230831, 2131231326, 2131231336, 2131231312, 2131231320, 2131231455, 2131231345, 2131231306,
            2131231316})
    public void onClick(final View v) {
        // Cases that open a dialog assign it here, and it is shown once after the switch; back and
        // photo leave it null and show nothing.
        Dialog dialog = null;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_label:
                dialog = new LabelDialog(this, new LabelDialog.OnLabelSelectedListener() {
                    @Override
                    public void onLabelSelected(List<LabelBean> labelBeans) {
                        // Names are joined with a trailing comma, so a and b become a,b, before
                        // being posted; the view is replaced with the new beans first.
                        String labels = "";
                        for (LabelBean labelBean : labelBeans) {
                            labels += labelBean.getName() + ",";
                        }
                        labelsView.setLabels(labelBeans, new LabelsView.LabelTextProvider<LabelBean>() {
                            @Override
                            public CharSequence getLabelText(TextView label, int position, LabelBean data) {
                                return data.getName();
                            }
                        });
                        updateUserInfo("label", labels, "/api/user/label/update");
                    }
                });
                break;
            case R.id.ll_name:
                dialog = new NameDialog(this, new NameDialog.OnNameChangedListener() {
                    @Override
                    public void onNameChanged(String name) {
                        mName.setText(name);
                        // The field keeps the current name so the next NameDialog opens with it;
                        // the name is also stored locally under userName.
                        EditInfoActivity.this.name = name;
                        updateUserInfo("name", name, "/api/user/name/update");
                        SpUtils.putString(EditInfoActivity.this.getApplicationContext(), "userName", name);
                    }
                }, name);
                break;
            case R.id.ll_tall:
                dialog = new HeightDialog(this, new HeightDialog.OnHeightSelectedListener() {
                    @Override
                    public void onHeightSelected(int newHeight) {
                        // Updating the field makes the next HeightDialog start from the chosen
                        // height.
                        height = newHeight;
                        mTall.setText(height + "cm");
                        updateUserInfo("height", height + "", "/api/user/height/update");
                    }
                }, height);
                break;
            case R.id.ll_emotion:
                dialog = new EmotionDialog(this, new EmotionDialog.OnEmotionSelectedListener() {
                    @Override
                    public void onEmotionSelected(String emotion) {
                        mEmotion.setText(emotion);
                        emotionState = emotion;
                        updateUserInfo("emotionState", emotion, "/api/user/emotion/state/update");
                    }
                }, emotionState);
                break;
            case R.id.ll_address:
                dialog = new AddressDialog(this, new AddressDialog.OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(String address) {
                        // Only the view changes locally; the address isn't kept in a field or
                        // preference.
                        mAddress.setText(address);
                        updateUserInfo("address", address, "/api/user/address/update");
                    }
                });
                break;
            case R.id.ll_weight:
                // Resetting to 59 here means WeightDialog starts at 59 on every open, whatever was
                // chosen or stored before.
                weight = 59;
                dialog = new WeightDialog(this, new WeightDialog.OnWeightSelectedListener() {
                    @Override
                    public void onWeightSelected(int w) {
                        weight = w;
                        mWeight.setText(weight + "kg");
                        // Weight, hobby and career changes are only cached locally through
                        // cacheUserInfo, never posted.
                        cacheUserInfo("weight", weight + "kg");
                    }
                }, weight);
                break;
            case R.id.ll_hobby:
                dialog = new HobbyDialog(this, new HobbyDialog.OnHobbySelectedListener() {
                    @Override
                    public void onHobbySelected(List<LabelBean> labels) {
                        // Only the first selected entry is kept; an empty list would throw at
                        // get(0).
                        mHobby.setText(labels.get(0).getName());
                        cacheUserInfo("hobby", labels.get(0).getName());
                    }
                });
                break;
            case R.id.ll_career:
                dialog = new CareerDialog(this, new CareerDialog.OnCareerSelectedListener() {
                    @Override
                    public void onCareerSelected(List<LabelBean> labels) {
                        mCareer.setText(labels.get(0).getName());
                        cacheUserInfo("career", labels.get(0).getName());
                    }
                });
                break;
            case R.id.photo:
                pickPhoto();
                break;
        }
        if (dialog != null)
            dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The secure flag below applies only when AppUtils.secureWindow is set; FLAG_SECURE also
        // keeps the window out of screenshots.
        super.onCreate(savedInstanceState);
        // 防止录屏
        if (AppUtils.secureWindow)
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_edit_info);
        // setStatusBarColor exists only from Lollipop, so older versions keep the theme's status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.select_page_top));
        }
        // Views are null until bound here; initImagePicker can follow initData because it touches
        // only the shared picker.
        ButterKnife.bind(this);
        initData();
        initImagePicker();
    }
}
