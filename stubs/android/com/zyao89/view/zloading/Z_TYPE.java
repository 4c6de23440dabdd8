// Stand-in for the zloading library's Z_TYPE, written for this project: only the type the app uses.
package com.zyao89.view.zloading;

/**
 * 加载动画的类型。
 */
public enum Z_TYPE {
    CHART_RECT
}
