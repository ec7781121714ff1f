/*
 * Shows a list of image URLs, loading each into ivshowImg and reporting taps on it as child
 * clicks.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

/**
 * Description :图片查看adapter
 */
public class ShowImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ShowImgAdapter(List<String> data) {
        super(R.layout.item_showimg_recycler_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // mContext is cast to Activity, so this adapter must be attached to a RecyclerView whose
        // context is an Activity.
        ImageLoader.load((Activity) mContext, item, (ImageView) helper.getView(R.id.ivshowImg));
        helper.addOnClickListener(R.id.ivshowImg);
    }
}
