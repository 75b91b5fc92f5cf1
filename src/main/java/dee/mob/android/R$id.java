/*
 * Maps symbolic view and layout identifier names to fixed int values, so Java code can refer to
 * them by name instead of by number. The class holds only public static final int constants, each
 * set from a hexadecimal literal, plus a private constructor, so there is no instance state and no
 * call order to follow. Values start at 0x7f090000 and rise by one per entry. The names are in
 * strict character-code order, so a name's position in the list fixes its value. Every field is a
 * compile-time constant, so classes that read one copy the literal into their own bytecode, which
 * matters whenever a value changes.
 */
package dee.mob.android;

/**
 * The class is final and has only static members, so it works purely as a namespace for constants
 * and cannot be subclassed to add or shadow entries. The dollar sign is a legal Java identifier
 * character and needs no special handling when the class is named in code.
 */
public final class R$id {
    /**
     * Each value follows the Android resource ID layout 0xPPTTEEEE. The top byte is the package
     * byte, 0x7f here. The next byte, 0x09, is the resource type, shared by every constant in this
     * class. The low 16 bits are the entry index. ALT holds entry 0, so its decimal value is
     * 0x7f000000 + 0x00090000 = 2130706432 + 589824 = 2131296256, and each later constant adds
     * one.
     */
    public static final int ALT = 0x7f090000;
    /**
     * Uppercase names come first because the list is ordered by character code, and 'A' through
     * 'Z' (0x41 to 0x5A) fall below every lowercase letter. BOTTOM_END precedes BOTTOM_START
     * because 'E' is below 'S' at the first character where they differ.
     */
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    /**
     * BaseQuickAdapter_* follows BOTTOM_START even though both start with 'B'. Their second
     * characters are 'O' (0x4F) and 'a' (0x61), and the smaller code sorts first. Mixed-case names
     * therefore interleave with all-caps ones by raw character code, not by a case-insensitive
     * alphabet.
     */
    public static final int BaseQuickAdapter_databinding_support = 0x7f090003;
    public static final int BaseQuickAdapter_dragging_support = 0x7f090004;
    public static final int BaseQuickAdapter_swiping_support = 0x7f090005;
    public static final int BaseQuickAdapter_viewholder_support = 0x7f090006;
    /**
     * CTRL through SYM continue the all-caps run after the BaseQuickAdapter_* entries, and the
     * values stay contiguous across the break: BaseQuickAdapter_viewholder_support is 0x7f090006
     * and CTRL is 0x7f090007.
     */
    public static final int CTRL = 0x7f090007;
    public static final int FUNCTION = 0x7f090008;
    public static final int META = 0x7f090009;
    public static final int NO_DEBUG = 0x7f09000a;
    public static final int SHIFT = 0x7f09000b;
    public static final int SHOW_ALL = 0x7f09000c;
    public static final int SHOW_PATH = 0x7f09000d;
    public static final int SHOW_PROGRESS = 0x7f09000e;
    public static final int SYM = 0x7f09000f;
    public static final int TOP_END = 0x7f090010;
    public static final int TOP_START = 0x7f090011;
    /**
     * accelerate is the first lowercase name and takes entry 0x12 (18), directly after TOP_START
     * at 0x11. Position determines value, so inserting a name anywhere above this entry while
     * keeping the order would raise every later value by one. Any class compiled against the old
     * numbers would keep the stale literals until it is recompiled.
     */
    public static final int accelerate = 0x7f090012;
    public static final int accessibility_action_clickable_span = 0x7f090013;
    /**
     * The accessibility_custom_action_N names sort as strings, not numbers. After _0 and _1 come
     * _10 to _19, then _2, then _20 to _29, then _3, _30, _31, and finally _4 to _9. Computing an
     * ID as accessibility_custom_action_0 plus N therefore gives the right constant only for N of
     * 0 or 1. For N = 2 it gives 0x7f090016, which is accessibility_custom_action_10.
     */
    public static final int accessibility_custom_action_0 = 0x7f090014;
    public static final int accessibility_custom_action_1 = 0x7f090015;
    public static final int accessibility_custom_action_10 = 0x7f090016;
    public static final int accessibility_custom_action_11 = 0x7f090017;
    public static final int accessibility_custom_action_12 = 0x7f090018;
    public static final int accessibility_custom_action_13 = 0x7f090019;
    public static final int accessibility_custom_action_14 = 0x7f09001a;
    public static final int accessibility_custom_action_15 = 0x7f09001b;
    public static final int accessibility_custom_action_16 = 0x7f09001c;
    public static final int accessibility_custom_action_17 = 0x7f09001d;
    public static final int accessibility_custom_action_18 = 0x7f09001e;
    public static final int accessibility_custom_action_19 = 0x7f09001f;
    /**
     * _2 sits here, between _19 at 0x7f09001f and _20 at 0x7f090021, where the string order drops
     * back to a single-digit suffix.
     */
    public static final int accessibility_custom_action_2 = 0x7f090020;
    public static final int accessibility_custom_action_20 = 0x7f090021;
    public static final int accessibility_custom_action_21 = 0x7f090022;
    public static final int accessibility_custom_action_22 = 0x7f090023;
    public static final int accessibility_custom_action_23 = 0x7f090024;
    public static final int accessibility_custom_action_24 = 0x7f090025;
    public static final int accessibility_custom_action_25 = 0x7f090026;
    public static final int accessibility_custom_action_26 = 0x7f090027;
    public static final int accessibility_custom_action_27 = 0x7f090028;
    public static final int accessibility_custom_action_28 = 0x7f090029;
    public static final int accessibility_custom_action_29 = 0x7f09002a;
    public static final int accessibility_custom_action_3 = 0x7f09002b;
    public static final int accessibility_custom_action_30 = 0x7f09002c;
    public static final int accessibility_custom_action_31 = 0x7f09002d;
    public static final int accessibility_custom_action_4 = 0x7f09002e;
    public static final int accessibility_custom_action_5 = 0x7f09002f;
    public static final int accessibility_custom_action_6 = 0x7f090030;
    public static final int accessibility_custom_action_7 = 0x7f090031;
    public static final int accessibility_custom_action_8 = 0x7f090032;
    public static final int accessibility_custom_action_9 = 0x7f090033;
    /**
     * action0 precedes action_bar because the digit '0' (0x30) is below the underscore (0x5F). The
     * same comparison places every digit-suffixed name ahead of its underscore-suffixed siblings.
     */
    public static final int action0 = 0x7f090034;
    public static final int action_bar = 0x7f090035;
    public static final int action_bar_activity_content = 0x7f090036;
    public static final int action_bar_container = 0x7f090037;
    public static final int action_bar_root = 0x7f090038;
    public static final int action_bar_spinner = 0x7f090039;
    public static final int action_bar_subtitle = 0x7f09003a;
    public static final int action_bar_title = 0x7f09003b;
    public static final int action_container = 0x7f09003c;
    public static final int action_context_bar = 0x7f09003d;
    public static final int action_divider = 0x7f09003e;
    public static final int action_image = 0x7f09003f;
    public static final int action_menu_divider = 0x7f090040;
    public static final int action_menu_presenter = 0x7f090041;
    public static final int action_mode_bar = 0x7f090042;
    public static final int action_mode_bar_stub = 0x7f090043;
    public static final int action_mode_close_button = 0x7f090044;
    public static final int action_text = 0x7f090045;
    /**
     * actions comes after every action_* entry because 's' (0x73) is above '_' (0x5F). It also
     * comes before activity_chooser_view_content because, at the fifth character, 'o' (0x6F) is
     * below 'v' (0x76).
     */
    public static final int actions = 0x7f090046;
    public static final int activity_chooser_view_content = 0x7f090047;
    public static final int add = 0x7f090048;
    public static final int album_starter_touch_block_view = 0x7f090049;
    public static final int album_stater_image_view = 0x7f09004a;
    public static final int alertTitle = 0x7f09004b;
    public static final int aligned = 0x7f09004c;
    public static final int all = 0x7f09004d;
    public static final int always = 0x7f09004e;
    public static final int anim_speeching = 0x7f09004f;
    public static final int animateToEnd = 0x7f090050;
    public static final int animateToStart = 0x7f090051;
    public static final int appBar = 0x7f090052;
    public static final int asConfigured = 0x7f090053;
    public static final int async = 0x7f090054;
    public static final int auto = 0x7f090055;
    public static final int autoComplete = 0x7f090056;
    public static final int autoCompleteToEnd = 0x7f090057;
    public static final int autoCompleteToStart = 0x7f090058;
    public static final int auto_indicator = 0x7f090059;
    /**
     * A name that is a prefix of another sorts first, so avatar (0x7f09005a) comes before avatar1
     * and avatar2. The same rule puts easeIn before easeInOut and ratio before ratio_16_9.
     */
    public static final int avatar = 0x7f09005a;
    public static final int avatar1 = 0x7f09005b;
    public static final int avatar2 = 0x7f09005c;
    public static final int back = 0x7f09005d;
    public static final int background = 0x7f09005e;
    public static final int banner_view = 0x7f09005f;
    public static final int bar = 0x7f090060;
    public static final int barrier = 0x7f090061;
    public static final int baseline = 0x7f090062;
    public static final int beginOnFirstDraw = 0x7f090063;
    public static final int beginning = 0x7f090064;
    public static final int block = 0x7f090065;
    public static final int blocking = 0x7f090066;
    public static final int blurring_view = 0x7f090067;
    public static final int bottom = 0x7f090068;
    public static final int bottomMenu = 0x7f090069;
    public static final int bottom_to_top = 0x7f09006a;
    public static final int bottom_translation_tab_bar = 0x7f09006b;
    public static final int bounce = 0x7f09006c;
    public static final int browser_actions_header_text = 0x7f09006d;
    public static final int browser_actions_menu_item_icon = 0x7f09006e;
    public static final int browser_actions_menu_item_text = 0x7f09006f;
    public static final int browser_actions_menu_items = 0x7f090070;
    public static final int browser_actions_menu_view = 0x7f090071;
    /**
     * The btn_* entries are compile-time constants like the rest, so they can serve as case labels
     * in a switch over an int such as a clicked view's ID. Two labels with the same value would
     * not compile, and the strictly increasing values here rule that out.
     */
    public static final int btn_album = 0x7f090072;
    public static final int btn_back = 0x7f090073;
    /**
     * btn_buy_subs1 to btn_buy_subs3 are three separate IDs: 0x7f090074, 0x7f090075 and
     * 0x7f090076. With single-digit suffixes, string order and numeric order agree, so adding one
     * to the first reaches the second.
     */
    public static final int btn_buy_subs1 = 0x7f090074;
    public static final int btn_buy_subs2 = 0x7f090075;
    public static final int btn_buy_subs3 = 0x7f090076;
    public static final int btn_cancel = 0x7f090077;
    public static final int btn_clear = 0x7f090078;
    public static final int btn_close = 0x7f090079;
    public static final int btn_copy_merged_translation = 0x7f09007a;
    public static final int btn_copy_original_text = 0x7f09007b;
    public static final int btn_crop = 0x7f09007c;
    public static final int btn_default_engine = 0x7f09007d;
    public static final int btn_done = 0x7f09007e;
    public static final int btn_edit = 0x7f09007f;
    public static final int btn_exit = 0x7f090080;
    public static final int btn_go = 0x7f090081;
    public static final int btn_google_engine = 0x7f090082;
    public static final int btn_keyboard_source = 0x7f090083;
    public static final int btn_keyboard_target = 0x7f090084;
    public static final int btn_keyboard_translate_copy = 0x7f090085;
    public static final int btn_keyboard_translate_favorite = 0x7f090086;
    public static final int btn_keyboard_translate_horizontal = 0x7f090087;
    public static final int btn_keyboard_translate_share = 0x7f090088;
    public static final int btn_keyboard_translate_speak = 0x7f090089;
    public static final int btn_layer_switch = 0x7f09008a;
    public static final int btn_look_now = 0x7f09008b;
    public static final int btn_merged_translation_listen = 0x7f09008c;
    public static final int btn_ocr = 0x7f09008d;
    public static final int btn_ok = 0x7f09008e;
    public static final int btn_original_text_listen = 0x7f09008f;
    public static final int btn_play = 0x7f090090;
    public static final int btn_retry = 0x7f090091;
    public static final int btn_save = 0x7f090092;
    public static final int btn_search = 0x7f090093;
    public static final int btn_share = 0x7f090094;
    public static final int btn_share_image = 0x7f090095;
    public static final int btn_share_original = 0x7f090096;
    public static final int btn_share_translation = 0x7f090097;
    public static final int btn_source_text_copy = 0x7f090098;
    public static final int btn_source_text_delete = 0x7f090099;
    public static final int btn_speech = 0x7f09009a;
    public static final int btn_subs_three_months = 0x7f09009b;
    public static final int btn_switch_cam = 0x7f09009c;
    public static final int btn_switch_engine = 0x7f09009d;
    public static final int btn_translate = 0x7f09009e;
    public static final int btn_voice_left = 0x7f09009f;
    public static final int btn_voice_right = 0x7f0900a0;
    public static final int buttonPanel = 0x7f0900a1;
    public static final int button_buy_vip = 0x7f0900a2;
    public static final int button_photo_album = 0x7f0900a3;
    public static final int button_preview_right_container = 0x7f0900a4;
    public static final int button_preview_textview = 0x7f0900a5;
    public static final int button_subs = 0x7f0900a6;
    public static final int camera = 0x7f0900a7;
    public static final int camera_gallery_album_stater_layout = 0x7f0900a8;
    public static final int cancel_action = 0x7f0900a9;
    public static final int cancel_btn = 0x7f0900aa;
    public static final int cancel_button = 0x7f0900ab;
    public static final int capture = 0x7f0900ac;
    public static final int card_original = 0x7f0900ad;
    public static final int center = 0x7f0900ae;
    public static final int center_horizontal = 0x7f0900af;
    public static final int center_vertical = 0x7f0900b0;
    public static final int chain = 0x7f0900b1;
    public static final int chains = 0x7f0900b2;
    /**
     * checkBox and checkbox differ only in the case of one letter and are distinct constants,
     * 0x7f0900b3 and 0x7f0900b4, since 'B' (0x42) sorts before 'b' (0x62). Using the wrong one
     * asks for a different ID, and View.findViewById returns null when no view in the searched
     * hierarchy carries the requested ID.
     */
    public static final int checkBox = 0x7f0900b3;
    public static final int checkbox = 0x7f0900b4;
    public static final int checked = 0x7f0900b5;
    public static final int chip = 0x7f0900b6;
    public static final int chip1 = 0x7f0900b7;
    public static final int chip2 = 0x7f0900b8;
    public static final int chip3 = 0x7f0900b9;
    public static final int chip_group = 0x7f0900ba;
    public static final int chronometer = 0x7f0900bb;
    public static final int clear_text = 0x7f0900bc;
    public static final int clip_horizontal = 0x7f0900bd;
    public static final int clip_vertical = 0x7f0900be;
    public static final int close_button = 0x7f0900bf;
    public static final int cloudy = 0x7f0900c0;
    public static final int collapseActionView = 0x7f0900c1;
    public static final int confirm_button = 0x7f0900c2;
    public static final int container = 0x7f0900c3;
    public static final int container_auto_lang = 0x7f0900c4;
    public static final int container_background = 0x7f0900c5;
    public static final int container_language = 0x7f0900c6;
    public static final int container_loading = 0x7f0900c7;
    public static final int container_merged_translation = 0x7f0900c8;
    public static final int container_original = 0x7f0900c9;
    public static final int container_result_look = 0x7f0900ca;
    public static final int container_source_text = 0x7f0900cb;
    public static final int container_target = 0x7f0900cc;
    public static final int container_target_text = 0x7f0900cd;
    public static final int container_text = 0x7f0900ce;
    public static final int container_translation = 0x7f0900cf;
    public static final int content = 0x7f0900d0;
    public static final int contentPanel = 0x7f0900d1;
    public static final int content_edittext = 0x7f0900d2;
    public static final int coordinator = 0x7f0900d3;
    public static final int copy_source = 0x7f0900d4;
    public static final int copy_target = 0x7f0900d5;
    public static final int copy_translation = 0x7f0900d6;
    public static final int cos = 0x7f0900d7;
    public static final int crop_overlay_view = 0x7f0900d8;
    public static final int custom = 0x7f0900d9;
    public static final int customPanel = 0x7f0900da;
    public static final int cut = 0x7f0900db;
    public static final int date_picker_actions = 0x7f0900dc;
    public static final int daylight = 0x7f0900dd;
    public static final int decelerate = 0x7f0900de;
    public static final int decelerateAndComplete = 0x7f0900df;
    public static final int decor_content_parent = 0x7f0900e0;
    public static final int default_activity_button = 0x7f0900e1;
    public static final int definitions_cv = 0x7f0900e2;
    public static final int definitions_title_tv = 0x7f0900e3;
    public static final int definitions_tv = 0x7f0900e4;
    public static final int deltaRelative = 0x7f0900e5;
    public static final int design_bottom_sheet = 0x7f0900e6;
    public static final int design_menu_item_action_area = 0x7f0900e7;
    public static final int design_menu_item_action_area_stub = 0x7f0900e8;
    public static final int design_menu_item_text = 0x7f0900e9;
    public static final int design_navigation_view = 0x7f0900ea;
    public static final int deviceDefault = 0x7f0900eb;
    public static final int dialog_button = 0x7f0900ec;
    public static final int dimensions = 0x7f0900ed;
    public static final int direct = 0x7f0900ee;
    public static final int disableHome = 0x7f0900ef;
    public static final int disablePostScroll = 0x7f0900f0;
    public static final int disableScroll = 0x7f0900f1;
    public static final int dismiss = 0x7f0900f2;
    public static final int dragDown = 0x7f0900f3;
    public static final int dragEnd = 0x7f0900f4;
    public static final int dragLeft = 0x7f0900f5;
    public static final int dragRight = 0x7f0900f6;
    public static final int dragStart = 0x7f0900f7;
    public static final int dragUp = 0x7f0900f8;
    /**
     * draw3x3, draw4x4, drawPhi and drawerLayout are ordered by their fifth character. '3' and '4'
     * are digits below 'P' (0x50), and 'P' is below 'e' (0x65).
     */
    public static final int draw3x3 = 0x7f0900f9;
    public static final int draw4x4 = 0x7f0900fa;
    public static final int drawPhi = 0x7f0900fb;
    public static final int drawerLayout = 0x7f0900fc;
    public static final int dropdown_menu = 0x7f0900fd;
    public static final int easeIn = 0x7f0900fe;
    public static final int easeInOut = 0x7f0900ff;
    public static final int easeOut = 0x7f090100;
    public static final int editTextName = 0x7f090101;
    public static final int edit_query = 0x7f090102;
    public static final int edit_textview = 0x7f090103;
    public static final int end = 0x7f090104;
    public static final int end_padder = 0x7f090105;
    public static final int enterAlways = 0x7f090106;
    public static final int enterAlwaysCollapsed = 0x7f090107;
    public static final int et_content = 0x7f090108;
    public static final int et_source = 0x7f090109;
    public static final int et_target = 0x7f09010a;
    public static final int exitUntilCollapsed = 0x7f09010b;
    public static final int expand_activities_button = 0x7f09010c;
    public static final int expanded_menu = 0x7f09010d;
    public static final int exposureCorrection = 0x7f09010e;
    public static final int extra_translations_cv = 0x7f09010f;
    public static final int extra_translations_title_tv = 0x7f090110;
    public static final int extra_translations_tv = 0x7f090111;
    public static final int fab_camera = 0x7f090112;
    public static final int fab_dict = 0x7f090113;
    public static final int fab_pdf = 0x7f090114;
    public static final int fade = 0x7f090115;
    public static final int fill = 0x7f090116;
    public static final int fill_horizontal = 0x7f090117;
    public static final int fill_vertical = 0x7f090118;
    public static final int filled = 0x7f090119;
    public static final int fitToContents = 0x7f09011a;
    public static final int fixed = 0x7f09011b;
    /**
     * fl_RectF precedes fl_content because the uppercase 'R' (0x52) after the underscore is below
     * the lowercase 'c' (0x63). Case inside a name affects its slot just as case at the start
     * does.
     */
    public static final int fl_RectF = 0x7f09011c;
    public static final int fl_content = 0x7f09011d;
    public static final int fl_image = 0x7f09011e;
    public static final int fl_img = 0x7f09011f;
    public static final int fl_text = 0x7f090120;
    public static final int flashlight = 0x7f090121;
    public static final int flashlight_icon = 0x7f090122;
    public static final int flip = 0x7f090123;
    public static final int floating = 0x7f090124;
    public static final int fluorescent = 0x7f090125;
    public static final int focus = 0x7f090126;
    /**
     * focus, focusMarkerContainer and focusWithMarker show both rules together. The bare prefix
     * comes first, then 'M' (0x4D) sorts before 'W' (0x57).
     */
    public static final int focusMarkerContainer = 0x7f090127;
    public static final int focusWithMarker = 0x7f090128;
    public static final int forever = 0x7f090129;
    public static final int front = 0x7f09012a;
    public static final int ghost_view = 0x7f09012b;
    public static final int ghost_view_holder = 0x7f09012c;
    public static final int gone = 0x7f09012d;
    public static final int graph = 0x7f09012e;
    public static final int graph_wrap = 0x7f09012f;
    public static final int group1 = 0x7f090130;
    public static final int group2 = 0x7f090131;
    public static final int group_auto_select = 0x7f090132;
    public static final int group_avatar1 = 0x7f090133;
    public static final int group_avatar2 = 0x7f090134;
    public static final int group_divider = 0x7f090135;
    public static final int group_input = 0x7f090136;
    public static final int group_progress = 0x7f090137;
    public static final int group_root = 0x7f090138;
    public static final int group_src = 0x7f090139;
    public static final int group_target = 0x7f09013a;
    public static final int groups = 0x7f09013b;
    /**
     * h263 and h264 are ordinary consecutive entries, 0x7f09013c and 0x7f09013d. The digits in the
     * names have no numeric relation to the values.
     */
    public static final int h263 = 0x7f09013c;
    public static final int h264 = 0x7f09013d;
    public static final int header_vip = 0x7f09013e;
    public static final int hideable = 0x7f09013f;
    public static final int highest = 0x7f090140;
    public static final int hint = 0x7f090141;
    public static final int home = 0x7f090142;
    public static final int homeAsUp = 0x7f090143;
    public static final int home_banner = 0x7f090144;
    public static final int home_parent_layout = 0x7f090145;
    public static final int home_tooltip_camera = 0x7f090146;
    public static final int home_tooltip_icon = 0x7f090147;
    public static final int home_tooltip_text = 0x7f090148;
    public static final int honorRequest = 0x7f090149;
    public static final int icon = 0x7f09014a;
    public static final int icon_group = 0x7f09014b;
    public static final int ifRoom = 0x7f09014c;
    public static final int ignore = 0x7f09014d;
    public static final int ignoreRequest = 0x7f09014e;
    public static final int image = 0x7f09014f;
    public static final int image_national_flag = 0x7f090150;
    public static final int image_selected = 0x7f090151;
    public static final int image_src_lang = 0x7f090152;
    public static final int image_target_lang = 0x7f090153;
    public static final int imagelayout = 0x7f090154;
    public static final int img = 0x7f090155;
    public static final int imgBg = 0x7f090156;
    public static final int incandescent = 0x7f090157;
    public static final int info = 0x7f090158;
    public static final int invisible = 0x7f090159;
    public static final int italic = 0x7f09015a;
    public static final int item_source_container = 0x7f09015b;
    public static final int item_touch_helper_previous_elevation = 0x7f09015c;
    public static final int iv_camera = 0x7f09015d;
    public static final int iv_crop = 0x7f09015e;
    public static final int iv_splash = 0x7f09015f;
    public static final int jumpToEnd = 0x7f090160;
    public static final int jumpToStart = 0x7f090161;
    public static final int labeled = 0x7f090162;
    public static final int largeLabel = 0x7f090163;
    public static final int layout = 0x7f090164;
    public static final int left = 0x7f090165;
    public static final int left_to_right = 0x7f090166;
    /**
     * line1 and line3 have consecutive values, 0x7f090167 and 0x7f090168. Entries are packed with
     * no gaps, so a suffix missing from the names leaves no hole in the numbers.
     */
    public static final int line1 = 0x7f090167;
    public static final int line3 = 0x7f090168;
    public static final int linear = 0x7f090169;
    public static final int listMode = 0x7f09016a;
    public static final int list_history = 0x7f09016b;
    public static final int list_item = 0x7f09016c;
    public static final int ll_content = 0x7f09016d;
    public static final int ll_main = 0x7f09016e;
    public static final int ll_scan_result_pop = 0x7f09016f;
    /**
     * load_more_load_end_view and load_more_load_fail_view share the prefix load_more_load_ and
     * split on 'e' versus 'f'. load_more_loading_view follows both because, right after
     * load_more_load, 'i' (0x69) is above '_' (0x5F).
     */
    public static final int load_more_load_end_view = 0x7f090170;
    public static final int load_more_load_fail_view = 0x7f090171;
    public static final int load_more_loading_view = 0x7f090172;
    public static final int loading1 = 0x7f090173;
    public static final int loading2 = 0x7f090174;
    public static final int loading3 = 0x7f090175;
    public static final int loading_ad = 0x7f090176;
    public static final int loading_progress = 0x7f090177;
    public static final int loading_text = 0x7f090178;
    public static final int lowest = 0x7f090179;
    public static final int masked = 0x7f09017a;
    /**
     * The max* names show string order on runs of digits: max1080p, max2160p, max480p, max720p,
     * maxQvga. max480p gets 0x7f09017d, above max2160p at 0x7f09017c, because '4' beats '2' at the
     * first character where they differ. Comparing these IDs numerically does not rank the sizes
     * the names mention.
     */
    public static final int max1080p = 0x7f09017b;
    public static final int max2160p = 0x7f09017c;
    public static final int max480p = 0x7f09017d;
    public static final int max720p = 0x7f09017e;
    public static final int maxQvga = 0x7f09017f;
    public static final int media_actions = 0x7f090180;
    public static final int menu_dict = 0x7f090181;
    public static final int menu_email = 0x7f090182;
    public static final int menu_history = 0x7f090183;
    public static final int menu_review = 0x7f090184;
    public static final int menu_vip = 0x7f090185;
    public static final int menu_voice_auto = 0x7f090186;
    public static final int merged_translation_cv = 0x7f090187;
    public static final int merged_translation_tv = 0x7f090188;
    public static final int message = 0x7f090189;
    public static final int middle = 0x7f09018a;
    public static final int mini = 0x7f09018b;
    public static final int month_grid = 0x7f09018c;
    public static final int month_navigation_bar = 0x7f09018d;
    public static final int month_navigation_fragment_toggle = 0x7f09018e;
    public static final int month_navigation_next = 0x7f09018f;
    public static final int month_navigation_previous = 0x7f090190;
    public static final int month_title = 0x7f090191;
    public static final int motion_base = 0x7f090192;
    /**
     * The mtrl_* run is ordered like every other run. The mtrl_calendar_* entries precede
     * mtrl_card_checked_layer_id because, at the eighth character, 'l' (0x6C) is below 'r' (0x72).
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f090193;
    public static final int mtrl_calendar_days_of_week = 0x7f090194;
    public static final int mtrl_calendar_frame = 0x7f090195;
    public static final int mtrl_calendar_main_pane = 0x7f090196;
    public static final int mtrl_calendar_months = 0x7f090197;
    public static final int mtrl_calendar_selection_frame = 0x7f090198;
    public static final int mtrl_calendar_text_input_frame = 0x7f090199;
    public static final int mtrl_calendar_year_selector_frame = 0x7f09019a;
    public static final int mtrl_card_checked_layer_id = 0x7f09019b;
    public static final int mtrl_child_content_container = 0x7f09019c;
    public static final int mtrl_internal_children_alpha_tag = 0x7f09019d;
    public static final int mtrl_motion_snapshot_view = 0x7f09019e;
    public static final int mtrl_picker_fullscreen = 0x7f09019f;
    public static final int mtrl_picker_header = 0x7f0901a0;
    public static final int mtrl_picker_header_selection_text = 0x7f0901a1;
    public static final int mtrl_picker_header_title_and_selection = 0x7f0901a2;
    public static final int mtrl_picker_header_toggle = 0x7f0901a3;
    public static final int mtrl_picker_text_input_date = 0x7f0901a4;
    public static final int mtrl_picker_text_input_range_end = 0x7f0901a5;
    public static final int mtrl_picker_text_input_range_start = 0x7f0901a6;
    public static final int mtrl_picker_title_text = 0x7f0901a7;
    public static final int multiply = 0x7f0901a8;
    public static final int nav_view = 0x7f0901a9;
    public static final int navigation_header_container = 0x7f0901aa;
    /**
     * After 'n', 'e' sorts before 'o', so never leads this group. Among the names starting with
     * no, the uppercase 'S' (0x53) precedes 'n', 'r' and 't'. That is why noScroll comes before
     * none, normal and not_show even though it is longer.
     */
    public static final int never = 0x7f0901ab;
    public static final int noScroll = 0x7f0901ac;
    public static final int none = 0x7f0901ad;
    public static final int normal = 0x7f0901ae;
    public static final int not_show = 0x7f0901af;
    public static final int notification_background = 0x7f0901b0;
    public static final int notification_main_column = 0x7f0901b1;
    public static final int notification_main_column_container = 0x7f0901b2;
    public static final int off = 0x7f0901b3;
    public static final int on = 0x7f0901b4;
    public static final int original_text = 0x7f0901b5;
    public static final int original_text_transcription_tv = 0x7f0901b6;
    public static final int original_text_tv = 0x7f0901b7;
    public static final int outline = 0x7f0901b8;
    public static final int packed = 0x7f0901b9;
    public static final int page_index = 0x7f0901ba;
    public static final int panel = 0x7f0901bb;
    public static final int parallax = 0x7f0901bc;
    public static final int parent = 0x7f0901bd;
    public static final int parentPanel = 0x7f0901be;
    public static final int parentRelative = 0x7f0901bf;
    public static final int parent_matrix = 0x7f0901c0;
    public static final int password_toggle = 0x7f0901c1;
    public static final int path = 0x7f0901c2;
    public static final int pathRelative = 0x7f0901c3;
    public static final int pdf_print = 0x7f0901c4;
    public static final int peekHeight = 0x7f0901c5;
    public static final int percent = 0x7f0901c6;
    public static final int photoView = 0x7f0901c7;
    public static final int pick = 0x7f0901c8;
    public static final int picture = 0x7f0901c9;
    public static final int picture_take_layout = 0x7f0901ca;
    public static final int pin = 0x7f0901cb;
    public static final int position = 0x7f0901cc;
    public static final int postLayout = 0x7f0901cd;
    public static final int preview = 0x7f0901ce;
    public static final int progress_circular = 0x7f0901cf;
    public static final int progress_history = 0x7f0901d0;
    public static final int progress_horizontal = 0x7f0901d1;
    public static final int progress_save = 0x7f0901d2;
    public static final int progress_translate = 0x7f0901d3;
    public static final int progressbar = 0x7f0901d4;
    public static final int radial = 0x7f0901d5;
    public static final int radio = 0x7f0901d6;
    public static final int radioButtonPdf = 0x7f0901d7;
    public static final int radioButtonTxt = 0x7f0901d8;
    public static final int radioGroupExt = 0x7f0901d9;
    public static final int radio_group = 0x7f0901da;
    public static final int ratio = 0x7f0901db;
    /**
     * ratio_16_9 precedes ratio_1_1 because, after the shared '1', the next characters are '6'
     * (0x36) and '_' (0x5F). ratio itself is a prefix of both and comes just before them at
     * 0x7f0901db.
     */
    public static final int ratio_16_9 = 0x7f0901dc;
    public static final int ratio_1_1 = 0x7f0901dd;
    public static final int ratio_3_4 = 0x7f0901de;
    public static final int ratio_4_3 = 0x7f0901df;
    public static final int ratio_9_16 = 0x7f0901e0;
    public static final int ratio_custom = 0x7f0901e1;
    public static final int ratio_fit_image = 0x7f0901e2;
    public static final int ratio_free = 0x7f0901e3;
    public static final int rectangles = 0x7f0901e4;
    public static final int recyclerView_history = 0x7f0901e5;
    public static final int recycler_dialogue = 0x7f0901e6;
    public static final int recycler_language = 0x7f0901e7;
    public static final int restart = 0x7f0901e8;
    public static final int retry = 0x7f0901e9;
    public static final int reverse = 0x7f0901ea;
    public static final int reverseSawtooth = 0x7f0901eb;
    public static final int right = 0x7f0901ec;
    public static final int right_icon = 0x7f0901ed;
    public static final int right_side = 0x7f0901ee;
    public static final int right_to_left = 0x7f0901ef;
    public static final int root_pdf = 0x7f0901f0;
    public static final int root_view_container = 0x7f0901f1;
    public static final int rounded = 0x7f0901f2;
    public static final int row_index_key = 0x7f0901f3;
    public static final int rv = 0x7f0901f4;
    public static final int rv_recent = 0x7f0901f5;
    public static final int save = 0x7f0901f6;
    public static final int save_non_transition_alpha = 0x7f0901f7;
    public static final int save_overlay_view = 0x7f0901f8;
    public static final int sawtooth = 0x7f0901f9;
    public static final int scale = 0x7f0901fa;
    public static final int scan_line = 0x7f0901fb;
    public static final int scan_view = 0x7f0901fc;
    public static final int screen = 0x7f0901fd;
    public static final int scroll = 0x7f0901fe;
    public static final int scrollIndicatorDown = 0x7f0901ff;
    public static final int scrollIndicatorUp = 0x7f090200;
    public static final int scrollView = 0x7f090201;
    public static final int scroll_gallery_view = 0x7f090202;
    public static final int scrollable = 0x7f090203;
    public static final int search_badge = 0x7f090204;
    public static final int search_bar = 0x7f090205;
    public static final int search_button = 0x7f090206;
    public static final int search_close_btn = 0x7f090207;
    public static final int search_edit_frame = 0x7f090208;
    public static final int search_go_btn = 0x7f090209;
    public static final int search_mag_icon = 0x7f09020a;
    public static final int search_plate = 0x7f09020b;
    public static final int search_src_text = 0x7f09020c;
    public static final int search_view = 0x7f09020d;
    public static final int search_voice_btn = 0x7f09020e;
    public static final int select_dialog_listview = 0x7f09020f;
    public static final int select_language = 0x7f090210;
    public static final int select_page_image = 0x7f090211;
    public static final int select_page_ocr = 0x7f090212;
    public static final int select_page_text = 0x7f090213;
    public static final int selected = 0x7f090214;
    public static final int share = 0x7f090215;
    public static final int share_source = 0x7f090216;
    public static final int share_target = 0x7f090217;
    public static final int shimmerFrameLayout = 0x7f090218;
    public static final int shortcut = 0x7f090219;
    public static final int showCustom = 0x7f09021a;
    public static final int showHome = 0x7f09021b;
    public static final int showTitle = 0x7f09021c;
    public static final int show_always = 0x7f09021d;
    public static final int show_on_touch = 0x7f09021e;
    public static final int shutter_btn = 0x7f09021f;
    public static final int sin = 0x7f090220;
    public static final int skipCollapsed = 0x7f090221;
    public static final int slide = 0x7f090222;
    public static final int smallLabel = 0x7f090223;
    public static final int smile = 0x7f090224;
    public static final int snackbar_action = 0x7f090225;
    public static final int snackbar_text = 0x7f090226;
    public static final int snap = 0x7f090227;
    public static final int snapMargins = 0x7f090228;
    public static final int source_edit_view = 0x7f090229;
    public static final int source_language = 0x7f09022a;
    public static final int source_language_textview = 0x7f09022b;
    public static final int source_text = 0x7f09022c;
    public static final int spacer = 0x7f09022d;
    public static final int spline = 0x7f09022e;
    public static final int split_action_bar = 0x7f09022f;
    public static final int spread = 0x7f090230;
    public static final int spread_inside = 0x7f090231;
    public static final int square = 0x7f090232;
    public static final int src_atop = 0x7f090233;
    public static final int src_in = 0x7f090234;
    public static final int src_over = 0x7f090235;
    public static final int standard = 0x7f090236;
    public static final int start = 0x7f090237;
    public static final int startHorizontal = 0x7f090238;
    public static final int startVertical = 0x7f090239;
    public static final int staticLayout = 0x7f09023a;
    public static final int staticPostLayout = 0x7f09023b;
    public static final int status_bar = 0x7f09023c;
    public static final int status_bar_latest_event_content = 0x7f09023d;
    public static final int stop = 0x7f09023e;
    public static final int stretch = 0x7f09023f;
    public static final int submenuarrow = 0x7f090240;
    public static final int submit_area = 0x7f090241;
    public static final int submit_btn = 0x7f090242;
    public static final int surface_view = 0x7f090243;
    public static final int surface_view_root = 0x7f090244;
    public static final int sv_camera = 0x7f090245;
    public static final int sw_theme = 0x7f090246;
    public static final int switch_voice_auto = 0x7f090247;
    public static final int synonymous_cv = 0x7f090248;
    public static final int synonymous_title_tv = 0x7f090249;
    public static final int synonymous_tv = 0x7f09024a;
    /**
     * tab1 to tab3 are consecutive, 0x7f09024b to 0x7f09024d. tabMode follows because 'M' (0x4D)
     * is above the digits, and tab_copy_btn comes later still because '_' (0x5F) is above 'M'.
     */
    public static final int tab1 = 0x7f09024b;
    public static final int tab2 = 0x7f09024c;
    public static final int tab3 = 0x7f09024d;
    public static final int tabMode = 0x7f09024e;
    public static final int tab_copy_btn = 0x7f09024f;
    public static final int tab_host = 0x7f090250;
    public static final int tab_share_btn = 0x7f090251;
    public static final int tab_translate_btn = 0x7f090252;
    /**
     * The tag_* entries share the ID space with the view IDs. View.setTag(int, Object) takes such
     * an int as a key and compares keys by value. An ID that is unique across this whole table
     * therefore cannot collide with another key on the same view.
     */
    public static final int tag_accessibility_actions = 0x7f090253;
    public static final int tag_accessibility_clickable_spans = 0x7f090254;
    public static final int tag_accessibility_heading = 0x7f090255;
    public static final int tag_accessibility_pane_title = 0x7f090256;
    public static final int tag_screen_reader_focusable = 0x7f090257;
    public static final int tag_transition_group = 0x7f090258;
    public static final int tag_unhandled_key_event_manager = 0x7f090259;
    public static final int tag_unhandled_key_listeners = 0x7f09025a;
    public static final int take_buttons_layout = 0x7f09025b;
    public static final int target_language = 0x7f09025c;
    public static final int target_language_textview = 0x7f09025d;
    public static final int target_text = 0x7f09025e;
    public static final int target_text_view = 0x7f09025f;
    /**
     * The four test_* entries are ordinary consecutive IDs, 0x7f090260 to 0x7f090263. The checkbox
     * names sort before the radiobutton names, and android sorts before app because 'n' (0x6E) is
     * below 'p' (0x70).
     */
    public static final int test_checkbox_android_button_tint = 0x7f090260;
    public static final int test_checkbox_app_button_tint = 0x7f090261;
    public static final int test_radiobutton_android_button_tint = 0x7f090262;
    public static final int test_radiobutton_app_button_tint = 0x7f090263;
    /**
     * The order runs text, text1, text2, textEnd, then textSpacerNoButtons: the bare prefix first,
     * then digits, then suffixes led by uppercase letters. text_body comes only after textView and
     * textViewExt, because '_' is above every uppercase letter.
     */
    public static final int text = 0x7f090264;
    public static final int text1 = 0x7f090265;
    public static final int text2 = 0x7f090266;
    public static final int textEnd = 0x7f090267;
    public static final int textSpacerNoButtons = 0x7f090268;
    public static final int textSpacerNoTitle = 0x7f090269;
    public static final int textStart = 0x7f09026a;
    public static final int textView = 0x7f09026b;
    public static final int textViewExt = 0x7f09026c;
    public static final int text_body = 0x7f09026d;
    public static final int text_input_end_icon = 0x7f09026e;
    public static final int text_input_start_icon = 0x7f09026f;
    public static final int text_lang = 0x7f090270;
    public static final int text_language = 0x7f090271;
    public static final int text_listening = 0x7f090272;
    public static final int text_msg = 0x7f090273;
    public static final int text_original_language = 0x7f090274;
    public static final int text_price = 0x7f090275;
    public static final int text_resize = 0x7f090276;
    public static final int text_searching = 0x7f090277;
    public static final int text_speech = 0x7f090278;
    public static final int text_subs_description = 0x7f090279;
    public static final int text_target_language = 0x7f09027a;
    public static final int text_time = 0x7f09027b;
    public static final int text_time_left = 0x7f09027c;
    public static final int text_time_right = 0x7f09027d;
    public static final int text_title = 0x7f09027e;
    public static final int textinput_counter = 0x7f09027f;
    public static final int textinput_error = 0x7f090280;
    public static final int textinput_helper_text = 0x7f090281;
    public static final int textinput_placeholder = 0x7f090282;
    public static final int textinput_prefix_text = 0x7f090283;
    public static final int textinput_suffix_text = 0x7f090284;
    public static final int texture_view = 0x7f090285;
    public static final int thumbnails_container = 0x7f090286;
    public static final int thumbnails_scroll_view = 0x7f090287;
    public static final int time = 0x7f090288;
    public static final int title = 0x7f090289;
    public static final int titleDividerNoCustom = 0x7f09028a;
    public static final int title_template = 0x7f09028b;
    public static final int toggle = 0x7f09028c;
    /**
     * toolBar, tool_bar and toolbar are three distinct IDs, 0x7f09028d, 0x7f09028e and 0x7f09028f,
     * ordered 'B' (0x42) < '_' (0x5F) < 'b' (0x62). They are easy to confuse, and each is a
     * separate int, so code using one will not match a view declared with either of the others.
     */
    public static final int toolBar = 0x7f09028d;
    public static final int tool_bar = 0x7f09028e;
    public static final int toolbar = 0x7f09028f;
    public static final int toolbar_camera = 0x7f090290;
    public static final int toolbar_title = 0x7f090291;
    public static final int top = 0x7f090292;
    public static final int topPanel = 0x7f090293;
    public static final int top_bar = 0x7f090294;
    public static final int top_to_bottom = 0x7f090295;
    public static final int torch = 0x7f090296;
    public static final int touch_outside = 0x7f090297;
    public static final int transitionToEnd = 0x7f090298;
    public static final int transitionToStart = 0x7f090299;
    public static final int transition_current_scene = 0x7f09029a;
    public static final int transition_layout_save = 0x7f09029b;
    public static final int transition_position = 0x7f09029c;
    public static final int transition_scene_layoutid_cache = 0x7f09029d;
    public static final int transition_transform = 0x7f09029e;
    public static final int triangle = 0x7f09029f;
    public static final int tv_continue = 0x7f0902a0;
    public static final int tv_detect_lang = 0x7f0902a1;
    public static final int tv_directory = 0x7f0902a2;
    public static final int tv_prompt = 0x7f0902a3;
    public static final int tv_subs_info = 0x7f0902a4;
    public static final int unchecked = 0x7f0902a5;
    public static final int uniform = 0x7f0902a6;
    public static final int unlabeled = 0x7f0902a7;
    public static final int up = 0x7f0902a8;
    public static final int useLogo = 0x7f0902a9;
    public static final int version = 0x7f0902aa;
    public static final int video = 0x7f0902ab;
    public static final int videoProgress = 0x7f0902ac;
    public static final int videoView = 0x7f0902ad;
    public static final int viewPager = 0x7f0902ae;
    public static final int view_offset_helper = 0x7f0902af;
    public static final int vip_pro_flag = 0x7f0902b0;
    public static final int visible = 0x7f0902b1;
    public static final int watch_ad_tips = 0x7f0902b2;
    public static final int wave = 0x7f0902b3;
    public static final int wheel_view = 0x7f0902b4;
    /**
     * withText precedes withinBounds because, at the fifth character, 'T' (0x54) is below 'i'
     * (0x69).
     */
    public static final int withText = 0x7f0902b5;
    public static final int withinBounds = 0x7f0902b6;
    public static final int wrap = 0x7f0902b7;
    public static final int wrap_content = 0x7f0902b8;
    public static final int zero_corner_chip = 0x7f0902b9;
    public static final int zoom = 0x7f0902ba;
    /**
     * zoomable_scrollview is the last entry, at 0x7f0902bb. Its low 16 bits, 0x2bb = 699, make it
     * the 700th entry counting ALT as index 0. The class therefore holds 700 constants, with
     * values from 2131296256 to 2131296955.
     */
    public static final int zoomable_scrollview = 0x7f0902bb;

    /**
     * The private constructor, together with final on the class, means no instance or subclass can
     * be created. Every member is static, so an instance would carry no data anyway.
     */
    private R$id() {
    }
}
