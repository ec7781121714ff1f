/*
 * Fills a container with a child fragment built from three video entries at a time, and lets the
 * user page to the next three. When the view is created, loadInitialData reads the stored "coin"
 * value and picks one of two POST endpoints. Either callback fills beanList on the OkHttp thread,
 * then switches to the UI thread through the activity captured in onAttach. There it sets
 * pageCount and the first three beans and replaces fl_container with a VideoContainerFragment. The
 * tv_changeVideo click then walks beanList in groups of three using pageIndex, and reshuffles the
 * list when it wraps.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.Video;
import com.drarerix.chat.model.entity.VideoSelectBean;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.RoundCornerHelper;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 精选聊天界面
 */
public class NavSelectChatFragment extends Fragment {

    /**
     * Captured in onAttach and used by the network callbacks to post UI work, so it must be set
     * before loadInitialData runs; the attach-then-create-view order ensures that.
     */
    private Activity activity;

    /**
     * Entries passed to VideoContainerFragment.newInstance for the current page; when only one or
     * two entries are loaded, the later slots are not assigned.
     */
    private VideoSelectBean firstBean = null;
    private VideoSelectBean secondBean = null;
    private VideoSelectBean thirdBean = null;
    /**
     * Number of full groups of three in beanList, forced to 1 when only one or two entries exist;
     * for example, 7 entries give 7/3 = 2 pages, and the seventh entry sits outside both pages
     * until a shuffle moves it.
     */
    private int pageCount = 0;
    /**
     * Index of the page the next click shows; it starts at 1 because page 0 is shown by the load
     * callback, and it wraps to 0 once it reaches pageCount.
     */
    private int pageIndex = 1;
    /**
     * Entries in display order; loadVideoList refills it from Video objects, while loadSelectList
     * replaces it with the parsed list.
     */
    private List<VideoSelectBean> beanList = new ArrayList<>();
    /**
     * Raw parse result of the all-video endpoint, copied field by field into beanList.
     */
    private List<Video> videoList = new ArrayList<>();

    /**
     * 获取视频列表
     */
    private void loadVideoList(){
        // Posts an empty form to the all-video list endpoint; the callback runs off the UI thread.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/all/video/list")//创建Request 设置url
                .post(body)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("NavSelectChatFragment","获取用户信息失败");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.d("NavSelectChatFragment","result : "+result);
                        // Parsing happens only when the body is non-empty, valid JSON and has a
                        // data field.
                        if (result != null && result.length() > 0){
                            if (JsonUtils.isJson(result)){
                                JSONObject jsonObject = JSON.parseObject(result);
                                // Without a data field beanList is not touched, and the UI step
                                // below then uses its current contents.
                                if (jsonObject.getString("data")!=null){
                                    videoList = JSON.parseArray(jsonObject.getString("data"),Video.class);
                                    // Copies only the video id, user id and URL of each Video into
                                    // a VideoSelectBean, then shuffles, so each load starts from a
                                    // random order.
                                    beanList.clear();
                                    if (videoList.size()>0){
                                        VideoSelectBean selectBean;
                                        for (Video bean : videoList){
                                            selectBean = new VideoSelectBean();
                                            selectBean.setVideoId(bean.getVideoid());
                                            selectBean.setUserid(bean.getUserid());
                                            selectBean.setVideoUrl(bean.getVideoUrl());
                                            beanList.add(selectBean);
                                        }
                                        Collections.shuffle(beanList);
                                    }
                                }
                            }
                        }
                        // Fragment transactions must run on the UI thread, so the page setup is
                        // posted through the stored activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // isAdded stops the replace when the fragment was detached while
                                // the request ran; an empty list leaves the container as it is.
                                if (isAdded() && beanList!=null && beanList.size()>0){
                                    // Example: 2 entries give 2/3 = 0, which is then forced to 1
                                    // so the click handler never pages; 5 entries give 1, so the
                                    // first three are shown and no further page exists.
                                    pageCount = beanList.size()/3;
                                    if (beanList.size()==1){
                                        firstBean = beanList.get(0);
                                        pageCount = 1;
                                    }else if (beanList.size()==2){
                                        firstBean = beanList.get(0);
                                        secondBean = beanList.get(1);
                                        pageCount = 1;
                                    }else {
                                        firstBean = beanList.get(0);
                                        secondBean = beanList.get(1);
                                        thirdBean = beanList.get(2);
                                    }
                                    VideoContainerFragment fragment = VideoContainerFragment.newInstance(firstBean,secondBean,thirdBean);
                                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                                    trans.replace(R.id.fl_container, fragment);
                                    // commitAllowingStateLoss lets the replace go through even
                                    // when the response arrives after the host state was saved,
                                    // where commit would throw.
                                    trans.commitAllowingStateLoss();
                                }
                            }
                        });
                    }
                });
    }
    /**
     * 获取精选列表
     */
    private void loadSelectList(){
        // Same flow as loadVideoList against the select-list endpoint, except the data array is
        // parsed straight into VideoSelectBean and is not shuffled.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/video/select/list")//创建Request 设置url
                .post(body)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("NavSelectChatFragment","获取用户信息失败");
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        Log.d("NavSelectChatFragment","result : "+result);
                        if (result != null && result.length() > 0){
                            if (JsonUtils.isJson(result)){
                                JSONObject jsonObject = JSON.parseObject(result);
                                if (jsonObject.getString("data")!=null){
                                    // Replaces the list object itself, so the click handler pages
                                    // through this new list from here on.
                                    beanList = JSON.parseArray(jsonObject.getString("data"),VideoSelectBean.class);

                                }
                            }
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded() && beanList!=null && beanList.size()>0){
                                    // Same page arithmetic as loadVideoList: size/3, raised to 1
                                    // for one or two entries.
                                    pageCount = beanList.size()/3;
                                    if (beanList.size()==1){
                                        firstBean = beanList.get(0);
                                        pageCount = 1;
                                    }else if (beanList.size()==2){
                                        firstBean = beanList.get(0);
                                        secondBean = beanList.get(1);
                                        pageCount = 1;
                                    }else {
                                        firstBean = beanList.get(0);
                                        secondBean = beanList.get(1);
                                        thirdBean = beanList.get(2);
                                    }
                                    VideoContainerFragment fragment = VideoContainerFragment.newInstance(firstBean,secondBean,thirdBean);
                                    FragmentTransaction trans = getChildFragmentManager().beginTransaction();
                                    trans.replace(R.id.fl_container, fragment);
                                    trans.commitAllowingStateLoss();
                                }
                            }
                        });
                    }
                });
    }
    /**
     * 页面初始化加载数据
     */
    private void loadInitialData(){
        // Below 500 the select list is loaded, otherwise the full video list; for example, 499
        // loads the select list and 500 loads the full list. 0 is passed as the default value.
        int k = SpUtils.getInt(getContext(),"coin",0);
        if (k<500){
            loadSelectList();
        }else {
            loadVideoList();
        }
    }


    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static NavSelectChatFragment newInstance() {
        NavSelectChatFragment fragment = new NavSelectChatFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        new RoundCornerHelper(getContext(), RoundCornerHelper.dp2px(getContext(), 5.0F));
    }

    /**
     * Shows the next group of three, and only when more than one page exists. Example with 7
     * entries (pageCount 2): the first click shows entries 3, 4 and 5, and pageIndex becomes 2,
     * which equals pageCount, so it resets to 0 and the list is reshuffled. The next click shows
     * entries 0, 1 and 2 of the new order.
     */
    @OnClick(R.id.tv_changeVideo)
    public void onClick(View v) {
        if (pageCount>1 && pageIndex<pageCount){
            // Indexes stay in range: pageIndex is below pageCount = size/3, so pageIndex*3+2 is at
            // most size-1.
            firstBean = beanList.get(pageIndex*3);
            secondBean = beanList.get(pageIndex*3+1);
            thirdBean = beanList.get(pageIndex*3+2);
            VideoContainerFragment fragment = VideoContainerFragment.newInstance(firstBean,secondBean,thirdBean);
            FragmentTransaction trans = getChildFragmentManager().beginTransaction();
            trans.replace(R.id.fl_container, fragment);
            trans.commit();
            pageIndex++;
            if (pageIndex==pageCount){
                pageIndex = 0;
                Collections.shuffle(beanList);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind wires the tv_changeVideo click to onClick; loading starts only after
        // the view exists, because the callbacks replace into fl_container.
        View view = inflater.inflate(R.layout.fragment_nav_select_chat, container, false);
        ButterKnife.bind(this, view);
        loadInitialData();
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



}
