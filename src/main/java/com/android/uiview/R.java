package com.android.uiview;

public final class R {
	public static final class anim {
		public static final int dock_bottom_enter = 0x7f050003;
		public static final int dock_bottom_exit = 0x7f050004;
		public static final int progressbar = 0x7f050006;
	}

	public static final class attr {
		public static final int SliderStyle = 0x7f010082;
		public static final int PagerIndicatorStyle = 0x7f010083;
		public static final int mpc_percent = 0x7f010089;
		public static final int mpc_stroke_width = 0x7f01008a;
		public static final int mpc_start_color = 0x7f01008b;
		public static final int mpc_end_color = 0x7f01008c;
		public static final int mpc_default_color = 0x7f01008d;
		public static final int mpb_percent = 0x7f01008e;
		public static final int mpb_fill_color = 0x7f01008f;
		public static final int mpb_background_color = 0x7f010090;
		public static final int mpb_flat = 0x7f010091;
		public static final int lineSpacing = 0x7f010092;
		public static final int tagSpacing = 0x7f010093;
		public static final int isFixed = 0x7f010094;
		public static final int columnSize = 0x7f010095;
		public static final int canClick = 0x7f010088;
		public static final int indicator_visibility = 0x7f010068;
		public static final int auto_cycle = 0x7f010069;
		public static final int pager_animation = 0x7f01006a;
		public static final int pager_animation_span = 0x7f01006b;
		public static final int selected_color = 0x7f01006e;
		public static final int shape = 0x7f01006d;
		public static final int unselected_color = 0x7f01006f;
		public static final int visibility = 0x7f01006c;
		public static final int selected_drawable = 0x7f010070;
		public static final int unselected_drawable = 0x7f010071;
		public static final int selected_width = 0x7f010072;
		public static final int unselected_width = 0x7f010074;
		public static final int selected_height = 0x7f010073;
		public static final int unselected_height = 0x7f010075;
		public static final int padding_left = 0x7f010076;
		public static final int padding_right = 0x7f010077;
		public static final int padding_top = 0x7f010078;
		public static final int padding_bottom = 0x7f010079;
		public static final int selected_padding_left = 0x7f01007a;
		public static final int selected_padding_right = 0x7f01007b;
		public static final int selected_padding_top = 0x7f01007c;
		public static final int selected_padding_bottom = 0x7f01007d;
		public static final int unselected_padding_left = 0x7f01007e;
		public static final int unselected_padding_right = 0x7f01007f;
		public static final int unselected_padding_top = 0x7f010080;
		public static final int unselected_padding_bottom = 0x7f010081;
		public static final int starImageSize = 0x7f010084;
		public static final int starCount = 0x7f010085;
		public static final int starEmpty = 0x7f010086;
		public static final int starFill = 0x7f010087;
		public static final int background_color = 0x7f010064;
		public static final int inner_radius = 0x7f010096;
		public static final int progress_color = 0x7f010097;
		public static final int progress_stoke_width = 0x7f010098;
		public static final int show_arrow = 0x7f010099;
		public static final int enable_circle_background = 0x7f01009a;
		public static final int arrow_width = 0x7f01009b;
		public static final int arrow_height = 0x7f01009c;
		public static final int progress = 0x7f01009d;
		public static final int max = 0x7f01009e;
		public static final int progress_text_size = 0x7f01009f;
		public static final int progress_text_color = 0x7f0100a0;
		public static final int progress_text_visibility = 0x7f0100a1;
		public static final int load_view_bg_color = 0x7f0100a2;
		public static final int progress_bar_color = 0x7f0100a3;
		public static final int progress_bg_color = 0x7f0100a4;
		public static final int load_text_color = 0x7f0100a5;
		public static final int pull_refresh_text = 0x7f0100a6;
		public static final int pull_load_text = 0x7f0100a7;
		public static final int auto_load_more = 0x7f0100a8;
		public static final int pull_refresh_enable = 0x7f0100a9;
		public static final int pull_load_enable = 0x7f0100aa;
		public static final int color_pressed = 0x7f0100ab;
		public static final int color_unpressed = 0x7f0100ac;
		public static final int ripple_color = 0x7f0100ad;
		public static final int ripple_duration = 0x7f0100af;
		public static final int ripple_alpha = 0x7f0100ae;
		public static final int alpha_pressed = 0x7f0100b0;
		public static final int radius = 0x7f0100b1;
		public static final int shape_type = 0x7f0100b2;
		public static final int border_width = 0x7f0100b3;
		public static final int border_color = 0x7f0100b4;
		public static final int text = 0x7f0100b5;
		public static final int text_size = 0x7f0100b6;
		public static final int text_color = 0x7f0100b7;
		public static final int normalSolid = 0x7f0100b8;
		public static final int pressedSolid = 0x7f0100b9;
		public static final int stroke = 0x7f0100ba;
		public static final int normalStroke = 0x7f0100bb;
		public static final int pressedStroke = 0x7f0100bc;
		public static final int roundButtonRadius = 0x7f0100bd;
		public static final int roundButtonLeftTopRadius = 0x7f0100be;
		public static final int roundButtonLeftBottomRadius = 0x7f0100bf;
		public static final int roundButtonRightTopRadius = 0x7f0100c0;
		public static final int roundButtonRightBottomRadius = 0x7f0100c1;
		public static final int pressedDrawable = 0x7f0100c3;
		public static final int normalDrawable = 0x7f0100c2;
		public static final int isSelected = 0x7f0100c4;
		public static final int normalTextColor = 0x7f0100c5;
		public static final int selectedTextColor = 0x7f0100c6;
		public static final int strokeWidth = 0x7f0100c7;
		public static final int be_roundedCorners = 0x7f0100c8;
		public static final int be_state = 0x7f0100c9;
		public static final int customHeight = 0x7f0100ca;
		public static final int bgType = 0x7f0100cb;
		public static final int leftText = 0x7f0100cc;
		public static final int leftIcon = 0x7f0100cd;
		public static final int leftIconWidth = 0x7f0100ce;
		public static final int leftIconHeight = 0x7f0100cf;
		public static final int rightText = 0x7f0100d0;
		public static final int rightIcon = 0x7f0100d1;
		public static final int rightIconWidth = 0x7f0100d2;
		public static final int rightIconHeight = 0x7f0100d3;
		public static final int rightTextLeftPadding = 0x7f0100d4;
		public static final int showArrow = 0x7f0100d5;
		public static final int switchText = 0x7f0100d6;
		public static final int switchChecked = 0x7f0100d7;
		public static final int switchStyle = 0x7f0100d8;
		public static final int thumb = 0x7f0100d9;
		public static final int track_on = 0x7f0100da;
		public static final int track_off = 0x7f0100db;
		public static final int textOn = 0x7f0100dc;
		public static final int textOff = 0x7f0100dd;
		public static final int thumbTextPadding = 0x7f0100de;
		public static final int switchTextAppearance = 0x7f0100df;
		public static final int switchMinWidth = 0x7f0100e0;
		public static final int switchPadding = 0x7f0100e1;
		public static final int textAppearance = 0x7f0100e2;
		public static final int switch_textColor = 0x7f0100e3;
		public static final int switch_textSize = 0x7f0100e4;
		public static final int textStyle = 0x7f0100e5;
		public static final int typeface = 0x7f0100e6;
		public static final int fontFamily = 0x7f0100e7;
		public static final int textColorHighlight = 0x7f0100e8;
		public static final int textColorHint = 0x7f0100e9;
		public static final int textColorLink = 0x7f0100ea;
		public static final int switch_textAllCaps = 0x7f0100eb;
		public static final int civ_border_width = 0x7f0100ec;
		public static final int civ_border_color = 0x7f0100ed;
		public static final int civ_border_overlay = 0x7f0100ee;
		public static final int civ_fill_color = 0x7f0100ef;
		public static final int rotate_loading_width_ui = 0x7f010065;
		public static final int rotate_loading_color_ui = 0x7f010066;
		public static final int rotate_shadow_position_ui = 0x7f010067;
	}

	public static final class color {
		public static final int accent = 0x7f070039;
		public static final int background_color_black = 0x7f070030;
		public static final int bbutton_danger = 0x7f07004d;
		public static final int bbutton_edittext_border = 0x7f07004c;
		public static final int bbutton_edittext_disabled = 0x7f07004b;
		public static final int bbutton_primary = 0x7f07004a;
		public static final int bbutton_success = 0x7f07004e;
		public static final int bbutton_warning = 0x7f07004f;
		public static final int black = 0x7f070041;
		public static final int colorAccent = 0x7f070002;
		public static final int colorPrimary = 0x7f070000;
		public static final int colorPrimaryDark = 0x7f070001;
		public static final int color_00ff00 = 0x7f070049;
		public static final int color_303f9f = 0x7f070047;
		public static final int color_3f51b5 = 0x7f070046;
		public static final int color_898989 = 0x7f070044;
		public static final int color_eaeaea = 0x7f070043;
		public static final int color_ff0000 = 0x7f070048;
		public static final int color_ff4081 = 0x7f070045;
		public static final int color_ffffff = 0x7f070042;
		public static final int color_pressed = 0x7f07003e;
		public static final int divider = 0x7f07003d;
		public static final int gray = 0x7f070050;
		public static final int grey = 0x7f070035;
		public static final int icons = 0x7f07003c;
		public static final int mpc_default_color = 0x7f070033;
		public static final int mpc_end_color = 0x7f070032;
		public static final int mpc_start_color = 0x7f070031;
		public static final int primary = 0x7f070036;
		public static final int primary_dark = 0x7f070037;
		public static final int primary_light = 0x7f070038;
		public static final int primary_text = 0x7f07003a;
		public static final int ripple_color = 0x7f07003f;
		public static final int secondary_text = 0x7f07003b;
		public static final int setting_gray_color = 0x7f070051;
		public static final int title = 0x7f070034;
		public static final int transparent = 0x7f070040;
		public static final int white = 0x7f070012;
	}

	public static final class dimen {
		public static final int bbuton_rounded_corner_radius = 0x7f080018;
		public static final int easy_dialog_default_left_margin = 0x7f080013;
		public static final int easy_dialog_default_right_margin = 0x7f080014;
		public static final int radius_10 = 0x7f080017;
		public static final int radius_45 = 0x7f080016;
		public static final int setting_item_default_height = 0x7f08001a;
		public static final int setting_item_horizontal_padding = 0x7f080019;
		public static final int setting_item_red_point_dot_margin = 0x7f08001b;
		public static final int setting_item_red_point_dot_width = 0x7f08001c;
		public static final int setting_item_red_point_new_margin = 0x7f08001d;
		public static final int setting_item_red_point_new_width = 0x7f08001e;
		public static final int ui_radius = 0x7f080015;
	}

	public static final class drawable {
		public static final int arrow_right_normal = 0x7f02000c;
		public static final int bg2 = 0x7f020011;
		public static final int bg_switch_off = 0x7f020016;
		public static final int bg_switch_on = 0x7f020017;
		public static final int btn_switcher = 0x7f020019;
		public static final int common_strip_setting_bg = 0x7f020035;
		public static final int common_strip_setting_bottom = 0x7f020036;
		public static final int common_strip_setting_middle = 0x7f020037;
		public static final int common_strip_setting_none = 0x7f020038;
		public static final int common_strip_setting_top = 0x7f020039;
		public static final int edittext_background = 0x7f020044;
		public static final int edittext_background_danger = 0x7f020045;
		public static final int edittext_background_rounded = 0x7f020046;
		public static final int edittext_background_rounded_danger = 0x7f020047;
		public static final int edittext_background_rounded_success = 0x7f020048;
		public static final int edittext_background_rounded_warning = 0x7f020049;
		public static final int edittext_background_success = 0x7f02004a;
		public static final int edittext_background_warning = 0x7f02004b;
		public static final int gbar_home_white_gray_selector = 0x7f02004f;
		public static final int grey_star = 0x7f020050;
		public static final int img_funny = 0x7f020069;
		public static final int img_scared = 0x7f02006a;
		public static final int indicator_corner_bg = 0x7f02006e;
		public static final int round_corner_bg = 0x7f020099;
		public static final int simplehud_bg = 0x7f0200bc;
		public static final int simplehud_spinner = 0x7f0200bd;
		public static final int skin_setting_strip_bg_pressed = 0x7f0200be;
		public static final int skin_setting_strip_bg_unpressed = 0x7f0200bf;
		public static final int skin_setting_strip_bottom_pressed = 0x7f0200c0;
		public static final int skin_setting_strip_bottom_unpressed = 0x7f0200c1;
		public static final int skin_setting_strip_middle_pressed = 0x7f0200c2;
		public static final int skin_setting_strip_middle_unpressed = 0x7f0200c3;
		public static final int skin_setting_strip_none_pressed = 0x7f0200c4;
		public static final int skin_setting_strip_none_unpressed = 0x7f0200c5;
		public static final int skin_setting_strip_top_pressed = 0x7f0200c6;
		public static final int skin_setting_strip_top_unpressed = 0x7f0200c7;
		public static final int tag_view = 0x7f0200e6;
		public static final int tag_view_ed = 0x7f0200e7;
		public static final int tips_dot = 0x7f0200ee;
		public static final int tips_new = 0x7f0200ef;
		public static final int triangle_bottom = 0x7f0200f9;
		public static final int triangle_left = 0x7f0200fa;
		public static final int triangle_right = 0x7f0200fb;
		public static final int triangle_top = 0x7f0200fc;
		public static final int yellow_star = 0x7f02011c;
	}

	public static final class id {
		public static final int Accordion = 0x7f0b0034;
		public static final int Background2Foreground = 0x7f0b0035;
		public static final int CubeIn = 0x7f0b0036;
		public static final int Default = 0x7f0b0033;
		public static final int DepthPage = 0x7f0b0037;
		public static final int Fade = 0x7f0b0038;
		public static final int FlipHorizontal = 0x7f0b0039;
		public static final int FlipPage = 0x7f0b003a;
		public static final int Foreground2Background = 0x7f0b003b;
		public static final int RotateDown = 0x7f0b003c;
		public static final int RotateUp = 0x7f0b003d;
		public static final int Stack = 0x7f0b003e;
		public static final int Tablet = 0x7f0b003f;
		public static final int ZoomIn = 0x7f0b0040;
		public static final int ZoomOut = 0x7f0b0042;
		public static final int ZoomOutSlide = 0x7f0b0041;
		public static final int bottom = 0x7f0b0011;
		public static final int bs_test_close = 0x7f0b00d6;
		public static final int bs_test_go = 0x7f0b00d8;
		public static final int bs_test_list = 0x7f0b00d7;
		public static final int contentLayout = 0x7f0b0089;
		public static final int daimajia_indicator_wrapper = 0x7f0b00fc;
		public static final int daimajia_slider_image = 0x7f0b015f;
		public static final int daimajia_slider_viewpager = 0x7f0b0168;
		public static final int default_bottom_left_indicator = 0x7f0b016b;
		public static final int default_bottom_right_indicator = 0x7f0b016a;
		public static final int default_center_bottom_indicator = 0x7f0b0169;
		public static final int default_center_top_indicator = 0x7f0b016c;
		public static final int default_center_top_left_indicator = 0x7f0b016e;
		public static final int default_center_top_right_indicator = 0x7f0b016d;
		public static final int description = 0x7f0b0162;
		public static final int description_layout = 0x7f0b0161;
		public static final int invisible = 0x7f0b0032;
		public static final int ivTriangle = 0x7f0b0135;
		public static final int linearLayout = 0x7f0b011d;
		public static final int list_item_demo_name = 0x7f0b0150;
		public static final int llContent = 0x7f0b0136;
		public static final int loading_bar = 0x7f0b0160;
		public static final int middle = 0x7f0b0049;
		public static final int none = 0x7f0b0047;
		public static final int oval = 0x7f0b0043;
		public static final int rect = 0x7f0b0044;
		public static final int rectangle = 0x7f0b0046;
		public static final int rlOutsideBackground = 0x7f0b0133;
		public static final int rlParentForAnimate = 0x7f0b0134;
		public static final int round = 0x7f0b0045;
		public static final int setting_item_left_textview = 0x7f0b004a;
		public static final int setting_item_red_point = 0x7f0b004c;
		public static final int setting_item_right_textview = 0x7f0b004b;
		public static final int setting_item_switch = 0x7f0b004e;
		public static final int setting_item_textview = 0x7f0b004d;
		public static final int shape_id = 0x7f0b01b2;
		public static final int simplehud_image = 0x7f0b0166;
		public static final int simplehud_message = 0x7f0b0167;
		public static final int single = 0x7f0b0048;
		public static final int tag_btn = 0x7f0b0177;
		public static final int top = 0x7f0b0010;
		public static final int tv_content = 0x7f0b010f;
		public static final int v_line = 0x7f0b010e;
		public static final int visible = 0x7f0b0031;
	}

	public static final class layout {
		public static final int bottom_sheet_test = 0x7f040023;
		public static final int indicator_layout = 0x7f04003c;
		public static final int item_hint_popupwindow = 0x7f04004e;
		public static final int item_root_hintpopupwindow = 0x7f04005e;
		public static final int layout_dialog = 0x7f040068;
		public static final int list_item_test = 0x7f040075;
		public static final int render_type_default = 0x7f04007a;
		public static final int render_type_text = 0x7f04007b;
		public static final int simplehud = 0x7f04007e;
		public static final int slider_layout = 0x7f04007f;
		public static final int tagview = 0x7f040083;
	}
	
	public static final class string {
		public static final int app_name = 0x7f090000;
		public static final int default_pull_load_text = 0x7f090027;
		public static final int default_pull_refresh_text = 0x7f090026;
		public static final int load_text = 0x7f090029;
		public static final int refresh_text = 0x7f090028;
		public static final int release_to_load = 0x7f09002b;
		public static final int release_to_refresh = 0x7f09002a;
	}
	
	public static final class style {
		public static final int AndroidImageSlider_Attractive_Rect_Blue = 0x7f0a0009;
		public static final int AndroidImageSlider_Corner_Oval_Orange = 0x7f0a0008;
		public static final int AndroidImageSlider_Magnifier_Oval_Black = 0x7f0a000a;
		public static final int uibutton = 0x7f0a0007;
		public static final int SimpleHUD = 0x7f0a000c;
		public static final int Dialog_Fullscreen = 0x7f0a000b;
		public static final int BottomSheet = 0x7f0a000d;
		public static final int BottomSheet_Dialog = 0x7f0a000e;
		public static final int BottomSheet_Animation = 0x7f0a000f;
		public static final int WYStyle = 0x7f0a0010;
		public static final int WYStyle_Switch = 0x7f0a0011;
		public static final int TextAppearanceSwitch = 0x7f0a0012;
	}
	
	public static final class styleable {
		/** Attributes that can be used with a BootstrapEditText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <thead>
           <tr><th>Attribute</th><th>Description</th></tr>
           </thead>
           <tr><td><code>{@link #BootstrapEditText_android_enabled android:enabled}</code></td><td></td></tr>
           <tr><td><code>{@link #BootstrapEditText_android_textSize android:textSize}</code></td><td></td></tr>
           <tr><td><code>{@link #BootstrapEditText_android_text android:text}</code></td><td></td></tr>
           <tr><td><code>{@link #BootstrapEditText_android_hint android:hint}</code></td><td></td></tr>
           <tr><td><code>{@link #BootstrapEditText_be_roundedCorners com.android.uiview:be_roundedCorners}</code></td><td></td></tr>
           <tr><td><code>{@link #BootstrapEditText_be_state com.android.uiview:be_state}</code></td><td></td></tr>
           </table>
           @see #BootstrapEditText_android_enabled
           @see #BootstrapEditText_android_hint
           @see #BootstrapEditText_android_text
           @see #BootstrapEditText_android_textSize
           @see #BootstrapEditText_be_roundedCorners
           @see #BootstrapEditText_be_state
         */
		public static final int[] BootstrapEditText = { 0x0101000e,
				0x01010095, 0x0101014f, 0x01010150, 0x7f0100c8, 0x7f0100c9 };
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#enabled}
		 * attribute's value can be found in the { #BootstrapEditText}
		 * array.
		 *
		 * @attr name android:enabled
		 */
		public static final int BootstrapEditText_android_enabled = 0;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#hint}
		 * attribute's value can be found in the { #BootstrapEditText}
		 * array.
		 *
		 * @attr name android:hint
		 */
		public static final int BootstrapEditText_android_hint = 3;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#text}
		 * attribute's value can be found in the { #BootstrapEditText}
		 * array.
		 *
		 * @attr name android:text
		 */
		public static final int BootstrapEditText_android_text = 2;
		/**
		 * <p>This symbol is the offset where the {@link android.R.attr#textSize}
		 * attribute's value can be found in the { #BootstrapEditText}
		 * array.
		 *
		 * @attr name android:textSize
		 */
		public static final int BootstrapEditText_android_textSize = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.be_roundedCorners</code>
		 * attribute's value can be found in the { #BootstrapEditText}
		 * array.
		 *
		 * @attr name com.android.uiview:be_roundedCorners
		 */
		public static final int BootstrapEditText_be_roundedCorners = 4;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.be_state</code>
		 * attribute's value can be found in the { #BootstrapEditText}
		 * array.
		 *
		 * @attr name com.android.uiview:be_state
		 */
		public static final int BootstrapEditText_be_state = 5;

		/**
		 * Attributes that can be used with a CircleImageView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #CircleImageView_civ_border_color com.android.uiview:civ_border_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleImageView_civ_border_overlay com.android.uiview:civ_border_overlay}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleImageView_civ_border_width com.android.uiview:civ_border_width}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleImageView_civ_fill_color com.android.uiview:civ_fill_color}</code></td><td></td></tr>
		 * </table>
		 * @see #CircleImageView_civ_border_width
		 * @see #CircleImageView_civ_border_color
		 * @see #CircleImageView_civ_fill_color
		 * @see #CircleImageView_civ_border_overlay
		 */
		public static final int[] CircleImageView = { 0x7f0100ec, 0x7f0100ed,
				0x7f0100ee, 0x7f0100ef };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.civ_border_color</code>
		 * attribute's value can be found in the { #CircleImageView}
		 * array.
		 *
		 * @attr name com.android.uiview:civ_border_color
		 */
		public static final int CircleImageView_civ_border_color = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.civ_border_overlay</code>
		 * attribute's value can be found in the { #CircleImageView}
		 * array.
		 *
		 * @attr name com.android.uiview:civ_border_overlay
		 */
		public static final int CircleImageView_civ_border_overlay = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.civ_border_width</code>
		 * attribute's value can be found in the { #CircleImageView}
		 * array.
		 *
		 * @attr name com.android.uiview:civ_border_width
		 */
		public static final int CircleImageView_civ_border_width = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.civ_fill_color</code>
		 * attribute's value can be found in the { #CircleImageView}
		 * array.
		 *
		 * @attr name com.android.uiview:civ_fill_color
		 */
		public static final int CircleImageView_civ_fill_color = 3;

		/**
		 * Attributes that can be used with a CircleProgressBar.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #CircleProgressBar_arrow_height com.android.uiview:arrow_height}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_arrow_width com.android.uiview:arrow_width}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_background_color com.android.uiview:background_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_enable_circle_background com.android.uiview:enable_circle_background}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_inner_radius com.android.uiview:inner_radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_max com.android.uiview:max}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_progress com.android.uiview:progress}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_progress_color com.android.uiview:progress_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_progress_stoke_width com.android.uiview:progress_stoke_width}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_progress_text_color com.android.uiview:progress_text_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_progress_text_size com.android.uiview:progress_text_size}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_progress_text_visibility com.android.uiview:progress_text_visibility}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CircleProgressBar_show_arrow com.android.uiview:show_arrow}</code></td><td></td></tr>
		 * </table>
		 * @see #CircleProgressBar_arrow_height
		 * @see #CircleProgressBar_arrow_width
		 * @see #CircleProgressBar_background_color
		 * @see #CircleProgressBar_enable_circle_background
		 * @see #CircleProgressBar_inner_radius
		 * @see #CircleProgressBar_max
		 * @see #CircleProgressBar_progress
		 * @see #CircleProgressBar_progress_color
		 * @see #CircleProgressBar_progress_stoke_width
		 * @see #CircleProgressBar_progress_text_color
		 * @see #CircleProgressBar_progress_text_size
		 * @see #CircleProgressBar_progress_text_visibility
		 * @see #CircleProgressBar_show_arrow
		 */
		public static final int[] CircleProgressBar = { 0x7f010064, 0x7f010096,
				0x7f010097, 0x7f010098, 0x7f010099, 0x7f01009a, 0x7f01009b,
				0x7f01009c, 0x7f01009d, 0x7f01009e, 0x7f01009f, 0x7f0100a0,
				0x7f0100a1 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.arrow_height</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:arrow_height
		 */
		public static final int CircleProgressBar_arrow_height = 7;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.arrow_width</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:arrow_width
		 */
		public static final int CircleProgressBar_arrow_width = 6;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.background_color</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:background_color
		 */
		public static final int CircleProgressBar_background_color = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.enable_circle_background</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:enable_circle_background
		 */
		public static final int CircleProgressBar_enable_circle_background = 5;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.inner_radius</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:inner_radius
		 */
		public static final int CircleProgressBar_inner_radius = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.max</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:max
		 */
		public static final int CircleProgressBar_max = 9;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.progress</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:progress
		 */
		public static final int CircleProgressBar_progress = 8;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.progress_color</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:progress_color
		 */
		public static final int CircleProgressBar_progress_color = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.progress_stoke_width</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:progress_stoke_width
		 */
		public static final int CircleProgressBar_progress_stoke_width = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.progress_text_color</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:progress_text_color
		 */
		public static final int CircleProgressBar_progress_text_color = 11;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.progress_text_size</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:progress_text_size
		 */
		public static final int CircleProgressBar_progress_text_size = 10;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.progress_text_visibility</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:progress_text_visibility
		 */
		public static final int CircleProgressBar_progress_text_visibility = 12;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.show_arrow</code>
		 * attribute's value can be found in the { #CircleProgressBar}
		 * array.
		 *
		 * @attr name com.android.uiview:show_arrow
		 */
		public static final int CircleProgressBar_show_arrow = 4;

		/**
		 * Attributes that can be used with a CountDownView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #CountDownView_background_color com.android.uiview:background_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CountDownView_border_color com.android.uiview:border_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CountDownView_border_width com.android.uiview:border_width}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CountDownView_text com.android.uiview:text}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CountDownView_text_color com.android.uiview:text_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #CountDownView_text_size com.android.uiview:text_size}</code></td><td></td></tr>
		 * </table>
		 * @see #CountDownView_background_color
		 * @see #CountDownView_border_color
		 * @see #CountDownView_border_width
		 * @see #CountDownView_text
		 * @see #CountDownView_text_color
		 * @see #CountDownView_text_size
		 */
		public static final int[] CountDownView = { 0x7f010064, 0x7f0100b3,
				0x7f0100b4, 0x7f0100b5, 0x7f0100b6, 0x7f0100b7 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.background_color</code>
		 * attribute's value can be found in the { #CountDownView}
		 * array.
		 *
		 * @attr name com.android.uiview:background_color
		 */
		public static final int CountDownView_background_color = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.border_color</code>
		 * attribute's value can be found in the { #CountDownView}
		 * array.
		 *
		 * @attr name com.android.uiview:border_color
		 */
		public static final int CountDownView_border_color = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.border_width</code>
		 * attribute's value can be found in the { #CountDownView}
		 * array.
		 *
		 * @attr name com.android.uiview:border_width
		 */
		public static final int CountDownView_border_width = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.text</code>
		 * attribute's value can be found in the { #CountDownView}
		 * array.
		 *
		 * @attr name com.android.uiview:text
		 */
		public static final int CountDownView_text = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.text_color</code>
		 * attribute's value can be found in the { #CountDownView}
		 * array.
		 *
		 * @attr name com.android.uiview:text_color
		 */
		public static final int CountDownView_text_color = 5;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.text_size</code>
		 * attribute's value can be found in the { #CountDownView}
		 * array.
		 *
		 * @attr name com.android.uiview:text_size
		 */
		public static final int CountDownView_text_size = 4;

		/**
		 * Attributes that can be used with a RatingBarView.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #RatingBarView_canClick com.android.uiview:canClick}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RatingBarView_starCount com.android.uiview:starCount}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RatingBarView_starEmpty com.android.uiview:starEmpty}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RatingBarView_starFill com.android.uiview:starFill}</code></td><td></td></tr>
		 * <tr><td><code>{@link #RatingBarView_starImageSize com.android.uiview:starImageSize}</code></td><td></td></tr>
		 * </table>
		 * @see #RatingBarView_canClick
		 * @see #RatingBarView_starCount
		 * @see #RatingBarView_starEmpty
		 * @see #RatingBarView_starFill
		 * @see #RatingBarView_starImageSize
		 */
		public static final int[] RatingBarView = { 0x7f010084, 0x7f010085,
				0x7f010086, 0x7f010087, 0x7f010088 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.canClick</code>
		 * attribute's value can be found in the { #RatingBarView}
		 * array.
		 *
		 * @attr name com.android.uiview:canClick
		 */
		public static final int RatingBarView_canClick = 4;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.starCount</code>
		 * attribute's value can be found in the { #RatingBarView}
		 * array.
		 *
		 * @attr name com.android.uiview:starCount
		 */
		public static final int RatingBarView_starCount = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.starEmpty</code>
		 * attribute's value can be found in the { #RatingBarView}
		 * array.
		 *
		 * @attr name com.android.uiview:starEmpty
		 */
		public static final int RatingBarView_starEmpty = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.starFill</code>
		 * attribute's value can be found in the { #RatingBarView}
		 * array.
		 *
		 * @attr name com.android.uiview:starFill
		 */
		public static final int RatingBarView_starFill = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.starImageSize</code>
		 * attribute's value can be found in the { #RatingBarView}
		 * array.
		 *
		 * @attr name com.android.uiview:starImageSize
		 */
		public static final int RatingBarView_starImageSize = 0;

		public static final int[] PagerIndicator = { 0x7f01006c, 0x7f01006d,
				0x7f01006e, 0x7f01006f, 0x7f010070, 0x7f010071, 0x7f010072,
				0x7f010073, 0x7f010074, 0x7f010075, 0x7f010076, 0x7f010077,
				0x7f010078, 0x7f010079, 0x7f01007a, 0x7f01007b, 0x7f01007c,
				0x7f01007d, 0x7f01007e, 0x7f01007f, 0x7f010080, 0x7f010081 };
		public static final int PagerIndicator_padding_bottom = 13;
		public static final int PagerIndicator_padding_left = 10;
		public static final int PagerIndicator_padding_right = 11;
		public static final int PagerIndicator_padding_top = 12;
		public static final int PagerIndicator_selected_color = 2;
		public static final int PagerIndicator_selected_drawable = 4;
		public static final int PagerIndicator_selected_height = 7;
		public static final int PagerIndicator_selected_padding_bottom = 17;
		public static final int PagerIndicator_selected_padding_left = 14;
		public static final int PagerIndicator_selected_padding_right = 15;
		public static final int PagerIndicator_selected_padding_top = 16;
		public static final int PagerIndicator_selected_width = 6;
		public static final int PagerIndicator_shape = 1;
		public static final int PagerIndicator_unselected_color = 3;
		public static final int PagerIndicator_unselected_drawable = 5;
		public static final int PagerIndicator_unselected_height = 9;
		public static final int PagerIndicator_unselected_padding_bottom = 21;
		public static final int PagerIndicator_unselected_padding_left = 18;
		public static final int PagerIndicator_unselected_padding_right = 19;
		public static final int PagerIndicator_unselected_padding_top = 20;
		public static final int PagerIndicator_unselected_width = 8;
		public static final int PagerIndicator_visibility = 0;

		public static final int[] MagicProgressBar = { 0x7f01008e, 0x7f01008f,
				0x7f010090, 0x7f010091 };
		public static final int MagicProgressBar_mpb_background_color = 2;
		public static final int MagicProgressBar_mpb_fill_color = 1;
		public static final int MagicProgressBar_mpb_flat = 3;
		public static final int MagicProgressBar_mpb_percent = 0;

		public static final int[] MagicProgressCircle = { 0x7f010089,
				0x7f01008a, 0x7f01008b, 0x7f01008c, 0x7f01008d };
		public static final int MagicProgressCircle_mpc_default_color = 4;
		public static final int MagicProgressCircle_mpc_end_color = 3;
		public static final int MagicProgressCircle_mpc_percent = 0;
		public static final int MagicProgressCircle_mpc_start_color = 2;
		public static final int MagicProgressCircle_mpc_stroke_width = 1;

		public static final int[] NsRefreshLayout = { 0x7f0100a2, 0x7f0100a3,
				0x7f0100a4, 0x7f0100a5, 0x7f0100a6, 0x7f0100a7, 0x7f0100a8,
				0x7f0100a9, 0x7f0100aa };
		public static final int NsRefreshLayout_auto_load_more = 6;
		public static final int NsRefreshLayout_load_text_color = 3;
		public static final int NsRefreshLayout_load_view_bg_color = 0;
		public static final int NsRefreshLayout_progress_bar_color = 1;
		public static final int NsRefreshLayout_progress_bg_color = 2;
		public static final int NsRefreshLayout_pull_load_enable = 8;
		public static final int NsRefreshLayout_pull_load_text = 5;
		public static final int NsRefreshLayout_pull_refresh_enable = 7;
		public static final int NsRefreshLayout_pull_refresh_text = 4;

		public static final int[] RotateLoading = { 0x7f01004e, 0x7f01004f,
				0x7f010050, 0x7f01005c, 0x7f01005d, 0x7f01005e, 0x7f010065,
				0x7f010066, 0x7f010067 };
		public static final int RotateLoading_rotate_loading_color_ui = 7;
		public static final int RotateLoading_rotate_loading_width_ui = 6;
		public static final int RotateLoading_rotate_shadow_position_ui = 8;

		/**
		 * Attributes that can be used with a TagCloudLayout.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #TagCloudLayout_columnSize com.android.uiview:columnSize}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TagCloudLayout_isFixed com.android.uiview:isFixed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TagCloudLayout_lineSpacing com.android.uiview:lineSpacing}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TagCloudLayout_tagSpacing com.android.uiview:tagSpacing}</code></td><td></td></tr>
		 * </table>
		 * @see #TagCloudLayout_columnSize
		 * @see #TagCloudLayout_isFixed
		 * @see #TagCloudLayout_lineSpacing
		 * @see #TagCloudLayout_tagSpacing
		 */
		public static final int[] TagCloudLayout = { 0x7f010092, 0x7f010093,
				0x7f010094, 0x7f010095 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.columnSize</code>
		 * attribute's value can be found in the { #TagCloudLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:columnSize
		 */
		public static final int TagCloudLayout_columnSize = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.isFixed</code>
		 * attribute's value can be found in the { #TagCloudLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:isFixed
		 */
		public static final int TagCloudLayout_isFixed = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.lineSpacing</code>
		 * attribute's value can be found in the { #TagCloudLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:lineSpacing
		 */
		public static final int TagCloudLayout_lineSpacing = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.tagSpacing</code>
		 * attribute's value can be found in the { #TagCloudLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:tagSpacing
		 */
		public static final int TagCloudLayout_tagSpacing = 1;

		/**
		 * Attributes that can be used with a UIButton.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #UIButton_alpha_pressed com.android.uiview:alpha_pressed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_color_pressed com.android.uiview:color_pressed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_color_unpressed com.android.uiview:color_unpressed}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_radius com.android.uiview:radius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_ripple_alpha com.android.uiview:ripple_alpha}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_ripple_color com.android.uiview:ripple_color}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_ripple_duration com.android.uiview:ripple_duration}</code></td><td></td></tr>
		 * <tr><td><code>{@link #UIButton_shape_type com.android.uiview:shape_type}</code></td><td></td></tr>
		 * </table>
		 * @see #UIButton_alpha_pressed
		 * @see #UIButton_color_pressed
		 * @see #UIButton_color_unpressed
		 * @see #UIButton_radius
		 * @see #UIButton_ripple_alpha
		 * @see #UIButton_ripple_color
		 * @see #UIButton_ripple_duration
		 * @see #UIButton_shape_type
		 */
		public static final int[] UIButton = { 0x7f0100ab, 0x7f0100ac,
				0x7f0100ad, 0x7f0100ae, 0x7f0100af, 0x7f0100b0, 0x7f0100b1,
				0x7f0100b2 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.alpha_pressed</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:alpha_pressed
		 */
		public static final int UIButton_alpha_pressed = 5;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.color_pressed</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:color_pressed
		 */
		public static final int UIButton_color_pressed = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.color_unpressed</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:color_unpressed
		 */
		public static final int UIButton_color_unpressed = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.radius</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:radius
		 */
		public static final int UIButton_radius = 6;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.ripple_alpha</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:ripple_alpha
		 */
		public static final int UIButton_ripple_alpha = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.ripple_color</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:ripple_color
		 */
		public static final int UIButton_ripple_color = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.ripple_duration</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:ripple_duration
		 */
		public static final int UIButton_ripple_duration = 4;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.shape_type</code>
		 * attribute's value can be found in the { #UIButton}
		 * array.
		 *
		 * @attr name com.android.uiview:shape_type
		 */
		public static final int UIButton_shape_type = 7;

		/**
		 * Attributes that can be used with a customButton.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #customButton_isSelected com.android.uiview:isSelected}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_normalDrawable com.android.uiview:normalDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_normalSolid com.android.uiview:normalSolid}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_normalStroke com.android.uiview:normalStroke}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_normalTextColor com.android.uiview:normalTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_pressedDrawable com.android.uiview:pressedDrawable}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_pressedSolid com.android.uiview:pressedSolid}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_pressedStroke com.android.uiview:pressedStroke}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_roundButtonLeftBottomRadius com.android.uiview:roundButtonLeftBottomRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_roundButtonLeftTopRadius com.android.uiview:roundButtonLeftTopRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_roundButtonRadius com.android.uiview:roundButtonRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_roundButtonRightBottomRadius com.android.uiview:roundButtonRightBottomRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_roundButtonRightTopRadius com.android.uiview:roundButtonRightTopRadius}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_selectedTextColor com.android.uiview:selectedTextColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_stroke com.android.uiview:stroke}</code></td><td></td></tr>
		 * <tr><td><code>{@link #customButton_strokeWidth com.android.uiview:strokeWidth}</code></td><td></td></tr>
		 * </table>
		 * @see #customButton_isSelected
		 * @see #customButton_normalDrawable
		 * @see #customButton_normalSolid
		 * @see #customButton_normalStroke
		 * @see #customButton_normalTextColor
		 * @see #customButton_pressedDrawable
		 * @see #customButton_pressedSolid
		 * @see #customButton_pressedStroke
		 * @see #customButton_roundButtonLeftBottomRadius
		 * @see #customButton_roundButtonLeftTopRadius
		 * @see #customButton_roundButtonRadius
		 * @see #customButton_roundButtonRightBottomRadius
		 * @see #customButton_roundButtonRightTopRadius
		 * @see #customButton_selectedTextColor
		 * @see #customButton_stroke
		 * @see #customButton_strokeWidth
		 */
		public static final int[] customButton = { 0x7f0100b8, 0x7f0100b9,
				0x7f0100ba, 0x7f0100bb, 0x7f0100bc, 0x7f0100bd, 0x7f0100be,
				0x7f0100bf, 0x7f0100c0, 0x7f0100c1, 0x7f0100c2, 0x7f0100c3,
				0x7f0100c4, 0x7f0100c5, 0x7f0100c6, 0x7f0100c7 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.isSelected</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:isSelected
		 */
		public static final int customButton_isSelected = 12;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.normalDrawable</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:normalDrawable
		 */
		public static final int customButton_normalDrawable = 10;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.normalSolid</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:normalSolid
		 */
		public static final int customButton_normalSolid = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.normalStroke</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:normalStroke
		 */
		public static final int customButton_normalStroke = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.normalTextColor</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:normalTextColor
		 */
		public static final int customButton_normalTextColor = 13;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.pressedDrawable</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:pressedDrawable
		 */
		public static final int customButton_pressedDrawable = 11;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.pressedSolid</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:pressedSolid
		 */
		public static final int customButton_pressedSolid = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.pressedStroke</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:pressedStroke
		 */
		public static final int customButton_pressedStroke = 4;

		public static final int customButton_roundButtonLeftBottomRadius = 7;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.roundButtonLeftTopRadius</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:roundButtonLeftTopRadius
		 */
		public static final int customButton_roundButtonLeftTopRadius = 6;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.roundButtonRadius</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:roundButtonRadius
		 */
		public static final int customButton_roundButtonRadius = 5;

		public static final int customButton_roundButtonRightBottomRadius = 9;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.roundButtonRightTopRadius</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:roundButtonRightTopRadius
		 */
		public static final int customButton_roundButtonRightTopRadius = 8;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.selectedTextColor</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:selectedTextColor
		 */
		public static final int customButton_selectedTextColor = 14;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.stroke</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:stroke
		 */
		public static final int customButton_stroke = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.strokeWidth</code>
		 * attribute's value can be found in the { #customButton}
		 * array.
		 *
		 * @attr name com.android.uiview:strokeWidth
		 */
		public static final int customButton_strokeWidth = 15;


		public static final int[] SettingItem = { 0x7f0100ca,
				0x7f0100cb, 0x7f0100cc, 0x7f0100cd, 0x7f0100ce, 0x7f0100cf,
				0x7f0100d0, 0x7f0100d1, 0x7f0100d2, 0x7f0100d3, 0x7f0100d4,
				0x7f0100d5, 0x7f0100d6, 0x7f0100d7 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.customHeight</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:customHeight
		 */
		public static final int SettingItem_customHeight = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.bgType</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:bgType
		 */
		public static final int SettingItem_bgType = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.leftText</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:leftText
		 */
		public static final int SettingItem_leftText = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.leftIcon</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:leftIcon
		 */
		public static final int SettingItem_leftIcon = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.leftIconWidth</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:leftIconWidth
		 */
		public static final int SettingItem_leftIconWidth = 4;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.leftIconHeight</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:leftIconHeight
		 */
		public static final int SettingItem_leftIconHeight = 5;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.rightText</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:rightText
		 */
		public static final int SettingItem_rightText = 6;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.rightIcon</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:rightIcon
		 */
		public static final int SettingItem_rightIcon = 7;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.rightIconWidth</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:rightIconWidth
		 */
		public static final int SettingItem_rightIconWidth = 8;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.rightIconHeight</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:rightIconHeight
		 */
		public static final int SettingItem_rightIconHeight = 9;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.rightTextLeftPadding</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:rightTextLeftPadding
		 */
		public static final int SettingItem_rightTextLeftPadding = 10;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.showArrow</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:showArrow
		 */
		public static final int SettingItem_showArrow = 11;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switchText</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:switchText
		 */
		public static final int SettingItem_switchText = 12;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switchChecked</code>
		 * attribute's value can be found in the { #SettingItem}
		 * array.
		 *
		 * @attr name com.android.uiview:switchChecked
		 */
		public static final int SettingItem_switchChecked = 13;


		/**
		 * Attributes that can be used with a SliderLayout.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #SliderLayout_auto_cycle com.android.uiview:auto_cycle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SliderLayout_indicator_visibility com.android.uiview:indicator_visibility}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SliderLayout_pager_animation com.android.uiview:pager_animation}</code></td><td></td></tr>
		 * <tr><td><code>{@link #SliderLayout_pager_animation_span com.android.uiview:pager_animation_span}</code></td><td></td></tr>
		 * </table>
		 * @see #SliderLayout_auto_cycle
		 * @see #SliderLayout_indicator_visibility
		 * @see #SliderLayout_pager_animation
		 * @see #SliderLayout_pager_animation_span
		 */
		public static final int[] SliderLayout = { 0x7f010068, 0x7f010069,
				0x7f01006a, 0x7f01006b };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.auto_cycle</code>
		 * attribute's value can be found in the { #SliderLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:auto_cycle
		 */
		public static final int SliderLayout_auto_cycle = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.indicator_visibility</code>
		 * attribute's value can be found in the { #SliderLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:indicator_visibility
		 */
		public static final int SliderLayout_indicator_visibility = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.pager_animation</code>
		 * attribute's value can be found in the { #SliderLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:pager_animation
		 */
		public static final int SliderLayout_pager_animation = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.pager_animation_span</code>
		 * attribute's value can be found in the { #SliderLayout}
		 * array.
		 *
		 * @attr name com.android.uiview:pager_animation_span
		 */
		public static final int SliderLayout_pager_animation_span = 3;

		/**
		 * Attributes that can be used with a Switch.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #Switch_switchMinWidth com.android.uiview:switchMinWidth}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_switchPadding com.android.uiview:switchPadding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_switchTextAppearance com.android.uiview:switchTextAppearance}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_textOff com.android.uiview:textOff}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_textOn com.android.uiview:textOn}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_thumb com.android.uiview:thumb}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_thumbTextPadding com.android.uiview:thumbTextPadding}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_track_off com.android.uiview:track_off}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Switch_track_on com.android.uiview:track_on}</code></td><td></td></tr>
		 * </table>
		 * @see #Switch_switchMinWidth
		 * @see #Switch_switchPadding
		 * @see #Switch_switchTextAppearance
		 * @see #Switch_textOff
		 * @see #Switch_textOn
		 * @see #Switch_thumb
		 * @see #Switch_thumbTextPadding
		 * @see #Switch_track_off
		 * @see #Switch_track_on
		 */
		public static final int[] Switch = { 0x7f0100d9, 0x7f0100da,
				0x7f0100db, 0x7f0100dc, 0x7f0100dd, 0x7f0100de, 0x7f0100df,
				0x7f0100e0, 0x7f0100e1 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switchMinWidth</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:switchMinWidth
		 */
		public static final int Switch_switchMinWidth = 7;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switchPadding</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:switchPadding
		 */
		public static final int Switch_switchPadding = 8;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switchTextAppearance</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:switchTextAppearance
		 */
		public static final int Switch_switchTextAppearance = 6;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.textOff</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:textOff
		 */
		public static final int Switch_textOff = 4;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.textOn</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:textOn
		 */
		public static final int Switch_textOn = 3;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.thumb</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:thumb
		 */
		public static final int Switch_thumb = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.thumbTextPadding</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:thumbTextPadding
		 */
		public static final int Switch_thumbTextPadding = 5;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.track_off</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:track_off
		 */
		public static final int Switch_track_off = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.track_on</code>
		 * attribute's value can be found in the { #Switch}
		 * array.
		 *
		 * @attr name com.android.uiview:track_on
		 */
		public static final int Switch_track_on = 1;

		/**
		 * Attributes that can be used with a TextAppearanceSwitch.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #TextAppearanceSwitch_switch_textAllCaps com.android.uiview:switch_textAllCaps}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_switch_textColor com.android.uiview:switch_textColor}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_switch_textSize com.android.uiview:switch_textSize}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_fontFamily com.android.uiview:fontFamily}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_textColorHighlight com.android.uiview:textColorHighlight}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_textColorHint com.android.uiview:textColorHint}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_textColorLink com.android.uiview:textColorLink}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_textStyle com.android.uiview:textStyle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #TextAppearanceSwitch_typeface com.android.uiview:typeface}</code></td><td></td></tr>
		 * </table>
		 * @see #TextAppearanceSwitch_switch_textAllCaps
		 * @see #TextAppearanceSwitch_switch_textColor
		 * @see #TextAppearanceSwitch_switch_textSize
		 * @see #TextAppearanceSwitch_fontFamily
		 * @see #TextAppearanceSwitch_textColorHighlight
		 * @see #TextAppearanceSwitch_textColorHint
		 * @see #TextAppearanceSwitch_textColorLink
		 * @see #TextAppearanceSwitch_textStyle
		 * @see #TextAppearanceSwitch_typeface
		 */
		public static final int[] TextAppearanceSwitch = { 0x7f0100e3,
				0x7f0100e4, 0x7f0100e5, 0x7f0100e6, 0x7f0100e7, 0x7f0100e8,
				0x7f0100e9, 0x7f0100ea, 0x7f0100eb };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switch_textAllCaps</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:switch_textAllCaps
		 */
		public static final int TextAppearanceSwitch_switch_textAllCaps = 8;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switch_textColor</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:switch_textColor
		 */
		public static final int TextAppearanceSwitch_switch_textColor = 0;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.switch_textSize</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:switch_textSize
		 */
		public static final int TextAppearanceSwitch_switch_textSize = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.fontFamily</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:fontFamily
		 */
		public static final int TextAppearanceSwitch_fontFamily = 4;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.textColorHighlight</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:textColorHighlight
		 */
		public static final int TextAppearanceSwitch_textColorHighlight = 5;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.textColorHint</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:textColorHint
		 */
		public static final int TextAppearanceSwitch_textColorHint = 6;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.textColorLink</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:textColorLink
		 */
		public static final int TextAppearanceSwitch_textColorLink = 7;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.textStyle</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:textStyle
		 */
		public static final int TextAppearanceSwitch_textStyle = 2;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.typeface</code>
		 * attribute's value can be found in the { #TextAppearanceSwitch}
		 * array.
		 *
		 * @attr name com.android.uiview:typeface
		 */
		public static final int TextAppearanceSwitch_typeface = 3;

		/**
		 * Attributes that can be used with a Themes.
		 * <p>Includes the following attributes:</p>
		 * <table>
		 * <colgroup align="left" />
		 * <colgroup align="left" />
		 * <thead>
		 * <tr><th>Attribute</th><th>Description</th></tr>
		 * </thead>
		 * <tr><td><code>{@link #Themes_PagerIndicatorStyle com.android.uiview:PagerIndicatorStyle}</code></td><td></td></tr>
		 * <tr><td><code>{@link #Themes_SliderStyle com.android.uiview:SliderStyle}</code></td><td></td></tr>
		 * </table>
		 * @see #Themes_PagerIndicatorStyle
		 * @see #Themes_SliderStyle
		 */
		public static final int[] Themes = { 0x7f010082, 0x7f010083 };
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.PagerIndicatorStyle</code>
		 * attribute's value can be found in the { #Themes}
		 * array.
		 *
		 * @attr name com.android.uiview:PagerIndicatorStyle
		 */
		public static final int Themes_PagerIndicatorStyle = 1;
		/**
		 * <p>This symbol is the offset where the
		 * <code>com.android.uiview.R.attr.SliderStyle</code>
		 * attribute's value can be found in the { #Themes}
		 * array.
		 *
		 * @attr name com.android.uiview:SliderStyle
		 */
		public static final int Themes_SliderStyle = 0;
	}
}
