/*
 * Shows a list of wanted places, either hers (the "anchor" extra is true) or the user's own,
 * filled from stored preferences or from a server list. onCreate reads the intent extras. It then
 * either restores a list saved under "wanted"+id, or seeds row 0 from "AnchorWant"+id and calls
 * requestWantList, whose callback adds rows on the UI thread and saves them. onResume then calls
 * loadPlaceList, which for the user's own list replaces the rows with "collectPlaceList". All
 * paths share placeEntities, the list the adapter is built from, and placeListEntities, which
 * feeds the detail screen on a tap.
 */
package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.ui.adapter.ChatPlaceFragmentAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.ChatPlaceEntity;
import com.drarerix.chat.ui.entity.ChatPlaceListEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MyWantActivity extends AppCompatActivity {

    /**
     * Rows the adapter shows; initRecycler creates the adapter from this field, and later changes
     * appear only after notifyDataSetChanged.
     */
    private List<ChatPlaceEntity> placeEntities = new ArrayList<>();
    /**
     * Every entry parsed from the server, or restored from "recommendList"; a tap passes one
     * random element of it to the detail screen.
     */
    private List<ChatPlaceListEntity> placeListEntities = new ArrayList<>();
    /**
     * Server entries that became rows in her list, saved under "recommendList".
     */
    private List<ChatPlaceListEntity> recommendList = new ArrayList<>();
    private ChatPlaceFragmentAdapter adapter;
    /**
     * True when the "anchor" extra asks for her list; false selects the user's own list from
     * "collectPlaceList".
     */
    private boolean isAnchor;
    /**
     * Suffix of the "wanted" and "AnchorWant" preference keys; 0 when the extra is absent.
     */
    private long wantId;
    private View emptyView;
    /**
     * How many leading server entries are examined for rows; an entry matching row 0 still uses up
     * one of these positions, and the default 0 adds none.
     */
    private int ranLimit;

    @BindView(R.id.ivLeft)
    ImageView ivLeft;
    @BindView(R.id.my_want)
    TextView myWant;
    @BindView(R.id.wantRecycler)
    RecyclerView wantRecycler;

    public void initBackButton() {
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Must run after placeEntities holds its final list, because the adapter is created from
     * whatever the field refers to at that moment.
     */
    public void initRecycler() {
        wantRecycler.setLayoutManager(new RecyclerViewBugLayoutManager(this));
        adapter = new ChatPlaceFragmentAdapter(placeEntities, false);
        wantRecycler.setAdapter(adapter);
    }

    /**
     * Posts an empty form to the item list endpoint; a failed call, an empty body or a non-JSON
     * body leaves the rows unchanged. The parsed reply is handled on the UI thread because it
     * changes the adapter and the lists it shows.
     */
    public void requestWantList() {
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody formBody = new FormBody.Builder()
                .build();
        Request request = new Request.Builder().url("https://api.example/chatserver//api/item/list").post(formBody).build();//创建Request 对象。
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (body != null && body.length() > 0) {
                    if (JsonUtils.isJson(body)) {
                        final JSONObject json = JSON.parseObject(body);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a reply with code 0 and a non-null data field is used; any
                                // other reply is ignored.
                                if (json.getInteger("code") == 0) {
                                    if (json.getString("data") != null) {
                                        AppConfig.refresh();
                                        List<ChatPlaceListEntity> placeList = JSON.parseArray(json.getString("data"), ChatPlaceListEntity.class);
                                        // Up to the first six entries get a random placeNum from
                                        // 0 to 499.
                                        for (int i = 0; i < 6 && i < placeList.size(); i++) {
                                            placeList.get(i).setPlaceNum((new Random().nextInt(500)));
                                        }
                                        placeListEntities.addAll(placeList);
                                        for (int i = 0; i < placeListEntities.size(); i++) {
                                            // Only her list takes recommended rows: in my list
                                            // onResume has put my own places where her seeded
                                            // row would be.
                                            if (isAnchor && i < ranLimit) {
                                                // Skips a server entry with the same serialName as
                                                // row 0, so the seeded place is not listed twice.
                                                // Example: ranLimit 3 and entries A, B, C, D with A
                                                // equal to the seed give rows seed, B, C.
                                                if (placeListEntities.get(i).getSerialName().equals(placeEntities.get(0).getSerialName())) {
                                                    continue;
                                                }
                                                ChatPlaceEntity placeEntity = new ChatPlaceEntity();
                                                placeEntity.setSerialName(placeListEntities.get(i).getSerialName());
                                                placeEntity.setSerialid(placeListEntities.get(i).getItemid());
                                                placeEntity.setPhoto(placeListEntities.get(i).getPhoto());
                                                placeEntities.add(placeEntity);
                                                recommendList.add(placeListEntities.get(i));
                                            }

                                        }
                                        adapter.notifyDataSetChanged();
                                        // Only her list is kept: "recommendList" is one key shared by
                                        // every wantId, and once "wanted"+id is stored onCreate skips
                                        // the request. My list comes from "collectPlaceList".
                                        if (isAnchor) {
                                            SpUtils.putString(ChatApplication.getContext(), "recommendList", JSON.toJSONString(recommendList));
                                            SpUtils.putString(ChatApplication.getContext(), "wanted" + wantId, JSON.toJSONString(placeEntities));
                                        }
                                    }

                                }
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Runs on every resume, so the user's own list is rebuilt from "collectPlaceList" each time
     * the screen returns, while her list keeps what onCreate and the request built. The rows are
     * cleared first, and an empty stored string shows the empty view.
     */
    public void loadPlaceList() {
        if (!isAnchor) {
            placeEntities.clear();
            String jsonStr = SpUtils.getString(this, "collectPlaceList", "");
            if (!TextUtils.isEmpty(jsonStr)) {
                List<ChatPlaceEntity> placeEntityList = JSON.parseArray(jsonStr, ChatPlaceEntity.class);
                placeEntities.addAll(placeEntityList);
            } else {
                adapter.setEmptyView(emptyView);
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_want);
        ButterKnife.bind(this);
        AppUtils.initActivity(this);
        emptyView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null, false);
        Intent intent = getIntent();
        isAnchor = intent.getBooleanExtra("anchor", false);
        wantId = intent.getLongExtra("id", 0);
        ranLimit = intent.getIntExtra("ran", 0);
        if (isAnchor) {
            myWant.setText(getString(R.string.she_want));
        } else {
            myWant.setText(getString(R.string.my_want));
        }
        // A stored value longer than two characters is restored instead of asking the server, so
        // "[]" counts as nothing saved.
        String listJson = SpUtils.getString(ChatApplication.getContext(), "wanted" + wantId, "");

        if (!TextUtils.isEmpty(listJson) && listJson.length() > 2) {
            // Replaces the list object before initRecycler creates the adapter from it.
            placeEntities = JSON.parseArray(listJson, ChatPlaceEntity.class);
            String recommendJson = SpUtils.getString(ChatApplication.getContext(), "recommendList", "");
            placeListEntities = JSON.parseArray(recommendJson, ChatPlaceListEntity.class);
        } else {
            // With no saved list, the place stored under "AnchorWant"+id, if present, becomes row
            // 0 so that requestWantList can leave out its duplicate.
            String jsonObjStr = SpUtils.getString(ChatApplication.getContext(), "AnchorWant" + wantId, "");
            if (!TextUtils.isEmpty(jsonObjStr)) {

                ChatPlaceListEntity anchorWant = JSON.parseObject(jsonObjStr, ChatPlaceListEntity.class);


                ChatPlaceEntity seedEntity = new ChatPlaceEntity();
                seedEntity.setSerialName(anchorWant.getSerialName());
                seedEntity.setSerialid(anchorWant.getItemid());
                seedEntity.setPhoto(anchorWant.getPhoto());
                placeEntities.add(0, seedEntity);
            }

            requestWantList();
        }
        initBackButton();
        initRecycler();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap opens the detail screen only once both lists hold data; until the request
                // fills them, a short toast is shown instead.
                if (placeEntities.size() > 0 && placeListEntities.size() > 0 && placeListEntities != null&&placeEntities.get(position)!=null) {
                    Intent itemIntent = new Intent(MyWantActivity.this, PlaceDescActivity.class);
                    itemIntent.putExtra("itemid", placeEntities.get(position).getSerialid());
                    // The item id comes from the tapped row, but the entity extra is a random
                    // server entry and not necessarily the one for that row.
                    itemIntent.putExtra("entity", placeListEntities.get(new Random().nextInt(placeListEntities.size())));
                    startActivity(itemIntent);
                }else{
                    Toast.makeText(MyWantActivity.this, "請稍等", Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        loadPlaceList();
    }

}
