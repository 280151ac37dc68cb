/*
 * Binds the search field and the pull-to-refresh list of DiscountsActivity to the views with ids
 * searchEt and listview, and sets both fields back to null on unbind.
 */
package com.company.project.tabthree.view;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.company.project.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class DiscountsActivity$$ViewBinder<T extends DiscountsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
// 通过 finder 获取对象  ↓ 调用 findRequiredView 获取 view
        View view;
        // findRequiredView fails with the quoted field description when the id is absent, and
        // castView then casts to the field's type and reports the same description on a type
        // mismatch.
        view = (View) finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
        target.searchEt = (EditText) finder.castView(view, R.id.searchEt, "field 'searchEt'"); // view 强转 castView
        view = (View) finder.findRequiredView(source, R.id.listview, "field 'refreshListview'");
        target.refreshListview = (PullToRefreshListView) finder.castView(view, R.id.listview, "field 'refreshListview'");
    }

    @Override
    public void unbind(T target) {
        target.searchEt = null;
        target.refreshListview = null;
    }
}
