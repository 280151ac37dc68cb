package com.company.project.common.view.gesture;

/**
 * 密码输入控件常量
 */


public class Constants {
    /**
     * 九个小圆点的状态
     * 0 初始化状态
     * 1 选中状态
     * 2 错误状态
     */

    //正常状态
    public static final int POINT_STATE_NORMAL = 0;
    //选中状态
    public static final int POINT_STATE_SELECTED = 1;
    //错误状态
    public static final int POINT_STATE_WRONG = 2;

}
