/*
 * Maps each view and id resource name of the com.solvelin.gigcasa package to the 32-bit number
 * Android uses to find it, as plain public static final int constants with no methods and no
 * mutable state. Every value here has 0x7f in its top byte and 0x0f in its second byte. In
 * Android's package-type-entry layout the low 16 bits are the entry index within the id type. Code
 * reads the constants statically, for instance by passing one to findViewById, so there is no
 * setup step or required call order.
 */
package com.solvelin.gigcasa;

/**
 * Each field is a compile-time constant, so javac copies its number into every class that uses it.
 * Changing a value here without recompiling those classes leaves them with the old number. A
 * number that matches no view in the hierarchy being searched makes findViewById return null.
 */
public final class R$id {

    /**
     * Worked split: 0x7f0f00b1 is package byte 0x7f, type byte 0x0f and entry 0x00b1, which is
     * entry 177 of the id type.
     */
    public final static int AdLayout = 0x7f0f00b1;

    /**
     * Entries 0x00b2 and 0x00b3, between AdLayout and this field, belong to ArticleViewPager and
     * ArticleFontSizeInclude, and 0x00b5 belongs to ContentFrameLayout, so the order of
     * declarations says nothing about the order of values.
     */
    public final static int AdLinearLayout = 0x7f0f00b4;

    public final static int AuthorAvatarImageView = 0x7f0f0171;

    /**
     * Its value 0x0173 is one above AuthorNameText on the next line, although it is declared
     * first. With AuthorInfoText, AuthorProgressbar and AuthorScrollView further down, the six
     * Author ids form one unbroken run from 0x016e to 0x0173, so compare ids by name, not by
     * position in the source.
     */
    public final static int AuthorContentText = 0x7f0f0173;

    public final static int AuthorNameText = 0x7f0f0172;

    public final static int ArticleFontSizeInclude = 0x7f0f00b3;

    /**
     * ArticleInfoTextView, ArticleProgressBar, ArticleWebview and ArticleTopBtn take 0x016a to
     * 0x016d, directly before the author run. The other two Article ids sit far lower, at 0x00b2
     * and 0x00b3.
     */
    public final static int ArticleInfoTextView = 0x7f0f016a;

    public final static int ArticleProgressBar = 0x7f0f016b;

    public final static int ArticleTopBtn = 0x7f0f016d;

    public final static int ArticleViewPager = 0x7f0f00b2;

    public final static int ArticleWebview = 0x7f0f016c;

    public final static int ContentSlidingTabLayout = 0x7f0f019c;

    public final static int ContentViewPager = 0x7f0f019d;

    /**
     * Values rise One (0x00e4), Three (0x00e5), Two (0x00e6), matching the alphabetical order of
     * the names rather than the level number. Adding one to LevelOneTextView therefore gives the
     * level-three id, not the level-two id.
     */
    public final static int LevelOneTextView = 0x7f0f00e4;

    public final static int LevelThreeTextView = 0x7f0f00e5;

    public final static int LevelTwoTextView = 0x7f0f00e6;

    public final static int AuthorInfoText = 0x7f0f016e;

    public final static int AuthorProgressbar = 0x7f0f016f;

    public final static int AuthorScrollView = 0x7f0f0170;

    public final static int CatListProgressBar = 0x7f0f018d;

    public final static int CatListView = 0x7f0f018e;

    public final static int ImagePager = 0x7f0f00b6;

    public final static int ImagePagerToolbar = 0x7f0f00b7;

    /**
     * ImageProgressBar (0x021f) is adjacent to zoomImageView (0x0220) further down, not to
     * ImagePager and ImagePagerToolbar at 0x00b6 and 0x00b7.
     */
    public final static int ImageProgressBar = 0x7f0f021f;

    /**
     * The three IncludeFrameLayout ids fill 0x02f6 to 0x02f8 but are declared in the order 0x02f8,
     * 0x02f6, 0x02f7.
     */
    public final static int IncludeFrameLayout = 0x7f0f02f8;

    public final static int IncludeFrameLayoutAppBarLayout = 0x7f0f02f6;

    public final static int IncludeFrameLayoutToolbar = 0x7f0f02f7;

    /**
     * The coordinator part of this family continues straight on from IncludeFrameLayout at 0x02f8,
     * holding CoordinatorLayout 0x02f9, AppBarLayout 0x02fa, Toolbar 0x02fb, Space 0x02fc and
     * Layout 0x02fd.
     */
    public final static int IncludeRecyclerViewCoordinatorLayout = 0x7f0f02f9;

    public final static int IncludeRecyclerViewSpace = 0x7f0f02fc;

    /**
     * IncludeRecyclerView itself is 0x0313, away from its coordinator group and right after the
     * run 0x030f to 0x0312 of IncludeRecyclerRelLayout and the three fields that follow it. A
     * shared name prefix does not put values near each other.
     */
    public final static int IncludeRecyclerView = 0x7f0f0313;

    public final static int IncludeRecyclerViewAppBarLayout = 0x7f0f02fa;

    public final static int IncludeRecyclerViewLayout = 0x7f0f02fd;

    public final static int IncludeRecyclerViewToolbar = 0x7f0f02fb;

    public final static int IncludeRecyclerRelLayout = 0x7f0f030f;

    public final static int IncludeRecyclerViewInfoText = 0x7f0f0310;

    public final static int IncludeRecyclerViewProgressBar = 0x7f0f0311;

    public final static int IncludeRecyclerViewRefreshLayout = 0x7f0f0312;

    /**
     * The IncludeScroll ids fill 0x0314 to 0x0319 without a gap, continuing from
     * IncludeRecyclerView at 0x0313, although IncludeScrollRelLayout (0x0314) is declared second
     * to last.
     */
    public final static int IncludeScrollInfoText = 0x7f0f0315;

    public final static int IncludeScrollProgressBar = 0x7f0f0316;

    public final static int IncludeScrollRecyclerView = 0x7f0f0318;

    public final static int IncludeScrollRefreshLayout = 0x7f0f0317;

    public final static int IncludeScrollRelLayout = 0x7f0f0314;

    public final static int IncludeScrollToolbar = 0x7f0f0319;

    /**
     * IncludeViewPager, IncludeViewPagerInfoText and IncludeViewPagerProgressBar sit at 0x033f to
     * 0x0341. CoordinatorLayout, AppBarLayout, Toolbar and TabLayout of the same family take
     * 0x02fe to 0x0301, and the FontSize ids at 0x0305 to 0x0307 fall in between.
     */
    public final static int IncludeViewPager = 0x7f0f033f;

    public final static int IncludeViewPagerAppBarLayout = 0x7f0f02ff;

    public final static int IncludeViewPagerCoordinatorLayout = 0x7f0f02fe;

    public final static int IncludeViewPagerInfoText = 0x7f0f0340;

    public final static int IncludeViewPagerProgressBar = 0x7f0f0341;

    public final static int IncludeViewPagerTabLayout = 0x7f0f0301;

    public final static int IncludeViewPagerToolbar = 0x7f0f0300;

    public final static int ListProgressBar = 0x7f0f0221;

    public final static int ListRefreshLayout = 0x7f0f0222;

    public final static int ListItemAuthorText = 0x7f0f0348;

    public final static int ListItemImageView = 0x7f0f0345;

    /**
     * The three ids ending in 2, ListItemImageView2, ListItemTitleText2 and ListItemTimeText2,
     * hold 0x0342 to 0x0344. That is directly below the unsuffixed ListItem ids at 0x0345 to
     * 0x0349, which are separate numbers.
     */
    public final static int ListItemImageView2 = 0x7f0f0342;

    public final static int ListItemLayout = 0x7f0f0347;

    public final static int ListItemTimeText2 = 0x7f0f0344;

    public final static int ListItemTimeTextView = 0x7f0f0349;

    public final static int ListItemTitleText2 = 0x7f0f0343;

    public final static int ListItemTitleTextView = 0x7f0f0346;

    /**
     * LoginDlgLayout through ForgotPWText share the ten slots 0x0107 to 0x0110, but two of those
     * slots, 0x0108 and 0x010e, belong to fb_sign_in_button and gp_sign_in_button further down.
     * scrollView1 at 0x0106 sits just before the run.
     */
    public final static int LoginDlgLayout = 0x7f0f0107;

    public final static int LoginTitleTextView = 0x7f0f0109;

    public final static int LoginUsernameEdit = 0x7f0f010a;

    public final static int LoginPasswordEdit = 0x7f0f010b;

    public final static int LoginBtn = 0x7f0f010c;

    public final static int RegisterBtn = 0x7f0f010d;

    public final static int SocialLoginBtn = 0x7f0f010f;

    public final static int ForgotPWText = 0x7f0f0110;

    /**
     * The six Member ids continue the login run without a gap, from 0x0111 to 0x0116.
     */
    public final static int MemberInfoLayout = 0x7f0f0111;

    public final static int MemberInfoTitleTextView = 0x7f0f0112;

    public final static int MemberNameTextView = 0x7f0f0113;

    public final static int MemberDlgBtnLayout = 0x7f0f0114;

    public final static int MemberLogoutBtn = 0x7f0f0115;

    public final static int MemberInfoCloseBtn = 0x7f0f0116;

    public final static int SourceAdLayout = 0x7f0f00c6;

    public final static int SourceFrameLayout = 0x7f0f00c7;

    /**
     * WaitDlgLayout and WaitProgressBar take 0x0137 and 0x0138, right after LoginWebview at
     * 0x0136. WaitInfoTextView jumps to 0x013b, and no field in this class uses 0x0139 or 0x013a.
     */
    public final static int WaitDlgLayout = 0x7f0f0137;

    public final static int WaitProgressBar = 0x7f0f0138;

    public final static int WaitInfoTextView = 0x7f0f013b;

    public final static int GridProgressBar = 0x7f0f020b;

    public final static int GridRefreshLayout = 0x7f0f020c;

    /**
     * The GridItem ids run 0x02d6 to 0x02da and the GridlistItem ids continue at 0x02db to 0x02dd.
     * Despite the near-identical prefixes, these are separate numbers.
     */
    public final static int GridItemCardView = 0x7f0f02d6;

    public final static int GridItemImageView = 0x7f0f02d7;

    public final static int GridItemTitleTextView = 0x7f0f02d8;

    public final static int GridItemSummaryTextView = 0x7f0f02d9;

    public final static int GridItemDateAndViewsTextView = 0x7f0f02da;

    public final static int GridlistItemImageView = 0x7f0f02db;

    public final static int GridlistItemTitleTextView = 0x7f0f02dc;

    public final static int GridlistItemTimeTextView = 0x7f0f02dd;

    /**
     * RegisterToolbar, RegisterScrollView and RegisterLayout open an unbroken run, 0x027e to
     * 0x0284. UserNameEdit, EmailEdit, PasswordEdit and PasswordEdit2 complete it, although those
     * four lack the Register prefix.
     */
    public final static int RegisterToolbar = 0x7f0f027e;

    public final static int RegisterScrollView = 0x7f0f027f;

    public final static int RegisterLayout = 0x7f0f0280;

    public final static int UserNameEdit = 0x7f0f0281;

    public final static int EmailEdit = 0x7f0f0282;

    public final static int PasswordEdit = 0x7f0f0283;

    public final static int PasswordEdit2 = 0x7f0f0284;

    public final static int LoginWebview = 0x7f0f0136;

    public final static int FontSizeRelLayout = 0x7f0f0305;

    public final static int FontSizeImg = 0x7f0f0306;

    public final static int FontSizeSeekBar = 0x7f0f0307;

    public final static int zoomImageView = 0x7f0f0220;

    /**
     * From here on the names are snake_case or lower camel case, but they are still ordinary
     * id-type constants. action_bar_activity_content, at 0x7f0f0000, is entry 0 and the lowest
     * value in the class.
     */
    public final static int action_bar_activity_content = 0x7f0f0000;

    public final static int action_bar_spinner = 0x7f0f0001;

    public final static int action_bar_title = 0x7f0f006c;

    public final static int action_bar_subtitle = 0x7f0f006d;

    public final static int action_mode_bar_stub = 0x7f0f0088;

    public final static int action_mode_bar = 0x7f0f0089;

    public final static int action_mode_close_button = 0x7f0f006e;

    public final static int activity_chooser_view_content = 0x7f0f006f;

    public final static int alertTitle = 0x7f0f007b;

    public final static int beginning = 0x7f0f0032;

    public final static int buttonPanel = 0x7f0f0076;

    public final static int cancel_action = 0x7f0f037f;

    public final static int checkbox = 0x7f0f0084;

    /**
     * The com_facebook_ ids span 0x00e7 to 0x00ed with no gap, directly after LevelTwoTextView at
     * 0x00e6. com_facebook_body_frame (0x00e9) is declared after the entries 0x00ea to 0x00ec.
     */
    public final static int com_facebook_fragment_container = 0x7f0f00e7;

    public final static int com_facebook_login_activity_progress_bar = 0x7f0f00e8;

    public final static int com_facebook_tooltip_bubble_view_top_pointer = 0x7f0f00ea;

    public final static int com_facebook_button_xout = 0x7f0f00eb;

    public final static int com_facebook_tooltip_bubble_view_text_body = 0x7f0f00ec;

    public final static int com_facebook_body_frame = 0x7f0f00e9;

    public final static int com_facebook_tooltip_bubble_view_bottom_pointer = 0x7f0f00ed;

    public final static int contentPanel = 0x7f0f007c;

    public final static int customPanel = 0x7f0f0081;

    public final static int decor_content_parent = 0x7f0f008a;

    public final static int default_activity_button = 0x7f0f0072;

    public final static int default_control_frame = 0x7f0f036a;

    public final static int disableHome = 0x7f0f000f;

    public final static int disconnect = 0x7f0f0372;

    public final static int edit_query = 0x7f0f008e;

    public final static int end = 0x7f0f0021;

    public final static int end_padder = 0x7f0f038a;

    public final static int expand_activities_button = 0x7f0f0070;

    public final static int expanded_menu = 0x7f0f0083;

    public final static int fb_sign_in_button = 0x7f0f0108;

    public final static int home = 0x7f0f0005;

    public final static int homeAsUp = 0x7f0f0010;

    public final static int image = 0x7f0f0071;

    public final static int info = 0x7f0f0389;

    public final static int list_item = 0x7f0f0073;

    public final static int media_actions = 0x7f0f0381;

    public final static int middle = 0x7f0f0033;

    public final static int messenger_send_button = 0x7f0f034e;

    public final static int navigation_header_container = 0x7f0f00fb;

    public final static int never = 0x7f0f003c;

    public final static int none = 0x7f0f0011;

    public final static int normal = 0x7f0f000d;

    public final static int parentPanel = 0x7f0f0078;

    public final static int progress_circular = 0x7f0f0007;

    public final static int progress_horizontal = 0x7f0f0008;

    public final static int radio = 0x7f0f0086;

    public final static int scrollIndicatorDown = 0x7f0f0080;

    public final static int scrollIndicatorUp = 0x7f0f007d;

    public final static int scrollView = 0x7f0f007e;

    /**
     * The search_ ids run 0x008f to 0x0099, except 0x0097, which is submit_area further down.
     * edit_query at 0x008e and select_dialog_listview at 0x009a bracket the run.
     */
    public final static int search_badge = 0x7f0f0090;

    public final static int search_bar = 0x7f0f008f;

    public final static int search_button = 0x7f0f0091;

    public final static int search_close_btn = 0x7f0f0096;

    public final static int search_edit_frame = 0x7f0f0092;

    public final static int search_go_btn = 0x7f0f0098;

    public final static int search_mag_icon = 0x7f0f0093;

    public final static int search_plate = 0x7f0f0094;

    public final static int search_src_text = 0x7f0f0095;

    public final static int search_voice_btn = 0x7f0f0099;

    public final static int select_dialog_listview = 0x7f0f009a;

    public final static int shortcut = 0x7f0f0085;

    /**
     * disableHome, homeAsUp, none, showCustom, showHome, showTitle and useLogo form the unbroken
     * run 0x000f to 0x0015, although they are declared far apart.
     */
    public final static int showCustom = 0x7f0f0012;

    public final static int showHome = 0x7f0f0013;

    public final static int showTitle = 0x7f0f0014;

    public final static int spacer = 0x7f0f0077;

    public final static int split_action_bar = 0x7f0f0009;

    public final static int stop = 0x7f0f0373;

    public final static int strict_sandbox = 0x7f0f004b;

    public final static int submit_area = 0x7f0f0097;

    public final static int test = 0x7f0f004c;

    public final static int title = 0x7f0f0075;

    public final static int top = 0x7f0f0026;

    public final static int topPanel = 0x7f0f0079;

    public final static int useLogo = 0x7f0f0015;

    public final static int view_offset_helper = 0x7f0f000b;

    public final static int withText = 0x7f0f003d;

    public final static int wrap_content = 0x7f0f0046;

    public final static int icon = 0x7f0f0074;

    public final static int title_template = 0x7f0f007a;

    public final static int text = 0x7f0f0388;

    public final static int action_bar = 0x7f0f008c;

    public final static int action_bar_container = 0x7f0f008b;

    public final static int action_bar_root = 0x7f0f0087;

    public final static int action_menu_divider = 0x7f0f0002;

    public final static int action_menu_presenter = 0x7f0f0003;

    /**
     * action_settings (0x03cf) lies in the block 0x03c7 to 0x03d2 held by action_share and by
     * action_fontsize through action_download_pic. These are the highest values in the class, and
     * no field uses 0x03c8 to 0x03cb.
     */
    public final static int action_settings = 0x7f0f03cf;

    public final static int pin = 0x7f0f001c;

    public final static int action_context_bar = 0x7f0f008d;

    public final static int action_divider = 0x7f0f0382;

    public final static int action_fontsize = 0x7f0f03cc;

    public final static int action_download_pic = 0x7f0f03d2;

    public final static int action0 = 0x7f0f037e;

    public final static int action_about = 0x7f0f03d1;

    public final static int action_search = 0x7f0f03ce;

    public final static int cast_notification_id = 0x7f0f0004;

    public final static int action_bookmark = 0x7f0f03cd;

    public final static int action_viewtype = 0x7f0f03d0;

    public final static int ArticleGridView = 0x7f0f020d;

    public final static int ArticleListView = 0x7f0f0223;

    public final static int ContentFrameLayout = 0x7f0f00b5;

    public final static int DropdownItemText = 0x7f0f0141;

    public final static int SpinnerViewText = 0x7f0f03a8;

    public final static int action_share = 0x7f0f03c7;

    public final static int adjust_height = 0x7f0f0034;

    public final static int adjust_width = 0x7f0f0035;

    public final static int always = 0x7f0f0039;

    /**
     * android_pay itself is 0x0060. It is not part of the run 0x0057 to 0x0059 held by
     * android_pay_dark, android_pay_light and android_pay_light_with_border.
     */
    public final static int android_pay = 0x7f0f0060;

    public final static int android_pay_dark = 0x7f0f0057;

    public final static int android_pay_light = 0x7f0f0058;

    public final static int android_pay_light_with_border = 0x7f0f0059;

    public final static int art = 0x7f0f036b;

    public final static int auto = 0x7f0f0041;

    public final static int automatic = 0x7f0f0067;

    /**
     * book_now, buy_now, buy_with, buy_with_google, donate_with, donate_with_google and logo_only
     * fill 0x0050 to 0x0056 with no gap.
     */
    public final static int book_now = 0x7f0f0050;

    public final static int bottom = 0x7f0f001d;

    public final static int box_count = 0x7f0f0064;

    public final static int button = 0x7f0f0065;

    public final static int buttons = 0x7f0f0371;

    public final static int buyButton = 0x7f0f004d;

    public final static int buy_now = 0x7f0f0051;

    public final static int buy_with = 0x7f0f0052;

    public final static int buy_with_google = 0x7f0f0053;

    /**
     * bottom, center, center_horizontal, center_vertical, end, fill_vertical, left, right, start
     * and top form one run, 0x001d to 0x0026. fill and fill_horizontal sit apart, at 0x002e and
     * 0x002f.
     */
    public final static int center = 0x7f0f001e;

    public final static int center_horizontal = 0x7f0f001f;

    public final static int center_vertical = 0x7f0f0020;

    public final static int chronometer = 0x7f0f0385;

    public final static int classic = 0x7f0f005a;

    public final static int clip_horizontal = 0x7f0f002c;

    public final static int clip_vertical = 0x7f0f002d;

    public final static int collapseActionView = 0x7f0f003a;

    public final static int custom = 0x7f0f0082;

    public final static int dark = 0x7f0f0042;

    public final static int design_menu_item_action_area = 0x7f0f00ff;

    public final static int design_menu_item_action_area_stub = 0x7f0f00fe;

    public final static int design_menu_item_text = 0x7f0f00fd;

    public final static int design_navigation_view = 0x7f0f00fc;

    public final static int display_always = 0x7f0f0068;

    public final static int donate_with = 0x7f0f0054;

    public final static int donate_with_google = 0x7f0f0055;

    /**
     * enterAlways, enterAlwaysCollapsed, exitUntilCollapsed, scroll, snap, parallax and pin hold
     * 0x0016 to 0x001c in that order.
     */
    public final static int enterAlways = 0x7f0f0016;

    public final static int enterAlwaysCollapsed = 0x7f0f0017;

    public final static int exitUntilCollapsed = 0x7f0f0018;

    public final static int fill = 0x7f0f002e;

    public final static int fill_horizontal = 0x7f0f002f;

    public final static int fill_vertical = 0x7f0f0022;

    public final static int fixed = 0x7f0f0044;

    /**
     * google_wallet_classic (0x005b) is a different number from classic (0x005a). Likewise,
     * google_wallet_grayscale and google_wallet_monochrome (0x005c, 0x005d) differ from grayscale
     * and monochrome (0x005e, 0x005f).
     */
    public final static int google_wallet_classic = 0x7f0f005b;

    public final static int google_wallet_grayscale = 0x7f0f005c;

    public final static int google_wallet_monochrome = 0x7f0f005d;

    public final static int gp_sign_in_button = 0x7f0f010e;

    public final static int grayscale = 0x7f0f005e;

    public final static int holo_dark = 0x7f0f0047;

    public final static int holo_light = 0x7f0f0048;

    public final static int hybrid = 0x7f0f0036;

    public final static int icon_only = 0x7f0f003e;

    /**
     * always, collapseActionView, ifRoom, never and withText hold 0x0039 to 0x003d in a row.
     */
    public final static int ifRoom = 0x7f0f003b;

    public final static int inline = 0x7f0f0066;

    public final static int item_touch_helper_previous_elevation = 0x7f0f0006;

    public final static int large = 0x7f0f006a;

    public final static int left = 0x7f0f0023;

    public final static int light = 0x7f0f0043;

    public final static int line1 = 0x7f0f0383;

    /**
     * line3 is 0x0387, not next to line1 at 0x0383, because time, chronometer and text2 fill
     * 0x0384 to 0x0386. Together with action0 through end_padder, these form the run 0x037e to
     * 0x038a.
     */
    public final static int line3 = 0x7f0f0387;

    public final static int listMode = 0x7f0f000c;

    public final static int logo_only = 0x7f0f0056;

    public final static int match_parent = 0x7f0f004f;

    /**
     * media_route_control_frame is one of an unbroken run, 0x0365 to 0x0373, spread across the
     * class from media_route_list through stop.
     */
    public final static int media_route_control_frame = 0x7f0f0369;

    public final static int media_route_list = 0x7f0f0365;

    public final static int media_route_volume_layout = 0x7f0f036f;

    public final static int media_route_volume_slider = 0x7f0f0370;

    public final static int mini = 0x7f0f0031;

    public final static int monochrome = 0x7f0f005f;

    public final static int multiply = 0x7f0f0027;

    public final static int never_display = 0x7f0f0069;

    public final static int open_graph = 0x7f0f0061;

    public final static int page = 0x7f0f0062;

    public final static int parallax = 0x7f0f001b;

    public final static int play_pause = 0x7f0f036c;

    public final static int production = 0x7f0f0049;

    public final static int right = 0x7f0f0024;

    public final static int route_name = 0x7f0f0367;

    public final static int sandbox = 0x7f0f004a;

    public final static int satellite = 0x7f0f0037;

    public final static int screen = 0x7f0f0028;

    public final static int scroll = 0x7f0f0019;

    public final static int scrollView1 = 0x7f0f0106;

    public final static int scrollable = 0x7f0f0045;

    public final static int selectionDetails = 0x7f0f004e;

    public final static int settings = 0x7f0f0368;

    public final static int slide = 0x7f0f0030;

    public final static int small = 0x7f0f006b;

    public final static int snackbar_action = 0x7f0f00fa;

    public final static int snackbar_text = 0x7f0f00f9;

    public final static int snap = 0x7f0f001a;

    public final static int src_atop = 0x7f0f0029;

    public final static int src_in = 0x7f0f002a;

    public final static int src_over = 0x7f0f002b;

    public final static int standard = 0x7f0f003f;

    public final static int start = 0x7f0f0025;

    public final static int status_bar_latest_event_content = 0x7f0f0380;

    public final static int subtitle = 0x7f0f036e;

    public final static int tabMode = 0x7f0f000e;

    public final static int terrain = 0x7f0f0038;

    public final static int text2 = 0x7f0f0386;

    public final static int textSpacerNoButtons = 0x7f0f007f;

    public final static int text_wrapper = 0x7f0f036d;

    public final static int time = 0x7f0f0384;

    public final static int title_bar = 0x7f0f0366;

    public final static int unknown = 0x7f0f0063;

    public final static int up = 0x7f0f000a;

    /**
     * wide (0x0040) is the last declaration yet sits low among the values, so finding a given
     * number means searching the whole class.
     */
    public final static int wide = 0x7f0f0040;

}
