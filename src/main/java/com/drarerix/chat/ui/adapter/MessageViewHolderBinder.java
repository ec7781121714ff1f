/*
 * Looks up the views of one chat message row, twenty-six in all, and stores them in the holder,
 * clearing them again in unbind. Most parts come as an _l and _r pair, so the one row layout must
 * carry both variants: photo, media image, play icon, text, container, call and voice views, plus
 * shared ones such as the send time, title and read image. Every lookup is required, so a missing
 * id or a view of another class stops construction with an IllegalStateException naming the field.
 */
package com.drarerix.chat.ui.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.drarerix.chat.R;
import com.drarerix.chat.widget.RoundRectImageView;

public class MessageViewHolderBinder<T extends MessageAdapter.MyViewHolder> implements Unbinder {
    protected T holder;

    public MessageViewHolderBinder(T holder, Finder finder, Object source) {
        this.holder = holder;
        // Field and id names differ here and below: photo_l reads item_photo_l, textViewOtherMsg
        // reads item_msg_l and textViewSelfMsg reads item_msg_r, so renaming an id means updating
        // its lookup.
        holder.photo_l = finder.findRequiredViewAsType(source, R.id.item_photo_l, "field 'photo_l'", ImageView.class);
        // The view must be a RoundRectImageView or a subclass, not a plain ImageView, for the type
        // check to pass.
        holder.image_and_video_l = finder.findRequiredViewAsType(source, R.id.image_and_video_l, "field 'image_and_video_l'", RoundRectImageView.class);
        holder.play_l = finder.findRequiredViewAsType(source, R.id.play_l, "field 'play_l'", ImageView.class);
        holder.textViewOtherMsg = finder.findRequiredViewAsType(source, R.id.item_msg_l, "field 'textViewOtherMsg'", TextView.class);
        holder.photo_r = finder.findRequiredViewAsType(source, R.id.item_photo_r, "field 'photo_r'", ImageView.class);
        holder.image_and_video_r = finder.findRequiredViewAsType(source, R.id.image_and_video_r, "field 'image_and_video_r'", RoundRectImageView.class);
        // These three take ids with a weixin prefix: paiyipai reads weixin_pyp, paiyipaiJump reads
        // weixin_pyp_jump and llPyp reads ll_weixin_pyp.
        holder.paiyipai = finder.findRequiredViewAsType(source, R.id.weixin_pyp, "field 'paiyipai'", TextView.class);
        holder.paiyipaiJump = finder.findRequiredViewAsType(source, R.id.weixin_pyp_jump, "field 'paiyipaiJump'", TextView.class);
        holder.llPyp = finder.findRequiredViewAsType(source, R.id.ll_weixin_pyp, "field 'llPyp'", LinearLayout.class);
        holder.play_r = finder.findRequiredViewAsType(source, R.id.play_r, "field 'play_r'", ImageView.class);
        holder.textViewSelfMsg = finder.findRequiredViewAsType(source, R.id.item_msg_r, "field 'textViewSelfMsg'", TextView.class);
        // Each side has its own RelativeLayout, item_layout_l and item_layout_r, and below them
        // its own FrameLayout container; a change of class in the layout must be matched here.
        holder.layoutLeft = finder.findRequiredViewAsType(source, R.id.item_layout_l, "field 'layoutLeft'", RelativeLayout.class);
        holder.layoutRight = finder.findRequiredViewAsType(source, R.id.item_layout_r, "field 'layoutRight'", RelativeLayout.class);
        holder.fl_container_l = finder.findRequiredViewAsType(source, R.id.fl_container_l, "field 'fl_container_l'", FrameLayout.class);
        holder.fl_container_r = finder.findRequiredViewAsType(source, R.id.fl_container_r, "field 'fl_container_r'", FrameLayout.class);
        holder.sendTime = finder.findRequiredViewAsType(source, R.id.send_time, "field 'sendTime'", TextView.class);
        holder.call_l = finder.findRequiredViewAsType(source, R.id.item_call_l, "field 'call_l'", TextView.class);
        holder.call_r = finder.findRequiredViewAsType(source, R.id.item_call_r, "field 'call_r'", TextView.class);
        holder.voice_r = finder.findRequiredViewAsType(source, R.id.item_voice_r, "field 'voice_r'", TextView.class);
        holder.voice_l = finder.findRequiredViewAsType(source, R.id.item_voice_l, "field 'voice_l'", TextView.class);
        // The id is fl_voice_l but the view must be a LinearLayout; the id's prefix does not set
        // the class that is checked.
        holder.ll_voice_l = finder.findRequiredViewAsType(source, R.id.fl_voice_l, "field 'll_voice_l'", LinearLayout.class);
        holder.item_voice_l_image = finder.findRequiredViewAsType(source, R.id.item_voice_l_image, "field 'item_voice_l_image'", ImageView.class);
        holder.fl_map_container = finder.findRequiredViewAsType(source, R.id.fl_map_container, "field 'fl_map_container'", FrameLayout.class);
        holder.mapImage = finder.findRequiredViewAsType(source, R.id.mapImage, "field 'mapImage'", ImageView.class);
        holder.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        holder.readImage = finder.findRequiredViewAsType(source, R.id.readImage, "field 'readImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        T holder = this.holder;
        // The guard runs before any field is cleared, so a repeated unbind throws without touching
        // the holder.
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            holder.photo_l = null;
            holder.image_and_video_l = null;
            holder.play_l = null;
            holder.textViewOtherMsg = null;
            holder.photo_r = null;
            holder.image_and_video_r = null;
            holder.paiyipai = null;
            holder.paiyipaiJump = null;
            holder.llPyp = null;
            holder.play_r = null;
            holder.textViewSelfMsg = null;
            holder.layoutLeft = null;
            holder.layoutRight = null;
            holder.fl_container_l = null;
            holder.fl_container_r = null;
            holder.sendTime = null;
            holder.call_l = null;
            holder.call_r = null;
            holder.voice_r = null;
            holder.voice_l = null;
            holder.ll_voice_l = null;
            holder.item_voice_l_image = null;
            holder.fl_map_container = null;
            holder.mapImage = null;
            holder.title = null;
            holder.readImage = null;
            // Clearing the reference last is what makes the guard fire on the next call.
            this.holder = null;
        }
    }
}
