/*
 * Shows the images passed in the intent as swipeable pages, with an "n/total" title and a delete
 * button. Deleting removes the current image. If that image matches an album photo, it also drops
 * the album entry and asks the server to delete it. An empty list ends the screen. Back, from
 * either the button or the system, always returns the remaining image list with
 * ImagePicker.RESULT_CODE_BACK; album changes are not returned.
 */
package com.drarerix.chat.imagepicker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.AlbumBean;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.SpUtils;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 相册大图预览，可删除；返回时把剩下的图片交回相册页
 */
public class ImagePreviewDelActivity extends ImageBaseActivity {
    private ArrayList<ImageItem> items;
    private ArrayList<AlbumBean> albums;
    private ViewPager viewPager;
    private PhotoPagerAdapter adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_preview_del);
        // "extra_image_items" must be supplied, since showTitle and delete use items without a
        // null check. "extra_album" may be absent.
        items = (ArrayList<ImageItem>) getIntent().getSerializableExtra("extra_image_items");
        albums = (ArrayList<AlbumBean>) getIntent().getSerializableExtra("extra_album");
        title = findViewById(R.id.tv_des);
        viewPager = findViewById(R.id.viewpager);
        adapter = new PhotoPagerAdapter(this, items);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle();
            }
        });
        // The jump is made without animation. The title is then set explicitly, because this first
        // selection need not fire onPageSelected, for example when the position is already 0.
        viewPager.setCurrentItem(getIntent().getIntExtra("selected_image_position", 0), false);
        showTitle();
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.btn_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete(viewPager.getCurrentItem());
            }
        });
    }

    private void showTitle() {
        // The page index is zero-based, so page 2 of 5 reads "3/5". An empty list shows a blank
        // title.
        title.setText(items.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + items.size());
    }

    private void delete(int position) {
        if (items.isEmpty()) {
            return;
        }
        // The current page is removed by index, and its path is then used to find the matching
        // album entry.
        String path = items.remove(position).path;
        if (albums != null) {
            for (int i = 0; i < albums.size(); i++) {
                // Only the first album photo with the same URL is removed. A null path matches
                // nothing, so no request is sent.
                if (path != null && path.equals(albums.get(i).getPhotoUrl())) {
                    albums.remove(i);
                    FormBody body = new FormBody.Builder()
                            .add("userid", SpUtils.getString(ChatApplication.getInstance(), "userid", ""))
                            .add("photoUrl", path)
                            .build();
                    Request request = new Request.Builder().url("https://chat.example/chatserver//api/photo/delete").post(body).build();
                    new OkHttpClient().newCall(request).enqueue(new Callback() {
                        // Failures are ignored, and the response body is read only to consume it.
                        // The local removal stands either way.
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            response.body().string();
                        }
                    });
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
        // When the last image goes, back is triggered so that the caller still receives the now
        // empty list.
        if (items.isEmpty()) {
            onBackPressed();
        } else {
            showTitle();
        }
    }

    @Override
    public void onBackPressed() {
        // The result carries the current list with all deletions applied.
        Intent intent = new Intent();
        intent.putExtra("extra_image_items", items);
        setResult(ImagePicker.RESULT_CODE_BACK, intent);
        finish();
    }
}
