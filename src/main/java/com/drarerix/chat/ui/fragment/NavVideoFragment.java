/*
 * Lists anchors in a two-column grid with pull-to-refresh and starts calls from grid items.
 * onCreateView binds the views, sets up the adapter over displayList and then loads.
 * loadAnchorVideos empties both lists, posts to the anchor video endpoint and, on the UI thread,
 * copies the parsed anchorList into displayList. Tapping an image opens a detail screen. Tapping
 * ll_queryApp goes through startCall, which checks the stored coin balance and then queries the
 * online-state endpoint, whose reply is handled by OnlineStateCallback and OnlineStateRunnable.
 */
package com.drarerix.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.activity.RealAnchorDetailActivity;
import com.drarerix.chat.ui.adapter.VideoListAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 真人界面
 */
public class NavVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {


    @BindView(R.id.videoRecycler)
    protected RecyclerView videoRecycler;

    private VideoListAdapter adapter;
    /**
     * Latest parse result, replaced by each response; displayList is the list the adapter holds,
     * and it is refilled from this list only on the UI thread.
     */
    private List<GirlBean> anchorList = new ArrayList<>();
    private List<GirlBean> displayList = new ArrayList<>();
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout refreshLayout;

    /**
     * 呼叫主播（视频、语音）,首先请求拦截器,查看主播在线的状态
     * @param anchorId 主播userid
     * @param bean 视频聊天事件bean
     * @param isVideo 视频还是语音聊天请求
     */
    private void requestOnlineState(long anchorId, EventBean bean, Boolean isVideo,
                                    String friendId, String name, String photoUrl){
        // Sends the anchor id as the userid form field. OnlineStateCallback keeps this fragment,
        // the event bean and the peer's name, id string and photo for building the call screen;
        // its constructor takes name before friendId, the reverse of this method's parameter
        // order.
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid",""+anchorId);
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/anchor/online/state")//创建Request 设置url
                .post(body)
                .build();
        client.newCall(request)
                .enqueue(new OnlineStateCallback(this,bean,isVideo,name,friendId,photoUrl));
    }

    /**
     * 呼叫主播（视频、语音）
     * @param flag 视频还是语音聊天请求
     */
    private void startCall(Boolean flag,long friendid,String sendPhoto,String sendName){
        // Balance rule: a video call needs a stored coin value of at least 500 and a voice call at
        // least 300; below that a toast is shown and no request is sent. For example, 400 coins
        // allow voice but not video.
        int k = SpUtils.getInt(getContext(),"coin",0);
        String selfId = SpUtils.getString(getContext(),"userid","");
        String selfName = SpUtils.getString(getContext(),"userName","");
        String selfPhoto = SpUtils.getString(getContext(),"photoUrl","");
        String friendId = friendid+"";
        // The event bean carries the caller's own id, name and photo plus the peer id; it is
        // posted only later, once the peer is confirmed reachable.
        EventBean bean = new EventBean();
        bean.setSenderid(selfId);
        bean.setSenderName(selfName);
        bean.setSenderPhoto(selfPhoto);
        if (flag){
            bean.setType("视频");
            if (k<500){
                Toast.makeText(ChatApplication.getAppContext(),"您的余额不足",Toast.LENGTH_SHORT).show();
                return;
            }
        }else{
            bean.setType("语音");
            if (k<300){
                Toast.makeText(ChatApplication.getAppContext(),"您的余额不足",Toast.LENGTH_SHORT).show();
                return;
            }
        }
        bean.setContent("");
        bean.setFriendid(friendId);
        //请求拦截器,查看主播在线的状态
        requestOnlineState(friendid,bean,flag,friendId,sendName,sendPhoto);
    }
    /**
     * 结束数据刷新
     */
    private void finishRefresh(boolean flag){
        // Only false has an effect: the spinner stops at once and a fresh load starts, so the grid
        // empties and refills when the response arrives, not while the spinner shows.
        if (!flag){
            refreshLayout.setRefreshing(false);
            loadAnchorVideos();
        }
    }
    /**
     * 初始化视频RecyclerView
     */
    private void initRecycler(){
        //设置刷新时动画的颜色
        refreshLayout.setColorSchemeResources(R.color.font_orange_color);
        refreshLayout.setOnRefreshListener(this);
        //设置recyclerView的布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        videoRecycler.setLayoutManager(layoutManager);
        //创建Adapter
        adapter = new VideoListAdapter(displayList,getActivity());
        //设置适配器
        videoRecycler.setAdapter(adapter);
        //条目内容点击事件
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // 点击视频图片
                    case R.id.iv_url:
                        // Passes the user id as a string, the anchor type and the photo to the
                        // detail screen. It also stores the distance, formatted to one decimal,
                        // under a key built from the anchor's name; for example, distance 2.34 for
                        // name A is stored as "2.3km" under "video_Akm".
                        Intent intent = new Intent(getActivity(), RealAnchorDetailActivity.class);
                        intent.putExtra("userid",displayList.get(position).getUserid()+"");
                        intent.putExtra("anchorType",displayList.get(position).getAnchorType());
                        DecimalFormat df = new DecimalFormat("0.0");
                        String distanceValue = df.format(displayList.get(position).getDistance());
                        SpUtils.putString(ChatApplication.getContext(),"video_"+displayList.get(position).getName()+"km",distanceValue+"km");
                        intent.putExtra("photoUrl",displayList.get(position).getPhotoUrl());
                        startActivity(intent);
                        break;
                    // 视频呼叫主播
                    case R.id.ll_queryApp:
                        // This click always passes true, so grid items start only video calls.
                        startCall(true,displayList.get(position).getUserid(),displayList.get(position).getPhotoUrl(),displayList.get(position).getName());
                        break;
                    default:
                        break;
                }
            }
        });
    }
    /**
     * initial static instance
     */
    public static NavVideoFragment newInstance() {
        NavVideoFragment fragment = new NavVideoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_video, container, false);
        // Order matters: binding fills videoRecycler and refreshLayout, initRecycler creates the
        // adapter, and loadAnchorVideos then calls notifyDataSetChanged on it.
        ButterKnife.bind(this, view);
        initRecycler();
        loadAnchorVideos();
        return view;
    }

    @Override
    public void onRefresh() {
        finishRefresh(false);
    }
    /**
     * 获取视频列表
     */
    public void loadAnchorVideos(){
        // Clears both lists and notifies before the request, so the grid is empty while loading;
        // on failure, or on a reply without valid JSON data, it stays empty.
        anchorList.clear();
        displayList.clear();
        adapter.notifyDataSetChanged();
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        FormBody body = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/anchor/video/list")//创建Request 设置url
                .post(body)
                .build();
        client.newCall(request)
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String result = response.body().string();
                        if (result != null && result.length() > 0){
                            if (JsonUtils.isJson(result)){
                                JSONObject jsonObject = JSON.parseObject(result);
                                if (jsonObject.getString("data")!=null){
                                    // Parsed on the OkHttp thread into a new list object;
                                    // displayList is changed only inside the runnable posted to
                                    // the UI thread, where the adapter is notified.
                                    anchorList = JSON.parseArray(jsonObject.getString("data"),GirlBean.class);
                                    // If the fragment has lost its activity by the time the reply
                                    // arrives, nothing is shown.
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            displayList.addAll(anchorList);
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
    }


}
