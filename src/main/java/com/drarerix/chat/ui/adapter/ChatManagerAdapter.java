/*
 * Fills a date card per ChatPeopleEntity and chooses between a view count and the poster's name
 * using the isMe flag, which is shared by all rows.
 */
package com.drarerix.chat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.ChatPeopleEntity;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

/**
 * 约会卡片（两列）：背景图、内容、时间、地点；自己发布的（isMe）显示浏览数，别人的显示昵称。
 * 点击整张卡片走子控件点击（item_chat_people）。
 */
public class ChatManagerAdapter extends BaseQuickAdapter<ChatPeopleEntity, BaseViewHolder> {

    private boolean isMe;

    public ChatManagerAdapter(List<ChatPeopleEntity> data) {
        super(R.layout.item_chat_manager, data);
    }

    /**
     * Changing the flag does not redraw rows already shown, so the caller must notify the adapter
     * for the change to take effect.
     */
    public void setIsMe(boolean isMe) {
        this.isMe = isMe;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatPeopleEntity item) {
        // An empty background falls back to the plain photo.
        String bg = TextUtils.isEmpty(item.getPhotoBg()) ? item.getPhoto() : item.getPhotoBg();
        ImageLoader.load(mContext, bg, (ImageView) helper.getView(R.id.ivBgPhoto));
        // With isMe set, the count is capped by getMaxLooked: 120 looks with a maximum of 100
        // shows 100人看过. The whole-card view is registered as a child click, so taps reach the
        // item-child click listener.
        helper.setText(R.id.tvContent, item.getContent())
                .setText(R.id.tvContentDate, item.getTime())
                .setText(R.id.tvContentAddress, item.getAddress())
                .setText(R.id.tvPeopleName, isMe ? Math.min(item.getLooked(), item.getMaxLooked()) + "人看过" : item.getName())
                .addOnClickListener(R.id.item_chat_people);
    }
}
