package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.model.entity.EventBean;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.dialog.CenterDialog;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class GrabChatActivity extends AppCompatActivity {

    @BindView(R.id.photo)
    ImageView photoBg;
    @BindView(R.id.photo_small)
    ImageView photoSmall;
    @BindView(R.id.name)
    TextView mName;
    @BindView(R.id.state)
    TextView mState;
    @BindView(R.id.grab_btn)
    ImageView grabBtn;
    @BindView(R.id.tips)
    TextView tips;

    private List<GirlBean> girls = new ArrayList<>();
    private GirlBean currentGirl;
    private int girlIndex = 0;
    private Random random = new Random();

    @OnClick({R.id.back,R.id.grab_btn})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.grab_btn:
                tips.setText("抢占中，请稍等...");
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(2,random.nextInt(3)*1000+2000);

                grabBtn.setClickable(false);
                grabBtn.setFocusable(false);
                break;
        }
    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    if (girls.size()>0){
                        if (girlIndex<girls.size()){
                            showGirl(girls.get(girlIndex));
                        }
                    }
                    handler.sendEmptyMessageDelayed(0,1000*random.nextInt(4)+2000);
                    girlIndex +=1;
                    if (girlIndex == girls.size()){
                        girlIndex = 0;
                    }
                    break;
                case 1:
                    Log.d("GrabChatActivity","连接成功");
                    tips.setText("连接成功");
                    Toast.makeText(GrabChatActivity.this, "连接成功", Toast.LENGTH_SHORT).show();

                    tips.setVisibility(View.VISIBLE);
                    showChargeDialog();
                    break;
                case 2:
                    int coinCount = SpUtils.get(getApplicationContext(),"coin",0);
                    if (random.nextInt(3) == 2 || coinCount >= 500 && currentGirl == null) {
                        tips.setText("手慢了，很抱歉，正在为您切换下一个...");
                        handler.sendEmptyMessage(0);
                    }else {
                        if (coinCount < 500) {
                            tips.setVisibility(View.VISIBLE);
                            tips.setText("恭喜您抢到了,正在连接");
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(1, random.nextInt(4) * 1000 + 2000);
                        } else {
                            tips.setText("恭喜您抢到了");
                            //跳转到聊天界面
                            String userId = SpUtils.get(getApplicationContext(), "userid", "");
                            String userName = SpUtils.get(getApplicationContext(), "userName", "");
                            String userPhoto = SpUtils.get(getApplicationContext(), "photoUrl", "");

                            //自动生成呼叫命令
                            EventBean bean = new EventBean();
                            bean.setSenderid(userId);
                            bean.setSenderName(userName);
                            bean.setSenderPhoto(userPhoto);
                            bean.setType("视频");
                            bean.setContent("");
                            bean.setFriendid(currentGirl.getUserid()+"");
                            EventBus.getDefault().post(bean);

                            Intent intent = new Intent(GrabChatActivity.this, VideoChatViewActivity.class);
                            intent.putExtra("channelName", userId);
                            intent.putExtra("isSelfCall", true);
                            intent.putExtra("name", currentGirl.getName());
                            intent.putExtra("photo", userPhoto);
                            intent.putExtra("friendid", currentGirl.getUserid() + "");
                            intent.putExtra("peerPhoto", currentGirl.getPhotoUrl());
                            AppConfig.callPeerId = currentGirl.getUserid() + "";
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;

            }
        }
    };

    private void showGirl(GirlBean girl){
        grabBtn.setClickable(true);
        grabBtn.setFocusable(true);
        currentGirl = girl;
        Glide.with(this).load(girl.getPhotoUrl()).asBitmap().centerCrop ().into(new BitmapImageViewTarget(photoSmall) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                photoSmall.setImageDrawable(circularBitmapDrawable);
            }
        });
        ImageLoader.load(this,girl.getPhotoUrl(),photoBg);
        mName.setText(girl.getName());
        mState.setText(girl.getSign());

    }



    private void loadGirls(){
        Collections.shuffle(AppConfig.girlList);
        if (AppConfig.girlList != null && AppConfig.girlList.size() > 0) {
            for (GirlBean girl : AppConfig.girlList) {
                if (girl.getOnlineState().equals("在线")) {
                    girls.add(girl);
                    if (girls.size() >= 10) {
                        break;
                    }
                }
            }
        }
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.initActivity(this);
        setContentView(R.layout.activity_grab_chat);
        ButterKnife.bind(this);
        loadGirls();
    }

    private void showChargeDialog(){
        final View view = getLayoutInflater().inflate(R.layout.dialog_charge_select_tip, null);
        final CenterDialog dialog = new CenterDialog(this, view, R.style.DialogTheme);
        dialog.setCanceledOnTouchOutside(false);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(GrabChatActivity.this, CoinActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeMessages(0);
        handler.removeMessages(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
