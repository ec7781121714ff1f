/*
 * Binds GirlBean items into a video list row that shows a cover picture and a name. The location
 * label is always hidden, and taps on the picture and on ll_queryApp are reported as child clicks.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.app.ChatApplication;

import java.util.List;

/**
 * Description : 视频列表Adapter
 */
public class VideoListAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {

    /**
     * Only the list and the row layout are handed to the base adapter.
     */
    public VideoListAdapter(List<GirlBean> data, Activity activity) {
        super(R.layout.item_video_recycler, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {
        // An empty photo URL skips loading, so the ImageView is not updated for that row.
        if (!TextUtils.isEmpty(item.getPhotoUrl())) {
            // The load is bound to the application context rather than the activity, so it follows
            // the app's lifecycle.
            Glide.with(ChatApplication.getContext())
                    .load(item.getPhotoUrl())
                    .asBitmap()
                    .into((ImageView) helper.getView(R.id.iv_url));
        }
        // The location view is always hidden here, for every item, whatever its data holds.
        helper.setVisible(R.id.location,false);
        helper.setText(R.id.name, item.getName());
        helper.addOnClickListener(R.id.iv_url).addOnClickListener(R.id.ll_queryApp);
    }
}
