/*
 * Shows a three-column grid of voice anchors, paging through the anchor-list endpoint 48 entries
 * at a time, and handles taps on an item's photo, call button and greeting button. The list lives
 * in girls, which the adapter displays. Network callbacks run off the main thread and post list
 * changes through handler, while pageLoaded records which pages have arrived and gates refresh and
 * load-more. A call tap may first resolve a virtual anchor to a real one through AnchorCallback.
 * startChat then posts the peer id to the online-state endpoint with a SameCityOnlineStateCallback
 * carrying the call details, which StartChatTask reads to open the call screen.
 */
package com.drarerix.chat.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.activity.ImagePreviewActivity;
import com.drarerix.chat.ui.adapter.GirlListPageAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.GirlPagerRefreshEntity;
import com.drarerix.chat.ui.entity.RealAnchorIdEntity;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * 同城列表
 * SameCityFragment
 */
public class SameCityFragment extends Fragment implements OnRefreshLoadMoreListener {
    /**
     * Bound by ButterKnife in onCreateView; it is null before that.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in setupList; loadPage and PageAppendTask dereference it, so both need onCreateView
     * to have run first.
     */
    GirlListPageAdapter adapter;
    /**
     * Raw entries of the last page fetched by loadAnchorList, before the voice-only filter;
     * cleared on reset.
     */
    private List<GirlBean> pageData = new ArrayList<>();
    /**
     * Backs the adapter and is handed to AppConfig. Because it is copy-on-write, each iteration
     * sees a snapshot, so adds from posted tasks do not disturb a running loop.
     */
    List<GirlBean> girls = new CopyOnWriteArrayList<>();
    /**
     * Shared fragment returned by getInstance.
     */
    private static SameCityFragment instance;
    /**
     * Bound to the looper of the thread that constructs the fragment; posts from network and timer
     * threads run there.
     */
    android.os.Handler handler = new android.os.Handler();

    /**
     * Page number to arrival flag; resetPageState fills pages 0 to 49 with false.
     */
    Map<Integer, Boolean> pageLoaded = new HashMap<>();

    //默认页数是1
    private int currentPage = 1;

    /**
     * Robot follow-up choices: 0 sends a greeting, 1 marks as read, 2 does nothing. Three 0s, two
     * 1s and five 2s give 30%, 20% and 50%.
     */
    private int[] defaultPattern = new int[]{0, 0, 1, 2, 2, 1, 2, 2, 2, 0};
    /**
     * Working copy chosen on each greeting tap, from defaultPattern or a fixed liked-peer array.
     */
    private int[] pattern = new int[10];

    private GridLayoutManager layoutManager;

    private ChatSocket robotChat;
    private PopupWindow popupWindow;

    /**
     * True while the greeting tip popup is up (1.5 s); greeting taps are ignored meanwhile.
     */
    private boolean hiTipShowing = false;

    //随机数
    Random random = new Random();

    /**
     * Set once page 3's pre flags have been cleared by PageAppendTask.
     */
    boolean preCleared;

    /**
     * Set to the tapped id by fetchRealAnchor, replaced by the real id in AnchorCallback, then
     * read by the anchor tasks.
     */
    String anchorId;
    /**
     * Filled by AnchorCallback from the lookup response; set to null when the response has no
     * data.
     */
    RealAnchorIdEntity.DataBean anchorInfo = new RealAnchorIdEntity.DataBean();

    private int[] presetPattern = new int[]{2, 2, 2, 1, 1, 2, 2, 2, 2, 2};

    /**
     * Stores the virtual id in anchorId and queues the lookup. Because the request is
     * asynchronous, the return value is the anchorInfo held at call time, not this lookup's
     * result.
     */
    private RealAnchorIdEntity.DataBean fetchRealAnchor(String anchorId, String name, String photoUrl, String girlName){
        this.anchorId = anchorId;
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid" , AppUtils.getUserId(ChatApplication.getInstance()));
        builder.add("virtualAnchorid" , anchorId);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/voice/real/anchor")
                .post(formBody)
                .build();
        // AnchorCallback continues the flow on OkHttp's thread and later calls startChat on the
        // main thread.
        okHttpClient.newCall(request).enqueue(new AnchorCallback(this, anchorId, photoUrl, girlName, name));
        return anchorInfo;
    }

    /**
     * Only the peer's userid is sent; all other arguments ride along in the callback for use once
     * the state is known.
     */
    private void reportOnlineState(long userid , EventBean bean , Boolean isVideo, String name, String friendId  , String photoUrl, String zid){
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid" , userid+"");
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/anchor/online/state")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new SameCityOnlineStateCallback(this, isVideo, userid, bean, name, friendId, photoUrl, zid));
    }



    /**
     * userId must be a decimal number, because it goes through Long.parseLong before the request.
     * The bean describes this call from the current user's stored id, name and photo.
     */
    final void startChat(Boolean isVideo, String name, String userId, String photoUrl, String zid) {
        String myUserid = SpUtils.getString(ChatApplication.getInstance(), "userid", "");
        String myName = SpUtils.getString(ChatApplication.getInstance(), "userName", "");
        String myPhoto = SpUtils.getString(ChatApplication.getInstance(), "photoUrl", "");
        String friendid = userId + "";
        EventBean bean = new EventBean();
        bean.setSenderid(myUserid);
        bean.setSenderName(myName);
        bean.setSenderPhoto(myPhoto);
        bean.setType(isVideo? "视频":"语音");
        bean.setContent("");
        bean.setFriendid(friendid);
        // The bean is not sent here; StartChatTask posts it on EventBus only when the reported rtm
        // state is "Y".
        reportOnlineState(Long.parseLong(userId) , bean , isVideo , name , userId , photoUrl , zid);
    }


    /**
     * Returns one shared fragment, created on the first call.
     */
    public static SameCityFragment getInstance() {
        if (instance == null) {
            instance = new SameCityFragment();
        }
        return instance;
    }

    /**
     * 初始获取列表
     */
    private void loadAnchorList() {
        // Proxy.NO_PROXY makes this client ignore any system proxy.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .proxy(Proxy.NO_PROXY)
                .build();
        FormBody.Builder builder = new FormBody.Builder();
        // Requests the page in currentPage with 48 entries per page.
        builder.add("page", "" + currentPage);
        builder.add("pageSize", "" + 48);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/voice/anchor/list")
                .post(formBody)
                .build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    if (jsonObject.getString("data") != null) {
                        // Only entries whose anchor type is "voice" are kept, and only their
                        // online states are cached.
                        pageData = JSON.parseArray(jsonObject.getString("data"), GirlBean.class);
                        final List<GirlBean> voiceGirls = new ArrayList<>();
                        for (int i = 0; i < pageData.size(); i++) {
                            if (TextUtils.equals("voice", pageData.get(i).getAnchorType())) {
                                voiceGirls.add(pageData.get(i));
                                SpUtils.putString(ChatApplication.getInstance() , "onLineState"+pageData.get(i).getUserid() , pageData.get(i).getOnlineState());
                            }
                        }
                        // The list is changed on handler's thread because the adapter reads girls
                        // there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                girls.addAll(voiceGirls);
                                if (girls != null) {
                                    // currentPage is read when the runnable runs, not when the
                                    // request was sent.
                                    pageLoaded.put(currentPage, true);
                                    AppConfig.setGirlList(girls);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 将记录各页是否已加载的标识重置
     */
    private void resetPageState() {
        // Covers pages 0 to 49 only; a page number past 49 has no entry until a response sets it.
        for (int i = 0; i < 50; i++) {
            pageLoaded.put(i, false);
        }
    }

    /**
     * 加载列表
     */
    private void setupList() {
        // Opens the robot chat socket on a URL that ends in the current user's id.
        robotChat = ChatSocket.getInstance("wss://chat-server.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));
        //动态权限开关
        boolean permissionCtrl = SpUtils.getString(ChatApplication.getInstance(), "permission.use", "on").equals("off");
        // Cached JSON of a first page. When present, it replaces the network load at setup.
        String girlListStr = SpUtils.getString(getContext(), "firstList", "");
        //设置可刷新、可加载
        refreshLayout.setOnRefreshLoadMoreListener(this);
        //设置刷新头
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        refreshLayout.setRefreshHeader(classicsHeader);
        //设置rv显示3列的表格
        layoutManager = new GridLayoutManager(getActivity(), 3);
        mRv.setLayoutManager(layoutManager);

        // The adapter keeps this same girls list, so later changes show up after each notify call.
        adapter = new GirlListPageAdapter(girls, permissionCtrl);
        ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
        mRv.setAdapter(adapter);
        //配置首个页面（页面重建时，如开通会员后，先清掉上次的列表）
        girls.clear();
        // When cached data is used, no request goes out; onCreateView still marks page 1 as
        // loaded.
        if (!TextUtils.isEmpty(girlListStr)) {
            girls.addAll(JSON.parseArray(girlListStr, GirlBean.class));
            AppConfig.setGirlList(girls);
            adapter.notifyDataSetChanged();
        } else {
            //首次加载，初始为第一页
            currentPage = 1;
            loadAnchorList();
        }

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, final View view, final int position) {
                switch (view.getId()) {
                    //点击图片，图片预览
                    case R.id.iv_url:
                        Intent intent = new Intent(getContext(), ImagePreviewActivity.class);
                        intent.putExtra("imgUrls", (Serializable) girls.get(position).getPhotoUrl());
                        intent.putExtra("isHomeClick", true);
                        intent.putExtra("userid", girls.get(position).getUserid());
                        intent.putExtra("anchorType", girls.get(position).getAnchorType());
                        intent.putExtra("distance", girls.get(position).getDistance() + "km");
                        startActivityForResult(intent , 320);

                        break;
                    //发起语音通话
                    case R.id.ll_queryApp:
                        Log.i("2021年5月10日", "onItemChildClick: " );
                        // Swaps the item's id for the real anchor id that AnchorCallback stored.
                        // Example: item 42 with "42MessageSpecialIds" = "7" becomes 7. With no
                        // stored key, the default equals the item's own id, so nothing changes.
                        if (!SpUtils.getString(ChatApplication.getInstance(), girls.get(position).getUserid()+"MessageSpecialIds", String.valueOf(girls.get(position).getUserid())).equals(String.valueOf(girls.get(position).getUserid()))){
                            girls.get(position).setUserid(Long.valueOf(SpUtils.getString(ChatApplication.getInstance(), girls.get(position).getUserid()+"MessageSpecialIds", "93772898")));
                        }
                        // The flag is set before the request, so each id gets only one lookup,
                        // even a failed one. Later taps go straight to startChat.
                        if (!SpUtils.getBoolean(ChatApplication.getInstance(), "MessageSpecialIdsboolean"+girls.get(position).getUserid(), false)) {
                            SpUtils.putBoolean(ChatApplication.getInstance(), "MessageSpecialIdsboolean"+girls.get(position).getUserid() , true);
                            // The item's name is passed both as the call name and as the name
                            // stored with the real id.
                            fetchRealAnchor(String.valueOf(girls.get(position).getUserid()) , girls.get(position).getName() ,  girls.get(position).getPhotoUrl(), girls.get(position).getName());
                        }else {
                            // Here zid equals the peer id, so StartChatTask adds no iszid extra.
                            startChat(false, girls.get(position).getName(), String.valueOf(girls.get(position).getUserid()), girls.get(position).getPhotoUrl()  , String.valueOf(girls.get(position).getUserid()));
                        }
                        break;

                    //点击打招呼，直接打招呼
                    case R.id.hi_container:
                        //有弹框则不操作
                        if(hiTipShowing){
                            break;
                        }
                        // pushed decides whether robot follow-ups may happen after the first
                        // message.
                        Boolean pushed = PushAnchorUtil.hasPushedLast(String.valueOf(girls.get(position).getUserid()));
                        Boolean hi = SpUtils.getBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), false);
                        String randomGreeting = ChatTemplates.pickRandomGreeting();
                        // With no greeting template available, the item is marked as greeted and
                        // the tip is shown, but no message is sent.
                        if (TextUtils.isEmpty(randomGreeting)){
                            SpUtils.putBoolean(ChatApplication.getInstance() , "hi_"+girls.get(position).getUserid(), true);
                            showTipPopup();
                            adapter.notifyItemRangeChanged(position, 1);
                        }else if (!hi){
                            showTipPopup();
                            EventBus.getDefault().post(new GirlPagerRefreshEntity(true));
                            //随机5~99
                            int showRead = random.nextInt(95)+5;
                            SpUtils.putInt(ChatApplication.getInstance(), girls.get(position).getUserid()+"newShowRead", showRead);
                            //延迟时间：在上面的随机数基础上再加8~14
                            int sleepSec = showRead+8 + random.nextInt(7);
                            //约百分之三十的概率
                            if (random.nextInt(100) <= 30){
                                SpUtils.putBoolean(ChatApplication.getInstance() , "hi_"+girls.get(position).getUserid(), true);
                                adapter.notifyItemRangeChanged(position, 1);
                                ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

                                // Three independent rolls choose the question, the stored answer
                                // and whether the robot replies.
                                int questionRoll = random.nextInt(100);
                                int answerRoll = random.nextInt(100);
                                int replyRoll = random.nextInt(100);
                                String question;
                                String answer;
                                // Question and answer texts come from SpUtils, with the shown
                                // strings as defaults.
                                if (questionRoll < 50) {
                                    question = SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                                    answer = answerRoll < 50 ?
                                            SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的") :
                                            SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是");
                                }else {
                                    question = SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                                    answer = answerRoll < 50 ?
                                            SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男") :
                                            SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                                }
                                // Records that this question went to this peer, under the key id +
                                // question + "auction".
                                SpUtils.putBoolean(ChatApplication.getInstance() , girls.get(position).getUserid()+question+"auction" , true);
                                AppUtils.sendMessage(getContext(), question, girls.get(position).getUserid() + "",
                                        AppUtils.getUserId(getContext()), true);

                                //未推送过则不走后续流程
                                if(!pushed){
                                    break;
                                }

                                // In 30 of 100 rolls, the robot sends the chosen answer after
                                // sleepSec.
                                if (replyRoll < 30) {
                                    robotChat.sendAnswer(String.valueOf(girls.get(position).getUserid()), answer, sleepSec);
                                }
                            }else{
                                // Without an earlier push, only the greeting is sent and the item
                                // is marked, with no robot action.
                                if(!pushed){
                                    AppUtils.sendMessage(getContext(), randomGreeting, girls.get(position).getUserid() + "",
                                            AppUtils.getUserId(getContext()), true);
                                    SpUtils.putBoolean(ChatApplication.getInstance(), "hi_" + girls.get(position).getUserid(), true);
                                    adapter.notifyItemRangeChanged(position, 1);
                                    ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);
                                    break;
                                }
                                SpUtils.putBoolean(ChatApplication.getInstance() , "hi_"+girls.get(position).getUserid(), true);
                                adapter.notifyItemRangeChanged(position, 1);
                                ((SimpleItemAnimator) mRv.getItemAnimator()).setSupportsChangeAnimations(false);

                                AppConfig.params.put("duration" , 0);

                                // Liked peers use eight entries (six 0s, two 2s): a 75% robot
                                // greeting and never a read mark.
                                boolean liked = SpUtils.getBoolean(getActivity(), girls.get(position).getUserid() + "liked", false);
                                if (liked) {
                                    pattern = new int[]{0, 0, 0, 0, 0, 0, 2, 2};
                                } else {
                                    // Copied so that pattern is its own array, separate from
                                    // defaultPattern.
                                    pattern = new int[defaultPattern.length];
                                    for (int x = 0; x < defaultPattern.length; x++) {
                                        pattern[x] = defaultPattern[x];
                                    }
                                }

                                AppUtils.sendMessage(getContext(), randomGreeting, girls.get(position).getUserid() + "",
                                        AppUtils.getUserId(getContext()), true);
                                //随机选取机器人的后续动作
                                int index = random.nextInt(pattern.length);
                                int action = pattern[index];


                                // Robot actions happen only for ids under 1000000; action 2 falls
                                // through and does nothing.
                                if (girls.get(position).getUserid() < 1000000) {
                                    if (action == 0) {
                                        robotChat.sendGreeting(String.valueOf(girls.get(position).getUserid()), randomGreeting, sleepSec);
                                    } else if (action == 1) {
                                        robotChat.markAsRead(String.valueOf(girls.get(position).getUserid()), sleepSec);
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        });
    }

    /**
     * Blocks greeting taps through hiTipShowing and clears it after 1500 ms. The Timer fires on
     * its own thread, so the dismiss is posted to handler.
     */
    private void showTipPopup(){
        hiTipShowing = true;
        View popView = View.inflate(getContext(), R.layout.pop_window, null);
        popupWindow = new PopupWindow(popView, 100, 100);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 740);
        popupWindow.showAsDropDown(popView, 100, 650);
        popupWindow.setBackgroundDrawable(getActivity().getDrawable(R.color.gray_e8));
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        hiTipShowing = false;
                    }
                });
            }
        }, 1500);
    }

    /**
     * With reset, the list is emptied and redrawn at once, so the grid stays blank until
     * PageCallback's task adds the new page.
     */
    public void loadPage(int page, boolean reset) {
        Log.i("2021年4月9日", "getData: ");
        if (reset) {
            //刷新前，清除缓存数据
            pageData.clear();
            girls.clear();
            adapter.notifyDataSetChanged();
        }

        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .proxy(Proxy.NO_PROXY)
                .build();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("page", "" + page);
        builder.add("pageSize", "" + 48);
        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .url("https://chat-server.example/chatserver//api/voice/anchor/list")
                .post(formBody)
                .build();
        // PageCallback records page and reset so that PageAppendTask can mark the page and apply
        // the page-3 rule.
        okHttpClient.newCall(request).enqueue(new PageCallback(this , page , reset));
    }

    //下拉刷新
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Acts only once the current page has arrived. resetPageState runs before the posted
        // append task can run, so page 1's flag set by that task is not wiped.
        if (pageLoaded.get(currentPage)) {
            currentPage = 1;
            loadPage(currentPage, true);
            resetPageState();
        }

        // The header closes right away; the data arrives later through handler.
        refreshlayout.finishRefresh();
    }

    //上拉加载
    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // Example: page 2 loaded turns currentPage into 3 and requests page 3; further pulls are
        // ignored until page 3 arrives.
        if (pageLoaded.get(currentPage)) {
            currentPage++;
            loadPage(currentPage, false);
        }
        refreshlayout.finishLoadMore();
    }

    //刷新列表
    public void refreshAdapter() {
        // adapter stays null until onCreateView has run setupList.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupList runs before resetPageState, and page 1 is marked loaded straight away, so the
        // first pull works even while the initial request is still pending.
        View v = View.inflate(getContext(), R.layout.fragment_pager, null);
        ButterKnife.bind(this, v);
        setupList();
        resetPageState();
        pageLoaded.put(currentPage, true);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
