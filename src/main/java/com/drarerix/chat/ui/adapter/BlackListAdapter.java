/*
 * Lists blocked users by filtering the cached user list once, when the adapter is built. Each row
 * shows the name and photo of one entry in that snapshot. Blocking or unblocking someone later
 * changes nothing here until a new adapter is created.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单：拉黑只在本地记 "block_"+userid，名字和头像取自缓存的主播列表（firstList）。
 */
public class BlackListAdapter extends RecyclerView.Adapter<BlackListAdapter.BlackListViewHolder> {

    private Activity activity;
    private List<GirlBean> blocked = new ArrayList<>();

    public BlackListAdapter(Activity activity) {
        this.activity = activity;
        // An empty or missing cache skips parsing and leaves the list empty, so no rows are shown.
        String firstList = SpUtils.getString(activity, "firstList", "");
        if (!TextUtils.isEmpty(firstList)) {
            for (GirlBean girl : JSON.parseArray(firstList, GirlBean.class)) {
                // A user counts as blocked only if the flag stored under block_ plus the user id
                // is true. A flagged user who is missing from the cached list is never shown.
                if (SpUtils.getBoolean(activity, "block_" + girl.getUserid(), false)) {
                    blocked.add(girl);
                }
            }
        }
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new BlackListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_black_list, parent, false));
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
        holder.name.setText(blocked.get(position).getName());
        ImageLoader.load(activity, blocked.get(position).getPhotoUrl(), holder.photo);
    }

    @Override
    public int getItemCount() {
        return blocked.size();
    }

    static class BlackListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.photo)
        ImageView photo;

        BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
