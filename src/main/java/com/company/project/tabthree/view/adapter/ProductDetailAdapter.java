/*
 * Lists product detail rows, each with a title, name, amount and a nested list that expands or
 * collapses on tap. Each row holder keeps the item it shows and its own nested adapter. The open
 * state lives on the item, so a recycled holder shows what its new item says. A tap on the arrow
 * or the row body toggles that item and closes the item tapped before it.
 */
package com.company.project.tabthree.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.company.project.R;
import com.company.project.tabthree.model.ProductDetailItem;
import com.libray.basetools.adapter.MyBaseAdapter;
import com.libray.basetools.view.listview.MyListView;

public class ProductDetailAdapter extends MyBaseAdapter<ProductDetailItem> {
    public ProductDetailAdapter(Context context) {
        super(context);
    }


    /**
     * Item and holder of the last tap, shared by all holders, so a tap on another item can close
     * that one.
     */
    private ProductDetailItem lastClickItem;
    private ViewHolder lastClickHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row and holder are made only when no recycled view is given; otherwise the holder
        // stored in the view's tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.adapter_discounts_product,
                    null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductDetailItem data = getItem(position);
        holder.showData(data);

        return convertView;
    }


    class ViewHolder implements View.OnClickListener {
        @Bind(R.id.titleTv)
        TextView titleTv;
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.moneyTv)
        TextView moneyTv;
        @Bind(R.id.arrowIv)
        ImageView arrowIv;
        @Bind(R.id.listView)
        MyListView listView;
        @Bind(R.id.contentView)
        LinearLayout contentView;

        ProductDetailItem item;

        ProductDetailItemAdapter adapter;

        /**
         * ButterKnife.bind must run first, since the listeners and the nested adapter use the
         * bound fields.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);

            arrowIv.setOnClickListener(this);
            contentView.setOnClickListener(this);

            adapter = new ProductDetailItemAdapter(context);
            listView.setAdapter(adapter);
        }

        public void showData(ProductDetailItem data) {
            // Kept so that onClick toggles the item this holder shows now.
            this.item = data;

            titleTv.setText(data.title);
            nameTv.setText(data.name);
            moneyTv.setText(data.money);

            adapter.setDatas(data.list);
            openView(data.isOpen);
        }

        /**
         * 展开或收起
         */
        private void openView(boolean isOpen){
            // Open shows the nested list with the arrow turned 180 degrees; closed hides it and
            // sets the arrow back to 0.
            int vis = isOpen?View.VISIBLE:View.GONE;
            float rotation = vis==View.GONE ?0:180;
            listView.setVisibility(vis);
            arrowIv.setRotation(rotation);
        }

        @Override
        public void onClick(View v) {
            // Example: tap A and it opens and becomes the last item. Tap B and it opens while A is
            // marked closed. Tapping A twice only toggles A, because it equals lastClickItem.
            item.isOpen = !item.isOpen;

            openView(item.isOpen);

            if(lastClickItem!=null && item!=lastClickItem){
                lastClickItem.isOpen = false;
                // A recycled holder shows another item now, and showData applies that one's state.
                if (lastClickHolder.item == lastClickItem) {
                    lastClickHolder.openView(false);
                }
            }

            lastClickItem = item;
            lastClickHolder = this;
        }
    }
}
