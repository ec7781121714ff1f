/*
 * A LinearLayoutManager whose layout pass logs and swallows IndexOutOfBoundsException instead of
 * letting it propagate.
 */
package com.drarerix.chat.config;

import android.content.Context;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** 吞掉数据变化时 RecyclerView 的 "Inconsistency detected" 越界异常 */
public class RecyclerViewBugLayoutManager extends LinearLayoutManager {

    public RecyclerViewBugLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // The failed pass is abandoned, so the list can show stale children until the next
            // layout. Other exception types still propagate.
            Log.e("RecyclerView", "onLayoutChildren", e);
        }
    }
}
