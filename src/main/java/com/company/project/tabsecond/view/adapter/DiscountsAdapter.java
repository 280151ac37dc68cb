/*
 * Lists Discounts records as expandable rows. Each row has a header with seller, date and
 * discount, a detail panel with prices, seller, order date and status, and an audit action for
 * records whose status is "0". getView reuses holders through the view tag. showData fills the
 * text, picks colors and visibility by status, then applies the record's isOpen flag. Tapping the
 * arrow or the row toggles expansion, collapses the previously tapped record through lastClickItem
 * and redraws the list. Detail and audit taps forward ids to an IOnDetailClick listener, and
 * changeStatus updates a status in place.
 */
package com.company.project.tabsecond.view.adapter;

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
import com.company.project.common.utils.DateUtil;
import com.company.project.tabthree.model.Discounts;
import com.libray.basetools.adapter.MyBaseAdapter;

public class DiscountsAdapter extends MyBaseAdapter<Discounts> {

    public DiscountsAdapter(Context context) {
        super(context);
    }

    /**
     * Delegates to the base adapter without change.
     */
    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_discounts, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.showData(getItem(position));
        return convertView;
    }


    /**
     * Sets the status on every record whose id matches. The list is redrawn even when nothing
     * matched, so an audited row loses its audit action if the new status is not "0".
     */
    public void changeStatus(String id, String agree) {
        if (datas != null && datas.size() > 0) {
            for (Discounts data : datas) {
                if (data.getId().equals(id)) {
                    data.setStatus(agree);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * While this is null, detail and audit taps are ignored.
     */
    private IOnDetailClick click;

    public void setOnDetailClick(IOnDetailClick click) {
        this.click = click;
    }

    /**
     * onClickDetail receives the record's getOaId value, while onClickAudit receives getId.
     */
    public interface IOnDetailClick {
        void onClickDetail(String id);
        void onClickAudit(String id);
    }

    class ViewHolder implements View.OnClickListener {

        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.dateTv)
        TextView dateTv;
        @Bind(R.id.discountsTv)
        TextView discountsTv;
        @Bind(R.id.arrowIv)
        ImageView arrowIv;
        @Bind(R.id.orginPriceTv)
        TextView orginPriceTv;
        @Bind(R.id.returnPriceTv)
        TextView returnPriceTv;
        @Bind(R.id.changePriceTv)
        TextView changePriceTv;
        @Bind(R.id.discountsPriceTv)
        TextView discountsPriceTv;
        @Bind(R.id.factPriceTv)
        TextView factPriceTv;
        @Bind(R.id.salerTv)
        TextView salerTv;
        @Bind(R.id.openDateTv)
        TextView openDateTv;
        @Bind(R.id.stateTv)
        TextView stateTv;
        @Bind(R.id.detailLayout)
        LinearLayout detailLayout;
        @Bind(R.id.detailContentLayout)
        LinearLayout detailContentLayout;
        @Bind(R.id.auditLayout)
        LinearLayout auditLayout;
        @Bind(R.id.contentView)
        LinearLayout contentView;
        @Bind(R.id.detailLineView)
        View detailLine;

        /**
         * The record currently shown by this holder, replaced on each showData. Clicks on a
         * recycled view therefore act on the record it now displays.
         */
        Discounts item;

        /**
         * Listeners are attached once per inflated view, with the holder itself as the listener,
         * and onClick tells the views apart by id.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            arrowIv.setOnClickListener(this);
            detailLayout.setOnClickListener(this);
            auditLayout.setOnClickListener(this);
            contentView.setOnClickListener(this);
        }

        public void showData(Discounts obj) {
            item = obj;
            nameTv.setText(obj.getMarketerName());
            dateTv.setText(DateUtil.getDataShort1(obj.getOrderDate()));
            // The discount amount appears twice: once with a label in the header and once as a
            // price line in the detail panel.
            discountsTv.setText("优惠：" + obj.getDiscountAmount());
            orginPriceTv.setText(obj.getTotalPrice() + "元");
            returnPriceTv.setText(obj.getChangePrice() + "元");

            changePriceTv.setText(obj.getOldGoldAmount() + "元");
            discountsPriceTv.setText(obj.getDiscountAmount() + "元");
            factPriceTv.setText(obj.getRealPrice() + "元");

            salerTv.setText(obj.getMarketerName());
            openDateTv.setText(DateUtil.getDataShort1(obj.getOrderDate()));

            stateTv.setText(obj.getStatusName());

            // Status is compared as text. "0" shows the audit action and its separator, "1" and
            // any other value hide them, and each branch sets all three header colors. A recycled
            // row therefore never keeps the look of the record it showed before.
            if (obj.getStatus().equals("0")) {
                auditLayout.setVisibility(View.VISIBLE);
                detailLine.setVisibility(View.VISIBLE);
                nameTv.setTextColor(context.getResources().getColor(R.color.audit_status_0));
                dateTv.setTextColor(context.getResources().getColor(R.color.audit_status_0));
                discountsTv.setTextColor(context.getResources().getColor(R.color.audit_status_0));
            } else if(obj.getStatus().equals("1")){
                auditLayout.setVisibility(View.GONE);
                detailLine.setVisibility(View.GONE);

                nameTv.setTextColor(context.getResources().getColor(R.color.audit_status_1));
                dateTv.setTextColor(context.getResources().getColor(R.color.audit_status_1));
                discountsTv.setTextColor(context.getResources().getColor(R.color.audit_status_1));
            }else{
                auditLayout.setVisibility(View.GONE);
                detailLine.setVisibility(View.GONE);

                nameTv.setTextColor(context.getResources().getColor(R.color.audit_status_2));
                dateTv.setTextColor(context.getResources().getColor(R.color.audit_status_2));
                discountsTv.setTextColor(context.getResources().getColor(R.color.audit_status_2));
            }

            // Expansion follows the record's isOpen flag, not the view's current state, so
            // recycled rows open or close to match their data.
            openView(obj.isOpen);
        }


        private void openView(boolean isOpen) {
            int isVisibility = isOpen ? View.VISIBLE : View.GONE;
            // The arrow is turned 180 degrees when open and 0 when closed.
            float rotation = isVisibility == View.GONE ? 0 : 180;
            detailContentLayout.setVisibility(isVisibility);
            arrowIv.setRotation(rotation);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.arrowIv:
                case R.id.contentView:
                    // only one item stays expanded at a time
                    item.isOpen = !item.isOpen;
                    openView(item.isOpen);
                    if (lastClickItem != null && item != lastClickItem) {
                        lastClickItem.isOpen = false;
                    }
                    lastClickItem = item;

                    // Other rows only pick up a cleared isOpen flag when they are redrawn, so the
                    // whole list is refreshed.
                    notifyDataSetChanged();
                    break;
                case R.id.detailLayout:
                    if (click != null) {
                        click.onClickDetail(item.getOaId());
                    }
                    break;
                case R.id.auditLayout:
                    if (click != null) {
                        click.onClickAudit(item.getId());
                    }
                    break;
            }
        }
    }

    /**
     * Shared by all holders and compared by identity. It is the last record toggled through the
     * arrow or the row.
     */
    private Discounts lastClickItem;

}
