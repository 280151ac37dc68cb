/*
 * Shows a list of product detail items in a modal dialog styled by R.style.dialog, with no title
 * bar and a close icon that dismisses it. The constructor sets the content view before initView,
 * so the views that initView looks up already exist. A null or empty list swaps the list for a
 * no-data layout.
 */
package com.company.project.tabthree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.company.project.R;
import com.company.project.tabthree.model.ProductDetailItem;
import com.company.project.tabthree.view.adapter.ProductDetailAdapter;

import java.util.List;

public class DiscountDetailDialog  extends Dialog {

    private Context context;
    View noDataLayout;
    private ListView listview;
    private ProductDetailAdapter adapter;
    private List<ProductDetailItem> list;

    public DiscountDetailDialog(List<ProductDetailItem> list, Context context) {
        super(context, R.style.dialog);
        // This must run before setContentView, because Android rejects window features requested
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_discount_detail);
        this.context = context;
        this.list = list;
        initView();
    }

    private void initView() {
        findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        listview = (ListView) findViewById(R.id.listview);
        noDataLayout = findViewById(R.id.noDataLayout);
        adapter = new ProductDetailAdapter(context);
        listview.setAdapter(adapter);
        // setDatas runs before the emptiness check, so a null list reaches the adapter as it is.
        adapter.setDatas(list);
        if(list == null || list.size()==0) {
            noDataLayout.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
        }
    }

}
