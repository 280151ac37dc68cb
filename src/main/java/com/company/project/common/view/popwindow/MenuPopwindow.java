/*
 * A drop-down list menu built on PopupWindow: the items go to MenuAdapter and clicks go straight
 * to the caller's listener, which must also dismiss the window if that is wanted. Width and height
 * both wrap content.
 */
package com.company.project.common.view.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.company.project.R;

import java.util.List;

/**
 * 下拉菜单（只有标题）。宽度由调用方设置；点一项直接交给监听，由调用方决定是否关闭。
 */
public class MenuPopwindow extends PopupWindow {

    public MenuPopwindow(Context context, List<TopbarMenuItem> items,
                         AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_popwindow);
        listView.setAdapter(new MenuAdapter(context, items));
        listView.setOnItemClickListener(onItemClickListener);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, outside-touchable and a non-null background together let a touch outside or
        // the back key close the popup; the transparent drawable adds no visible frame.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
