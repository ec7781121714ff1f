/*
 * Shows the signed-in user's profile tab. On every resume it posts the stored user id to the
 * server, parses the returned user record with fastjson, and fills the counters, nickname, coin
 * balance and avatar on the UI thread. The same pass starts a look-me list request, plus two
 * notice requests on a background thread whose boolean results show or hide red-dot image views.
 * Results are also written back to SpUtils preferences (coin, vip, photoUrl, isNeedPush) and
 * passed to the hosting HomeActivity, which must be the host because it is cast directly. Click
 * handling reads the cached vip level and the last userBean to choose and fill the activity to
 * launch.
 */
package com.drarerix.chat.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.CommonBean;
import com.drarerix.chat.model.entity.UserBean;
import com.drarerix.chat.ui.activity.AlbumActivity;
import com.drarerix.chat.ui.activity.ChatManagerActivity;
import com.drarerix.chat.ui.activity.CoinActivity;
import com.drarerix.chat.ui.activity.CommonActivity;
import com.drarerix.chat.ui.activity.DynamicListActivity;
import com.drarerix.chat.ui.activity.EditInfoActivity;
import com.drarerix.chat.ui.activity.HomeActivity;
import com.drarerix.chat.ui.activity.KefuActivity;
import com.drarerix.chat.ui.activity.MyCareActivity;
import com.drarerix.chat.ui.activity.ServiceActivity;
import com.drarerix.chat.ui.activity.SettingActivity;
import com.drarerix.chat.ui.activity.SignInActivity;
import com.drarerix.chat.ui.activity.TelFeeActivity;
import com.drarerix.chat.ui.activity.VIPActivity;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.QueryRedEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NavMyFragment extends Fragment {
    private static final String TAG = NavMyFragment.class.getName();

    @BindView(R.id.userid)
    TextView id;
    @BindView(R.id.nickName)
    TextView nickName;
    @BindView(R.id.photo)
    ImageView photo;
    @BindView(R.id.photo_bg)
    ImageView photoBg;
    @BindView(R.id.attention_num)
    TextView attentionNum;
    @BindView(R.id.fan_num)
    TextView fanNum;
    @BindView(R.id.beliked_num)
    TextView belikedNum;
    @BindView(R.id.contact)
    LinearLayout mContact;
    @BindView(R.id.my_appointment_new)
    ImageView myAppointment;
    @BindView(R.id.my_dynamic_new)
    ImageView myDynamic;
    @BindView(R.id.my_care_new)
    ImageView myCareNew;
    @BindView(R.id.corn_num)
    TextView coinNum;
    @BindView(R.id.ll_coin)
    LinearLayout mLLCoin;
    @BindView(R.id.ll_coin_view)
    View mLLCoinView;

    @BindView(R.id.sign_in)
    TextView signIn;

    @BindView(R.id.lookme_label)
    ImageView lookmeLabel;

    @BindView(R.id.ll_vip)
    LinearLayout mLlVip;

    @BindView(R.id.ll_lookme)
    LinearLayout lllookme;

    /**
     * Last user record parsed from the info response. It is kept when a later response has no
     * data, so the UI repaints with the previous values.
     */
    private UserBean userBean = null;
    /**
     * Copied from userBean on each load and passed to CoinActivity as the "coin" extra; it stays 0
     * until the first successful load.
     */
    private int coin = 0;
    /**
     * Host captured in onAttach; network callbacks use it to post work to the UI thread and as a
     * Context.
     */
    private Activity activity;
    /**
     * Set on the UI thread from the look-me list size compared with the stored "look" count.
     */
    private int lookmeCount ;

    List<CommonBean> list = new ArrayList<>();

    /**
     * Guards the timer-service binding so it happens once per fragment instance, even though
     * loadUserInfo runs on every resume.
     */
    private boolean homeInitDone = false;

    /**
     * Set in onCreateView; used to call refreshVipTab when the server's vip level differs from the
     * cached one.
     */
    private HomeActivity homeActivity;

    /**
     * Fetches the look-me list for the stored user id. For a non-empty list it compares the size
     * with the count stored under "look": 5 items against a stored 3 gives lookmeCount 5, while 3
     * against 3 gives 0. The ll_lookme row visibility is set separately, without waiting for the
     * response.
     */
    private void loadLookmeList(){
        String userId = SpUtils.get(activity.getApplicationContext(), "userid", "");
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", userId);
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat-host.example/chatserver//api/lookme/list")
                .post(body).build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "http request error");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An OkHttp response body can be read only once, so the string is kept and reused
                // for every check below.
                String res = response.body().string();
                if (res != null && res.length() > 0 && JsonUtils.isJson(res)) {
                    JSONObject jsonObject = JSON.parseObject(res);
                    int code = jsonObject.getInteger("code");
                    // Only code 0 with a non-null data field counts as success; anything else
                    // leaves lookmeCount unchanged.
                    if (jsonObject.getString("data") != null && code == 0) {
                        final List<CommonBean> lookmeList = JSON.parseArray(jsonObject.getString("data"), CommonBean.class);
                        if (lookmeList != null && lookmeList.size() > 0) {
                            // Read on the network thread, then captured as final for the UI-thread
                            // runnable.
                            final int lastCount = SpUtils.get(activity.getApplicationContext(), "look", 0);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    lookmeCount = lookmeList.size() > lastCount ? lookmeList.size():0;
                                }
                            });
                        }
                    }
                }
            }
        });


        // Runs right after enqueueing, on the caller's thread. When the flag was never stored, the
        // "off" default hides the row.
        if (SpUtils.get(ChatApplication.getInstance(),"appointment.show","off").equals("off")){
            lllookme.setVisibility(View.GONE);
        }else{
            lllookme.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only ever hides views; with the flag "on" they keep the layout's visibility. It runs once
     * from onCreateView, so a later flag change shows up only when the view is recreated.
     */
    private void hideCoinViews() {
        String status = SpUtils.get(ChatApplication.getInstance(), "coin.show", "off");
        if (status.equals("off")) {
            mLLCoin.setVisibility(View.GONE);
            mLLCoinView.setVisibility(View.GONE);
            mLlVip.setVisibility(View.GONE);
        }
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. The notice callbacks post
     * through it to touch views.
     */
    private Handler handler = new Handler();

    /**
     * Posts the user id and parses the reply into QueryRedEntity; its data flag shows or hides the
     * my_appointment_new dot. On failure the dot keeps its current state.
     */
    private void loadAppointmentNotice() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat-host.example/chatserver//api/user/appointment/notice")
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = response.body().string();
                // Non-JSON bodies are dropped without changing the dot.
                if (!JsonUtils.isJson(res)) {
                    return;
                }
                final QueryRedEntity entity = JSON.parseObject(res, QueryRedEntity.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myAppointment.setVisibility(entity.isData() == true ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }


    /**
     * Same flow as loadAppointmentNotice, driving the my_dynamic_new dot instead.
     */
    private void loadDynamicNotice() {
        OkHttpClient client = new OkHttpClient();
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("userid", AppUtils.getUserId(ChatApplication.getInstance()));
        FormBody body = builder.build();
        Request request = new Request.Builder().url("https://chat-host.example/chatserver//api/user/dynamic/notice")
                .post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String res = response.body().string();
                if (!JsonUtils.isJson(res)) {
                    return;
                }
                final QueryRedEntity entity = JSON.parseObject(res, QueryRedEntity.class);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        myDynamic.setVisibility(entity.isData() == true ? View.VISIBLE : View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Attaches an empty arguments bundle; the fragment takes all its data from preferences and the
     * network.
     */
    public static NavMyFragment newInstance() {
        NavMyFragment fragment = new NavMyFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Does nothing when the stored user id is empty, the default when none was saved. Otherwise it
     * enqueues the info request and then immediately starts the look-me and notice loads, so all
     * of them run concurrently rather than after the info reply.
     */
    public void loadUserInfo() {

        final String userId = SpUtils.get(ChatApplication.getInstance(), "userid", "");

        if (userId != null && userId.length() != 0) {


            OkHttpClient client = new OkHttpClient();
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("userid", userId);
            FormBody body = builder.build();
            Request request = new Request.Builder().url("https://chat-host.example/chatserver//api/user/info")
                    .post(body).build();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d(TAG, "获取用户信息失败");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String res = response.body().string();
                    Log.d(TAG, "result : " + res);
                    if (res !=null && res.length() > 0 && JsonUtils.isJson(res)){
                        String data = JSON.parseObject(res).getString("data");
                        if(data != null){
                            // With no data field the previous userBean is left in place.
                            userBean =  JSON.parseObject(data, UserBean.class);
                        }
                    }

                    // Posted even when parsing failed, so the views are refreshed from whatever
                    // bean was loaded earlier.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (userBean != null) {
                                attentionNum.setText(userBean.getConcerns() + "");
                                fanNum.setText(userBean.getFans() + "");
                                belikedNum.setText(userBean.getBeliked() + "");
                                id.setText("ID:" + userBean.getUserid());
                                nickName.setText(userBean.getNickName());
                                coinNum.setText("金币余额:" + userBean.getCoin());
                                SpUtils.put(ChatApplication.getInstance(), "coin", userBean.getCoin());

                                // This comparison must run before the vip value is overwritten
                                // below. For example, cached 0 and server 1 sets isvipsuccess and
                                // refreshes the tab; storing 1 afterwards stops the next resume
                                // from repeating it.
                                if (SpUtils.get(ChatApplication.getInstance(), "vip", 0) != userBean.getVip()) {
                                    SpUtils.put(ChatApplication.getInstance(), "isvipsuccess", true);
                                    homeActivity.refreshVipTab();
                                }

                                SpUtils.put(ChatApplication.getInstance(), "vip", userBean.getVip());
                                SpUtils.put(ChatApplication.getInstance(), "photoUrl", userBean.getPhoto());
                                // Sign-in and the timer services are enabled only for vip above 0
                                // with the "analog.phone" flag "on".
                                if (userBean.getVip() > 0 && SpUtils.get(ChatApplication.getInstance(), "analog.phone", "off").equals("on")) {
                                    signIn.setVisibility(View.VISIBLE);

                                    // The getActivity null check skips binding when the fragment
                                    // is no longer attached; homeInitDone makes the binding
                                    // one-time.
                                    if (!homeInitDone && getActivity() != null) {
                                        HomeActivity homeActivity = (HomeActivity) getActivity();
                                        homeActivity.bindTimerService();
                                        homeActivity.bindTimerTextService();
                                        homeInitDone = true;
                                    }
                                }
                                coin = userBean.getCoin();
                                // isNeedPush is set to "YES" only for a positive balance and is
                                // never reset here.
                                if (coin > 0) {
                                    SpUtils.put(ChatApplication.getInstance(), "isNeedPush", "YES");
                                }
                            }


                            // isAdded is checked before loading with Glide, and nothing is loaded
                            // without a photo URL.
                            if (isAdded() && userBean != null && userBean.getPhoto() != null) {
                                SharedPreferences preferences = ChatApplication.getInstance().getSharedPreferences("user",
                                        Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // clear wipes the whole "user" preferences file; the clear and the
                                // userphoto write are committed together by the apply below.
                                editor.clear();
                                /**
                                 * preference 用户头像的缓存
                                 */
                                Glide.with(ChatApplication.getInstance())
                                        .load(userBean.getPhoto())
                                        .asBitmap()
                                        .centerCrop()
                                        .into(new BitmapImageViewTarget(photo) {
                                            @Override
                                            protected void setResource(Bitmap resource) {
                                                // Wraps the centre-cropped bitmap in a circular
                                                // drawable so the avatar appears round.
                                                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(ChatApplication.getInstance().getResources(), resource);
                                                circularBitmapDrawable.setCircular(true);
                                                photo.setImageDrawable(circularBitmapDrawable);
                                            }
                                        });
                                // apply writes asynchronously, after clear and put have both been
                                // staged on the same editor.
                                editor.putString("userphoto", userBean.getPhoto()).apply();

                                /*
                                 * 高斯模糊背景
                                 */
                                Glide.with(ChatApplication.getInstance())
                                        .load(userBean.getPhoto())
                                        .dontAnimate()
                                        .error(R.drawable.img_060)
                                        .bitmapTransform(new BlurTransformation(activity, 14, 4))
                                        .into(photoBg);


                            }


                        }
                    });
                }
            });

            // These start right after the info request is enqueued, not when its reply arrives.
            loadLookmeList();
            loadNotices();

        }
    }

    /**
     * The thread only enqueues two asynchronous calls, so it finishes almost at once; the results
     * come back later through handler.
     */
    public void loadNotices(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDynamicNotice();
                loadAppointmentNotice();
            }
        }).start();
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // getActivity returns the host once super.onAttach has run; callbacks rely on this field
        // being set before loadUserInfo.
        activity = this.getActivity();
    }

    /**
     * One handler for every bound clickable id. vip comes from the preference written by
     * loadUserInfo and defaults to 0 before any load.
     */
    @OnClick({R.id.llDynamic, R.id.fl_edit, R.id.photo, R.id.ll_coin, R.id.attention_num,
            R.id.attention_txt, R.id.fan_num, R.id.like_txt, R.id.fan_txt, R.id.beliked_num, R.id.contact, R.id.ll_my_care,
            R.id.ll_album, R.id.ll_vip, R.id.ll_lookme, R.id.sign_in, R.id.ll_setting})
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        int vip = SpUtils.get(activity.getApplicationContext(), "vip", 0);
        switch (view.getId()) {
            case R.id.ll_setting:
                intent = new Intent(getContext(), SettingActivity.class);
                break;

            case R.id.ll_coin:
                intent = new Intent(getContext(), CoinActivity.class);
                intent.putExtra("coin", coin);
                break;
            case R.id.llDynamic:
                intent = new Intent(getContext(), DynamicListActivity.class);
                break;
            case R.id.ll_album:
                intent = new Intent(getContext(), AlbumActivity.class);
                break;
            case R.id.sign_in:
                intent = new Intent(getContext(), SignInActivity.class);
                break;

            case R.id.ll_vip:
                // vip 0 or 1 opens VIPActivity; 2 and above opens TelFeeActivity.
                if (vip <= 1) {
                    intent = new Intent(getContext(), VIPActivity.class);
                } else {
                    intent = new Intent(getContext(), TelFeeActivity.class);
                }
                break;

            case R.id.ll_lookme:
                intent = new Intent(getContext(), ChatManagerActivity.class);
                break;

            case R.id.ll_my_care:
                intent = new Intent(getContext(), MyCareActivity.class);
                break;

            case R.id.contact:
                // Any vip above 0 opens KefuActivity; 0 opens ServiceActivity.
                if (vip > 0) {
                    intent = new Intent(getActivity(), KefuActivity.class);
                } else {
                    intent = new Intent(getActivity(), ServiceActivity.class);
                }
                break;
            case R.id.fl_edit:
            case R.id.photo:

                intent = new Intent(getContext(), EditInfoActivity.class);

                // Extras are added only once a user record has loaded. userid and height are
                // turned into strings by concatenation.
                if (userBean != null) {
                    intent.putExtra("photo", userBean.getPhoto());
                    intent.putExtra("name", userBean.getNickName());
                    intent.putExtra("userid", userBean.getUserid() + "");
                    intent.putExtra("height", userBean.getHeight() + "");
                    intent.putExtra("address", userBean.getAddress());
                    intent.putExtra("label", userBean.getLabel());
                    intent.putExtra("emotionState", userBean.getEmotionState());
                }

                break;
            case R.id.attention_num:
            case R.id.attention_txt:
                // The three counter pairs open the same CommonActivity and differ only in the
                // "type" label in the bundle.
                intent = new Intent(getContext(), CommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "关注");
                intent.putExtras(bundle);
                break;
            case R.id.fan_txt:
            case R.id.fan_num:
                intent = new Intent(getContext(), CommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "粉丝");
                intent.putExtras(bundle);
                break;
            case R.id.like_txt:
            case R.id.beliked_num:
                intent = new Intent(getContext(), CommonActivity.class);
                bundle = new Bundle();
                bundle.putString("type", "被喜欢");
                intent.putExtras(bundle);
                break;

            // Ids not handled above return without launching anything.
            default:
                return;
        }
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_navigation_user, container, false);
        // Binding must happen before hideCoinViews, which touches the bound coin and vip views.
        ButterKnife.bind(this, view);

        hideCoinViews();
        // The direct cast throws ClassCastException if the host is not a HomeActivity.
        homeActivity = (HomeActivity) getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // User data, the look-me list and the notices are reloaded every time the fragment
        // resumes.
        loadUserInfo();
    }
}
