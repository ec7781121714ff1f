/*
 * Binds GirlBean entries to dialog list rows showing each name and photo; taps on a row's box view
 * go to the base adapter's child-click listener.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

public class DialogLotAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {
    public DialogLotAdapter(List<GirlBean> data) {
        super(R.layout.item_dialog_lot, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GirlBean item) {
        holder.setText(R.id.item_dialog_tv, item.getName());
        // Image loading is handed to the shared ImageLoader helper.
        ImageLoader.load(mContext, item.getPhotoUrl(), (ImageView) holder.getView(R.id.item_dialog_iv));
        holder.addOnClickListener(R.id.item_lot_bx);
    }
}
