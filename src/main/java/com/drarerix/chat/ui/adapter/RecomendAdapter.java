/*
 * Binds a list of GirlBean to item_recommend rows, showing the photo through ImageLoader, the name
 * and an online badge. Tapping a row opens a detail page that is chosen by user id, passing the
 * id, name and anchor type as extras. The list is held by reference and read on every bind and
 * count, so a caller that changes it must notify the adapter itself.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.GirlBean;
import com.drarerix.chat.ui.activity.AnchorDetailActivity;
import com.drarerix.chat.ui.activity.RealAnchorDetailActivity;
import com.drarerix.chat.utils.ImageLoader;

import java.util.List;

/**
 * 推荐列表：照片、昵称、在线状态，点击进主页（id 大于 1000000 的是真人主播）。
 */
public class RecomendAdapter extends RecyclerView.Adapter<RecomendAdapter.RecommendViewHolder> {

    private Activity activity;
    /**
     * Used as passed in and not copied; a null list gives zero items.
     */
    private List<GirlBean> girls;

    public RecomendAdapter(Activity activity, List<GirlBean> girls) {
        this.activity = activity;
        this.girls = girls;
    }

    @Override
    public RecommendViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecommendViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecommendViewHolder holder, int position) {
        final GirlBean girl = girls.get(position);
        ImageLoader.load(activity, girl.getPhotoUrl(), holder.ivUrl);
        holder.tvName.setText(girl.getName());
        // The badge shows only when the state equals exactly "在线" or "上线"; any other value, null
        // included, hides it with GONE so it takes no space.
        holder.mState.setVisibility("在线".equals(girl.getOnlineState()) || "上线".equals(girl.getOnlineState()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target depends only on the id: 1000001 opens RealAnchorDetailActivity, while
                // 1000000 or lower opens AnchorDetailActivity.
                Intent intent = new Intent(activity, girl.getUserid() > 1000000 ? RealAnchorDetailActivity.class : AnchorDetailActivity.class);
                // Concatenating with "" turns the id into a String extra, so the receiving page
                // has to read it as a string, not an int.
                intent.putExtra("userid", "" + girl.getUserid());
                intent.putExtra("name", girl.getName());
                intent.putExtra("anchorType", girl.getAnchorType());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return girls == null ? 0 : girls.size();
    }

    static class RecommendViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_url)
        ImageView ivUrl;
        @BindView(R.id.name)
        TextView tvName;
        @BindView(R.id.state)
        ImageView mState;

        RecommendViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
