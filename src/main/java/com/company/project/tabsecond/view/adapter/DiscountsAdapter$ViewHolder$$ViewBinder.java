/*
 * Copies the seventeen views of a discount row into a DiscountsAdapter.ViewHolder through
 * ButterKnife's finder, and nulls them on unbind. bind pairs each field with one resource id and
 * casts the view to the field's declared type. DiscountsAdapter.ViewHolder's constructor calls
 * ButterKnife.bind and then attaches click listeners to arrowIv, detailLayout, auditLayout and
 * contentView. Those four fields must therefore be filled here before the constructor continues.
 */
package com.company.project.tabsecond.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.company.project.R;

public class DiscountsAdapter$ViewHolder$$ViewBinder<T extends DiscountsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * The lookups run in field order, and each one must succeed before the next. The first id
   * missing from the inflated layout stops binding with a failure naming that field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The third argument is only a description used in failure messages. The lookup goes by the
    // R.id value.
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
    target.dateTv = finder.castView(view, R.id.dateTv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.discountsTv, "field 'discountsTv'");
    target.discountsTv = finder.castView(view, R.id.discountsTv, "field 'discountsTv'");
    view = finder.findRequiredView(source, R.id.arrowIv, "field 'arrowIv'");
    // castView converts the found View to the field's type. For arrowIv that type is ImageView,
    // which the holder rotates to show expansion.
    target.arrowIv = finder.castView(view, R.id.arrowIv, "field 'arrowIv'");
    view = finder.findRequiredView(source, R.id.orginPriceTv, "field 'orginPriceTv'");
    target.orginPriceTv = finder.castView(view, R.id.orginPriceTv, "field 'orginPriceTv'");
    view = finder.findRequiredView(source, R.id.returnPriceTv, "field 'returnPriceTv'");
    target.returnPriceTv = finder.castView(view, R.id.returnPriceTv, "field 'returnPriceTv'");
    view = finder.findRequiredView(source, R.id.changePriceTv, "field 'changePriceTv'");
    target.changePriceTv = finder.castView(view, R.id.changePriceTv, "field 'changePriceTv'");
    view = finder.findRequiredView(source, R.id.discountsPriceTv, "field 'discountsPriceTv'");
    target.discountsPriceTv = finder.castView(view, R.id.discountsPriceTv, "field 'discountsPriceTv'");
    view = finder.findRequiredView(source, R.id.factPriceTv, "field 'factPriceTv'");
    target.factPriceTv = finder.castView(view, R.id.factPriceTv, "field 'factPriceTv'");
    view = finder.findRequiredView(source, R.id.salerTv, "field 'salerTv'");
    target.salerTv = finder.castView(view, R.id.salerTv, "field 'salerTv'");
    view = finder.findRequiredView(source, R.id.openDateTv, "field 'openDateTv'");
    target.openDateTv = finder.castView(view, R.id.openDateTv, "field 'openDateTv'");
    view = finder.findRequiredView(source, R.id.stateTv, "field 'stateTv'");
    target.stateTv = finder.castView(view, R.id.stateTv, "field 'stateTv'");
    view = finder.findRequiredView(source, R.id.detailLayout, "field 'detailLayout'");
    // detailContentLayout is the panel whose visibility the holder toggles when a row expands or
    // collapses.
    target.detailLayout = finder.castView(view, R.id.detailLayout, "field 'detailLayout'");
    view = finder.findRequiredView(source, R.id.detailContentLayout, "field 'detailContentLayout'");
    target.detailContentLayout = finder.castView(view, R.id.detailContentLayout, "field 'detailContentLayout'");
    view = finder.findRequiredView(source, R.id.auditLayout, "field 'auditLayout'");
    // auditLayout is shown only for rows whose status is "0", and its click forwards the record id
    // to the adapter's listener.
    target.auditLayout = finder.castView(view, R.id.auditLayout, "field 'auditLayout'");
    view = finder.findRequiredView(source, R.id.contentView, "field 'contentView'");
    target.contentView = finder.castView(view, R.id.contentView, "field 'contentView'");
    // The resource id detailLineView feeds the field detailLine. No cast is needed because the
    // field is a plain View.
    view = finder.findRequiredView(source, R.id.detailLineView, "field 'detailLine'");
    target.detailLine = view;
  }

  /**
   * Clears every field that bind assigned, seventeen in all, so the holder keeps no reference to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.nameTv = null;
    target.dateTv = null;
    target.discountsTv = null;
    target.arrowIv = null;
    target.orginPriceTv = null;
    target.returnPriceTv = null;
    target.changePriceTv = null;
    target.discountsPriceTv = null;
    target.factPriceTv = null;
    target.salerTv = null;
    target.openDateTv = null;
    target.stateTv = null;
    target.detailLayout = null;
    target.detailContentLayout = null;
    target.auditLayout = null;
    target.contentView = null;
    target.detailLine = null;
  }
}
