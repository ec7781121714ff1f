/*
 * Shows a swipeable full-screen gallery in which each page is an image view loaded from the URL at
 * its position and given the origin rectangle of the tapped thumbnail. Tapping any page hides the
 * pager. The page count equals the URL array length, so position is always a valid index into
 * urls. Pages are added to the container in instantiateItem and removed in destroyItem, and the
 * key object handed to the pager is the view itself.
 */
package com.drarerix.chat.ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.drarerix.chat.R;
import com.drarerix.chat.ui.app.ChatApplication;
import com.drarerix.chat.widget.SmoothImageView;

public class GalleryPagerAdapter extends PagerAdapter {

    private static final String TAG = "com.drarerix.chat.ui.adapter.d";

    private Activity activity;// PagerAdapter关联的activity
    private String[] urls;//图片地址
    private int originX, originY, originWidth, originHeight;//原始图片的信息

    private ViewPager viewPager;

    private int pageIndex;//初始化显示的位置

    /**
     * @param activity     activity
     * @param urls         图片地址数组
     * @param originX      原始图片的x坐标
     * @param originY      原始图片的y坐标
     * @param originWidth  原始图片的宽
     * @param originHeight 原始图片的高
     * @param pageIndex    初始化显示的位置
     * @param flag         未使用
     * @param viewPager    显示图片的ViewPager
     */
    public GalleryPagerAdapter(Activity activity, String[] urls, int originX, int originY, int originWidth, int originHeight, int pageIndex, boolean flag, ViewPager viewPager) {
        this.activity = activity;
        this.urls = urls;

        this.originX = originX;
        this.originY = originY;
        this.originWidth = originWidth;
        this.originHeight = originHeight;

        this.pageIndex = pageIndex;

        this.viewPager = viewPager;
    }

    //每次滑动的时候调用
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return urls.length; //必须重写
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view as its key object.
        return view == object;//必须重写
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflating with a null parent drops the root's layout params, which the addView call
        // below supplies; the layout root must be a SmoothImageView or this cast throws.
        SmoothImageView imageView = (SmoothImageView) LayoutInflater.from(activity).inflate(R.layout.item_dynamic_gallery_pager, null);


        // MATCH_PARENT for both width and height, so each page fills the pager.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        Log.d(TAG, "instantiateItem postion : " + position);

        //将图片参数先传给SmoothImageView
        imageView.setOriginalInfo(originX, originY, originWidth, originHeight);

        // Glide is tied to the application context, so the load follows the app's lifecycle rather
        // than the activity's; IMMEDIATE priority puts the visible page's image first.
        Glide.with(ChatApplication.getInstance()).load(urls[position]).asBitmap().dontAnimate().priority(Priority.IMMEDIATE).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole pager, not only this page, and sets the fade animations.
                viewPager.setVisibility(View.GONE);
                activity.overridePendingTransition(R.anim.fade_in_for_image, R.anim.fade_out_for_image);
            }
        });

        return imageView;

    }
}
