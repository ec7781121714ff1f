/*
 * ViewPager whose swipe handling is off until setSlide(true). While it is off, both touch hooks
 * return false, so touches pass to the children and pages change only through code.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可关闭左右滑动的ViewPager，首页页面由底部导航切换
 */
public class ViewPagerSlide extends ViewPager {
    private boolean slide = false;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short-circuit keeps the pager from seeing any events while it is disabled, so no
        // drag state builds up.
        return slide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return slide && super.onTouchEvent(ev);
    }
}
