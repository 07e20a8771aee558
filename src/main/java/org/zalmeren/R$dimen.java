/*
 * Holds 372 named int constants and nothing else. No method reads, writes or combines them, so
 * every use happens in code that names a field directly. Each field is public static final with a
 * literal initializer, which makes it a compile-time constant that javac copies into any class
 * reading it. The values rise strictly in declaration order, from 2131165544 to 2131167141, in ten
 * runs of consecutive integers separated by stretches of numbers no field holds. With no mutable
 * state and no instances, there is no call order to respect.
 */
package org.zalmeren;

/**
 * The simple name contains a dollar sign, so this top-level class has the binary name R$dimen.
 * That is the same name javac gives a nested class dimen inside a class R of this package, so the
 * two would map to one class file. Being final with only a private constructor, the class can be
 * neither subclassed nor instantiated from outside; it works purely as a namespace for the
 * constants below.
 */
public final class R$dimen {
  /**
   * This is the only constructor, and nothing inside the class calls it, so no object of this type
   * is ever created and every field is reached through the class name.
   */
  private R$dimen() {}

  /**
   * First of 78 fields whose values run without a break from 2131165544 to 2131165621, rising by
   * one per declaration, so the field k places after this one holds 2131165544 + k. Because the
   * initializer is a literal, a reader elsewhere compiles this number into its own code. A changed
   * value here reaches that reader only after the reader is recompiled.
   */
  public static final int abc_action_bar_content_inset_material = 2131165544;

  public static final int abc_action_bar_content_inset_with_nav = 2131165545;

  public static final int abc_action_bar_default_height_material = 2131165546;

  public static final int abc_action_bar_default_padding_end_material = 2131165547;

  public static final int abc_action_bar_default_padding_start_material = 2131165548;

  public static final int abc_action_bar_elevation_material = 2131165549;

  public static final int abc_action_bar_icon_vertical_padding_material = 2131165550;

  public static final int abc_action_bar_overflow_padding_end_material = 2131165551;

  public static final int abc_action_bar_overflow_padding_start_material = 2131165552;

  public static final int abc_action_bar_stacked_max_height = 2131165553;

  public static final int abc_action_bar_stacked_tab_max_width = 2131165554;

  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165555;

  public static final int abc_action_bar_subtitle_top_margin_material = 2131165556;

  public static final int abc_action_button_min_height_material = 2131165557;

  public static final int abc_action_button_min_width_material = 2131165558;

  public static final int abc_action_button_min_width_overflow_material = 2131165559;

  /**
   * 2131165560 is 16 above the run's start, matching this field's place as the seventeenth
   * declaration. Being constant variables, these fields can serve as switch case labels. Every
   * value in the class differs from every other, so labels drawn from here never collide; two
   * equal case labels would be a compile error.
   */
  public static final int abc_alert_dialog_button_bar_height = 2131165560;

  public static final int abc_alert_dialog_button_dimen = 2131165561;

  public static final int abc_button_inset_horizontal_material = 2131165562;

  public static final int abc_button_inset_vertical_material = 2131165563;

  public static final int abc_button_padding_horizontal_material = 2131165564;

  public static final int abc_button_padding_vertical_material = 2131165565;

  public static final int abc_cascading_menus_min_smallest_width = 2131165566;

  /**
   * Offset 23 in the first run: 2131165544 + 23 = 2131165567. Only the position in the run fixes
   * the value; the field name plays no part in the arithmetic.
   */
  public static final int abc_config_prefDialogWidth = 2131165567;

  public static final int abc_control_corner_material = 2131165568;

  public static final int abc_control_inset_material = 2131165569;

  public static final int abc_control_padding_material = 2131165570;

  public static final int abc_dialog_corner_radius_material = 2131165571;

  public static final int abc_dialog_fixed_height_major = 2131165572;

  public static final int abc_dialog_fixed_height_minor = 2131165573;

  public static final int abc_dialog_fixed_width_major = 2131165574;

  public static final int abc_dialog_fixed_width_minor = 2131165575;

  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165576;

  public static final int abc_dialog_list_padding_top_no_title = 2131165577;

  public static final int abc_dialog_min_width_major = 2131165578;

  public static final int abc_dialog_min_width_minor = 2131165579;

  public static final int abc_dialog_padding_material = 2131165580;

  public static final int abc_dialog_padding_top_material = 2131165581;

  public static final int abc_dialog_title_divider_material = 2131165582;

  public static final int abc_disabled_alpha_material_dark = 2131165583;

  public static final int abc_disabled_alpha_material_light = 2131165584;

  public static final int abc_dropdownitem_icon_width = 2131165585;

  public static final int abc_dropdownitem_text_padding_left = 2131165586;

  public static final int abc_dropdownitem_text_padding_right = 2131165587;

  public static final int abc_edit_text_inset_bottom_material = 2131165588;

  public static final int abc_edit_text_inset_horizontal_material = 2131165589;

  public static final int abc_edit_text_inset_top_material = 2131165590;

  /**
   * Offset 47 from the run's start: 2131165544 + 47 = 2131165591. Any position in this block can
   * be checked this way without counting the lines by hand.
   */
  public static final int abc_floating_window_z = 2131165591;

  public static final int abc_list_item_height_large_material = 2131165592;

  public static final int abc_list_item_height_material = 2131165593;

  public static final int abc_list_item_height_small_material = 2131165594;

  public static final int abc_list_item_padding_horizontal_material = 2131165595;

  public static final int abc_panel_menu_list_width = 2131165596;

  public static final int abc_progress_bar_height_material = 2131165597;

  public static final int abc_search_view_preferred_height = 2131165598;

  public static final int abc_search_view_preferred_width = 2131165599;

  public static final int abc_seekbar_track_background_height_material = 2131165600;

  public static final int abc_seekbar_track_progress_height_material = 2131165601;

  public static final int abc_select_dialog_padding_start_material = 2131165602;

  public static final int abc_switch_padding = 2131165603;

  /**
   * The eighteen fields from here to the end of the first run, offsets 60 through 77, hold
   * 2131165604 to 2131165621 in unbroken order.
   */
  public static final int abc_text_size_body_1_material = 2131165604;

  public static final int abc_text_size_body_2_material = 2131165605;

  public static final int abc_text_size_button_material = 2131165606;

  public static final int abc_text_size_caption_material = 2131165607;

  public static final int abc_text_size_display_1_material = 2131165608;

  public static final int abc_text_size_display_2_material = 2131165609;

  public static final int abc_text_size_display_3_material = 2131165610;

  public static final int abc_text_size_display_4_material = 2131165611;

  public static final int abc_text_size_headline_material = 2131165612;

  public static final int abc_text_size_large_material = 2131165613;

  public static final int abc_text_size_medium_material = 2131165614;

  public static final int abc_text_size_menu_header_material = 2131165615;

  public static final int abc_text_size_menu_material = 2131165616;

  public static final int abc_text_size_small_material = 2131165617;

  public static final int abc_text_size_subhead_material = 2131165618;

  public static final int abc_text_size_subtitle_material_toolbar = 2131165619;

  public static final int abc_text_size_title_material = 2131165620;

  /**
   * Last field of the first run, at offset 77. 2131165621 - 2131165544 + 1 = 78 values for 78
   * declarations, so the run has no holes.
   */
  public static final int abc_text_size_title_material_toolbar = 2131165621;

  /**
   * Second run: three fields holding 2131165627 to 2131165629. No field holds 2131165622 through
   * 2131165626, so the step from the previous value is 6 rather than 1. Offset arithmetic like
   * start + k is valid only inside a run and lands on unheld numbers if carried across this
   * boundary.
   */
  public static final int cardview_compat_inset_shadow = 2131165627;

  public static final int cardview_default_elevation = 2131165628;

  public static final int cardview_default_radius = 2131165629;

  /**
   * Third run: seven fields from 2131165631 to 2131165637. It starts two past the previous value
   * because no field holds 2131165630.
   */
  public static final int compat_button_inset_horizontal_material = 2131165631;

  public static final int compat_button_inset_vertical_material = 2131165632;

  public static final int compat_button_padding_horizontal_material = 2131165633;

  public static final int compat_button_padding_vertical_material = 2131165634;

  /**
   * Offset 4 in the third run: 2131165631 + 4 = 2131165635.
   */
  public static final int compat_control_corner_material = 2131165635;

  public static final int compat_notification_large_icon_max_height = 2131165636;

  public static final int compat_notification_large_icon_max_width = 2131165637;

  /**
   * Fourth run: five fields, 2131165645 to 2131165649. It follows seven numbers held by no field,
   * 2131165638 through 2131165644.
   */
  public static final int disabled_alpha_material_dark = 2131165645;

  public static final int disabled_alpha_material_light = 2131165646;

  public static final int fastscroll_default_thickness = 2131165647;

  public static final int fastscroll_margin = 2131165648;

  public static final int fastscroll_minimum_range = 2131165649;

  /**
   * Fifth run: ten fields, 2131165655 to 2131165664. No field holds the five values 2131165650 to
   * 2131165654 before it.
   */
  public static final int highlight_alpha_material_colored = 2131165655;

  public static final int highlight_alpha_material_dark = 2131165656;

  public static final int highlight_alpha_material_light = 2131165657;

  public static final int hint_alpha_material_dark = 2131165658;

  public static final int hint_alpha_material_light = 2131165659;

  public static final int hint_pressed_alpha_material_dark = 2131165660;

  public static final int hint_pressed_alpha_material_light = 2131165661;

  /**
   * Offset 7 in the fifth run: 2131165655 + 7 = 2131165662.
   */
  public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165662;

  public static final int item_touch_helper_swipe_escape_max_velocity = 2131165663;

  public static final int item_touch_helper_swipe_escape_velocity = 2131165664;

  /**
   * Start of the longest run: 238 fields covering 2131165671 to 2131165908 with no gaps, after six
   * unheld values, 2131165665 to 2131165670. Within it, the field n declarations further down
   * holds 2131165671 + n.
   */
  public static final int lb_action_1_line_height = 2131165671;

  public static final int lb_action_2_lines_height = 2131165672;

  public static final int lb_action_button_corner_radius = 2131165673;

  public static final int lb_action_icon_margin = 2131165674;

  public static final int lb_action_padding_horizontal = 2131165675;

  public static final int lb_action_text_size = 2131165676;

  public static final int lb_action_with_icon_padding_end = 2131165677;

  public static final int lb_action_with_icon_padding_start = 2131165678;

  /**
   * Offset 8 in this run: 2131165671 + 8 = 2131165679.
   */
  public static final int lb_basic_card_content_text_size = 2131165679;

  public static final int lb_basic_card_info_badge_margin = 2131165680;

  public static final int lb_basic_card_info_badge_size = 2131165681;

  public static final int lb_basic_card_info_height = 2131165682;

  public static final int lb_basic_card_info_height_no_content = 2131165683;

  public static final int lb_basic_card_info_padding_bottom = 2131165684;

  public static final int lb_basic_card_info_padding_horizontal = 2131165685;

  public static final int lb_basic_card_info_padding_top = 2131165686;

  public static final int lb_basic_card_info_text_margin = 2131165687;

  public static final int lb_basic_card_main_height = 2131165688;

  public static final int lb_basic_card_main_width = 2131165689;

  public static final int lb_basic_card_title_text_size = 2131165690;

  public static final int lb_browse_expanded_row_no_hovercard_bottom_padding = 2131165691;

  public static final int lb_browse_expanded_selected_row_top_padding = 2131165692;

  public static final int lb_browse_header_description_text_size = 2131165693;

  public static final int lb_browse_header_fading_length = 2131165694;

  public static final int lb_browse_header_height = 2131165695;

  public static final int lb_browse_header_padding_end = 2131165696;

  /**
   * Comparing two of these values orders them as declared. 2131165697 here is less than 2131165698
   * on the next field, and the same holds for any pair of fields in the class, including pairs
   * from different runs.
   */
  public static final int lb_browse_header_select_duration = 2131165697;

  public static final int lb_browse_header_select_scale = 2131165698;

  public static final int lb_browse_header_text_size = 2131165699;

  public static final int lb_browse_headers_vertical_spacing = 2131165700;

  public static final int lb_browse_headers_width = 2131165701;

  public static final int lb_browse_headers_z = 2131165702;

  public static final int lb_browse_item_horizontal_spacing = 2131165703;

  public static final int lb_browse_item_vertical_spacing = 2131165704;

  public static final int lb_browse_padding_bottom = 2131165705;

  public static final int lb_browse_padding_end = 2131165706;

  public static final int lb_browse_padding_start = 2131165707;

  public static final int lb_browse_padding_top = 2131165708;

  public static final int lb_browse_row_hovercard_description_font_size = 2131165709;

  public static final int lb_browse_row_hovercard_max_width = 2131165710;

  public static final int lb_browse_row_hovercard_title_font_size = 2131165711;

  public static final int lb_browse_rows_fading_edge = 2131165712;

  public static final int lb_browse_rows_margin_start = 2131165713;

  public static final int lb_browse_rows_margin_top = 2131165714;

  public static final int lb_browse_section_header_text_size = 2131165715;

  public static final int lb_browse_selected_row_top_padding = 2131165716;

  public static final int lb_browse_title_height = 2131165717;

  public static final int lb_browse_title_icon_height = 2131165718;

  public static final int lb_browse_title_icon_max_width = 2131165719;

  public static final int lb_browse_title_text_size = 2131165720;

  public static final int lb_control_button_diameter = 2131165721;

  public static final int lb_control_button_height = 2131165722;

  public static final int lb_control_button_secondary_diameter = 2131165723;

  public static final int lb_control_button_secondary_height = 2131165724;

  public static final int lb_control_button_text_size = 2131165725;

  public static final int lb_control_icon_height = 2131165726;

  public static final int lb_control_icon_width = 2131165727;

  /**
   * Offset 57 in this run: 2131165671 + 57 = 2131165728. The values follow declaration order one
   * by one. A field declared between two existing ones cannot keep the run consecutive unless
   * every later value moves as well.
   */
  public static final int lb_details_cover_drawable_parallax_movement = 2131165728;

  public static final int lb_details_description_body_line_spacing = 2131165729;

  public static final int lb_details_description_body_text_size = 2131165730;

  public static final int lb_details_description_subtitle_text_size = 2131165731;

  public static final int lb_details_description_title_baseline = 2131165732;

  public static final int lb_details_description_title_line_spacing = 2131165733;

  public static final int lb_details_description_title_padding_adjust_bottom = 2131165734;

  public static final int lb_details_description_title_padding_adjust_top = 2131165735;

  public static final int lb_details_description_title_resized_text_size = 2131165736;

  public static final int lb_details_description_title_text_size = 2131165737;

  public static final int lb_details_description_under_subtitle_baseline_margin = 2131165738;

  public static final int lb_details_description_under_title_baseline_margin = 2131165739;

  public static final int lb_details_overview_action_items_spacing = 2131165740;

  public static final int lb_details_overview_action_select_duration = 2131165741;

  public static final int lb_details_overview_actions_fade_size = 2131165742;

  public static final int lb_details_overview_actions_height = 2131165743;

  public static final int lb_details_overview_actions_padding_end = 2131165744;

  public static final int lb_details_overview_actions_padding_start = 2131165745;

  public static final int lb_details_overview_description_margin_bottom = 2131165746;

  public static final int lb_details_overview_description_margin_end = 2131165747;

  public static final int lb_details_overview_description_margin_start = 2131165748;

  public static final int lb_details_overview_description_margin_top = 2131165749;

  public static final int lb_details_overview_height_large = 2131165750;

  public static final int lb_details_overview_height_small = 2131165751;

  public static final int lb_details_overview_image_margin_horizontal = 2131165752;

  public static final int lb_details_overview_image_margin_vertical = 2131165753;

  public static final int lb_details_overview_margin_bottom = 2131165754;

  public static final int lb_details_overview_margin_end = 2131165755;

  public static final int lb_details_overview_margin_start = 2131165756;

  public static final int lb_details_overview_z = 2131165757;

  public static final int lb_details_rows_align_top = 2131165758;

  public static final int lb_details_v2_actions_height = 2131165759;

  public static final int lb_details_v2_align_pos_for_actions = 2131165760;

  public static final int lb_details_v2_align_pos_for_description = 2131165761;

  public static final int lb_details_v2_blank_height = 2131165762;

  public static final int lb_details_v2_card_height = 2131165763;

  public static final int lb_details_v2_description_margin_end = 2131165764;

  /**
   * Offset 94: 2131165671 + 94 = 2131165765.
   */
  public static final int lb_details_v2_description_margin_start = 2131165765;

  public static final int lb_details_v2_description_margin_top = 2131165766;

  public static final int lb_details_v2_left = 2131165767;

  public static final int lb_details_v2_logo_margin_start = 2131165768;

  public static final int lb_details_v2_logo_max_height = 2131165769;

  public static final int lb_details_v2_logo_max_width = 2131165770;

  public static final int lb_error_image_max_height = 2131165771;

  public static final int lb_error_message_max_width = 2131165772;

  public static final int lb_error_message_text_size = 2131165773;

  public static final int lb_error_under_image_baseline_margin = 2131165774;

  public static final int lb_error_under_message_baseline_margin = 2131165775;

  public static final int lb_guidedactions_elevation = 2131165776;

  public static final int lb_guidedactions_item_bottom_padding = 2131165777;

  public static final int lb_guidedactions_item_checkmark_diameter = 2131165778;

  public static final int lb_guidedactions_item_delimiter_padding = 2131165779;

  public static final int lb_guidedactions_item_description_font_size = 2131165780;

  public static final int lb_guidedactions_item_disabled_chevron_alpha = 2131165781;

  public static final int lb_guidedactions_item_disabled_description_text_alpha = 2131165782;

  public static final int lb_guidedactions_item_disabled_text_alpha = 2131165783;

  public static final int lb_guidedactions_item_enabled_chevron_alpha = 2131165784;

  public static final int lb_guidedactions_item_end_padding = 2131165785;

  public static final int lb_guidedactions_item_icon_height = 2131165786;

  public static final int lb_guidedactions_item_icon_width = 2131165787;

  public static final int lb_guidedactions_item_space_between_title_and_description = 2131165788;

  public static final int lb_guidedactions_item_start_padding = 2131165789;

  public static final int lb_guidedactions_item_text_width = 2131165790;

  public static final int lb_guidedactions_item_text_width_no_icon = 2131165791;

  /**
   * Offset 121: 2131165671 + 121 = 2131165792.
   */
  public static final int lb_guidedactions_item_title_font_size = 2131165792;

  public static final int lb_guidedactions_item_top_padding = 2131165793;

  public static final int lb_guidedactions_item_unselected_description_text_alpha = 2131165794;

  public static final int lb_guidedactions_item_unselected_text_alpha = 2131165795;

  public static final int lb_guidedactions_list_padding_end = 2131165796;

  public static final int lb_guidedactions_list_padding_start = 2131165797;

  public static final int lb_guidedactions_list_vertical_spacing = 2131165798;

  public static final int lb_guidedactions_section_shadow_width = 2131165799;

  public static final int lb_guidedactions_sublist_bottom_margin = 2131165800;

  public static final int lb_guidedactions_sublist_padding_bottom = 2131165801;

  public static final int lb_guidedactions_sublist_padding_top = 2131165802;

  public static final int lb_guidedactions_vertical_padding = 2131165803;

  public static final int lb_guidedactions_width_weight = 2131165804;

  public static final int lb_guidedactions_width_weight_two_panels = 2131165805;

  public static final int lb_guidedbuttonactions_width_weight = 2131165806;

  public static final int lb_guidedstep_height_weight = 2131165807;

  public static final int lb_guidedstep_height_weight_translucent = 2131165808;

  public static final int lb_guidedstep_keyline = 2131165809;

  public static final int lb_guidedstep_slide_ime_distance = 2131165810;

  /**
   * Offset 140: 2131165671 + 140 = 2131165811, which is 98 values short of the run's last one,
   * 2131165908.
   */
  public static final int lb_list_row_height = 2131165811;

  public static final int lb_material_shadow_details_z = 2131165812;

  public static final int lb_material_shadow_focused_z = 2131165813;

  public static final int lb_material_shadow_normal_z = 2131165814;

  public static final int lb_onboarding_content_margin_bottom = 2131165815;

  public static final int lb_onboarding_content_margin_top = 2131165816;

  public static final int lb_onboarding_content_width = 2131165817;

  public static final int lb_onboarding_header_height = 2131165818;

  public static final int lb_onboarding_header_margin_top = 2131165819;

  public static final int lb_onboarding_navigation_height = 2131165820;

  public static final int lb_onboarding_start_button_height = 2131165821;

  public static final int lb_onboarding_start_button_margin_bottom = 2131165822;

  public static final int lb_onboarding_start_button_translation_offset = 2131165823;

  public static final int lb_page_indicator_arrow_gap = 2131165824;

  public static final int lb_page_indicator_arrow_radius = 2131165825;

  public static final int lb_page_indicator_arrow_shadow_offset = 2131165826;

  public static final int lb_page_indicator_arrow_shadow_radius = 2131165827;

  public static final int lb_page_indicator_dot_gap = 2131165828;

  public static final int lb_page_indicator_dot_radius = 2131165829;

  public static final int lb_playback_controls_card_height = 2131165830;

  public static final int lb_playback_controls_child_margin_bigger = 2131165831;

  public static final int lb_playback_controls_child_margin_biggest = 2131165832;

  public static final int lb_playback_controls_child_margin_default = 2131165833;

  public static final int lb_playback_controls_margin_bottom = 2131165834;

  public static final int lb_playback_controls_margin_end = 2131165835;

  public static final int lb_playback_controls_margin_start = 2131165836;

  public static final int lb_playback_controls_padding_bottom = 2131165837;

  public static final int lb_playback_controls_time_text_size = 2131165838;

  public static final int lb_playback_controls_z = 2131165839;

  public static final int lb_playback_current_time_margin_start = 2131165840;

  public static final int lb_playback_description_margin_end = 2131165841;

  public static final int lb_playback_description_margin_start = 2131165842;

  public static final int lb_playback_description_margin_top = 2131165843;

  public static final int lb_playback_major_fade_translate_y = 2131165844;

  public static final int lb_playback_media_item_radio_icon_size = 2131165845;

  /**
   * Offset 175: 2131165671 + 175 = 2131165846.
   */
  public static final int lb_playback_media_radio_width_with_padding = 2131165846;

  public static final int lb_playback_media_row_details_selector_width = 2131165847;

  public static final int lb_playback_media_row_horizontal_padding = 2131165848;

  public static final int lb_playback_media_row_radio_selector_width = 2131165849;

  public static final int lb_playback_media_row_selector_round_rect_radius = 2131165850;

  public static final int lb_playback_media_row_separator_height = 2131165851;

  public static final int lb_playback_minor_fade_translate_y = 2131165852;

  public static final int lb_playback_now_playing_bar_height = 2131165853;

  public static final int lb_playback_now_playing_bar_left_margin = 2131165854;

  public static final int lb_playback_now_playing_bar_margin = 2131165855;

  public static final int lb_playback_now_playing_bar_top_margin = 2131165856;

  public static final int lb_playback_now_playing_bar_width = 2131165857;

  public static final int lb_playback_now_playing_view_size = 2131165858;

  public static final int lb_playback_other_rows_center_to_bottom = 2131165859;

  public static final int lb_playback_play_icon_size = 2131165860;

  public static final int lb_playback_time_padding_top = 2131165861;

  public static final int lb_playback_total_time_margin_end = 2131165862;

  public static final int lb_playback_transport_control_info_margin_bottom = 2131165863;

  public static final int lb_playback_transport_control_row_padding_bottom = 2131165864;

  /**
   * Offset 194: 2131165671 + 194 = 2131165865.
   */
  public static final int lb_playback_transport_controlbar_margin_start = 2131165865;

  public static final int lb_playback_transport_hero_thumbs_height = 2131165866;

  public static final int lb_playback_transport_hero_thumbs_width = 2131165867;

  public static final int lb_playback_transport_image_height = 2131165868;

  public static final int lb_playback_transport_image_margin_end = 2131165869;

  public static final int lb_playback_transport_progressbar_active_bar_height = 2131165870;

  public static final int lb_playback_transport_progressbar_active_radius = 2131165871;

  public static final int lb_playback_transport_progressbar_bar_height = 2131165872;

  public static final int lb_playback_transport_progressbar_height = 2131165873;

  public static final int lb_playback_transport_thumbs_bottom_margin = 2131165874;

  public static final int lb_playback_transport_thumbs_height = 2131165875;

  public static final int lb_playback_transport_thumbs_margin = 2131165876;

  public static final int lb_playback_transport_thumbs_width = 2131165877;

  public static final int lb_playback_transport_time_margin = 2131165878;

  public static final int lb_playback_transport_time_margin_top = 2131165879;

  /**
   * Offset 209: 2131165671 + 209 = 2131165880.
   */
  public static final int lb_rounded_rect_corner_radius = 2131165880;

  public static final int lb_search_bar_edit_text_margin_start = 2131165881;

  public static final int lb_search_bar_height = 2131165882;

  public static final int lb_search_bar_hint_margin_start = 2131165883;

  public static final int lb_search_bar_icon_height = 2131165884;

  public static final int lb_search_bar_icon_margin_start = 2131165885;

  public static final int lb_search_bar_icon_width = 2131165886;

  public static final int lb_search_bar_inner_margin_bottom = 2131165887;

  public static final int lb_search_bar_inner_margin_top = 2131165888;

  public static final int lb_search_bar_items_height = 2131165889;

  public static final int lb_search_bar_items_layout_margin_top = 2131165890;

  public static final int lb_search_bar_items_margin_start = 2131165891;

  public static final int lb_search_bar_items_width = 2131165892;

  public static final int lb_search_bar_padding_start = 2131165893;

  public static final int lb_search_bar_padding_top = 2131165894;

  public static final int lb_search_bar_speech_orb_margin_start = 2131165895;

  public static final int lb_search_bar_speech_orb_size = 2131165896;

  public static final int lb_search_bar_text_size = 2131165897;

  public static final int lb_search_bar_unfocused_text_size = 2131165898;

  public static final int lb_search_browse_row_padding_start = 2131165899;

  public static final int lb_search_browse_rows_align_top = 2131165900;

  public static final int lb_search_orb_focused_z = 2131165901;

  public static final int lb_search_orb_margin_bottom = 2131165902;

  public static final int lb_search_orb_margin_end = 2131165903;

  public static final int lb_search_orb_margin_start = 2131165904;

  public static final int lb_search_orb_margin_top = 2131165905;

  public static final int lb_search_orb_size = 2131165906;

  public static final int lb_search_orb_unfocused_z = 2131165907;

  /**
   * Last field of the 238-field run, at offset 237. 2131165908 - 2131165671 + 1 = 238.
   */
  public static final int lb_vertical_grid_padding_bottom = 2131165908;

  /**
   * Seventh run: fifteen fields, 2131165912 to 2131165926. It starts after three numbers held by
   * no field, 2131165909 to 2131165911.
   */
  public static final int notification_action_icon_size = 2131165912;

  public static final int notification_action_text_size = 2131165913;

  public static final int notification_big_circle_margin = 2131165914;

  public static final int notification_content_margin_start = 2131165915;

  public static final int notification_large_icon_height = 2131165916;

  public static final int notification_large_icon_width = 2131165917;

  public static final int notification_main_column_padding_top = 2131165918;

  public static final int notification_media_narrow_margin = 2131165919;

  /**
   * Offset 8 in the seventh run: 2131165912 + 8 = 2131165920.
   */
  public static final int notification_right_icon_size = 2131165920;

  public static final int notification_right_side_padding_top = 2131165921;

  public static final int notification_small_icon_background_padding = 2131165922;

  public static final int notification_small_icon_size_as_large = 2131165923;

  public static final int notification_subtext_size = 2131165924;

  public static final int notification_top_pad = 2131165925;

  /**
   * Last of the seventh run, at offset 14. 2131165926 - 2131165912 + 1 = 15 values for 15 fields.
   */
  public static final int notification_top_pad_large_text = 2131165926;

  /**
   * Eighth run: four fields, 2131165931 to 2131165934, after four unheld values, 2131165927 to
   * 2131165930.
   */
  public static final int picker_column_horizontal_padding = 2131165931;

  public static final int picker_item_height = 2131165932;

  public static final int picker_item_spacing = 2131165933;

  public static final int picker_separator_horizontal_padding = 2131165934;

  /**
   * Ninth run: four fields, 2131165947 to 2131165950, after twelve unheld values, 2131165935 to
   * 2131165946.
   */
  public static final int subtitle_corner_radius = 2131165947;

  public static final int subtitle_outline_width = 2131165948;

  public static final int subtitle_shadow_offset = 2131165949;

  public static final int subtitle_shadow_radius = 2131165950;

  /**
   * Tenth and last run: eight fields from 2131167134 to 2131167141. The jump from 2131165950 is
   * 1184, the largest in the class, leaving 1183 numbers held by no field. The strict ascending
   * order still holds across this boundary.
   */
  public static final int tooltip_corner_radius = 2131167134;

  public static final int tooltip_horizontal_padding = 2131167135;

  public static final int tooltip_margin = 2131167136;

  public static final int tooltip_precise_anchor_extra_offset = 2131167137;

  /**
   * Offset 4 in the last run: 2131167134 + 4 = 2131167138.
   */
  public static final int tooltip_precise_anchor_threshold = 2131167138;

  public static final int tooltip_vertical_padding = 2131167139;

  public static final int tooltip_y_offset_non_touch = 2131167140;

  /**
   * Largest value in the class. Against Integer.MAX_VALUE of 2147483647, 2131167141 leaves
   * 16316506 of headroom, so adding a small offset to any field stays within int. The sum of any
   * two fields would exceed 4.2 billion and overflow.
   */
  public static final int tooltip_y_offset_touch = 2131167141;
}
