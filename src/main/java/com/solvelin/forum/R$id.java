/*
 * Holds the integer handles that Android code uses to find views, menu items and named layout
 * options in the app's resource table. Each field is a compile-time constant, so Java copies the
 * literal into any class that reads it instead of reading this class at run time. A screen
 * typically inflates a layout and then passes one of these values to findViewById. A menu callback
 * compares MenuItem.getItemId against the action_ and menu_ values. Capitalized names serve the
 * app's own screens, and lowercase names mostly serve the support, design, Google Play services
 * and Facebook libraries.
 */
package com.solvelin.forum;

/**
 * Final and declaring no constructor, so Java supplies a public no-argument one, and no subclass
 * can add or shadow names. Callers use only the static fields. Every value here begins with
 * 0x7f0f, so every id is a positive, nonzero int. It can never equal View.NO_ID (-1) or the 0 that
 * some APIs return for "no id". Because each field is static final with a literal initializer, a
 * number changed here reaches other classes only when they are rebuilt.
 */
public final class R$id {
    /**
     * The ad-container ids are looked up in whichever layout is currently inflated. If the view is
     * absent there, findViewById returns null, so callers must check before adding an ad view.
     */
    public static final int AdLayout=0x7f0f00b1;
    public static final int AdLinearLayout=0x7f0f00b4;
    public static final int ArticleFontSizeInclude=0x7f0f00b3;
    /**
     * Ids are grouped by a screen or widget prefix such as Article, Author or Forum. The prefix
     * only helps humans, and the lookup depends on nothing but the int value.
     */
    public static final int ArticleGridView=0x7f0f020d;
    public static final int ArticleInfoTextView=0x7f0f016a;
    public static final int ArticleListView=0x7f0f0223;
    public static final int ArticleProgressBar=0x7f0f016b;
    public static final int ArticleTopBtn=0x7f0f016d;
    public static final int ArticleViewPager=0x7f0f00b2;
    public static final int ArticleWebview=0x7f0f016c;
    /**
     * The attachment row pairs an image with its remove button. Calling findViewById on the row
     * view searches only that row's subtree, so each attached item can carry these same two ids
     * without clashing with its neighbours.
     */
    public static final int AttachItemImageView=0x7f0f00d1;
    public static final int AttachItemRemoveBtn=0x7f0f00d2;
    public static final int AuthorAvatarImageView=0x7f0f0171;
    public static final int AuthorContentText=0x7f0f0173;
    public static final int AuthorInfoText=0x7f0f016e;
    public static final int AuthorNameText=0x7f0f0172;
    public static final int AuthorProgressbar=0x7f0f016f;
    public static final int AuthorScrollView=0x7f0f0170;
    /**
     * The avatar ids cover cropping, the profile image and the select button. Switching a screen
     * to a layout without one of them makes its lookup return null rather than fail at compile
     * time.
     */
    public static final int AvatarCropImage=0x7f0f0105;
    public static final int AvatarInclude=0x7f0f01e9;
    public static final int AvatarProfileImage=0x7f0f01ec;
    public static final int AvatarRelLayout=0x7f0f01eb;
    public static final int AvatarSelectBtn=0x7f0f01ea;
    public static final int AvatarToolbar=0x7f0f01e8;
    /**
     * The baby profile inputs are a name edit, a birthday button and a gender spinner. A separate,
     * larger Profile group exists further down, and the two sets are distinct values, so code
     * written for one set will not find views in the other layout.
     */
    public static final int BabyBirthdayBtn=0x7f0f02f1;
    public static final int BabyGenderSpinner=0x7f0f02f2;
    public static final int BabyNameEdit=0x7f0f02f0;
    public static final int CatListProgressBar=0x7f0f018d;
    public static final int CatListView=0x7f0f018e;
    public static final int ContentFrameLayout=0x7f0f00b5;
    public static final int ContentSlidingTabLayout=0x7f0f019c;
    public static final int ContentViewPager=0x7f0f019d;
    /**
     * A single text id used inside a dropdown row. Every row of a spinner or list adapter inflates
     * its own copy, so lookups must go through the row view, not the activity.
     */
    public static final int DropdownItemText=0x7f0f0141;
    public static final int EmailEdit=0x7f0f0282;
    public static final int FontSizeImg=0x7f0f0306;
    public static final int FontSizeRelLayout=0x7f0f0305;
    public static final int FontSizeSeekBar=0x7f0f0307;
    public static final int ForgotPWText=0x7f0f0110;
    public static final int ForumAdLayout=0x7f0f01fd;
    /**
     * The forum home container ids have nearby values, 0x7f0f00a5 through 0x7f0f00ae, but nothing
     * reads them as a range. Adding a view elsewhere can renumber any of them.
     */
    public static final int ForumHomeFrameLayout=0x7f0f00ae;
    public static final int ForumHomeLayout=0x7f0f00a7;
    public static final int ForumHomeRelLayout=0x7f0f00a5;
    public static final int ForumHomeScrollView=0x7f0f00a6;
    /**
     * The forum list row ids are looked up once per row view. The same id exists in every row, so
     * searching from the list or the activity would return only the first row's view.
     */
    public static final int ForumItemDivImageView=0x7f0f0149;
    public static final int ForumItemDivTitleTextView=0x7f0f0148;
    public static final int ForumItemImageView=0x7f0f014a;
    public static final int ForumItemLastpostAuthorTextView=0x7f0f014f;
    public static final int ForumItemLastpostSubjectTextView=0x7f0f014e;
    public static final int ForumItemLastpostTimeTextView=0x7f0f0150;
    public static final int ForumItemNameTextView=0x7f0f014b;
    public static final int ForumItemThreads=0x7f0f014d;
    public static final int ForumItemThreadsTextView=0x7f0f014c;
    public static final int ForumsAdLayout=0x7f0f00af;
    public static final int ForumsFrameLayout=0x7f0f00b0;
    public static final int ForumsInfoTextView=0x7f0f01fe;
    public static final int ForumsListView=0x7f0f0200;
    public static final int ForumsProgressBar=0x7f0f01ff;
    /**
     * The friend screen ids cover the include control, info text, progress bar, refresh layout,
     * list and toolbar. The FriendItem ids belong to each list row, not to the screen, so they are
     * found through the row view.
     */
    public static final int FriendIncludeCtrl=0x7f0f0206;
    public static final int FriendInfoTextView=0x7f0f0207;
    public static final int FriendItemNameText=0x7f0f02d4;
    public static final int FriendItemOverflowBtn=0x7f0f02d3;
    public static final int FriendItemRoundImage=0x7f0f02d2;
    public static final int FriendItemTimeText=0x7f0f02d5;
    public static final int FriendListView=0x7f0f020a;
    public static final int FriendProgressbar=0x7f0f0208;
    public static final int FriendRefreshLayout=0x7f0f0209;
    public static final int FriendToolbar=0x7f0f0205;
    public static final int FuncLinearLayout=0x7f0f00aa;
    /**
     * The grid card ids come in two families, GridItem and GridlistItem, with different values. An
     * adapter that inflates one row layout must look up the matching family, or every lookup
     * returns null.
     */
    public static final int GridItemCardView=0x7f0f02d6;
    public static final int GridItemDateAndViewsTextView=0x7f0f02da;
    public static final int GridItemImageView=0x7f0f02d7;
    public static final int GridItemSummaryTextView=0x7f0f02d9;
    public static final int GridItemTitleTextView=0x7f0f02d8;
    public static final int GridProgressBar=0x7f0f020b;
    public static final int GridRefreshLayout=0x7f0f020c;
    public static final int GridlistItemImageView=0x7f0f02db;
    public static final int GridlistItemTimeTextView=0x7f0f02dd;
    public static final int GridlistItemTitleTextView=0x7f0f02dc;
    public static final int HotArticlesFrameLayout=0x7f0f00ac;
    public static final int ImagePager=0x7f0f00b6;
    public static final int ImagePagerToolbar=0x7f0f00b7;
    public static final int ImageProgressBar=0x7f0f021f;
    /**
     * The Include ids name views inside shared sub-layouts. When one sub-layout is placed twice in
     * a screen, the same id occurs twice, and Activity.findViewById returns whichever match its
     * traversal meets first. To reach a particular copy, find its include root first, such as
     * FriendIncludeCtrl or PostsIncludeCtrl, then search inside that view.
     */
    public static final int IncludeBtnImageView=0x7f0f02f4;
    public static final int IncludeBtnTextView=0x7f0f02f5;
    /**
     * The page navigation buttons come as first, previous, current, next and last. Their values
     * are not in that order: IncludeFirstPageBtn is 0x7f0f0320 and IncludePrevPageBtn is
     * 0x7f0f0321, but IncludeCurPageBtn 0x7f0f0322 sits before Next. Code must name each button
     * rather than step through numbers.
     */
    public static final int IncludeCurPageBtn=0x7f0f0322;
    public static final int IncludeDivider=0x7f0f0325;
    public static final int IncludeFirstPageBtn=0x7f0f0320;
    public static final int IncludeFrameLayout=0x7f0f02f8;
    public static final int IncludeFrameLayoutAppBarLayout=0x7f0f02f6;
    public static final int IncludeFrameLayoutToolbar=0x7f0f02f7;
    public static final int IncludeGridButtonImage=0x7f0f0309;
    public static final int IncludeGridButtonLayout=0x7f0f0308;
    public static final int IncludeGridButtonText=0x7f0f030a;
    public static final int IncludeLastPageBtn=0x7f0f0324;
    public static final int IncludeNextPageBtn=0x7f0f0323;
    public static final int IncludeParentGridLinearLayout=0x7f0f030b;
    public static final int IncludePostBtn=0x7f0f0326;
    public static final int IncludePrevPageBtn=0x7f0f0321;
    public static final int IncludeRecyclerRelLayout=0x7f0f030f;
    public static final int IncludeRecyclerView=0x7f0f0313;
    public static final int IncludeRecyclerViewAppBarLayout=0x7f0f02fa;
    public static final int IncludeRecyclerViewCoordinatorLayout=0x7f0f02f9;
    public static final int IncludeRecyclerViewInfoText=0x7f0f0310;
    public static final int IncludeRecyclerViewLayout=0x7f0f02fd;
    public static final int IncludeRecyclerViewProgressBar=0x7f0f0311;
    public static final int IncludeRecyclerViewRefreshLayout=0x7f0f0312;
    public static final int IncludeRecyclerViewSpace=0x7f0f02fc;
    public static final int IncludeRecyclerViewToolbar=0x7f0f02fb;
    public static final int IncludeRelLayout=0x7f0f02f3;
    public static final int IncludeScrollInfoText=0x7f0f0315;
    public static final int IncludeScrollProgressBar=0x7f0f0316;
    public static final int IncludeScrollRecyclerView=0x7f0f0318;
    public static final int IncludeScrollRefreshLayout=0x7f0f0317;
    public static final int IncludeScrollRelLayout=0x7f0f0314;
    public static final int IncludeScrollToolbar=0x7f0f0319;
    public static final int IncludeSuperBabyBtnLayout=0x7f0f00ab;
    public static final int IncludeThreadListCtrlLayout=0x7f0f031f;
    public static final int IncludeViewPager=0x7f0f033f;
    public static final int IncludeViewPagerAppBarLayout=0x7f0f02ff;
    public static final int IncludeViewPagerCoordinatorLayout=0x7f0f02fe;
    public static final int IncludeViewPagerInfoText=0x7f0f0340;
    public static final int IncludeViewPagerProgressBar=0x7f0f0341;
    public static final int IncludeViewPagerTabLayout=0x7f0f0301;
    public static final int IncludeViewPagerToolbar=0x7f0f0300;
    /**
     * Ids carry no order. LevelOneTextView is 0x7f0f00e4, and adding 1 gives 0x7f0f00e5, which is
     * LevelThreeTextView, not LevelTwoTextView at 0x7f0f00e6. Arithmetic on ids therefore reaches
     * the wrong view.
     */
    public static final int LevelOneTextView=0x7f0f00e4;
    public static final int LevelThreeTextView=0x7f0f00e5;
    public static final int LevelTwoTextView=0x7f0f00e6;
    public static final int LinearLayout1=0x7f0f026a;
    /**
     * ListItemImageView (0x7f0f0345) and ListItemImageView2 (0x7f0f0342) are separate values for
     * separate row layouts. The trailing 2 does not make one an alias of the other.
     */
    public static final int ListItemAuthorText=0x7f0f0348;
    public static final int ListItemImageView=0x7f0f0345;
    public static final int ListItemImageView2=0x7f0f0342;
    public static final int ListItemLayout=0x7f0f0347;
    public static final int ListItemTimeText2=0x7f0f0344;
    public static final int ListItemTimeTextView=0x7f0f0349;
    public static final int ListItemTitleText2=0x7f0f0343;
    public static final int ListItemTitleTextView=0x7f0f0346;
    public static final int ListProgressBar=0x7f0f0221;
    public static final int ListRefreshLayout=0x7f0f0222;
    /**
     * The login dialog ids are found in the dialog's own view. Printed in decimal, as
     * String.valueOf does, LoginBtn's 0x7f0f010c appears as 2131689740, that is 2131689472 for
     * 0x7f0f0000 plus 268.
     */
    public static final int LoginBtn=0x7f0f010c;
    public static final int LoginDlgLayout=0x7f0f0107;
    public static final int LoginPasswordEdit=0x7f0f010b;
    public static final int LoginTitleTextView=0x7f0f0109;
    public static final int LoginUsernameEdit=0x7f0f010a;
    public static final int LoginWebview=0x7f0f0136;
    public static final int MemberDlgBtnLayout=0x7f0f0114;
    public static final int MemberInfoCloseBtn=0x7f0f0116;
    public static final int MemberInfoLayout=0x7f0f0111;
    public static final int MemberInfoTitleTextView=0x7f0f0112;
    public static final int MemberLogoutBtn=0x7f0f0115;
    public static final int MemberNameTextView=0x7f0f0113;
    /**
     * The chat screen ids cover the edit field, send and smiley buttons, and the smiley frame.
     * MsgEdit, MsgSendBtn and MsgSmileyBtn sit in the 0x7f0f031x range with the Include views, and
     * the list and progress bar sit near 0x7f0f026c.
     */
    public static final int MsgEdit=0x7f0f031b;
    public static final int MsgEditLayout=0x7f0f026e;
    public static final int MsgListview=0x7f0f026d;
    public static final int MsgLoadingProgressbar=0x7f0f0392;
    public static final int MsgProgressbar=0x7f0f026c;
    public static final int MsgRelLayout=0x7f0f026b;
    public static final int MsgSendBtn=0x7f0f031c;
    public static final int MsgSmileyBtn=0x7f0f031a;
    public static final int MsgSmileyFrameLayout=0x7f0f026f;
    public static final int NewArticlesFrameLayout=0x7f0f00ad;
    public static final int NextBtn=0x7f0f031e;
    /**
     * The notification ids follow the same set of roles as the Friend and PmList screens. The
     * values still differ per screen, so a helper shared by those screens must take the ids as
     * parameters rather than hard-code one set.
     */
    public static final int NotificationIncludeCtrl=0x7f0f025b;
    public static final int NotificationInfoTextView=0x7f0f025c;
    public static final int NotificationItemLayout=0x7f0f038b;
    public static final int NotificationItemNoteText=0x7f0f038c;
    public static final int NotificationItemTimeText=0x7f0f038d;
    public static final int NotificationListView=0x7f0f025f;
    public static final int NotificationProgressbar=0x7f0f025d;
    public static final int NotificationRefreshLayout=0x7f0f025e;
    /**
     * OtherMsg and UserMsg are the two sides of a chat bubble, incoming and outgoing. Each bubble
     * row inflates its own layout and is searched through its own view.
     */
    public static final int OtherMsgRelLayout=0x7f0f030c;
    public static final int OtherMsgText=0x7f0f030d;
    public static final int OtherMsgTimeText=0x7f0f030e;
    public static final int PasswordEdit=0x7f0f0283;
    public static final int PasswordEdit2=0x7f0f0284;
    public static final int PmFrameLayout=0x7f0f00c3;
    public static final int PmListIncludeCtrl=0x7f0f0265;
    public static final int PmListInfoTextView=0x7f0f0266;
    public static final int PmListProgressbar=0x7f0f0267;
    public static final int PmListRefreshLayout=0x7f0f0268;
    public static final int PmListView=0x7f0f0269;
    /**
     * The private message list row ids are looked up per row, like the other adapter rows here.
     */
    public static final int PmlistItemAvatarImageView=0x7f0f038e;
    public static final int PmlistItemDateText=0x7f0f038f;
    public static final int PmlistItemLastmsgText=0x7f0f0391;
    public static final int PmlistItemUsernameText=0x7f0f0390;
    /**
     * The post row ids include a WebView for the body and buttons for edit, private message and
     * reply. A click listener that is shared across these buttons can switch on View.getId against
     * these constants, because Java accepts static final ints as case labels.
     */
    public static final int PostInfoTextView=0x7f0f0272;
    public static final int PostItemAddFriendText=0x7f0f039a;
    public static final int PostItemAuthorLayout=0x7f0f0394;
    public static final int PostItemAuthorTextView=0x7f0f0398;
    public static final int PostItemAvatarFrameLayout=0x7f0f0395;
    public static final int PostItemAvatarImg=0x7f0f0396;
    public static final int PostItemDateTextview=0x7f0f0399;
    public static final int PostItemEditBtn=0x7f0f03a0;
    public static final int PostItemFloorTextView=0x7f0f0397;
    public static final int PostItemLayout=0x7f0f0393;
    public static final int PostItemMetadataEditInfoText=0x7f0f039c;
    public static final int PostItemMetadataQuoteText=0x7f0f039d;
    public static final int PostItemPmBtn=0x7f0f03a1;
    public static final int PostItemPmLayout=0x7f0f039f;
    public static final int PostItemReplyBtn=0x7f0f03a2;
    public static final int PostItemSubjectTextView=0x7f0f039b;
    public static final int PostItemWebView=0x7f0f039e;
    public static final int PostListView=0x7f0f02a6;
    public static final int PostsIncludeCtrl=0x7f0f0271;
    public static final int PostsProgressBar=0x7f0f0273;
    public static final int PostsScrollLayout=0x7f0f0276;
    public static final int PostsScrollView=0x7f0f0275;
    public static final int PostsToolbar=0x7f0f0270;
    /**
     * RadioGroup.getCheckedRadioButtonId returns one of the ProfileBabyGender or ProfileBaby radio
     * ids, or -1 when nothing is checked. Since every value here is positive, -1 never matches a
     * case and falls to the default branch.
     */
    public static final int ProfileBabyBirthdayBtn=0x7f0f0184;
    public static final int ProfileBabyGenderBoyRadBtn=0x7f0f0187;
    public static final int ProfileBabyGenderGirlRadBtn=0x7f0f0188;
    public static final int ProfileBabyGenderRadioGroup=0x7f0f0185;
    public static final int ProfileBabyGenderUnknownRadBtn=0x7f0f0186;
    public static final int ProfileBabyHaveBabyRadBtn=0x7f0f0182;
    public static final int ProfileBabyLayout=0x7f0f017f;
    public static final int ProfileBabyNameEdit=0x7f0f0183;
    public static final int ProfileBabyPregnancyRadBtn=0x7f0f0181;
    public static final int ProfileBabyRadioGroup=0x7f0f0180;
    public static final int ProfileFrameLayout=0x7f0f00c4;
    public static final int ProfileSkipInclude=0x7f0f017e;
    public static final int ProfileTabAdLayout=0x7f0f027d;
    public static final int ProfileTabAvatarImageView=0x7f0f0278;
    public static final int ProfileTabImageEdit=0x7f0f0279;
    public static final int ProfileTabRelLayout=0x7f0f0277;
    public static final int ProfileTabSlidingTabLayout=0x7f0f027b;
    public static final int ProfileTabUsernameTextView=0x7f0f027a;
    public static final int ProfileTabViewPager=0x7f0f027c;
    public static final int ProfileTitleTextView=0x7f0f02ef;
    /**
     * The register screen ids cover its toolbar, scroll view, layout and button. The username,
     * email and two password edits sit in 0x7f0f0281 through 0x7f0f0284, but RegisterBtn
     * 0x7f0f010d lies next to the login dialog's ids.
     */
    public static final int RegisterBtn=0x7f0f010d;
    public static final int RegisterLayout=0x7f0f0280;
    public static final int RegisterScrollView=0x7f0f027f;
    public static final int RegisterToolbar=0x7f0f027e;
    public static final int RelativeLayout=0x7f0f0374;
    /**
     * The reply editor ids cover title and content inputs, the attachment scroll area, smiley and
     * image buttons, and send. The attachment row ids near the top of the file belong to items
     * added into ReplyAttachLayout.
     */
    public static final int ReplyAddImageBtn=0x7f0f0293;
    public static final int ReplyAddSmileyBtn=0x7f0f0292;
    public static final int ReplyAttachLayout=0x7f0f028f;
    public static final int ReplyAttachScrollView=0x7f0f028e;
    public static final int ReplyBtnLayout=0x7f0f0291;
    public static final int ReplyContentEditText=0x7f0f028d;
    public static final int ReplyContentInputLayout=0x7f0f028c;
    public static final int ReplyDivider=0x7f0f0294;
    public static final int ReplyInfoTextView=0x7f0f0288;
    public static final int ReplyOpLayout=0x7f0f0290;
    public static final int ReplyQuoteTextView=0x7f0f0289;
    public static final int ReplyScrollLayout=0x7f0f0287;
    public static final int ReplyScrollView=0x7f0f0286;
    public static final int ReplySendBtn=0x7f0f0295;
    public static final int ReplySmileyFrameLayout=0x7f0f0296;
    public static final int ReplyTitleEditText=0x7f0f028b;
    public static final int ReplyTitleInputLayout=0x7f0f028a;
    public static final int ReplyToolbar=0x7f0f0285;
    public static final int SkipBtn=0x7f0f031d;
    /**
     * SmileyGridView lives in each page of SmileyViewPager. Each page inflates its own grid, so
     * the grid is found through the page view.
     */
    public static final int SmileyGridView=0x7f0f03a5;
    public static final int SmileyViewPager=0x7f0f02a0;
    public static final int SocialLoginBtn=0x7f0f010f;
    public static final int SourceAdLayout=0x7f0f00c6;
    public static final int SourceFrameLayout=0x7f0f00c7;
    public static final int SpinnerViewText=0x7f0f03a8;
    public static final int TabNameTextView=0x7f0f03ab;
    /**
     * The thread list row ids include separate image and text ids for view and reply counts, so
     * changing a count touches only the TextView id.
     */
    public static final int ThreadItemAuthorTextView=0x7f0f03ad;
    public static final int ThreadItemDatelineTextView=0x7f0f03ae;
    public static final int ThreadItemLastReplyTextView=0x7f0f03af;
    public static final int ThreadItemReplyImg=0x7f0f03b3;
    public static final int ThreadItemReplyTextView=0x7f0f03b2;
    public static final int ThreadItemSubjectTextView=0x7f0f03ac;
    public static final int ThreadItemViewsImg=0x7f0f03b1;
    public static final int ThreadItemViewsTextView=0x7f0f03b0;
    /**
     * The user info and profile ids span display text views and edit controls.
     * UserProfileCountrySpinner and UserProfileDistrictSpinner are found in the edit layout, while
     * the matching TextView ids belong to the read-only layout.
     */
    public static final int UserBabyProfile=0x7f0f02c2;
    public static final int UserInfoAvatarImageView=0x7f0f032e;
    public static final int UserInfoBtn=0x7f0f032d;
    public static final int UserInfoDataInclude=0x7f0f02b7;
    public static final int UserInfoLoginInclude=0x7f0f02b6;
    public static final int UserInfoMsgButton=0x7f0f032f;
    public static final int UserInfoNameTextView=0x7f0f0331;
    public static final int UserInfoNotifyNumText=0x7f0f0332;
    public static final int UserInfoPmBtn=0x7f0f0330;
    public static final int UserInfoPmlNumText=0x7f0f0333;
    public static final int UserInfoProgressBar=0x7f0f02b5;
    public static final int UserInfoProgressLayout=0x7f0f02b4;
    public static final int UserInfoRelLayout=0x7f0f032c;
    public static final int UserLoginFrameLayout=0x7f0f00a8;
    public static final int UserMsgRelLayout=0x7f0f0327;
    public static final int UserMsgStateLayout=0x7f0f0329;
    public static final int UserMsgText=0x7f0f0328;
    public static final int UserMsgTimeText=0x7f0f032b;
    public static final int UserMyBabyFrameLayout=0x7f0f00a9;
    public static final int UserNameEdit=0x7f0f0281;
    public static final int UserProfileBabyBirthdayTextView=0x7f0f02c5;
    public static final int UserProfileBabyGenderTextView=0x7f0f02c4;
    public static final int UserProfileBabyNameTextView=0x7f0f02c3;
    public static final int UserProfileBirthdayBtn=0x7f0f0338;
    public static final int UserProfileBirthdayTextView=0x7f0f02be;
    public static final int UserProfileCityTextView=0x7f0f02c1;
    public static final int UserProfileCountrySpinner=0x7f0f0339;
    public static final int UserProfileDistrictSpinner=0x7f0f033a;
    public static final int UserProfileEmailTextView=0x7f0f02bd;
    /**
     * The gender radio buttons are checked via getCheckedRadioButtonId on
     * UserProfileGenderRadioGroup. The male and female ids are 0x7f0f0336 and 0x7f0f0337, and a
     * result of -1 means no choice was made.
     */
    public static final int UserProfileGenderFemaleRadBtn=0x7f0f0337;
    public static final int UserProfileGenderMaleRadBtn=0x7f0f0336;
    public static final int UserProfileGenderRadioGroup=0x7f0f0335;
    public static final int UserProfileGenderTextView=0x7f0f02bf;
    public static final int UserProfileInfoTextView=0x7f0f02b8;
    public static final int UserProfileLinearLayout=0x7f0f02bc;
    public static final int UserProfileOtherDistrictEdit=0x7f0f033c;
    public static final int UserProfileOtherDistrictInputLayout=0x7f0f033b;
    public static final int UserProfileProgressbar=0x7f0f02b9;
    public static final int UserProfileProvinceTextView=0x7f0f02c0;
    public static final int UserProfileScrollView=0x7f0f02bb;
    public static final int UserProfileSubmitEditBtn=0x7f0f02ba;
    public static final int UserProfileTitleTextView=0x7f0f0334;
    /**
     * The user reply screen repeats the include, info, progress, refresh, list and toolbar roles.
     * UserReplyRefreshLayout has the value 0x7f0f0274, so code must use the name, not a number
     * near its neighbours.
     */
    public static final int UserReplyIncludeCtrl=0x7f0f02c7;
    public static final int UserReplyInfoTextView=0x7f0f02c8;
    public static final int UserReplyItemContentText=0x7f0f03b7;
    public static final int UserReplyItemTimeText=0x7f0f03b8;
    public static final int UserReplyItemTitleText=0x7f0f03b6;
    public static final int UserReplyListView=0x7f0f02ca;
    public static final int UserReplyProgressbar=0x7f0f02c9;
    public static final int UserReplyRefreshLayout=0x7f0f0274;
    public static final int UserReplyToolbar=0x7f0f02c6;
    public static final int UserSendStateImageView=0x7f0f032a;
    public static final int WaitDlgLayout=0x7f0f0137;
    public static final int WaitInfoTextView=0x7f0f013b;
    public static final int WaitProgressBar=0x7f0f0138;
    /**
     * From here names are lowercase. The action_ menu item ids are compared with
     * MenuItem.getItemId in menu callbacks. action_bar, action_mode_bar and the other bar ids name
     * parts of the support action bar and are found the same way.
     */
    public static final int action0=0x7f0f037e;
    public static final int action_about=0x7f0f03d1;
    public static final int action_addfriend=0x7f0f03e7;
    public static final int action_agree_friend=0x7f0f03cb;
    public static final int action_bar=0x7f0f008c;
    public static final int action_bar_activity_content=0x7f0f0000;
    public static final int action_bar_container=0x7f0f008b;
    public static final int action_bar_root=0x7f0f0087;
    public static final int action_bar_spinner=0x7f0f0001;
    public static final int action_bar_subtitle=0x7f0f006d;
    public static final int action_bar_title=0x7f0f006c;
    public static final int action_blacklist_friend=0x7f0f03de;
    public static final int action_bookmark=0x7f0f03cd;
    public static final int action_context_bar=0x7f0f008d;
    public static final int action_delete_friend=0x7f0f03dd;
    public static final int action_divider=0x7f0f0382;
    public static final int action_download_pic=0x7f0f03d2;
    public static final int action_fav=0x7f0f03c6;
    public static final int action_fontsize=0x7f0f03cc;
    public static final int action_friends=0x7f0f03e5;
    public static final int action_logout=0x7f0f03e8;
    public static final int action_menu_divider=0x7f0f0002;
    public static final int action_menu_presenter=0x7f0f0003;
    public static final int action_mode_bar=0x7f0f0089;
    public static final int action_mode_bar_stub=0x7f0f0088;
    public static final int action_mode_close_button=0x7f0f006e;
    public static final int action_refresh=0x7f0f03e6;
    public static final int action_search=0x7f0f03ce;
    public static final int action_settings=0x7f0f03cf;
    public static final int action_share=0x7f0f03c7;
    public static final int action_unblacklist=0x7f0f03c3;
    public static final int action_viewtype=0x7f0f03d0;
    public static final int activity_chooser_view_content=0x7f0f006f;
    /**
     * Single-word names such as adjust_height, adjust_width, beginning, middle and end match
     * keywords that layout attributes accept. They share the id table with view ids but name
     * options, not views.
     */
    public static final int adjust_height=0x7f0f0034;
    public static final int adjust_width=0x7f0f0035;
    public static final int alertTitle=0x7f0f007b;
    /**
     * always, never, ifRoom, withText and collapseActionView match the keywords of a menu item's
     * show-as-action setting.
     */
    public static final int always=0x7f0f0039;
    /**
     * The android_pay, buy_ and donate_ names, along with classic, grayscale and monochrome, match
     * the styles of payment buttons from Google Play services.
     */
    public static final int android_pay=0x7f0f0060;
    public static final int android_pay_dark=0x7f0f0057;
    public static final int android_pay_light=0x7f0f0058;
    public static final int android_pay_light_with_border=0x7f0f0059;
    public static final int art=0x7f0f036b;
    public static final int auto=0x7f0f0041;
    public static final int automatic=0x7f0f0067;
    public static final int beginning=0x7f0f0032;
    public static final int book_now=0x7f0f0050;
    public static final int bottom=0x7f0f001d;
    public static final int box_count=0x7f0f0064;
    public static final int button=0x7f0f0065;
    public static final int buttonPanel=0x7f0f0076;
    public static final int buttons=0x7f0f0371;
    public static final int buyButton=0x7f0f004d;
    public static final int buy_now=0x7f0f0051;
    public static final int buy_with=0x7f0f0052;
    public static final int buy_with_google=0x7f0f0053;
    public static final int cancel_action=0x7f0f037f;
    public static final int cast_notification_id=0x7f0f0004;
    public static final int center=0x7f0f001e;
    public static final int center_horizontal=0x7f0f001f;
    public static final int center_vertical=0x7f0f0020;
    public static final int checkbox=0x7f0f0084;
    public static final int chronometer=0x7f0f0385;
    public static final int classic=0x7f0f005a;
    public static final int clip_horizontal=0x7f0f002c;
    public static final int clip_vertical=0x7f0f002d;
    public static final int collapseActionView=0x7f0f003a;
    /**
     * The com_facebook_ ids are looked up inside views that the Facebook SDK inflates, so app code
     * has little reason to use them.
     */
    public static final int com_facebook_body_frame=0x7f0f00e9;
    public static final int com_facebook_button_xout=0x7f0f00eb;
    public static final int com_facebook_fragment_container=0x7f0f00e7;
    public static final int com_facebook_login_activity_progress_bar=0x7f0f00e8;
    public static final int com_facebook_tooltip_bubble_view_bottom_pointer=0x7f0f00ed;
    public static final int com_facebook_tooltip_bubble_view_text_body=0x7f0f00ec;
    public static final int com_facebook_tooltip_bubble_view_top_pointer=0x7f0f00ea;
    public static final int contentPanel=0x7f0f007c;
    public static final int custom=0x7f0f0082;
    public static final int customPanel=0x7f0f0081;
    public static final int dark=0x7f0f0042;
    public static final int decor_content_parent=0x7f0f008a;
    public static final int default_activity_button=0x7f0f0072;
    public static final int default_control_frame=0x7f0f036a;
    public static final int design_menu_item_action_area=0x7f0f00ff;
    public static final int design_menu_item_action_area_stub=0x7f0f00fe;
    public static final int design_menu_item_text=0x7f0f00fd;
    public static final int design_navigation_view=0x7f0f00fc;
    /**
     * disableHome, homeAsUp, showHome, showTitle, showCustom, useLogo and none match the keywords
     * of the action bar display options.
     */
    public static final int disableHome=0x7f0f000f;
    public static final int disconnect=0x7f0f0372;
    public static final int display_always=0x7f0f0068;
    public static final int donate_with=0x7f0f0054;
    public static final int donate_with_google=0x7f0f0055;
    public static final int edit_query=0x7f0f008e;
    public static final int end=0x7f0f0021;
    public static final int end_padder=0x7f0f038a;
    /**
     * enterAlways, enterAlwaysCollapsed, exitUntilCollapsed, scroll and snap match the scroll
     * flags of the design library's app bar children.
     */
    public static final int enterAlways=0x7f0f0016;
    public static final int enterAlwaysCollapsed=0x7f0f0017;
    public static final int exitUntilCollapsed=0x7f0f0018;
    public static final int expand_activities_button=0x7f0f0070;
    public static final int expanded_menu=0x7f0f0083;
    public static final int fb_sign_in_button=0x7f0f0108;
    public static final int fill=0x7f0f002e;
    public static final int fill_horizontal=0x7f0f002f;
    public static final int fill_vertical=0x7f0f0022;
    public static final int fixed=0x7f0f0044;
    public static final int google_wallet_classic=0x7f0f005b;
    public static final int google_wallet_grayscale=0x7f0f005c;
    public static final int google_wallet_monochrome=0x7f0f005d;
    public static final int gp_sign_in_button=0x7f0f010e;
    public static final int grayscale=0x7f0f005e;
    public static final int holo_dark=0x7f0f0047;
    public static final int holo_light=0x7f0f0048;
    public static final int home=0x7f0f0005;
    public static final int homeAsUp=0x7f0f0010;
    public static final int hybrid=0x7f0f0036;
    public static final int icon=0x7f0f0074;
    public static final int icon_only=0x7f0f003e;
    public static final int ifRoom=0x7f0f003b;
    public static final int image=0x7f0f0071;
    public static final int info=0x7f0f0389;
    public static final int inline=0x7f0f0066;
    public static final int item_touch_helper_previous_elevation=0x7f0f0006;
    public static final int large=0x7f0f006a;
    public static final int left=0x7f0f0023;
    public static final int light=0x7f0f0043;
    public static final int line1=0x7f0f0383;
    public static final int line3=0x7f0f0387;
    public static final int listMode=0x7f0f000c;
    public static final int list_item=0x7f0f0073;
    public static final int logo_only=0x7f0f0056;
    public static final int match_parent=0x7f0f004f;
    public static final int media_actions=0x7f0f0381;
    public static final int media_route_control_frame=0x7f0f0369;
    public static final int media_route_list=0x7f0f0365;
    public static final int media_route_volume_layout=0x7f0f036f;
    public static final int media_route_volume_slider=0x7f0f0370;
    /**
     * The menu_ ids form a second family of menu item ids beside the action_ ones. A callback that
     * switches only on action_ values will ignore these.
     */
    public static final int menu_avatar=0x7f0f03ef;
    public static final int menu_babyprofile=0x7f0f03f0;
    public static final int menu_logout=0x7f0f03f1;
    public static final int messenger_send_button=0x7f0f034e;
    public static final int middle=0x7f0f0033;
    public static final int mini=0x7f0f0031;
    public static final int monochrome=0x7f0f005f;
    public static final int multiply=0x7f0f0027;
    public static final int navigation_header_container=0x7f0f00fb;
    public static final int never=0x7f0f003c;
    public static final int never_display=0x7f0f0069;
    public static final int none=0x7f0f0011;
    public static final int normal=0x7f0f000d;
    public static final int open_graph=0x7f0f0061;
    public static final int page=0x7f0f0062;
    /**
     * parallax and pin match the collapse modes of views inside a collapsing toolbar.
     */
    public static final int parallax=0x7f0f001b;
    public static final int parentPanel=0x7f0f0078;
    public static final int pin=0x7f0f001c;
    public static final int play_pause=0x7f0f036c;
    public static final int production=0x7f0f0049;
    public static final int progress_circular=0x7f0f0007;
    public static final int progress_horizontal=0x7f0f0008;
    public static final int radio=0x7f0f0086;
    public static final int right=0x7f0f0024;
    public static final int route_name=0x7f0f0367;
    public static final int sandbox=0x7f0f004a;
    /**
     * hybrid, satellite and terrain match map type names. normal and none, defined elsewhere in
     * this class, double as keywords for other attributes, so one name can serve several
     * attributes.
     */
    public static final int satellite=0x7f0f0037;
    public static final int screen=0x7f0f0028;
    public static final int scroll=0x7f0f0019;
    public static final int scrollIndicatorDown=0x7f0f0080;
    public static final int scrollIndicatorUp=0x7f0f007d;
    public static final int scrollView=0x7f0f007e;
    public static final int scrollView1=0x7f0f0106;
    public static final int scrollable=0x7f0f0045;
    /**
     * The search_ ids name the inner parts of the support SearchView. Calling findViewById on a
     * SearchView instance with, for example, search_src_text reaches its text field.
     */
    public static final int search_badge=0x7f0f0090;
    public static final int search_bar=0x7f0f008f;
    public static final int search_button=0x7f0f0091;
    public static final int search_close_btn=0x7f0f0096;
    public static final int search_edit_frame=0x7f0f0092;
    public static final int search_go_btn=0x7f0f0098;
    public static final int search_mag_icon=0x7f0f0093;
    public static final int search_plate=0x7f0f0094;
    public static final int search_src_text=0x7f0f0095;
    public static final int search_voice_btn=0x7f0f0099;
    public static final int select_dialog_listview=0x7f0f009a;
    public static final int selectionDetails=0x7f0f004e;
    public static final int settings=0x7f0f0368;
    public static final int shortcut=0x7f0f0085;
    public static final int showCustom=0x7f0f0012;
    public static final int showHome=0x7f0f0013;
    public static final int showTitle=0x7f0f0014;
    public static final int slide=0x7f0f0030;
    public static final int small=0x7f0f006b;
    /**
     * snackbar_text and snackbar_action are searched inside a Snackbar's own view to restyle its
     * message or button.
     */
    public static final int snackbar_action=0x7f0f00fa;
    public static final int snackbar_text=0x7f0f00f9;
    public static final int snap=0x7f0f001a;
    public static final int spacer=0x7f0f0077;
    public static final int split_action_bar=0x7f0f0009;
    /**
     * src_atop, src_in, src_over, multiply and screen match Porter-Duff tint mode keywords.
     */
    public static final int src_atop=0x7f0f0029;
    public static final int src_in=0x7f0f002a;
    public static final int src_over=0x7f0f002b;
    public static final int standard=0x7f0f003f;
    public static final int start=0x7f0f0025;
    public static final int status_bar_latest_event_content=0x7f0f0380;
    public static final int stop=0x7f0f0373;
    public static final int strict_sandbox=0x7f0f004b;
    public static final int submit_area=0x7f0f0097;
    public static final int subtitle=0x7f0f036e;
    public static final int tabMode=0x7f0f000e;
    public static final int terrain=0x7f0f0038;
    /**
     * test, production, sandbox and strict_sandbox match payment environment names and are not
     * view ids.
     */
    public static final int test=0x7f0f004c;
    public static final int text=0x7f0f0388;
    public static final int text2=0x7f0f0386;
    public static final int textSpacerNoButtons=0x7f0f007f;
    public static final int text_wrapper=0x7f0f036d;
    public static final int time=0x7f0f0384;
    public static final int title=0x7f0f0075;
    public static final int title_bar=0x7f0f0366;
    public static final int title_template=0x7f0f007a;
    public static final int top=0x7f0f0026;
    public static final int topPanel=0x7f0f0079;
    public static final int unknown=0x7f0f0063;
    public static final int up=0x7f0f000a;
    public static final int useLogo=0x7f0f0015;
    public static final int view_offset_helper=0x7f0f000b;
    public static final int wide=0x7f0f0040;
    public static final int withText=0x7f0f003d;
    public static final int wrap_content=0x7f0f0046;
    /**
     * zoomImageView is the only view id here starting with a lowercase letter, alongside library
     * names such as scrollView. Lookups must use exactly this casing. Its value 0x7f0f0220 prints
     * in decimal as 2131690016.
     */
    public static final int zoomImageView=0x7f0f0220;
}
