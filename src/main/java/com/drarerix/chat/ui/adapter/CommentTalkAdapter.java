/*
 * Binds comment entries to list rows and hides details of other people's comments. Their name is
 * cut to its first half plus asterisks, their avatar is blurred and made circular, and their
 * message is replaced by a fixed whisper notice. The user's own comments show the real name,
 * message and avatar. The date becomes a coarse relative time label, and tapping another person's
 * avatar shows a toast refusing access.
 */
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
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.TimeSpan;

import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class CommentTalkAdapter extends BaseQuickAdapter<CommentTalkEntity, BaseViewHolder> {
    public CommentTalkAdapter(List<CommentTalkEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }


    @Override
    protected void convert(final BaseViewHolder holder, final CommentTalkEntity entity) {

        String shortName = entity.getTalkName();
        final ImageView photoView = holder.getView(R.id.ivTalkPhoto);
        String msg;
        if (!entity.isSelf()) {
            // Keeps the first length / 2 characters: "Alice" becomes "Al***", and a one-letter
            // name becomes just "***".
            shortName = shortName.substring(0, shortName.length() / 2) + "***";
            Glide.with(mContext).load(entity.getTalkPhoto()).asBitmap()
                    .centerCrop()
                    .transform(new BlurTransformation(mContext, 14, 4))
                    .into(new BitmapImageViewTarget(photoView) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            photoView.setImageDrawable(circularBitmapDrawable);
                        }
                    });
            msg = "对Ta说了悄悄话";
        } else {
            msg = entity.getMsg();
            AppUtils.loadImage(photoView, mContext, entity.getTalkPhoto());
        }

        String time = "";
        // A null span leaves the label empty. The buckets use whole-number division: 400 days
        // gives 1 year, 45 days gives 1 month and 3 days gives 3 days.
        TimeSpan timeSpan = DateUtils.getTimeSpan(entity.getDate());
        if (timeSpan != null) {
            if (timeSpan.getDays() >= 365) {
                time = timeSpan.getDays() / 365 + "年前";
            } else if (timeSpan.getDays() >= 30) {
                time = timeSpan.getDays() / 30 + "月前";
            } else if (timeSpan.getDays() >= 1) {
                time = timeSpan.getDays() + "天前";
            } else if (timeSpan.getHours() < 1) {
                time = timeSpan.getMinutes() + "分钟前";
                if (timeSpan.getMinutes() < 4) {
                    time = "刚刚";
                }
            } else {
                time = timeSpan.getHours() + "小时前";
            }
        }

        holder.setText(R.id.tvTalkTime, time);

        holder.setText(R.id.tvTalkName, shortName)
                .setText(R.id.tvTalkNumber, entity.getTalkCount() + "楼")
                .setText(R.id.msg, msg);
        // Taps on the user's own avatar reach this listener but do nothing.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!entity.isSelf())
                    Toast.makeText(mContext, "你无权查看对方空间", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
