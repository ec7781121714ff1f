/*
 * Lists topics on the topic-detail screen, each with its name and post count; taps on
 * item_ll_topic are reported as child clicks.
 */
package com.drarerix.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.TopicEntity;

import java.util.List;

/**
 * Description :动态话题详情界面列表Adapter
 */
public class TopicListAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public TopicListAdapter(List<TopicEntity.DataBean> data) {
        super(R.layout.item_topic_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_topic_list_topic, item.getName())
                .setText(R.id.item_topic_list_number,item.getCount() + "条动态")
                .addOnClickListener(R.id.item_ll_topic);
    }
}
