/*
 * Maps each listed name to a fixed int literal, so other code can refer to an identifier number by
 * name instead of writing the raw number. The class keeps no mutable state and has no methods, so
 * reading any constant needs no setup and no order of calls. Every field is static, final and
 * initialized with a literal, which makes each one a Java compile-time constant. Classes that read
 * such a constant copy its number into their own compiled code, so a changed value only reaches
 * them after they are rebuilt. Entries are listed in name order, not value order, and some names
 * differ only in case, underscores or spelling while holding unrelated numbers.
 */
package com.uu.uueeye;

/**
 * Java supplies a public no-argument constructor because none is written, but an instance would
 * hold nothing, since every field is static. Being compile-time constants, the fields can serve as
 * switch case labels. Two labels in one switch whose constants hold the same number are rejected
 * at compile time.
 */
public final class R$id
{
    /**
     * The listing compares names by character code, so names starting with an uppercase letter
     * come before every lowercase one. That is why AlipayTitle heads the list, even though its
     * value 2131492915 is larger than broaderMapActor's 2131492864 further down.
     */
    public static final int AlipayTitle = 2131492915;
    /**
     * The DemoDriveGuide_ entries hold values from 2131493752 to 2131493761, but not as one
     * unbroken block. 2131493755 in the middle belongs to limit_speed_eeye, so a shared prefix is
     * no sign that a numeric range is kept for it.
     */
    public static final int DemoDriveGuide_ICSimpleGuideActor = 2131493757;
    public static final int DemoDriveGuide_Next_Road = 2131493753;
    public static final int DemoDriveGuide_Now_Road = 2131493752;
    public static final int DemoDriveGuide_Pause = 2131493760;
    public static final int DemoDriveGuide_RestInfoActor = 2131493756;
    public static final int DemoDriveGuide_SAPASimpleGuideActor = 2131493758;
    public static final int DemoDriveGuide_SimpleGuideActor = 2131493754;
    public static final int DemoDriveGuide_Speed = 2131493761;
    public static final int DemoDriveGuide_Stop_Guide = 2131493759;
    /**
     * DemoGuideRoadNameInfo (2131493751) and GuideRoadNameInfo (2131493765) are separate fields 14
     * apart. Code that uses one in place of the other still compiles, but it reads a different
     * number.
     */
    public static final int DemoGuideRoadNameInfo = 2131493751;
    /**
     * Each DriveGuide_ name ending in _l has a _p partner whose value is 5 lower, for example
     * DriveGuide_Stop_Guide_l 2131493781 against DriveGuide_Stop_Guide_p 2131493776.
     * routeGuideMenu_ and child_lock_btn_ follow the same gap of 5. The pairs are still
     * independent literals, so nothing here keeps that gap if one value changes; name the suffix
     * you need rather than adding or subtracting 5.
     */
    public static final int DriveGuide_ICSimpleGuideActor = 2131493774;
    public static final int DriveGuide_Layer_l = 2131493784;
    public static final int DriveGuide_Layer_p = 2131493779;
    public static final int DriveGuide_Next_Road = 2131493767;
    public static final int DriveGuide_Now_Road = 2131493766;
    public static final int DriveGuide_RestInfoActor = 2131493769;
    public static final int DriveGuide_SAPASimpleGuideActor = 2131493773;
    public static final int DriveGuide_SimpleGuideActor = 2131493768;
    public static final int DriveGuide_Stop_Guide_l = 2131493781;
    public static final int DriveGuide_Stop_Guide_p = 2131493776;
    public static final int DriveGuide_Switch_l = 2131493783;
    public static final int DriveGuide_Switch_p = 2131493778;
    public static final int GuideRoadNameInfo = 2131493765;
    public static final int Log1 = 2131493214;
    public static final int Log2 = 2131493215;
    public static final int View_BackToMyPositionActor = 2131492905;
    public static final int View_Layout = 2131493082;
    public static final int View_Scroll_Center_Img = 2131492897;
    public static final int View_Scroll_Center_Layout = 2131492896;
    public static final int View_Scroll_Center_Text = 2131492898;
    public static final int View_ViewCentreActor = 2131492906;
    public static final int View_ViewScaleActor = 2131492904;
    public static final int View_ViewScrollActor = 2131493083;
    /**
     * accurateLayout and accurateRadio hold consecutive values. So do the sound, soundVibrate and
     * indistinct Layout/Radio pairs listed elsewhere, which together fill 2131493585 through
     * 2131493592. Only the literals create this adjacency, so stepping from one to the next by
     * adding 1 depends on numbers that nothing here protects.
     */
    public static final int accurateLayout = 2131493589;
    public static final int accurateRadio = 2131493590;
    /**
     * addPhotoImage precedes add_circleInside because uppercase P has a lower character code than
     * the underscore. addorerrorbaseinfo follows every add_ name because lowercase o is higher
     * than the underscore. A new entry placed by the same byte-wise comparison keeps the list
     * searchable by eye.
     */
    public static final int addPhotoImage = 2131493498;
    public static final int addPhotoLayout = 2131493497;
    public static final int addPhotoText = 2131493499;
    public static final int add_circleInside = 2131492894;
    public static final int add_circleOutside = 2131492893;
    public static final int add_eeye_grid_view = 2131492912;
    public static final int add_eeye_title_layout = 2131492911;
    public static final int add_place_button = 2131493108;
    public static final int add_poi = 2131493085;
    public static final int addorerrorbaseinfo = 2131493546;
    public static final int addrLayout = 2131493540;
    public static final int addrneed = 2131493991;
    public static final int airlineModeLayout = 2131493944;
    public static final int airlineModeSeparater = 2131493945;
    public static final int allRouteInfoTextDist_p = 2131493735;
    public static final int allRouteInfoTextTime_p = 2131493738;
    public static final int allTagLayout = 2131493793;
    public static final int all_length_text = 2131493812;
    public static final int all_length_textview = 2131493809;
    public static final int apnLayout = 2131493949;
    public static final int apnSeparater = 2131493950;
    /**
     * The seven app_setting_ layouts occupy 2131492930 through 2131492936 with no gap. Their value
     * order (child, type, scope, speed, volume, map, help) differs from the alphabetical order in
     * which they are listed, so neither order can be read off the other.
     */
    public static final int app_setting_eeye_child_layout = 2131492930;
    public static final int app_setting_eeye_scope_layout = 2131492932;
    public static final int app_setting_eeye_speed_layout = 2131492933;
    public static final int app_setting_eeye_type_layout = 2131492931;
    public static final int app_setting_help_layout = 2131492936;
    public static final int app_setting_map_layout = 2131492935;
    public static final int app_setting_volume_layout = 2131492934;
    /**
     * Each _box field here is one above its _layout field: 2131492938 against 2131492937, and
     * 2131492925 against 2131492924. The commonality_, map_check_point_, map_mark_point_,
     * mark_my_track_ and shortcut_ box/layout pairs follow the same step. Each is still its own
     * literal and has to be named directly.
     */
    public static final int around_eeye_box = 2131492938;
    public static final int around_eeye_layout = 2131492937;
    public static final int around_gas_station_box = 2131492925;
    public static final int around_gas_station_layout = 2131492924;
    public static final int arround_search_entertainment_table = 2131493797;
    public static final int arround_search_food_table = 2131493795;
    public static final int arround_search_function_image = 2131493787;
    public static final int arround_search_function_layout = 2131493786;
    public static final int arround_search_function_table = 2131493794;
    public static final int arround_search_function_text = 2131493788;
    public static final int arround_search_hotel_table = 2131493796;
    public static final int arround_search_item_image = 2131493805;
    public static final int arround_search_item_layout = 2131493803;
    public static final int arround_search_item_text = 2131493804;
    public static final int arround_search_living_table = 2131493799;
    public static final int arround_search_traffic_table = 2131493798;
    public static final int arrow = 2131493903;
    public static final int arrowImage1 = 2131493730;
    public static final int association_rslt = 2131493802;
    /**
     * The auth_code_dialog_ values run from 2131492953 to 2131492959. auth_code_img at 2131492955
     * and divideLine at 2131492958 sit inside that span, so one numeric block mixes several
     * prefixes.
     */
    public static final int auth_code_dialog_cancel_btn = 2131492959;
    public static final int auth_code_dialog_change = 2131492954;
    public static final int auth_code_dialog_edit = 2131492956;
    public static final int auth_code_dialog_submit_btn = 2131492957;
    public static final int auth_code_dialog_title = 2131492953;
    public static final int auth_code_img = 2131492955;
    public static final int back = 2131493458;
    public static final int back_compass_imageView = 2131492869;
    public static final int back_to_my_position_icon = 2131492870;
    /**
     * batch_add_acitive_id through batch_add_search_id fill 2131492960 to 2131492965, in a
     * different order from their names. The two batch_add_server_log_ entries sit 307 values
     * further on, at 2131493266 and 2131493267, so the shared prefix says nothing about how close
     * the values are.
     */
    public static final int batch_add_acitive_id = 2131492960;
    public static final int batch_add_carInfo_id = 2131492963;
    public static final int batch_add_eeye_id = 2131492964;
    public static final int batch_add_locaiton_id = 2131492962;
    public static final int batch_add_login_id = 2131492961;
    public static final int batch_add_search_id = 2131492965;
    public static final int batch_add_server_log_btn = 2131493267;
    public static final int batch_add_server_log_layout = 2131493266;
    public static final int binding = 2131493999;
    public static final int bindingPhoneNumberTopTip = 2131494000;
    public static final int birthday_arrow = 2131494026;
    public static final int birthday_layout = 2131494025;
    public static final int birthday_tv = 2131494027;
    public static final int bottomDistanceLine = 2131493746;
    public static final int bottomExpressLine = 2131493747;
    public static final int bottomLayout = 2131493336;
    public static final int bottomLayout_p = 2131493739;
    public static final int bottomNoExpressLine = 2131493748;
    public static final int bottomRecommondLine = 2131493745;
    public static final int broaderMapActor = 2131492864;
    public static final int btn_jl = 2131492866;
    public static final int btn_refresh = 2131492916;
    public static final int bus_detail_list = 2131493813;
    public static final int bus_name = 2131493806;
    public static final int button_cancel = 2131493910;
    public static final int calcEndPosEdit = 2131493711;
    public static final int calcEndPostion = 2131493712;
    public static final int calcModeDistance_p = 2131493742;
    public static final int calcModeExpress_p = 2131493743;
    public static final int calcModeNotExpress_p = 2131493744;
    public static final int calcModeRecommand_p = 2131493741;
    public static final int calcStartPosEdit = 2131493709;
    public static final int calcStartPostion = 2131493710;
    /**
     * cancelBtn (2131492977), button_cancel (2131493910), dialog_cancelBtn (2131493029) and
     * rating_bar_dialog_cancel (2131493690) are four separate constants. If one is picked by its
     * wording alone, the code may get a different number than intended.
     */
    public static final int cancelBtn = 2131492977;
    public static final int carName = 2131493345;
    public static final int carName1 = 2131493347;
    public static final int centerLayout = 2131493350;
    public static final int changePhoneButton = 2131494006;
    public static final int checkBox = 2131492973;
    public static final int checkBoxLayout = 2131492982;
    public static final int check_point_bottom_line = 2131492967;
    public static final int check_point_list_view = 2131492966;
    public static final int checkbox_divide_button = 2131492983;
    public static final int checkbox_sys = 2131493958;
    public static final int checkbox_tip = 2131493959;
    public static final int checkupdate = 2131493223;
    public static final int childText = 2131493900;
    public static final int child_lock_btn_l = 2131493782;
    public static final int child_lock_btn_p = 2131493777;
    public static final int child_num = 2131493478;
    public static final int citySettingCityCnt = 2131493838;
    public static final int citySettingProvinceText = 2131493836;
    public static final int citySettingSearchNameText = 2131492972;
    public static final int city_arrow = 2131494023;
    public static final int city_expand_listview = 2131493821;
    public static final int city_layout = 2131494022;
    public static final int city_name = 2131493479;
    public static final int city_tv = 2131494024;
    public static final int clear_map_data = 2131493263;
    public static final int clear_map_data_layout = 2131493262;
    public static final int clearall = 2131493978;
    public static final int clearmiles = 2131493975;
    public static final int clickIcon = 2131493477;
    public static final int closeButton = 2131493212;
    public static final int codTipLayout = 2131494114;
    public static final int commercial_cooperate = 2131493222;
    public static final int commonality_mark_my_track_box = 2131492927;
    public static final int commonality_mark_my_track_layout = 2131492926;
    public static final int commonality_open_save_battery_mode_box = 2131492929;
    public static final int commonality_open_save_battery_mode_layout = 2131492928;
    public static final int contentTip = 2131492990;
    public static final int content_edit = 2131492975;
    public static final int county_name = 2131493820;
    public static final int currentPasswordEditText = 2131494043;
    public static final int dataProviderLayout = 2131493219;
    public static final int datePicker = 2131493909;
    public static final int dealoption = 2131493997;
    public static final int describeText = 2131493530;
    public static final int detailText = 2131493764;
    /**
     * The nineteen diagnose_gps_ entries cover 2131492991 to 2131493009 with no other name in
     * between. The spelling diagnose_gps_bottom_currnct_speed is the exact identifier and sits
     * next to the differently spelled diagnose_gps_bottom_current_speed_text.
     */
    public static final int diagnose_gps_bottom_current_speed_text = 2131493009;
    public static final int diagnose_gps_bottom_current_speed_text_layout = 2131493008;
    public static final int diagnose_gps_bottom_currnct_speed = 2131493007;
    public static final int diagnose_gps_bottom_direction = 2131493002;
    public static final int diagnose_gps_bottom_direction_text = 2131493003;
    public static final int diagnose_gps_bottom_layout = 2131493001;
    public static final int diagnose_gps_bottom_precision = 2131493004;
    public static final int diagnose_gps_bottom_precision_text = 2131493006;
    public static final int diagnose_gps_bottom_precision_text_layout = 2131493005;
    public static final int diagnose_gps_center_layout = 2131492998;
    public static final int diagnose_gps_count_layout = 2131492993;
    public static final int diagnose_gps_count_text = 2131492995;
    public static final int diagnose_gps_count_text_layout = 2131492994;
    public static final int diagnose_gps_dialog_gps_Layout = 2131492991;
    public static final int diagnose_gps_gps_point = 2131492999;
    public static final int diagnose_gps_gps_ufo = 2131493000;
    public static final int diagnose_gps_layout = 2131492992;
    public static final int diagnose_gps_location_status = 2131492996;
    public static final int diagnose_gps_location_status_text = 2131492997;
    /**
     * diagnose_info is one above diagnose_info_layout (2131493261 against 2131493260). Eight
     * name/name_layout pairs share this step and fill 2131493248 to 2131493263 together:
     * start_record_gps, replay_log, start_phone_log, start_data_prefrech, mm_data, view_data,
     * diagnose_info and clear_map_data.
     */
    public static final int diagnose_info = 2131493261;
    public static final int diagnose_info_layout = 2131493260;
    /**
     * dialogTitle (2131492978) and dialog_title (2131493010) differ only by an underscore and
     * letter case. Java treats them as unrelated names, so a typo between the two compiles and
     * silently picks the other number.
     */
    public static final int dialogTitle = 2131492978;
    /**
     * dialog_button_group is 2131493014, and left_button and right_button take 2131493015 and
     * 2131493017 around dialog_split_v at 2131493016. The dialog_ block from 2131493010 to
     * 2131493017 therefore includes names without that prefix.
     */
    public static final int dialog_button_group = 2131493014;
    public static final int dialog_cancelBtn = 2131493029;
    public static final int dialog_content_view = 2131493013;
    public static final int dialog_description = 2131493027;
    public static final int dialog_divider = 2131493011;
    public static final int dialog_message = 2131493012;
    public static final int dialog_split_v = 2131493016;
    public static final int dialog_title = 2131493010;
    public static final int dialog_updateBtn = 2131493028;
    public static final int dismiss_shortcut = 2131492892;
    public static final int dismiss_shortcut_layout = 2131492891;
    public static final int distanceImage = 2131493734;
    /**
     * Four near-identical names hold unrelated numbers: divid_line 2131493892, divideLine
     * 2131492958, dividerLine 2131493904 and dividerline 2131493976. Copying one by sight instead
     * of by exact spelling easily selects the wrong one.
     */
    public static final int divid_line = 2131493892;
    public static final int divideLine = 2131492958;
    public static final int dividerLine = 2131493904;
    public static final int dividerline = 2131493976;
    public static final int doubtTab = 2131493522;
    public static final int drive_route_detail_list = 2131493762;
    /**
     * The dual_button_msg_ fields run 2131493030 to 2131493034, directly after dialog_description,
     * dialog_updateBtn and dialog_cancelBtn (2131493027 to 2131493029). In both sets the update
     * value is one below the cancel value: 2131493028 against 2131493029, and 2131493033 against
     * 2131493034.
     */
    public static final int dual_button_msg_cancelBtn = 2131493034;
    public static final int dual_button_msg_description1 = 2131493031;
    public static final int dual_button_msg_description2 = 2131493032;
    public static final int dual_button_msg_title = 2131493030;
    public static final int dual_button_msg_updateBtn = 2131493033;
    /**
     * edit_query_violation_prompt_message_text (2131493073), query_violation_prompt_message_text
     * (2131493684) and violations_prompt_message_text (2131494203) share most of their wording.
     * They are three unrelated numbers.
     */
    public static final int edit_query_violation_prompt_message_text = 2131493073;
    public static final int edit_query_violation_prompt_message_text_layout = 2131493072;
    public static final int edit_query_violation_title = 2131493035;
    public static final int edit_server_IP_layout = 2131493264;
    public static final int edit_violation_list_view = 2131493074;
    public static final int eeyeUpdateText = 2131493090;
    public static final int eeye_content_type_list = 2131493076;
    public static final int eeye_first_tab = 2131493079;
    public static final int eeye_layout = 2131494093;
    public static final int eeye_news_cnt = 2131494097;
    public static final int eeye_news_layout = 2131494096;
    public static final int eeye_notice_accuracy_layout = 2131492943;
    public static final int eeye_notice_mode_layout = 2131492942;
    public static final int eeye_notice_type_layout = 2131492941;
    public static final int eeye_result_map_bottom_layout = 2131493084;
    public static final int eeye_second_tab = 2131493080;
    public static final int eeye_speed_grid = 2131493093;
    public static final int eeye_speed_select_grid_item_text = 2131493094;
    public static final int eeye_speed_titleLayout = 2131493092;
    public static final int eeye_tab_layout = 2131493078;
    public static final int eeye_text = 2131494094;
    public static final int eeye_text_hint = 2131494095;
    public static final int eeye_title_layout = 2131493077;
    public static final int eeye_viewpaper = 2131493081;
    public static final int endPosName_p = 2131493731;
    /**
     * engine_number_edit (2131493062) and the vehicle_info_engine_number_ fields (2131494178 to
     * 2131494181) share wording but belong to separate numeric blocks more than a thousand apart.
     */
    public static final int engine_number_edit = 2131493062;
    public static final int engine_number_edit_line = 2131493063;
    public static final int engine_number_text = 2131493061;
    public static final int engine_number_text_layout = 2131493060;
    public static final int enterIcon = 2131493239;
    public static final int errorTypeLayout = 2131493531;
    public static final int errorTypeText = 2131493532;
    public static final int exchangePosBtn = 2131493708;
    public static final int explainView = 2131493502;
    public static final int fangxiang = 2131494136;
    public static final int feedbackTitleLayout = 2131493096;
    public static final int feedback_add_text_edittext = 2131493188;
    public static final int feedback_add_text_imageview = 2131493191;
    public static final int feedback_add_text_imageview_layout = 2131493190;
    public static final int feedback_add_text_layout = 2131493187;
    public static final int feedback_add_text_textview = 2131493189;
    public static final int feedback_bottom_all = 2131493099;
    public static final int feedback_bottom_send_function = 2131493107;
    public static final int feedback_bottom_sub = 2131493104;
    public static final int feedback_content = 2131493105;
    public static final int feedback_list = 2131493097;
    public static final int feedback_listview_header_layout = 2131493163;
    public static final int feedback_listview_header_texthint = 2131493164;
    /**
     * Each feedback bubble set takes consecutive values in the same internal order: time, left
     * margin, left mark, bubble layout, the content field or fields, right mark, right margin.
     * feedback_location_ has two content fields and uses 2131493111 to 2131493118.
     * feedback_picture_ has one and uses 2131493119 to 2131493125, so a set is seven or eight
     * values long depending on its content fields.
     */
    public static final int feedback_location_address = 2131493116;
    public static final int feedback_location_analyse_bubble_layout = 2131493114;
    public static final int feedback_location_left_margin = 2131493112;
    public static final int feedback_location_mark_left = 2131493113;
    public static final int feedback_location_mark_right = 2131493117;
    public static final int feedback_location_name = 2131493115;
    public static final int feedback_location_right_margin = 2131493118;
    public static final int feedback_location_time = 2131493111;
    public static final int feedback_paste_button = 2131493165;
    public static final int feedback_picture_add_audio = 2131493185;
    public static final int feedback_picture_add_audio_animation_imageview = 2131493193;
    public static final int feedback_picture_add_audio_imageview = 2131493196;
    public static final int feedback_picture_add_audio_imageview_layout = 2131493195;
    public static final int feedback_picture_add_audio_layout = 2131493192;
    public static final int feedback_picture_add_audio_textview = 2131493194;
    public static final int feedback_picture_add_info_description = 2131493184;
    public static final int feedback_picture_add_remark_function_layout = 2131493183;
    public static final int feedback_picture_add_text = 2131493186;
    public static final int feedback_picture_add_text_imageview = 2131493200;
    public static final int feedback_picture_add_text_imageview_layout = 2131493199;
    public static final int feedback_picture_add_text_layout = 2131493197;
    public static final int feedback_picture_add_text_textview = 2131493198;
    public static final int feedback_picture_analyse_bubble_layout = 2131493122;
    public static final int feedback_picture_audio_analyse_bubble_layout = 2131493129;
    public static final int feedback_picture_audio_imageview = 2131493130;
    public static final int feedback_picture_audio_left_margin = 2131493127;
    public static final int feedback_picture_audio_mark_left = 2131493128;
    public static final int feedback_picture_audio_mark_right = 2131493131;
    public static final int feedback_picture_audio_right_margin = 2131493132;
    public static final int feedback_picture_audio_time = 2131493126;
    public static final int feedback_picture_imageview = 2131493123;
    public static final int feedback_picture_left_margin = 2131493120;
    public static final int feedback_picture_mark_left = 2131493121;
    public static final int feedback_picture_mark_right = 2131493124;
    public static final int feedback_picture_right_margin = 2131493125;
    public static final int feedback_picture_save = 2131493170;
    public static final int feedback_picture_text_analyse_bubble_layout = 2131493136;
    public static final int feedback_picture_text_imageview = 2131493137;
    public static final int feedback_picture_text_left_margin = 2131493134;
    public static final int feedback_picture_text_mark_left = 2131493135;
    public static final int feedback_picture_text_mark_right = 2131493138;
    public static final int feedback_picture_text_right_margin = 2131493139;
    public static final int feedback_picture_text_time = 2131493133;
    public static final int feedback_picture_time = 2131493119;
    public static final int feedback_picture_title_back = 2131493168;
    public static final int feedback_picture_title_layout = 2131493167;
    public static final int feedback_picture_title_text = 2131493169;
    /**
     * The feedback_recoding_ fields (2131493691 to 2131493693, plus texthint at 2131493703) and
     * the feedback_take_photo_recoding_ fields (2131493178 to 2131493182) have parallel suffixes.
     * They lie in different blocks, and their value order differs: picture is last among the
     * take_photo ones but first-numbered by value below resttime in neither set.
     */
    public static final int feedback_recoding_picture = 2131493693;
    public static final int feedback_recoding_resttime = 2131493692;
    public static final int feedback_recoding_resttime_layout = 2131493691;
    public static final int feedback_recoding_texthint = 2131493703;
    public static final int feedback_send_cancel_layout = 2131493201;
    public static final int feedback_show_picture_audio_failed_imageview = 2131493171;
    public static final int feedback_show_picture_audio_imageview = 2131493173;
    public static final int feedback_show_picture_audio_layout = 2131493172;
    public static final int feedback_show_picture_audio_textview = 2131493174;
    public static final int feedback_show_picture_text_layout = 2131493175;
    public static final int feedback_show_picture_text_textview = 2131493176;
    public static final int feedback_sure_back_layout = 2131493204;
    public static final int feedback_take_photo_back = 2131493205;
    public static final int feedback_take_photo_cancel = 2131493202;
    public static final int feedback_take_photo_image = 2131493177;
    public static final int feedback_take_photo_recoding_layout = 2131493178;
    public static final int feedback_take_photo_recoding_picture = 2131493181;
    public static final int feedback_take_photo_recoding_resttime = 2131493180;
    public static final int feedback_take_photo_recoding_resttime_layout = 2131493179;
    public static final int feedback_take_photo_recoding_texthint = 2131493182;
    public static final int feedback_take_photo_send = 2131493203;
    public static final int feedback_take_photo_sure = 2131493206;
    /**
     * feedback_text__mark_right has a doubled underscore, while its partner
     * feedback_text_mark_left has one. No field named feedback_text_mark_right exists here, so a
     * reference spelled by analogy does not compile.
     */
    public static final int feedback_text__mark_right = 2131493145;
    public static final int feedback_text_analyse_bubble_layout = 2131493143;
    public static final int feedback_text_left_margin = 2131493141;
    public static final int feedback_text_mark_left = 2131493142;
    public static final int feedback_text_right_margin = 2131493146;
    public static final int feedback_text_textview = 2131493144;
    public static final int feedback_text_time = 2131493140;
    public static final int feedback_viewpager = 2131493166;
    public static final int feedback_viewpager_imageView = 2131493207;
    public static final int feedback_viewpager_textView = 2131493208;
    /**
     * The vioceself and voiceother spellings are the exact identifiers. Their value order also
     * differs. voiceother puts its imageview before its length (2131493151, 2131493152), while
     * vioceself puts length before imageview (2131493159, 2131493160).
     */
    public static final int feedback_vioceself_analyse_bubble_layout = 2131493158;
    public static final int feedback_vioceself_imageview = 2131493160;
    public static final int feedback_vioceself_left_margin = 2131493156;
    public static final int feedback_vioceself_length = 2131493159;
    public static final int feedback_vioceself_mark_left = 2131493157;
    public static final int feedback_vioceself_mark_right = 2131493161;
    public static final int feedback_vioceself_right_margin = 2131493162;
    public static final int feedback_vioceself_time = 2131493155;
    /**
     * feedback_voice_intension1 to 8 take 2131493695 to 2131493702, rising by one with the digit,
     * and the _layout entry sits just below at 2131493694. Reaching each one by adding 0 to 7 to
     * the first works only because the current literals line up. Nothing in this class keeps them
     * that way.
     */
    public static final int feedback_voice_intension1 = 2131493695;
    public static final int feedback_voice_intension2 = 2131493696;
    public static final int feedback_voice_intension3 = 2131493697;
    public static final int feedback_voice_intension4 = 2131493698;
    public static final int feedback_voice_intension5 = 2131493699;
    public static final int feedback_voice_intension6 = 2131493700;
    public static final int feedback_voice_intension7 = 2131493701;
    public static final int feedback_voice_intension8 = 2131493702;
    public static final int feedback_voice_intension_layout = 2131493694;
    public static final int feedback_voiceother_analyse_bubble_layout = 2131493150;
    public static final int feedback_voiceother_imageview = 2131493151;
    public static final int feedback_voiceother_left_margin = 2131493148;
    public static final int feedback_voiceother_length = 2131493152;
    public static final int feedback_voiceother_mark_left = 2131493149;
    public static final int feedback_voiceother_mark_right = 2131493153;
    public static final int feedback_voiceother_right_margin = 2131493154;
    public static final int feedback_voiceother_time = 2131493147;
    public static final int filtrateList = 2131493853;
    public static final int firstRoadName = 2131493846;
    public static final int firstTab = 2131493897;
    public static final int flowMeasureVelocityBox = 2131493624;
    public static final int flowMeasureVelocityLayout = 2131493623;
    public static final int forgetPassword = 2131494038;
    public static final int from_logo = 2131492909;
    public static final int fuel_oil_type_icon = 2131493057;
    public static final int fuel_oil_type_text = 2131493056;
    public static final int fuel_oil_type_text_layout = 2131493055;
    public static final int fuel_oil_type_text_layout_line = 2131493059;
    public static final int fuel_oil_type_text_view = 2131493058;
    public static final int full_price = 2131493808;
    public static final int full_price_text = 2131493811;
    public static final int functionLinearLayout = 2131494070;
    public static final int functionTextView = 2131493460;
    public static final int getIdentifyCodeButton = 2131494002;
    public static final int getMoreUUCodeBtn = 2131494042;
    public static final int get_picture = 2131493543;
    public static final int goToErrorHistroyIcon = 2131494110;
    public static final int goToManageAccountIcon = 2131494069;
    public static final int gotoRegirest = 2131492970;
    public static final int gpsLayout = 2131493225;
    public static final int gpsSeparater = 2131493946;
    public static final int groupText = 2131493908;
    public static final int handingTab = 2131493523;
    public static final int hasSolvedTab = 2131493524;
    public static final int headShowImage = 2131494064;
    public static final int head_photo_arrow = 2131494009;
    public static final int head_photo_check_iv = 2131494030;
    public static final int head_photo_iv = 2131494008;
    public static final int head_photo_layout = 2131494007;
    public static final int health_living_index_city_layout = 2131493226;
    public static final int health_living_index_city_name = 2131493227;
    public static final int health_living_index_date = 2131493228;
    public static final int health_living_index_list_item_icon = 2131493230;
    public static final int health_living_index_list_item_text1 = 2131493232;
    public static final int health_living_index_list_item_text2 = 2131493233;
    public static final int health_living_index_list_item_text_layout = 2131493231;
    public static final int health_living_index_result_list = 2131493229;
    public static final int helpItemText = 2131493238;
    public static final int helpItemTitle = 2131493235;
    public static final int hideBgView = 2131493801;
    public static final int hideGuideView = 2131492865;
    public static final int hideLayout = 2131493852;
    public static final int hideOrShowPasswordButton = 2131494121;
    public static final int historyUUCodeLayout = 2131494040;
    public static final int historyUUCodeListView = 2131494041;
    public static final int identifyCodeBtn = 2131493705;
    public static final int identifyCodeEditText = 2131493704;
    public static final int imageView1 = 2131493891;
    public static final int indistinctLayout = 2131493591;
    public static final int indistinctRadio = 2131493592;
    public static final int inputAccountPassword = 2131494004;
    public static final int inputBindingMail = 2131493998;
    public static final int inputBindingPhoneNumber = 2131494001;
    public static final int inputIdentifyCode = 2131494003;
    public static final int intersectionDescribe = 2131493849;
    public static final int intersectionDistance = 2131493850;
    public static final int intersectionNameTextView = 2131493848;
    public static final int interval_time = 2131493817;
    public static final int itemImage = 2131493313;
    public static final int itemImage1 = 2131493318;
    public static final int itemImage2 = 2131493321;
    public static final int itemImage3 = 2131493324;
    public static final int itemImage4 = 2131493327;
    /**
     * itemOneLayout and itemTwoLayout are 2131493980 and 2131493981, but itemThreeLayout is
     * 2131493983. The value between, 2131493982, belongs to toolbox_map_offline_update_icon, and
     * rowOneLayout sits just before at 2131493979.
     */
    public static final int itemOneLayout = 2131493980;
    public static final int itemText = 2131493314;
    public static final int itemText1 = 2131493317;
    public static final int itemText2 = 2131493320;
    public static final int itemText3 = 2131493323;
    public static final int itemText4 = 2131493326;
    public static final int itemThreeLayout = 2131493983;
    public static final int itemTwoLayout = 2131493981;
    public static final int item_image = 2131492910;
    /**
     * itemtext (2131492986) and itemText (2131493314) differ only in the case of one letter. Java
     * keeps them as two fields.
     */
    public static final int itemtext = 2131492986;
    public static final int jingdu = 2131494138;
    /**
     * Here the layout step seen in other pairs breaks. keep_my_track is 2131492886 while
     * keep_my_track_layout is 2131492883, three lower, and mark_text and track_set_tip hold the
     * two values in between.
     */
    public static final int keep_my_track = 2131492886;
    public static final int keep_my_track_layout = 2131492883;
    public static final int last_poi = 2131493086;
    public static final int layer_check_point_btn = 2131492873;
    public static final int layer_eeye_btn = 2131492874;
    public static final int layer_gas_btn = 2131492875;
    public static final int layer_mark_btn = 2131492872;
    /**
     * layout1 to layout4 are 2131493728, 2131493732, 2131493733 and 2131493736, so the digit does
     * not map to a fixed offset. The values in the gaps belong to startPosName_p, arrowImage1,
     * endPosName_p, distanceImage and allRouteInfoTextDist_p.
     */
    public static final int layout1 = 2131493728;
    public static final int layout2 = 2131493732;
    public static final int layout3 = 2131493733;
    public static final int layout4 = 2131493736;
    public static final int leftSpace = 2131493282;
    public static final int left_button = 2131493015;
    public static final int leixing = 2131494133;
    public static final int limit_speed_eeye = 2131493755;
    public static final int limit_speed_select_grid_item_image = 2131493240;
    public static final int limiting_speed_select_grid = 2131493243;
    public static final int limiting_speed_select_not = 2131493244;
    public static final int limiting_speed_select_text = 2131493242;
    public static final int limiting_speed_select_titleLayout = 2131493241;
    public static final int linearlayout = 2131493521;
    public static final int listView = 2131492980;
    public static final int listViewLayout = 2131492979;
    public static final int list_include_icon_show_icon = 2131493246;
    public static final int list_include_icon_text = 2131493245;
    public static final int listview_divide_checkbox = 2131492981;
    public static final int listview_item_imageview = 2131492984;
    public static final int listview_item_textview = 2131492985;
    public static final int listview_item_textview1 = 2131492988;
    public static final int listview_item_textview2 = 2131492989;
    public static final int locLayout = 2131493549;
    public static final int location_type_text = 2131492871;
    public static final int log_password_edit = 2131493270;
    public static final int log_password_table = 2131493268;
    public static final int log_password_text = 2131493269;
    public static final int login = 2131492971;
    public static final int loginBtn = 2131494037;
    public static final int loginLayout = 2131494063;
    public static final int logout_btn = 2131494028;
    /**
     * main, mainView, main_Layout and main_map_back appear in that order for three reasons. A
     * shorter prefix sorts first, uppercase V is below the underscore, and uppercase L is below
     * lowercase m.
     */
    public static final int main = 2131493271;
    public static final int mainView = 2131492913;
    public static final int main_Layout = 2131492902;
    public static final int main_map_back = 2131493308;
    /**
     * Each main_map_bottom_ name ending in _l is 4 above its _p partner, for example
     * main_map_bottom_add_eeye_l 2131493305 against main_map_bottom_add_eeye_p 2131493301. The
     * DriveGuide_ pairs differ by 5 instead, so no single offset links the two suffixes.
     */
    public static final int main_map_bottom_add_eeye_l = 2131493305;
    public static final int main_map_bottom_add_eeye_p = 2131493301;
    public static final int main_map_bottom_arround = 2131493310;
    public static final int main_map_bottom_l = 2131493303;
    public static final int main_map_bottom_layer_l = 2131493306;
    public static final int main_map_bottom_layer_p = 2131493302;
    public static final int main_map_bottom_p = 2131493299;
    public static final int main_map_bottom_setting = 2131493311;
    public static final int main_map_bottom_xingshi_l = 2131493304;
    public static final int main_map_bottom_xingshi_p = 2131493300;
    public static final int main_map_eeye_guide_error_btn = 2131493297;
    public static final int main_map_eeye_guide_image = 2131493296;
    public static final int main_map_eeye_guide_layout = 2131493295;
    public static final int main_map_eeye_guide_text = 2131493298;
    public static final int main_map_info_layout = 2131493307;
    public static final int main_map_search_layout = 2131493309;
    public static final int main_map_speed_board = 2131493292;
    public static final int main_map_speed_text = 2131493293;
    public static final int main_menu_grid_item = 2131493312;
    public static final int main_oil_item_text = 2131493315;
    /**
     * main_page_menu_item1 to 4 step by three: 2131493316, 2131493319, 2131493322 and 2131493325.
     * itemText and itemImage with the same digit take the two values after each one, for example
     * itemText1 2131493317 and itemImage1 2131493318.
     */
    public static final int main_page_menu_item1 = 2131493316;
    public static final int main_page_menu_item2 = 2131493319;
    public static final int main_page_menu_item3 = 2131493322;
    public static final int main_page_menu_item4 = 2131493325;
    public static final int main_top_city_layout = 2131493329;
    public static final int main_top_city_text = 2131493330;
    public static final int main_top_line = 2131493331;
    public static final int main_top_progress = 2131493333;
    public static final int main_traffic_item_text = 2131493351;
    public static final int main_view_bottom_layout = 2131493365;
    public static final int main_view_center_layout = 2131493358;
    public static final int main_view_eeye_image = 2131493364;
    public static final int main_view_eeye_layout = 2131493363;
    public static final int main_view_feedback_image = 2131493374;
    public static final int main_view_feedback_layout = 2131493373;
    public static final int main_view_feedback_text = 2131493375;
    public static final int main_view_map_image = 2131493360;
    public static final int main_view_map_layout = 2131493359;
    public static final int main_view_map_offline_update_icon = 2131493369;
    public static final int main_view_map_toolbox_text = 2131493368;
    public static final int main_view_route_image = 2131493357;
    public static final int main_view_route_layout = 2131493356;
    public static final int main_view_search_image = 2131493354;
    public static final int main_view_search_layout = 2131493353;
    public static final int main_view_search_text = 2131493355;
    public static final int main_view_setting_image = 2131493371;
    public static final int main_view_setting_layout = 2131493370;
    public static final int main_view_setting_text = 2131493372;
    public static final int main_view_toolbox_image = 2131493367;
    public static final int main_view_toolbox_layout = 2131493366;
    public static final int main_view_top_layout = 2131493352;
    public static final int main_view_violation_image = 2131493362;
    public static final int main_view_violation_layout = 2131493361;
    public static final int main_weather_item_image = 2131493376;
    public static final int main_weather_item_text1 = 2131493377;
    public static final int main_weather_item_text2 = 2131493378;
    public static final int mall_progressBar = 2131493380;
    public static final int mall_webview = 2131493379;
    public static final int mall_webview_back = 2131493381;
    public static final int mall_webview_close_btn = 2131493382;
    public static final int mall_webview_refresh_btn = 2131493383;
    public static final int mapPic = 2131493495;
    public static final int mapSelectBtn = 2131493894;
    public static final int map_check_point_box = 2131492923;
    public static final int map_check_point_layout = 2131492922;
    public static final int map_color = 2131492917;
    public static final int map_dark_bg_layout = 2131492879;
    public static final int map_day = 2131492918;
    public static final int map_info_add_eeye_btn = 2131493288;
    public static final int map_info_bencilicheng_text = 2131493285;
    public static final int map_info_compass = 2131493291;
    public static final int map_info_dangqiansudu_image_layout = 2131493281;
    public static final int map_info_dangqiansudu_layout = 2131493280;
    public static final int map_info_dangqiansudu_text = 2131493283;
    public static final int map_info_dingwei_text = 2131493286;
    public static final int map_info_dingwei_text_scope = 2131493287;
    public static final int map_info_eeye_img = 2131493275;
    public static final int map_info_eeye_layout = 2131493274;
    public static final int map_info_eeye_progress = 2131493276;
    public static final int map_info_eeye_progress_img = 2131493277;
    public static final int map_info_eeye_report_layout = 2131493273;
    public static final int map_info_eeye_text = 2131493278;
    public static final int map_info_eeye_text_msg = 2131493279;
    public static final int map_info_map_btn = 2131493290;
    public static final int map_info_setting_btn = 2131493289;
    public static final int map_info_setting_speed_box = 2131493385;
    public static final int map_info_setting_speed_layout = 2131493384;
    public static final int map_info_setting_track_box = 2131493387;
    public static final int map_info_setting_track_layout = 2131493386;
    public static final int map_info_title_layout = 2131493272;
    public static final int map_info_zuigaosudu_text = 2131493284;
    public static final int map_mark_point_box = 2131492921;
    public static final int map_mark_point_layout = 2131492920;
    public static final int map_night = 2131492919;
    /**
     * The map_offline_ names fill 2131493388 through 2131493429 except 2131493405, which is
     * provinceLayout. Both map_offline_download_ and map_offline_dwonload_ occur as spellings,
     * along with map_offline_dwonload_scrool, so each has to be typed exactly as listed.
     */
    public static final int map_offline_back = 2131493423;
    public static final int map_offline_city_all_List = 2131493402;
    public static final int map_offline_city_all_textview = 2131493401;
    public static final int map_offline_city_download_btn = 2131493388;
    public static final int map_offline_city_download_status_text = 2131493391;
    public static final int map_offline_city_input_edit = 2131493393;
    public static final int map_offline_city_input_layout = 2131493392;
    public static final int map_offline_city_location_layout = 2131493395;
    public static final int map_offline_city_name_text = 2131493390;
    public static final int map_offline_city_province_img = 2131493406;
    public static final int map_offline_city_province_name_text = 2131493407;
    public static final int map_offline_city_scroll = 2131493394;
    public static final int map_offline_city_search_list = 2131493404;
    public static final int map_offline_city_search_result_layout = 2131493403;
    public static final int map_offline_city_size_text = 2131493389;
    public static final int map_offline_directly_city_download_btn = 2131493408;
    public static final int map_offline_directly_city_download_status_text = 2131493411;
    public static final int map_offline_directly_city_name_text = 2131493410;
    public static final int map_offline_directly_city_size_text = 2131493409;
    public static final int map_offline_download_city_download_btn = 2131493412;
    public static final int map_offline_download_city_name_text = 2131493414;
    public static final int map_offline_download_city_ratio_text = 2131493413;
    public static final int map_offline_download_city_size_text = 2131493415;
    public static final int map_offline_dwonload_end_layout = 2131493420;
    public static final int map_offline_dwonload_end_list = 2131493422;
    public static final int map_offline_dwonload_end_textview = 2131493421;
    public static final int map_offline_dwonload_now_layout = 2131493417;
    public static final int map_offline_dwonload_now_list = 2131493419;
    public static final int map_offline_dwonload_now_textview = 2131493418;
    public static final int map_offline_dwonload_scrool = 2131493416;
    public static final int map_offline_location_city_download_btn = 2131493397;
    public static final int map_offline_location_city_download_status_text = 2131493400;
    public static final int map_offline_location_city_layout = 2131493396;
    public static final int map_offline_location_city_name_text = 2131493399;
    public static final int map_offline_location_city_size_text = 2131493398;
    public static final int map_offline_tab_layout = 2131493426;
    public static final int map_offline_title_name = 2131493424;
    public static final int map_offline_title_right = 2131493425;
    public static final int map_offline_title_tab_first = 2131493427;
    public static final int map_offline_title_tab_second = 2131493428;
    public static final int map_offline_viewpaper = 2131493429;
    public static final int map_set_tip = 2131492881;
    public static final int map_show_dark_bg = 2131492882;
    public static final int map_show_dark_bg_text = 2131492880;
    public static final int mark_my_track_box = 2131492940;
    public static final int mark_my_track_layout = 2131492939;
    public static final int mark_point_bottom_line = 2131493438;
    public static final int mark_point_child_name = 2131493430;
    public static final int mark_point_child_time = 2131493431;
    public static final int mark_point_list_view = 2131493437;
    public static final int mark_point_msg = 2131493436;
    public static final int mark_point_search_content = 2131493434;
    public static final int mark_point_search_layout = 2131493433;
    public static final int mark_point_search_line = 2131493435;
    public static final int mark_point_title_layout = 2131493432;
    public static final int mark_text = 2131492884;
    public static final int meanLayout = 2131493551;
    public static final int measuring_distance_bottom_add_button = 2131493447;
    public static final int measuring_distance_bottom_delete_button = 2131493445;
    public static final int measuring_distance_bottom_layout = 2131493444;
    public static final int measuring_distance_bottom_rollback_button = 2131493446;
    public static final int measuring_distance_last_lenght_text = 2131493443;
    public static final int measuring_distance_layout = 2131493439;
    public static final int measuring_distance_title_layout = 2131493440;
    public static final int measuring_distance_top_layout = 2131493441;
    public static final int measuring_distance_total_lenght_text = 2131493442;
    public static final int menuHelpListview = 2131493234;
    public static final int message_viewpager = 2131493335;
    public static final int mingchen = 2131494131;
    public static final int mm_data = 2131493257;
    public static final int mm_data_layout = 2131493256;
    public static final int mobilenet_tip_text = 2131493942;
    public static final int modifyNoticeLayout = 2131493996;
    public static final int more_function_button = 2131493100;
    public static final int msgLayout = 2131493332;
    public static final int msgText = 2131493334;
    public static final int myCarImage = 2131493344;
    public static final int myCarImage1 = 2131493346;
    public static final int myCarLoginLayout = 2131493343;
    public static final int myPTTImage = 2131493349;
    public static final int myPTTLayout = 2131493348;
    public static final int myUUImage = 2131493338;
    public static final int myUUImage1 = 2131493340;
    public static final int myUUImageLayout = 2131493337;
    public static final int myUUNewsCnt = 2131493342;
    public static final int myUueeyeCenter = 2131493091;
    /**
     * From my_account_ through birthday_ the fields come in triples of consecutive values ordered
     * layout, arrow, text. For example, my_account_layout is 2131494010, my_account_arrow
     * 2131494011 and my_account_tv 2131494012. head_photo_ breaks the pattern: its layout
     * 2131494007 is followed by head_photo_iv 2131494008 and only then head_photo_arrow
     * 2131494009.
     */
    public static final int my_account_arrow = 2131494011;
    public static final int my_account_layout = 2131494010;
    public static final int my_account_tv = 2131494012;
    public static final int my_add_eeye_bottom_line = 2131493449;
    public static final int my_add_eeye_list_view = 2131493448;
    public static final int my_car = 2131494099;
    public static final int my_car_news_count = 2131494102;
    public static final int my_car_news_layout = 2131494103;
    public static final int my_car_num = 2131494104;
    public static final int my_car_text = 2131494100;
    public static final int my_car_text_hint = 2131494101;
    public static final int my_track_first_tab = 2131493452;
    public static final int my_track_second_tab = 2131493453;
    public static final int my_track_tab_layout = 2131493451;
    public static final int my_track_title_layout = 2131493450;
    public static final int my_track_viewpaper = 2131493455;
    public static final int nameLayout = 2131493539;
    public static final int nameSearchResultAddress = 2131493885;
    public static final int nameSearchResultDist = 2131493886;
    public static final int nameSearchResultName = 2131493883;
    public static final int nameSearchText = 2131493887;
    public static final int nameText = 2131493529;
    public static final int name_search_back = 2131493840;
    public static final int name_search_back_layout = 2131493839;
    public static final int name_search_btn = 2131493841;
    public static final int name_search_img = 2131493842;
    public static final int name_search_suggest_list_item_text1 = 2131493456;
    public static final int name_search_suggest_list_item_text2 = 2131493457;
    public static final int neterror = 2131494058;
    public static final int neterror_arrow_icon = 2131494061;
    public static final int neterror_notice = 2131494059;
    public static final int neterror_tip_text = 2131494060;
    public static final int neterrorseperator = 2131494062;
    public static final int newMsgCnt = 2131492987;
    public static final int newPassChar = 2131494048;
    public static final int newPasswordEditText = 2131494046;
    public static final int newPasswordLayout = 2131494047;
    public static final int new_checkupdate = 2131493224;
    public static final int nextButton = 2131492895;
    public static final int next_poi = 2131493087;
    public static final int nickNameEditText = 2131493990;
    public static final int nickNameText = 2131494066;
    public static final int nickname_arrow = 2131494014;
    public static final int nickname_layout = 2131494013;
    public static final int nickname_tv = 2131494015;
    public static final int noLoginHintText = 2131494067;
    public static final int noResultTextView = 2131493636;
    public static final int notFindLayout = 2131493901;
    public static final int notFindTextView = 2131493902;
    public static final int notexitbaseinfo = 2131493545;
    public static final int noticeIcon = 2131493461;
    public static final int oil_name = 2131493462;
    public static final int oil_price = 2131493463;
    /**
     * The eleven oilprice_and_trafficcontrols_ fields fill 2131493464 to 2131493474 with nothing
     * else in between. The list sorts them by suffix, while their values follow a different order.
     */
    public static final int oilprice_and_trafficcontrols_city = 2131493464;
    public static final int oilprice_and_trafficcontrols_city_name = 2131493465;
    public static final int oilprice_and_trafficcontrols_date = 2131493466;
    public static final int oilprice_and_trafficcontrols_no_oil_price_layout = 2131493468;
    public static final int oilprice_and_trafficcontrols_no_oil_price_text = 2131493469;
    public static final int oilprice_and_trafficcontrols_no_traffic_controls_layout = 2131493473;
    public static final int oilprice_and_trafficcontrols_no_traffic_controls_text = 2131493474;
    public static final int oilprice_and_trafficcontrols_oilprice_result_list = 2131493467;
    public static final int oilprice_and_trafficcontrols_today_traffic_controls_num = 2131493471;
    public static final int oilprice_and_trafficcontrols_tomorrow_traffic_controls_num = 2131493472;
    public static final int oilprice_and_trafficcontrols_traffic_controls_layout = 2131493470;
    public static final int oldPasswordLayout = 2131494044;
    /**
     * open_save_battery_mode is 2131492890 but its _layout is 2131492887, three lower. save_text
     * (2131492888) and save_battery_tip (2131492889) take the values between them.
     */
    public static final int open_save_battery_mode = 2131492890;
    public static final int open_save_battery_mode_layout = 2131492887;
    public static final int open_server_ip_config = 2131493265;
    public static final int openid_et = 2131493911;
    public static final int otherCityslistView = 2131493907;
    public static final int other_vehicle_type_list_title_layout = 2131493475;
    public static final int other_vehicle_type_list_view = 2131493476;
    public static final int overspeed_notice_layout = 2131492944;
    public static final int passChar = 2131494045;
    public static final int passPlacelistView = 2131493899;
    public static final int passTipLayout = 2131494116;
    /**
     * passwordEditText (2131494034), currentPasswordEditText (2131494043), newPasswordEditText
     * (2131494046) and phone_PasswordEditText (2131494115) are distinct fields with similar names.
     * The one chosen decides which number the code receives.
     */
    public static final int passwordEditText = 2131494034;
    public static final int passwordTextView = 2131494035;
    public static final int password_layout = 2131494057;
    public static final int pay_btn = 2131493480;
    public static final int pay_succee_msg1_layout = 2131493482;
    public static final int pay_succee_title_layout = 2131493481;
    public static final int pay_success_btn = 2131493483;
    public static final int percentView = 2131492868;
    public static final int phoneHideOrShowPasswordButton = 2131494117;
    public static final int phoneLayout = 2131493541;
    public static final int phoneNumber = 2131494005;
    public static final int phoneRegisterFinishBtn = 2131494118;
    /**
     * The block 2131494111 to 2131494118 mixes naming styles. It holds phone_EditText,
     * phone_codeButton, phone_code, codTipLayout, phone_PasswordEditText, passTipLayout,
     * phoneHideOrShowPasswordButton and phoneRegisterFinishBtn in that value order.
     */
    public static final int phone_EditText = 2131494111;
    public static final int phone_PasswordEditText = 2131494115;
    public static final int phone_code = 2131494113;
    public static final int phone_codeButton = 2131494112;
    public static final int phone_number_arrow = 2131494054;
    public static final int phone_number_layout = 2131494053;
    public static final int phone_number_name = 2131494055;
    public static final int phone_number_tv = 2131494056;
    public static final int photo = 2131493500;
    public static final int picture = 2131493548;
    public static final int pictureLayout = 2131493550;
    public static final int pictureneed = 2131493993;
    public static final int placeAddr = 2131493505;
    public static final int placeName = 2131493504;
    /**
     * The place_error_, place_not_exist_ and place_add_ groups each take five consecutive values
     * in the same order: layout, enterIcon, nameText, describeText, line. They start at
     * 2131493506, 2131493511 and 2131493516, a stride of five.
     */
    public static final int place_add_describeText = 2131493519;
    public static final int place_add_enterIcon = 2131493517;
    public static final int place_add_layout = 2131493516;
    public static final int place_add_line = 2131493520;
    public static final int place_add_nameText = 2131493518;
    public static final int place_error_describeText = 2131493509;
    public static final int place_error_enterIcon = 2131493507;
    public static final int place_error_layout = 2131493506;
    public static final int place_error_line = 2131493510;
    public static final int place_error_nameText = 2131493508;
    public static final int place_not_exist_describeText = 2131493514;
    public static final int place_not_exist_enterIcon = 2131493512;
    public static final int place_not_exist_layout = 2131493511;
    public static final int place_not_exist_line = 2131493515;
    public static final int place_not_exist_nameText = 2131493513;
    public static final int plate_number_lsnum_edit = 2131493042;
    public static final int plate_number_lsprefix = 2131493041;
    public static final int plate_number_lsprefix_choose_item_text = 2131493556;
    public static final int plate_number_lsprefix_grid_view = 2131493555;
    public static final int plate_number_lsprefix_layout = 2131493040;
    public static final int plate_number_view = 2131493039;
    public static final int plate_number_view_layout = 2131493038;
    public static final int plate_number_view_layout_line = 2131493043;
    public static final int poi_detail_address = 2131493564;
    public static final int poi_detail_bus_layout = 2131493574;
    public static final int poi_detail_bus_name_layout = 2131493575;
    public static final int poi_detail_collection_time = 2131493568;
    public static final int poi_detail_error_recovery_button = 2131493559;
    public static final int poi_detail_error_recovery_layout = 2131493558;
    public static final int poi_detail_group_buy_layout = 2131493576;
    public static final int poi_detail_group_buy_number_text = 2131493578;
    public static final int poi_detail_group_buy_price_text = 2131493577;
    public static final int poi_detail_mark_button = 2131493562;
    public static final int poi_detail_name = 2131493563;
    public static final int poi_detail_near_bus = 2131493582;
    public static final int poi_detail_near_cate = 2131493580;
    public static final int poi_detail_near_hotel = 2131493581;
    public static final int poi_detail_near_more = 2131493584;
    public static final int poi_detail_near_search_button = 2131493570;
    public static final int poi_detail_near_shop = 2131493583;
    public static final int poi_detail_photo = 2131493566;
    public static final int poi_detail_photo_button = 2131493567;
    public static final int poi_detail_progress = 2131493573;
    public static final int poi_detail_set_end_button = 2131493572;
    public static final int poi_detail_set_start_button = 2131493571;
    public static final int poi_detail_share_layout = 2131493579;
    public static final int poi_detail_title_layout = 2131493557;
    public static final int poi_detail_value_info = 2131493569;
    public static final int poi_info_layout = 2131493560;
    public static final int poi_name = 2131493561;
    public static final int poi_phoen = 2131493565;
    /**
     * Each point_x_text field is one above its point_x field. point_name is 2131493933 and
     * point_name_text is 2131493934, and addr, tele and declare continue the same pattern up to
     * 2131493940.
     */
    public static final int point_addr = 2131493935;
    public static final int point_addr_text = 2131493936;
    public static final int point_declare = 2131493939;
    public static final int point_declare_text = 2131493940;
    public static final int point_name = 2131493933;
    public static final int point_name_text = 2131493934;
    public static final int point_tele = 2131493937;
    public static final int point_tele_text = 2131493938;
    /**
     * telShow (2131493491) and posTelShow (2131493537) are separate fields. The pos* names are
     * split across two blocks, 2131493485 to 2131493493 and 2131493533 to 2131493538.
     */
    public static final int posAddrLayout = 2131493488;
    public static final int posAddrNotice = 2131493534;
    public static final int posAddrShow = 2131493489;
    public static final int posAddrView = 2131493490;
    public static final int posLocNotice = 2131493538;
    public static final int posLocShow = 2131493493;
    public static final int posNameLayout = 2131493485;
    public static final int posNameNotice = 2131493533;
    public static final int posNameShow = 2131493486;
    public static final int posNameView = 2131493487;
    public static final int posPicShow = 2131493542;
    public static final int posTelLayout = 2131493535;
    public static final int posTelNotice = 2131493536;
    public static final int posTelShow = 2131493537;
    public static final int posTelView = 2131493492;
    public static final int privateTrategy = 2131493220;
    public static final int progressBar = 2131493209;
    /**
     * The five prompt_speed_ groups other than radio each take four consecutive values in the
     * order layout, name, text, layout_line. By value the order is high, national, rapid, city,
     * other (2131493597 to 2131493616), which is not the alphabetical order in which they are
     * listed.
     */
    public static final int prompt_speed_city_layout = 2131493609;
    public static final int prompt_speed_city_layout_line = 2131493612;
    public static final int prompt_speed_city_name = 2131493610;
    public static final int prompt_speed_city_text = 2131493611;
    public static final int prompt_speed_high_layout = 2131493597;
    public static final int prompt_speed_high_layout_line = 2131493600;
    public static final int prompt_speed_high_name = 2131493598;
    public static final int prompt_speed_high_text = 2131493599;
    public static final int prompt_speed_national_layout = 2131493601;
    public static final int prompt_speed_national_layout_line = 2131493604;
    public static final int prompt_speed_national_name = 2131493602;
    public static final int prompt_speed_national_text = 2131493603;
    public static final int prompt_speed_other_layout = 2131493613;
    public static final int prompt_speed_other_layout_line = 2131493616;
    public static final int prompt_speed_other_name = 2131493614;
    public static final int prompt_speed_other_text = 2131493615;
    public static final int prompt_speed_radio = 2131493595;
    public static final int prompt_speed_radio_layout = 2131493594;
    public static final int prompt_speed_radio_layout_line = 2131493596;
    public static final int prompt_speed_rapid_layout = 2131493605;
    public static final int prompt_speed_rapid_layout_line = 2131493608;
    public static final int prompt_speed_rapid_name = 2131493606;
    public static final int prompt_speed_rapid_text = 2131493607;
    public static final int prompt_speed_titleLayout = 2131493593;
    public static final int provinceLayout = 2131493405;
    public static final int ptt_bottom_layout = 2131493643;
    public static final int ptt_experience_btn = 2131493654;
    public static final int ptt_experience_layout = 2131493653;
    public static final int ptt_layout = 2131494088;
    public static final int ptt_message_list_item_evaluate_btn = 2131493638;
    public static final int ptt_message_list_item_new = 2131493641;
    public static final int ptt_message_list_item_text = 2131493639;
    public static final int ptt_message_list_item_time = 2131493640;
    /**
     * The ptt_messages_ fields run 2131493625 to 2131493637, but 2131493636 inside that run is
     * noResultTextView.
     */
    public static final int ptt_messages_bottom_layout = 2131493631;
    public static final int ptt_messages_list = 2131493634;
    public static final int ptt_messages_msg_layout = 2131493635;
    public static final int ptt_messages_refresh_btn = 2131493637;
    public static final int ptt_messages_renew_btn = 2131493632;
    public static final int ptt_messages_renew_msg = 2131493633;
    public static final int ptt_messages_title_back = 2131493626;
    public static final int ptt_messages_title_help = 2131493627;
    public static final int ptt_messages_title_layout = 2131493625;
    public static final int ptt_messages_title_line = 2131493628;
    public static final int ptt_messages_title_name = 2131493630;
    public static final int ptt_messages_title_quickback = 2131493629;
    public static final int ptt_new_count = 2131494091;
    public static final int ptt_pay_area_layout = 2131493650;
    public static final int ptt_pay_area_msg_text = 2131493651;
    public static final int ptt_pay_btn = 2131493652;
    public static final int ptt_pay_error_msg_layout = 2131493655;
    public static final int ptt_pay_error_msg_text = 2131493656;
    /**
     * ptt_pay_msg_layoutN and ptt_pay_msg_textN alternate from 2131493644 to 2131493649. Each text
     * is one above its layout, and each layout is two above the one before.
     */
    public static final int ptt_pay_msg_layout1 = 2131493644;
    public static final int ptt_pay_msg_layout2 = 2131493646;
    public static final int ptt_pay_msg_layout3 = 2131493648;
    public static final int ptt_pay_msg_text1 = 2131493645;
    public static final int ptt_pay_msg_text2 = 2131493647;
    public static final int ptt_pay_msg_text3 = 2131493649;
    public static final int ptt_pay_order_alipay_img = 2131493664;
    public static final int ptt_pay_order_alipay_layout = 2131493663;
    public static final int ptt_pay_order_alipay_select_img = 2131493665;
    public static final int ptt_pay_order_name = 2131493659;
    public static final int ptt_pay_order_pay_btn = 2131493658;
    public static final int ptt_pay_order_phone_num = 2131493662;
    public static final int ptt_pay_order_price = 2131493660;
    public static final int ptt_pay_order_uu_num = 2131493661;
    public static final int ptt_pay_order_wxpay_img = 2131493667;
    public static final int ptt_pay_order_wxpay_layout = 2131493666;
    public static final int ptt_pay_order_wxpay_select_img = 2131493668;
    public static final int ptt_pay_refresh_btn = 2131493657;
    public static final int ptt_pay_title_Layout = 2131493642;
    public static final int ptt_text = 2131494089;
    public static final int ptt_text_hint = 2131494090;
    public static final int push_to_speek = 2131493103;
    public static final int query_violation_prompt_message_text = 2131493684;
    /**
     * The fifteen query_violation_result_ fields fill 2131493669 to 2131493683, and
     * query_violation_prompt_message_text takes the next value, 2131493684.
     */
    public static final int query_violation_result_address_text = 2131493678;
    public static final int query_violation_result_all_money_text = 2131493675;
    public static final int query_violation_result_all_num_layout = 2131493673;
    public static final int query_violation_result_all_score_text = 2131493674;
    public static final int query_violation_result_city_choose_layout = 2131493671;
    public static final int query_violation_result_city_choose_text = 2131493672;
    public static final int query_violation_result_content_text = 2131493679;
    public static final int query_violation_result_layout1 = 2131493670;
    public static final int query_violation_result_list = 2131493676;
    public static final int query_violation_result_money_icon = 2131493682;
    public static final int query_violation_result_money_text = 2131493683;
    public static final int query_violation_result_score_icon = 2131493680;
    public static final int query_violation_result_score_text = 2131493681;
    public static final int query_violation_result_time_text = 2131493677;
    public static final int query_violation_result_title = 2131493669;
    public static final int quickback = 2131493089;
    public static final int rating_bar_dialog_cancel = 2131493690;
    public static final int rating_bar_dialog_edit = 2131493688;
    public static final int rating_bar_dialog_indicator = 2131493686;
    public static final int rating_bar_dialog_indicator_text = 2131493687;
    public static final int rating_bar_dialog_sure = 2131493689;
    public static final int rating_bar_dialog_title = 2131493685;
    public static final int readFlag = 2131493963;
    public static final int recordingAreaLayout = 2131493098;
    public static final int recoverystate = 2131493995;
    public static final int recoverytype = 2131493994;
    public static final int redGreenLightBox = 2131493618;
    public static final int redGreenLightLayout = 2131493617;
    public static final int refreshButton = 2131493213;
    public static final int registerFinishBtn = 2131494122;
    public static final int register_login = 2131494065;
    public static final int relativeLayout = 2131493789;
    public static final int replay_log = 2131493251;
    public static final int replay_log_layout = 2131493250;
    public static final int rightSpace = 2131493772;
    public static final int right_button = 2131493017;
    public static final int routeBackLayout_p = 2131493725;
    public static final int routeCalcLayout = 2131493740;
    public static final int routeDemoGuide_p = 2131493749;
    public static final int routeDetailLayout_p = 2131493726;
    public static final int routeGuideMenu_l = 2131493780;
    public static final int routeGuideMenu_p = 2131493775;
    public static final int routeGuide_p = 2131493750;
    /**
     * The route_calc_ span 2131493706 to 2131493724 contains six values under other names.
     * route_select_position_layout, exchangePosBtn and the calcStart/calcEnd fields hold
     * 2131493707 to 2131493712. calcStartPostion and calcEndPostion are spelled exactly as listed.
     */
    public static final int route_calc_btn = 2131493713;
    public static final int route_calc_company_layout = 2131493716;
    public static final int route_calc_company_name = 2131493717;
    public static final int route_calc_history_clear = 2131493721;
    public static final int route_calc_history_layout = 2131493718;
    public static final int route_calc_history_line = 2131493720;
    public static final int route_calc_history_list_item_text = 2131493722;
    public static final int route_calc_history_list_view = 2131493719;
    public static final int route_calc_home_layout = 2131493714;
    public static final int route_calc_home_name = 2131493715;
    public static final int route_calc_item_name = 2131493724;
    public static final int route_calc_item_type = 2131493723;
    public static final int route_calc_layout = 2131493706;
    public static final int route_detail = 2131493088;
    public static final int route_guide_layer_layout = 2131493785;
    public static final int route_select_position_layout = 2131493707;
    public static final int rowOneLayout = 2131493979;
    public static final int saveServerContent = 2131493914;
    public static final int save_battery_tip = 2131492889;
    public static final int save_text = 2131492888;
    public static final int scale_add_btn = 2131492899;
    public static final int scale_num_btn = 2131492901;
    public static final int scale_sub_btn = 2131492900;
    /**
     * scrollView (2131493484) and scrollview (2131493792) differ only in letter case, so Java
     * treats them as two separate fields.
     */
    public static final int scrollView = 2131493484;
    public static final int scrollview = 2131493792;
    public static final int searchFirstRoadResultListView = 2131493845;
    public static final int searchIntersectionListView = 2131493844;
    public static final int searchTypeLayout = 2131493893;
    public static final int search_arround_location_layout = 2131493790;
    public static final int search_arround_location_text = 2131493791;
    /**
     * The search_city_ fields cover 2131493822 to 2131493835, except 2131493832, which is
     * viewline.
     */
    public static final int search_bus_route_result_list = 2131493816;
    public static final int search_city_all_List = 2131493833;
    public static final int search_city_all_textview = 2131493831;
    public static final int search_city_list_item_text = 2131493822;
    public static final int search_city_location_layout = 2131493827;
    public static final int search_city_location_text = 2131493828;
    public static final int search_city_scroll = 2131493826;
    public static final int search_city_search_input_edit = 2131493825;
    public static final int search_city_search_input_layout = 2131493824;
    public static final int search_city_search_list = 2131493835;
    public static final int search_city_search_result_layout = 2131493834;
    public static final int search_city_title_layout = 2131493823;
    public static final int search_city_use_layout = 2131493829;
    public static final int search_city_use_list = 2131493830;
    public static final int search_content = 2131493843;
    public static final int search_history_record = 2131493800;
    public static final int search_line_grey = 2131493941;
    public static final int search_location_image = 2131493857;
    public static final int search_location_layout = 2131493888;
    public static final int search_location_text = 2131493858;
    public static final int search_more_item_layout = 2131493860;
    public static final int search_more_item_line = 2131493859;
    public static final int search_more_item_text = 2131493861;
    /**
     * Each search_mroe_x_table is one above its search_mroe_x_name, from cate (2131493863,
     * 2131493864) through life (2131493871, 2131493872). The search_mroe_ spelling is separate
     * from the search_more_item_ names.
     */
    public static final int search_mroe_cate_name = 2131493863;
    public static final int search_mroe_cate_table = 2131493864;
    public static final int search_mroe_entertainment_name = 2131493867;
    public static final int search_mroe_entertainment_table = 2131493868;
    public static final int search_mroe_hotel_name = 2131493865;
    public static final int search_mroe_hotel_table = 2131493866;
    public static final int search_mroe_life_name = 2131493871;
    public static final int search_mroe_life_table = 2131493872;
    public static final int search_mroe_title_layout = 2131493862;
    public static final int search_mroe_traffic_name = 2131493869;
    public static final int search_mroe_traffic_table = 2131493870;
    public static final int search_name_actor_bus_layout = 2131493874;
    public static final int search_name_actor_road_layout = 2131493875;
    public static final int search_name_location_layout = 2131493876;
    public static final int search_name_location_text = 2131493877;
    public static final int search_name_more = 2131493879;
    public static final int search_name_rslt_divider = 2131493847;
    public static final int search_name_table = 2131493873;
    public static final int search_name_table_layout = 2131493878;
    public static final int search_result_draglist = 2131493889;
    public static final int search_rslt_groupbuying_icon = 2131493884;
    public static final int secondRoadDescribe = 2131493855;
    public static final int secondRoadDistance = 2131493856;
    public static final int secondRoadList = 2131493851;
    public static final int secondRoadNameTextView = 2131493854;
    public static final int secondTab = 2131493898;
    public static final int second_layout = 2131493957;
    public static final int seekBar = 2131492867;
    public static final int selectPosLayout = 2131493494;
    public static final int select_query_city_all_layout = 2131493037;
    public static final int select_query_city_scrollView_layout = 2131493036;
    public static final int send_album_button = 2131493109;
    public static final int send_location_button = 2131493110;
    public static final int send_text = 2131493912;
    public static final int serverContent = 2131493913;
    public static final int setMobilenetBtn = 2131493943;
    public static final int set_btn = 2131493956;
    public static final int sex_arrow = 2131494020;
    public static final int sex_layout = 2131494019;
    public static final int sex_tv = 2131494021;
    public static final int shortcut_around_eeye_box = 2131493925;
    public static final int shortcut_around_eeye_layout = 2131493924;
    public static final int shortcut_around_gas_station_box = 2131493927;
    public static final int shortcut_around_gas_station_layout = 2131493926;
    public static final int shortcut_layout = 2131492878;
    public static final int shortcut_map_check_point_box = 2131493923;
    public static final int shortcut_map_check_point_layout = 2131493922;
    /**
     * map_color is 2131492917 and shortcut_map_night is 2131493917. They match in their last three
     * digits but are 1000 apart. When matching a number seen at run time to a name, compare every
     * digit.
     */
    public static final int shortcut_map_color = 2131493915;
    public static final int shortcut_map_day = 2131493916;
    public static final int shortcut_map_layout1 = 2131493919;
    public static final int shortcut_map_mark_point_box = 2131493921;
    public static final int shortcut_map_mark_point_layout = 2131493920;
    public static final int shortcut_map_night = 2131493917;
    public static final int shortcut_map_text = 2131493918;
    public static final int shortcut_map_track_box = 2131493929;
    public static final int shortcut_map_track_layout = 2131493928;
    public static final int showChildIcon = 2131493837;
    public static final int showHistoryUUNumberBtn = 2131494033;
    public static final int showLocationView = 2131493496;
    public static final int showNewPassCheckBox = 2131494049;
    public static final int showPhotoSpace = 2131493501;
    public static final int show_shortcut = 2131492877;
    public static final int show_shortcut_layout = 2131492876;
    public static final int showall = 2131493977;
    public static final int showmap_btn = 2131493763;
    public static final int signatureEditText = 2131494029;
    public static final int signature_arrow = 2131494017;
    public static final int signature_layout = 2131494016;
    public static final int signature_tv = 2131494018;
    public static final int sns_tab_menu = 2131493526;
    public static final int soundLayout = 2131493585;
    public static final int soundRadio = 2131493586;
    public static final int soundVibrateLayout = 2131493587;
    public static final int soundVibrateRadio = 2131493588;
    /**
     * speedBoard and speedText take 2131493770 and 2131493771 inside the DriveGuide_ span.
     * speedTextUnit is 2131493294, directly after main_map_speed_board and main_map_speed_text
     * (2131493292, 2131493293). Shared wording does not place these fields together by value.
     */
    public static final int speedBoard = 2131493770;
    public static final int speedMonitoringBox = 2131493620;
    public static final int speedMonitoringLayout = 2131493619;
    public static final int speedText = 2131493771;
    public static final int speedTextUnit = 2131493294;
    public static final int srchRsltAddr = 2131493882;
    public static final int srchRsltDist = 2131493881;
    public static final int srchRsltName = 2131493880;
    public static final int startPosLayout = 2131493554;
    public static final int startPosName_p = 2131493729;
    public static final int start_data_prefrech = 2131493255;
    public static final int start_data_prefrech_layout = 2131493254;
    public static final int start_end_bus_time = 2131493807;
    public static final int start_end_bus_time_text = 2131493810;
    public static final int start_phone_log = 2131493253;
    public static final int start_phone_log_layout = 2131493252;
    public static final int start_record_gps = 2131493249;
    public static final int start_record_gps_layout = 2131493248;
    public static final int station_list = 2131493818;
    public static final int station_name = 2131493815;
    public static final int station_num = 2131493814;
    public static final int station_relative_route = 2131493819;
    public static final int submitBtn = 2131493503;
    public static final int submit_btn = 2131493106;
    public static final int suggestDataLayout = 2131493905;
    public static final int sureBtn = 2131492976;
    public static final int sureLayout = 2131493553;
    public static final int switch_to_keyboard_button = 2131493101;
    public static final int switch_to_voice_button = 2131493102;
    public static final int sysMsgDetailWebView = 2131493961;
    public static final int sysMsgListview = 2131493960;
    public static final int sysMsgText = 2131493962;
    public static final int sysNews = 2131493236;
    public static final int sysNewsCnt = 2131493237;
    public static final int system_message = 2131494071;
    public static final int system_message_image = 2131494072;
    public static final int system_message_new_count = 2131494074;
    public static final int system_message_text = 2131494073;
    public static final int tabLayout = 2131493896;
    public static final int tab_item_one = 2131493527;
    public static final int tab_item_two = 2131493528;
    public static final int telShow = 2131493491;
    public static final int testspeedboardstate = 2131493968;
    public static final int testspeedcurdist = 2131493967;
    public static final int testspeedhigestspeed = 2131493966;
    public static final int testspeedimediatespeed = 2131493965;
    public static final int text = 2131493974;
    public static final int textName = 2131493930;
    public static final int textView = 2131492974;
    public static final int textView1 = 2131493890;
    public static final int theme_show_btn_layout = 2131493971;
    public static final int theme_show_close_btn = 2131493973;
    public static final int theme_show_item_image = 2131493970;
    public static final int theme_show_mall_btn = 2131493972;
    public static final int theme_show_viewpaper = 2131493969;
    public static final int time = 2131493964;
    public static final int timeImage = 2131493737;
    public static final int tip_describe_text = 2131493955;
    public static final int tip_text = 2131493954;
    /**
     * title (2131492968), titleLayout (2131493075), title_layout (2131493932), titleBar
     * (2131493095) and title_textView (2131493247) are five unrelated numbers. The capitalized and
     * underscored forms of titleLayout are easy to confuse.
     */
    public static final int title = 2131492968;
    public static final int titleBar = 2131493095;
    public static final int titleLayout = 2131493075;
    public static final int title_layout = 2131493932;
    public static final int title_textView = 2131493247;
    public static final int titlename = 2131493459;
    public static final int toolbox_map_offline_update_icon = 2131493982;
    public static final int topLayout = 2131493328;
    public static final int track_line_child_length = 2131493987;
    public static final int track_line_child_name = 2131493985;
    public static final int track_line_child_time = 2131493986;
    public static final int track_line_group_name = 2131493988;
    public static final int track_line_group_num = 2131493989;
    public static final int track_line_list = 2131493984;
    public static final int track_msg = 2131493454;
    public static final int track_set_tip = 2131492885;
    public static final int triangleImage_p = 2131493727;
    public static final int tryOtherCitysTip = 2131493906;
    public static final int type_layout = 2131494134;
    public static final int type_text = 2131494135;
    public static final int typeandoption = 2131493544;
    public static final int ui_map_view = 2131492903;
    public static final int unbind_btn = 2131494130;
    public static final int unbind_phone_number_et = 2131494129;
    public static final int unbind_phone_number_tv = 2131494128;
    public static final int use_agreement = 2131493221;
    public static final int userMarkBtn = 2131493895;
    public static final int userName = 2131493339;
    public static final int userName1 = 2131493341;
    public static final int userRegisterButton = 2131494039;
    public static final int userRigistLayout = 2131494036;
    public static final int user_error_histroy = 2131494106;
    public static final int user_error_histroy_new_count = 2131494109;
    public static final int user_error_histroy_text = 2131494107;
    public static final int user_error_histroy_text_hint = 2131494108;
    public static final int user_mall_layout = 2131494084;
    public static final int user_mall_new_count = 2131494087;
    public static final int user_mall_text = 2131494085;
    public static final int user_mall_text_hint = 2131494086;
    public static final int user_mark_point = 2131494076;
    public static final int user_mark_point_image = 2131494077;
    public static final int user_mark_point_text = 2131494078;
    public static final int user_register_first_tab = 2131494124;
    public static final int user_register_first_tab_line = 2131494123;
    public static final int user_register_second_tab = 2131494126;
    public static final int user_register_second_tab_line = 2131494125;
    public static final int user_register_viewpaper = 2131494127;
    public static final int user_track_point = 2131494080;
    public static final int user_track_point_image = 2131494081;
    public static final int user_track_point_text = 2131494082;
    /**
     * uuNumEditText (2131494119) and uuNumberEditText (2131494031) differ only by three letters in
     * the middle and are separate fields.
     */
    public static final int uuNumEditText = 2131494119;
    public static final int uuNumTipButton = 2131494120;
    public static final int uuNumber = 2131494068;
    public static final int uuNumberEditText = 2131494031;
    public static final int uuNumberTextView = 2131494032;
    public static final int uu_contentTip = 2131492969;
    /**
     * uu_number_arrow (2131494051) sits between uucode_layout (2131494050) and uucode_tv
     * (2131494052) by value, although its prefix differs. A search for uucode_ alone does not find
     * the constant numbered between them.
     */
    public static final int uu_number_arrow = 2131494051;
    public static final int uucode_layout = 2131494050;
    public static final int uucode_tv = 2131494052;
    public static final int uueeye_direction = 2131494137;
    public static final int uueeye_lat = 2131494141;
    public static final int uueeye_lon = 2131494139;
    public static final int uueeye_name = 2131494132;
    public static final int uunav_logo = 2131493931;
    public static final int vehicle_add_button = 2131494145;
    /**
     * There are three sets of birthday names with unrelated numbers: birthday_layout 2131494025,
     * vehicle_birthday_layout 2131493068 and vehicle_info_birthday_layout 2131494186.
     */
    public static final int vehicle_birthday_edit = 2131493070;
    public static final int vehicle_birthday_layout = 2131493068;
    public static final int vehicle_birthday_line = 2131493071;
    public static final int vehicle_birthday_text = 2131493069;
    public static final int vehicle_bottom_layout = 2131494143;
    public static final int vehicle_brand_all_list = 2131494154;
    public static final int vehicle_brand_edit_layout = 2131494152;
    public static final int vehicle_brand_icon = 2131493046;
    public static final int vehicle_brand_model_brand_text = 2131494158;
    public static final int vehicle_brand_model_list_view = 2131494159;
    public static final int vehicle_brand_model_text_view = 2131493048;
    public static final int vehicle_brand_model_title = 2131494157;
    public static final int vehicle_brand_search_edit = 2131494153;
    public static final int vehicle_brand_search_list = 2131494156;
    public static final int vehicle_brand_search_list_layout = 2131494155;
    public static final int vehicle_brand_srch_item_text = 2131494160;
    public static final int vehicle_brand_text = 2131493045;
    public static final int vehicle_brand_text_layout = 2131493044;
    public static final int vehicle_brand_text_layout_line = 2131493049;
    public static final int vehicle_brand_text_view = 2131493047;
    public static final int vehicle_brand_title = 2131494151;
    public static final int vehicle_choose_button = 2131494147;
    public static final int vehicle_city_item_icon = 2131494161;
    public static final int vehicle_city_item_text = 2131494162;
    public static final int vehicle_delete_button = 2131494146;
    public static final int vehicle_identification_code_edit = 2131493066;
    public static final int vehicle_identification_code_edit_line = 2131493067;
    public static final int vehicle_identification_code_text = 2131493065;
    public static final int vehicle_identification_code_text_layout = 2131493064;
    public static final int vehicle_info_arrow_icon = 2131494166;
    /**
     * Five vehicle_info_ groups each take four consecutive values in the order layout, bare name,
     * arrow, text. In value order they are vehicle_type, fuel_oil, engine_number,
     * identification_code and birthday, covering 2131494170 through 2131494189.
     */
    public static final int vehicle_info_birthday = 2131494187;
    public static final int vehicle_info_birthday_arrow = 2131494188;
    public static final int vehicle_info_birthday_layout = 2131494186;
    public static final int vehicle_info_birthday_text = 2131494189;
    public static final int vehicle_info_engine_number = 2131494179;
    public static final int vehicle_info_engine_number_arrow = 2131494180;
    public static final int vehicle_info_engine_number_layout = 2131494178;
    public static final int vehicle_info_engine_number_text = 2131494181;
    public static final int vehicle_info_fuel_oil = 2131494175;
    public static final int vehicle_info_fuel_oil_arrow = 2131494176;
    public static final int vehicle_info_fuel_oil_layout = 2131494174;
    public static final int vehicle_info_fuel_oil_text = 2131494177;
    public static final int vehicle_info_identification_code = 2131494183;
    public static final int vehicle_info_identification_code_arrow = 2131494184;
    public static final int vehicle_info_identification_code_layout = 2131494182;
    public static final int vehicle_info_identification_code_text = 2131494185;
    public static final int vehicle_info_select_icon = 2131494165;
    public static final int vehicle_info_vehicle_brand_text = 2131494168;
    public static final int vehicle_info_vehicle_icon = 2131494164;
    public static final int vehicle_info_vehicle_layout = 2131494163;
    public static final int vehicle_info_vehicle_model_text = 2131494169;
    public static final int vehicle_info_vehicle_number_text = 2131494167;
    public static final int vehicle_info_vehicle_type = 2131494171;
    public static final int vehicle_info_vehicle_type_arrow = 2131494172;
    public static final int vehicle_info_vehicle_type_layout = 2131494170;
    public static final int vehicle_info_vehicle_type_text = 2131494173;
    public static final int vehicle_left_image = 2131494149;
    public static final int vehicle_pager = 2131494148;
    public static final int vehicle_query_violation_button = 2131494144;
    public static final int vehicle_right_image = 2131494150;
    public static final int vehicle_title_layout = 2131494142;
    public static final int vehicle_type_icon = 2131493052;
    public static final int vehicle_type_text = 2131493051;
    public static final int vehicle_type_text_layout = 2131493050;
    public static final int vehicle_type_text_layout_line = 2131493054;
    public static final int vehicle_type_text_view = 2131493053;
    public static final int vehicle_type_text_view_item_text = 2131494190;
    public static final int vehicle_view_pager = 2131494191;
    public static final int version = 2131493217;
    public static final int versionLayout = 2131493216;
    public static final int versionRightLayout = 2131493218;
    public static final int view = 2131493547;
    public static final int view_data = 2131493259;
    public static final int view_data_layout = 2131493258;
    /**
     * view_divider1 to 6 are 2131494075, 2131494079, 2131494083, 2131494092, 2131494098 and
     * 2131494105. Each one follows directly after a run of other entries, such as system_message_
     * up to 2131494074. The gaps between dividers therefore range from 4 to 9, and the digit gives
     * no offset.
     */
    public static final int view_divider1 = 2131494075;
    public static final int view_divider2 = 2131494079;
    public static final int view_divider3 = 2131494083;
    public static final int view_divider4 = 2131494092;
    public static final int view_divider5 = 2131494098;
    public static final int view_divider6 = 2131494105;
    public static final int viewline = 2131493832;
    public static final int viewneed = 2131493992;
    /**
     * The bare viewpager (2131492907) and viewpaper (2131493525) are separate constants. Names
     * ending in either spelling occur elsewhere, for example feedback_viewpager and
     * eeye_viewpaper, and Java resolves each spelling on its own.
     */
    public static final int viewpager = 2131492907;
    public static final int viewpaper = 2131493525;
    public static final int violateRuleBox = 2131493622;
    public static final int violateRuleLayout = 2131493621;
    /**
     * violations_auth_code_img (2131494209) is a separate field from auth_code_img (2131492955),
     * and the two hold numbers more than a thousand apart.
     */
    public static final int violations_auth_code_btn = 2131494210;
    public static final int violations_auth_code_edit = 2131494211;
    public static final int violations_auth_code_edit_line = 2131494212;
    public static final int violations_auth_code_img = 2131494209;
    public static final int violations_city_item_img = 2131494193;
    public static final int violations_city_item_name = 2131494194;
    public static final int violations_city_list = 2131494192;
    public static final int violations_code_layout = 2131494205;
    public static final int violations_code_layout_refresh = 2131494207;
    public static final int violations_code_layout_refresh_progress = 2131494208;
    public static final int violations_code_layout_text = 2131494206;
    public static final int violations_money = 2131494198;
    public static final int violations_msg_layout = 2131494200;
    public static final int violations_msg_refresh = 2131494201;
    public static final int violations_msg_text = 2131494202;
    public static final int violations_num = 2131494196;
    public static final int violations_point = 2131494197;
    public static final int violations_progress = 2131494204;
    public static final int violations_prompt_message_text = 2131494203;
    /**
     * Each violations_result_city_nameN for N from 2 to 4 is one above a matching city_name_lineN,
     * for example line2 2131494219 and name2 2131494220. city_name1 at 2131494218 follows
     * violations_result_tag_layout (2131494217) and has no line field.
     */
    public static final int violations_result_city_name1 = 2131494218;
    public static final int violations_result_city_name2 = 2131494220;
    public static final int violations_result_city_name3 = 2131494222;
    public static final int violations_result_city_name4 = 2131494224;
    public static final int violations_result_city_name_line2 = 2131494219;
    public static final int violations_result_city_name_line3 = 2131494221;
    public static final int violations_result_city_name_line4 = 2131494223;
    public static final int violations_result_line = 2131494225;
    public static final int violations_result_list = 2131494199;
    public static final int violations_result_msg_add_city = 2131494230;
    public static final int violations_result_msg_image = 2131494228;
    public static final int violations_result_msg_layout = 2131494227;
    public static final int violations_result_msg_not_city = 2131494229;
    public static final int violations_result_tag_layout = 2131494217;
    public static final int violations_result_title = 2131494213;
    public static final int violations_result_title_back = 2131494214;
    public static final int violations_result_title_name = 2131494215;
    public static final int violations_result_title_right = 2131494216;
    public static final int violations_result_viewpaper = 2131494226;
    public static final int violations_title_layout = 2131494195;
    /**
     * Each voice_x_sound is one above its voice_x_sound_layout. By value the order runs standard,
     * sonority, resonant, mute (2131492945 to 2131492952), the exact reverse of the alphabetical
     * listing.
     */
    public static final int voice_mute_sound = 2131492952;
    public static final int voice_mute_sound_layout = 2131492951;
    public static final int voice_resonant_sound = 2131492950;
    public static final int voice_resonant_sound_layout = 2131492949;
    public static final int voice_sonority_sound = 2131492948;
    public static final int voice_sonority_sound_layout = 2131492947;
    public static final int voice_standard_sound = 2131492946;
    public static final int voice_standard_sound_layout = 2131492945;
    public static final int volumeLayout = 2131493953;
    /**
     * weather_details1_ has no _icon_layout field. Yet textN and icon still fall 8 apart from one
     * block to the next: weather_details1_text1 is 2131494241, the block 2 text1 is 2131494249 and
     * the block 3 text1 is 2131494257. This holds because the value just before block 1,
     * 2131494239, is weather_details_layout.
     */
    public static final int weather_details1_icon = 2131494240;
    public static final int weather_details1_text1 = 2131494241;
    public static final int weather_details1_text2 = 2131494242;
    public static final int weather_details1_text3 = 2131494243;
    public static final int weather_details1_text4 = 2131494244;
    public static final int weather_details1_text5 = 2131494245;
    public static final int weather_details1_text6 = 2131494246;
    public static final int weather_details2_icon = 2131494248;
    public static final int weather_details2_icon_layout = 2131494247;
    public static final int weather_details2_text1 = 2131494249;
    public static final int weather_details2_text2 = 2131494250;
    public static final int weather_details2_text3 = 2131494251;
    public static final int weather_details2_text4 = 2131494252;
    public static final int weather_details2_text5 = 2131494253;
    public static final int weather_details2_text6 = 2131494254;
    public static final int weather_details3_icon = 2131494256;
    public static final int weather_details3_icon_layout = 2131494255;
    public static final int weather_details3_text1 = 2131494257;
    public static final int weather_details3_text2 = 2131494258;
    public static final int weather_details3_text3 = 2131494259;
    public static final int weather_details3_text4 = 2131494260;
    public static final int weather_details3_text5 = 2131494261;
    public static final int weather_details3_text6 = 2131494262;
    public static final int weather_details_alarm_layout = 2131494264;
    public static final int weather_details_alarm_list_item_icon = 2131494266;
    public static final int weather_details_alarm_list_item_text1 = 2131494267;
    public static final int weather_details_alarm_list_item_text2 = 2131494268;
    public static final int weather_details_alarm_list_item_text3 = 2131494269;
    public static final int weather_details_alarm_result_list = 2131494265;
    public static final int weather_details_bottom_line = 2131494263;
    public static final int weather_details_city_layout = 2131494236;
    public static final int weather_details_city_name = 2131494237;
    public static final int weather_details_date = 2131494238;
    public static final int weather_details_layout = 2131494239;
    public static final int weather_details_tab = 2131494233;
    public static final int weather_index_tab = 2131494234;
    public static final int weather_linear_layout = 2131494232;
    public static final int weather_pager = 2131494235;
    public static final int weather_title_layout = 2131494231;
    /**
     * 2131494270 leaves 15989377 below Integer.MAX_VALUE (2147483647). A literal added above that
     * limit would not compile as an int.
     */
    public static final int weather_view_pager = 2131494270;
    /**
     * webView (2131492914) and webview (2131493552) differ only in case and are two separate
     * fields.
     */
    public static final int webView = 2131492914;
    public static final int webview = 2131493552;
    public static final int webview_back = 2131493211;
    public static final int weidu = 2131494140;
    public static final int welcomeImage = 2131492908;
    public static final int wifiAndMobileNotConnectedLayout = 2131493951;
    public static final int wifiAndMobileNotConnectedSeparater = 2131493952;
    public static final int wifiConnectedMobileNotLayout = 2131493947;
    public static final int wifiMobileSeparater = 2131493948;
    public static final int wv = 2131493210;
    /**
     * xlistview_header_text (2131493019) falls inside the footer run, between footer_content
     * 2131493018 and footer_hint_textview 2131493020. The other xlistview_header_ values lie apart
     * at 2131493023 to 2131493026.
     */
    public static final int xlistview_footer_arrow = 2131493021;
    public static final int xlistview_footer_content = 2131493018;
    public static final int xlistview_footer_hint_textview = 2131493020;
    public static final int xlistview_footer_progressbar = 2131493022;
    public static final int xlistview_header_arrow = 2131493025;
    public static final int xlistview_header_content = 2131493023;
    public static final int xlistview_header_hint_textview = 2131493024;
    public static final int xlistview_header_progressbar = 2131493026;
    public static final int xlistview_header_text = 2131493019;
}
