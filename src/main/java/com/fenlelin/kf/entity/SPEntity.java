/*
 * Constant keys for saved user profile, push, keyboard-height and login-type values, plus the int
 * codes that the saved login type takes.
 */
package com.fenlelin.kf.entity;

public class SPEntity {
    /***
     * 所有sp保存数据的key值
     */
    public static final String USER_USERID = "userUserId";

    public static final String USER_USERNAME = "userUserName";

    public static final String USER_DISPLAYNAME = "userDisplayName";

    public static final String USER_CATEGORY = "userCategory";

    public static final String USER_LEVEL = "userLevel";

    public static final String USER_SEX = "userSex";

    public static final String USER_INITPWD = "userInitPwd";

    public static final String USER_AVATAR = "userAvatar";

    public static final String USER_MOBILE = "userMobile";

    public static final String USER_SAFE = "userSafe";

    public static final String IS_PUSH = "isPush";

    public static final String KEYBOARD_HEIGHT = "keyboardHeight";

    /**
     * The value saved under this key is one of UN_LOGIN, AUTO_LOGIN or SELF_LOGIN below.
     */
    public static final String LOGIN_TYPE = "loginType";

    /**
     * 用户登录类型，2,手动登录，1，自动登录，0,未登录
     */
    public static int UN_LOGIN = 0;
    /**
     * The three codes are distinct, so a saved login type maps to exactly one state.
     */
    public static int AUTO_LOGIN = 1;
    public static int SELF_LOGIN = 2;
}
