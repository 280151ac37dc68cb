/*
 * Wires MeFragment to its layout for ButterKnife. bind finds seven views in source by id, casts
 * each into the matching fragment field, and gives five layouts a click listener that forwards to
 * target.onClick. unbind nulls those seven fields but leaves the listeners on the views. Each id
 * here must match the @Bind and @OnClick ids in MeFragment, and the fields must be visible to this
 * package, not private.
 */
package com.company.project.tabfour.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.company.project.R;

public class MeFragment$$ViewBinder<T extends MeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // or method in the error.
    view = finder.findRequiredView(source, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    target.ivUserAvatar = finder.castView(view, R.id.ivUserAvatar, "field 'ivUserAvatar'");
    view = finder.findRequiredView(source, R.id.tvUserName, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tvUserName, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tvPositionName, "field 'tvPositionName'");
    target.tvPositionName = finder.castView(view, R.id.tvPositionName, "field 'tvPositionName'");
    view = finder.findRequiredView(source, R.id.tvPositionNo, "field 'tvPositionNo'");
    target.tvPositionNo = finder.castView(view, R.id.tvPositionNo, "field 'tvPositionNo'");
    view = finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvUrgentContact, "field 'tvUrgentContact'");
    target.tvUrgentContact = finder.castView(view, R.id.tvUrgentContact, "field 'tvUrgentContact'");
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // runs its reset, so a quick double tap reaches onClick once.
    view = finder.findRequiredView(source, R.id.myPickCardLayout, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.settingLayout, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_perfect_data, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_attendece_report, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_commission_report, "method 'onClick'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * MeFragment checks tvUserName against null when a late network answer arrives, and that check
   * relies on these fields being cleared here.
   */
  @Override public void unbind(T target) {
    target.ivUserAvatar = null;
    target.tvUserName = null;
    target.tvPositionName = null;
    target.tvPositionNo = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.tvUrgentContact = null;
  }
}
