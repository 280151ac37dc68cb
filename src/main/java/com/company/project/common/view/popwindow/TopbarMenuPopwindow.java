/*
 * A pop-up list of icon-and-title menu items with a fixed width from resources and wrapped height.
 * Its own item listener closes the window first and then forwards the click, so callers need not
 * dismiss it; a null listener is accepted, and clicks then just close the menu.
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
 * 标题栏右上角弹出的菜单（图标 + 标题）。宽度固定，点一项先关闭再回调。
 */
public class TopbarMenuPopwindow extends PopupWindow {

    public TopbarMenuPopwindow(Context context, List<TopbarMenuItem> items,
                               final AdapterView.OnItemClickListener onItemClickListener) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_list, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_popwindow);
        listView.setAdapter(new TopbarMenuAdapter(context, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissing before forwarding means the menu is already gone when the caller's
                // listener runs, whatever that listener goes on to open.
                dismiss();
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        setContentView(view);
        // A fixed pixel width from a dimension resource, so long titles do not widen the menu.
        setWidth(context.getResources().getDimensionPixelSize(R.dimen.views_topbar_menu_width));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
