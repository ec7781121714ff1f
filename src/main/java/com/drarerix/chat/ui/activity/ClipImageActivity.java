/*
 * Lets the user crop an image and hands the cropped copy back to the screen that opened it. The
 * "type" extra picks which of two crop layouts is shown and which one is cropped. The source image
 * comes from the launching intent's data. Confirm crops the image, writes it as a JPEG into the
 * cache directory, returns that file's URI with RESULT_OK and closes. Cancel and back simply
 * close.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.clipViewLayout1)
    ClipViewLayout clipViewLayout1;
    @BindView(R.id.clipViewLayout2)
    ClipViewLayout clipViewLayout2;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.bt_ok)
    TextView btnOk;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    /**
     * Read once in onCreate from the "type" extra, defaulting to 1. Exactly 1 selects
     * clipViewLayout1; any other value, such as 2 or 0, selects clipViewLayout2.
     */
    private int clipType;



    /**
     * 保存裁剪的图片
     */
    private void saveCroppedImage() {
        Bitmap cropBitmap = null;
        // Uses the same test as onResume, so the layout cropped is always the one that was made
        // visible.
        if (clipType == 1) {
            cropBitmap = clipViewLayout1.clip();
        } else {
            cropBitmap = clipViewLayout2.clip();
        }

        // With no bitmap the method returns before setting a result, so the screen stays open.
        if (cropBitmap == null) {
            Log.e("android", "zoomedCropBitmap == null");
            return;
        }

        // 保存裁剪后的图片到缓存目录
        Uri uri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));

        // The file name carries the current time in milliseconds, so each crop is written to a new
        // file in the cache directory rather than overwriting an earlier one.
        if (uri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(uri);
                if (outputStream != null) {
                    // Quality 90 is on the 0–100 JPEG scale.
                    cropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);

                }
            }catch (IOException e) {
                // Errors here are only logged, and control continues to the result step below.
                Log.e("android", "Cannot open file: " + uri, e);
            } finally {
                // Closing in finally releases the stream whether compress finished or an exception
                // was thrown.
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 返回裁剪后的图片URI给调用者
            Intent resultIntent = new Intent();
            // The caller reads the cropped file's URI from the result intent's data.
            resultIntent.setData(uri);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }


    /**
     * Must run after ButterKnife.bind, because these fields are null until then. All three views
     * share this activity's onClick.
     */
    public void setClickListeners() {
        iv_back.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Cancel and back both finish without calling setResult, so the caller gets the default
        // cancelled result.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.bt_ok:
                saveCroppedImage();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_clip_image);
        ButterKnife.bind(this);
        clipType = getIntent().getIntExtra("type", 1);
        setClickListeners();
    }


    /**
     * The image is loaded in onResume rather than onCreate, so it is set again each time the
     * screen returns to the foreground. The unused layout is set to GONE so that only one is
     * shown.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (clipType == 1) {
            clipViewLayout1.setVisibility(View.VISIBLE);
            clipViewLayout2.setVisibility(View.GONE);
            clipViewLayout1.setImageSrc(getIntent().getData());
        } else {
            clipViewLayout2.setVisibility(View.VISIBLE);
            clipViewLayout1.setVisibility(View.GONE);
            clipViewLayout2.setImageSrc(getIntent().getData());
        }
    }
}
