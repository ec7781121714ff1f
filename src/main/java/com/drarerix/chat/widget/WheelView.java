/*
 * Vertical scroll picker. setItems builds one fixed-height row per item plus offset blank rows
 * above and below, and the view is forced to exactly 2·offset+1 rows tall. Scrolling maps the
 * scroll position to an index, recolours the rows and notifies the listener. setOffset must come
 * before setItems, because the padding rows are built from the offset at that time.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚轮选择器：居中的一项为选中项，上下各显示offset项
 */
public class WheelView extends ScrollView {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    /**
     * Row height in dp. itemHeight converts it with the screen density, for example to 80 px at
     * density 2.
     */
    private static final int ITEM_DP = 40;
    private final LinearLayout views;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex;
    private OnWheelViewListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    private int itemHeight() {
        return (int) (ITEM_DP * getResources().getDisplayMetrics().density);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setItems(List<String> list) {
        items = new ArrayList<>(list);
        views.removeAllViews();
        // With offset 1 and three items, i runs from -1 to 3 and gives five rows. The first and
        // last are blank, so every real item can reach the centre.
        for (int i = -offset; i < items.size() + offset; i++) {
            TextView tv = new TextView(getContext());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setText(i >= 0 && i < items.size() ? items.get(i) : "");
            views.addView(tv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight()));
        }
        setMinimumHeight(itemHeight() * (offset * 2 + 1));
        highlight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is forced exact whatever the parent allows, so only the centre row and offset
        // rows on each side show.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight() * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    public void setSeletion(final int position) {
        select(position);
        // The scroll is posted so it runs after layout has given the rows their heights. select
        // runs first, so the scroll that follows maps to the same index and does not notify again.
        post(new Runnable() {
            @Override
            public void run() {
                scrollTo(0, position * itemHeight());
            }
        });
    }

    public String getSeletedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void select(int index) {
        if (items.isEmpty()) {
            return;
        }
        // Clamping makes an overscroll past either end select the first or last item. Re-selecting
        // the held index fires nothing, and selectedIndex starts at 0.
        index = Math.max(0, Math.min(index, items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            highlight();
            if (listener != null) {
                listener.onSelected(index, items.get(index));
            }
        }
    }

    private void highlight() {
        for (int i = 0; i < views.getChildCount(); i++) {
            ((TextView) views.getChildAt(i)).setTextColor(i - offset == selectedIndex ? Color.parseColor("#E91E63") : Color.GRAY);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Converts the scroll offset to rows and rounds it. With 80 px rows, t = 130 is 1.625 rows
        // and selects index 2.
        select(Math.round((float) t / itemHeight()));
    }
}
