/*
 * Shows a feed of user posts under a horizontal strip of topics, fetching both from the chat
 * server over OkHttp and appending the results to lists that the two RecyclerView adapters hold.
 * onCreateView binds the views, builds the feed adapter and starts the topic request in initViews,
 * then builds the topic adapter, and onResume resets to page 1 and loads the feed. Load-more
 * gestures request the next page, while network callbacks run off the main thread and hand their
 * lists back through runOnUiThread before any adapter is notified. Following a user triggers a
 * short popup that a Timer closes after 1.5 seconds through the main-thread Handler.
 */
package com.drarerix.chat.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.drarerix.chat.config.RecyclerViewBugLayoutManager;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.activity.ReleaseDynamicActivity;
import com.drarerix.chat.ui.activity.TopicActivity;
import com.drarerix.chat.ui.activity.TopicListActivity;
import com.drarerix.chat.ui.adapter.DynamicAdapter;
import com.drarerix.chat.ui.adapter.TopicDynamicAdapter;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
* 动态页面
* */
public class NavDynamicFragment extends Fragment implements OnRefreshLoadMoreListener, DynamicAdapter.OnAttentionListener {
    /**
     * The main feed list; nested scrolling is turned off in initViews so that the surrounding
     * ScrollView does the scrolling.
     */
    protected @BindView(R.id.rv_msg)
    RecyclerView mRecyclerView;
    private DynamicAdapter adapter;
    /**
     * Page number sent to the server; onResume sets it to 1 and each load-more adds one before
     * requesting.
     */
    private int page = 1;
    private Activity activity;
    /**
     * The list the feed adapter displays; it is only mutated on the main thread, then the adapter
     * is notified.
     */
    private List<DynamicBean> dynamics = new ArrayList<>();
    /**
     * Holds the raw page most recently parsed on the network thread; the UI uses the separate
     * local copy instead.
     */
    private List<DynamicBean> fetchedDynamics = new ArrayList<>();
    private List<TopicEntity.DataBean> topics = new ArrayList<>();
    /**
     * Subset of topics whose bgPic contains "jpg"; this is the list the topic adapter shows and
     * the one item clicks index into.
     */
    private List<TopicEntity.DataBean> bgTopics = new ArrayList<>();
    /**
     * No-argument Handler, bound to the looper of the thread that constructs the fragment; the
     * popup's timer thread posts through it to touch views.
     */
    private Handler handler = new Handler();
    @BindView(R.id.refresh_layout)SmartRefreshLayout refreshLayout;
    @BindView(R.id.dynamic_topic) RecyclerView dynamicTopic;
    @BindView(R.id.dynamic_scroll)ScrollView dynamicScroll;
    @BindView(R.id.dynamic_lookMore)TextView lookMore;
    private TopicDynamicAdapter topicAdapter;
    @BindView(R.id.ivEdit)ImageView ivEdit;


    public NavDynamicFragment() {
    }

    /**
     * Requests one page of 20 posts for the stored userid, bumps comment counts from local flags,
     * then appends the page to the feed on the main thread.
     */
    private void loadDynamics(int page) {
        // With "coin.show" at its default "off" the feed is emptied before every request, so each
        // page replaces the list; any other value lets pages accumulate.
        if (SpUtils.getString(ChatApplication.getAppContext(), "coin.show", "off").equals("off")){
            dynamics.clear();
        }
        String userid = SpUtils.getString(ChatApplication.getContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        // The page number goes as a form string, e.g. page 3 posts "3" with pageSize "20".
        formBodyBuilder.add("page", ""+page);
        formBodyBuilder.add("pageSize", "20");
        formBodyBuilder.add("userid", userid);

        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + "/api/dynamic/list")
                .post(formBody)
                .build();

        // enqueue runs the request asynchronously, so both callbacks run on an OkHttp worker
        // thread, not the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("NavDynamicFragment", "获取用户信息失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full once here; a failed request only logs and leaves the
                // feed unchanged.
                String result = response.body().string();
                // Stays empty when the reply is blank, not JSON or has no "data", so the UI step
                // then appends nothing.
                final List<DynamicBean> fetched = new ArrayList<>();
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.getString("data") != null) {
                        // 当前页的所有动态
                        fetchedDynamics = JSON.parseArray(jsonObject.getString("data"), DynamicBean.class);
                        fetched.addAll(fetchedDynamics);
                        //更新以有评论的数目（只算本页取到的，已显示的早已算过）
                        for (int i=0;i<fetched.size();i++){
                            // The flag key joins the post's createTime and content; when it is
                            // "YES" the shown count grows by one, e.g. a server count of 3 becomes
                            // 4.
                            String dyComment =  SpUtils.getString(ChatApplication.getContext(),"DyComment"+fetched.get(i).getCreateTime()+fetched.get(i).getContent(), "NO");
                            if (dyComment.equals("YES")){
                                fetched.get(i).setCommentNum(fetched.get(i).getCommentNum()+ 1);
                            }
                        }
                    }
                }
                // Adding to dynamics and notifying must happen on the main thread because the
                // adapter reads that list while drawing.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dynamics.addAll(fetched);
                        if (adapter!=null){
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }


    /**
     * Fetches every topic with an empty form, keeps only those with a jpg background in bgTopics,
     * and refreshes the topic strip.
     */
    private void loadTopics() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder formBodyBuilder = new FormBody.Builder();
        FormBody formBody = formBodyBuilder.build();
        Request request = new Request.Builder()
                .url("https://chat.example/chatserver/" + "/api/topic/list")
                .post(formBody)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d("NavDynamicFragment","http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.d("NavDynamicFragment","result : " + result);
                if (result != null && result.length() > 0 && JsonUtils.isJson(result)) {
                    JSONObject jsonObject = JSON.parseObject(result);
                    String data = jsonObject.getString("data");
                    if (data != null) {
                        topics = JSON.parseArray(data, TopicEntity.DataBean.class);
                    }
                }

                // Stops when the fragment is no longer attached to an activity, since there is
                // then no main thread to post to.
                if (getActivity() == null) {
                    return;
                }
                // The runnable is queued to the main thread, which is still inside onCreateView
                // until topicAdapter is assigned, so the adapter exists when this runs.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (topics.size()>0){
                            bgTopics.clear();
                            //筛选符合条件的话题
                            for (int i=0;i< topics.size();i++)
                            {
                                String bgPic = topics.get(i).getBgPic();
                                // Removing at i and stepping i back rechecks the item that shifts
                                // into that index; e.g. bgPic values a.jpg, b.png, c.jpg leave
                                // bgTopics as a.jpg then c.jpg.
                                if (!bgPic.contains("jpg"))
                                {
                                    //移除bgPic不为jpg的对象信息
                                    topics.remove(i);
                                    i--;
                                }else {
                                    //添加bgPic为jpg的对象
                                    bgTopics.add(topics.get(i));
                                }
                            }
                            // Only called when the server returned at least one topic; an empty
                            // list leaves the strip as it was.
                            topicAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Sets up both lists and the refresh layout, binds the feed adapter to the shared dynamics
     * list, starts the topic request and wires the "look more" link.
     */
    @SuppressLint("WrongConstant")
    private void initViews(){
        //表示RecyclerView在一个水平滑动方向上只能展示一行。
        LinearLayoutManager layoutManager = new RecyclerViewBugLayoutManager(getContext());
        // Horizontal orientation lays the topic strip out as a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dynamicTopic.setLayoutManager(layoutManager);
        refreshLayout.setOnRefreshLoadMoreListener(this);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        //静止滑动越线
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //构建动态数据Adapter
        adapter = new DynamicAdapter(activity, dynamics, false,getActivity());
        adapter.setListener(this);
        mRecyclerView.setAdapter(adapter);
        dynamicScroll.smoothScrollTo(0,0);
        // Without this the inner list would handle scroll gestures itself instead of letting the
        // outer ScrollView move.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The request starts here, before topicAdapter exists; its result only touches the adapter
        // later on the main thread.
        loadTopics();
        lookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),TopicListActivity.class);
                startActivity(intent);
            }
        });
    }

    private PopupWindow popupWindow;
    /**
     * Shows the pop_window layout as a wrap-content popup, then closes it after 1.5 seconds, sets
     * "isShowing" to true and redraws the feed.
     */
    private void showPopup() {
        final View popupWindowView = View.inflate(getContext(), R.layout.pop_window, null);
        popupWindow = new PopupWindow(popupWindowView, 100, 100);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAtLocation(popupWindowView, Gravity.CENTER, 0, 800);
        popupWindow.showAsDropDown(popupWindowView,100,900);
        popupWindow.setBackgroundDrawable(ChatApplication.getContext().getResources().getDrawable(R.color.gray_e8));
        // 1.5秒后关闭弹窗并刷新列表
        Timer timer = new Timer();
        // TimerTask runs on the Timer's own background thread, which is why the UI work is handed
        // to the main-thread handler.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Dismissing the popup and notifying the adapter both touch views, so they must
                // run on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        popupWindow.dismiss();
                        SpUtils.putBoolean(ChatApplication.getContext(),"isShowing", true);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        };
        // One-shot delay of 1500 ms; the Timer is not reused afterwards.
        timer.schedule(task, 1500L);
    }


    /**
     * Gives the fragment an empty arguments Bundle so getArguments never returns null.
     */
    public static NavDynamicFragment newInstance() {
        NavDynamicFragment fragment = new NavDynamicFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }


    /**
     * The pull-to-refresh gesture only ends the indicator; the feed itself is reloaded from page 1
     * in onResume.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshLayout.finishRefresh();
    }


    public interface VisibilityListener {
        void onVisibilityChanged(boolean visibility);
    }
    private VisibilityListener visibilityListener;

    /**
     * Runs only when a follow is made: "isShowing" goes false while the popup is up and back to
     * true when it closes, with the feed redrawn on each change.
     */
    @Override
    public void onChanged(boolean isAttention) {
        if (isAttention){
            SpUtils.putBoolean(ChatApplication.getContext(),"isShowing", false);
            showPopup();
            adapter.notifyDataSetChanged();
            // 通知监听者
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        }
    }

    /**
     * Moves to the next page and appends it, e.g. after onResume page is 1, so the first load-more
     * requests page 2.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        page++;
        loadDynamics(page);
        // Ends the loading indicator at once, before the asynchronous request has returned.
        refreshLayout.finishLoadMore();
    }

    public void reset() {

    }

    /**
     * Caches the host activity for the network callbacks and the edit button's Intent.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Inflates and binds the layout, runs initViews, then attaches the topic adapter to bgTopics
     * and wires the topic and edit clicks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获取动态页面控件
        View view = inflater.inflate(R.layout.fragment_nav_dynamic, container, false);
        ButterKnife.bind(this, view);
        initViews();
        topicAdapter = new TopicDynamicAdapter(bgTopics);
        dynamicTopic.setAdapter(topicAdapter);
        topicAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), TopicActivity.class);
                // The position indexes bgTopics, the same list the adapter displays; the topic
                // object is passed as the "data" extra.
                intent.putExtra("data",bgTopics.get(position));
                startActivity(intent);
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ReleaseDynamicActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on each return to the page; the adapter built in onCreateView already exists because
     * onCreateView precedes onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.i("2021年5月31日", "onResume: ");
        // 回到页面时从第一页重新加载，已显示的先清掉，免得同一页再追加一遍
        page = 1;
        // Clearing and notifying first empties the visible list, so the reload below does not
        // append page 1 after the rows already shown.
        dynamics.clear();
        adapter.notifyDataSetChanged();
        loadDynamics(page);
    }

}
