package com.donkingliang.labels;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LabelsView ({@code com.donkingliang:LabelsView:1.6.1}), which the registry does not serve.
 * A ViewGroup that flows one TextView per label into wrapping lines and really selects them: the select type
 * (NONE, SINGLE, SINGLE_IRREVOCABLY, MULTI), the max and min selection counts (0 = no limit), clearing, and
 * reading the selected labels' data, with the library's names. A selected label is {@code setSelected(true)}
 * and drawn filled.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    private final ArrayList<Object> mLabels = new ArrayList<>();
    private final ArrayList<Integer> mSelectLabels = new ArrayList<>();

    private SelectType mSelectType = SelectType.NONE;
    private int mMaxSelect;
    private int mMinSelect;
    private final int mWordMargin;
    private final int mLineMargin;
    private final int mPaddingH;
    private final int mPaddingV;

    private OnLabelClickListener mLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are fixed here and the AttributeSet goes only to ViewGroup: the library's XML
        // attributes for label color, background, margins, padding and select type are not read.
        float density = context.getResources().getDisplayMetrics().density;
        mWordMargin = (int) (8 * density);
        mLineMargin = (int) (8 * density);
        mPaddingH = (int) (10 * density);
        mPaddingV = (int) (4 * density);
    }

    public enum SelectType {
        NONE(1), SINGLE(2), SINGLE_IRREVOCABLY(3), MULTI(4);

        int value;

        SelectType(int value) {
            this.value = value;
        }
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /** Replaces all labels: one TextView per item, its text from {@code provider}. Clears the selection. */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        innerClearAllSelect();
        removeAllViews();
        mLabels.clear();
        if (labels != null) {
            mLabels.addAll(labels);
            for (int i = 0; i < labels.size(); i++) {
                addLabel(labels.get(i), i, provider);
            }
        }
        if (mSelectType == SelectType.SINGLE_IRREVOCABLY) {
            setSelects(0);
        }
    }

    private <T> void addLabel(T data, int position, LabelTextProvider<T> provider) {
        TextView label = new TextView(getContext());
        label.setPadding(mPaddingH, mPaddingV, mPaddingH, mPaddingV);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{Color.WHITE, Color.parseColor("#FF666666")}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(Color.parseColor("#FFFF6B81"), 0));
        background.addState(new int[]{}, roundRect(Color.TRANSPARENT, Color.parseColor("#FFBBBBBB")));
        label.setBackground(background);
        label.setOnClickListener(this);
        label.setText(provider == null ? String.valueOf(data) : provider.getLabelText(label, position, data));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    private GradientDrawable roundRect(int fill, int stroke) {
        GradientDrawable d = new GradientDrawable();
        d.setCornerRadius(100);
        d.setColor(fill);
        if (stroke != 0) {
            d.setStroke((int) getResources().getDisplayMetrics().density, stroke);
        }
        return d;
    }

    public void setSelectType(SelectType selectType) {
        if (mSelectType != selectType) {
            mSelectType = selectType;
            innerClearAllSelect();
            if (mSelectType == SelectType.SINGLE_IRREVOCABLY) {
                setSelects(0);
            }
        }
    }

    /** Most labels that may be selected at once in MULTI mode; 0 or less means no limit. */
    public void setMaxSelect(int maxSelect) {
        if (mMaxSelect != maxSelect) {
            mMaxSelect = maxSelect;
            if (mSelectType == SelectType.MULTI) {
                innerClearAllSelect();
            }
        }
    }

    /** Fewest labels that must stay selected in MULTI mode (a click cannot drop below it). */
    public void setMinSelect(int minSelect) {
        mMinSelect = minSelect;
    }

    /** Selects the labels at these positions, within the select type and max count; others are unselected. */
    public void setSelects(int... positions) {
        if (mSelectType == SelectType.NONE) {
            return;
        }
        innerClearAllSelect();
        int count = getChildCount();
        int limit = (mSelectType == SelectType.SINGLE || mSelectType == SelectType.SINGLE_IRREVOCABLY)
                ? 1 : mMaxSelect;
        for (int position : positions) {
            if (position < 0 || position >= count) {
                continue;
            }
            if (limit > 0 && mSelectLabels.size() >= limit) {
                break;
            }
            TextView label = (TextView) getChildAt(position);
            if (!mSelectLabels.contains(position)) {
                setLabelSelect(label, true);
            }
        }
    }

    /** Unselects every label (not allowed in SINGLE_IRREVOCABLY mode, which always keeps one). */
    public void clearAllSelect() {
        if (mSelectType != SelectType.SINGLE_IRREVOCABLY) {
            innerClearAllSelect();
        }
    }

    private void innerClearAllSelect() {
        for (int i = 0; i < getChildCount(); i++) {
            setLabelSelect((TextView) getChildAt(i), false);
        }
        mSelectLabels.clear();
    }

    /** Data of the selected labels, in the order they were selected. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        for (Integer position : mSelectLabels) {
            list.add((T) mLabels.get(position));
        }
        return list;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        mLabelClickListener = listener;
    }

    /**
     * A change of selection is reported nowhere; the library also calls its
     * OnLabelSelectChangeListener for each label whose state changes.
     */
    private void setLabelSelect(TextView label, boolean isSelect) {
        if (label.isSelected() != isSelect) {
            label.setSelected(isSelect);
        }
        Integer position = indexOfChild(label);
        if (isSelect) {
            if (!mSelectLabels.contains(position)) {
                mSelectLabels.add(position);
            }
        } else {
            mSelectLabels.remove(position);
        }
    }

    /** A click first changes the selection (per the select type and limits), then tells the click listener. */
    @Override
    public void onClick(View v) {
        if (!(v instanceof TextView)) {
            return;
        }
        TextView label = (TextView) v;
        switch (mSelectType) {
            case SINGLE:
                if (label.isSelected()) {
                    setLabelSelect(label, false);
                } else {
                    innerClearAllSelect();
                    setLabelSelect(label, true);
                }
                break;
            case SINGLE_IRREVOCABLY:
                if (!label.isSelected()) {
                    innerClearAllSelect();
                    setLabelSelect(label, true);
                }
                break;
            case MULTI:
                if (label.isSelected()) {
                    if (mSelectLabels.size() > mMinSelect) {
                        setLabelSelect(label, false);
                    }
                } else if (mMaxSelect <= 0 || mSelectLabels.size() < mMaxSelect) {
                    setLabelSelect(label, true);
                }
                break;
            default:
                break;
        }
        if (mLabelClickListener != null) {
            int position = indexOfChild(label);
            mLabelClickListener.onLabelClick(label, mLabels.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (lineWidth > 0 && lineWidth + mWordMargin + cw > maxWidth) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + mLineMargin;
                lineWidth = cw;
                lineHeight = ch;
            } else {
                lineWidth += (lineWidth > 0 ? mWordMargin : 0) + cw;
                lineHeight = Math.max(lineHeight, ch);
            }
        }
        widest = Math.max(widest, lineWidth);
        height += lineHeight;
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x > getPaddingLeft() && x + cw > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mLineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + mWordMargin;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
