/*
 * Binds each comment entry with a relative-time label, the poster's name, a floor number, the
 * content and an avatar; avatar taps are reported as child clicks.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.DateBeanCommentEntity;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.TimeSpan;

import java.util.List;

public class MyAppointAdapter extends BaseQuickAdapter<DateBeanCommentEntity, BaseViewHolder> {

    public MyAppointAdapter(List<DateBeanCommentEntity> data) {
        super(R.layout.item_comment_talk_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DateBeanCommentEntity item) {
        // Stays empty when createTime is null or no time span can be computed.
        String timeText = "";
        if (item.getCreateTime() != null) {
            TimeSpan timeSpan = DateUtils.getTimeSpan(DateUtils.parseDate(item.getCreateTime()));
            if (timeSpan != null) {
                // Buckets are checked from coarsest to finest with integer division: 400 days
                // gives "1年前", 45 days gives "1月前", 0 days and 3 hours gives "3小时前", and 1 minute
                // gives "刚刚". Because months count in 30-day blocks, 364 days gives "12月前".
                if (timeSpan.getDays() >= 365) {
                    timeText = timeSpan.getDays() / 365 + "年前";
                } else if (timeSpan.getDays() >= 30) {
                    timeText = timeSpan.getDays() / 30 + "月前";
                } else if (timeSpan.getDays() >= 1) {
                    timeText = timeSpan.getDays() + "天前";
                } else if (timeSpan.getHours() >= 1) {
                    timeText = timeSpan.getHours() + "小时前";
                } else if (timeSpan.getMinutes() >= 2) {
                    timeText = timeSpan.getMinutes() + "分钟前";
                } else {
                    timeText = "刚刚";
                }
            }
        }
        ImageView ivTalkPhoto = helper.getView(R.id.ivTalkPhoto);
        helper.setText(R.id.tvTalkTime, timeText)
                .setText(R.id.tvTalkName, item.getName())
                .setText(R.id.tvTalkNumber, item.getCommentCount() + "楼")
                .setText(R.id.msg, item.getContent())
                .addOnClickListener(R.id.ivTalkPhoto);
        AppUtils.loadImage(ivTalkPhoto, mContext, item.getPhoto());
    }
}
