/*
 * Shared constants with no state or logic: fragment type codes, action strings for group, topic
 * and user-info updates, reminder setting keys, user category values, HTTP error codes and message
 * content type codes.
 */
package com.fenlelin.kf.entity;

/**
 * 存放String共通类
 */
public class StringEntity {

    // 分享发表评论
    public final static int SHARE_TOPIC = 0;

    /**
     * FragmentType:1
     */
    public static final int type1 = 1;


    /**
     *FragmentType:2
     */
    public static final int type2 = 2;

    /**
     * Group action names; each string differs from every other constant here, so a listener can
     * tell them apart by equality.
     */
    public static final String GROUP_EXIT = "group_exit";

    public static final String GROUP_CLEAR_MESSAGE = "group_clear_message";

    /**
     * 帖子刷新列表
     */
    public static final String TOPIC_REFLASH_LIST = "topic_reflash_list";

    public final static String SMS_REMIND = "smsRemind";

    public final static String MAIN_REMIND = "mainRemind";

    public final static String PUSH_REMIND = "pushRemind";

    public final static String SPLIT_SCREEN = "splitScreen";

    public final static String ORDER_REMIND = "orderRemind";

    /**
     * Category values are upper case, and String.equals is case-sensitive, so a saved category
     * must match exactly.
     */
    public final static String CATEGORY_INVESTOR = "INVESTOR";

    public final static String CATEGORY_ADVISER = "ADVISER";

    /**
     * 用户信息更新成功
     */
    public final static String USER_INFO_UPDATE = "user_info_update";

    /**
     * 我的社交圈个人信息更新
     */
    public final static String USER_ALL_INFO_UPDATE = "user_all_info_update";

    public final static String HOLD_SUBSCRIBE_SUCCESS = "hold_subscribe_success";

    public final static String GROUP_INFO_UPDATE_GROUP_NAME = "group_info_update_group_name";

    public final static String GROUP_INFO_UPDATE_NOTICE = "group_info_update_notice";

    public final static String GROUP_INFO_UPDATE_INTRODUCTION = "group_info_update_introduction";

    public final static String GROUP_INFO_UPDATE_GROUP_REMARK = "group_info_update_group_remark";

    public final static String GROUP_UPDATE_INFO_REFLASH_LIST = "group_update_info_reflash_list";

    /**
     * The two error codes differ, so a caller can tell a general failure (1) from a no-network
     * failure (0).
     */
    public final static int HTTP_ERROR = 1;

    public final static int HTTP_ERROR_NONETWORK = 0;

    /**
     * Content type codes are not declared in numeric order: stock is 1 and image 2. Together the
     * seven codes cover 0 through 6 with no gaps or repeats.
     */
    public final static int CONTENT_TYPE_TEXT = 0;

    public final static int CONTENT_TYPE_IMAGE = 2;

    public final static int CONTENT_TYPE_VOICE = 3;

    public final static int CONTENT_TYPE_STOCK = 1;

    public final static int CONTENT_TYPE_TOPIC = 4;

    public final static int CONTENT_TYPE_ASK_STOCK = 5;

    public final static int CONTENT_TYPE_PRO = 6;
}
