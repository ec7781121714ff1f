/*
 * Feeds a RecyclerView with a weekly spending ranking. One list of RankBean entries sets the row
 * count and, through each bean's type, whether a row is the header or a ranking row. The header
 * shows the top three entries of a second list, set with setRanks, and fills itself once when its
 * holder is created. Ranking rows are filled on every bind with a rank number, a name, spending
 * text and a circular photo loaded by Glide. setRanks must receive at least three entries before
 * the RecyclerView creates a header holder.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.drarerix.chat.R;
import com.drarerix.chat.model.entity.RankBean;
import com.drarerix.chat.ui.app.ChatApplication;

import java.util.List;

public class WeeklyRankAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = WeeklyRankAdapter.class.getName();

    /**
     * Drives the rows: its size is the item count and each element's type picks the row layout, so
     * it holds header entries as well as ranking entries.
     */
    private List<RankBean> beans;
    /**
     * Read only by the header; null until setRanks is called.
     */
    private List<RankBean> ranks;
    private Context context;
    /**
     * Finished by the header's back button.
     */
    private Activity activity;
    private LayoutInflater inflater;

    public WeeklyRankAdapter(Context context, Activity activity, List<RankBean> beans) {
        this.context = context;
        this.activity = activity;
        this.beans = beans;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the list with no notify call, so it affects only header holders created afterward.
     */
    public void setRanks(List<RankBean> ranks) {
        this.ranks = ranks;
    }

    @Override
    public int getItemCount() {
        return this.beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned type reaches onCreateViewHolder as viewType, so the bean at a position
        // alone decides which holder class that row gets.
        RankBean bean = this.beans.get(position);
        return bean.getType();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The bean is fetched for every row, but only ranking rows use it; header content comes
        // from ranks in the holder constructor.
        final RankBean rankBean = beans.get(position);
        if (holder instanceof HeaderHolder) {

        } else if (holder instanceof RankListHolder) {
            final RankListHolder rankHolder = (RankListHolder) holder;
            // Appending an empty string hands setText text, not a number that setText(int) would
            // treat as a resource id.
            rankHolder.rankNo.setText(rankBean.getRankNo()+"");
            rankHolder.mName.setText(rankBean.getName());
            // A consume value of 88, for example, shows as 消费88元.
            rankHolder.mConsumeAmount.setText("消费" + rankBean.getConsume() + "元");

            // Loaded through the application instance, so the request follows the application's
            // lifecycle rather than the activity's; centerCrop fills the view before the image is
            // made round.
            Glide.with(ChatApplication.getInstance()).load(rankBean.getPhoto()).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(rankHolder.mPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            // Overriding setResource replaces the plain bitmap with a rounded
                            // drawable; setCircular clips it to a circle sized by the bitmap's
                            // shorter side.
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            rankHolder.mPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view type 5 is a ranking row; every other type gets the header
        switch (viewType) {
            default:
                Log.d(TAG, "Type.TYPE_HEAD");
                // attachToRoot is false because the RecyclerView adds the row itself; parent is
                // passed so the inflated root gets its layout params.
                View header = inflater.inflate(R.layout.item_weekly_chart_head, parent, false);
                return new HeaderHolder(header);
            case 5:
                Log.d(TAG, "Type.TYPE_WEEKLY_RANK");
                View item = inflater.inflate(R.layout.item_consume_rank, parent, false);
                return new RankListHolder(item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener itemClickListener;

    /**
     * Inner, not static, so it can read the adapter's ranks, context and activity.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.back)
        ImageView mBack;

        @BindView(R.id.photo_rank_champion)
        ImageView mChampionPhoto;

        @BindView(R.id.photo_rank_second)
        ImageView mSecondPhoto;

        @BindView(R.id.photo_rank_third)
        ImageView mThirdPhoto;

        @BindView(R.id.name_1)
        TextView name_1;

        @BindView(R.id.name_2)
        TextView name_2;

        @BindView(R.id.name_3)
        TextView name_3;

        @BindView(R.id.consume_1)
        TextView consume_1;

        @BindView(R.id.consume_2)
        TextView consume_2;

        @BindView(R.id.consume_3)
        TextView consume_3;

        HeaderHolder(View itemView) {
            super(itemView);
            // Must run before bindTopThreeRanks, which uses the bound views.
            ButterKnife.bind(this, itemView);
            // Filling here means the header shows ranks as they were when this holder was created;
            // onBindViewHolder adds nothing for headers.
            bindTopThreeRanks();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Reads ranks at indices 0, 1 and 2, so ranks must be non-null with at least three entries
         * or this throws. Each photo gets its own circular drawable, as ranking rows do.
         */
        public void bindTopThreeRanks() {
            Glide.with(ChatApplication.getInstance()).load(ranks.get(0).getPhoto()).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(mChampionPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mChampionPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            Glide.with(ChatApplication.getInstance()).load(ranks.get(1).getPhoto()).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(mSecondPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mSecondPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            Glide.with(ChatApplication.getInstance()).load(ranks.get(2).getPhoto()).asBitmap().centerCrop()
                    .into(new BitmapImageViewTarget(mThirdPhoto) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mThirdPhoto.setImageDrawable(circularBitmapDrawable);
                        }
                    });

            name_1.setText(ranks.get(0).getName());
            consume_1.setText("消费"+ranks.get(0).getConsume()+"元");
            name_2.setText(ranks.get(1).getName());
            consume_2.setText("消费"+ranks.get(1).getConsume()+"元");
            name_3.setText(ranks.get(2).getName());
            consume_3.setText("消费"+ranks.get(2).getConsume()+"元");

            // Closes the activity that was passed to the adapter.
            mBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    class RankListHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.rank_no)
        TextView rankNo;

        @BindView(R.id.name)
        TextView mName;

        @BindView(R.id.photo)
        ImageView mPhoto;

        @BindView(R.id.consume_amount)
        TextView mConsumeAmount;

        RankListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener held, taps on a row do nothing.
                    if (itemClickListener != null) {
                        // The position indexes beans, so header rows count: if beans[0] is the
                        // header, the first ranking row reports 1.
                        itemClickListener.onItemClick(getLayoutPosition());
                    }
                }
            });
        }
    }
}
