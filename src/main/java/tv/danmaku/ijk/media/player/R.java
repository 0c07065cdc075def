package tv.danmaku.ijk.media.player;

public final class R {

    public static final class attr {
        public static final int rotate_loading_color_vp = 2130772061;
        public static final int rotate_loading_width_vp = 2130772060;
        public static final int rotate_shadow_position_vp = 2130772062;
    }

    public static final class drawable {
        public static final int progressbar_video = 2130837650;
        public static final int superplayer_bg_player_continue = 2130837706;
        public static final int superplayer_bg_super_video_cover = 2130837707;
        public static final int superplayer_bg_video_center = 2130837708;
        public static final int superplayer_ic_avatar = 2130837709;
        public static final int superplayer_ic_back = 2130837710;
        public static final int superplayer_ic_brightness_6_white_36dp = 2130837711;
        public static final int superplayer_ic_center_pause = 2130837712;
        public static final int superplayer_ic_center_play = 2130837713;
        public static final int superplayer_ic_chevron_left_white_36dp = 2130837714;
        public static final int superplayer_ic_circles = 2130837715;
        public static final int superplayer_ic_enlarge = 2130837716;
        public static final int superplayer_ic_fullscreen_exit_white_24dp = 2130837717;
        public static final int superplayer_ic_fullscreen_exit_white_36dp = 2130837718;
        public static final int superplayer_ic_fullscreen_white_24dp = 2130837719;
        public static final int superplayer_ic_live_number = 2130837720;
        public static final int superplayer_ic_not_fullscreen = 2130837721;
        public static final int superplayer_ic_pause = 2130837722;
        public static final int superplayer_ic_play = 2130837723;
        public static final int superplayer_ic_play_arrow_white_24dp = 2130837724;
        public static final int superplayer_ic_play_circle_outline_white_36dp = 2130837725;
        public static final int superplayer_ic_play_normal = 2130837726;
        public static final int superplayer_ic_setting = 2130837727;
        public static final int superplayer_ic_share = 2130837728;
        public static final int superplayer_ic_stop_white_24dp = 2130837729;
        public static final int superplayer_ic_volume_off_white_36dp = 2130837730;
        public static final int superplayer_ic_volume_up_white_36dp = 2130837731;
        public static final int superplayer_progressbar = 2130837732;
    }

    public static final class id {
        public static final int IjkPlayer_fl_super_video = 2131427357;
        public static final int IjkPlayer_rl_player_control = 2131427358;
        public static final int app_video_bottom_box = 2131427730;
        public static final int app_video_box = 2131427727;
        public static final int app_video_brightness = 2131427744;
        public static final int app_video_brightness_box = 2131427742;
        public static final int app_video_brightness_icon = 2131427743;
        public static final int app_video_center_box = 2131427738;
        public static final int app_video_currentTime = 2131427734;
        public static final int app_video_endTime = 2131427736;
        public static final int app_video_fastForward = 2131427746;
        public static final int app_video_fastForward_all = 2131427748;
        public static final int app_video_fastForward_box = 2131427745;
        public static final int app_video_fastForward_target = 2131427747;
        public static final int app_video_finish = 2131427756;
        public static final int app_video_loading = 2131427754;
        public static final int app_video_play = 2131427732;
        public static final int app_video_seekBar = 2131427735;
        public static final int app_video_title = 2131427760;
        public static final int app_video_top_box = 2131427755;
        public static final int app_video_volume = 2131427741;
        public static final int app_video_volume_box = 2131427739;
        public static final int app_video_volume_icon = 2131427740;
        public static final int fl_recycleview_superlistvideo = 2131427716;
        public static final int iv_headicon = 2131427724;
        public static final int iv_super_play = 2131427721;
        public static final int iv_super_video_cover = 2131427720;
        public static final int progress = 2131427622;
        public static final int recycleview_superlistvideo = 2131427717;
        public static final int rl_full_screen = 2131427718;
        public static final int rl_super_video_layout = 2131427719;
        public static final int tv_name = 2131427725;
        public static final int tv_play_count = 2131427726;
        public static final int tv_super_play_time = 2131427723;
        public static final int tv_super_play_title = 2131427722;
        public static final int video_view = 2131427728;
        public static final int view_jky_play_iv_setting = 2131427758;
        public static final int view_jky_player_center_control = 2131427749;
        public static final int view_jky_player_center_play = 2131427750;
        public static final int view_jky_player_fullscreen = 2131427737;
        public static final int view_jky_player_iv_share = 2131427759;
        public static final int view_jky_player_left = 2131427731;
        public static final int view_jky_player_tip_control = 2131427751;
        public static final int view_jky_player_tip_text = 2131427752;
        public static final int view_jky_player_tv_continue = 2131427753;
        public static final int view_jky_player_tv_number = 2131427733;
        public static final int view_jky_player_top_right = 2131427757;
        public static final int view_super_player_control = 2131427729;
    }

    public static final class layout {
        public static final int view_super_listplayer = 2130968714;
        public static final int view_super_listplayer_item = 2130968715;
        public static final int view_super_player = 2130968716;
        public static final int view_super_player_bottom = 2130968717;
        public static final int view_super_player_center = 2130968718;
        public static final int view_super_player_control = 2130968719;
        public static final int view_super_player_top = 2130968720;
    }

    public static final class string {
        public static final int IjkPlayer_can_not_play = 2131296282;
        public static final int IjkPlayer_giraffe_player_url_empty = 2131296280;
        public static final int IjkPlayer_not_support = 2131296283;
        public static final int IjkPlayer_player_not_wifi = 2131296284;
        public static final int IjkPlayer_small_problem = 2131296281;
        public static final int app_name = 2131296256;
    }

    public static final class style {
        public static final int IjkPlayer_SeekBarAppTheme = 2131361798;
    }

    public static final class styleable {
        public static final int[] RotateLoading = {2130772046, 2130772047, 2130772048, R.attr.rotate_loading_width_vp, R.attr.rotate_loading_color_vp, R.attr.rotate_shadow_position_vp, 2130772069, 2130772070, 2130772071};
        public static final int RotateLoading_rotate_loading_color_vp = 4;
        public static final int RotateLoading_rotate_loading_width_vp = 3;
        public static final int RotateLoading_rotate_shadow_position_vp = 5;
    }
}
