/*
 * Generic ListView adapter base that answers count, item and id queries from its list. getView
 * inflates idLayout only when no recycled row is passed, then hands the row to the subclass's
 * getItemView.
 */
package com.company.project.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLVAdapter<T> extends BaseAdapter {

    protected List<T> list = new ArrayList<T>();
    protected int idLayout;
    protected Context context;

    public BaseLVAdapter(List<T> list, int idLayout, Context context) {
        this.list = list;
        this.idLayout = idLayout;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView never asks for items or views.
        return list != null && list.size() > 0 ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list != null && list.size() > 0 ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {

        // The id is the position itself, so ids change when items move.
        return position;
    }

    public List<T> getListItem() {
        return list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back as they were, so getItemView must reset every field it sets.
        View view = convertView == null ? LayoutInflater.from(context).inflate(idLayout, null) : convertView;
        return getItemView(position, view, parent);
    }

    /**
     * 创建布局
     */
    public abstract View getItemView(int position, View convertView, ViewGroup parent);

}
