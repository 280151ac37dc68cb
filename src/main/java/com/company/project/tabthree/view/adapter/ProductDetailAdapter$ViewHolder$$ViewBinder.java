/*
 * Fills the six view fields of a ProductDetailAdapter.ViewHolder from its row layout, and clears
 * them again. bind looks up each id with findRequiredView, which names the field in its error when
 * the id is missing, and then casts the view to the field's type. unbind sets all six fields back
 * to null.
 */
package com.company.project.tabthree.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.company.project.R;
import com.libray.basetools.view.listview.MyListView;

public class ProductDetailAdapter$ViewHolder$$ViewBinder<T extends com.company.project.tabthree.view.adapter.ProductDetailAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the row view passed to ButterKnife.bind in the holder's constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.moneyTv, "field 'moneyTv'");
    target.moneyTv = finder.castView(view, R.id.moneyTv, "field 'moneyTv'");
    view = finder.findRequiredView(source, R.id.arrowIv, "field 'arrowIv'");
    target.arrowIv = finder.castView(view, R.id.arrowIv, "field 'arrowIv'");
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
  }

  /**
   * Nulls every bound field, so the holder keeps no views after unbinding.
   */
  @Override public void unbind(T target) {
    target.titleTv = null;
    target.nameTv = null;
    target.moneyTv = null;
    target.arrowIv = null;
    target.listView = null;
    target.contentView = null;
  }
}
