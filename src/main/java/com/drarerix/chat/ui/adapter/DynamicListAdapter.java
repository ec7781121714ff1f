package com.drarerix.chat.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.DynamicBean;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;
import com.drarerix.chat.utils.TimeSpan;

import java.util.List;

public class DynamicListAdapter extends BaseQuickAdapter<DynamicBean, BaseViewHolder> {
    public DynamicListAdapter(List<DynamicBean> data) {
        super(R.layout.item_dynamic_recycler_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean item) {

        String userName = SpUtils.getString(mContext.getApplicationContext(),"userName","");
        String photoUrl = SpUtils.getString(mContext.getApplicationContext(),"photoUrl","");
        String age = SpUtils.getString(mContext.getApplicationContext(),"age","");
        AppUtils.loadImage((ImageView) helper.getView(R.id.ivDynamicPhoto),mContext,photoUrl);
        helper.setText(R.id.tvDynamicName,userName)
                .setText(R.id.tvDynamicAge,age)
                .setText(R.id.tvDynamicContent,item.getContent());
        ImageView imageView = helper.getView(R.id.item_iv);
        if (!TextUtils.isEmpty(item.getPhotoUrl())){
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.load(mContext,item.getPhotoUrl(),imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }


        TimeSpan dateDiff = DateUtils.getTimeSpan(item.getCreateTime());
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
        helper.setText(R.id.tv_number,item.getCommentList().size()+"");
        helper.setText(R.id.time,timeStr).addOnClickListener(R.id.ll_dynamic);
    }
}
