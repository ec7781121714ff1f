/*
 * Renders a chat thread by reducing each MessageBean to plain text and classifying it into one
 * kind. The row then shows either the centered nudge line or the sender's side, with only the
 * views for that kind visible. textOf and kindOf also back preview, which ChatAdapter uses for its
 * labels, so changing the classification changes both lists. The adapter owns at most one
 * MediaPlayer, and release frees it. The read flag and the listeners are shared by all rows.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.MessageBean;
import com.drarerix.chat.ui.activity.AnchorDetailActivity;
import com.drarerix.chat.ui.activity.MyCareActivity;
import com.drarerix.chat.ui.activity.RealAnchorDetailActivity;
import com.drarerix.chat.ui.dialog.TipDialog;
import com.drarerix.chat.ui.entity.message.MsgRuleRecord;
import com.drarerix.chat.utils.DateUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.JsonUtils;
import com.drarerix.chat.widget.RoundRectImageView;

import java.io.IOException;
import java.util.Date;
import java.util.List;

/**
 * 聊天消息列表。内容是纯文本或 MsgRuleRecord JSON；其中的通话记录（#未接听s# 等，s 视频 y 语音）、
 * 语音（.mp3）、位置（$$$#地点#地图#米数）、图片/视频链接和"拍了拍"各有自己的样式。
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {

    /**
     * The adapter always passes position 0 and useOrigin false, along with the tapped view's
     * screen position and size.
     */
    public interface OptionListener {
        void onImageClick(String imageUrl, int originX, int originY, int originW, int originH, int position, boolean useOrigin);
    }

    /**
     * Invoked when a call record is tapped, but only once anchorType has been set.
     */
    public interface ActionListener {
        void call();
    }

    static final int TEXT = 0, CALL = 1, VOICE = 2, MAP = 3, IMAGE = 4, VIDEO = 5, PYP = 6;

    private Activity activity;
    /**
     * Held by reference, not copied, so the owner changes this list and then notifies the adapter.
     */
    private List<MessageBean> messages;
    private String peerPhoto, peerName, friendId, selfPhoto, originFriendId, anchorType;
    /**
     * read applies to every message sent by self at once; there is no per-message state.
     */
    private boolean isShowJump, idRedirected, read;
    private OptionListener optionListener;
    private ActionListener actionListener;
    private MediaPlayer player;

    public MessageAdapter(Activity activity, List<MessageBean> messages, String peerPhoto, String peerName, String friendId,
                          String selfPhoto, boolean isShowJump, boolean idRedirected, String originFriendId) {
        this.activity = activity;
        this.messages = messages;
        this.peerPhoto = peerPhoto;
        this.peerName = peerName;
        this.friendId = friendId;
        this.selfPhoto = selfPhoto;
        this.isShowJump = isShowJump;
        this.idRedirected = idRedirected;
        this.originFriendId = originFriendId;
    }

    public void setOptionListener(OptionListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setAnchorType(String anchorType) {
        this.anchorType = anchorType;
    }

    /** 对方已读：自己发的消息显示已读标记 */
    public void refresh() {
        read = true;
        notifyDataSetChanged();
    }

    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    static String textOf(String message) {
        // Null becomes empty so kindOf can call String methods without checks. JSON messages yield
        // their content field, and a missing content also gives empty.
        if (message == null) return "";
        if (JsonUtils.isJson(message)) {
            String content = JSON.parseObject(message, MsgRuleRecord.class).getContent();
            return content == null ? "" : content;
        }
        return message;
    }

    static int kindOf(String text) {
        // Checks run in this order and the first match wins. A call record is #, one of four
        // words, s or y, then #, so #拒绝y# matches.
        if (text.matches("#(未接听|拒绝|取消|通话时长)[sy]#.*")) return CALL;
        // Any text containing .mp3 counts as voice, even a link, because this test comes before
        // the image and video tests.
        if (text.contains(".mp3")) return VOICE;
        // A location needs the $$$# prefix and at least four #-separated parts. For example,
        // $$$#place#mapurl#120 splits into $$$, place, mapurl and 120, and onBindViewHolder relies
        // on this when it reads parts[3].
        if (text.startsWith("$$$#") && text.split("#").length >= 4) return MAP;
        if (text.startsWith("http") && text.endsWith(".mp4")) return VIDEO;
        // matches must cover the whole string, so a link with a query after the extension stays
        // plain text. The extension test ignores case.
        if (text.matches("(?i)http.*\\.(jpg|jpeg|png|gif|webp)")) return IMAGE;
        if (text.contains("拍了拍")) return PYP;
        return TEXT;
    }

    /** 会话列表里显示的最后一条消息 */
    static String preview(String message) {
        String text = textOf(message);
        switch (kindOf(text)) {
            case CALL:
                // #取消s# gives [视频通话] and #取消y# gives [语音通话]. A nudge has no case here, so it
                // previews as its own text.
                return text.contains("s#") ? "[视频通话]" : "[语音通话]";
            case VOICE:
                return "[语音]";
            case MAP:
                return "[位置]";
            case IMAGE:
                return "[图片]";
            case VIDEO:
                return "[视频]";
            default:
                return text;
        }
    }

    private static String callText(String text) {
        // end is the index of the second #, so the character just before it is s or y. For
        // #通话时长s#01:20, end is 6 and charAt(5) is s, so the result is 视频通话  时长 01:20.
        int end = text.indexOf('#', 1);
        String kind = text.charAt(end - 1) == 's' ? "视频通话" : "语音通话";
        if (text.startsWith("#通话时长")) return kind + "  时长 " + text.substring(end + 1);
        if (text.startsWith("#未接听")) return kind + "  未接听";
        if (text.startsWith("#拒绝")) return kind + "  已拒绝";
        return kind + "  已取消";
    }

    /** 与上一条相隔 5 分钟以上才显示时间 */
    private static boolean showTime(String prev, String time) {
        Date prevDate = DateUtils.parseDate(prev), date = DateUtils.parseDate(time);
        // An unparseable time hides the stamp, while the first row, which has no previous time,
        // shows it. The gap must exceed five minutes: a 6-minute gap shows the time, and exactly 5
        // minutes does not.
        return date != null && (prevDate == null || date.getTime() - prevDate.getTime() > 5 * 60000L);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        MessageBean bean = messages.get(position);
        final String text = textOf(bean.getMessage());
        boolean self = bean.isSelf();
        // Locations sent by self are forced to TEXT, so they show the raw $$$# string in the
        // bubble instead of the map card.
        final int kind = self && kindOf(text) == MAP ? TEXT : kindOf(text);
        String time = bean.getTime();
        // Every visibility is set on each bind because holders are recycled and would otherwise
        // keep the previous message's views.
        holder.sendTime.setVisibility(showTime(position > 0 ? messages.get(position - 1).getTime() : null, time) ? View.VISIBLE : View.GONE);
        holder.sendTime.setText(time != null && time.length() >= 16 ? time.substring(5, 16) : time);
        holder.llPyp.setVisibility(kind == PYP ? View.VISIBLE : View.GONE);
        holder.layoutLeft.setVisibility(kind != PYP && !self ? View.VISIBLE : View.GONE);
        holder.layoutRight.setVisibility(kind != PYP && self ? View.VISIBLE : View.GONE);
        // A nudge uses only the centered line. Both bubbles were hidden above, so returning early
        // leaves their stale contents unseen.
        if (kind == PYP) {
            holder.paiyipai.setText(text);
            holder.paiyipaiJump.setVisibility(isShowJump ? View.GONE : View.VISIBLE);
            holder.paiyipaiJump.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, MyCareActivity.class));
                }
            });
            return;
        }
        // Each self or peer view is picked once so the rest of the method handles both sides
        // alike. voice is a TextView on the right and a LinearLayout on the left, hence the View
        // type.
        TextView msg = self ? holder.textViewSelfMsg : holder.textViewOtherMsg;
        FrameLayout media = self ? holder.fl_container_r : holder.fl_container_l;
        ImageView image = self ? holder.image_and_video_r : holder.image_and_video_l;
        TextView call = self ? holder.call_r : holder.call_l;
        View voice = self ? holder.voice_r : holder.ll_voice_l;
        msg.setVisibility(kind == TEXT ? View.VISIBLE : View.GONE);
        media.setVisibility(kind == IMAGE || kind == VIDEO ? View.VISIBLE : View.GONE);
        (self ? holder.play_r : holder.play_l).setVisibility(kind == VIDEO ? View.VISIBLE : View.GONE);
        call.setVisibility(kind == CALL ? View.VISIBLE : View.GONE);
        voice.setVisibility(kind == VOICE ? View.VISIBLE : View.GONE);
        // The map card is a single container that is not chosen by side. Because self locations
        // became TEXT, it only ever shows for peer messages.
        holder.fl_map_container.setVisibility(kind == MAP ? View.VISIBLE : View.GONE);
        holder.readImage.setVisibility(self && read ? View.VISIBLE : View.GONE);
        ImageLoader.load(activity, self ? selfPhoto : peerPhoto, self ? holder.photo_r : holder.photo_l);
        // Only the peer's avatar opens a profile, and its listener is set on every bind, including
        // self rows where the left side is hidden.
        holder.photo_l.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openProfile();
            }
        });
        switch (kind) {
            case TEXT:
                msg.setText(text);
                break;
            case IMAGE:
            case VIDEO:
                if (kind == IMAGE) {
                    ImageLoader.load(activity, text, image);
                } else {
                    // Video messages show no thumbnail, and clearing the drawable also removes an
                    // image left over from a recycled row.
                    image.setImageDrawable(null);
                }
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A video tap opens TipDialog with the link, while an image tap reports
                        // the tapped view's on-screen position and size.
                        if (kind == VIDEO) {
                            new TipDialog(activity, text).show();
                        } else if (optionListener != null) {
                            int[] location = new int[2];
                            v.getLocationOnScreen(location);
                            optionListener.onImageClick(text, location[0], location[1], v.getWidth(), v.getHeight(), 0, false);
                        }
                    }
                });
                break;
            case CALL:
                call.setText(callText(text));
                call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps do nothing until both a listener and a non-empty anchorType have
                        // been set.
                        if (actionListener != null && !TextUtils.isEmpty(anchorType)) {
                            actionListener.call();
                        }
                    }
                });
                break;
            case VOICE:
                voice.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playVoice(text);
                    }
                });
                break;
            case MAP:
                // kindOf guarantees at least four parts, so indexes 1 to 3 exist. For
                // $$$#place#mapurl#120 the title reads place  120米, and mapurl is loaded as the
                // map image.
                String[] parts = text.split("#");
                holder.title.setText(parts[1] + "  " + parts[3] + "米");
                ImageLoader.load(activity, parts[2], holder.mapImage);
                break;
        }
    }

    private void openProfile() {
        // When the chat id was redirected, the profile opens for the original friend id instead.
        String id = idRedirected ? originFriendId : friendId;
        long userid;
        try {
            userid = Long.parseLong(id);
        } catch (NumberFormatException e) {
            // A non-numeric or null id makes parseLong throw, so nothing opens.
            return;
        }
        // Ids of 2 or less open no profile. Ids above 1000000 go to RealAnchorDetailActivity and
        // the rest go to AnchorDetailActivity, so 1000001 opens the former and 5000 the latter.
        if (userid <= 2) return;
        Intent intent = new Intent(activity, userid > 1000000 ? RealAnchorDetailActivity.class : AnchorDetailActivity.class);
        intent.putExtra("userid", id);
        intent.putExtra("name", peerName);
        intent.putExtra("anchorType", TextUtils.isEmpty(anchorType) ? "voice" : anchorType);
        activity.startActivity(intent);
    }

    private void playVoice(String url) {
        // Frees any previous player first, so tapping a second clip ends the first one.
        release();
        player = new MediaPlayer();
        try {
            player.setDataSource(url);
            // prepareAsync returns at once and playback begins in onPrepared, which keeps the UI
            // thread free while the URL loads.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
        } catch (IOException e) {
            // If the source cannot be set, the player is freed and the tap has no effect.
            release();
        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView photo_l, play_l, photo_r, play_r, item_voice_l_image, mapImage, readImage;
        RoundRectImageView image_and_video_l, image_and_video_r;
        TextView textViewOtherMsg, textViewSelfMsg, paiyipai, paiyipaiJump, sendTime, call_l, call_r, voice_r, voice_l, title;
        LinearLayout llPyp, ll_voice_l;
        RelativeLayout layoutLeft, layoutRight;
        FrameLayout fl_container_l, fl_container_r, fl_map_container;

        MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
