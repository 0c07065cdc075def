package com.share.library;

public final class R {
    public static final class anim {
        public static final int activity_exit=0x7f050000;
        public static final int activity_show=0x7f050001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080000;
    }
    public static final class drawable {
        public static final int share_btn_bg=0x7f0200ab;
        public static final int share_button_selector=0x7f0200ac;
        public static final int share_default=0x7f0200ad;
        public static final int share_grid_item_pressed=0x7f0200ae;
        public static final int share_more=0x7f0200b0;
        public static final int share_qq=0x7f0200b1;
        public static final int share_qzone=0x7f0200b3;
        public static final int share_wechat=0x7f0200b4;
        public static final int share_weibo=0x7f0200b6;
        public static final int share_weibo_btn_disabled=0x7f0200b7;
        public static final int share_weibo_btn_selector=0x7f0200b8;
        public static final int share_wxcircle=0x7f0200ba;
        public static final int weibosdk_dialog_bg=0x7f020115;
    }
    public static final class id {
        /**  标题栏 */
        public static final int title=0x7f0b0052;
        public static final int title_sep=0x7f0b0163;
        /**  列表顶部标题图片 */
        public static final int image=0x7f0b00bd;
        /** 列表Item */
        public static final int share_grid=0x7f0b0164;
        /** 每一Item内部文字 */
        public static final int text=0x7f0b0165;
    }
    public static final class layout {
        public static final int share_activity_dialog=0x7f04007c;
        public static final int share_gridview_item=0x7f04007d;
    }
    public static final class string {
        public static final int app_name=0x7f090000;
        public static final int auth_cancel=0x7f09003c;
        public static final int auth_failure=0x7f09003b;
        public static final int share_channel_more=0x7f090038;
        public static final int share_channel_none=0x7f09002e;
        public static final int share_channel_qq=0x7f090036;
        public static final int share_channel_qzone=0x7f090037;
        public static final int share_channel_weibo=0x7f090035;
        public static final int share_channel_weixin_circle=0x7f090034;
        public static final int share_channel_weixin_friend=0x7f090033;
        public static final int share_empty_tip=0x7f09002d;
        public static final int share_no_weixin_client=0x7f09002f;
        public static final int share_save_bitmap_failed=0x7f090039;
        public static final int share_save_bitmap_no_sdcard=0x7f09003a;
        public static final int share_to=0x7f09002c;
        public static final int share_weibosdk_auth_canceled=0x7f090032;
        public static final int share_weibosdk_auth_failed=0x7f090031;
        public static final int share_weibosdk_auth_success=0x7f090030;
    }
    public static final class style {
        public static final int AnimationActivity=0x7f0a0014;
        public static final int ShareDialogTheme=0x7f0a0013;
    }
}
