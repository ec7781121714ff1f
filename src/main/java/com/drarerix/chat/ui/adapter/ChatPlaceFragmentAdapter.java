/*
 * Shows one row per date-place category with its picture and name. The description line is shown
 * or hidden for every row by the flag fixed at construction.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.ChatPlaceEntity;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

/**
 * 约会地点分类：图片和名称；showDescr 为 true（约会页）时再显示介绍。点击图片走子控件点击。
 */
public class ChatPlaceFragmentAdapter extends BaseQuickAdapter<ChatPlaceEntity, BaseViewHolder> {

    private boolean showDescr;

    public ChatPlaceFragmentAdapter(List<ChatPlaceEntity> data, boolean showDescr) {
        super(R.layout.item_chat_place, data);
        this.showDescr = showDescr;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatPlaceEntity item) {
        ImageLoader.load(mContext, item.getPhoto(), (ImageView) helper.getView(R.id.ivPlaceBg));
        // setGone shows the description only when showDescr is true. The picture, not the whole
        // row, is registered for child clicks.
        helper.setText(R.id.tvPlaceInfo, item.getSerialName())
                .setText(R.id.tvPlaceDec, item.getSerialDescr())
                .setGone(R.id.tvPlaceDec, showDescr)
                .addOnClickListener(R.id.ivPlaceBg);
    }
}
