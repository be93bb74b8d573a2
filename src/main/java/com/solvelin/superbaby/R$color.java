/*
 * Maps color names to fixed integer ids, one public static final int field per name, so other code
 * can name a color by a constant instead of writing the number. There are no methods and no
 * mutable state. Each field is a compile-time constant, so javac copies its value into every class
 * that reads it, and a changed value only reaches those callers after they are recompiled. The
 * values form two consecutive runs, each numbered in name order: 2131623936 to 2131624123, and
 * 2131624124 to 2131624145.
 */
package com.solvelin.superbaby;

/**
 * The class is final and has no instance fields, so it only groups constants and is read
 * statically, for example R$color.white, which yields 2131624121. Reading a constant variable does
 * not trigger class initialization, because the value is folded in at compile time. Because the
 * fields are constant expressions, they can also serve as switch case labels or annotation values.
 */
public final class R$color {
    /**
     * This field opens the upper run at 2131624124, one above yellow_200's 2131624123. The 22
     * fields of that run, from here through wallet_secondary_text_holo_dark at 2131624145, are
     * numbered in name order among themselves. They are interleaved with the lower run by name but
     * not by value, so the order of lines here does not match the order of values.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131624124;
    public static final int abc_background_cache_hint_selector_material_light = 2131624125;
    public static final int abc_color_highlight_material = 2131624126;
    /**
     * This field holds the lowest value in the table, 2131623936, and starts the lower run. The
     * three fields above it sort earlier by name but hold 2131624124 to 2131624126, so never
     * assume the first-declared field has the smallest id.
     */
    public static final int abc_input_method_navigation_guard = 2131623936;
    public static final int abc_primary_text_disable_only_material_dark = 2131624127;
    public static final int abc_primary_text_disable_only_material_light = 2131624128;
    public static final int abc_primary_text_material_dark = 2131624129;
    public static final int abc_primary_text_material_light = 2131624130;
    /**
     * abc_search_url_text is 2131624131, in the upper run, while its _normal, _pressed and
     * _selected siblings below are 2131623937 to 2131623939. Related names do not get adjacent
     * ids, so never derive one id by adding an offset to another.
     */
    public static final int abc_search_url_text = 2131624131;
    public static final int abc_search_url_text_normal = 2131623937;
    public static final int abc_search_url_text_pressed = 2131623938;
    public static final int abc_search_url_text_selected = 2131623939;
    public static final int abc_secondary_text_material_dark = 2131624132;
    public static final int abc_secondary_text_material_light = 2131624133;
    public static final int accent_material_dark = 2131623940;
    public static final int accent_material_light = 2131623941;
    public static final int article_listing_bg_color = 2131623942;
    public static final int background_floating_material_dark = 2131623943;
    public static final int background_floating_material_light = 2131623944;
    public static final int background_material_dark = 2131623945;
    public static final int background_material_light = 2131623946;
    public static final int bg_grey = 2131623947;
    public static final int black = 2131623948;
    public static final int black2 = 2131623949;
    public static final int blue = 2131623950;
    public static final int bright_foreground_disabled_material_dark = 2131623951;
    public static final int bright_foreground_disabled_material_light = 2131623952;
    public static final int bright_foreground_inverse_material_dark = 2131623953;
    public static final int bright_foreground_inverse_material_light = 2131623954;
    public static final int bright_foreground_material_dark = 2131623955;
    public static final int bright_foreground_material_light = 2131623956;
    public static final int button_material_dark = 2131623957;
    public static final int button_material_light = 2131623958;
    public static final int cardview_dark_background = 2131623959;
    public static final int cardview_light_background = 2131623960;
    public static final int cardview_shadow_end_color = 2131623961;
    public static final int cardview_shadow_start_color = 2131623962;
    public static final int color_bg_grey = 2131623963;
    public static final int color_bg_list = 2131623964;
    public static final int color_bg_notread = 2131623965;
    public static final int color_bg_quote = 2131623966;
    public static final int color_bg_read = 2131623967;
    public static final int color_blue = 2131623968;
    public static final int color_btn_disable = 2131623969;
    public static final int color_btn_pm_poster = 2131623970;
    public static final int color_btn_press = 2131623971;
    public static final int color_btn_reply_poster = 2131623972;
    public static final int color_btn_state_disable = 2131623973;
    public static final int color_divider = 2131623974;
    public static final int color_forum_theme = 2131623975;
    public static final int color_forum_theme_disable = 2131623976;
    public static final int color_grey200 = 2131623977;
    public static final int color_grey600 = 2131623978;
    public static final int color_matedata_text = 2131623979;
    public static final int color_notify_context_text = 2131623980;
    public static final int color_order_sticky = 2131623981;
    public static final int color_reg_btn = 2131623982;
    public static final int color_reg_btn_press = 2131623983;
    public static final int color_tab_indicator = 2131623984;
    public static final int color_text_disable = 2131623985;
    public static final int color_text_grey = 2131623986;
    public static final int color_text_new = 2131623987;
    /**
     * color_text_selector, at 2131624134, belongs to the upper run. Its name neighbours
     * color_text_new (2131623987) and com_facebook_blue (2131623988) are consecutive, because this
     * field is skipped in the lower numbering.
     */
    public static final int color_text_selector = 2131624134;
    public static final int com_facebook_blue = 2131623988;
    public static final int com_facebook_button_background_color = 2131623989;
    public static final int com_facebook_button_background_color_disabled = 2131623990;
    public static final int com_facebook_button_background_color_pressed = 2131623991;
    public static final int com_facebook_button_like_background_color_selected = 2131623992;
    public static final int com_facebook_button_login_silver_background_color = 2131623993;
    public static final int com_facebook_button_login_silver_background_color_pressed = 2131623994;
    public static final int com_facebook_button_send_background_color = 2131623995;
    public static final int com_facebook_button_send_background_color_pressed = 2131623996;
    public static final int com_facebook_likeboxcountview_border_color = 2131623997;
    public static final int com_facebook_likeboxcountview_text_color = 2131623998;
    public static final int com_facebook_likeview_text_color = 2131623999;
    public static final int com_facebook_share_button_text_color = 2131624000;
    public static final int common_action_bar_splitter = 2131624001;
    /**
     * The bare _dark name here is 2131624135 in the upper run, while _dark_default on the next
     * line is 2131624002 in the lower run. A longer name built on a shorter one can hold a smaller
     * id.
     */
    public static final int common_google_signin_btn_text_dark = 2131624135;
    public static final int common_google_signin_btn_text_dark_default = 2131624002;
    public static final int common_google_signin_btn_text_dark_disabled = 2131624003;
    public static final int common_google_signin_btn_text_dark_focused = 2131624004;
    public static final int common_google_signin_btn_text_dark_pressed = 2131624005;
    public static final int common_google_signin_btn_text_light = 2131624136;
    public static final int common_google_signin_btn_text_light_default = 2131624006;
    public static final int common_google_signin_btn_text_light_disabled = 2131624007;
    public static final int common_google_signin_btn_text_light_focused = 2131624008;
    public static final int common_google_signin_btn_text_light_pressed = 2131624009;
    public static final int common_plus_signin_btn_text_dark = 2131624137;
    public static final int common_plus_signin_btn_text_dark_default = 2131624010;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131624011;
    public static final int common_plus_signin_btn_text_dark_focused = 2131624012;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131624013;
    public static final int common_plus_signin_btn_text_light = 2131624138;
    public static final int common_plus_signin_btn_text_light_default = 2131624014;
    public static final int common_plus_signin_btn_text_light_disabled = 2131624015;
    public static final int common_plus_signin_btn_text_light_focused = 2131624016;
    public static final int common_plus_signin_btn_text_light_pressed = 2131624017;
    public static final int design_fab_shadow_end_color = 2131624018;
    public static final int design_fab_shadow_mid_color = 2131624019;
    public static final int design_fab_shadow_start_color = 2131624020;
    public static final int design_fab_stroke_end_inner_color = 2131624021;
    public static final int design_fab_stroke_end_outer_color = 2131624022;
    public static final int design_fab_stroke_top_inner_color = 2131624023;
    public static final int design_fab_stroke_top_outer_color = 2131624024;
    public static final int design_snackbar_background_color = 2131624025;
    public static final int design_textinput_error_color = 2131624026;
    public static final int dim_foreground_disabled_material_dark = 2131624027;
    public static final int dim_foreground_disabled_material_light = 2131624028;
    public static final int dim_foreground_material_dark = 2131624029;
    public static final int dim_foreground_material_light = 2131624030;
    public static final int disable_text_color = 2131624031;
    /**
     * fab_color_list is 2131624139 in the upper run. This leaves disable_text_color (2131624031)
     * and foreground_material_dark (2131624032) adjacent in value even though this line sits
     * between them.
     */
    public static final int fab_color_list = 2131624139;
    public static final int foreground_material_dark = 2131624032;
    public static final int foreground_material_light = 2131624033;
    public static final int green = 2131624034;
    /**
     * Values rise as the names sort as text, not as numbers. So grey50 (2131624038) falls between
     * grey400 (2131624037) and grey500 (2131624039), and material_grey_50 likewise follows
     * material_grey_300.
     */
    public static final int grey200 = 2131624035;
    public static final int grey300 = 2131624036;
    public static final int grey400 = 2131624037;
    public static final int grey50 = 2131624038;
    public static final int grey500 = 2131624039;
    public static final int half_grey = 2131624040;
    public static final int header_bg_color = 2131624041;
    public static final int highlighted_text_material_dark = 2131624042;
    public static final int highlighted_text_material_light = 2131624043;
    public static final int hint_color = 2131624044;
    public static final int hint_foreground_material_dark = 2131624045;
    public static final int hint_foreground_material_light = 2131624046;
    public static final int image_selector = 2131624140;
    public static final int level_one_grey = 2131624047;
    public static final int level_three_grey = 2131624048;
    public static final int level_two_grey = 2131624049;
    /**
     * list_selector is 2131624141, in the upper run. material_blue_grey_800 below is 2131624050,
     * one above level_two_grey's 2131624049, so it continues the lower run across this line.
     */
    public static final int list_selector = 2131624141;
    public static final int material_blue_grey_800 = 2131624050;
    public static final int material_blue_grey_900 = 2131624051;
    public static final int material_blue_grey_950 = 2131624052;
    public static final int material_deep_teal_200 = 2131624053;
    public static final int material_deep_teal_500 = 2131624054;
    public static final int material_grey_100 = 2131624055;
    public static final int material_grey_300 = 2131624056;
    public static final int material_grey_50 = 2131624057;
    public static final int material_grey_600 = 2131624058;
    public static final int material_grey_800 = 2131624059;
    public static final int material_grey_850 = 2131624060;
    public static final int material_grey_900 = 2131624061;
    public static final int mychart_color = 2131624062;
    public static final int orange = 2131624063;
    public static final int orange_dark = 2131624064;
    public static final int pink = 2131624065;
    public static final int press_grey = 2131624066;
    public static final int primary_dark_material_dark = 2131624067;
    public static final int primary_dark_material_light = 2131624068;
    public static final int primary_material_dark = 2131624069;
    public static final int primary_material_light = 2131624070;
    public static final int primary_text_default_material_dark = 2131624071;
    public static final int primary_text_default_material_light = 2131624072;
    public static final int primary_text_disabled_material_dark = 2131624073;
    public static final int primary_text_disabled_material_light = 2131624074;
    public static final int purple = 2131624075;
    public static final int red_500 = 2131624076;
    public static final int red_700 = 2131624077;
    public static final int ripple_material_dark = 2131624078;
    public static final int ripple_material_light = 2131624079;
    public static final int scrollbar_grey = 2131624080;
    public static final int secondary_text_default_material_dark = 2131624081;
    public static final int secondary_text_default_material_light = 2131624082;
    public static final int secondary_text_disabled_material_dark = 2131624083;
    public static final int secondary_text_disabled_material_light = 2131624084;
    public static final int sidemenu_listing_bg_color = 2131624085;
    public static final int sidemenu_listing_child_bg_color = 2131624086;
    public static final int sidemenu_text_active_color = 2131624087;
    public static final int switch_thumb_disabled_material_dark = 2131624088;
    public static final int switch_thumb_disabled_material_light = 2131624089;
    /**
     * The two switch_thumb_material fields hold 2131624142 and 2131624143 in the upper run. The
     * _disabled and _normal variants around them stay in the lower run at 2131624088 to
     * 2131624091.
     */
    public static final int switch_thumb_material_dark = 2131624142;
    public static final int switch_thumb_material_light = 2131624143;
    public static final int switch_thumb_normal_material_dark = 2131624090;
    public static final int switch_thumb_normal_material_light = 2131624091;
    public static final int test_blue = 2131624092;
    public static final int text_color_default = 2131624093;
    public static final int text_color_disable = 2131624094;
    public static final int text_color_grey = 2131624095;
    public static final int text_color_grey2 = 2131624096;
    public static final int text_color_highlight = 2131624097;
    public static final int text_color_translucent = 2131624098;
    public static final int theme_color = 2131624099;
    public static final int theme_color_200 = 2131624100;
    public static final int theme_color_accent = 2131624101;
    public static final int theme_color_dark = 2131624102;
    public static final int trans_black = 2131624103;
    public static final int trans_black2 = 2131624104;
    public static final int trans_white = 2131624105;
    public static final int trans_white2 = 2131624106;
    public static final int transparent = 2131624107;
    public static final int wallet_bright_foreground_disabled_holo_light = 2131624108;
    public static final int wallet_bright_foreground_holo_dark = 2131624109;
    public static final int wallet_bright_foreground_holo_light = 2131624110;
    public static final int wallet_dim_foreground_disabled_holo_dark = 2131624111;
    public static final int wallet_dim_foreground_holo_dark = 2131624112;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 2131624113;
    public static final int wallet_dim_foreground_inverse_holo_dark = 2131624114;
    public static final int wallet_highlighted_text_holo_dark = 2131624115;
    public static final int wallet_highlighted_text_holo_light = 2131624116;
    public static final int wallet_hint_foreground_holo_dark = 2131624117;
    public static final int wallet_hint_foreground_holo_light = 2131624118;
    public static final int wallet_holo_blue_light = 2131624119;
    public static final int wallet_link_text_light = 2131624120;
    /**
     * These two wallet fields close the upper run at 2131624144 and 2131624145, the highest values
     * in the table. The white fields that follow return to the lower run.
     */
    public static final int wallet_primary_text_holo_light = 2131624144;
    public static final int wallet_secondary_text_holo_dark = 2131624145;
    public static final int white = 2131624121;
    public static final int white_less = 2131624122;
    /**
     * yellow_200 ends the lower run at 2131624123, exactly one below the upper run's first value,
     * 2131624124. The two runs therefore meet without a gap or an overlap.
     */
    public static final int yellow_200 = 2131624123;

    /**
     * The constructor is public and empty. An instance carries no state, because every field is
     * static, so code reads the constants through the class name.
     */
    public R$color() {
    }
}
