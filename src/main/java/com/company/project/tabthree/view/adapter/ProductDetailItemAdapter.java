/*
 * Adapter for the expanded product-detail rows: each Item carries two name-value pairs, and every
 * row binds both pairs to its four text views. Rows are reused through convertView, so all four
 * texts are set on every call, overwriting whatever the reused row showed before.
 */
package com.company.project.tabthree.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.company.project.R;
import com.company.project.common.adapter.AbViewHolder;
import com.company.project.tabthree.model.ProductDetailItem;
import com.libray.basetools.adapter.MyBaseAdapter;

/**
 * 商品明细展开后的行：每行两组 "名称 值"
 */
public class ProductDetailItemAdapter extends MyBaseAdapter<ProductDetailItem.Item> {

    public ProductDetailItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating with the parent but with attachToRoot false keeps the layout's own layout
            // params and leaves the attaching to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_detail_item, parent, false);
        }
        ProductDetailItem.Item item = getItem(position);
        TextView name1Tv = AbViewHolder.getView(convertView, R.id.tv_name1);
        TextView value1Tv = AbViewHolder.getView(convertView, R.id.tv_value1);
        TextView name2Tv = AbViewHolder.getView(convertView, R.id.tv_name2);
        TextView value2Tv = AbViewHolder.getView(convertView, R.id.tv_value2);
        name1Tv.setText(item.name1);
        value1Tv.setText(item.value1);
        name2Tv.setText(item.name2);
        value2Tv.setText(item.value2);
        return convertView;
    }
}
