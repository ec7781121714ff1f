/*
 * Pager adapter that shows each ImageItem as a zoomable PhotoView loaded by path through
 * ImageLoader, and forwards photo taps to a single listener. Pages are built on demand and removed
 * on destroy, and each page's view is its own key. getItemPosition returns POSITION_NONE, so
 * notifyDataSetChanged rebuilds every page. That is what makes setItems show a new list.
 */
package com.drarerix.chat.imagepicker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.lzy.imagepicker.bean.ImageItem;
import com.drarerix.chat.utils.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPagerAdapter extends PagerAdapter {
    private ArrayList<ImageItem> items = new ArrayList<>();
    private Activity activity;
    /**
     * Read at tap time, so a listener set after pages exist still receives taps.
     */
    public PhotoTapListener photoTapListener;

    public PhotoPagerAdapter(Activity activity, ArrayList<ImageItem> items) {
        this.activity = activity;
        // The caller's list is stored as is, and its size drives getCount.
        this.items = items;
    }

    public void setPhotoTapListener(PhotoTapListener photoTapListener) {
        this.photoTapListener = photoTapListener;
    }

    /**
     * The caller must call notifyDataSetChanged afterwards, because this method does not notify
     * the pager.
     */
    public void setItems(ArrayList<ImageItem> items) {
        this.items = items;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds because instantiateItem returns the PhotoView itself as the page key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(activity);

        // position comes from the pager and lies within items, as long as getCount matches the
        // list.
        ImageItem itemBean = items.get(position);
        ImageLoader.displayImage(activity, itemBean.path, photoView);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Taps are ignored until a listener is set.
                if (photoTapListener != null) {
                    photoTapListener.onPhotoTap(view, x, y);
                }
            }
        });
        container.addView(photoView);
        return photoView;
    }

    public interface PhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }
}
