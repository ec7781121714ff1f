package com.drarerix.chat.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.NearbyConfig;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.QuestionEntity;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.SpUtils;

import java.util.List;
import java.util.Random;

/**
 * 描述：图片浏览页面
 */
public class ImagePreviewActivity extends AppCompatActivity {
    @BindView(R.id.viewpage)
    ImageView ivPreview;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.ivTip)
    ImageView ivTip;
    @BindView(R.id.tvHiTip)
    RelativeLayout tvHiTip;
    @BindView(R.id.tvPersonalHome)
    TextView tvPersonalHome;

    private String imageUrls;
    private Boolean isHomeClick;
    private long userId;
    private Random random = new Random();
    private String anchorType;
    private String distance;
    private ChatSocket robotChatClient;
    private int vipLevel;
    private NearbyConfig robotConfig;

    //机器人动作：0 发送招呼内容，1 机器人回复，2 不处理
    private int[] defaultPattern = new int[]{1,0,0,2,2,0,2,2,2,1};

    private int[] pattern = new int[10];

    public void loadIntentData(){
        Intent intent = getIntent();
        imageUrls = intent.getStringExtra("imgUrls");
        isHomeClick = intent.getBooleanExtra("isHomeClick",false);
        anchorType = intent.getStringExtra("anchorType");
        distance = intent.getStringExtra("distance");
        vipLevel = SpUtils.getInt(ChatApplication.getInstance(),"vip",0);

        if(isHomeClick){
            tvPersonalHome.setVisibility(View.VISIBLE);
            tvHiTip.setVisibility(View.VISIBLE);
            userId = intent.getLongExtra("userid",0);
        }

        Glide.with(this)
                .load(imageUrls)
                .asBitmap()
                .into(ivPreview);

        robotChatClient = ChatSocket.getInstance("wss://chat.example/chatserver/robot/chat/" + AppUtils.getUserId(ChatApplication.getInstance()));

        if(vipLevel > 0){
            tvHiTip.setVisibility(View.GONE);
        }
    }


    public ImagePreviewActivity() {
        new Handler(){
            @Override
            public void handleMessage( Message msg) {

                super.handleMessage(msg);
                List<QuestionEntity> list = JSON.parseArray(SpUtils.getString(ChatApplication.getInstance(),"QUESTION",""), QuestionEntity.class);
                String question = "";
                for(int i= 0 ; i<list.size(); i++){

                    if(list.get(i).getUserid() == msg.what){

                        question = list.get(i).getContent();

                        list.remove(i);
                        break;
                    }
                }

                if(list.size() == 0){
                    SpUtils.putString(ChatApplication.getInstance(),"QUESTION","");

                }else{
                    SpUtils.putString(ChatApplication.getInstance(),"QUESTION",JSON.toJSONString(list));
                }

                SpUtils.putBoolean(ImagePreviewActivity.this,"hiStep"+question,true);

                if(TextUtils.equals(question,"") || TextUtils.isEmpty(question) ){
                    return;
                }
                SpUtils.putString(ImagePreviewActivity.this,msg.what+"hi",question);
                SpUtils.putBoolean(ImagePreviewActivity.this,msg.what+"command",true);
                SpUtils.putInt(ImagePreviewActivity.this,msg.what+"index",0);

                Message message = new Message();
                message.what = msg.what;
                message.obj = question;
                robotConfig.sendMessage(message,0);

            }
        };
    }



    public void setClickListeners(){
        ivPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_preview_in,R.anim.push_preview_out);
            }
        });



        tvPersonalHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AnchorDetailActivity.class);
                intent.putExtra("userid",userId+"");
                intent.putExtra("anchorType",anchorType);
                intent.putExtra("distance",distance);
                intent.putExtra("city",1);
                startActivity(intent);
            }
        });

        tvHiTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                pattern = new int[10];

                //明细： isLiked
                if(SpUtils.getBoolean(getApplicationContext(),userId+"liked",false)){

                    pattern = new int[]{0,0,0,0,0,0,2,2,0,0};
                }

                if(!SpUtils.getBoolean(getApplicationContext(),"hi_"+userId,false)){
                    AppUtils.showToast(ImagePreviewActivity.this, getString(R.string.hai_success));
                    SpUtils.putBoolean(getApplicationContext(),"hi_"+userId,true);
                    tvText.setText(R.string.sayHi);
                    ivTip.setVisibility(View.GONE);


                    AppConfig.params.put("duration",0);

                    String msg = ChatTemplates.pickRandomGreeting();
                    if(TextUtils.isEmpty(msg)){
                        return;
                    }

                    boolean greeted = PushAnchorUtil.hasPushedLast(String.valueOf(userId));
                    int careRoll = random.nextInt(100);
                    int showRead = random.nextInt(95) + 5;
                    SpUtils.putInt(ChatApplication.getInstance(), userId + "newShowRead", showRead);
                    int delay = showRead + 8 + random.nextInt(7);
                    if (careRoll <= 30) {

                        int questionRoll = random.nextInt(100);
                        int answerRoll = random.nextInt(100);
                        int replyRoll = random.nextInt(100);
                        String careQuestion = "";
                        String firstAnswer;
                        String answer;
                        if(questionRoll <50){
                            careQuestion = SpUtils.getString(ChatApplication.getInstance(), "care_quest1" , "你是本地人吗？");
                            firstAnswer = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1" , "是的");
                            answer = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2" , "不是");
                        }else{
                            careQuestion = SpUtils.getString(ChatApplication.getInstance(), "care_quest2" , "你喜欢直男还是渣男？");
                            firstAnswer = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1" , "直男");
                            answer = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2" , "渣男");
                        }

                        if(answerRoll <  50){
                            answer = firstAnswer;
                        }


                        SpUtils.putBoolean(ChatApplication.getInstance(), userId + careQuestion + "auction", true);

                        AppUtils.sendMessage(ImagePreviewActivity.this, careQuestion, "" + userId  , AppUtils.getUserId(ImagePreviewActivity.this), true);

                        if (!greeted) {

                            tvText.setText(R.string.sayHi);
                            ivTip.setVisibility(View.GONE);
                            AppConfig.params.put("duration", 0);
                            return;
                        }


                        if (replyRoll < 30 ) {
                            robotChatClient.sendAnswer(String.valueOf(userId), answer, delay);
                        }

                    } else {
                        if (!greeted) {
                            AppUtils.showToast(ImagePreviewActivity.this, getString(R.string.hai_success));
                            tvText.setText(R.string.sayHi);
                            ivTip.setVisibility(View.GONE);
                            AppConfig.params.put("duration", 0);
                            AppUtils.sendMessage(ImagePreviewActivity.this, msg, "" + userId, AppUtils.getUserId(ImagePreviewActivity.this), true);
                            return;
                        }


                        for (int i = 0; i < defaultPattern.length;i++){
                            pattern[i] = defaultPattern[i];
                        }

                        AppUtils.sendMessage(ImagePreviewActivity.this, msg, "" + userId, AppUtils.getUserId(ImagePreviewActivity.this), true);
                        int index = random.nextInt(10);
                        int action = pattern[index];

                        if (action == 0) {
                            robotChatClient.sendGreeting(String.valueOf(userId), msg, delay);

                        }
                        if(action == 1){
                            robotChatClient.markAsRead(String.valueOf(userId), delay);

                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (AppUtils.secureWindow) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);
        }

        setContentView( R.layout.activity_image_preview);
        ButterKnife.bind(this);

        loadIntentData();
        setClickListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(SpUtils.getBoolean(this,"hi_"+userId,false)){
            tvText.setText(R.string.sayHi);
            ivTip.setVisibility(View.GONE);
        }else{
            tvText.setText(R.string.hai);
        }
    }

}
