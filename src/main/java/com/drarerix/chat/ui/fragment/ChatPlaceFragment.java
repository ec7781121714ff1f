/*
 * Fragment that lists places in a RecyclerView and refreshes them from a server. onCreateView
 * binds the views, builds the adapter over the places list and then posts the stored address with
 * OkHttp. The response comes back on an OkHttp worker thread. If it is JSON with code 0 and a data
 * field, the list is replaced on the UI thread, cached as JSON, the adapter is notified, and each
 * photo URL is saved and preloaded with Glide. Tapping an item child opens ChatPlaceDetailActivity
 * with that place's name, photo and description.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.activity.ChatPlaceDetailActivity;
import com.drarerix.chat.ui.adapter.ChatPlaceFragmentAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.ChatPlaceEntity;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ChatPlaceFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.placeRecycler)
    RecyclerView placeRecycler;

    /**
     * Changed in place with clear and addAll, never reassigned, so the adapter built in
     * initRecycler and the click listener that indexes places keep working on the same list
     * object.
     */
    private List<ChatPlaceEntity> places = new ArrayList<>();

    /**
     * Created in initRecycler. The response callback calls notifyDataSetChanged on it, so
     * initRecycler has to run before loadPlaces.
     */
    private ChatPlaceFragmentAdapter adapter;

    /**
     * Acts only when show is false; passing true leaves the refresh indicator as it is.
     */
    private void setRefreshing(boolean show) {
        if (!show) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // Stops the indicator straight away; loadPlaces is not called from this method.
        setRefreshing(false);

    }

    /**
     * 判断上下文是否被销毁
     *
     * @param activity 上下文
     */
    public boolean isActivityGone(Activity activity) {
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older devices only null and
        // isFinishing decide. For example, on API 16 an activity that is destroyed but not
        // finishing counts as present.
        if (activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return true;
        }
        return false;
    }

    public void loadPlaces() {
        // 设置手指滑动触发
        swipeRefreshLayout.setColorSchemeResources(R.color.font_orange_color);
        // Registers this fragment as the refresh listener; a second call replaces the first
        // registration.
        swipeRefreshLayout.setOnRefreshListener(this);

        // Builds a new client on every call instead of sharing one.
        OkHttpClient httpClient = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // Reads the saved value under the key address. If nothing is saved, an empty string is
        // still sent as the form field.
        String address = SpUtils.getString(getContext(), "address", "");


        formBodyBuilder.add("address", address);
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver//api/serial/list")
                .post(formBody)
                .build();
        Call call = httpClient.newCall(request);
        // enqueue returns at once. Both callbacks run on an OkHttp worker thread, which is why
        // views and the adapter are only touched inside runOnUiThread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can be called only once per
                // response.
                String jsonValue = response.body().string();
                if (jsonValue != null && jsonValue.length() > 0) {
                    if (JsonUtils.isJson(jsonValue)) {
                        JSONObject jsonObject = JSON.parseObject(jsonValue);
                        // getActivity is null once the fragment is detached; in that case the
                        // parsed response is dropped.
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only code 0 with a non-null data string replaces the list; any
                                // other response leaves the current places and cache as they were.
                                if (jsonObject.getInteger("code") == 0 && jsonObject.getString("data") != null) {
                                    places.clear();
                                    // The list is cleared and then refilled from the data JSON
                                    // array. The whole new list is then written as JSON under
                                    // ChatPlaceList, overwriting the previous copy.
                                    places.addAll(JSON.parseArray(jsonObject.getString("data"), ChatPlaceEntity.class));
                                    // 缓存起来
                                    SpUtils.putString(ChatApplication.getInstance(), "ChatPlaceList", JSON.toJSONString(places));
                                    // Called after the list is refilled, on the UI thread, because
                                    // RecyclerView adapters must only be notified from the main
                                    // thread.
                                    adapter.notifyDataSetChanged();
                                    // 预加载图片
                                    for (int i = 0; i < places.size(); i++) {
                                        // Glide.with throws for a destroyed activity, so any item
                                        // met while the activity is gone is skipped for both
                                        // caching and preloading.
                                        if (!isActivityGone(getActivity())) {
                                            // The key is built from the serial name, for example
                                            // placeImage + "Lake" gives placeImageLake. Two places
                                            // with the same serial name write to the same key, and
                                            // the later one wins.
                                            SpUtils.putString(getContext(), "placeImage" + places.get(i).getSerialName(), places.get(i).getPhoto());
                                            // asBitmap with DiskCacheStrategy.SOURCE stores the
                                            // original downloaded image in Glide's disk cache
                                            // without showing it, so later loads of the same URL
                                            // can be served from disk.
                                            Glide.with(getContext()).load(places.get(i).getPhoto()).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).preload();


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
     * Android re-creates fragments through a public no-argument constructor, so this has to stay
     * public and take no parameters.
     */
    public ChatPlaceFragment() {
    }

    public void initRecycler() {
        placeRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is handed the same places list that loadPlaces refills.
        adapter = new ChatPlaceFragmentAdapter(places, true);
        placeRecycler.setAdapter(adapter);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), ChatPlaceDetailActivity.class);
                // position from the callback indexes places directly. The extras go under the keys
                // serialName, serialPhoto and serialDescr, so a screen reading them must use these
                // exact names.
                intent.putExtra("serialName", places.get(position).getSerialName());
                intent.putExtra("serialPhoto", places.get(position).getPhoto());
                intent.putExtra("serialDescr", places.get(position).getSerialDescr());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_chat_place, container, false);
        // Views are null until bind runs, so it must come before initRecycler and loadPlaces,
        // which both use the bound views.
        ButterKnife.bind(this, view);
        initRecycler();
        // Runs after initRecycler so that the adapter exists when the response callback notifies
        // it.
        loadPlaces();
        return view;
    }
}
