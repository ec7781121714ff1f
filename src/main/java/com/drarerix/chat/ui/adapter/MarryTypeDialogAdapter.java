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

    /**
     * Reuses the marry-time row layout; this adapter also shows the ivType icon.
     */
    public MarryTypeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.timeText, item)
                .addOnClickListener(R.id.timell)
                .setVisible(R.id.ivType, true);
        // The icon is chosen by the index AppUtils gives for the label, from 0 to 9.
        int resd = R.drawable.nh;
        if (AppUtils.getMarryTypeIndex(item) == 0) {
            resd = R.drawable.nh;
        } else if (AppUtils.getMarryTypeIndex(item) == 1) {
            resd = R.drawable.n6;
        } else if (AppUtils.getMarryTypeIndex(item) == 2) {
            resd = R.drawable.nx;
        } else if (AppUtils.getMarryTypeIndex(item) == 3) {
            resd = R.drawable.np;
        } else if (AppUtils.getMarryTypeIndex(item) == 4) {
            resd = R.drawable.ne;
        } else if (AppUtils.getMarryTypeIndex(item) == 5) {
            resd = R.drawable.sport;
        } else if (AppUtils.getMarryTypeIndex(item) == 6) {
            resd = R.drawable.mr;
        } else if (AppUtils.getMarryTypeIndex(item) == 7) {
            resd = R.drawable.nd;
        } else if (AppUtils.getMarryTypeIndex(item) == 8) {
            resd = R.drawable.ms;
        } else if (AppUtils.getMarryTypeIndex(item) == 9) {
            resd = R.drawable.ny;
        } else {
            // Any other index returns before setImageResource, so the icon view is left unchanged.
            return;
        }
        helper.setImageResource(R.id.ivType, resd);
    }
}
