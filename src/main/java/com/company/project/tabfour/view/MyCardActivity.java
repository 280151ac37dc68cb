/*
 * Shows a month calendar of clock-in data and, below it, the morning and night shift records of
 * one day. onCreate clears the MyCardData singleton, builds the grid and two display-only
 * SignViews, fills the grid for the current month and requests that month. The arrows shift
 * currentDate by one month, rebuild the grid and request the month unless MyCardData already holds
 * it. Month answers are stored in MyCardData and the adapter is redrawn. Today's records are
 * fetched after the first month answer, and tapping a non-empty cell fetches that day.
 */
package com.company.project.tabfour.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseActivity;
import com.company.project.common.utils.DateUtil;
import com.company.project.tabfour.presenter.MyCardPresenter;
import com.company.project.tabfour.view.adapter.DateAdapter;
import com.company.project.tabfour.view.adapter.DateBuild;
import com.company.project.tabfour.view.adapter.MyDate;
import com.company.project.tabfour.view.dateview.ClockData;
import com.company.project.tabfour.view.dateview.MyCardData;
import com.company.project.tabthree.model.SignRecord;
import com.company.project.tabthree.view.SignView;

import java.util.Date;
import java.util.List;

/**
 * 我的打卡
 */
public class MyCardActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView monthGridView;

    private DateAdapter calendarAdapter;

    private Date currentDate;

    private TextView currentDateTv;

    private MyCardPresenter myCardPresenter;

    private LinearLayout signContentView;
    private SignView signMorningView;
    private SignView signNightView;

    /**
     * Makes the first month answer, and only that one, also load today's shift records.
     */
    private boolean isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard);
        ButterKnife.bind(this);
        setTitle("我的打卡");
        myCardPresenter = new MyCardPresenter(this);
        MyCardData.getInstance().cleanData();
        // initView must run first, because refreshDate in initData writes to currentDateTv and the
        // grid. initData sets currentDate, which requestMonth reads.
        initView();
        initData();
        requestMonth();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        calendarAdapter = new DateAdapter(mContext);
        monthGridView.setAdapter(calendarAdapter);

        currentDate = new Date();
        refreshDate(currentDate);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        monthGridView = (GridView) findViewById(R.id.dateGridView);
        monthGridView.setOnItemClickListener(this);
        currentDateTv = (TextView) findViewById(R.id.curDateTv);
        findViewById(R.id.lastMonthIv).setOnClickListener(this);
        findViewById(R.id.nextMonthIv).setOnClickListener(this);

        signContentView = (LinearLayout) findViewById(R.id.signContentView);
        signMorningView = new SignView(mContext);
        signMorningView.setParams("早班", "", "");
        signContentView.addView(signMorningView);
        // Each SignView gets no sign callback and a hidden sign button, so it only displays
        // records.
        signMorningView.setSignCallback(null);
        signMorningView.hidSignBtn();

        signNightView = new SignView(mContext);
        signNightView.setParams("晚班", "", "");
        signContentView.addView(signNightView);
        signNightView.setSignCallback(null);
        signNightView.hidSignBtn();
    }

    /**
     * 点击监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lastMonthIv:
                // An arrow changes only the month shown, and the day panel keeps the last day
                // loaded until a cell is tapped.
                currentDate = DateBuild.getNextMonth(currentDate, -1);
                refreshDate(currentDate);
                requestMonth();
                break;
            case R.id.nextMonthIv:
                currentDate = DateBuild.getNextMonth(currentDate, 1);
                refreshDate(currentDate);
                requestMonth();
                break;
        }
    }

    /**
     * 刷新界面日期
     *
     * @param date
     */
    private void refreshDate(Date date) {
        currentDate = date;
        // The header puts the month before the year, so month 3 shows 3月 followed by the year.
        currentDateTv.setText(DateUtil.getMonth(currentDate) + "月" + DateUtil.getYear(currentDate));

        final List<MyDate> dateList = DateBuild.buildDateList(currentDate);
        calendarAdapter.setDatas(dateList);
    }

    /**
     * 获取月数据
     */
    private void requestMonth() {
        int month = DateUtil.getMonth(currentDate);
        // The key is the year, a hyphen and a two-digit month, so month 3 gives Y-03 and month 11
        // gives Y-11. The same string keys both the request and the cache.
        final String date = DateUtil.getYear(currentDate) + "-" + (month >= 10 ? month : "0" + month);
        if (MyCardData.getInstance().hasMonthData(date)) {
            calendarAdapter.notifyDataSetChanged();
            return;
        }
        myCardPresenter.findMonthClock(date, new IBaseCallback2<List<ClockData>>() {
            @Override
            public void onSucceed(List<ClockData> list) {
                // Uses today's date rather than currentDate, so the first answer loads today even
                // if the user has already moved to another month.
                if (isFirstLoad) {
                    requestDay(new Date());
                    isFirstLoad = false;
                }
                // date is the final copy made before the request, so the list is filed under the
                // month that was asked for even if currentDate changed meanwhile.
                MyCardData.getInstance().addData(date, list);
                calendarAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 获取某天数据
     *
     * @param date
     */
    private void requestDay(Date date) {
        String day = DateUtil.dateToStr(date);
        myCardPresenter.findClock(day, new IBaseCallback2<List<SignRecord>>() {
            @Override
            public void onSucceed(List<SignRecord> data) {
                showDayClock(data);
            }
        });
    }

    /**
     * 显示某天某班次打卡数据
     *
     * @param list
     */
    private void showDayClock(List<SignRecord> list) {
        // The flags record which shifts had a record. A shift without one is refreshed with null
        // rather than left with the previous day's record.
        boolean morningFlag = false;
        boolean nightFlag = false;
        if (list != null && list.size() > 0) {
            // If two records share a shift, the later one in the list is passed last.
            for (SignRecord sc : list) {
                // 1 早班，其余为晚班
                if (sc.frequencyType == 1) {
                    morningFlag = true;
                    signMorningView.refreshDataInMyCardActivity(sc);
                } else {
                    nightFlag = true;
                    signNightView.refreshDataInMyCardActivity(sc);
                }
            }
        }
        if (!morningFlag) {
            signMorningView.refreshDataInMyCardActivity(null);
        }
        if (!nightFlag) {
            signNightView.refreshDataInMyCardActivity(null);
        }
    }

    /**
     * 条目点击
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MyDate myDate = calendarAdapter.getItem(position);
        // Cells whose isEmpty is true are ignored. Otherwise the adapter selects the date string
        // and that day's records are fetched.
        if (!myDate.isEmpty()) {
            calendarAdapter.setSelectDate(myDate.getDateStr());
            requestDay(myDate.getDate());
        }
    }

}
