/*
 * Shows one place's detail: the title, main photo, a "how many want to go" count, five scene
 * photos and a list of description entries. onCreate reads the ChatPlaceListEntity and item id
 * from the Intent, sets up the recycler, then posts the detail request. The response passes
 * through PlaceDescCallback, ResponseRunnable and DetailParseRunnable, which write placeDetail and
 * placeDescList back into this activity and call refreshViews. Tapping the collect area toggles a
 * per-item boolean in SharedPreferences, adds or removes the place in a JSON array stored under
 * collectPlaceList, and swaps the first scene photo between the user's photo and a place photo.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.ui.adapter.PlaceDescAdapter;
import com.drarerix.chat.ui.entity.ChatPlaceEntity;
import com.drarerix.chat.ui.entity.ChatPlaceListEntity;
import com.drarerix.chat.ui.entity.PlaceDescEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class PlaceDescActivity extends AppCompatActivity {


    @BindView(R.id.ivLeft)
    ImageView ivLeft;

    @BindView(R.id.tvTitle)
    TextView tvTitle;

    @BindView(R.id.tvName)
    TextView tvName;

    @BindView(R.id.ivPhoto)
    ImageView ivPhoto;

    @BindView(R.id.descRecycler)
    RecyclerView descRecycler;

    @BindView(R.id.tv_people_num)
    TextView tvPeople;


    @BindView(R.id.llCollectPlace)
    LinearLayout llCollectPlace;

    @BindView(R.id.ivWantLike)
    ImageView ivWantLike;

    @BindView(R.id.item_place_photo1)
    ImageView placePhoto1;

    @BindView(R.id.item_place_photo2)
    ImageView placePhoto2;

    @BindView(R.id.item_place_photo3)
    ImageView placePhoto3;

    @BindView(R.id.item_place_photo4)
    ImageView placePhoto4;

    @BindView(R.id.item_place_photo5)
    ImageView placePhoto5;


    /**
     * Backing list of the description adapter; it is package-visible so ResponseRunnable and
     * DetailParseRunnable can clear and fill it directly.
     */
    List<PlaceDescEntity> placeDescList = new ArrayList<>();

    /**
     * Created in initRecycler; DetailParseRunnable calls notifyDataSetChanged on it, so it must
     * exist before the detail response arrives.
     */
    PlaceDescAdapter adapter;

    /**
     * Item id from the itemid extra, 0 when absent; it is sent as the request's itemid field and
     * forms the wantToPeople_ preference key.
     */
    private int itemId;

    /**
     * Read once in refreshViews from placeCollect_<itemid>; taps never update it, they flip
     * collectState instead, so the pair together gives the current state.
     */
    private boolean isCollected;
    /**
     * Parsed detail, null until DetailParseRunnable sets it; the collect click handler ignores
     * taps while it is still null.
     */
    PlaceDescEntity placeDetail;

    /**
     * Entity passed in the Intent; it supplies the want-to-go count and the buty photo array that
     * showPlacePhotos indexes from 1 to 5.
     */
    private ChatPlaceListEntity placeListEntity;
    private List<ChatPlaceEntity> collectPlaceList = new ArrayList<>();

    //点击切换的状态标记
    private int collectState = 0;

    public PlaceDescActivity() {
    }

    /**
     * 点击了取消收藏后将该收藏地点移除收藏列表
     */
    public void removeCollectPlace(long itemId) {
        // Reads the JSON array stored under collectPlaceList; an item id of 0 or an empty stored
        // string returns without touching storage.
        String storedJson = SpUtils.getString(this, "collectPlaceList", "");
        if (itemId == 0 || TextUtils.isEmpty(storedJson)) {
            return;
        }
        List<ChatPlaceEntity> placeEntities = JSON.parseArray(storedJson, ChatPlaceEntity.class);
        // Removing through the iterator avoids ConcurrentModificationException, and every entry
        // whose serialid matches is dropped, so repeated entries for one place all go.
        Iterator<ChatPlaceEntity> iterator = placeEntities.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getSerialid() == itemId) {
                iterator.remove();
            }
        }
        // The filtered list is written back whole, replacing the stored string; if nothing
        // matched, the same content is rewritten.
        String jsonString = JSON.toJSONString(placeEntities);
        SpUtils.putString(this, "collectPlaceList", jsonString);

    }

    /**
     * 将收藏的地点加入收藏列表中
     */
    public void addCollectPlace(ChatPlaceEntity entity) {
        // Starts from the stored array, or a new list when nothing is stored, and appends the
        // entity at the end without looking for an entry with the same serialid.
        String storedJson = SpUtils.getString(this, "collectPlaceList", "");

        List<ChatPlaceEntity> placeEntities;
        if (!TextUtils.isEmpty(storedJson)) {
            placeEntities = JSON.parseArray(storedJson, ChatPlaceEntity.class);
        } else {
            placeEntities = new ArrayList<>();
        }
        placeEntities.add(entity);
        String jsonString = JSON.toJSONString(placeEntities);
        SpUtils.putString(this, "collectPlaceList", jsonString);
    }


    /**
     * 显示五张实景图片
     *
     * @param userSelected true 第一张是用户照片    false 第一张是地点图片
     */
    public void showPlacePhotos(boolean userSelected) {
        //地点照片 五张, 索引为0的不显示
        if (userSelected) {
            // With userSelected, the first slot shows the saved photoUrl preference through
            // AppUtils.loadImage and slots two to five take buty[1] to buty[4]. Otherwise all five
            // slots take buty[1] to buty[5], so buty needs at least six entries.
            String photoUrl = SpUtils.getString(getApplicationContext(), "photoUrl", "");
            AppUtils.loadImage(placePhoto1, PlaceDescActivity.this, photoUrl);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[1], placePhoto2);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[2], placePhoto3);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[3], placePhoto4);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[4], placePhoto5);
        } else {
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[1], placePhoto1);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[2], placePhoto2);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[3], placePhoto3);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[4], placePhoto4);
            ImageLoader.load(PlaceDescActivity.this, placeListEntity.getButy()[5], placePhoto5);
        }

    }

    /**
     * 获取传过来的数据
     */
    public void initIntentData() {
        Intent intent = getIntent();
        itemId = intent.getIntExtra("itemid", 0);
        // Callers must supply a ChatPlaceListEntity under the entity extra, because it is
        // dereferenced on the next line.
        placeListEntity = (ChatPlaceListEntity) intent.getSerializableExtra("entity");
        String[] buty = placeListEntity.getButy();
        //默认有多少人想去
        if (placeListEntity.getPlaceNum() == 0) {
            // A stored count of 0 is replaced with a random one: nextInt(500) gives 0..499, so the
            // value becomes 16..515, and refreshViews later shows it minus one.
            Random random = new Random();
            int num = random.nextInt(500) + 16;
            placeListEntity.setPlaceNum(num);
        }

        // With no photos supplied, the loop copies as many entries as bgsModel has, six, from
        // AppConfig.getPlacePhotos(), which must hold at least six; six matches showPlacePhotos
        // reading up to index 5.
        if(buty == null || buty.length == 0){
            List<String> defaultPlacePhotos = AppConfig.getPlacePhotos();

            int[] bgsModel = new int[]{
                    R.drawable.buty1,
                    R.drawable.buty5,
                    R.drawable.buty4,
                    R.drawable.buty3,
                    R.drawable.buty1,
                    R.drawable.buty4,
            };

            String[] photos = new String[bgsModel.length];
            for (int i = 0; i < bgsModel.length; i++) {
                photos[i] = defaultPlacePhotos.get(i);
            }
            placeListEntity.setButy(photos);
        }
    }

    /**
     * Must run after ButterKnife.bind and before requestPlaceDetail, because the response handler
     * calls notifyDataSetChanged on adapter.
     */
    public void initRecycler() {
        descRecycler.setLayoutManager(new LinearLayoutManager(PlaceDescActivity.this));
        descRecycler.setNestedScrollingEnabled(false);
        adapter = new PlaceDescAdapter(placeDescList);
        descRecycler.setAdapter(adapter);
    }


    /**
     * Posts a form with the single itemid field to the detail endpoint on a new OkHttpClient and
     * returns at once; PlaceDescCallback handles the reply on an OkHttp worker thread.
     */
    public void requestPlaceDetail() {
        OkHttpClient okHttpClient = new OkHttpClient();

        FormBody.Builder formBuilder = new FormBody.Builder();
        formBuilder.add("itemid", itemId + "");
        FormBody formBody = formBuilder.build();

        Request request = new Request.Builder()
                .url("https://api.example/chatserver//api/item/detail")
                .post(formBody)
                .build();

        Call call = okHttpClient.newCall(request);
        call.enqueue(new PlaceDescCallback(this));
    }

    /**
     * 更新UI
     */
    public void refreshViews() {
        // Called from DetailParseRunnable on the UI thread once placeDetail is set; the item name
        // goes to both the title bar and the name label.
        tvTitle.setText(placeDetail.getItemName());
        tvName.setText(placeDetail.getItemName());

        // Clearing here as well as in ResponseRunnable means the list DetailParseRunnable fills
        // right after starts empty.
        placeDescList.clear();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext()) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };


        String[] photos = placeListEntity.getButy();

        //有多少人想去
        if (placeListEntity != null) {
            // The displayed count is placeNum minus one, e.g. 100 shows 99; collecting with a
            // passing user photo check shows placeNum itself.
            tvPeople.setText("" + (placeListEntity.getPlaceNum() - 1));
        }
        //去本地拿数据
        else {
            // Without a list entity the count comes from wantToPeople_<itemId>, with -1 marking it
            // absent. In that case a random 16..315 is stored first so later reads reuse it.
            if (SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, -1) != -1) {
                tvPeople.setText("" + SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500));
            } else {
                int peopleCount = new Random().nextInt(300) + 16;
                //本地没有人数则随机写入本地
                SpUtils.putInt(PlaceDescActivity.this, "wantToPeople_" + itemId, peopleCount);
                tvPeople.setText("" + SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500));
            }
        }

        // Loads the detail photo as a bitmap with Glide, caching the source data on disk.
        Glide.with(getApplicationContext()).load(placeDetail.getPhoto()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPhoto);

        // Collected state is keyed per item as placeCollect_<itemid> and defaults to false; it
        // picks the heart icon and whether the first scene photo is the user's.
        isCollected = SpUtils.getBoolean(getApplicationContext(), "placeCollect_" + placeDetail.getItemid(), false);

        //地点照片 五张
        if (isCollected) {
            ivWantLike.setImageResource(R.drawable.img_014_on);
            showPlacePhotos(true);
        } else {
            ivWantLike.setImageResource(R.drawable.img_014);
            showPlacePhotos(false);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_desc);
        // Views must be bound before initRecycler and the later refreshViews touch them.
        ButterKnife.bind(this);
        AppUtils.initActivity(PlaceDescActivity.this);
        // Order matters: initIntentData supplies itemId and the photo array, and initRecycler
        // creates the adapter. Only then is the request sent, because its response uses both.
        initIntentData();

        initRecycler();

        requestPlaceDetail();

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //是否想去
        llCollectPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the detail response has arrived are ignored, because every branch
                // needs the item id and name from placeDetail.
                if (placeDetail == null) {
                    return;
                }

                // isCollected is the state shown on opening; collectState counts the taps since.
                if (isCollected) {
                    //如果是收藏的切状态为未收藏
                    if (collectState == 0) {
                        // Un-collect: clear the flag, drop the place from the stored list, show
                        // placeNum minus one and put a place photo back in the first slot. With
                        // isCollected true, taps alternate between this branch and the re-collect
                        // branch.
                        ivWantLike.setImageResource(R.drawable.img_014);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeDetail.getItemid(), false);
                        removeCollectPlace(placeDetail.getItemid());

                        collectState = 1;
                        //点击一次取消收藏,有多少人想去自减1
                        if(placeListEntity != null){
                            tvPeople.setText("" + (placeListEntity.getPlaceNum() - 1));
                        }else{
                            tvPeople.setText("" + (SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) - 1));
                        }
                        showPlacePhotos(false);
                    } else {
                        // Re-collect: set the flag, build a ChatPlaceEntity from the detail's
                        // name, id and photo, show the user's photo first, then append the entity
                        // to the stored list and reset collectState to 0.
                        ivWantLike.setImageResource(R.drawable.img_014_on);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeDetail.getItemid(), true);
                        ChatPlaceEntity entity = new ChatPlaceEntity();

                        entity.setSerialName(placeDetail.getItemName());
                        entity.setSerialid(placeDetail.getItemid());
                        entity.setPhoto(placeDetail.getPhoto());

                        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                        String userphoto = preferences.getString("userphoto", "--");
                        // Inside this check the count shows placeNum itself, e.g. 100 after 99 was
                        // shown while uncollected; when the check fails the label keeps its
                        // previous text.
                        if (userphoto != "--") {
                            //有多少人想去不变
                            if (placeListEntity != null) {
                                tvPeople.setText("" + (placeListEntity.getPlaceNum() + 1 - 1));
                            } else {
                                tvPeople.setText("" + (SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) + 1 - 1));
                            }
                        }

                        //地点照片 五张, 第一张为用户照片
                        showPlacePhotos(true);

                        addCollectPlace(entity);
                        collectState = 0;
                    }
                }
                else {
                    //如果未收藏改状态为收藏
                    if (collectState == 0) {
                        // First tap on an uncollected place takes the same steps as re-collect
                        // above, then sets collectState to 1 so the next tap takes the removal
                        // branch.
                        ivWantLike.setImageResource(R.drawable.img_014_on);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeDetail.getItemid(), true);
                        ChatPlaceEntity entity = new ChatPlaceEntity();

                        entity.setSerialName(placeDetail.getItemName());
                        entity.setSerialid(placeDetail.getItemid());
                        entity.setPhoto(placeDetail.getPhoto());

                        SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
                        String userphoto = preferences.getString("userphoto", "--");
                        if (userphoto != "--") {
                            //有多少人想去不变
                            if (placeListEntity != null) {
                                tvPeople.setText("" + (placeListEntity.getPlaceNum() + 1 - 1));
                            } else {
                                tvPeople.setText("" + (SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) + 1 - 1));
                            }
                        }

                        //地点照片 五张, 第一张为用户照片
                        showPlacePhotos(true);


                        addCollectPlace(entity);
                        collectState = 1;
                    }else{
                        // Second tap undoes the collect: flag cleared, entry removed, minus-one
                        // count and place photo restored, and collectState back to 0.
                        ivWantLike.setImageResource(R.drawable.img_014);
                        SpUtils.putBoolean(getApplicationContext(), "placeCollect_" + placeDetail.getItemid(), false);
                        //移除某个地点
                        removeCollectPlace(placeDetail.getItemid());
                        collectState = 0;
                        if(placeListEntity != null){
                            tvPeople.setText("" + (placeListEntity.getPlaceNum() - 1));
                        }else{
                            tvPeople.setText("" + (SpUtils.getInt(PlaceDescActivity.this, "wantToPeople_" + itemId, 500) - 1));
                        }
                        //地点照片 五张
                        showPlacePhotos(false);
                    }
                }

            }
        });

    }
}
