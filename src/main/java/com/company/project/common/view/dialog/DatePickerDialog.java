/*
 * A title-less dialog around a DatePicker: the constructor seeds the picker from a date string, OK
 * reads the picker and reports the date to the listener given to setOnClick, and Cancel only
 * closes. The listener can be set any time before OK is pressed; without one, OK just closes.
 */
package com.company.project.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;

import com.company.project.R;
import com.company.project.common.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 选择日期的对话框。构造时传入 "yyyy-MM-dd" 作为初始日期（无法解析时用今天），
 * 点确定后回调 onClick(年, 月 1-12, 日)。
 */
public class DatePickerDialog extends Dialog {

    private DatePicker datePicker;
    private IOnClick onClick;

    public DatePickerDialog(Context context, String date) {
        super(context, R.style.dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_picker);
        datePicker = (DatePicker) findViewById(R.id.date_picker);

        Date initDate = DateUtil.strToDate(date);
        // Calendar.getInstance() holds the current time, so a null from strToDate leaves today as
        // the start date.
        Calendar calendar = Calendar.getInstance();
        if (initDate != null) {
            calendar.setTime(initDate);
        }
        // Calendar.MONTH is 0-based like the picker's month, so it is passed unchanged.
        datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));

        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus makes the picker commit a value still being typed into one of its
                // fields before it is read.
                datePicker.clearFocus();
                dismiss();
                if (onClick != null) {
                    // The picker's month runs 0-11; adding 1 gives the 1-12 the interface
                    // promises, e.g. March is 2 in the picker and reported as 3.
                    onClick.onClick(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                }
            }
        });
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setOnClick(IOnClick onClick) {
        this.onClick = onClick;
    }

    public interface IOnClick {
        /**
         * @param month 1-12
         */
        void onClick(int year, int month, int day);
    }
}
