/*
 * Renders one calendar cell per MyDate, showing the day number and at most one marker background.
 * getView reuses each cell's ViewHolder through the view tag. showDate picks the look in a fixed
 * order: empty padding cell, then the selected date, then today, then the clock status looked up
 * in the MyCardData singleton. setSelectDate stores the selection and redraws the list so every
 * visible cell runs that check again.
 */
package com.company.project.tabfour.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.company.project.R;
import com.company.project.common.utils.DateUtil;
import com.company.project.tabfour.view.dateview.MyCardData;
import com.libray.basetools.adapter.MyBaseAdapter;

public class DateAdapter extends MyBaseAdapter<MyDate> {

    /**
     * Null means nothing is selected. A non-null value is matched through MyDate.isEquals, so it
     * only needs to format the same way through DateUtil.formatDate.
     */
    private String selectDate;
    /**
     * Captured once in the constructor and not refreshed afterwards.
     */
    private String today;

    public DateAdapter(Context context) {
        super(context);
        today = DateUtil.getStringDateShort();
    }

    /**
     * notifyDataSetChanged makes every visible cell call showDate again, which moves the selected
     * background to the new date.
     */
    public void setSelectDate(String date) {
        this.selectDate = date;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            // A new holder is created only for a freshly inflated cell and is stored as its tag.
            // Recycled cells reach the else branch and reuse their holder.
            convertView = LayoutInflater.from(context).inflate(R.layout.custom_day, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.showDate(getItem(position));
        return convertView;
    }

    class ViewHolder {

        @Bind(R.id.today_background)
        View todayBackground;
        @Bind(R.id.selected_background)
        View selectedBackground;

        @Bind(R.id.date)
        TextView date;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }


        /**
         * Sets the selected background and the text color in both branches. A recycled cell
         * therefore never keeps the highlight from the date it showed before. Returns true only
         * when a selection exists and matches this day.
         */
        private boolean checkSelect(MyDate myDate) {
            boolean isSelected = false;
            if (selectDate != null && myDate.isEquals(selectDate)) {
                selectedBackground.setVisibility(View.VISIBLE);
                date.setTextColor(Color.parseColor("#111111"));
                isSelected = true;
            } else {
                selectedBackground.setVisibility(View.GONE);
                date.setTextColor(Color.parseColor("#111111"));
            }
            return isSelected;
        }


        public void showDate(MyDate myDate) {
            // Empty MyDate objects are the padding cells that DateBuild inserts before day 1. The
            // text is made INVISIBLE so the cell keeps its size, and both backgrounds are hidden.
            if (myDate.isEmpty()) {
                date.setVisibility(View.INVISIBLE);
                todayBackground.setVisibility(View.GONE);
                selectedBackground.setVisibility(View.GONE);
            } else {
                date.setVisibility(View.VISIBLE);
                date.setText(myDate.getDay() + "");

                // The selection takes priority over the today marker and over the clock status, so
                // the today background is hidden and the status lookup is skipped.
                if (checkSelect(myDate)) {
                    todayBackground.setVisibility(View.GONE);
                    return;
                }

                // Today's cell shows the today drawable and skips the clock-status lookup
                // entirely.
                if (myDate.isEquals(today)) {
                    todayBackground.setBackgroundResource(R.drawable.view_today_background);
                    todayBackground.setVisibility(View.VISIBLE);
                    return;
                }

                // Clears any drawable left over from a previous day shown in this recycled view
                // before the status decides the marker.
                todayBackground.setBackgroundResource(0);
                todayBackground.setVisibility(View.GONE);

                // The date string is run through DateUtil.formatDate so it matches the keys
                // MyCardData.addData built with the same formatter. The month key comes from
                // MyDate.getMonthDate.
                String mDate = myDate.getDateStr();
                mDate = DateUtil.formatDate(mDate);

                // status: -1 no record, 0 normal, 1 and 2 get a marker background
                int status = MyCardData.getInstance().getDayClockStatus(myDate.getMonthDate(), mDate);
                // A status of -1, meaning no record for that month or day, is handled the same as
                // 0: no marker is shown.
                if (-1 == status) {
                    todayBackground.setVisibility(View.GONE);
                } else if (status == 0) {
                    todayBackground.setVisibility(View.GONE);
                } else {
                    // Only statuses 1 and 2 get a marker drawable. Any other positive value, for
                    // example 3, hides the background and returns.
                    int backgroud;
                    if (status == 1) {
                        backgroud = R.drawable.view_chidao_background;
                    } else if (status == 2) {
                        backgroud = R.drawable.view_queka_background;
                    } else {
                        todayBackground.setVisibility(View.GONE);
                        return;
                    }
                    todayBackground.setBackgroundResource(backgroud);
                    todayBackground.setVisibility(View.VISIBLE);
                }

            }
        }
    }
}
