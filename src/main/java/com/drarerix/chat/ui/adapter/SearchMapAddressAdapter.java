/*
 * Lists nearby address search results as a name and an address, with a check icon on the selected
 * entry; taps on llSearchMap are reported as child clicks.
 */
package com.drarerix.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.SearchMapAddressEntity;

import java.util.List;

/**
 * Description : 附近位置搜索
 */
public class SearchMapAddressAdapter extends BaseQuickAdapter<SearchMapAddressEntity, BaseViewHolder> {

    public SearchMapAddressAdapter(List<SearchMapAddressEntity> data) {
        super(R.layout.item_search_map_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchMapAddressEntity item) {
        helper.addOnClickListener(R.id.llSearchMap)
                .setText(R.id.tvMapName, item.getName())
                .setText(R.id.tvMapAddress, item.getAddress());
        // BaseViewHolder.setVisible switches between VISIBLE and INVISIBLE, so the check icon
        // keeps its space when it is hidden.
        helper.setVisible(R.id.ivClick, item.isSelect());
    }
}
