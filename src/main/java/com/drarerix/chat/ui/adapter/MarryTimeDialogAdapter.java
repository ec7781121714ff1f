/*
 * Lists plain strings as dialog choices, each row showing its string in timeText and reporting
 * taps on timell as a child click.
 */
package com.drarerix.chat.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;

import java.util.List;

/**
 * Description : DialogFragment 结婚时间Adapter
 */
public class MarryTimeDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MarryTimeDialogAdapter(List<String> data) {
        super(R.layout.item_marry_time_dialog, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.timeText, item)
                .addOnClickListener(R.id.timell);
    }
}
