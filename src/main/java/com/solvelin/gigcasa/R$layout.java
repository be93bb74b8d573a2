/*
 * Maps each layout resource name of com.solvelin.gigcasa to its identifier, one public static
 * final int per layout, with no methods or state. Every value has 0x7f in the top byte and 0x03 as
 * the type byte. A constant is only the key for a layout, the kind of value LayoutInflater.inflate
 * and Activity.setContentView take. The view tree itself comes from the packaged resource that the
 * key names.
 */
package com.solvelin.gigcasa;

/**
 * As compile-time constants, the values are inlined into callers when those callers are compiled.
 * Renumbering here without rebuilding them would send them to the wrong layout or to none.
 */
public final class R$layout {

    /**
     * The abc_ constants fill entries 0x0000 to 0x0018 with no gap, in declaration order; for
     * example, abc_select_dialog_material, 0x7f030018, is entry 24.
     */
    public static final int abc_action_bar_title_item = 0x7f030000;

    public static final int abc_action_bar_up_container = 0x7f030001;

    public static final int abc_action_bar_view_list_nav_layout = 0x7f030002;

    public static final int abc_action_menu_item_layout = 0x7f030003;

    public static final int abc_action_menu_layout = 0x7f030004;

    public static final int abc_action_mode_bar = 0x7f030005;

    public static final int abc_action_mode_close_item_material = 0x7f030006;

    public static final int abc_activity_chooser_view = 0x7f030007;

    public static final int abc_activity_chooser_view_list_item = 0x7f030008;

    public static final int abc_alert_dialog_button_bar_material = 0x7f030009;

    public static final int abc_alert_dialog_material = 0x7f03000a;

    public static final int abc_dialog_title_material = 0x7f03000b;

    public static final int abc_expanded_menu_layout = 0x7f03000c;

    public static final int abc_list_menu_item_checkbox = 0x7f03000d;

    public static final int abc_list_menu_item_icon = 0x7f03000e;

    public static final int abc_list_menu_item_layout = 0x7f03000f;

    public static final int abc_list_menu_item_radio = 0x7f030010;

    public static final int abc_popup_menu_item_layout = 0x7f030011;

    public static final int abc_screen_content_include = 0x7f030012;

    public static final int abc_screen_simple = 0x7f030013;

    public static final int abc_screen_simple_overlay_action_mode = 0x7f030014;

    public static final int abc_screen_toolbar = 0x7f030015;

    public static final int abc_search_dropdown_item_icons_2line = 0x7f030016;

    public static final int abc_search_view = 0x7f030017;

    public static final int abc_select_dialog_material = 0x7f030018;

    /**
     * activity_login is 0x0026, while the other activity_ layouts, listed near the end, sit at
     * 0x0021 to 0x0023 and 0x002e.
     */
    public static final int activity_login = 0x7f030026;

    public static final int com_facebook_activity_layout = 0x7f03003a;

    public static final int com_facebook_login_fragment = 0x7f03003b;

    public static final int com_facebook_tooltip_bubble = 0x7f03003c;

    public static final int design_layout_snackbar = 0x7f03003f;

    public static final int design_layout_snackbar_include = 0x7f030040;

    public static final int design_layout_tab_icon = 0x7f030041;

    public static final int design_layout_tab_text = 0x7f030042;

    public static final int design_menu_item_action_area = 0x7f030043;

    public static final int design_navigation_item = 0x7f030044;

    public static final int design_navigation_item_header = 0x7f030045;

    public static final int design_navigation_item_separator = 0x7f030046;

    public static final int design_navigation_item_subheader = 0x7f030047;

    public static final int design_navigation_menu = 0x7f030048;

    public static final int design_navigation_menu_item = 0x7f030049;

    /**
     * The dlg_ layouts are not contiguous: they are 0x004d, 0x004e, 0x0054, 0x0055 and 0x0057. No
     * field in this class uses 0x004f to 0x0053 or 0x0056.
     */
    public static final int dlg_fragment_login_layout = 0x7f03004d;

    public static final int dlg_fragment_logininfo_layout = 0x7f03004e;

    public static final int dlg_fragment_weblogin_layout = 0x7f030054;

    public static final int dlg_loading_layout = 0x7f030055;

    public static final int dlg_wait_layout = 0x7f030057;

    /**
     * The fragment_ layouts are spread out by value: article 0x0062, author 0x0063, catlist
     * 0x0069, content 0x006e, grid 0x007a, image 0x007d, list 0x007e and register 0x0088.
     */
    public static final int fragment_catlist_layout = 0x7f030069;

    public static final int fragment_content_layout = 0x7f03006e;

    public static final int fragment_grid_layout = 0x7f03007a;

    public static final int fragment_list_layout = 0x7f03007e;

    public static final int fragment_register_layout = 0x7f030088;

    /**
     * gridlist_item_layout (0x0097) is one above grid_item_layout (0x0096), a different layout
     * declared near the end.
     */
    public static final int gridlist_item_layout = 0x7f030097;

    public static final int include_coordinator_framelayout = 0x7f0300a0;

    public static final int include_fontsize_layout = 0x7f0300a4;

    public static final int include_viewpager_layout = 0x7f0300b3;

    /**
     * list_item_layout (0x00b5) is likewise one above list_item_bigimage_layout (0x00b4), so the
     * two names pick different layouts.
     */
    public static final int list_item_layout = 0x7f0300b5;

    /**
     * The six messenger_button_send_ layouts run 0x00b7 to 0x00bc without a gap.
     */
    public static final int messenger_button_send_blue_large = 0x7f0300b7;

    public static final int messenger_button_send_blue_round = 0x7f0300b8;

    public static final int messenger_button_send_blue_small = 0x7f0300b9;

    public static final int messenger_button_send_white_large = 0x7f0300ba;

    public static final int messenger_button_send_white_round = 0x7f0300bb;

    public static final int messenger_button_send_white_small = 0x7f0300bc;

    public static final int mr_media_route_chooser_dialog = 0x7f0300c1;

    public static final int mr_media_route_controller_material_dialog_b = 0x7f0300c2;

    public static final int mr_media_route_list_item = 0x7f0300c3;

    /**
     * The notification_ layouts run 0x00c9 to 0x00d0 without a gap.
     */
    public static final int notification_media_action = 0x7f0300c9;

    public static final int notification_media_cancel_action = 0x7f0300ca;

    public static final int notification_template_big_media = 0x7f0300cb;

    public static final int notification_template_big_media_narrow = 0x7f0300cc;

    public static final int notification_template_lines = 0x7f0300cd;

    public static final int notification_template_media = 0x7f0300ce;

    public static final int notification_template_part_chronometer = 0x7f0300cf;

    public static final int notification_template_part_time = 0x7f0300d0;

    public static final int select_dialog_item_material = 0x7f0300d5;

    public static final int select_dialog_multichoice_material = 0x7f0300d6;

    public static final int select_dialog_singlechoice_material = 0x7f0300d7;

    /**
     * support_simple_spinner_dropdown_item (0x00df) is the highest value in this class, even
     * though spinner_view_layout (0x00dc) is declared after it.
     */
    public static final int support_simple_spinner_dropdown_item = 0x7f0300df;

    public static final int spinner_view_layout = 0x7f0300dc;

    /**
     * activity_gigarticle (0x0021) comes before activity_gigcasa (0x0022) in value, though it is
     * declared after it.
     */
    public static final int activity_gigcasa = 0x7f030022;

    public static final int activity_gigarticle = 0x7f030021;

    public static final int activity_imagepager = 0x7f030023;

    public static final int activity_source = 0x7f03002e;

    /**
     * The three catlist_level layouts rise one, three, two (0x0037 to 0x0039), following the
     * spelling of the names rather than the level number.
     */
    public static final int catlist_levelone_item_layout = 0x7f030037;

    public static final int catlist_levelthree_item_layout = 0x7f030038;

    public static final int catlist_leveltwo_item_layout = 0x7f030039;

    public static final int dropdown_item_layout = 0x7f030059;

    public static final int fragment_article_layout = 0x7f030062;

    public static final int fragment_author_layout = 0x7f030063;

    public static final int fragment_image_layout = 0x7f03007d;

    public static final int grid_item_layout = 0x7f030096;

    /**
     * The include_ layouts are spread out: coordinator framelayout 0x00a0, coordinator
     * recyclerview 0x00a1, coordinator viewpager 0x00a2, fontsize 0x00a4, recyclerview 0x00a9,
     * scroll toolbar recyclerview 0x00aa and viewpager 0x00b3.
     */
    public static final int include_coordinator_recyclerview_layout = 0x7f0300a1;

    public static final int include_coordinator_viewpager_layout = 0x7f0300a2;

    public static final int include_recyclerview_layout = 0x7f0300a9;

    public static final int include_scroll_toolbar_recyclerview_layout = 0x7f0300aa;

    public static final int list_item_bigimage_layout = 0x7f0300b4;

}
