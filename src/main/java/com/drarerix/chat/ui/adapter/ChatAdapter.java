/*
 * Fills one conversation row per MessageRecord. The last message is turned into a short label by
 * MessageAdapter.preview, so calls, voice, images and locations appear as bracketed tags.
 */
package com.drarerix.chat.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.MessageRecord;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

/**
 * 消息页的会话列表：头像、昵称、最后一条消息、时间和未读数。
 */
public class ChatAdapter extends BaseQuickAdapter<MessageRecord, BaseViewHolder> {

    public ChatAdapter(List<MessageRecord> data) {
        super(R.layout.item_chat_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageRecord item) {
        // A non-empty special photo takes priority over the friend's own photo.
        String photo = TextUtils.isEmpty(item.getSpecialPhotoUrl()) ? item.getFriendPhoto() : item.getSpecialPhotoUrl();
        ImageLoader.load(mContext, photo, (ImageView) helper.getView(R.id.photo));
        String time = item.getSendTime();
        // A time of 16 or more characters drops its first five characters and keeps characters 5
        // through 15; shorter values are shown as they are. A count of 150 reads 99+, and setGone
        // keeps the badge visible only when the count is above zero.
        helper.setText(R.id.name, item.getFriendName())
                .setText(R.id.content, MessageAdapter.preview(item.getContent()))
                .setText(R.id.time, time != null && time.length() >= 16 ? time.substring(5, 16) : time)
                .setText(R.id.unread, item.getUnReadNum() > 99 ? "99+" : item.getUnReadNum() + "")
                .setGone(R.id.unread, item.getUnReadNum() > 0);
    }
}
