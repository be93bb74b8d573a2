/*
 * Holds int constants named after sizes, paddings, margins, elevations, alpha levels and text
 * sizes, each value carrying 0x7f0b in its upper 16 bits, for code that refers to a dimension by
 * name. All fields are public static final int set to literals, so they are compile-time constants
 * that javac copies into each class that reads them; a changed value only reaches callers that are
 * rebuilt. There are 180 fields, and their low halves range from 0x0000 to 0x00b3, which is 180
 * possible values. Fields are listed in name order, while the numbering only partly follows it.
 */
package com.solvelin.forum;

/**
 * There is nothing to construct; callers read the fields as R$dimen.<name>. A value here differs
 * from an R$color value with the same low half because the upper halves differ (0x7f0b against
 * 0x7f0e).
 */
public final class R$dimen {
    /**
     * The first field is 0x0d, not 0x00. Values 0x00–0x1a are scattered among the names, and
     * values from 0x1b upward mostly rise in name order.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f0b000d;
    /**
     * abc_action_bar_default_height_material takes 0x01 and abc_action_bar_progress_bar_size takes
     * 0x02, both inside the low scattered block.
     */
    public static final int abc_action_bar_default_height_material = 0x7f0b0001;
    public static final int abc_action_bar_default_padding_end_material = 0x7f0b000e;
    public static final int abc_action_bar_default_padding_start_material = 0x7f0b000f;
    /**
     * The rising run starts at 0x1b here and continues 0x1c, 0x1d, and so on, skipping the names
     * that hold low values.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f0b001b;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f0b001c;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f0b001d;
    public static final int abc_action_bar_progress_bar_size = 0x7f0b0002;
    public static final int abc_action_bar_stacked_max_height = 0x7f0b001e;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f0b001f;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f0b0020;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0b0021;
    public static final int abc_action_button_min_height_material = 0x7f0b0022;
    public static final int abc_action_button_min_width_material = 0x7f0b0023;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0b0024;
    /**
     * This is the smallest value in the class, 0x7f0b0000, even though it is listed well after the
     * first field.
     */
    public static final int abc_alert_dialog_button_bar_height = 0x7f0b0000;
    public static final int abc_button_inset_horizontal_material = 0x7f0b0025;
    public static final int abc_button_inset_vertical_material = 0x7f0b0026;
    public static final int abc_button_padding_horizontal_material = 0x7f0b0027;
    public static final int abc_button_padding_vertical_material = 0x7f0b0028;
    /**
     * This field is 0x05, from the low block, and its camelCase name is used as it stands.
     */
    public static final int abc_config_prefDialogWidth = 0x7f0b0005;
    public static final int abc_control_corner_material = 0x7f0b0029;
    public static final int abc_control_inset_material = 0x7f0b002a;
    public static final int abc_control_padding_material = 0x7f0b002b;
    public static final int abc_dialog_fixed_height_major = 0x7f0b0006;
    public static final int abc_dialog_fixed_height_minor = 0x7f0b0007;
    public static final int abc_dialog_fixed_width_major = 0x7f0b0008;
    public static final int abc_dialog_fixed_width_minor = 0x7f0b0009;
    public static final int abc_dialog_list_padding_vertical_material = 0x7f0b002c;
    public static final int abc_dialog_min_width_major = 0x7f0b000a;
    public static final int abc_dialog_min_width_minor = 0x7f0b000b;
    public static final int abc_dialog_padding_material = 0x7f0b002d;
    public static final int abc_dialog_padding_top_material = 0x7f0b002e;
    public static final int abc_disabled_alpha_material_dark = 0x7f0b002f;
    public static final int abc_disabled_alpha_material_light = 0x7f0b0030;
    public static final int abc_dropdownitem_icon_width = 0x7f0b0031;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0b0032;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0b0033;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0b0034;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0b0035;
    public static final int abc_edit_text_inset_top_material = 0x7f0b0036;
    public static final int abc_floating_window_z = 0x7f0b0037;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0b0038;
    public static final int abc_panel_menu_list_width = 0x7f0b0039;
    public static final int abc_search_view_preferred_width = 0x7f0b003a;
    public static final int abc_search_view_text_min_width = 0x7f0b000c;
    public static final int abc_seekbar_track_background_height_material = 0x7f0b003b;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0b003c;
    public static final int abc_select_dialog_padding_start_material = 0x7f0b003d;
    /**
     * abc_switch_padding holds 0x19, one of the low block, between neighbours 0x3d and 0x3e.
     */
    public static final int abc_switch_padding = 0x7f0b0019;
    public static final int abc_text_size_body_1_material = 0x7f0b003e;
    public static final int abc_text_size_body_2_material = 0x7f0b003f;
    public static final int abc_text_size_button_material = 0x7f0b0040;
    public static final int abc_text_size_caption_material = 0x7f0b0041;
    public static final int abc_text_size_display_1_material = 0x7f0b0042;
    public static final int abc_text_size_display_2_material = 0x7f0b0043;
    public static final int abc_text_size_display_3_material = 0x7f0b0044;
    public static final int abc_text_size_display_4_material = 0x7f0b0045;
    public static final int abc_text_size_headline_material = 0x7f0b0046;
    public static final int abc_text_size_large_material = 0x7f0b0047;
    public static final int abc_text_size_medium_material = 0x7f0b0048;
    public static final int abc_text_size_menu_material = 0x7f0b0049;
    public static final int abc_text_size_small_material = 0x7f0b004a;
    public static final int abc_text_size_subhead_material = 0x7f0b004b;
    /**
     * The two _toolbar text sizes are 0x03 and 0x04, far from abc_text_size_title_material at
     * 0x4c. Similar names give no hint of nearby values.
     */
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0b0003;
    public static final int abc_text_size_title_material = 0x7f0b004c;
    public static final int abc_text_size_title_material_toolbar = 0x7f0b0004;
    /**
     * activity_horizontal_margin is 0x18 and activity_vertical_margin is 0x4d. A
     * horizontal/vertical pair therefore cannot be reached by adding one.
     */
    public static final int activity_horizontal_margin = 0x7f0b0018;
    public static final int activity_vertical_margin = 0x7f0b004d;
    public static final int cardview_compat_inset_shadow = 0x7f0b004e;
    public static final int cardview_default_elevation = 0x7f0b004f;
    public static final int cardview_default_radius = 0x7f0b0050;
    /**
     * The com_facebook_ names take the unbroken run 0x51 through 0x63, in name order.
     */
    public static final int com_facebook_likeboxcountview_border_radius = 0x7f0b0051;
    public static final int com_facebook_likeboxcountview_border_width = 0x7f0b0052;
    public static final int com_facebook_likeboxcountview_caret_height = 0x7f0b0053;
    public static final int com_facebook_likeboxcountview_caret_width = 0x7f0b0054;
    public static final int com_facebook_likeboxcountview_text_padding = 0x7f0b0055;
    public static final int com_facebook_likeboxcountview_text_size = 0x7f0b0056;
    public static final int com_facebook_likeview_edge_padding = 0x7f0b0057;
    public static final int com_facebook_likeview_internal_padding = 0x7f0b0058;
    public static final int com_facebook_likeview_text_size = 0x7f0b0059;
    public static final int com_facebook_profilepictureview_preset_size_large = 0x7f0b005a;
    public static final int com_facebook_profilepictureview_preset_size_normal = 0x7f0b005b;
    public static final int com_facebook_profilepictureview_preset_size_small = 0x7f0b005c;
    public static final int com_facebook_share_button_compound_drawable_padding = 0x7f0b005d;
    public static final int com_facebook_share_button_padding_bottom = 0x7f0b005e;
    public static final int com_facebook_share_button_padding_left = 0x7f0b005f;
    public static final int com_facebook_share_button_padding_right = 0x7f0b0060;
    public static final int com_facebook_share_button_padding_top = 0x7f0b0061;
    public static final int com_facebook_share_button_text_size = 0x7f0b0062;
    public static final int com_facebook_tooltip_horizontal_padding = 0x7f0b0063;
    public static final int design_appbar_elevation = 0x7f0b0064;
    public static final int design_fab_border_width = 0x7f0b0065;
    public static final int design_fab_content_size = 0x7f0b0066;
    public static final int design_fab_elevation = 0x7f0b0067;
    public static final int design_fab_size_mini = 0x7f0b0068;
    public static final int design_fab_size_normal = 0x7f0b0069;
    public static final int design_fab_translation_z_pressed = 0x7f0b006a;
    public static final int design_navigation_elevation = 0x7f0b006b;
    public static final int design_navigation_icon_padding = 0x7f0b006c;
    public static final int design_navigation_icon_size = 0x7f0b006d;
    public static final int design_navigation_max_width = 0x7f0b006e;
    public static final int design_navigation_padding_bottom = 0x7f0b006f;
    /**
     * design_navigation_padding_top_default is 0x1a, the highest value in the low block, and sits
     * between 0x6f and 0x70.
     */
    public static final int design_navigation_padding_top_default = 0x7f0b001a;
    public static final int design_navigation_separator_vertical_padding = 0x7f0b0070;
    /**
     * The design_snackbar_ names mix both blocks: 0x10, 0x11, 0x71, 0x12, 0x13, 0x14, 0x72, 0x73,
     * 0x15, 0x74. Each must be looked up by name.
     */
    public static final int design_snackbar_action_inline_max_width = 0x7f0b0010;
    public static final int design_snackbar_background_corner_radius = 0x7f0b0011;
    public static final int design_snackbar_elevation = 0x7f0b0071;
    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0b0012;
    public static final int design_snackbar_max_width = 0x7f0b0013;
    public static final int design_snackbar_min_width = 0x7f0b0014;
    public static final int design_snackbar_padding_horizontal = 0x7f0b0072;
    public static final int design_snackbar_padding_vertical = 0x7f0b0073;
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0b0015;
    public static final int design_snackbar_text_size = 0x7f0b0074;
    public static final int design_tab_max_width = 0x7f0b0075;
    public static final int design_tab_scrollable_min_width = 0x7f0b0016;
    public static final int design_tab_text_size = 0x7f0b0076;
    public static final int design_tab_text_size_2line = 0x7f0b0077;
    public static final int disabled_alpha_material_dark = 0x7f0b0078;
    public static final int disabled_alpha_material_light = 0x7f0b0079;
    /**
     * The dp names run 0x7a through 0x9e in text order, so dp100 (0x7d) comes before dp12 (0x7e).
     * The number inside a name does not set its value or its position.
     */
    public static final int dp05 = 0x7f0b007a;
    public static final int dp1 = 0x7f0b007b;
    public static final int dp10 = 0x7f0b007c;
    public static final int dp100 = 0x7f0b007d;
    public static final int dp12 = 0x7f0b007e;
    public static final int dp120 = 0x7f0b007f;
    public static final int dp13 = 0x7f0b0080;
    public static final int dp15 = 0x7f0b0081;
    public static final int dp150 = 0x7f0b0082;
    public static final int dp16 = 0x7f0b0083;
    public static final int dp160 = 0x7f0b0084;
    public static final int dp18 = 0x7f0b0085;
    public static final int dp180 = 0x7f0b0086;
    public static final int dp2 = 0x7f0b0087;
    public static final int dp20 = 0x7f0b0088;
    public static final int dp200 = 0x7f0b0089;
    public static final int dp24 = 0x7f0b008a;
    public static final int dp240 = 0x7f0b008b;
    public static final int dp25 = 0x7f0b008c;
    public static final int dp250 = 0x7f0b008d;
    public static final int dp3 = 0x7f0b008e;
    public static final int dp30 = 0x7f0b008f;
    public static final int dp300 = 0x7f0b0090;
    public static final int dp320 = 0x7f0b0091;
    public static final int dp36 = 0x7f0b0092;
    public static final int dp360 = 0x7f0b0093;
    public static final int dp40 = 0x7f0b0094;
    public static final int dp48 = 0x7f0b0095;
    /**
     * dp5 is 0x96, just after dp48 at 0x95, because "dp5" sorts after "dp48" as text.
     */
    public static final int dp5 = 0x7f0b0096;
    public static final int dp50 = 0x7f0b0097;
    public static final int dp60 = 0x7f0b0098;
    public static final int dp64 = 0x7f0b0099;
    public static final int dp72 = 0x7f0b009a;
    public static final int dp8 = 0x7f0b009b;
    public static final int dp80 = 0x7f0b009c;
    public static final int dp90 = 0x7f0b009d;
    public static final int dp96 = 0x7f0b009e;
    public static final int highlight_alpha_material_colored = 0x7f0b009f;
    public static final int highlight_alpha_material_dark = 0x7f0b00a0;
    public static final int highlight_alpha_material_light = 0x7f0b00a1;
    /**
     * item_touch_helper_max_drag_scroll_per_frame is 0xa2, and the next name falls back into the
     * low block.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0b00a2;
    /**
     * mr_media_route_controller_art_max_height is 0x17, placed between 0xa2 and 0xa3 by name
     * order.
     */
    public static final int mr_media_route_controller_art_max_height = 0x7f0b0017;
    public static final int notification_large_icon_height = 0x7f0b00a3;
    public static final int notification_large_icon_width = 0x7f0b00a4;
    public static final int notification_subtext_size = 0x7f0b00a5;
    /**
     * The sp names take the unbroken run 0xa6 through 0xb3 in text order, and sp30 at 0xb3 is the
     * highest value in the class.
     */
    public static final int sp10 = 0x7f0b00a6;
    public static final int sp12 = 0x7f0b00a7;
    public static final int sp13 = 0x7f0b00a8;
    public static final int sp14 = 0x7f0b00a9;
    public static final int sp15 = 0x7f0b00aa;
    public static final int sp16 = 0x7f0b00ab;
    public static final int sp18 = 0x7f0b00ac;
    public static final int sp20 = 0x7f0b00ad;
    public static final int sp22 = 0x7f0b00ae;
    public static final int sp24 = 0x7f0b00af;
    public static final int sp25 = 0x7f0b00b0;
    public static final int sp26 = 0x7f0b00b1;
    public static final int sp28 = 0x7f0b00b2;
    public static final int sp30 = 0x7f0b00b3;
}
