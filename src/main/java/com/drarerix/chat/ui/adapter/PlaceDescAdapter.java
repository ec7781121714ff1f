/*
 * Shows a place description as a mixed list in which contentText holds either paragraph text (type
 * 1) or an image URL (type 2). Each type is inflated from its own layout.
 */
package com.drarerix.chat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.ui.entity.PlaceDescEntity;

import java.util.List;

public class PlaceDescAdapter extends BaseMultiItemQuickAdapter<PlaceDescEntity, BaseViewHolder> {

    public PlaceDescAdapter(List<PlaceDescEntity> data) {
        super(data);
        // The ints passed here are the view types that convert switches on below.
        addItemType(1, R.layout.item_text_place_layout);
        addItemType(2, R.layout.item_img_place_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceDescEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                // Non-empty text is trimmed and prefixed with two ideographic spaces (U+3000) as a
                // first-line indent; null or empty text is passed through unchanged.
                helper.setText(R.id.tvText, !TextUtils.isEmpty(item.getContentText()) ? "\u3000\u3000" + item.getContentText().trim() : item.getContentText());
                break;
            case 2:
                // Glide is bound to the application context here, so the load follows the app's
                // lifecycle rather than the screen's.
                Glide.with(ChatApplication.getContext())
                        .load(item.getContentText())
                        .asBitmap()
                        .into((ImageView) helper.getView(R.id.ivImg));
                break;
            default:
                break;
        }
    }
}
