/*
 * Integer codes for setting-item background position types and red point badge types, each set
 * using zero for none.
 */
package com.android.setting_view;

public interface SettingItemConstants {
    /**背景类型*/
    int BG_TYPE_NONE = 0;
    int BG_TYPE_SINGLE = 1;
    int BG_TYPE_TOP = 2;
    int BG_TYPE_MIDDLE = 3;
    int BG_TYPE_BOTTOM = 4;

    /**红点类型*/
    int RED_POINT_TYPE_NONE=0;
    int RED_POINT_TYPE_DOT=1;
    int RED_POINT_TYPE_NEW=2;
}
