/*
 * Holds int constants named after colors and color-related UI elements, each value carrying 0x7f0e
 * in its upper 16 bits and a varying low half, so other code can name a color instead of writing a
 * raw number. There are no methods and no instance state; every field is public static final and
 * set by a constant literal, which makes it a compile-time constant that javac copies into each
 * class that reads it. Because of that copying, changing a value here only reaches a caller once
 * that caller is recompiled. Fields are listed in name order, which is not value order.
 */
package com.solvelin.forum;

/**
 * Callers use the fields directly, as in R$color.black, and never need an instance. As
 * compile-time constants, the fields can also serve as case labels in a switch statement.
 */
public final class R$color {
    /**
     * The first three abc_ fields sit at 0xbc–0xbe, while abc_input_method_navigation_guard below
     * them is 0x00. Position in the list therefore tells nothing about the value, so code must not
     * derive an ID from a neighbour's value plus an offset.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0e00bc;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0e00bd;
    public static final int abc_color_highlight_material = 0x7f0e00be;
    /**
     * This is the lowest value in the class, 0x7f0e0000. Even so, no field here is 0 or negative,
     * since each one has 0x7f in its top byte.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0e0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0e00bf;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0e00c0;
    public static final int abc_primary_text_material_dark = 0x7f0e00c1;
    public static final int abc_primary_text_material_light = 0x7f0e00c2;
    /**
     * abc_search_url_text is 0xc3, but the three names that extend it are 0x01, 0x02 and 0x03.
     * Fields with a shared prefix need not hold nearby numbers.
     */
    public static final int abc_search_url_text = 0x7f0e00c3;
    public static final int abc_search_url_text_normal = 0x7f0e0001;
    public static final int abc_search_url_text_pressed = 0x7f0e0002;
    public static final int abc_search_url_text_selected = 0x7f0e0003;
    public static final int abc_secondary_text_material_dark = 0x7f0e00c4;
    public static final int abc_secondary_text_material_light = 0x7f0e00c5;
    /**
     * The _dark/_light pairs here, 0x04 and 0x05, happen to be adjacent. Treat each one as its own
     * constant and do not compute one from the other.
     */
    public static final int accent_material_dark = 0x7f0e0004;
    public static final int accent_material_light = 0x7f0e0005;
    public static final int article_listing_bg_color = 0x7f0e0006;
    public static final int background_floating_material_dark = 0x7f0e0007;
    public static final int background_floating_material_light = 0x7f0e0008;
    public static final int background_material_dark = 0x7f0e0009;
    public static final int background_material_light = 0x7f0e000a;
    public static final int bg_grey = 0x7f0e000b;
    /**
     * black2 (0x0d) is a separate constant from black (0x0c); the trailing digit is only part of
     * the name.
     */
    public static final int black = 0x7f0e000c;
    public static final int black2 = 0x7f0e000d;
    public static final int blue = 0x7f0e000e;
    public static final int bright_foreground_disabled_material_dark = 0x7f0e000f;
    public static final int bright_foreground_disabled_material_light = 0x7f0e0010;
    public static final int bright_foreground_inverse_material_dark = 0x7f0e0011;
    public static final int bright_foreground_inverse_material_light = 0x7f0e0012;
    public static final int bright_foreground_material_dark = 0x7f0e0013;
    public static final int bright_foreground_material_light = 0x7f0e0014;
    public static final int button_material_dark = 0x7f0e0015;
    public static final int button_material_light = 0x7f0e0016;
    public static final int cardview_dark_background = 0x7f0e0017;
    public static final int cardview_light_background = 0x7f0e0018;
    public static final int cardview_shadow_end_color = 0x7f0e0019;
    public static final int cardview_shadow_start_color = 0x7f0e001a;
    /**
     * The color_ prefix is only part of the name. For example, color_blue is 0x20, unrelated to
     * blue at 0x0e.
     */
    public static final int color_bg_grey = 0x7f0e001b;
    public static final int color_bg_list = 0x7f0e001c;
    public static final int color_bg_notread = 0x7f0e001d;
    public static final int color_bg_quote = 0x7f0e001e;
    public static final int color_bg_read = 0x7f0e001f;
    public static final int color_blue = 0x7f0e0020;
    public static final int color_btn_disable = 0x7f0e0021;
    public static final int color_btn_pm_poster = 0x7f0e0022;
    public static final int color_btn_press = 0x7f0e0023;
    public static final int color_btn_reply_poster = 0x7f0e0024;
    public static final int color_btn_state_disable = 0x7f0e0025;
    public static final int color_divider = 0x7f0e0026;
    public static final int color_forum_theme = 0x7f0e0027;
    public static final int color_forum_theme_disable = 0x7f0e0028;
    public static final int color_grey200 = 0x7f0e0029;
    public static final int color_grey600 = 0x7f0e002a;
    public static final int color_matedata_text = 0x7f0e002b;
    public static final int color_notify_context_text = 0x7f0e002c;
    public static final int color_order_sticky = 0x7f0e002d;
    public static final int color_reg_btn = 0x7f0e002e;
    public static final int color_reg_btn_press = 0x7f0e002f;
    public static final int color_tab_indicator = 0x7f0e0030;
    public static final int color_text_disable = 0x7f0e0031;
    public static final int color_text_grey = 0x7f0e0032;
    public static final int color_text_new = 0x7f0e0033;
    /**
     * color_text_selector jumps to 0xc6 while its color_ neighbours run from 0x1b to 0x33. It
     * belongs to the high block starting at 0xbc, together with list_selector and the unsuffixed
     * signin text names.
     */
    public static final int color_text_selector = 0x7f0e00c6;
    /**
     * The com_facebook_ names take the unbroken run 0x34 through 0x40, in name order.
     */
    public static final int com_facebook_blue = 0x7f0e0034;
    public static final int com_facebook_button_background_color = 0x7f0e0035;
    public static final int com_facebook_button_background_color_disabled = 0x7f0e0036;
    public static final int com_facebook_button_background_color_pressed = 0x7f0e0037;
    public static final int com_facebook_button_like_background_color_selected = 0x7f0e0038;
    public static final int com_facebook_button_login_silver_background_color = 0x7f0e0039;
    public static final int com_facebook_button_login_silver_background_color_pressed = 0x7f0e003a;
    public static final int com_facebook_button_send_background_color = 0x7f0e003b;
    public static final int com_facebook_button_send_background_color_pressed = 0x7f0e003c;
    public static final int com_facebook_likeboxcountview_border_color = 0x7f0e003d;
    public static final int com_facebook_likeboxcountview_text_color = 0x7f0e003e;
    public static final int com_facebook_likeview_text_color = 0x7f0e003f;
    public static final int com_facebook_share_button_text_color = 0x7f0e0040;
    public static final int common_action_bar_splitter = 0x7f0e0041;
    /**
     * The unsuffixed name is 0xc7, while its _default, _disabled, _focused and _pressed variants
     * are 0x42–0x45. The same split repeats for the light and plus variants below, at 0xc8, 0xc9
     * and 0xca.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0e00c7;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0e0042;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0e0043;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0e0044;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0e0045;
    public static final int common_google_signin_btn_text_light = 0x7f0e00c8;
    public static final int common_google_signin_btn_text_light_default = 0x7f0e0046;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0e0047;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0e0048;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0e0049;
    public static final int common_plus_signin_btn_text_dark = 0x7f0e00c9;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f0e004a;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0e004b;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0e004c;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0e004d;
    public static final int common_plus_signin_btn_text_light = 0x7f0e00ca;
    public static final int common_plus_signin_btn_text_light_default = 0x7f0e004e;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0e004f;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0e0050;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0e0051;
    public static final int design_fab_shadow_end_color = 0x7f0e0052;
    public static final int design_fab_shadow_mid_color = 0x7f0e0053;
    public static final int design_fab_shadow_start_color = 0x7f0e0054;
    public static final int design_fab_stroke_end_inner_color = 0x7f0e0055;
    public static final int design_fab_stroke_end_outer_color = 0x7f0e0056;
    public static final int design_fab_stroke_top_inner_color = 0x7f0e0057;
    public static final int design_fab_stroke_top_outer_color = 0x7f0e0058;
    public static final int design_snackbar_background_color = 0x7f0e0059;
    public static final int design_textinput_error_color = 0x7f0e005a;
    public static final int dim_foreground_disabled_material_dark = 0x7f0e005b;
    public static final int dim_foreground_disabled_material_light = 0x7f0e005c;
    public static final int dim_foreground_material_dark = 0x7f0e005d;
    public static final int dim_foreground_material_light = 0x7f0e005e;
    public static final int disable_text_color = 0x7f0e005f;
    public static final int foreground_material_dark = 0x7f0e0060;
    public static final int foreground_material_light = 0x7f0e0061;
    /**
     * The value jumps from 0x61 on the line above to 0x69 here. The low halves have gaps, so the
     * span from 0x00 to 0xd1 (210 values) is larger than the 191 fields declared, and the field
     * count cannot be worked out from the highest and lowest values.
     */
    public static final int header_bg_color = 0x7f0e0069;
    public static final int highlighted_text_material_dark = 0x7f0e006a;
    public static final int highlighted_text_material_light = 0x7f0e006b;
    public static final int hint_color = 0x7f0e006c;
    public static final int hint_foreground_material_dark = 0x7f0e006d;
    public static final int hint_foreground_material_light = 0x7f0e006e;
    public static final int level_one_grey = 0x7f0e006f;
    public static final int level_three_grey = 0x7f0e0070;
    public static final int level_two_grey = 0x7f0e0071;
    /**
     * list_selector is 0xcd, part of the high block, and not next to level_two_grey at 0x71.
     */
    public static final int list_selector = 0x7f0e00cd;
    public static final int material_blue_grey_800 = 0x7f0e0072;
    public static final int material_blue_grey_900 = 0x7f0e0073;
    public static final int material_blue_grey_950 = 0x7f0e0074;
    public static final int material_deep_teal_200 = 0x7f0e0075;
    public static final int material_deep_teal_500 = 0x7f0e0076;
    public static final int material_grey_100 = 0x7f0e0077;
    public static final int material_grey_300 = 0x7f0e0078;
    /**
     * material_grey_50 comes after material_grey_300 because names are ordered as text. Its value
     * 0x79 follows that text order, not the number in the name.
     */
    public static final int material_grey_50 = 0x7f0e0079;
    public static final int material_grey_600 = 0x7f0e007a;
    public static final int material_grey_800 = 0x7f0e007b;
    public static final int material_grey_850 = 0x7f0e007c;
    public static final int material_grey_900 = 0x7f0e007d;
    /**
     * After material_grey_900 at 0x7d, this next value is 0x81, another gap in the sequence.
     */
    public static final int pink = 0x7f0e0081;
    public static final int press_grey = 0x7f0e0082;
    public static final int primary_dark_material_dark = 0x7f0e0083;
    public static final int primary_dark_material_light = 0x7f0e0084;
    public static final int primary_material_dark = 0x7f0e0085;
    public static final int primary_material_light = 0x7f0e0086;
    public static final int primary_text_default_material_dark = 0x7f0e0087;
    public static final int primary_text_default_material_light = 0x7f0e0088;
    public static final int primary_text_disabled_material_dark = 0x7f0e0089;
    public static final int primary_text_disabled_material_light = 0x7f0e008a;
    /**
     * ripple_material_dark is 0x8e, four past primary_text_disabled_material_light at 0x8a.
     */
    public static final int ripple_material_dark = 0x7f0e008e;
    public static final int ripple_material_light = 0x7f0e008f;
    public static final int scrollbar_grey = 0x7f0e0090;
    public static final int secondary_text_default_material_dark = 0x7f0e0091;
    public static final int secondary_text_default_material_light = 0x7f0e0092;
    public static final int secondary_text_disabled_material_dark = 0x7f0e0093;
    public static final int secondary_text_disabled_material_light = 0x7f0e0094;
    public static final int sidemenu_listing_bg_color = 0x7f0e0095;
    public static final int sidemenu_listing_child_bg_color = 0x7f0e0096;
    public static final int sidemenu_text_active_color = 0x7f0e0097;
    public static final int switch_thumb_disabled_material_dark = 0x7f0e0098;
    public static final int switch_thumb_disabled_material_light = 0x7f0e0099;
    /**
     * The unsuffixed switch_thumb_material pair is 0xce/0xcf in the high block, while the
     * _disabled and _normal variants around it are 0x98–0x9b.
     */
    public static final int switch_thumb_material_dark = 0x7f0e00ce;
    public static final int switch_thumb_material_light = 0x7f0e00cf;
    public static final int switch_thumb_normal_material_dark = 0x7f0e009a;
    public static final int switch_thumb_normal_material_light = 0x7f0e009b;
    public static final int test_blue = 0x7f0e009c;
    public static final int text_color_default = 0x7f0e009d;
    public static final int text_color_disable = 0x7f0e009e;
    public static final int text_color_grey = 0x7f0e009f;
    public static final int text_color_grey2 = 0x7f0e00a0;
    public static final int text_color_highlight = 0x7f0e00a1;
    public static final int text_color_translucent = 0x7f0e00a2;
    public static final int theme_color = 0x7f0e00a3;
    /**
     * trans_black starts at 0xa7 after theme_color at 0xa3, and the trans_ and transparent names
     * then run 0xa7–0xab.
     */
    public static final int trans_black = 0x7f0e00a7;
    public static final int trans_black2 = 0x7f0e00a8;
    public static final int trans_white = 0x7f0e00a9;
    public static final int trans_white2 = 0x7f0e00aa;
    public static final int transparent = 0x7f0e00ab;
    /**
     * The wallet_ names run 0xac through 0xb8, except the two just below.
     */
    public static final int wallet_bright_foreground_disabled_holo_light = 0x7f0e00ac;
    public static final int wallet_bright_foreground_holo_dark = 0x7f0e00ad;
    public static final int wallet_bright_foreground_holo_light = 0x7f0e00ae;
    public static final int wallet_dim_foreground_disabled_holo_dark = 0x7f0e00af;
    public static final int wallet_dim_foreground_holo_dark = 0x7f0e00b0;
    public static final int wallet_dim_foreground_inverse_disabled_holo_dark = 0x7f0e00b1;
    public static final int wallet_dim_foreground_inverse_holo_dark = 0x7f0e00b2;
    public static final int wallet_highlighted_text_holo_dark = 0x7f0e00b3;
    public static final int wallet_highlighted_text_holo_light = 0x7f0e00b4;
    public static final int wallet_hint_foreground_holo_dark = 0x7f0e00b5;
    public static final int wallet_hint_foreground_holo_light = 0x7f0e00b6;
    public static final int wallet_holo_blue_light = 0x7f0e00b7;
    public static final int wallet_link_text_light = 0x7f0e00b8;
    /**
     * wallet_primary_text_holo_light (0xd0) and the next field (0xd1) are the two highest values
     * in the class, even though both sit among the low-range wallet_ fields.
     */
    public static final int wallet_primary_text_holo_light = 0x7f0e00d0;
    public static final int wallet_secondary_text_holo_dark = 0x7f0e00d1;
    /**
     * white and white_less end the list at 0xb9 and 0xba. The high block resumes from 0xbc at the
     * top of the class.
     */
    public static final int white = 0x7f0e00b9;
    public static final int white_less = 0x7f0e00ba;
}
