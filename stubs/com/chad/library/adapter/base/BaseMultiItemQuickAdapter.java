package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper v2 ({@code com.github.CymChad:BaseRecyclerViewAdapterHelper:2.9.x},
 * not served) {@code BaseMultiItemQuickAdapter}: each item's {@link MultiItemEntity#getItemType()} is its view
 * type, and {@link #addItemType} names the layout inflated for a type. A type with no layout gets an empty row.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    private static final int DEFAULT_VIEW_TYPE = -0xff;
    private static final int TYPE_NOT_FOUND = -404;

    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item != null ? item.getItemType() : DEFAULT_VIEW_TYPE;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // A view type with no added layout gets an empty View here; the library inflates the
        // not-found id and fails.
        int layoutId = layouts == null ? TYPE_NOT_FOUND : layouts.get(viewType, TYPE_NOT_FOUND);
        if (layoutId == TYPE_NOT_FOUND) {
            return createBaseViewHolder(new View(parent.getContext()));
        }
        return createBaseViewHolder(parent, layoutId);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
