/*
 * Reuses the marry-time row layout for type choices and also shows an icon that is picked from the
 * index AppUtils.getMarryTypeIndex returns for the string.
 */
package com.drarerix.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.AppUtils;

import java.util.List;

/**
 * Description : DialogFragment 结婚类型Adapter
 */
public class MarryTypeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MarryTypeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // ivType is made visible on every bind, before the icon is chosen.
        helper.setText(R.id.timeText, item)
                .addOnClickListener(R.id.timell)
                .setVisible(R.id.ivType, true);
        // Starts as the index-0 icon; each branch below calls getMarryTypeIndex again, so a row
        // can make up to ten lookups.
        int iconRes = R.drawable.nh;
        if (AppUtils.getMarryTypeIndex(item) == 0) {
            iconRes = R.drawable.nh;
        } else if (AppUtils.getMarryTypeIndex(item) == 1) {
            iconRes = R.drawable.n6;
        } else if (AppUtils.getMarryTypeIndex(item) == 2) {
            iconRes = R.drawable.nx;
        } else if (AppUtils.getMarryTypeIndex(item) == 3) {
            iconRes = R.drawable.np;
        } else if (AppUtils.getMarryTypeIndex(item) == 4) {
            iconRes = R.drawable.ne;
        } else if (AppUtils.getMarryTypeIndex(item) == 5) {
            iconRes = R.drawable.sport;
        } else if (AppUtils.getMarryTypeIndex(item) == 6) {
            iconRes = R.drawable.mr;
        } else if (AppUtils.getMarryTypeIndex(item) == 7) {
            iconRes = R.drawable.nd;
        } else if (AppUtils.getMarryTypeIndex(item) == 8) {
            iconRes = R.drawable.ms;
        } else if (AppUtils.getMarryTypeIndex(item) == 9) {
            iconRes = R.drawable.ny;
        } else {
            // For any index outside 0 through 9 the method returns before setImageResource, so
            // ivType stays visible and keeps whatever image it already had.
            return;
        }
        helper.setImageResource(R.id.ivType, iconRes);
    }
}
