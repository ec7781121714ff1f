/*
 * Shows each HandFeeEntity as a name and info pair in item_fee_recycler; no child clicks are
 * registered, so the rows only display data.
 */
package com.drarerix.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.HandFeeEntity;

import java.util.List;

/**
 * Description : 手续费信息设置的
 */
public class HandleFeeAdapter extends BaseQuickAdapter<HandFeeEntity, BaseViewHolder> {

    public HandleFeeAdapter(List<HandFeeEntity> data) {
        super(R.layout.item_fee_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HandFeeEntity item) {
        // Both values come straight from the entity's getters on each bind.
        helper.setText(R.id.nameText, item.getName())
                .setText(R.id.infoText, item.getInfo());
    }
}
