/*
 * Lists CommonBean rows with name and photo, plus a greeting button whose state is stored in
 * SpUtils under "hi_" plus the user id. A tap sends a random greeting through AppUtils, stores the
 * flag and rebinds every row, which swaps the button for the already-greeted label. The flag
 * outlives the adapter and is shared by any list that reads the same key. setList replaces the
 * data without notifying, so callers must call a notify method afterwards.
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

import com.drarerix.chat.R;
import com.drarerix.chat.config.ChatTemplates;
import com.drarerix.chat.model.entity.CommonBean;
import com.drarerix.chat.utils.AppUtils;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注 / 粉丝 / 被喜欢 / 谁看过我 列表，每行可以打招呼。
 */
public class RelateAdapter extends RecyclerView.Adapter<RelateAdapter.BlackListViewHolder> {

    private Activity activity;
    /**
     * Starts empty so getItemCount returns 0 before setList; setList may also store null, which
     * getItemCount treats as empty.
     */
    private List<CommonBean> list = new ArrayList<>();

    public RelateAdapter(Activity activity, String type) {
        this.activity = activity;
    }

    public void setList(List<CommonBean> list) {
        this.list = list;
    }

    @Override
    public BlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BlackListViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_relate, parent, false));
    }

    @Override
    public void onBindViewHolder(BlackListViewHolder holder, int position) {
        final CommonBean bean = list.get(position);
        holder.name.setText(bean.getName());
        ImageLoader.load(activity, bean.getPhoto(), holder.photo);
        // Read on every bind rather than kept in the holder, because holders are recycled across
        // users and must always show the stored flag.
        final boolean said = SpUtils.getBoolean(activity, "hi_" + bean.getUserid(), false);
        holder.hi.setVisibility(said ? View.GONE : View.VISIBLE);
        holder.tvSayHi.setVisibility(said ? View.VISIBLE : View.GONE);
        holder.hi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hi = ChatTemplates.pickRandomGreeting();
                // The flag is stored before sending and whether or not a greeting came back, so an
                // empty template still marks the user as greeted and still shows the success
                // toast.
                SpUtils.putBoolean(activity, "hi_" + bean.getUserid(), true);
                if (!TextUtils.isEmpty(hi)) {
                    AppUtils.sendMessage(activity, hi, "" + bean.getUserid(), AppUtils.getUserId(activity), true);
                }
                AppUtils.showToast(activity, "打招呼成功");
                // A full rebind re-reads the flag for every row, so the tapped row hides its
                // button and shows the label.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class BlackListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.photo)
        ImageView photo;
        @BindView(R.id.hi)
        TextView hi;
        @BindView(R.id.tvSayHi)
        TextView tvSayHi;

        BlackListViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
