/*
 * Renders a customer-service chat in which each row holds both a left and a right bubble and shows
 * only one. Messages whose sendFrom is "user" use the right side with the avatar given to the
 * constructor. All other messages use the left side with their own agent avatar.
 */
package com.drarerix.chat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.KefuMsg;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

public class KefuAdapter extends BaseQuickAdapter<KefuMsg.DataBean, BaseViewHolder> {

    /**
     * One avatar URL shared by every user-sent row, set once at construction.
     */
    private String userAvatar;

    public KefuAdapter(List<KefuMsg.DataBean> datas, String userAvatar) {
        super(R.layout.item_kefu, datas);
        this.userAvatar = userAvatar;
    }

    @Override
    protected void convert(BaseViewHolder helper, KefuMsg.DataBean item) {
        // The left layout is shown only when the sender is not "user" and the right only when it
        // is; sendFrom must be non-null, because equals is called on it.
        helper
                .setGone(R.id.item_layout_l, !item.getSendFrom().equals("user"))
                .setGone(R.id.item_layout_r, item.getSendFrom().equals("user"));
        if (item.getSendFrom().equals("user")) {
            ImageView iv = helper.getView(R.id.item_photo_r);
            ImageLoader.load(mContext, userAvatar, iv);
            helper.setText(R.id.item_msg_r, item.getContent());
        } else {
            ImageView iv = helper.getView(R.id.item_photo_l);
            // An empty agent avatar URL skips loading, so the ImageView is not updated for that
            // row.
            if (!TextUtils.isEmpty(item.getKfuAvatar())) {
                ImageLoader.load(mContext, item.getKfuAvatar(), iv);
            }
            helper.setText(R.id.item_msg_l, item.getContent());
        }
    }
}
