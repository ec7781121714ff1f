/*
 * Shows one place series (its header image, name and description) and then the items in it,
 * fetched from the server by serialName. Each fetched item is given a random like count, the first
 * six configured photos and its remembered collected state, and several values are saved in
 * SpUtils under per-item keys. Tapping an item's image opens PlaceDescActivity, and tapping its
 * heart toggles collection, which updates a per-item "placeCollect_" flag and the JSON list
 * "collectPlaceList" through addCollect and removeCollect. onCreate runs readIntent, initRecycler
 * and loadPlaceList in that order, because the request needs serialName and the callback needs the
 * adapter.
 */
package com.drarerix.chat.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ui.adapter.ChatPlaceListAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.ChatPlaceEntity;
import com.drarerix.chat.ui.entity.ChatPlaceListEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatPlaceDetailActivity extends AppCompatActivity {
    @BindView(R.id.ivPlaceBg)
    ImageView ivPlaceBg;
    @BindView(R.id.tvPlaceInfo)
    TextView tvPlaceInfo;
    @BindView(R.id.tvPlaceDec)
    TextView tvPlaceDec;
    @BindView(R.id.recommendRecycler)
    RecyclerView recommendRecycler;
    /**
     * The adapter holds placeList itself, so the list is filled in place and then notified.
     */
    private ChatPlaceListAdapter adapter;
    private List<ChatPlaceListEntity> placeList = new ArrayList<>();
    private boolean isCollected = false;
    /**
     * Shared by every item and every load; each "VIEWSETLIST" value saved below is a snapshot of
     * this list as it stands at that moment.
     */
    private List<String> viewList = new ArrayList<>();
    /**
     * Set from the intent in readIntent and sent as the form field in loadPlaceList.
     */
    private String serialName;
    @BindView(R.id.ivLeft)
    ImageView ivLeft;

    //取消收藏
    public void removeCollect(long itemid) {
        // Rewrites the stored collection without the given id; if nothing is stored yet, nothing
        // is written.
        String placeCollectDetail = SpUtils.getString(ChatPlaceDetailActivity.this, "collectPlaceList", "");
        // An id of 0 is taken to mean no item, and the method returns with the stored list
        // untouched.
        if (itemid == 0) {
            return;
        }
        if (!TextUtils.isEmpty(placeCollectDetail)) {
            List<ChatPlaceEntity> placeEntities = JSON.parseArray(placeCollectDetail, ChatPlaceEntity.class);
            // Removing through the iterator lets the loop drop entries while it walks the list,
            // and every entry with the matching id goes, so duplicates are all removed.
            for (Iterator<ChatPlaceEntity> iterator = placeEntities.iterator(); iterator.hasNext(); ) {
                ChatPlaceEntity next = iterator.next();
                if (next.getSerialid() == itemid) {
                    iterator.remove();
                }
            }

            SpUtils.putString(ChatPlaceDetailActivity.this, "collectPlaceList", JSON.toJSONString(placeEntities));
        }
    }


    //收藏
    public void addCollect(ChatPlaceEntity placeEntity) {
        // Appends without checking for an entry with the same id; removeCollect later drops all
        // such duplicates together.
        String placeCollectDetail = SpUtils.getString(ChatPlaceDetailActivity.this, "collectPlaceList", "");
        List<ChatPlaceEntity> placeEntities;
        if (!TextUtils.isEmpty(placeCollectDetail)) {
            placeEntities = JSON.parseArray(placeCollectDetail, ChatPlaceEntity.class);
        } else {
            placeEntities = new ArrayList<>();
        }
        placeEntities.add(placeEntity);
        SpUtils.putString(ChatPlaceDetailActivity.this, "collectPlaceList", JSON.toJSONString(placeEntities));
    }

    //判断Activity是否已结束或销毁
    public boolean isActivityDead(Activity activity) {
        // isDestroyed() exists only from API 17, so the version check keeps older devices to the
        // finishing test.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Reads the series name and description; the header image URL is looked up under "placeImage"
     * plus the name, and an empty string is used when none is stored.
     */
    public void readIntent() {
        Intent placeIntent = getIntent();
        serialName = placeIntent.getStringExtra("serialName");
        String serialDescr = placeIntent.getStringExtra("serialDescr");

        Glide.with(this).load(SpUtils.getString(this, "placeImage" + serialName, ""))
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPlaceBg);
        tvPlaceInfo.setText(serialName);
        // The leading spaces indent the first line of the description.
        tvPlaceDec.setText("      " + serialDescr);
    }

    public void initRecycler() {
        recommendRecycler.setLayoutManager(new LinearLayoutManager(this));
        recommendRecycler.setNestedScrollingEnabled(false);
        adapter = new ChatPlaceListAdapter(placeList);
        recommendRecycler.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ivPlaceBg:
                        Intent intent = new Intent(getApplicationContext(), PlaceDescActivity.class);
                        // Sends the item's id, the whole entity and its photo array, which
                        // loadPlaceList set.
                        intent.putExtra("itemid", placeList.get(position).getItemid());
                        intent.putExtra("entity", placeList.get(position));
                        intent.putExtra("buty", placeList.get(position).getButy());
                        startActivity(intent);
                        break;
                    case R.id.ivWantLikePlace:
                        // The toggle direction follows the tapped item's own state.
                        if (placeList.get(position).isMe()) {
                            placeList.get(position).setMe(false);
                            // Uncollecting raises imNum by one and collecting lowers it by one, so
                            // for example 10 becomes 9 when the item is collected.
                            placeList.get(position).setImNum(placeList.get(position).getImNum() + 1);
                            // This per-item flag is read back in loadPlaceList, so the heart state
                            // survives a reload.
                            SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeList.get(position).getItemid(), false);
                            //取消收藏

                            removeCollect(placeList.get(position).getItemid());
                            isCollected = false;
                        } else {
                            placeList.get(position).setMe(true);
                            placeList.get(position).setImNum(placeList.get(position).getImNum() - 1);
                            SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeList.get(position).getItemid(), true);

                            // The stored collection entry carries only the name, the id and the
                            // photo.
                            ChatPlaceEntity collectEntity = new ChatPlaceEntity();
                            collectEntity.setSerialName(placeList.get(position).getItemName());
                            collectEntity.setSerialid(placeList.get(position).getItemid());
                            collectEntity.setPhoto(placeList.get(position).getPhoto());


                            addCollect(collectEntity);

                            isCollected = true;
                        }
                        // Redraws every row so the toggled heart and count appear.
                        ChatPlaceDetailActivity.this.adapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Posts serialName to the item list endpoint; the answer is parsed on the worker thread and
     * applied on the main thread.
     */
    public void loadPlaceList() {
        //采用okhttp联网查询地点列表，以 serialName为根据字段
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("serialName", serialName);
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/item/list").post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request only shows the exception text, and the current list stays as it
                // is.
                AppUtils.showToast(getApplicationContext(), e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final JSONObject json;
                String backStr = response.body().string();
                // A null, empty or non-JSON body ends quietly; the HTTP status is not checked, so
                // an error status with a JSON body is still parsed.
                if (backStr == null || backStr.length() <= 0 || !JsonUtils.isJson(backStr)) {
                    return;
                }
                json = JSON.parseObject(backStr);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // Only code 0 with non-null data replaces the list; any other answer
                        // leaves it unchanged.
                        if (json.getInteger("code") == 0 && json.getString("data") != null) {
                            placeList.clear();
                            // This code already runs on the main thread, so runOnUiThread runs the
                            // inner task at once.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    List<ChatPlaceListEntity> chatPlaceList = JSON.parseArray(json.getString("data"), ChatPlaceListEntity.class);
                                    // Each item gets a like count from 0 to 499 that changes on
                                    // every load, then its photo array, its saved keys and its
                                    // collected flag.
                                    for (int j = 0; j < chatPlaceList.size(); j++) {
                                        //生成随机喜欢数
                                        chatPlaceList.get(j).setPlaceNum(new Random().nextInt(500));
                                        List<String> placePhotos = AppConfig.getPlacePhotos();
                                        // Only the length of this array is used: 6 entries means
                                        // each item gets the first 6 URLs of
                                        // AppConfig.getPlacePhotos().
                                        int[] buty = new int[]{R.drawable.buty1,
                                                R.drawable.buty5,
                                                R.drawable.buty4,
                                                R.drawable.buty3,
                                                R.drawable.buty1,
                                                R.drawable.buty4};
                                        String[] placePhoto = new String[buty.length];
                                        for (int index = 0; index < buty.length; index++) {
                                            // AppConfig.getPlacePhotos() must hold at least 6
                                            // entries, and more than j for the add below. The
                                            // field list is never cleared, so it grows by 6 per
                                            // item: 6 after item 0, 12 after item 1.
                                            placePhoto[index] = placePhotos.get(index);
                                            ChatPlaceDetailActivity.this.viewList.add(placePhotos.get(j));
                                        }
                                        // Saves the shared URL list as JSON under "VIEWSETLIST"
                                        // plus the item id.
                                        SpUtils.putString(ChatApplication.getContext(), "VIEWSETLIST" + chatPlaceList.get(j).getItemid(), JSON.toJSONString(ChatPlaceDetailActivity.this.viewList));
                                        // Every item gets the same array, the first six configured
                                        // photo URLs.
                                        chatPlaceList.get(j).setButy(placePhoto);
                                        // Restores the collected state written by the heart
                                        // toggle; items never toggled default to false.
                                        boolean isRemember = SpUtils.getBoolean(getApplicationContext(), "placeCollect_" + chatPlaceList.get(j).getItemid(), false);
                                        chatPlaceList.get(j).setMe(isRemember);
                                        // Preloading is skipped once the activity is finishing or
                                        // destroyed; Glide is given the application context.
                                        if (!isActivityDead(ChatPlaceDetailActivity.this)) {
                                            Glide.with(getApplicationContext()).load(chatPlaceList.get(j).getPhoto())
                                                    .asBitmap()
                                                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();
                                        }

                                        // Stores the item's photo URL under "chatPlaceDetail" plus
                                        // its id.
                                        SpUtils.putString(getApplicationContext(), "chatPlaceDetail" + chatPlaceList.get(j).getItemid(), chatPlaceList.get(j).getPhoto());
                                    }
                                    // All items are added after the loop, so the adapter is
                                    // redrawn once with the whole list.
                                    placeList.addAll(chatPlaceList);
                                    adapter.notifyDataSetChanged();
                                }
                            });

                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_chat_place_detail);
        ButterKnife.bind(this);
        // readIntent must come before loadPlaceList, which sends serialName, and initRecycler must
        // come before it too, because the callback notifies the adapter.
        readIntent();
        initRecycler();
        loadPlaceList();
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
