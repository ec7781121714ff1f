/*
 * Lists topics that can be attached to a new post; each name is tappable as a child click and is
 * coloured according to the item's click flag.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.TopicEntity;

import java.util.List;

/**
 * Description : 添加动态话题Adapter
 */
public class ReleaseDynamicTopAdapter extends BaseQuickAdapter<TopicEntity.DataBean, BaseViewHolder> {

    public ReleaseDynamicTopAdapter(List<TopicEntity.DataBean> data) {
        super(R.layout.item_topic_release, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TopicEntity.DataBean item) {
        helper.setText(R.id.item_release_tv, item.getName())
                .addOnClickListener(R.id.item_release_tv);

        TextView releaseText = helper.getView(R.id.item_release_tv);
        // Items whose click flag is set use gray_d4 and all others use gray_A4; both branches set
        // the colour, so recycled rows never keep an old colour.
        if (item.isClick()) {
            releaseText.setTextColor(mContext.getResources().getColor(R.color.gray_d4));
        } else {
            releaseText.setTextColor(mContext.getResources().getColor(R.color.gray_A4));
        }
    }
}
