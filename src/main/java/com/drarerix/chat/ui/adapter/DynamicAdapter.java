package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarerix.chat.R;
import com.drarerix.chat.config.AppConfig;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.config.PushAnchorUtil;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.ui.activity.AnchorDetailActivity;
import com.drarerix.chat.ui.activity.DynamicDetailsActivity;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.ui.weight.ChatSocket;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.utils.TimeSpan;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class DynamicAdapter extends RecyclerView.Adapter<DynamicAdapter.RecommendViewHolder> {


    private static final String TAG = DynamicAdapter.class.getName();
    private Context context;
    private Activity activity;
    private OnAttentionListener listener;
    private boolean hideTopInfo = false;
    private int[] replyPattern = {0,0,1,2,2,1,2,2,2,0}; // 0:打招呼 1:已读 2:无回复
    private int[] replyPatternLiked = {0,1,1,2,2,1,2,2,2,2};
    private int[] likePattern = {0,1,1,0,0,1,1,1,0,1};
    Random random = new Random();

    public DynamicAdapter(Activity activity, List<DynamicBean> dynamics, boolean hideTopInfo, Context context) {
        super();
        this.activity = activity;
        this.hideTopInfo = hideTopInfo;
        this.context = context;
        if (dynamics != null) {
            this.dynamics = dynamics;
        }
    }

    private ChatSocket webSocket;

    private void showDialog(String url) {
        Dialog dialog = new TipDialog(activity,url);
        dialog.setCancelable(true);
        dialog.show();
    }

    RecommendViewHolder lastHolder;

    private void postDynamicRequest(String url,long dynamicid) {

        String userid = SpUtils.getString(activity.getApplicationContext(),"userid","");

        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody.Builder builder =  new FormBody.Builder();
        builder.add("userid",userid);
        builder.add("dynamicid",dynamicid+"");
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url("https://chat.example/chatserver/"+url).post(formBody).build();
        Call call = okHttpClient.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG,"http request error");
            }
            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String res = response.body().string();
                if (res != null) {
                    if (res.length() > 0) {
                        if(JsonUtils.isJson(res)) {
                            JSON.parseObject(res);
                        }
                    }
                }
            }
        });
    }



    public void bindOpenDetail(ImageView imageView, final int pos, final DynamicBean entity) {
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity", entity);
                context.startActivity(intent);
            }
        });

    }


    @Override
    public void onBindViewHolder(final RecommendViewHolder recommendViewHolder, int position) {
        final DynamicBean dynamic = dynamics.get(position);
        webSocket = ChatSocket.connect("wss://chat.example/chatserver/robot/chat/"+AppUtils.getUserId(ChatApplication.getInstance()));
        if (hideTopInfo) {
            recommendViewHolder.topInfo.setVisibility(View.GONE);
        } else {
            recommendViewHolder.name.setText(dynamic.getNickName());
            recommendViewHolder.photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, AnchorDetailActivity.class);
                    intent.putExtra("userid",""+dynamic.getUserid());
                    intent.putExtra("name", dynamic.getNickName());
                    intent.putExtra("anchorType", "voice");
                    activity.startActivity(intent);
                }
            });
            if(SpUtils.getBoolean(context,"hi_"+dynamic.getUserid(),false)){
                recommendViewHolder.mAttention.setVisibility(View.GONE);
                recommendViewHolder.tvSayHi.setVisibility(View.VISIBLE);
            }
            else{
                recommendViewHolder.mAttention.setVisibility(View.VISIBLE);
                recommendViewHolder.tvSayHi.setVisibility(View.GONE);
            }
            recommendViewHolder.mAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dynamic.getUserid()<1000000){
                        if (SpUtils.getBoolean(ChatApplication.getInstance(),"isShowing",true)) {
                            if(listener != null) {
                                listener.onChanged(true);
                            }
                            boolean liked = SpUtils.getBoolean(activity, dynamic.getUserid() + "liked", false);
                            if(liked){
                                replyPatternLiked = new int[]{0,0,0,0,0,0,2,2,0,0};
                            }
                            if(!SpUtils.getBoolean(activity, "hi_"+dynamic.getUserid(), false)){
                                String randomText = ChatTemplates.pickRandomGreeting();
                                if(TextUtils.isEmpty(randomText)){
                                    SpUtils.putBoolean(activity, "hi_"+dynamic.getUserid(), true);
                                    return;
                                }
                                SpUtils.putBoolean(activity, "hi_"+dynamic.getUserid(), true);
                                notifyDataSetChanged();
                                boolean online = PushAnchorUtil.hasPushedLast(String.valueOf(dynamic.getUserid()));
                                int askQuestionRoll = random.nextInt(100);
                                int read = random.nextInt(95)+5;
                                SpUtils.putInt(ChatApplication.getInstance(),dynamic.getUserid()+"newShowRead",read);
                                int duration = read+8+random.nextInt(7);
                                if(askQuestionRoll<=30){
                                    int whichQuestionRoll = random.nextInt(100);
                                    int whichReplyRoll = random.nextInt(100);
                                    int sendReplyRoll = random.nextInt(100);
                                    String quest = "";
                                    String reply = "";
                                    if(whichQuestionRoll<50){
                                        quest = SpUtils.getString(ChatApplication.getInstance(), "care_quest1", "你是本地人吗？");
                                        reply = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest1", "是的");
                                        if(whichReplyRoll>=50){
                                            reply = SpUtils.getString(ChatApplication.getInstance(), "care_quest1_quest2", "不是");
                                        }
                                    }
                                    else{
                                        quest = SpUtils.getString(ChatApplication.getInstance(), "care_quest2", "你喜欢直男还是渣男？");
                                        reply = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest1", "直男");
                                        if(whichReplyRoll>=50) {
                                            reply = SpUtils.getString(ChatApplication.getInstance(), "care_quest2_quest2", "渣男");
                                        }
                                    }
                                    SpUtils.putBoolean(ChatApplication.getInstance(),dynamic.getUserid()+quest+"auction",true);
                                    AppUtils.sendMessage(context,quest,""+dynamic.getUserid(), AppUtils.getUserId(context),true);
                                    if(!online){
                                        notifyDataSetChanged();
                                    }
                                    else{
                                        if(sendReplyRoll<30) {
                                            webSocket.sendAnswer(String.valueOf(dynamic.getUserid()), reply, duration);
                                        }
                                    }
                                }
                                else{
                                    if(!online){
                                        AppUtils.sendMessage(context,randomText,""+dynamic.getUserid(), AppUtils.getUserId(context),true);
                                    }
                                    else{
                                        notifyDataSetChanged();
                                        AppConfig.params.put("duration",0);
                                        boolean liked1 = SpUtils.getBoolean(activity, dynamic.getUserid()+"liked", false);
                                        if(liked1){
                                            replyPatternLiked = new int[]{0,0,0,0,0,0,2,2,0,0};
                                        }
                                        else{
                                            for (int i=0;i<replyPattern.length;i++){
                                                replyPatternLiked[i] = replyPattern[i];
                                            }
                                        }
                                        AppUtils.sendMessage(context,randomText,""+dynamic.getUserid(), AppUtils.getUserId(context),true);
                                        int patternIndex = random.nextInt(10);
                                        int replyKind = replyPatternLiked[patternIndex];
                                        if(replyKind==0) {
                                            webSocket.sendGreeting(String.valueOf(dynamic.getUserid()), randomText, duration);
                                        }
                                        else if(replyKind==1) {
                                            webSocket.markAsRead(String.valueOf(dynamic.getUserid()), duration);
                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            });
        }
        String createTime = dynamic.getCreateTime();
        TimeSpan dateDiff = null;
        if(!TextUtils.isEmpty(createTime)) {
            dateDiff = DateUtils.getTimeSpan(createTime);
        }

        String timeStr = "";
        if(dateDiff != null) {
            if (dateDiff.getDays() >= 365) {
                timeStr = dateDiff.getDays() / 365 + "年前";
            } else if (dateDiff.getDays() >= 30) {
                timeStr = dateDiff.getDays() / 30 + "月前";
            } else if (dateDiff.getDays() >= 1) {
                timeStr = dateDiff.getDays() + "天前";
            } else if (dateDiff.getHours() >= 1) {
                timeStr = dateDiff.getHours() + "小时前";
            } else if(dateDiff.getMinutes()<2) {
                timeStr = "刚刚";
            } else if (dateDiff.getMinutes() >= 1) {
                timeStr = dateDiff.getMinutes() + "分钟前";
            }
        }
        recommendViewHolder.time.setText(timeStr);
        recommendViewHolder.likeNum.setText(dynamic.getLikeNum()+"");

        recommendViewHolder.onlyOneImage.setVisibility(View.VISIBLE);
        recommendViewHolder.fl_dynamic_photo.setVisibility(View.VISIBLE);
        if(dynamic.getContent()!=null&&dynamic.getContent().length()>0) {
            String topic = dynamic.getTopicName();
            if(TextUtils.isEmpty(topic)) {
                recommendViewHolder.topic.setText(dynamic.getContent());
            }
            else{
                String colorStr = "<font color='"+"#000"+"'>"+TextUtils.htmlEncode(topic)+"</font>";
                colorStr += "     "+TextUtils.htmlEncode(dynamic.getContent());
                recommendViewHolder.topic.setText(Html.fromHtml(colorStr));
            }
            recommendViewHolder.topic.setVisibility(View.VISIBLE);
        }
        else{
            recommendViewHolder.topic.setVisibility(View.GONE);
        }
        if ("P".equals(dynamic.getFileType())) {
            ImageLoader.load(activity, dynamic.getPhotoUrl(), recommendViewHolder.onlyOneImage);
            bindOpenDetail(recommendViewHolder.onlyOneImage, 0, dynamic);
        } else {
            recommendViewHolder.play.setVisibility(View.VISIBLE);
            recommendViewHolder.play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDialog(dynamic.getVideoUrl());
                }
            });
            if (dynamic.getPhotoUrl() == null || dynamic.getPhotoUrl().length() == 0) {
                // 没有封面时从视频中取一帧作为封面
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(dynamic.getVideoUrl(), new HashMap());
                            final Bitmap bitmap = retriever.getFrameAtTime();
                            if (bitmap == null) {
                                Log.d(TAG, "bitmap为null");
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        recommendViewHolder.onlyOneImage.setImageBitmap(bitmap);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            } else {
                ImageLoader.load(activity, dynamic.getPhotoUrl(), recommendViewHolder.onlyOneImage);
            }
        }

        ImageLoader.load(activity, dynamic.getPhotoUrl(), recommendViewHolder.onlyOneImage);
        if(dynamic.getIsLike().equals("Y")){
            recommendViewHolder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
        }
        else{
            recommendViewHolder.likeIcon.setBackgroundResource(R.drawable.img_052);
        }
        recommendViewHolder.llLiked.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if(!dynamic.getIsLike().equals("Y")) {
                    recommendViewHolder.likeIcon.setBackgroundResource(R.drawable.img_052_p);
                    postDynamicRequest("/api/dynamic/like/ok", dynamic.getDynamicid());
                    dynamic.setIsLike("Y");
                    recommendViewHolder.likeNum.setText(dynamic.getLikeNum()+1+"");
                    dynamic.setLikeNum(dynamic.getLikeNum() + 1);
                    int oneOfTen = random.nextInt(10);
                    if(likePattern[oneOfTen]==0) {
                        webSocket.sendLikeNotice(String.valueOf(dynamic.getUserid()));
                    }
                }
            }
        });
        recommendViewHolder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity",dynamic);
                context.startActivity(intent);
            }
        });
        recommendViewHolder.fl_dynamic_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, DynamicDetailsActivity.class);
                intent.putExtra("DyEntity",dynamic);
                context.startActivity(intent);
            }
        });

        Glide.with(activity)
                .load(dynamic.getPhoto())
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(recommendViewHolder.photo) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        recommendViewHolder.photo.setImageDrawable(circularBitmapDrawable);
                    }
                });

        recommendViewHolder.tvNumber.setText(dynamic.getCommentNum() + "");
    }

    public interface OnAttentionListener {
        void onChanged(boolean isAttention);
    }

    public void setListener(OnAttentionListener listener) {
        this.listener = listener;
    }

    private List<DynamicBean> dynamics = new ArrayList<>();


    @Override
    public int getItemCount() {
        return dynamics.size();
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        lastHolder = new RecommendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_dynamic_recommend, viewGroup, false));
        return lastHolder;
    }


    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.like_icon)
        ImageView likeIcon;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.topic)
        TextView topic;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.top_info)
        LinearLayout topInfo;
        @BindView(R.id.comment)
        ImageView comment;
        @BindView(R.id.like_num)
        TextView likeNum;
        @BindView(R.id.tv_number)
        TextView tvNumber;
        @BindView(R.id.attention)
        TextView mAttention;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;
        @BindView(R.id.fl_dynamic_photo)
        FrameLayout fl_dynamic_photo;
        @BindView(R.id.ll_liked)
        LinearLayout llLiked;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.onlyOneImage)
        ImageView onlyOneImage;

        public RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
