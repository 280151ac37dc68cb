/*
 * Caches child views of a list row so a recycled row finds each view by id only once.
 */
package com.company.project.common.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表行的控件缓存：查到的子控件存在行 View 的 tag 里，复用行时不再 findViewById
 */
public class AbViewHolder {

    /**
     * Keeps a SparseArray from id to child in the row's tag; the row's tag must be unused or
     * already this array, or the cast fails.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getView(View view, int id) {
        SparseArray<View> holder = (SparseArray<View>) view.getTag();
        if (holder == null) {
            holder = new SparseArray<View>();
            view.setTag(holder);
        }
        View child = holder.get(id);
        if (child == null) {
            child = view.findViewById(id);
            holder.put(id, child);
        }
        return (T) child;
    }
}
