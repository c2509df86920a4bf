/*
 * Gives fixed integer identifiers to views and layout elements as static final int fields of the
 * nested Id class, so callers refer to them by name rather than by number. Across all declared
 * fields the values run from 2131296256 to 2131296754, and each field is one above the field
 * before it, so no two fields share a value. Most fields get their value in their own declaration
 * and are compile-time constants. Twenty are blank finals that receive their values in the static
 * initializer at the end of Id, so references to them are resolved at run time. There are no
 * methods, and no field can change once Id has been initialized.
 */
package com.nortaza.app;

/**
 * Final, so it cannot be subclassed. It declares no fields or methods of its own; its only member
 * is Id, which gives every identifier the qualified form AppResourceIds.Id.NAME. With no explicit
 * constructor it still gets the implicit one, but an instance would hold no state.
 */
public final class AppResourceIds {
    /**
     * View id constants.
     */
    public static final class Id {
        /**
         * The numbering starts here, and every following field's value is exactly one more than
         * the field declared before it. ALT at 2131296256 through zoom at 2131296754 therefore
         * covers 499 consecutive values with no gap and no repeat. Because this field is
         * initialized with a constant expression, it is a constant variable. The compiler copies
         * 2131296256 into each class that reads it, so a changed value reaches those readers only
         * when they are recompiled.
         */
        public static final int ALT = 2131296256;
        public static final int CTRL = 2131296257;
        public static final int FUNCTION = 2131296258;
        public static final int META = 2131296259;
        public static final int SHIFT = 2131296260;
        public static final int SYM = 2131296261;
        /**
         * Lowercase names continue the same sequence without a break. accelerate is 2131296262,
         * one past SYM at 2131296261, so uppercase and lowercase entries share one numbering.
         */
        public static final int accelerate = 2131296262;
        public static final int action0 = 2131296263;
        public static final int action_bar = 2131296264;
        public static final int action_bar_activity_content = 2131296265;
        public static final int action_bar_container = 2131296266;
        public static final int action_bar_root = 2131296267;
        public static final int action_bar_spinner = 2131296268;
        public static final int action_bar_subtitle = 2131296269;
        public static final int action_bar_title = 2131296270;
        public static final int action_container = 2131296271;
        public static final int action_context_bar = 2131296272;
        public static final int action_divider = 2131296273;
        public static final int action_image = 2131296274;
        public static final int action_menu_divider = 2131296275;
        public static final int action_menu_presenter = 2131296276;
        public static final int action_mode_bar = 2131296277;
        public static final int action_mode_bar_stub = 2131296278;
        public static final int action_mode_close_button = 2131296279;
        public static final int action_text = 2131296280;
        public static final int actions = 2131296281;
        public static final int activity_chooser_view_content = 2131296282;
        public static final int add = 2131296283;
        public static final int adjust_height = 2131296284;
        public static final int adjust_width = 2131296285;
        public static final int alertTitle = 2131296286;
        public static final int all = 2131296287;
        public static final int always = 2131296288;
        public static final int anticipate = 2131296289;
        /**
         * Has no initializer, so it is a blank final rather than a constant variable. The static
         * initializer below assigns it 2131296290, the one value left between anticipate
         * (2131296289) and asConfigured (2131296291), which keeps the run unbroken. Readers load
         * it at run time instead of having it inlined. It cannot appear as a switch case label or
         * an annotation element value, which constant fields such as ALT can.
         */
        public static final int appbar;
        public static final int asConfigured = 2131296291;
        public static final int async = 2131296292;
        public static final int auto = 2131296293;
        public static final int barBackground = 2131296294;
        public static final int barrier = 2131296295;
        public static final int beginning = 2131296296;
        public static final int blocking = 2131296297;
        public static final int bottom = 2131296298;
        public static final int bounce = 2131296299;
        public static final int browser_actions_header_text = 2131296300;
        public static final int browser_actions_menu_item_icon = 2131296301;
        public static final int browser_actions_menu_item_text = 2131296302;
        public static final int browser_actions_menu_items = 2131296303;
        public static final int browser_actions_menu_view = 2131296304;
        public static final int btn_holder = 2131296305;
        public static final int buttonPanel = 2131296306;
        public static final int button_create = 2131296307;
        public static final int button_done = 2131296308;
        public static final int button_next = 2131296309;
        public static final int cancel_action = 2131296310;
        public static final int categoryDetailFragment_collapsingToolbar = 2131296311;
        public static final int categoryDetailFragment_coordinator = 2131296312;
        public static final int categoryDetailFragment_recyclerView = 2131296313;
        public static final int categoryFragment_loadingRetryLayout = 2131296314;
        /**
         * A blank final set to 2131296315 in the static initializer, between
         * categoryFragment_loadingRetryLayout (2131296314) and categoryItem_coverImage
         * (2131296316). Reading this field causes Id to be initialized if it has not been already.
         * Reading a constant field such as center does not, because that value is compiled into
         * the reader.
         */
        public static final int categoryFragment_searchActionButton;
        public static final int categoryItem_coverImage = 2131296316;
        public static final int categoryItem_sectionTitleText = 2131296317;
        public static final int categoryItem_titleText = 2131296318;
        public static final int center = 2131296319;
        public static final int center_horizontal = 2131296320;
        public static final int center_vertical = 2131296321;
        public static final int chains = 2131296322;
        public static final int checkbox = 2131296323;
        public static final int chronometer = 2131296324;
        public static final int circular = 2131296325;
        public static final int clip_horizontal = 2131296326;
        public static final int clip_vertical = 2131296327;
        public static final int collapseActionView = 2131296328;
        public static final int collapsingToolbar = 2131296329;
        public static final int collapsingToolbarLayout = 2131296330;
        public static final int com_spotify_sdk_login_webview = 2131296331;
        public static final int com_spotify_sdk_login_webview_container = 2131296332;
        public static final int confirmation_code = 2131296333;
        public static final int confirmation_code_layout = 2131296334;
        public static final int container = 2131296335;
        public static final int content = 2131296336;
        public static final int contentPanel = 2131296337;
        public static final int coordinator = 2131296338;
        public static final int cos = 2131296339;
        public static final int country_list = 2131296340;
        public static final int curatorFragment_recycler = 2131296341;
        public static final int curatorHeader_avatarImage = 2131296342;
        public static final int curatorHeader_curatorNameText = 2131296343;
        public static final int curatorHeader_descriptionText = 2131296344;
        public static final int custom = 2131296345;
        public static final int customPanel = 2131296346;
        public static final int cut = 2131296347;
        public static final int dark = 2131296348;
        public static final int decelerate = 2131296349;
        public static final int decor_content_parent = 2131296350;
        public static final int default_activity_button = 2131296351;
        public static final int deltaRelative = 2131296352;
        public static final int design_bottom_sheet = 2131296353;
        public static final int design_menu_item_action_area = 2131296354;
        public static final int design_menu_item_action_area_stub = 2131296355;
        public static final int design_menu_item_text = 2131296356;
        public static final int design_navigation_view = 2131296357;
        public static final int dimensions = 2131296358;
        public static final int direct = 2131296359;
        public static final int disableHome = 2131296360;
        public static final int dragDown = 2131296361;
        public static final int dragLeft = 2131296362;
        public static final int dragRight = 2131296363;
        public static final int dragUp = 2131296364;
        public static final int dynamic = 2131296365;
        public static final int easeIn = 2131296366;
        public static final int easeInOut = 2131296367;
        public static final int easeOut = 2131296368;
        public static final int edit_phone_number = 2131296369;
        public static final int edit_query = 2131296370;
        public static final int email = 2131296371;
        public static final int email_button = 2131296372;
        public static final int email_footer_tos_and_pp_text = 2131296373;
        public static final int email_layout = 2131296374;
        public static final int email_tos_and_pp_text = 2131296375;
        /**
         * A blank final assigned 2131296376 below, filling the slot between email_tos_and_pp_text
         * (2131296375) and end (2131296377). The value is fetched at run time, so code that reads
         * this field sees a changed value without being recompiled. Constant neighbours such as
         * end do not behave this way.
         */
        public static final int emptyText;
        public static final int end = 2131296377;
        public static final int end_padder = 2131296378;
        public static final int enterAlways = 2131296379;
        public static final int enterAlwaysCollapsed = 2131296380;
        public static final int errorMessageText = 2131296381;
        public static final int exitUntilCollapsed = 2131296382;
        public static final int exo_artwork = 2131296383;
        public static final int exo_buffering = 2131296384;
        public static final int exo_content_frame = 2131296385;
        public static final int exo_controller = 2131296386;
        public static final int exo_controller_placeholder = 2131296387;
        public static final int exo_duration = 2131296388;
        public static final int exo_error_message = 2131296389;
        public static final int exo_ffwd = 2131296390;
        public static final int exo_next = 2131296391;
        public static final int exo_overlay = 2131296392;
        public static final int exo_pause = 2131296393;
        public static final int exo_play = 2131296394;
        public static final int exo_position = 2131296395;
        public static final int exo_prev = 2131296396;
        public static final int exo_progress = 2131296397;
        public static final int exo_repeat_toggle = 2131296398;
        public static final int exo_rew = 2131296399;
        public static final int exo_shuffle = 2131296400;
        public static final int exo_shutter = 2131296401;
        public static final int exo_subtitles = 2131296402;
        public static final int exo_track_selection_view = 2131296403;
        public static final int expand_activities_button = 2131296404;
        public static final int expanded_menu = 2131296405;
        public static final int fade = 2131296406;
        public static final int featureCardItem_authorText = 2131296407;
        public static final int featureCardItem_coverImage = 2131296408;
        public static final int featureCardItem_introText = 2131296409;
        public static final int featureCardItem_lastUpdateText = 2131296410;
        public static final int featureCardItem_leftGuide = 2131296411;
        public static final int featureCardItem_playButton = 2131296412;
        public static final int featureCardItem_playButtonAnchor = 2131296413;
        public static final int featureCardItem_rightGuide = 2131296414;
        public static final int featureCardItem_titleText = 2131296415;
        public static final int featureFragment_coordinator = 2131296416;
        public static final int featureFragment_loadingRetryLayout = 2131296417;
        public static final int featureFragment_recyclerView = 2131296418;
        public static final int fill = 2131296419;
        public static final int fill_horizontal = 2131296420;
        public static final int fill_vertical = 2131296421;
        public static final int filled = 2131296422;
        public static final int fit = 2131296423;
        public static final int fixed = 2131296424;
        public static final int fixed_height = 2131296425;
        public static final int fixed_width = 2131296426;
        public static final int flip = 2131296427;
        public static final int foregroundBorderLayerDrawable = 2131296428;
        public static final int foregroundRippleLayerDrawable = 2131296429;
        public static final int forever = 2131296430;
        public static final int fragment_phone = 2131296431;
        public static final int fragment_register_email = 2131296432;
        /**
         * A blank final that gets 2131296433 in the static initializer, between
         * fragment_register_email (2131296432) and ghost_view (2131296434). It is not a constant
         * expression, so a switch that branches on an id cannot name it in a case label and fails
         * to compile if it does. An if/else comparison against this field compiles normally.
         */
        public static final int fullScreenBg;
        public static final int ghost_view = 2131296434;
        public static final int glide_custom_view_target_tag = 2131296435;
        public static final int gone = 2131296436;
        public static final int googleLogo = 2131296437;
        /**
         * Holds 2131296438 once the static initializer runs, between googleLogo (2131296437) and
         * group_divider (2131296439). googleLogo next to it is a constant variable and this field
         * is not, so the two are treated differently at compile time even though their values are
         * adjacent.
         */
        public static final int googleSignInButton;
        public static final int group_divider = 2131296439;
        public static final int groups = 2131296440;
        public static final int header = 2131296441;
        public static final int heading = 2131296442;
        public static final int home = 2131296443;
        public static final int homeAsUp = 2131296444;
        public static final int horizontal = 2131296445;
        public static final int icon = 2131296446;
        public static final int icon_frame = 2131296447;
        public static final int icon_group = 2131296448;
        public static final int icon_only = 2131296449;
        public static final int ifRoom = 2131296450;
        public static final int image = 2131296451;
        public static final int info = 2131296452;
        public static final int invisible = 2131296453;
        public static final int invisible_frame = 2131296454;
        public static final int italic = 2131296455;
        public static final int itemRoot = 2131296456;
        public static final int item_touch_helper_previous_elevation = 2131296457;
        public static final int jumpToEnd = 2131296458;
        public static final int jumpToStart = 2131296459;
        public static final int labeled = 2131296460;
        public static final int largeLabel = 2131296461;
        public static final int left = 2131296462;
        public static final int light = 2131296463;
        /**
         * No field named line2 exists, yet line1 (2131296464) and line3 (2131296465) are
         * consecutive. The numbering follows the declared fields only and keeps no slot for an
         * undeclared name.
         */
        public static final int line1 = 2131296464;
        public static final int line3 = 2131296465;
        public static final int linear = 2131296466;
        public static final int listMode = 2131296467;
        public static final int list_item = 2131296468;
        public static final int loadingRetry_progress = 2131296469;
        public static final int loadingRetry_retryButton = 2131296470;
        public static final int loadingRetry_retryLayout = 2131296471;
        public static final int loadingRetry_retryTitleText = 2131296472;
        public static final int loginHelpText = 2131296473;
        /**
         * A blank final assigned 2131296474 below, the value between loginHelpText (2131296473)
         * and logo (2131296475). Like every blank final here, it is read at run time rather than
         * inlined.
         */
        public static final int loginLayout;
        public static final int logo = 2131296475;
        public static final int logoText = 2131296476;
        /**
         * Set to 2131296477 in the static initializer, between logoText (2131296476) and
         * mainActivity_bottomNavigation (2131296478). Its value is fixed once Id finishes
         * initializing.
         */
        public static final int logoutButton;
        public static final int mainActivity_bottomNavigation = 2131296478;
        public static final int mainActivity_bottomNavigationTopLine = 2131296479;
        public static final int mainActivity_fragmentContainer = 2131296480;
        public static final int mainActivity_nowPlayingContainer = 2131296481;
        public static final int mainActivity_nowPlayingPaddingView = 2131296482;
        public static final int main_tos_and_pp = 2131296483;
        public static final int masked = 2131296484;
        public static final int media_actions = 2131296485;
        public static final int menu_search = 2131296486;
        public static final int message = 2131296487;
        public static final int middle = 2131296488;
        public static final int mini = 2131296489;
        public static final int mtrl_child_content_container = 2131296490;
        public static final int mtrl_internal_children_alpha_tag = 2131296491;
        public static final int multiply = 2131296492;
        /**
         * A blank final that receives 2131296493, one below myPlayHistoryFragment_recycler
         * (2131296494) and one above multiply (2131296492). The two recycler fields have similar
         * names but distinct values, so each one identifies only its own element.
         */
        public static final int myFavoriteFragment_recycler;
        public static final int myPlayHistoryFragment_recycler = 2131296494;
        public static final int name = 2131296495;
        public static final int name_layout = 2131296496;
        public static final int navigationTab_feature = 2131296497;
        public static final int navigationTab_personal = 2131296498;
        public static final int navigationTab_playlist = 2131296499;
        public static final int navigationTab_setting = 2131296500;
        public static final int navigation_header_container = 2131296501;
        public static final int never = 2131296502;
        public static final int none = 2131296503;
        public static final int normal = 2131296504;
        public static final int notification_background = 2131296505;
        public static final int notification_main_column = 2131296506;
        public static final int notification_main_column_container = 2131296507;
        public static final int nowPlayingBar_playControlButton = 2131296508;
        public static final int nowPlayingBar_titleText = 2131296509;
        public static final int nowPlayingBar_videoAnchor = 2131296510;
        public static final int nowPlayingFragment_barPlayerViewAnchor = 2131296511;
        public static final int nowPlayingFragment_controlLayoutMarginView = 2131296512;
        public static final int nowPlayingFragment_exoSeekbar = 2131296513;
        public static final int nowPlayingFragment_nowPlayingBar = 2131296514;
        public static final int nowPlayingFragment_playerSizeAnimationView = 2131296515;
        public static final int nowPlayingFragment_playerTextureView = 2131296516;
        public static final int nowPlayingFragment_playerViewBg = 2131296517;
        public static final int nowPlayingFragment_playlistTitleTextView = 2131296518;
        public static final int nowPlayingFragment_progress = 2131296519;
        /**
         * A blank final given 2131296520 in the static initializer, between
         * nowPlayingFragment_progress (2131296519) and nowPlayingFragment_seekBarBottomAnchor
         * (2131296521). It is the only nowPlayingFragment_ field without an initializer, so it
         * alone among that group is resolved at run time and cannot be a case label.
         */
        public static final int nowPlayingFragment_recyclerView;
        public static final int nowPlayingFragment_seekBarBottomAnchor = 2131296521;
        public static final int nowPlayingFragment_seekBarEndAnchor = 2131296522;
        public static final int nowPlayingFragment_seekBarStartAnchor = 2131296523;
        public static final int one = 2131296524;
        public static final int outline = 2131296525;
        public static final int packed = 2131296526;
        public static final int parallax = 2131296527;
        public static final int parent = 2131296528;
        public static final int parentPanel = 2131296529;
        public static final int parentRelative = 2131296530;
        public static final int parent_matrix = 2131296531;
        public static final int password = 2131296532;
        public static final int password_layout = 2131296533;
        public static final int path = 2131296534;
        public static final int pathRelative = 2131296535;
        public static final int percent = 2131296536;
        public static final int personalFragment_tabLayout = 2131296537;
        public static final int personalFragment_viewPager = 2131296538;
        public static final int phone_button = 2131296539;
        public static final int phone_layout = 2131296540;
        public static final int phone_number = 2131296541;
        public static final int pin = 2131296542;
        /**
         * A blank final assigned 2131296543, between pin (2131296542) and playerBarAnchor
         * (2131296544). playlistActivity_playAllActionButton further down is a separate constant
         * holding 2131296557. Code using one of the two names will not match an element tagged
         * with the other.
         */
        public static final int playAllActionButton;
        public static final int playerBarAnchor = 2131296544;
        /**
         * Receives 2131296545 in the static initializer, the value between playerBarAnchor
         * (2131296544) and playerControl_contentLayout (2131296546).
         */
        public static final int playerContainLayout;
        public static final int playerControl_contentLayout = 2131296546;
        public static final int playerControl_forwardButton = 2131296547;
        public static final int playerControl_fullScreenButton = 2131296548;
        public static final int playerControl_nextButton = 2131296549;
        public static final int playerControl_playButton = 2131296550;
        public static final int playerControl_previousButton = 2131296551;
        public static final int playerControl_rewindButton = 2131296552;
        public static final int playerControl_sequenceButton = 2131296553;
        public static final int playerServiceOption_nameText = 2131296554;
        public static final int playerServiceOption_radioButton = 2131296555;
        public static final int playerServiceOption_serviceImage = 2131296556;
        public static final int playlistActivity_playAllActionButton = 2131296557;
        public static final int playlistActivity_recyclerView = 2131296558;
        public static final int playlistHeader_bottomPaddingView = 2131296559;
        public static final int playlistHeader_coverImageView = 2131296560;
        public static final int playlistHeader_descriptionText = 2131296561;
        public static final int playlistHeader_labelButton = 2131296562;
        public static final int playlistHeader_layout = 2131296563;
        public static final int playlistHeader_loadingProgress = 2131296564;
        public static final int playlistHeader_retryButton = 2131296565;
        public static final int playlistHeader_shareButton = 2131296566;
        public static final int playlistHeader_subTitleText = 2131296567;
        public static final int playlistHeader_titleLayout = 2131296568;
        public static final int playlistHeader_titleText = 2131296569;
        public static final int playlistHeader_updateTimeText = 2131296570;
        /**
         * A blank final set to 2131296571 below, after playlistHeader_updateTimeText (2131296570)
         * and before playlistSongItem_albumNameText (2131296572). Reading it triggers
         * initialization of Id if that has not yet happened.
         */
        public static final int playlistRecycler;
        public static final int playlistSongItem_albumNameText = 2131296572;
        public static final int playlistSongItem_coverImageView = 2131296573;
        public static final int playlistSongItem_moreButton = 2131296574;
        public static final int playlistSongItem_songNameText = 2131296575;
        /**
         * Gets 2131296576 in the static initializer, between playlistSongItem_songNameText
         * (2131296575) and position (2131296577). nowPlayingFragment_playlistTitleTextView is a
         * different field with value 2131296518. The two are not interchangeable despite the
         * shared suffix.
         */
        public static final int playlistTitleTextView;
        public static final int position = 2131296577;
        public static final int progress = 2131296578;
        public static final int progress_circular = 2131296579;
        public static final int progress_horizontal = 2131296580;
        public static final int radio = 2131296581;
        public static final int rectangles = 2131296582;
        /**
         * The first of three near-identical names with three distinct values. recycler is a blank
         * final assigned 2131296583, recyclerView is a blank final assigned 2131296584, and
         * recycler_view below is a constant holding 2131296585. A caller must name the exact field
         * it means, because each value identifies only one element.
         */
        public static final int recycler;
        /**
         * A blank final assigned 2131296584 in the static initializer, one above recycler and one
         * below the constant recycler_view.
         */
        public static final int recyclerView;
        /**
         * The only one of the three recycler names with an initializer. It is therefore a
         * compile-time constant and is inlined into readers, while recycler and recyclerView are
         * not.
         */
        public static final int recycler_view = 2131296585;
        public static final int recyctTextHeader_titleText = 2131296586;
        public static final int resend_barrier = 2131296587;
        public static final int resend_code = 2131296588;
        public static final int retryButton = 2131296589;
        public static final int reverseSawtooth = 2131296590;
        public static final int right = 2131296591;
        public static final int right_icon = 2131296592;
        public static final int right_side = 2131296593;
        public static final int root = 2131296594;
        public static final int rounded = 2131296595;
        public static final int save_image_matrix = 2131296596;
        public static final int save_non_transition_alpha = 2131296597;
        public static final int save_scale_type = 2131296598;
        public static final int sawtooth = 2131296599;
        public static final int scale = 2131296600;
        public static final int screen = 2131296601;
        public static final int scroll = 2131296602;
        public static final int scrollIndicatorDown = 2131296603;
        public static final int scrollIndicatorUp = 2131296604;
        public static final int scrollView = 2131296605;
        public static final int scrollable = 2131296606;
        public static final int searchFragment_recyclerView = 2131296607;
        public static final int search_badge = 2131296608;
        public static final int search_bar = 2131296609;
        public static final int search_button = 2131296610;
        public static final int search_close_btn = 2131296611;
        public static final int search_edit_frame = 2131296612;
        public static final int search_go_btn = 2131296613;
        public static final int search_mag_icon = 2131296614;
        public static final int search_plate = 2131296615;
        public static final int search_src_text = 2131296616;
        public static final int search_voice_btn = 2131296617;
        public static final int seekbar = 2131296618;
        public static final int seekbar_value = 2131296619;
        public static final int select_dialog_listview = 2131296620;
        public static final int selected = 2131296621;
        public static final int send_code = 2131296622;
        public static final int send_sms_tos = 2131296623;
        public static final int settingFragment_coordinator = 2131296624;
        public static final int settingFragment_preferenceFragment = 2131296625;
        public static final int settingOption_optionText = 2131296626;
        public static final int settingOption_titleText = 2131296627;
        public static final int settingSection_titleText = 2131296628;
        public static final int shortcut = 2131296629;
        public static final int showCustom = 2131296630;
        public static final int showHome = 2131296631;
        public static final int showTitle = 2131296632;
        public static final int sin = 2131296633;
        public static final int slide = 2131296634;
        public static final int smallLabel = 2131296635;
        public static final int snackbar_action = 2131296636;
        public static final int snackbar_text = 2131296637;
        public static final int snap = 2131296638;
        public static final int snapMargins = 2131296639;
        public static final int songCountText = 2131296640;
        public static final int spacer = 2131296641;
        public static final int spinner = 2131296642;
        public static final int spline = 2131296643;
        public static final int split_action_bar = 2131296644;
        public static final int spotifyCollapseBar_coverImage = 2131296645;
        public static final int spotifyCollapseBar_logoImage = 2131296646;
        public static final int spotifyCollapseBar_playControlButton = 2131296647;
        public static final int spotifyCollapseBar_subTitleText = 2131296648;
        public static final int spotifyCollapseBar_titleText = 2131296649;
        public static final int spotifyControl_currentTimeText = 2131296650;
        public static final int spotifyControl_nextButton = 2131296651;
        public static final int spotifyControl_playButton = 2131296652;
        public static final int spotifyControl_playingTracksButton = 2131296653;
        public static final int spotifyControl_previousButton = 2131296654;
        public static final int spotifyControl_seekbar = 2131296655;
        public static final int spotifyControl_sequenceButton = 2131296656;
        public static final int spotifyControl_totalTimeText = 2131296657;
        public static final int spotifyExpandBar_collapseImage = 2131296658;
        public static final int spotifyExpandBar_titleText = 2131296659;
        public static final int spotifyNowPlaying_collapseBarLayout = 2131296660;
        public static final int spotifyNowPlaying_controlLayout = 2131296661;
        public static final int spotifyNowPlaying_expandBarLayout = 2131296662;
        public static final int spotifyNowPlaying_playingTrackLayout = 2131296663;
        public static final int spotifyNowPlaying_recycler = 2131296664;
        public static final int spotifyNowPlaying_recyclerLayout = 2131296665;
        public static final int spotifyPlayingTrack_artistNameText = 2131296666;
        public static final int spotifyPlayingTrack_coverImage = 2131296667;
        public static final int spotifyPlayingTrack_trackNameText = 2131296668;
        public static final int spotifyTrackItem_coverImage = 2131296669;
        public static final int spotifyTrackItem_itemLayout = 2131296670;
        public static final int spotifyTrackItem_notAvailableImage = 2131296671;
        public static final int spotifyTrackItem_progress = 2131296672;
        public static final int spotifyTrackItem_statusIconLayout = 2131296673;
        public static final int spotifyTrackItem_subTitleText = 2131296674;
        public static final int spotifyTrackItem_titleText = 2131296675;
        public static final int spread = 2131296676;
        public static final int spread_inside = 2131296677;
        public static final int square = 2131296678;
        public static final int src_atop = 2131296679;
        public static final int src_in = 2131296680;
        public static final int src_over = 2131296681;
        public static final int standard = 2131296682;
        public static final int start = 2131296683;
        public static final int startHorizontal = 2131296684;
        public static final int startVertical = 2131296685;
        public static final int status_bar_latest_event_content = 2131296686;
        public static final int stretch = 2131296687;
        public static final int submenuarrow = 2131296688;
        public static final int submit_area = 2131296689;
        public static final int submit_confirmation_code = 2131296690;
        public static final int surface_view = 2131296691;
        public static final int switchWidget = 2131296692;
        public static final int tabMode = 2131296693;
        public static final int tag_transition_group = 2131296694;
        public static final int tag_unhandled_key_event_manager = 2131296695;
        public static final int tag_unhandled_key_listeners = 2131296696;
        public static final int text = 2131296697;
        public static final int text2 = 2131296698;
        public static final int textSpacerNoButtons = 2131296699;
        public static final int textSpacerNoTitle = 2131296700;
        public static final int textStart = 2131296701;
        public static final int text_input_password_toggle = 2131296702;
        public static final int textinput_counter = 2131296703;
        public static final int textinput_error = 2131296704;
        public static final int textinput_helper_text = 2131296705;
        public static final int texture_view = 2131296706;
        public static final int ticker = 2131296707;
        public static final int time = 2131296708;
        public static final int title = 2131296709;
        public static final int titleDividerNoCustom = 2131296710;
        public static final int title_template = 2131296711;
        public static final int toggle = 2131296712;
        /**
         * A blank final that becomes 2131296713 when the static initializer runs, between toggle
         * (2131296712) and top (2131296714).
         */
        public static final int toolbar;
        public static final int top = 2131296714;
        public static final int topPanel = 2131296715;
        public static final int top_progress_bar = 2131296716;
        public static final int touch_outside = 2131296717;
        public static final int transitionToEnd = 2131296718;
        public static final int transitionToStart = 2131296719;
        public static final int transition_current_scene = 2131296720;
        public static final int transition_layout_save = 2131296721;
        public static final int transition_position = 2131296722;
        public static final int transition_scene_layoutid_cache = 2131296723;
        public static final int transition_transform = 2131296724;
        public static final int triangle = 2131296725;
        public static final int trouble_signing_in = 2131296726;
        public static final int uniform = 2131296727;
        public static final int unlabeled = 2131296728;
        public static final int up = 2131296729;
        public static final int useLogo = 2131296730;
        /**
         * The first of three consecutive blank finals: userAvatar gets 2131296731,
         * userDisplayNameText gets 2131296732 and userInfoLayout gets 2131296733. Together they
         * fill the gap between useLogo (2131296730) and videoInfoLayout (2131296734).
         */
        public static final int userAvatar;
        /**
         * A blank final assigned 2131296732 below, directly after userAvatar.
         */
        public static final int userDisplayNameText;
        /**
         * A blank final assigned 2131296733 below, closing the three-value gap before
         * videoInfoLayout.
         */
        public static final int userInfoLayout;
        public static final int videoInfoLayout = 2131296734;
        /**
         * A blank final assigned 2131296735, between the constant videoInfoLayout (2131296734) and
         * view_offset_helper (2131296736). It is the last blank final declared in Id.
         */
        public static final int videoNameText;
        public static final int view_offset_helper = 2131296736;
        public static final int visible = 2131296737;
        public static final int webView = 2131296738;
        public static final int welcomeDialog_confirmButton = 2131296739;
        public static final int welcome_back_idp_button = 2131296740;
        public static final int welcome_back_idp_prompt = 2131296741;
        public static final int welcome_back_password_body = 2131296742;
        public static final int wide = 2131296743;
        public static final int withText = 2131296744;
        public static final int wrap = 2131296745;
        public static final int wrap_content = 2131296746;
        public static final int youtubeNowPlayingItem_coverImage = 2131296747;
        public static final int youtubeNowPlayingItem_currentPlayArrow = 2131296748;
        public static final int youtubeNowPlayingItem_ignoreImage = 2131296749;
        public static final int youtubeNowPlayingItem_progress = 2131296750;
        public static final int youtubeNowPlayingItem_subTitleText = 2131296751;
        public static final int youtubeNowPlayingItem_titleText = 2131296752;
        public static final int youtubePlayerFragment = 2131296753;
        /**
         * The highest value in the class, 2131296754. Any integer above it, or below ALT's
         * 2131296256, equals none of the fields declared here.
         */
        public static final int zoom = 2131296754;

        static {
            // Runs once, when Id is first initialized, and executes its assignments in the order
            // written. Java requires each blank final above to be definitely assigned exactly once
            // by the end of this block. Removing an assignment, or assigning a field twice, is a
            // compile error. Reading any of these twenty fields triggers this initialization,
            // while reading a constant field does not. Class initialization is synchronized by the
            // JVM, so every thread sees the assigned values once initialization completes.
            appbar = 2131296290;
            categoryFragment_searchActionButton = 2131296315;
            emptyText = 2131296376;
            fullScreenBg = 2131296433;
            googleSignInButton = 2131296438;
            loginLayout = 2131296474;
            logoutButton = 2131296477;
            myFavoriteFragment_recycler = 2131296493;
            nowPlayingFragment_recyclerView = 2131296520;
            playAllActionButton = 2131296543;
            playerContainLayout = 2131296545;
            playlistRecycler = 2131296571;
            playlistTitleTextView = 2131296576;
            // Assignments follow the declaration order. recycler and recyclerView receive
            // 2131296583 and 2131296584, two adjacent values.
            recycler = 2131296583;
            recyclerView = 2131296584;
            toolbar = 2131296713;
            userAvatar = 2131296731;
            userDisplayNameText = 2131296732;
            userInfoLayout = 2131296733;
            // Last assignment in the block. When it completes, all twenty blank finals hold their
            // values and Id is fully initialized. The assigned values run in ascending order
            // through the block, from appbar's 2131296290 up to videoNameText's 2131296735.
            videoNameText = 2131296735;
        }
    }
}
