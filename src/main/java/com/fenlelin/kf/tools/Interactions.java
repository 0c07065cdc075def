/*
 * Holds a position-switch callback type and two click codes, 1000 for a user click and 2000 for a
 * place click.
 */
package com.fenlelin.kf.tools;

public class Interactions {
    public interface OnSwitchListener {
        void onSwitch(int position);
    }
    /** 用户点击 */
    public static final int USER_CLICKED = 1000;
    /** 地点点击 */
    public static final int PLACE_CLICKED = 2000;
}
