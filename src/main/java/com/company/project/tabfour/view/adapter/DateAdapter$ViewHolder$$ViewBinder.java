/*
 * Copies the three views of a calendar day cell into a DateAdapter.ViewHolder through
 * ButterKnife's finder, and clears them again on unbind. bind looks up each view by resource id.
 */
package com.company.project.tabfour.view.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.company.project.R;

public class DateAdapter$ViewHolder$$ViewBinder<T extends DateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, and the quoted field
    // name goes into that failure's message.
    view = finder.findRequiredView(source, R.id.today_background, "field 'todayBackground'");
    target.todayBackground = view;
    view = finder.findRequiredView(source, R.id.selected_background, "field 'selectedBackground'");
    target.selectedBackground = view;
    view = finder.findRequiredView(source, R.id.date, "field 'date'");
    // Only the date view is cast, because the holder types it as a TextView while the two
    // backgrounds stay plain Views.
    target.date = finder.castView(view, R.id.date, "field 'date'");
  }

  /**
   * Nulls the same three fields that bind set, so the holder no longer points at the layout's
   * views.
   */
  @Override public void unbind(T target) {
    target.todayBackground = null;
    target.selectedBackground = null;
    target.date = null;
  }
}
