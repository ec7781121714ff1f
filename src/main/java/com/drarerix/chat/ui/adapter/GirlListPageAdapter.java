/*
 * Binds each GirlBean into the item_home_same_city row: photo, name, an optional distance label,
 * an online-status area, and one of three greeting states. The VIP flag and the per-user greeting
 * flag are read from SpUtils on every bind, so a value saved there shows the next time a row is
 * rebound. Taps on the photo, the greeting container and ll_queryApp are registered as child
 * clicks for the host screen to handle.
 */
package com.drarerix.chat.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;

import java.util.List;

public class GirlListPageAdapter extends BaseQuickAdapter<GirlBean, BaseViewHolder> {

    /**
     * Recomputed at the start of every convert from the stored "vip" int, where any value above
     * zero counts as VIP; it holds no state between rows.
     */
    private boolean isVip;
    /**
     * Fixed at construction; when true the distance label stays hidden even for items whose
     * dataType is 2.
     */
    private boolean hideLocation;

    public GirlListPageAdapter(List<GirlBean> data,boolean hideLocation) {
        super(R.layout.item_home_same_city, data);
        this.hideLocation = hideLocation;
    }

    @Override
    protected void convert(BaseViewHolder helper, GirlBean item) {
        isVip = SpUtils.getInt(mContext, "vip", 0) > 0;
        // 加载图片
        if (!TextUtils.isEmpty(item.getPhotoUrl())) {
        ImageLoader.load(mContext, item.getPhotoUrl(), (ImageView) helper.getView(R.id.iv_url));
        }

        // 加载资料
        helper.setText(R.id.name, item.getName());
        // Distance is shown only for dataType 2 with hideLocation off; a distance of 3 renders as
        // "3km".
        if (item.getDataType() == 2&&!hideLocation) {
            helper.setVisible(R.id.location,true);
            helper.setText(R.id.location, item.getDistance() + "km");
        } else {
            helper.setVisible(R.id.location,false);
        }

        //加载状态
        if (item.getOnlineState() == null || TextUtils.isEmpty(item.getOnlineState())) {
            // Writes an empty string back onto the bean for a null or empty state, so the
            // concatenation below never renders the text "null".
            item.setOnlineState("");
        }

        TextView textView = helper.getView(R.id.tv_minAgo);
        ImageView ivState = helper.getView(R.id.state);
        textView.setVisibility(View.VISIBLE);
        textView.setText(item.getOnlineState() + "");
        // "在线" or "上线" shows the state icon and hides the text, "离线" hides both, and any other
        // value, including the empty string, shows the text and hides the icon.
        if (textView.getText().toString().equals("在线") || textView.getText().toString().equals("上线")) {
            textView.setVisibility(View.GONE);
            ivState.setVisibility(View.VISIBLE);
        } else if (textView.getText().toString().equals("离线")) {
            textView.setVisibility(View.GONE);
            ivState.setVisibility(View.GONE);
        } else {
            ivState.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);
        }

        // 加载不同情况的文案
        if (isVip) {
            helper.setGone(R.id.hi_container, false).setGone(R.id.ll_queryApp, true);
        } else if (SpUtils.getBoolean(mContext, "hi_" + item.getUserid(), false)) {
            helper.setGone(R.id.hi_container, false).setGone(R.id.tvSayHi, true);
        } else {
            helper.setGone(R.id.hi_container, true).setGone(R.id.tvSayHi, false);
        }

        // These three IDs reach the adapter's item-child click listener; other views in the row
        // are not reported as child clicks.
        helper.addOnClickListener(R.id.iv_url)
                .addOnClickListener(R.id.hi_container)
                .addOnClickListener(R.id.ll_queryApp);
    }
}
