package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper v2 ({@code com.github.CymChad:BaseRecyclerViewAdapterHelper:2.9.x},
 * not served) {@code MultiItemEntity}: an item that names its own view type for
 * {@link com.chad.library.adapter.base.BaseMultiItemQuickAdapter}.
 */
public interface MultiItemEntity {
    int getItemType();
}
