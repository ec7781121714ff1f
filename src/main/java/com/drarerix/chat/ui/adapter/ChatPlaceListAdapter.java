/*
 * Binds place entries to list rows: each row shows a background photo, title, indented description
 * and people count, plus three circular thumbnails taken from the entry's image array. For entries
 * flagged as the user's own, the first thumbnail becomes the stored user photo, the heart icon is
 * filled and a true heart flag is persisted. Other entries get the empty heart, a count lowered by
 * one and a false flag. Taps on the heart and on the background are passed to the base adapter's
 * child-click listener, which the owning screen must register.
 */
package com.drarerix.chat.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.entity.ChatPlaceListEntity;
import com.drarerix.chat.utils.SpUtils;

import java.util.List;

public class ChatPlaceListAdapter extends BaseQuickAdapter<ChatPlaceListEntity, BaseViewHolder> {

    /**
     * Eight spaces put before every description so it reads as an indented first line.
     */
    private String indent = "        ";

    public ChatPlaceListAdapter(List<ChatPlaceListEntity> data) {
        super(R.layout.item_place_list_recycler, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ChatPlaceListEntity item) {
        // The background is loaded as is, without the crop and circle the thumbnails get.
        Glide.with(mContext).load(item.getPhoto()).asBitmap().into((ImageView) holder.getView(R.id.ivPlaceBg));
        holder.setText(R.id.tvPlaceInfo, item.getItemName())//标题
                .setText(R.id.tvPlaceDec, indent + item.getDescr())
                .setText(R.id.item_place_people_num, item.getPlaceNum() + "")
                .addOnClickListener(R.id.ivWantLikePlace)
                .addOnClickListener(R.id.ivPlaceBg);

        // Thumbnails load before the flag check, so for the user's own entry the first slot is
        // skipped here and filled from shared preferences below.
        loadPlaceImages(holder, item);
        if (item.isMe()) {
            // The address is read from the "user" preferences file under "userphoto", falling back
            // to "--" when nothing was stored.
            Glide.with(mContext)
                    .load(mContext.getSharedPreferences("user", Context.MODE_PRIVATE).getString("userphoto", "--"))
                    .asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget((ImageView) holder.getView(R.id.item_place_im1)) {
                        // Swaps the plain bitmap for a circular drawable so the avatar renders
                        // round; every thumbnail in this file uses the same override.
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ((ImageView) holder.getView(R.id.item_place_im1)).
                                    setImageDrawable(circularBitmapDrawable);
                        }
                    });
            ImageView imageView = holder.getView(R.id.ivWantLikePlace);
            // Parses the count just written from getPlaceNum and adds one, and the next line
            // subtracts it again, so 5 becomes 6 and is written back as 5.
            int num = Integer.valueOf(((TextView) holder.getView(R.id.item_place_people_num)).getText().toString()) + 1;
            holder.setText(R.id.item_place_people_num, num - 1 + "");
            imageView.setImageResource(R.drawable.img_014_on);

            // Stores the liked state per item id, for example under heart_12, and does so on every
            // bind, not only on a tap.
            SpUtils.putBoolean(mContext, "heart_" + item.getItemid(), true);
        } else {
            ImageView imageView = holder.getView(R.id.ivWantLikePlace);
            // Shows one less than getPlaceNum, so 5 is displayed as 4 and 0 as -1.
            int num = Integer.valueOf(((TextView) holder.getView(R.id.item_place_people_num)).getText().toString()) - 1;
            holder.setText(R.id.item_place_people_num, num + "");
            imageView.setImageResource(R.drawable.img_014);
            SpUtils.putBoolean(mContext, "heart_" + item.getItemid(), false);
        }

    }

    /**
     * Reads three consecutive slots after getImNum: with imNum 2 it loads indexes 3, 4 and 5, so
     * the array needs at least imNum + 4 entries or an index exception is thrown.
     */
    private void loadPlaceImages(final BaseViewHolder holder, ChatPlaceListEntity item) {

        if (!item.isMe())
            Glide.with(mContext).load(item.getButy()[item.getImNum() + 1]).asBitmap()
                    .centerCrop()
                    .into(new BitmapImageViewTarget((ImageView) holder.getView(R.id.item_place_im1)) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            ((ImageView) holder.getView(R.id.item_place_im1)).
                                    setImageDrawable(circularBitmapDrawable);
                        }
                    });


        Glide.with(mContext).load(item.getButy()[item.getImNum() + 2]).asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget((ImageView) holder.getView(R.id.item_place_im2)) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ((ImageView) holder.getView(R.id.item_place_im2)).
                                setImageDrawable(circularBitmapDrawable);
                    }
                });


        Glide.with(mContext).load(item.getButy()[item.getImNum() + 3]).asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget((ImageView) holder.getView(R.id.item_place_im3)) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ((ImageView) holder.getView(R.id.item_place_im3)).
                                setImageDrawable(circularBitmapDrawable);
                    }
                });

    }
}
