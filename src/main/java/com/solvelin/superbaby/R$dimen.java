/*
 * Maps dimension names to fixed integer ids, one public static final int field per name, with no
 * methods and no mutable state. Like any compile-time constant, each value is inlined into the
 * classes that read it, so callers must be recompiled to see a change. The values span 2131427328
 * to 2131427507, all below the smallest color id, 2131623936, so an id from this table never
 * equals one from the color table. From 2131427355 upward the ids follow name order, but the 27
 * values below that do not.
 */
package com.solvelin.superbaby;

/**
 * The class is final and without instance fields, so it only groups constants and is read
 * statically, for example R$dimen.dp10, which yields 2131427452. The fields are constant
 * expressions, so they are valid as switch case labels.
 */
public final class R$dimen {
    public static final int abc_action_bar_content_inset_material = 2131427341;
    /**
     * abc_action_bar_default_height_material is 2131427329, while
     * abc_alert_dialog_button_bar_height further down holds the lowest value, 2131427328. Among
     * the low ids, line order and name order say nothing about value.
     */
    public static final int abc_action_bar_default_height_material = 2131427329;
    public static final int abc_action_bar_default_padding_end_material = 2131427342;
    public static final int abc_action_bar_default_padding_start_material = 2131427343;
    /**
     * From here, at 2131427355, values rise one by one in name order up to sp30 at 2131427507.
     * Fields that belong to the low block, such as abc_action_bar_content_inset_material at
     * 2131427341 above, are skipped in that count.
     */
    public static final int abc_action_bar_icon_vertical_padding_material = 2131427355;
    public static final int abc_action_bar_overflow_padding_end_material = 2131427356;
    public static final int abc_action_bar_overflow_padding_start_material = 2131427357;
    public static final int abc_action_bar_progress_bar_size = 2131427330;
    public static final int abc_action_bar_stacked_max_height = 2131427358;
    public static final int abc_action_bar_stacked_tab_max_width = 2131427359;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131427360;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131427361;
    public static final int abc_action_button_min_height_material = 2131427362;
    public static final int abc_action_button_min_width_material = 2131427363;
    public static final int abc_action_button_min_width_overflow_material = 2131427364;
    /**
     * The lowest id in the table, 2131427328, sits here, after several abc_action names that hold
     * larger values.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131427328;
    public static final int abc_button_inset_horizontal_material = 2131427365;
    public static final int abc_button_inset_vertical_material = 2131427366;
    public static final int abc_button_padding_horizontal_material = 2131427367;
    public static final int abc_button_padding_vertical_material = 2131427368;
    public static final int abc_config_prefDialogWidth = 2131427333;
    public static final int abc_control_corner_material = 2131427369;
    public static final int abc_control_inset_material = 2131427370;
    public static final int abc_control_padding_material = 2131427371;
    public static final int abc_dialog_fixed_height_major = 2131427334;
    public static final int abc_dialog_fixed_height_minor = 2131427335;
    public static final int abc_dialog_fixed_width_major = 2131427336;
    public static final int abc_dialog_fixed_width_minor = 2131427337;
    public static final int abc_dialog_list_padding_vertical_material = 2131427372;
    public static final int abc_dialog_min_width_major = 2131427338;
    public static final int abc_dialog_min_width_minor = 2131427339;
    public static final int abc_dialog_padding_material = 2131427373;
    public static final int abc_dialog_padding_top_material = 2131427374;
    public static final int abc_disabled_alpha_material_dark = 2131427375;
    public static final int abc_disabled_alpha_material_light = 2131427376;
    public static final int abc_dropdownitem_icon_width = 2131427377;
    public static final int abc_dropdownitem_text_padding_left = 2131427378;
    public static final int abc_dropdownitem_text_padding_right = 2131427379;
    public static final int abc_edit_text_inset_bottom_material = 2131427380;
    public static final int abc_edit_text_inset_horizontal_material = 2131427381;
    public static final int abc_edit_text_inset_top_material = 2131427382;
    public static final int abc_floating_window_z = 2131427383;
    public static final int abc_list_item_padding_horizontal_material = 2131427384;
    public static final int abc_panel_menu_list_width = 2131427385;
    public static final int abc_search_view_preferred_width = 2131427386;
    public static final int abc_search_view_text_min_width = 2131427340;
    public static final int abc_seekbar_track_background_height_material = 2131427387;
    public static final int abc_seekbar_track_progress_height_material = 2131427388;
    public static final int abc_select_dialog_padding_start_material = 2131427389;
    /**
     * abc_switch_padding holds 2131427353, in the low block. This is why
     * abc_select_dialog_padding_start_material (2131427389) and abc_text_size_body_1_material
     * (2131427390) on either side are consecutive.
     */
    public static final int abc_switch_padding = 2131427353;
    public static final int abc_text_size_body_1_material = 2131427390;
    public static final int abc_text_size_body_2_material = 2131427391;
    public static final int abc_text_size_button_material = 2131427392;
    public static final int abc_text_size_caption_material = 2131427393;
    public static final int abc_text_size_display_1_material = 2131427394;
    public static final int abc_text_size_display_2_material = 2131427395;
    public static final int abc_text_size_display_3_material = 2131427396;
    public static final int abc_text_size_display_4_material = 2131427397;
    public static final int abc_text_size_headline_material = 2131427398;
    public static final int abc_text_size_large_material = 2131427399;
    public static final int abc_text_size_medium_material = 2131427400;
    public static final int abc_text_size_menu_material = 2131427401;
    public static final int abc_text_size_small_material = 2131427402;
    public static final int abc_text_size_subhead_material = 2131427403;
    public static final int abc_text_size_subtitle_material_toolbar = 2131427331;
    public static final int abc_text_size_title_material = 2131427404;
    public static final int abc_text_size_title_material_toolbar = 2131427332;
    /**
     * activity_horizontal_margin is 2131427352, in the low block, while activity_vertical_margin
     * on the next line is 2131427405. Paired names can sit far apart in value.
     */
    public static final int activity_horizontal_margin = 2131427352;
    public static final int activity_vertical_margin = 2131427405;
    public static final int cardview_compat_inset_shadow = 2131427406;
    public static final int cardview_default_elevation = 2131427407;
    public static final int cardview_default_radius = 2131427408;
    public static final int com_facebook_likeboxcountview_border_radius = 2131427409;
    public static final int com_facebook_likeboxcountview_border_width = 2131427410;
    public static final int com_facebook_likeboxcountview_caret_height = 2131427411;
    public static final int com_facebook_likeboxcountview_caret_width = 2131427412;
    public static final int com_facebook_likeboxcountview_text_padding = 2131427413;
    public static final int com_facebook_likeboxcountview_text_size = 2131427414;
    public static final int com_facebook_likeview_edge_padding = 2131427415;
    public static final int com_facebook_likeview_internal_padding = 2131427416;
    public static final int com_facebook_likeview_text_size = 2131427417;
    public static final int com_facebook_profilepictureview_preset_size_large = 2131427418;
    public static final int com_facebook_profilepictureview_preset_size_normal = 2131427419;
    public static final int com_facebook_profilepictureview_preset_size_small = 2131427420;
    public static final int com_facebook_share_button_compound_drawable_padding = 2131427421;
    public static final int com_facebook_share_button_padding_bottom = 2131427422;
    public static final int com_facebook_share_button_padding_left = 2131427423;
    public static final int com_facebook_share_button_padding_right = 2131427424;
    public static final int com_facebook_share_button_padding_top = 2131427425;
    public static final int com_facebook_share_button_text_size = 2131427426;
    public static final int com_facebook_tooltip_horizontal_padding = 2131427427;
    public static final int design_appbar_elevation = 2131427428;
    public static final int design_fab_border_width = 2131427429;
    public static final int design_fab_content_size = 2131427430;
    public static final int design_fab_elevation = 2131427431;
    public static final int design_fab_size_mini = 2131427432;
    public static final int design_fab_size_normal = 2131427433;
    public static final int design_fab_translation_z_pressed = 2131427434;
    public static final int design_navigation_elevation = 2131427435;
    public static final int design_navigation_icon_padding = 2131427436;
    public static final int design_navigation_icon_size = 2131427437;
    public static final int design_navigation_max_width = 2131427438;
    public static final int design_navigation_padding_bottom = 2131427439;
    /**
     * design_navigation_padding_top_default holds 2131427354, the last value of the low block. The
     * name-ordered numbering resumes with design_navigation_separator_vertical_padding at
     * 2131427440, right after design_navigation_padding_bottom at 2131427439.
     */
    public static final int design_navigation_padding_top_default = 2131427354;
    public static final int design_navigation_separator_vertical_padding = 2131427440;
    /**
     * The snackbar fields are split between blocks. These take 2131427344 to 2131427349, while
     * design_snackbar_elevation and the padding and text size fields take 2131427441 to
     * 2131427444.
     */
    public static final int design_snackbar_action_inline_max_width = 2131427344;
    public static final int design_snackbar_background_corner_radius = 2131427345;
    public static final int design_snackbar_elevation = 2131427441;
    public static final int design_snackbar_extra_spacing_horizontal = 2131427346;
    public static final int design_snackbar_max_width = 2131427347;
    public static final int design_snackbar_min_width = 2131427348;
    public static final int design_snackbar_padding_horizontal = 2131427442;
    public static final int design_snackbar_padding_vertical = 2131427443;
    public static final int design_snackbar_padding_vertical_2lines = 2131427349;
    public static final int design_snackbar_text_size = 2131427444;
    public static final int design_tab_max_width = 2131427445;
    public static final int design_tab_scrollable_min_width = 2131427350;
    public static final int design_tab_text_size = 2131427446;
    public static final int design_tab_text_size_2line = 2131427447;
    public static final int disabled_alpha_material_dark = 2131427448;
    public static final int disabled_alpha_material_light = 2131427449;
    /**
     * The digits in names such as dp05 are only part of the name. The field holds an id, here
     * 2131427450, not a length, so using it directly as a size would give a meaningless number.
     * Names sort as text, so dp100 (2131427453) comes before dp12 (2131427454), and dp2
     * (2131427463) comes after dp180 (2131427462).
     */
    public static final int dp05 = 2131427450;
    public static final int dp1 = 2131427451;
    public static final int dp10 = 2131427452;
    public static final int dp100 = 2131427453;
    public static final int dp12 = 2131427454;
    public static final int dp120 = 2131427455;
    public static final int dp13 = 2131427456;
    public static final int dp15 = 2131427457;
    public static final int dp150 = 2131427458;
    public static final int dp16 = 2131427459;
    public static final int dp160 = 2131427460;
    public static final int dp18 = 2131427461;
    public static final int dp180 = 2131427462;
    public static final int dp2 = 2131427463;
    public static final int dp20 = 2131427464;
    public static final int dp200 = 2131427465;
    public static final int dp24 = 2131427466;
    public static final int dp240 = 2131427467;
    public static final int dp25 = 2131427468;
    public static final int dp250 = 2131427469;
    public static final int dp3 = 2131427470;
    public static final int dp30 = 2131427471;
    public static final int dp300 = 2131427472;
    public static final int dp320 = 2131427473;
    public static final int dp36 = 2131427474;
    public static final int dp360 = 2131427475;
    public static final int dp40 = 2131427476;
    public static final int dp48 = 2131427477;
    public static final int dp5 = 2131427478;
    public static final int dp50 = 2131427479;
    public static final int dp60 = 2131427480;
    public static final int dp64 = 2131427481;
    public static final int dp72 = 2131427482;
    public static final int dp8 = 2131427483;
    public static final int dp80 = 2131427484;
    public static final int dp90 = 2131427485;
    public static final int dp96 = 2131427486;
    public static final int highlight_alpha_material_colored = 2131427487;
    public static final int highlight_alpha_material_dark = 2131427488;
    public static final int highlight_alpha_material_light = 2131427489;
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131427490;
    /**
     * mr_media_route_controller_art_max_height is 2131427351, in the low block, between the
     * snackbar ids and activity_horizontal_margin's 2131427352.
     */
    public static final int mr_media_route_controller_art_max_height = 2131427351;
    public static final int notification_large_icon_height = 2131427491;
    public static final int notification_large_icon_width = 2131427492;
    public static final int notification_subtext_size = 2131427493;
    /**
     * The sp fields follow the same rule as the dp fields: each holds an id, here 2131427494, not
     * a size. They run consecutively in text order up to sp30, whose 2131427507 is the highest
     * value in the table.
     */
    public static final int sp10 = 2131427494;
    public static final int sp12 = 2131427495;
    public static final int sp13 = 2131427496;
    public static final int sp14 = 2131427497;
    public static final int sp15 = 2131427498;
    public static final int sp16 = 2131427499;
    public static final int sp18 = 2131427500;
    public static final int sp20 = 2131427501;
    public static final int sp22 = 2131427502;
    public static final int sp24 = 2131427503;
    public static final int sp25 = 2131427504;
    public static final int sp26 = 2131427505;
    public static final int sp28 = 2131427506;
    public static final int sp30 = 2131427507;

    /**
     * The constructor is public and empty. An instance holds nothing, because all fields are
     * static.
     */
    public R$dimen() {
    }
}
