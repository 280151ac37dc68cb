/*
 * Shows a grid of work menus and opens the one that is tapped. On every resume the presenter
 * fetches the menus. The list is then rebuilt with a local attendance entry first and the fetched
 * menus after it. The grid adapter and click handler are created on the first load; later loads
 * only notify the adapter. Position 0 opens the check-in screen, and other entries open their URL
 * in a web view, or the discounts screen when the URL is blank.
 */
package com.company.project.tabthree.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.company.project.R;
import com.company.project.common.api.callback.IBaseCallback2;
import com.company.project.common.base.MyBaseFragment;
import com.company.project.common.utils.AppNavigator;
import com.company.project.common.utils.GridViewWithLine;
import com.company.project.tabthree.model.Menu;
import com.company.project.tabthree.presenter.WorkingPresenter;
import com.company.project.tabthree.view.adapter.WorkAdapter;
import com.libray.basetools.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkingFragment extends MyBaseFragment {
    private WorkingPresenter workingPresenter;
    /**
     * Cleared and refilled in place, never reassigned; the adapter is built from it and click
     * handling indexes into it.
     */
    private List<Menu> menuListAll = new ArrayList<>();
    private WorkAdapter workAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_tab_three, null);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle("工作");
        workingPresenter = new WorkingPresenter(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so coming back from another screen refreshes the menus.
        requestData();
    }

    private void requestData() {
        workingPresenter.getWorkMenu(new IBaseCallback2<List<Menu>>() {
            @Override
            public void onSucceed(List<Menu> menus) {
                menuListAll.clear();
                // Local entry with a bundled icon and no URL. It is always added at index 0, which
                // openActivityByClickPosition relies on.
                Menu m = new Menu();
                m.menuName = "考勤";
                m.localImage = R.mipmap.wddk_icon;
                menuListAll.add(m);

                menuListAll.addAll(menus);
                initGVListVIew();
            }
        });
    }

    private void initGVListVIew() {
        // The grid is looked up and wired once; after that, only a change notice is sent for the
        // refilled list.
        if(workAdapter==null){
            GridViewWithLine gv_layout = (GridViewWithLine) fragmentView.findViewById(R.id.gv_layout);
            gv_layout.setSelector(new ColorDrawable(0));//取消GridView 点击时的背景色
            workAdapter = new WorkAdapter(menuListAll,R.layout.adapter_work,getActivity());
            gv_layout.setAdapter(workAdapter);

            gv_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    openActivityByClickPosition(position);
                }
            });
        }else{
            workAdapter.notifyDataSetChanged();
        }


    }

    /**
     * 根据点击事件的下标 打开对应的 Activity
     * @param position
     */
    private void openActivityByClickPosition(int position) {
        Menu menu = menuListAll.get(position);
        // Index 0 is the attendance entry that requestData adds; it is matched by position, not by
        // its fields.
        if(position==0){
            startTo(WorkCheckActivity.class);
        }else{

            // An entry without a URL opens the discounts screen; otherwise its URL opens with the
            // menu name as title.
            if(StringUtils.isBlank(menu.menuUrl)){
                startTo(DiscountsActivity.class);
            }else{
                AppNavigator.openWebViewActivityAutoUrl(getActivity(),menu.menuUrl,menu.menuName);
            }
        }
    }
}
