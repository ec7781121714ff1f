/*
 * Lists topics to choose from, showing each name over a background picture loaded through
 * ImageLoader.loadRoundImage; taps on ll_topic are reported as child clicks.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.TopicEntity;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

/**
 * Description : 动态话题选择Adapter
 */
public class TopicDynamicAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public TopicDynamicAdapter(List<TopicEntity.DataBean> data) {
        super(R.layout.item_topic, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_topic_tv, item.getName());
        // mContext is passed in both context arguments together with the value 5.
        ImageLoader.loadRoundImage(mContext,mContext, item.getBgPic(), (ImageView) helper.getView(R.id.item_topic_iv),
                5);
        helper.addOnClickListener(R.id.ll_topic);
    }
}
