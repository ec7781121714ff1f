package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.bean.ImageItem;
import com.drarerix.chat.R;
import com.drarerix.chat.utils.ImageLoader;
import com.drarerix.chat.utils.RoundCornerHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows picked images in a RecyclerView. The context must be an Activity, since bindItem casts it
 * for the image loader.
 */
public class ImagePickerAdapter extends RecyclerView.Adapter<ImagePickerAdapter.ImageViewHolder> {
    private List<ImageItem>             items;
    private LayoutInflater              inflater;
    private Context                     context;
    private OnItemClickListener         listener;

    public ImagePickerAdapter(Context context, List<ImageItem> items){
        this.context    = context;
        this.inflater   = LayoutInflater.from(context);
        setItems(items);
    }

    /**
     * Returns the adapter's own copy, not the list passed in.
     */
    public List<ImageItem> getItems(){
        return items;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bindItem(position);
    }

    public void setItems(List<ImageItem> items){
        // Copies the list, so later edits to the caller's list do not reach the adapter until
        // setItems is called again. A null list throws here.
        this.items  = new ArrayList<ImageItem>(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(inflater.inflate(R.layout.list_item_image, parent, false));
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView imageView;
        private int position;

        public ImageViewHolder(View view) {
            super(view);
            new RoundCornerHelper(context,
                    RoundCornerHelper.dp2px(context, 5f));
            imageView = (ImageView) view.findViewById(R.id.iv_img);
        }

        public void bindItem(int position){
            itemView.setOnClickListener(this);
            ImageItem item = items.get(position);
            ImageLoader.displayImage((Activity)context,item.path,imageView);
            // A click reports the position stored by the latest bind.
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(listener!= null){
                listener.onItemClick(v, position);
            }
        }

    }

    public interface OnItemClickListener{
        public void onItemClick(View view, int position);
    }

}
