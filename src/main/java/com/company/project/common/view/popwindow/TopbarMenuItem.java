/*
 * A pair of a drawable resource id and a title with no setters, used as one row of the pop-up
 * menus' item lists.
 */
package com.company.project.common.view.popwindow;

/**
 * 弹出菜单的一项：图标（drawable 资源 id）和标题
 */
public class TopbarMenuItem {

    private int iconId;
    private String title;

    public TopbarMenuItem(int iconId, String title) {
        this.iconId = iconId;
        this.title = title;
    }

    public int getIconId() {
        return iconId;
    }

    public String getTitle() {
        return title;
    }
}
