/*
 * Holds one int constant per drawable resource and nothing else: no methods, no mutable state, and
 * no instances. Every value has the form 0x7f08xxxx. The upper half 0x7f08 is shared by all 1003
 * fields. The low 16 bits rise by one per field, from 0x0000 at the first to 0x03ea at the last,
 * so no two fields share a value. Each field is a static final int set from a literal, so Java
 * treats it as a constant variable. Any class that reads one keeps its own copy of the number
 * instead of looking it up here at run time.
 */
package com.selnolia.poster;

/**
 * Marked final so it cannot be subclassed; the private constructor at the end stops it from being
 * instantiated. Callers only ever read the static fields by name. Because the numbers are copied
 * into each reading class as constants, a changed value here reaches a caller only when that
 * caller is rebuilt too.
 */
public final class R$drawable {
  /**
   * Index 0: the low half is 0x0000. In decimal the value is 127 * 16777216 + 8 * 65536 =
   * 2130706432 + 524288 = 2131230720, which is the smallest value in the class. In the standard
   * Android identifier layout, the top byte 0x7f marks the app's own resources and the next byte,
   * 0x08, is common to every field here.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080000;

  /**
   * Value minus 0x7f080000 gives the position: 0x0001 is index 1. The same subtraction works for
   * every field below.
   */
  public static final int abc_action_bar_item_background_material = 0x7f080001;

  public static final int abc_btn_borderless_material = 0x7f080002;

  public static final int abc_btn_check_material = 0x7f080003;

  public static final int abc_btn_check_material_anim = 0x7f080004;

  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080005;

  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080006;

  public static final int abc_btn_colored_material = 0x7f080007;

  public static final int abc_btn_default_mtrl_shape = 0x7f080008;

  public static final int abc_btn_radio_material = 0x7f080009;

  public static final int abc_btn_radio_material_anim = 0x7f08000a;

  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08000b;

  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08000c;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08000d;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08000e;

  public static final int abc_cab_background_internal_bg = 0x7f08000f;

  public static final int abc_cab_background_top_material = 0x7f080010;

  public static final int abc_cab_background_top_mtrl_alpha = 0x7f080011;

  public static final int abc_control_background_material = 0x7f080012;

  public static final int abc_dialog_material_background = 0x7f080013;

  public static final int abc_edit_text_material = 0x7f080014;

  /**
   * 0x15 = 21, so this is the 22nd constant. Its neighbours at 0x14 and 0x16 differ only by their
   * place in the list, not by any relation in the code.
   */
  public static final int abc_ic_ab_back_material = 0x7f080015;

  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080016;

  public static final int abc_ic_clear_material = 0x7f080017;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080018;

  public static final int abc_ic_go_search_api_material = 0x7f080019;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f08001a;

  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08001b;

  public static final int abc_ic_menu_overflow_material = 0x7f08001c;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08001d;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08001e;

  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08001f;

  public static final int abc_ic_search_api_material = 0x7f080020;

  public static final int abc_ic_star_black_16dp = 0x7f080021;

  public static final int abc_ic_star_black_36dp = 0x7f080022;

  public static final int abc_ic_star_black_48dp = 0x7f080023;

  public static final int abc_ic_star_half_black_16dp = 0x7f080024;

  public static final int abc_ic_star_half_black_36dp = 0x7f080025;

  public static final int abc_ic_star_half_black_48dp = 0x7f080026;

  public static final int abc_ic_voice_search_api_material = 0x7f080027;

  public static final int abc_item_background_holo_dark = 0x7f080028;

  public static final int abc_item_background_holo_light = 0x7f080029;

  public static final int abc_list_divider_material = 0x7f08002a;

  public static final int abc_list_divider_mtrl_alpha = 0x7f08002b;

  public static final int abc_list_focused_holo = 0x7f08002c;

  public static final int abc_list_longpressed_holo = 0x7f08002d;

  public static final int abc_list_pressed_holo_dark = 0x7f08002e;

  public static final int abc_list_pressed_holo_light = 0x7f08002f;

  /**
   * The longest names sit next to short ones without affecting numbering; only field order sets
   * the low half, here 0x30 = 48.
   */
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f080030;

  public static final int abc_list_selector_background_transition_holo_light = 0x7f080031;

  public static final int abc_list_selector_disabled_holo_dark = 0x7f080032;

  public static final int abc_list_selector_disabled_holo_light = 0x7f080033;

  public static final int abc_list_selector_holo_dark = 0x7f080034;

  public static final int abc_list_selector_holo_light = 0x7f080035;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080036;

  public static final int abc_popup_background_mtrl_mult = 0x7f080037;

  public static final int abc_ratingbar_indicator_material = 0x7f080038;

  public static final int abc_ratingbar_material = 0x7f080039;

  public static final int abc_ratingbar_small_material = 0x7f08003a;

  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08003b;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08003c;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08003d;

  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08003e;

  public static final int abc_scrubber_track_mtrl_alpha = 0x7f08003f;

  public static final int abc_seekbar_thumb_material = 0x7f080040;

  public static final int abc_seekbar_tick_mark_material = 0x7f080041;

  public static final int abc_seekbar_track_material = 0x7f080042;

  public static final int abc_spinner_mtrl_am_alpha = 0x7f080043;

  public static final int abc_spinner_textfield_background_material = 0x7f080044;

  public static final int abc_switch_thumb_material = 0x7f080045;

  public static final int abc_switch_track_mtrl_alpha = 0x7f080046;

  public static final int abc_tab_indicator_material = 0x7f080047;

  public static final int abc_tab_indicator_mtrl_alpha = 0x7f080048;

  public static final int abc_text_cursor_material = 0x7f080049;

  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f08004a;

  public static final int abc_text_select_handle_left_mtrl_light = 0x7f08004b;

  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f08004c;

  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f08004d;

  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f08004e;

  public static final int abc_text_select_handle_right_mtrl_light = 0x7f08004f;

  public static final int abc_textfield_activated_mtrl_alpha = 0x7f080050;

  public static final int abc_textfield_default_mtrl_alpha = 0x7f080051;

  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080052;

  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080053;

  public static final int abc_textfield_search_material = 0x7f080054;

  /**
   * 0x55 = 85, so this is the 86th field. The next field continues the count at 0x56 with no gap.
   */
  public static final int abc_vector_test = 0x7f080055;

  /**
   * 0x56 = 86. The step of exactly one from the previous field holds between every adjacent pair
   * in this class.
   */
  public static final int banner_bg_f = 0x7f080056;

  public static final int batch_model_bgd = 0x7f080057;

  public static final int bg_api_pop = 0x7f080058;

  public static final int bg_boring_jq = 0x7f080059;

  public static final int bg_dialog = 0x7f08005a;

  public static final int bg_dialog_v1 = 0x7f08005b;

  public static final int bg_home_item_genres = 0x7f08005c;

  public static final int bg_home_item_genres_edit = 0x7f08005d;

  public static final int bg_home_item_genres_press = 0x7f08005e;

  public static final int bg_keyboard = 0x7f08005f;

  public static final int bg_language_list_dialog = 0x7f080060;

  public static final int bg_language_list_pop = 0x7f080061;

  public static final int bg_navigation = 0x7f080062;

  public static final int bg_skip_episode_cancel = 0x7f080063;

  public static final int bg_skip_episode_dialog = 0x7f080064;

  public static final int bg_skip_episode_header = 0x7f080065;

  public static final int bg_skip_episode_number = 0x7f080066;

  public static final int bg_skip_episode_row = 0x7f080067;

  public static final int bg_skip_episode_row_focus = 0x7f080068;

  public static final int bg_trailer_dialog = 0x7f080069;

  public static final int bg_updata_dialog = 0x7f08006a;

  public static final int black_bottom_divider = 0x7f08006b;

  public static final int boring_mode_jy = 0x7f08006c;

  public static final int boring_mode_lb = 0x7f08006d;

  public static final int btn_checkbox_checked_mtrl = 0x7f08006e;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f08006f;

  public static final int btn_checkbox_unchecked_mtrl = 0x7f080070;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080071;

  public static final int btn_radio_off_mtrl = 0x7f080072;

  public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080073;

  public static final int btn_radio_on_mtrl = 0x7f080074;

  public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080075;

  /**
   * The name is used exactly as it stands. Its value is 0x76 = 118, so this is the 119th constant.
   */
  public static final int com_kelin_apkupdater_ic_cloud_download_green = 0x7f080076;

  public static final int com_kelin_apkupdater_ic_download_green = 0x7f080077;

  public static final int com_kelin_apkupdater_shape_progressbar_bg = 0x7f080078;

  public static final int com_kelin_apkupdater_shape_progressbar_mini = 0x7f080079;

  public static final int com_kelin_apkupdater_shape_progressbar_mini_default = 0x7f08007a;

  public static final int focus_detail_bg_left = 0x7f08007b;

  public static final int focus_detail_bg_right = 0x7f08007c;

  public static final int hint_bg = 0x7f08007d;

  /**
   * 0x7e = 126, and the next field sits at 0x7f = 127. That the second is one higher comes only
   * from list position. Code should read the named field rather than add 1 to this one, since
   * inserting or removing any earlier entry would shift both.
   */
  public static final int home_2d = 0x7f08007e;

  public static final int home_2d_press = 0x7f08007f;

  public static final int home_3d = 0x7f080080;

  public static final int home_3d_press = 0x7f080081;

  public static final int home_4k = 0x7f080082;

  public static final int home_4k_press = 0x7f080083;

  public static final int home_add = 0x7f080084;

  public static final int home_add_press = 0x7f080085;

  public static final int home_all = 0x7f080086;

  public static final int home_all_press = 0x7f080087;

  public static final int home_area_1 = 0x7f080088;

  public static final int home_area_1_press = 0x7f080089;

  public static final int home_area_2 = 0x7f08008a;

  public static final int home_area_2_press = 0x7f08008b;

  public static final int home_area_3 = 0x7f08008c;

  public static final int home_area_3_press = 0x7f08008d;

  public static final int home_area_4 = 0x7f08008e;

  public static final int home_area_4_press = 0x7f08008f;

  public static final int home_area_5 = 0x7f080090;

  public static final int home_area_5_press = 0x7f080091;

  public static final int home_area_6 = 0x7f080092;

  public static final int home_area_6_press = 0x7f080093;

  public static final int home_area_7 = 0x7f080094;

  public static final int home_area_7_press = 0x7f080095;

  public static final int home_area_8 = 0x7f080096;

  public static final int home_area_8_press = 0x7f080097;

  /**
   * 0x98 = 152. Unlike the fields around it, this name has no partner right after it, so pairs in
   * this class do not always line up on even and odd values.
   */
  public static final int home_arrow_bottom = 0x7f080098;

  public static final int home_blue_ray = 0x7f080099;

  public static final int home_blue_ray_press = 0x7f08009a;

  public static final int home_boring = 0x7f08009b;

  public static final int home_boring_press = 0x7f08009c;

  public static final int home_child = 0x7f08009d;

  public static final int home_child_press = 0x7f08009e;

  public static final int home_collection = 0x7f08009f;

  public static final int home_collection_press = 0x7f0800a0;

  public static final int home_device_multi = 0x7f0800a1;

  public static final int home_device_multi_f = 0x7f0800a2;

  public static final int home_dv = 0x7f0800a3;

  public static final int home_dv_press = 0x7f0800a4;

  public static final int home_favorite2 = 0x7f0800a5;

  public static final int home_favorite2_press = 0x7f0800a6;

  public static final int home_favorite3 = 0x7f0800a7;

  public static final int home_favorite3_press = 0x7f0800a8;

  public static final int home_favorite4 = 0x7f0800a9;

  public static final int home_favorite4_press = 0x7f0800aa;

  public static final int home_favorite5 = 0x7f0800ab;

  public static final int home_favorite5_press = 0x7f0800ac;

  public static final int home_favorite_devices = 0x7f0800ad;

  public static final int home_favorite_devices_press = 0x7f0800ae;

  public static final int home_genres_focus_bg = 0x7f0800af;

  public static final int home_icon_search = 0x7f0800b0;

  public static final int home_icon_search_press = 0x7f0800b1;

  public static final int home_icon_setting = 0x7f0800b2;

  public static final int home_icon_setting_press = 0x7f0800b3;

  public static final int home_item_focus = 0x7f0800b4;

  public static final int home_movie = 0x7f0800b5;

  public static final int home_movie_press = 0x7f0800b6;

  public static final int home_none = 0x7f0800b7;

  public static final int home_none_press = 0x7f0800b8;

  public static final int home_source = 0x7f0800b9;

  public static final int home_source_bt = 0x7f0800ba;

  public static final int home_source_bt_press = 0x7f0800bb;

  public static final int home_source_press = 0x7f0800bc;

  public static final int home_tv = 0x7f0800bd;

  public static final int home_tv_press = 0x7f0800be;

  public static final int home_unwatched = 0x7f0800bf;

  public static final int home_unwatched_press = 0x7f0800c0;

  /**
   * 0xc1 = 193, so this is the 194th field.
   */
  public static final int ic_3d = 0x7f0800c1;

  public static final int ic_3d_f = 0x7f0800c2;

  public static final int ic_4d = 0x7f0800c3;

  public static final int ic_4d_f = 0x7f0800c4;

  public static final int ic_4k = 0x7f0800c5;

  public static final int ic_4k_f = 0x7f0800c6;

  public static final int ic_abort_f = 0x7f0800c7;

  public static final int ic_add_backdrop = 0x7f0800c8;

  public static final int ic_add_backdrop_f = 0x7f0800c9;

  public static final int ic_add_episode = 0x7f0800ca;

  public static final int ic_add_for_search = 0x7f0800cb;

  public static final int ic_add_poster = 0x7f0800cc;

  public static final int ic_add_poster_f = 0x7f0800cd;

  public static final int ic_add_source = 0x7f0800ce;

  public static final int ic_add_source_f = 0x7f0800cf;

  public static final int ic_add_to_album = 0x7f0800d0;

  public static final int ic_add_to_collection = 0x7f0800d1;

  public static final int ic_add_to_private = 0x7f0800d2;

  public static final int ic_all = 0x7f0800d3;

  public static final int ic_all_f = 0x7f0800d4;

  public static final int ic_back = 0x7f0800d5;

  public static final int ic_back_up = 0x7f0800d6;

  public static final int ic_back_up_s = 0x7f0800d7;

  public static final int ic_backdrop_default = 0x7f0800d8;

  public static final int ic_backup_and_reset_f = 0x7f0800d9;

  public static final int ic_blu_ray = 0x7f0800da;

  public static final int ic_blu_ray_f = 0x7f0800db;

  public static final int ic_boring_yb = 0x7f0800dc;

  public static final int ic_category_menu = 0x7f0800dd;

  public static final int ic_category_menu_f = 0x7f0800de;

  public static final int ic_category_sort = 0x7f0800df;

  public static final int ic_category_sort_f = 0x7f0800e0;

  public static final int ic_change_image = 0x7f0800e1;

  public static final int ic_children_lock = 0x7f0800e2;

  public static final int ic_children_unlock = 0x7f0800e3;

  public static final int ic_clear_match_info = 0x7f0800e4;

  public static final int ic_collection = 0x7f0800e5;

  public static final int ic_collection_f = 0x7f0800e6;

  public static final int ic_collection_movie = 0x7f0800e7;

  public static final int ic_collection_new = 0x7f0800e8;

  public static final int ic_collection_sort = 0x7f0800e9;

  public static final int ic_collection_sort_done = 0x7f0800ea;

  public static final int ic_collection_sort_done_p = 0x7f0800eb;

  public static final int ic_collection_sort_p = 0x7f0800ec;

  public static final int ic_collection_tv = 0x7f0800ed;

  public static final int ic_collection_user = 0x7f0800ee;

  public static final int ic_continue_play = 0x7f0800ef;

  public static final int ic_continue_play_f = 0x7f0800f0;

  public static final int ic_custom_home_view_mode = 0x7f0800f1;

  public static final int ic_custom_home_view_poster = 0x7f0800f2;

  public static final int ic_custom_home_view_watching = 0x7f0800f3;

  public static final int ic_custom_home_view_widget = 0x7f0800f4;

  public static final int ic_data_manager = 0x7f0800f5;

  public static final int ic_default_image_profile = 0x7f0800f6;

  public static final int ic_default_poster_collection = 0x7f0800f7;

  public static final int ic_default_poster_credit = 0x7f0800f8;

  public static final int ic_default_poster_detail = 0x7f0800f9;

  public static final int ic_default_poster_favorite = 0x7f0800fa;

  public static final int ic_default_poster_large = 0x7f0800fb;

  public static final int ic_default_poster_menu = 0x7f0800fc;

  public static final int ic_default_poster_middle = 0x7f0800fd;

  public static final int ic_default_poster_overspread = 0x7f0800fe;

  public static final int ic_default_poster_overspread_null = 0x7f0800ff;

  /**
   * 0x100 = 256 is the first value whose low half needs more than one byte. Its full value is
   * 0x7f080100 = 2131230720 + 256 = 2131230976.
   */
  public static final int ic_default_poster_small = 0x7f080100;

  public static final int ic_delete = 0x7f080101;

  public static final int ic_detail_bd = 0x7f080102;

  public static final int ic_detail_btn = 0x7f080103;

  public static final int ic_detail_btn_f = 0x7f080104;

  public static final int ic_detail_episodes = 0x7f080105;

  public static final int ic_detail_favor = 0x7f080106;

  public static final int ic_detail_favored = 0x7f080107;

  public static final int ic_detail_play = 0x7f080108;

  public static final int ic_detail_skip_time = 0x7f080109;

  public static final int ic_detail_trailer = 0x7f08010a;

  public static final int ic_device = 0x7f08010b;

  public static final int ic_device_f = 0x7f08010c;

  public static final int ic_disband = 0x7f08010d;

  public static final int ic_douban_oval = 0x7f08010e;

  public static final int ic_drop_down_f = 0x7f08010f;

  public static final int ic_drop_down_n = 0x7f080110;

  public static final int ic_dropdown = 0x7f080111;

  public static final int ic_dropdown_f = 0x7f080112;

  public static final int ic_dropdown_small = 0x7f080113;

  public static final int ic_enlarge = 0x7f080114;

  public static final int ic_enlarge_f = 0x7f080115;

  public static final int ic_favor = 0x7f080116;

  public static final int ic_favor_f = 0x7f080117;

  public static final int ic_favor_s = 0x7f080118;

  public static final int ic_favor_sf = 0x7f080119;

  public static final int ic_favorite = 0x7f08011a;

  public static final int ic_favorite_f = 0x7f08011b;

  public static final int ic_filter = 0x7f08011c;

  public static final int ic_filter_f = 0x7f08011d;

  /**
   * 0x11e = 286. The value equals (this field's place in the list counted from 0) and nothing
   * else.
   */
  public static final int ic_folder = 0x7f08011e;

  public static final int ic_folder_s = 0x7f08011f;

  public static final int ic_history = 0x7f080120;

  public static final int ic_history_f = 0x7f080121;

  public static final int ic_home_filter = 0x7f080122;

  public static final int ic_home_filter_press = 0x7f080123;

  public static final int ic_home_private = 0x7f080124;

  public static final int ic_home_private_f = 0x7f080125;

  public static final int ic_horizontal_default_poster = 0x7f080126;

  public static final int ic_imdb_oval = 0x7f080127;

  public static final int ic_keyboard_btn = 0x7f080128;

  public static final int ic_label_3d = 0x7f080129;

  public static final int ic_label_3d_bd = 0x7f08012a;

  public static final int ic_label_4k = 0x7f08012b;

  public static final int ic_label_bd = 0x7f08012c;

  public static final int ic_label_collection_en = 0x7f08012d;

  public static final int ic_label_collection_zh = 0x7f08012e;

  public static final int ic_label_dvd = 0x7f08012f;

  public static final int ic_label_fhd = 0x7f080130;

  public static final int ic_label_hd = 0x7f080131;

  public static final int ic_label_hdr = 0x7f080132;

  public static final int ic_label_lock = 0x7f080133;

  public static final int ic_label_tv_en = 0x7f080134;

  public static final int ic_label_tv_zh = 0x7f080135;

  public static final int ic_label_uhd = 0x7f080136;

  public static final int ic_local_image = 0x7f080137;

  public static final int ic_mark_as_not_watched = 0x7f080138;

  public static final int ic_mark_as_watched = 0x7f080139;

  public static final int ic_mark_not_watched = 0x7f08013a;

  public static final int ic_mark_not_watched_f = 0x7f08013b;

  public static final int ic_mark_watched = 0x7f08013c;

  public static final int ic_mark_watched_f = 0x7f08013d;

  public static final int ic_media_info = 0x7f08013e;

  public static final int ic_menu = 0x7f08013f;

  public static final int ic_menu_blu_ray = 0x7f080140;

  public static final int ic_menu_delete = 0x7f080141;

  public static final int ic_menu_f = 0x7f080142;

  public static final int ic_menu_remove_from_app = 0x7f080143;

  public static final int ic_middle_default_video = 0x7f080144;

  public static final int ic_more = 0x7f080145;

  public static final int ic_movies_management = 0x7f080146;

  public static final int ic_multi_select = 0x7f080147;

  public static final int ic_multi_select_f = 0x7f080148;

  public static final int ic_nav_category = 0x7f080149;

  public static final int ic_nav_category_f = 0x7f08014a;

  public static final int ic_nav_search = 0x7f08014b;

  public static final int ic_nav_search_f = 0x7f08014c;

  public static final int ic_navigation_movie = 0x7f08014d;

  public static final int ic_navigation_movie_s = 0x7f08014e;

  public static final int ic_new = 0x7f08014f;

  public static final int ic_new_s = 0x7f080150;

  public static final int ic_not_match = 0x7f080151;

  public static final int ic_not_match_f = 0x7f080152;

  public static final int ic_not_seen = 0x7f080153;

  public static final int ic_not_seen_f = 0x7f080154;

  /**
   * 0x155 = 341, the 342nd constant.
   */
  public static final int ic_ok = 0x7f080155;

  public static final int ic_others_horizontal = 0x7f080156;

  public static final int ic_others_large = 0x7f080157;

  public static final int ic_others_menu = 0x7f080158;

  public static final int ic_others_middle = 0x7f080159;

  public static final int ic_others_overspread = 0x7f08015a;

  public static final int ic_others_small = 0x7f08015b;

  public static final int ic_password = 0x7f08015c;

  public static final int ic_paused = 0x7f08015d;

  public static final int ic_play = 0x7f08015e;

  public static final int ic_play_blu_ray = 0x7f08015f;

  public static final int ic_play_blu_ray_disable = 0x7f080160;

  public static final int ic_play_blu_ray_f = 0x7f080161;

  public static final int ic_play_dvd = 0x7f080162;

  public static final int ic_play_dvd_f = 0x7f080163;

  public static final int ic_play_f = 0x7f080164;

  public static final int ic_play_position = 0x7f080165;

  public static final int ic_play_trailer = 0x7f080166;

  public static final int ic_poster_default = 0x7f080167;

  public static final int ic_poster_default_small = 0x7f080168;

  public static final int ic_poster_directory_f = 0x7f080169;

  public static final int ic_poster_others = 0x7f08016a;

  public static final int ic_poster_video = 0x7f08016b;

  public static final int ic_preference = 0x7f08016c;

  public static final int ic_private_category = 0x7f08016d;

  public static final int ic_profile_def = 0x7f08016e;

  public static final int ic_profile_hmd = 0x7f08016f;

  public static final int ic_profile_large = 0x7f080170;

  public static final int ic_radio = 0x7f080171;

  public static final int ic_radio_c = 0x7f080172;

  public static final int ic_radio_cf = 0x7f080173;

  public static final int ic_re_edit = 0x7f080174;

  public static final int ic_re_match = 0x7f080175;

  public static final int ic_recently_added = 0x7f080176;

  public static final int ic_recently_added_f = 0x7f080177;

  public static final int ic_remote_from_collection = 0x7f080178;

  public static final int ic_remove_from_album = 0x7f080179;

  public static final int ic_remove_from_favorite = 0x7f08017a;

  public static final int ic_remove_out_private = 0x7f08017b;

  public static final int ic_right_arrow = 0x7f08017c;

  public static final int ic_right_arrow_f = 0x7f08017d;

  public static final int ic_scan_item_selected = 0x7f08017e;

  public static final int ic_search = 0x7f08017f;

  public static final int ic_search_f = 0x7f080180;

  public static final int ic_search_small = 0x7f080181;

  public static final int ic_search_small_f = 0x7f080182;

  public static final int ic_select = 0x7f080183;

  public static final int ic_select_down = 0x7f080184;

  public static final int ic_select_down_s = 0x7f080185;

  public static final int ic_select_middle = 0x7f080186;

  public static final int ic_select_middle_s = 0x7f080187;

  public static final int ic_select_s = 0x7f080188;

  public static final int ic_select_up = 0x7f080189;

  public static final int ic_select_up_s = 0x7f08018a;

  public static final int ic_setting = 0x7f08018b;

  public static final int ic_setting_f = 0x7f08018c;

  public static final int ic_setting_language = 0x7f08018d;

  public static final int ic_setting_language_f = 0x7f08018e;

  public static final int ic_setting_lock_f = 0x7f08018f;

  public static final int ic_setting_size_f = 0x7f080190;

  public static final int ic_skip_time = 0x7f080191;

  public static final int ic_skip_time_f = 0x7f080192;

  public static final int ic_small = 0x7f080193;

  public static final int ic_small_f = 0x7f080194;

  public static final int ic_sort = 0x7f080195;

  public static final int ic_sort_down = 0x7f080196;

  public static final int ic_sort_f = 0x7f080197;

  public static final int ic_sort_title_down = 0x7f080198;

  public static final int ic_sort_title_up = 0x7f080199;

  public static final int ic_sort_tra = 0x7f08019a;

  public static final int ic_sort_up = 0x7f08019b;

  public static final int ic_suiji_image = 0x7f08019c;

  public static final int ic_suitable_for_children = 0x7f08019d;

  public static final int ic_suitable_for_children_f = 0x7f08019e;

  public static final int ic_theme_style_f = 0x7f08019f;

  public static final int ic_thumb = 0x7f0801a0;

  public static final int ic_thumb_f = 0x7f0801a1;

  public static final int ic_tmdb_oval = 0x7f0801a2;

  public static final int ic_tomatometer_empty = 0x7f0801a3;

  public static final int ic_tomatometer_fresh = 0x7f0801a4;

  public static final int ic_tomatometer_rotten = 0x7f0801a5;

  public static final int ic_trailer = 0x7f0801a6;

  public static final int ic_trailer_f = 0x7f0801a7;

  public static final int ic_trakt = 0x7f0801a8;

  public static final int ic_tv_show = 0x7f0801a9;

  public static final int ic_tv_show_f = 0x7f0801aa;

  public static final int ic_tvdb_oval = 0x7f0801ab;

  public static final int ic_type_movie = 0x7f0801ac;

  public static final int ic_type_movie_s = 0x7f0801ad;

  public static final int ic_type_tv = 0x7f0801ae;

  public static final int ic_type_tv_s = 0x7f0801af;

  public static final int ic_view_grid = 0x7f0801b0;

  public static final int ic_view_grid_f = 0x7f0801b1;

  public static final int ic_view_list_hor = 0x7f0801b2;

  public static final int ic_view_list_hor_f = 0x7f0801b3;

  public static final int ic_view_list_ver = 0x7f0801b4;

  public static final int ic_view_list_ver_f = 0x7f0801b5;

  public static final int ic_wallpaper = 0x7f0801b6;

  public static final int ic_watched = 0x7f0801b7;

  public static final int ic_welcome = 0x7f0801b8;

  public static final int ic_yaogan_image = 0x7f0801b9;

  /**
   * 0x1ba = 442. The digits in the name carry no link to the number: fields named 24 through 60
   * occupy 0x1ba through 0x1c0, seven consecutive values.
   */
  public static final int icon_mi_fps_24 = 0x7f0801ba;

  public static final int icon_mi_fps_25 = 0x7f0801bb;

  public static final int icon_mi_fps_29 = 0x7f0801bc;

  public static final int icon_mi_fps_30 = 0x7f0801bd;

  public static final int icon_mi_fps_50 = 0x7f0801be;

  public static final int icon_mi_fps_59 = 0x7f0801bf;

  public static final int icon_mi_fps_60 = 0x7f0801c0;

  public static final int icon_operate_delete = 0x7f0801c1;

  public static final int icon_operate_delete_enable = 0x7f0801c2;

  public static final int img_aib = 0x7f0801c3;

  public static final int img_aib_f = 0x7f0801c4;

  public static final int img_api_expand = 0x7f0801c5;

  public static final int img_api_expand_f = 0x7f0801c6;

  public static final int img_arrow_right = 0x7f0801c7;

  public static final int img_arrow_right_s = 0x7f0801c8;

  public static final int img_association_bgd = 0x7f0801c9;

  public static final int img_backdrop_item_bg = 0x7f0801ca;

  public static final int img_backdrop_item_bg_f = 0x7f0801cb;

  public static final int img_backdrop_shade = 0x7f0801cc;

  public static final int img_backdrop_shape = 0x7f0801cd;

  public static final int img_button_bgd_f = 0x7f0801ce;

  public static final int img_certification = 0x7f0801cf;

  public static final int img_certification_f = 0x7f0801d0;

  public static final int img_certification_line = 0x7f0801d1;

  public static final int img_certification_meaning_focus = 0x7f0801d2;

  public static final int img_certification_overview_line = 0x7f0801d3;

  public static final int img_certification_right = 0x7f0801d4;

  public static final int img_change_poster_divider = 0x7f0801d5;

  public static final int img_checkbox = 0x7f0801d6;

  public static final int img_checkbox_c = 0x7f0801d7;

  public static final int img_checkbox_cf = 0x7f0801d8;

  public static final int img_checkbox_f = 0x7f0801d9;

  public static final int img_children_lock_line = 0x7f0801da;

  public static final int img_credit_item = 0x7f0801db;

  public static final int img_credit_item_f = 0x7f0801dc;

  public static final int img_custom_scan_line = 0x7f0801dd;

  public static final int img_dialog_language_list_item_focus = 0x7f0801de;

  public static final int img_dir_back = 0x7f0801df;

  public static final int img_dir_cb = 0x7f0801e0;

  public static final int img_dir_cb_c = 0x7f0801e1;

  public static final int img_dir_def = 0x7f0801e2;

  public static final int img_dir_video = 0x7f0801e3;

  public static final int img_display_help_pop = 0x7f0801e4;

  public static final int img_diver_bgd = 0x7f0801e5;

  public static final int img_divider = 0x7f0801e6;

  public static final int img_edit = 0x7f0801e7;

  public static final int img_edit_f = 0x7f0801e8;

  public static final int img_edit_theme = 0x7f0801e9;

  public static final int img_edit_theme_f = 0x7f0801ea;

  public static final int img_episode_bgd = 0x7f0801eb;

  public static final int img_error = 0x7f0801ec;

  public static final int img_extension_circle = 0x7f0801ed;

  public static final int img_extension_circle_f = 0x7f0801ee;

  public static final int img_favorite_reminds = 0x7f0801ef;

  public static final int img_file_item = 0x7f0801f0;

  public static final int img_filter_item_bg = 0x7f0801f1;

  public static final int img_history_info1_bgd = 0x7f0801f2;

  public static final int img_history_info_bgd = 0x7f0801f3;

  public static final int img_item_bgd_large = 0x7f0801f4;

  public static final int img_item_bgd_large_f = 0x7f0801f5;

  public static final int img_keyboard = 0x7f0801f6;

  public static final int img_language_bgd = 0x7f0801f7;

  public static final int img_language_item_f = 0x7f0801f8;

  public static final int img_language_list_diver = 0x7f0801f9;

  public static final int img_language_set = 0x7f0801fa;

  public static final int img_language_set_f = 0x7f0801fb;

  public static final int img_language_set_s = 0x7f0801fc;

  public static final int img_left = 0x7f0801fd;

  public static final int img_left_p = 0x7f0801fe;

  public static final int img_li = 0x7f0801ff;

  /**
   * 0x200 = 512, halfway across the second byte of the low half.
   */
  public static final int img_list_item = 0x7f080200;

  public static final int img_list_item_f = 0x7f080201;

  public static final int img_list_item_s = 0x7f080202;

  public static final int img_middle_item = 0x7f080203;

  public static final int img_middle_item_f = 0x7f080204;

  public static final int img_navigation_tip = 0x7f080205;

  public static final int img_overspread_item = 0x7f080206;

  public static final int img_overspread_item_f = 0x7f080207;

  public static final int img_person_bgd = 0x7f080208;

  public static final int img_person_item = 0x7f080209;

  public static final int img_picture_def = 0x7f08020a;

  public static final int img_poster_item_bg = 0x7f08020b;

  public static final int img_poster_item_bg_f = 0x7f08020c;

  public static final int img_poster_menu = 0x7f08020d;

  public static final int img_poster_menu_f = 0x7f08020e;

  public static final int img_poster_menu_s = 0x7f08020f;

  public static final int img_poster_pop = 0x7f080210;

  public static final int img_poster_shade = 0x7f080211;

  public static final int img_poster_shape = 0x7f080212;

  public static final int img_preview_split = 0x7f080213;

  public static final int img_profile_item = 0x7f080214;

  public static final int img_profile_item_f = 0x7f080215;

  public static final int img_progress = 0x7f080216;

  public static final int img_progress_f = 0x7f080217;

  public static final int img_radio = 0x7f080218;

  public static final int img_radio_c = 0x7f080219;

  public static final int img_radio_cf = 0x7f08021a;

  public static final int img_radio_f = 0x7f08021b;

  public static final int img_rematch_split = 0x7f08021c;

  public static final int img_rematch_title_line = 0x7f08021d;

  public static final int img_right = 0x7f08021e;

  public static final int img_right_p = 0x7f08021f;

  public static final int img_scan_progress_bgd = 0x7f080220;

  public static final int img_scan_progress_first = 0x7f080221;

  public static final int img_scan_progress_second = 0x7f080222;

  public static final int img_scanned_source_item = 0x7f080223;

  public static final int img_scanned_source_item_f = 0x7f080224;

  public static final int img_scroll_bgd = 0x7f080225;

  public static final int img_scrollbar = 0x7f080226;

  public static final int img_selection_large = 0x7f080227;

  public static final int img_selection_middle = 0x7f080228;

  public static final int img_selection_overspread = 0x7f080229;

  public static final int img_selection_small = 0x7f08022a;

  public static final int img_setting_item_f = 0x7f08022b;

  public static final int img_setting_item_s = 0x7f08022c;

  public static final int img_setting_line = 0x7f08022d;

  public static final int img_small_item = 0x7f08022e;

  public static final int img_small_item_f = 0x7f08022f;

  public static final int img_source_dialog_diver = 0x7f080230;

  public static final int img_source_item = 0x7f080231;

  public static final int img_source_item_f = 0x7f080232;

  public static final int img_source_menu_item_f = 0x7f080233;

  public static final int img_source_scan_line = 0x7f080234;

  public static final int img_thumb_vertical = 0x7f080235;

  public static final int img_title_shade = 0x7f080236;

  public static final int img_title_shade_depth = 0x7f080237;

  public static final int img_tv_adjust_center_line = 0x7f080238;

  public static final int img_tv_adjust_top_line = 0x7f080239;

  public static final int img_video_shade = 0x7f08023a;

  public static final int img_video_shade_list = 0x7f08023b;

  public static final int img_welcome_btn = 0x7f08023c;

  public static final int img_welcome_btn_f = 0x7f08023d;

  public static final int img_white_btn = 0x7f08023e;

  public static final int img_white_btn_f = 0x7f08023f;

  /**
   * 0x240 = 576, the 577th constant.
   */
  public static final int info_icon_expand = 0x7f080240;

  public static final int jt1 = 0x7f080241;

  public static final int layer_match_progress = 0x7f080242;

  public static final int layer_progress = 0x7f080243;

  public static final int layer_scan_progress = 0x7f080244;

  public static final int layer_update_rating_progress = 0x7f080245;

  public static final int lb_action_bg = 0x7f080246;

  public static final int lb_action_bg_focused = 0x7f080247;

  public static final int lb_background = 0x7f080248;

  /**
   * 0x249 = 585. Every field with the same prefix lies in one unbroken run, here 0x246 through
   * 0x277. Nothing in the class depends on that run staying contiguous.
   */
  public static final int lb_card_foreground = 0x7f080249;

  public static final int lb_card_shadow_focused = 0x7f08024a;

  public static final int lb_card_shadow_normal = 0x7f08024b;

  public static final int lb_control_button_primary = 0x7f08024c;

  public static final int lb_control_button_secondary = 0x7f08024d;

  public static final int lb_headers_right_fading = 0x7f08024e;

  public static final int lb_ic_actions_right_arrow = 0x7f08024f;

  public static final int lb_ic_cc = 0x7f080250;

  public static final int lb_ic_fast_forward = 0x7f080251;

  public static final int lb_ic_fast_rewind = 0x7f080252;

  public static final int lb_ic_guidedactions_item_chevron = 0x7f080253;

  public static final int lb_ic_hq = 0x7f080254;

  public static final int lb_ic_in_app_search = 0x7f080255;

  public static final int lb_ic_loop = 0x7f080256;

  public static final int lb_ic_loop_one = 0x7f080257;

  public static final int lb_ic_more = 0x7f080258;

  public static final int lb_ic_nav_arrow = 0x7f080259;

  public static final int lb_ic_pause = 0x7f08025a;

  public static final int lb_ic_pip = 0x7f08025b;

  public static final int lb_ic_play = 0x7f08025c;

  public static final int lb_ic_play_fit = 0x7f08025d;

  public static final int lb_ic_playback_loop = 0x7f08025e;

  public static final int lb_ic_replay = 0x7f08025f;

  public static final int lb_ic_sad_cloud = 0x7f080260;

  public static final int lb_ic_search_mic = 0x7f080261;

  public static final int lb_ic_search_mic_out = 0x7f080262;

  public static final int lb_ic_shuffle = 0x7f080263;

  public static final int lb_ic_skip_next = 0x7f080264;

  public static final int lb_ic_skip_previous = 0x7f080265;

  public static final int lb_ic_stop = 0x7f080266;

  public static final int lb_ic_thumb_down = 0x7f080267;

  public static final int lb_ic_thumb_down_outline = 0x7f080268;

  public static final int lb_ic_thumb_up = 0x7f080269;

  public static final int lb_ic_thumb_up_outline = 0x7f08026a;

  public static final int lb_in_app_search_bg = 0x7f08026b;

  public static final int lb_in_app_search_shadow_focused = 0x7f08026c;

  public static final int lb_in_app_search_shadow_normal = 0x7f08026d;

  public static final int lb_onboarding_start_button_background = 0x7f08026e;

  public static final int lb_playback_now_playing_bar = 0x7f08026f;

  public static final int lb_playback_progress_bar = 0x7f080270;

  public static final int lb_search_orb = 0x7f080271;

  public static final int lb_selectable_item_rounded_rect = 0x7f080272;

  public static final int lb_speech_orb = 0x7f080273;

  public static final int lb_text_dot_one = 0x7f080274;

  public static final int lb_text_dot_one_small = 0x7f080275;

  public static final int lb_text_dot_two = 0x7f080276;

  public static final int lb_text_dot_two_small = 0x7f080277;

  public static final int library_tips_dialog_bg = 0x7f080278;

  public static final int library_tips_icon_lr = 0x7f080279;

  public static final int library_tips_icon_ok = 0x7f08027a;

  public static final int library_tips_menu = 0x7f08027b;

  public static final int media_label_stroke_shape = 0x7f08027c;

  public static final int media_refresh = 0x7f08027d;

  /**
   * 0x27e = 638. The numbers inside the name are part of the identifier only and do not relate to
   * the value.
   */
  public static final int mi_1080 = 0x7f08027e;

  public static final int mi_1080i = 0x7f08027f;

  public static final int mi_1080p = 0x7f080280;

  public static final int mi_2k = 0x7f080281;

  public static final int mi_3d = 0x7f080282;

  public static final int mi_3gp = 0x7f080283;

  public static final int mi_480p = 0x7f080284;

  public static final int mi_4k = 0x7f080285;

  public static final int mi_540p = 0x7f080286;

  public static final int mi_576p = 0x7f080287;

  public static final int mi_720 = 0x7f080288;

  public static final int mi_720i = 0x7f080289;

  public static final int mi_720p = 0x7f08028a;

  public static final int mi_asf = 0x7f08028b;

  public static final int mi_atmos = 0x7f08028c;

  public static final int mi_av1 = 0x7f08028d;

  public static final int mi_avch264 = 0x7f08028e;

  public static final int mi_avi = 0x7f08028f;

  public static final int mi_bluray = 0x7f080290;

  public static final int mi_divx = 0x7f080291;

  public static final int mi_dolby_vision = 0x7f080292;

  public static final int mi_dts_x = 0x7f080293;

  public static final int mi_dvd = 0x7f080294;

  public static final int mi_flac = 0x7f080295;

  public static final int mi_flv = 0x7f080296;

  public static final int mi_fps_23 = 0x7f080297;

  public static final int mi_h264 = 0x7f080298;

  public static final int mi_h265 = 0x7f080299;

  public static final int mi_hddvd = 0x7f08029a;

  public static final int mi_hdr = 0x7f08029b;

  public static final int mi_hdr10 = 0x7f08029c;

  public static final int mi_hdr10_plus = 0x7f08029d;

  public static final int mi_hlg = 0x7f08029e;

  public static final int mi_iso = 0x7f08029f;

  public static final int mi_m2ts = 0x7f0802a0;

  public static final int mi_mkv = 0x7f0802a1;

  public static final int mi_mov = 0x7f0802a2;

  public static final int mi_mp4 = 0x7f0802a3;

  public static final int mi_mpeg1_video = 0x7f0802a4;

  public static final int mi_mpeg2_video = 0x7f0802a5;

  public static final int mi_mpeg4_video = 0x7f0802a6;

  public static final int mi_mpg = 0x7f0802a7;

  public static final int mi_sc_aac = 0x7f0802a8;

  public static final int mi_sc_aif = 0x7f0802a9;

  public static final int mi_sc_aifc = 0x7f0802aa;

  public static final int mi_sc_aiff = 0x7f0802ab;

  public static final int mi_sc_alac = 0x7f0802ac;

  public static final int mi_sc_ape = 0x7f0802ad;

  public static final int mi_sc_mp3 = 0x7f0802ae;

  public static final int mi_sc_mpeg = 0x7f0802af;

  public static final int mi_sc_ogg = 0x7f0802b0;

  public static final int mi_sc_pcm_bluray = 0x7f0802b1;

  public static final int mi_sc_wav = 0x7f0802b2;

  public static final int mi_sc_wma = 0x7f0802b3;

  /**
   * The name keeps its double underscore as written; renaming it would break every reference by
   * name. The value is 0x2b4 = 692.
   */
  public static final int mi_st__eac3 = 0x7f0802b4;

  public static final int mi_st_ac3 = 0x7f0802b5;

  public static final int mi_st_dts = 0x7f0802b6;

  public static final int mi_st_dtshd_ma = 0x7f0802b7;

  public static final int mi_st_dtshdd = 0x7f0802b8;

  public static final int mi_st_truehd = 0x7f0802b9;

  public static final int mi_ts = 0x7f0802ba;

  public static final int mi_tv = 0x7f0802bb;

  public static final int mi_uhd = 0x7f0802bc;

  public static final int mi_vc1 = 0x7f0802bd;

  public static final int mi_wmv = 0x7f0802be;

  public static final int mi_wvc1 = 0x7f0802bf;

  public static final int mi_xvid = 0x7f0802c0;

  public static final int mic_cancel_all = 0x7f0802c1;

  public static final int mic_select = 0x7f0802c2;

  public static final int mic_select_all = 0x7f0802c3;

  public static final int music_ku_add_back_default = 0x7f0802c4;

  public static final int music_ku_add_back_pressed = 0x7f0802c5;

  public static final int notification_action_background = 0x7f0802c6;

  public static final int notification_bg = 0x7f0802c7;

  public static final int notification_bg_low = 0x7f0802c8;

  public static final int notification_bg_low_normal = 0x7f0802c9;

  public static final int notification_bg_low_pressed = 0x7f0802ca;

  public static final int notification_bg_normal = 0x7f0802cb;

  public static final int notification_bg_normal_pressed = 0x7f0802cc;

  public static final int notification_icon_background = 0x7f0802cd;

  public static final int notification_template_icon_bg = 0x7f0802ce;

  public static final int notification_template_icon_low_bg = 0x7f0802cf;

  public static final int notification_tile_bg = 0x7f0802d0;

  public static final int notify_panel_notification_icon_bg = 0x7f0802d1;

  public static final int playing_music = 0x7f0802d2;

  public static final int pop_jiantou = 0x7f0802d3;

  public static final int poster_dialog_loading_bg = 0x7f0802d4;

  public static final int poster_item_select_selector = 0x7f0802d5;

  public static final int poster_menu_item_selector = 0x7f0802d6;

  public static final int poster_pop_frame_bg = 0x7f0802d7;

  public static final int poster_setting_pop_icon = 0x7f0802d8;

  public static final int poster_text_round_box_1 = 0x7f0802d9;

  public static final int poster_text_round_box_2 = 0x7f0802da;

  public static final int poster_text_round_box_3 = 0x7f0802db;

  public static final int progress_area_statistic = 0x7f0802dc;

  public static final int progress_update_data = 0x7f0802dd;

  public static final int select_st_bg = 0x7f0802de;

  public static final int select_st_bg_focus = 0x7f0802df;

  public static final int select_st_bg_focus_round = 0x7f0802e0;

  public static final int selector_skip_episode_row = 0x7f0802e1;

  public static final int setting_list_tick_default = 0x7f0802e2;

  public static final int setting_list_tick_focus = 0x7f0802e3;

  public static final int shape_btn_blue = 0x7f0802e4;

  public static final int shape_btn_white = 0x7f0802e5;

  public static final int shape_update_apk_bg = 0x7f0802e6;

  public static final int shape_update_scrollbar_style = 0x7f0802e7;

  public static final int shape_update_tv_apk_bg = 0x7f0802e8;

  public static final int sp_agg_def = 0x7f0802e9;

  public static final int sp_agg_focus = 0x7f0802ea;

  public static final int sp_agg_select = 0x7f0802eb;

  public static final int sp_background_progress_bgd = 0x7f0802ec;

  public static final int sp_clear_filter = 0x7f0802ed;

  public static final int sp_clone_reminds_shade = 0x7f0802ee;

  public static final int sp_collection_shade = 0x7f0802ef;

  public static final int sp_focus = 0x7f0802f0;

  public static final int sp_home_top_cover = 0x7f0802f1;

  public static final int sp_list_agg_item = 0x7f0802f2;

  public static final int sp_load_dialog_bgd = 0x7f0802f3;

  public static final int sp_movie_detail_tag_bg = 0x7f0802f4;

  public static final int sp_navigation_item = 0x7f0802f5;

  public static final int sp_page_bgd = 0x7f0802f6;

  public static final int sp_paused_bgd = 0x7f0802f7;

  public static final int sp_pop_bgd = 0x7f0802f8;

  public static final int sp_rating_bgd = 0x7f0802f9;

  public static final int sp_reminds_bgd = 0x7f0802fa;

  public static final int sp_reminds_list_bgd = 0x7f0802fb;

  public static final int sp_selected_episode_bgd = 0x7f0802fc;

  public static final int sp_system_message = 0x7f0802fd;

  /**
   * 0x2fe = 766. Two fields later, the value crosses to 0x300 = 768.
   */
  public static final int st_add_backdrop = 0x7f0802fe;

  public static final int st_add_poster = 0x7f0802ff;

  /**
   * 0x300 = 768. Its full value is 2131230720 + 768 = 2131231488.
   */
  public static final int st_add_source = 0x7f080300;

  public static final int st_agg_episode_item = 0x7f080301;

  public static final int st_aib = 0x7f080302;

  public static final int st_api_expand = 0x7f080303;

  public static final int st_api_item = 0x7f080304;

  public static final int st_arrow_right = 0x7f080305;

  public static final int st_back_up = 0x7f080306;

  public static final int st_backdrop_item = 0x7f080307;

  public static final int st_banner_bg = 0x7f080308;

  public static final int st_blu_ray = 0x7f080309;

  public static final int st_boring_button_round = 0x7f08030a;

  public static final int st_button = 0x7f08030b;

  public static final int st_button_not_enable = 0x7f08030c;

  public static final int st_button_round = 0x7f08030d;

  public static final int st_button_round_small = 0x7f08030e;

  public static final int st_category_dialog_bt = 0x7f08030f;

  public static final int st_category_menu = 0x7f080310;

  public static final int st_category_new = 0x7f080311;

  public static final int st_certification = 0x7f080312;

  public static final int st_certification_item = 0x7f080313;

  public static final int st_certification_meaning_scroller = 0x7f080314;

  public static final int st_change_password = 0x7f080315;

  public static final int st_char_nomal = 0x7f080316;

  public static final int st_char_select = 0x7f080317;

  public static final int st_character_bgd = 0x7f080318;

  public static final int st_check_box = 0x7f080319;

  public static final int st_clear_filter_btn = 0x7f08031a;

  public static final int st_close_back = 0x7f08031b;

  public static final int st_collection_item = 0x7f08031c;

  public static final int st_continue_play = 0x7f08031d;

  public static final int st_credit_item = 0x7f08031e;

  public static final int st_custom_collection_sort = 0x7f08031f;

  public static final int st_custom_collection_sort_done = 0x7f080320;

  public static final int st_custom_folder_delete = 0x7f080321;

  public static final int st_custom_folder_new = 0x7f080322;

  public static final int st_detail_btn = 0x7f080323;

  public static final int st_device = 0x7f080324;

  public static final int st_dir_cb = 0x7f080325;

  public static final int st_drop_down = 0x7f080326;

  public static final int st_dropdown = 0x7f080327;

  public static final int st_edit_bgd = 0x7f080328;

  public static final int st_edit_theme = 0x7f080329;

  public static final int st_enlarge = 0x7f08032a;

  public static final int st_episode_item = 0x7f08032b;

  public static final int st_episode_number_bgd = 0x7f08032c;

  public static final int st_extension_circle = 0x7f08032d;

  public static final int st_favor = 0x7f08032e;

  public static final int st_favorite_item = 0x7f08032f;

  public static final int st_file_item = 0x7f080330;

  public static final int st_filter = 0x7f080331;

  public static final int st_filter_item = 0x7f080332;

  public static final int st_folder = 0x7f080333;

  public static final int st_history_filter_button = 0x7f080334;

  public static final int st_hmd_favor = 0x7f080335;

  /**
   * 0x336 = 822, the 823rd constant.
   */
  public static final int st_home_3d = 0x7f080336;

  public static final int st_home_4k = 0x7f080337;

  public static final int st_home_add = 0x7f080338;

  public static final int st_home_all = 0x7f080339;

  public static final int st_home_area_1 = 0x7f08033a;

  public static final int st_home_area_2 = 0x7f08033b;

  public static final int st_home_area_3 = 0x7f08033c;

  public static final int st_home_area_4 = 0x7f08033d;

  public static final int st_home_area_5 = 0x7f08033e;

  public static final int st_home_area_6 = 0x7f08033f;

  public static final int st_home_area_7 = 0x7f080340;

  public static final int st_home_area_8 = 0x7f080341;

  public static final int st_home_blue_ray = 0x7f080342;

  public static final int st_home_boring = 0x7f080343;

  public static final int st_home_child = 0x7f080344;

  public static final int st_home_collection = 0x7f080345;

  public static final int st_home_devices = 0x7f080346;

  public static final int st_home_devices_multi = 0x7f080347;

  public static final int st_home_dv = 0x7f080348;

  public static final int st_home_favorite1 = 0x7f080349;

  public static final int st_home_favorite2 = 0x7f08034a;

  public static final int st_home_favorite3 = 0x7f08034b;

  public static final int st_home_favorite4 = 0x7f08034c;

  public static final int st_home_favorite5 = 0x7f08034d;

  public static final int st_home_favorite_devices = 0x7f08034e;

  public static final int st_home_ic_filter = 0x7f08034f;

  public static final int st_home_movie = 0x7f080350;

  public static final int st_home_none = 0x7f080351;

  public static final int st_home_private = 0x7f080352;

  public static final int st_home_search = 0x7f080353;

  public static final int st_home_setting = 0x7f080354;

  public static final int st_home_source_bt = 0x7f080355;

  public static final int st_home_tv = 0x7f080356;

  public static final int st_home_unwatched = 0x7f080357;

  public static final int st_item_home_genres = 0x7f080358;

  public static final int st_key = 0x7f080359;

  public static final int st_key_btn = 0x7f08035a;

  public static final int st_key_select_button = 0x7f08035b;

  public static final int st_keyboard = 0x7f08035c;

  public static final int st_language_item = 0x7f08035d;

  public static final int st_language_list_item_2 = 0x7f08035e;

  public static final int st_language_set = 0x7f08035f;

  public static final int st_large_aggregation_item = 0x7f080360;

  public static final int st_left = 0x7f080361;

  public static final int st_list_item = 0x7f080362;

  public static final int st_mark_not_watched = 0x7f080363;

  public static final int st_mark_watched = 0x7f080364;

  public static final int st_match_rule_bgd = 0x7f080365;

  public static final int st_match_rule_item_bgd = 0x7f080366;

  public static final int st_match_rule_selection = 0x7f080367;

  public static final int st_menu = 0x7f080368;

  public static final int st_middle_item = 0x7f080369;

  public static final int st_multi_select = 0x7f08036a;

  public static final int st_name_help = 0x7f08036b;

  public static final int st_nav_category = 0x7f08036c;

  public static final int st_nav_search = 0x7f08036d;

  public static final int st_navigation_3d = 0x7f08036e;

  public static final int st_navigation_4d = 0x7f08036f;

  public static final int st_navigation_4k = 0x7f080370;

  public static final int st_navigation_all = 0x7f080371;

  public static final int st_navigation_blu_ray = 0x7f080372;

  public static final int st_navigation_collection = 0x7f080373;

  public static final int st_navigation_favorite = 0x7f080374;

  public static final int st_navigation_history = 0x7f080375;

  public static final int st_navigation_movie = 0x7f080376;

  public static final int st_navigation_not_matched = 0x7f080377;

  public static final int st_navigation_not_seen = 0x7f080378;

  public static final int st_navigation_recently_added = 0x7f080379;

  public static final int st_navigation_suitable_for_children = 0x7f08037a;

  public static final int st_navigation_tv_show = 0x7f08037b;

  public static final int st_new_home_filter = 0x7f08037c;

  public static final int st_new_home_history = 0x7f08037d;

  public static final int st_new_home_library = 0x7f08037e;

  public static final int st_new_home_search = 0x7f08037f;

  public static final int st_new_home_settings = 0x7f080380;

  public static final int st_overspread_item = 0x7f080381;

  public static final int st_overview_scroll_view_bgd = 0x7f080382;

  public static final int st_page_episode_item = 0x7f080383;

  public static final int st_play = 0x7f080384;

  public static final int st_play_dvd = 0x7f080385;

  public static final int st_poster_item = 0x7f080386;

  public static final int st_poster_menu_item = 0x7f080387;

  public static final int st_profile_item = 0x7f080388;

  public static final int st_radio_btn = 0x7f080389;

  public static final int st_radio_button = 0x7f08038a;

  public static final int st_reminds_btn = 0x7f08038b;

  public static final int st_reset_children_lock = 0x7f08038c;

  public static final int st_right = 0x7f08038d;

  public static final int st_right_arrow = 0x7f08038e;

  public static final int st_scan_type_setting = 0x7f08038f;

  public static final int st_scroll_view = 0x7f080390;

  public static final int st_search = 0x7f080391;

  public static final int st_search_result_btn = 0x7f080392;

  public static final int st_search_small = 0x7f080393;

  public static final int st_select = 0x7f080394;

  public static final int st_select_down = 0x7f080395;

  public static final int st_select_middle = 0x7f080396;

  public static final int st_select_up = 0x7f080397;

  public static final int st_selected_list_item = 0x7f080398;

  public static final int st_setting = 0x7f080399;

  public static final int st_setting_item = 0x7f08039a;

  public static final int st_setting_language = 0x7f08039b;

  public static final int st_setting_navigation_btn = 0x7f08039c;

  public static final int st_skip_time = 0x7f08039d;

  public static final int st_small = 0x7f08039e;

  public static final int st_small_item = 0x7f08039f;

  public static final int st_sort = 0x7f0803a0;

  public static final int st_sort_arrow = 0x7f0803a1;

  public static final int st_sort_jt = 0x7f0803a2;

  public static final int st_sort_source = 0x7f0803a3;

  public static final int st_source_item_bg = 0x7f0803a4;

  public static final int st_source_list_item = 0x7f0803a5;

  public static final int st_source_menu_item = 0x7f0803a6;

  public static final int st_source_menu_item_v1 = 0x7f0803a7;

  public static final int st_source_scan_setting_item = 0x7f0803a8;

  public static final int st_source_sort_item_bg = 0x7f0803a9;

  public static final int st_theme_style_focus = 0x7f0803aa;

  public static final int st_thumb = 0x7f0803ab;

  public static final int st_trailer = 0x7f0803ac;

  public static final int st_transparent_btn = 0x7f0803ad;

  public static final int st_tv_adjust_down = 0x7f0803ae;

  public static final int st_type_movie = 0x7f0803af;

  public static final int st_type_tv = 0x7f0803b0;

  public static final int st_update_ingore_default = 0x7f0803b1;

  public static final int st_update_ingore_select = 0x7f0803b2;

  public static final int st_view_grid = 0x7f0803b3;

  public static final int st_view_list_hor = 0x7f0803b4;

  public static final int st_view_list_ver = 0x7f0803b5;

  public static final int st_welcome_btn = 0x7f0803b6;

  public static final int st_white_btn = 0x7f0803b7;

  public static final int stroke_shape = 0x7f0803b8;

  public static final int tips_pop_icon_left = 0x7f0803b9;

  public static final int tooltip_frame_dark = 0x7f0803ba;

  public static final int tooltip_frame_light = 0x7f0803bb;

  public static final int trakt_icon = 0x7f0803bc;

  /**
   * 0x3bd = 957. These three style fields take 0x3bd, 0x3be and 0x3bf in order.
   */
  public static final int tv_collection_style1 = 0x7f0803bd;

  public static final int tv_collection_style2 = 0x7f0803be;

  public static final int tv_collection_style3 = 0x7f0803bf;

  public static final int tv_detail_style1 = 0x7f0803c0;

  public static final int tv_detail_style2 = 0x7f0803c1;

  public static final int tv_home_filter_d = 0x7f0803c2;

  public static final int tv_home_filter_f = 0x7f0803c3;

  public static final int tv_home_genres_3d = 0x7f0803c4;

  public static final int tv_home_genres_4k = 0x7f0803c5;

  public static final int tv_home_genres_add = 0x7f0803c6;

  public static final int tv_home_genres_all = 0x7f0803c7;

  public static final int tv_home_genres_area = 0x7f0803c8;

  public static final int tv_home_genres_blue = 0x7f0803c9;

  public static final int tv_home_genres_boring = 0x7f0803ca;

  public static final int tv_home_genres_child = 0x7f0803cb;

  public static final int tv_home_genres_classify = 0x7f0803cc;

  public static final int tv_home_genres_collection = 0x7f0803cd;

  public static final int tv_home_genres_db = 0x7f0803ce;

  public static final int tv_home_genres_devices = 0x7f0803cf;

  public static final int tv_home_genres_equipment_management = 0x7f0803d0;

  public static final int tv_home_genres_movie = 0x7f0803d1;

  public static final int tv_home_genres_multiple_devices = 0x7f0803d2;

  public static final int tv_home_genres_no_match = 0x7f0803d3;

  public static final int tv_home_genres_no_watch = 0x7f0803d4;

  public static final int tv_home_genres_private = 0x7f0803d5;

  public static final int tv_home_genres_tv = 0x7f0803d6;

  public static final int tv_home_history_d = 0x7f0803d7;

  public static final int tv_home_history_f = 0x7f0803d8;

  public static final int tv_home_library_d = 0x7f0803d9;

  public static final int tv_home_library_f = 0x7f0803da;

  public static final int tv_home_search_d = 0x7f0803db;

  public static final int tv_home_search_f = 0x7f0803dc;

  public static final int tv_home_settings_d = 0x7f0803dd;

  public static final int tv_home_settings_f = 0x7f0803de;

  public static final int tv_home_zz = 0x7f0803df;

  public static final int tv_setting_style1 = 0x7f0803e0;

  public static final int tv_setting_style2 = 0x7f0803e1;

  public static final int tv_setting_style3 = 0x7f0803e2;

  public static final int tv_setting_style4 = 0x7f0803e3;

  public static final int upgrade_pop_default_d = 0x7f0803e4;

  public static final int upgrade_pop_default_f = 0x7f0803e5;

  public static final int upgrade_pop_icon = 0x7f0803e6;

  public static final int upgrade_pop_selected_d = 0x7f0803e7;

  public static final int upgrade_pop_selected_f = 0x7f0803e8;

  /**
   * 0x3e9 = 1001, exactly one above the previous field at 0x3e8 = 1000. Its value follows from its
   * place in this list, not from its name.
   */
  public static final int selnolia_toast_bg_new = 0x7f0803e9;

  /**
   * Highest value: 0x3ea = 1002, so the class holds 1003 constants counting from 0. In decimal
   * this is 2131230720 + 1002 = 2131231722. That is still below Integer.MAX_VALUE (2147483647), so
   * every value here is a positive int. Because all values are distinct constants, any of them can
   * serve as a switch case label without a duplicate-label clash.
   */
  public static final int zz = 0x7f0803ea;

  /**
   * Private and empty, so no code outside this class can create an instance. None is needed,
   * because every member is static and is read through the class name.
   */
  private R$drawable() {}
}
