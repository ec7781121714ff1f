/*
 * Builds a header row of two equal-width tabs and one action text on the right. Tapping a tab
 * recolours it, rewrites the action label and reports the index to the item listener. Tapping the
 * action goes to the people listener with the appointment types when tab 0 is selected, or to the
 * place listener when tab 1 is. The selected field is the shared state that both click paths read.
 */
package com.drarerix.chat.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarerix.chat.utils.AppUtils;

import java.util.List;

/**
 * 约会页头部：约会对象/约会地点两个标签，对象页的类型筛选，地点页的“我想去”
 */
public class TabLayoutView extends LinearLayout {
    public interface OnItemClickListener {
        void selectPage(int index);
    }

    public interface OnChatPeopleClickListener {
        void showOptionDialog(List<String> options);
    }

    public interface OnChatPlaceClickListener {
        void openMyWant();
    }

    private final TextView[] tabs = new TextView[2];
    private final TextView action;
    private int selected;
    private OnItemClickListener itemListener;
    private OnChatPeopleClickListener peopleListener;
    private OnChatPlaceClickListener placeListener;

    public TabLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        String[] names = {"约会对象", "约会地点"};
        for (int i = 0; i < 2; i++) {
            // The final copy gives each click listener its own tab index instead of the changing
            // loop variable.
            final int index = i;
            tabs[i] = text(names[i], 18);
            tabs[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectItem(index);
                    if (itemListener != null) {
                        itemListener.selectPage(index);
                    }
                }
            });
            // Zero width with weight 1 makes the two tabs split the space left over by the
            // wrap-content action evenly.
            addView(tabs[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        action = text("", 14);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing listener for the current tab makes the tap do nothing.
                if (selected == 0 && peopleListener != null) {
                    peopleListener.showOptionDialog(AppUtils.getAppointTypes());
                } else if (selected == 1 && placeListener != null) {
                    placeListener.openMyWant();
                }
            }
        });
        addView(action, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Called last because it writes to action, which must already exist.
        setSelectItem(0);
    }

    private TextView text(String s, int sp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextSize(sp);
        tv.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        tv.setPadding(16, 0, 16, 0);
        return tv;
    }

    /**
     * Any position other than 0 gets the second label. A value outside 0–1 leaves both tabs grey.
     */
    public void setSelectItem(int position) {
        selected = position;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == position ? Color.parseColor("#FF5A8C") : Color.parseColor("#666666"));
        }
        action.setText(position == 0 ? "筛选" : "我想去");
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemListener = listener;
    }

    public void setOnChatPeopleClickListener(OnChatPeopleClickListener listener) {
        peopleListener = listener;
    }

    public void setOnChatPlaceClickListener(OnChatPlaceClickListener listener) {
        placeListener = listener;
    }
}
