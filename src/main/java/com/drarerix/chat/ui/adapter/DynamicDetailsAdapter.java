package com.drarerix.chat.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.CommentTalkEntity;
import com.drarerix.chat.utils.AppUtils;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class DynamicDetailsAdapter extends BaseQuickAdapter<CommentTalkEntity, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, final CommentTalkEntity entity) {
        String name = entity.getTalkName();
        String content = new String();
        ImageView imageView = helper.getView(R.id.ivTalkPhoto);
        if(entity.isSelf()) { // 如果是自己，则允许查看聊天内容
            content = entity.getMsg();
            AppUtils.loadImage(imageView,mContext,entity.getTalkPhoto());
        }
        else{ // 否则模糊昵称和照片，提示无权查看
            name = name.substring(0,name.length()/2)+"***";
            Glide.with(mContext)
                    .load( entity.getTalkPhoto())
                    .asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(mContext,14,4))
                    .into(new BitmapImageViewTarget(imageView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            imageView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            content="对Ta说了悄悄话";
        }
        helper.setText(R.id.tvTalkTime, entity.getDate())
                .setText(R.id.tvTalkName, name)
                .setText(R.id.tvTalkNumber, entity.getTalkCount()+"楼")
                .setText(R.id.msg, content);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!entity.isSelf()){
                    Toast.makeText(mContext,"你无权查看对方空间",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected DynamicDetailsAdapter() {

        super(R.layout.item_comment_talk_layout);
    }
}
