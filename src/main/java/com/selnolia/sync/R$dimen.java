/*
 * Holds int identifiers for Android dimension resources, with one field for each named size,
 * padding, margin, radius, elevation, text size or similar entry. Code reads an actual value by
 * passing one of these ids to android.content.res.Resources methods such as getDimension,
 * getDimensionPixelSize or getDimensionPixelOffset, which resolve it against the current device
 * configuration. Nothing changes at run time: every field is a constant initialized from a
 * literal, and the class cannot be instantiated or subclassed. The fields are listed in
 * alphabetical order and their values rise in that same order, so no two names share an id.
 */
package com.selnolia.sync;

/**
 * Declared final, and its only constructor is private, so the class works purely as a namespace of
 * static constants; code refers to it by this exact name, dollar sign included, and renaming it
 * breaks every reference.
 */
public final class R$dimen {
    /**
     * Each field here is a Java constant variable, so any class that reads it embeds the number
     * itself rather than loading this field; if a value here changes, every class that reads it
     * must be recompiled or it keeps the old id. The abc_ run is consecutive: it starts at
     * 0x7f070168 and its 78th entry ends at 0x7f0701b5, which is 0x7f070168 plus 77.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070168;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070169;
    public static final int abc_action_bar_default_height_material = 0x7f07016a;
    public static final int abc_action_bar_default_padding_end_material = 0x7f07016b;
    public static final int abc_action_bar_default_padding_start_material = 0x7f07016c;
    public static final int abc_action_bar_elevation_material = 0x7f07016d;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07016e;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07016f;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070170;
    public static final int abc_action_bar_stacked_max_height = 0x7f070171;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070172;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070173;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070174;
    public static final int abc_action_button_min_height_material = 0x7f070175;
    public static final int abc_action_button_min_width_material = 0x7f070176;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070177;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070178;
    /**
     * Only the identifier is kept here; the size it names, and the unit it is written in, come
     * from the resource table at run time, so editing this number never changes a dimension, it
     * only changes which entry is looked up.
     */
    public static final int abc_alert_dialog_button_dimen = 0x7f070179;
    public static final int abc_button_inset_horizontal_material = 0x7f07017a;
    public static final int abc_button_inset_vertical_material = 0x7f07017b;
    public static final int abc_button_padding_horizontal_material = 0x7f07017c;
    public static final int abc_button_padding_vertical_material = 0x7f07017d;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f07017e;
    /**
     * Its camelCase name differs from the snake_case names around it, but fields are matched by
     * exact name, so it must be referenced exactly as written.
     */
    public static final int abc_config_prefDialogWidth = 0x7f07017f;
    public static final int abc_control_corner_material = 0x7f070180;
    public static final int abc_control_inset_material = 0x7f070181;
    public static final int abc_control_padding_material = 0x7f070182;
    public static final int abc_dialog_corner_radius_material = 0x7f070183;
    public static final int abc_dialog_fixed_height_major = 0x7f070184;
    public static final int abc_dialog_fixed_height_minor = 0x7f070185;
    public static final int abc_dialog_fixed_width_major = 0x7f070186;
    public static final int abc_dialog_fixed_width_minor = 0x7f070187;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070188;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070189;
    public static final int abc_dialog_min_width_major = 0x7f07018a;
    public static final int abc_dialog_min_width_minor = 0x7f07018b;
    public static final int abc_dialog_padding_material = 0x7f07018c;
    public static final int abc_dialog_padding_top_material = 0x7f07018d;
    public static final int abc_dialog_title_divider_material = 0x7f07018e;
    /**
     * Although the name mentions alpha, this is a dimension id like its neighbours; the number a
     * caller gets back depends on the resource entry and on which Resources method reads it, not
     * on anything in this class.
     */
    public static final int abc_disabled_alpha_material_dark = 0x7f07018f;
    public static final int abc_disabled_alpha_material_light = 0x7f070190;
    public static final int abc_dropdownitem_icon_width = 0x7f070191;
    public static final int abc_dropdownitem_text_padding_left = 0x7f070192;
    public static final int abc_dropdownitem_text_padding_right = 0x7f070193;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070194;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070195;
    public static final int abc_edit_text_inset_top_material = 0x7f070196;
    /**
     * A lookup with an id that is absent from the packaged resource table throws
     * Resources.NotFoundException, so each number here must match the resources shipped with the
     * same build.
     */
    public static final int abc_floating_window_z = 0x7f070197;
    public static final int abc_list_item_height_large_material = 0x7f070198;
    public static final int abc_list_item_height_material = 0x7f070199;
    public static final int abc_list_item_height_small_material = 0x7f07019a;
    public static final int abc_list_item_padding_horizontal_material = 0x7f07019b;
    public static final int abc_panel_menu_list_width = 0x7f07019c;
    public static final int abc_progress_bar_height_material = 0x7f07019d;
    public static final int abc_search_view_preferred_height = 0x7f07019e;
    public static final int abc_search_view_preferred_width = 0x7f07019f;
    public static final int abc_seekbar_track_background_height_material = 0x7f0701a0;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0701a1;
    public static final int abc_select_dialog_padding_start_material = 0x7f0701a2;
    public static final int abc_switch_padding = 0x7f0701a3;
    /**
     * The text size ids from here to abc_text_size_title_material_toolbar are ordinary dimension
     * ids; converting the resolved value into pixels or scaled pixels is the caller's choice of
     * Resources method.
     */
    public static final int abc_text_size_body_1_material = 0x7f0701a4;
    public static final int abc_text_size_body_2_material = 0x7f0701a5;
    public static final int abc_text_size_button_material = 0x7f0701a6;
    public static final int abc_text_size_caption_material = 0x7f0701a7;
    public static final int abc_text_size_display_1_material = 0x7f0701a8;
    public static final int abc_text_size_display_2_material = 0x7f0701a9;
    public static final int abc_text_size_display_3_material = 0x7f0701aa;
    public static final int abc_text_size_display_4_material = 0x7f0701ab;
    public static final int abc_text_size_headline_material = 0x7f0701ac;
    public static final int abc_text_size_large_material = 0x7f0701ad;
    public static final int abc_text_size_medium_material = 0x7f0701ae;
    public static final int abc_text_size_menu_header_material = 0x7f0701af;
    public static final int abc_text_size_menu_material = 0x7f0701b0;
    public static final int abc_text_size_small_material = 0x7f0701b1;
    public static final int abc_text_size_subhead_material = 0x7f0701b2;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0701b3;
    public static final int abc_text_size_title_material = 0x7f0701b4;
    public static final int abc_text_size_title_material_toolbar = 0x7f0701b5;
    /**
     * The ids are not contiguous across groups: the previous field is 0x7f0701b5 and this one is
     * 0x7f0701bb, a step of 6. Code must never derive one id from another by adding an offset; it
     * should always use the named field.
     */
    public static final int cardview_compat_inset_shadow = 0x7f0701bb;
    public static final int cardview_default_elevation = 0x7f0701bc;
    public static final int cardview_default_radius = 0x7f0701bd;
    /**
     * The compat_ button and control ids are separate from the abc_ ids with similar names; for
     * example compat_control_corner_material is 0x7f0701c3 while abc_control_corner_material is
     * 0x7f070180, so the two read different entries.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f0701bf;
    public static final int compat_button_inset_vertical_material = 0x7f0701c0;
    public static final int compat_button_padding_horizontal_material = 0x7f0701c1;
    public static final int compat_button_padding_vertical_material = 0x7f0701c2;
    public static final int compat_control_corner_material = 0x7f0701c3;
    public static final int compat_notification_large_icon_max_height = 0x7f0701c4;
    public static final int compat_notification_large_icon_max_width = 0x7f0701c5;
    /**
     * A separate constant from abc_disabled_alpha_material_dark with its own id, 0x7f0701cd
     * against 0x7f07018f; swapping one name for the other reads a different resource entry, even
     * though the names differ only by a prefix.
     */
    public static final int disabled_alpha_material_dark = 0x7f0701cd;
    public static final int disabled_alpha_material_light = 0x7f0701ce;
    /**
     * The three fastscroll ids are consecutive, 0x7f0701cf to 0x7f0701d1, after a gap of 4 from
     * the previous field at 0x7f0701ce.
     */
    public static final int fastscroll_default_thickness = 0x7f0701cf;
    public static final int fastscroll_margin = 0x7f0701d0;
    public static final int fastscroll_minimum_range = 0x7f0701d1;
    /**
     * The highlight and hint ids from here to hint_pressed_alpha_material_light run consecutively
     * from 0x7f0701d7 to 0x7f0701dd; as with the other alpha names, they are still dimension ids.
     */
    public static final int highlight_alpha_material_colored = 0x7f0701d7;
    public static final int highlight_alpha_material_dark = 0x7f0701d8;
    public static final int highlight_alpha_material_light = 0x7f0701d9;
    public static final int hint_alpha_material_dark = 0x7f0701da;
    public static final int hint_alpha_material_light = 0x7f0701db;
    public static final int hint_pressed_alpha_material_dark = 0x7f0701dc;
    public static final int hint_pressed_alpha_material_light = 0x7f0701dd;
    /**
     * These velocity and per-frame scroll names are dimension ids as well; any conversion of the
     * resolved value into the units the caller works in is left to that caller.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0701de;
    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0701df;
    public static final int item_touch_helper_swipe_escape_velocity = 0x7f0701e0;
    /**
     * Start of the lb_ block, the longest consecutive run in the class: 238 fields from 0x7f0701e7
     * to 0x7f0702d4, since 0x7f0701e7 plus 237 equals 0x7f0702d4. Adding or removing a field
     * inside this run means changing the ids of the fields after it to keep them matched to the
     * resource table.
     */
    public static final int lb_action_1_line_height = 0x7f0701e7;
    public static final int lb_action_2_lines_height = 0x7f0701e8;
    public static final int lb_action_button_corner_radius = 0x7f0701e9;
    public static final int lb_action_icon_margin = 0x7f0701ea;
    public static final int lb_action_padding_horizontal = 0x7f0701eb;
    public static final int lb_action_text_size = 0x7f0701ec;
    public static final int lb_action_with_icon_padding_end = 0x7f0701ed;
    public static final int lb_action_with_icon_padding_start = 0x7f0701ee;
    public static final int lb_basic_card_content_text_size = 0x7f0701ef;
    public static final int lb_basic_card_info_badge_margin = 0x7f0701f0;
    public static final int lb_basic_card_info_badge_size = 0x7f0701f1;
    public static final int lb_basic_card_info_height = 0x7f0701f2;
    public static final int lb_basic_card_info_height_no_content = 0x7f0701f3;
    public static final int lb_basic_card_info_padding_bottom = 0x7f0701f4;
    public static final int lb_basic_card_info_padding_horizontal = 0x7f0701f5;
    public static final int lb_basic_card_info_padding_top = 0x7f0701f6;
    public static final int lb_basic_card_info_text_margin = 0x7f0701f7;
    public static final int lb_basic_card_main_height = 0x7f0701f8;
    public static final int lb_basic_card_main_width = 0x7f0701f9;
    public static final int lb_basic_card_title_text_size = 0x7f0701fa;
    public static final int lb_browse_expanded_row_no_hovercard_bottom_padding = 0x7f0701fb;
    public static final int lb_browse_expanded_selected_row_top_padding = 0x7f0701fc;
    public static final int lb_browse_header_description_text_size = 0x7f0701fd;
    public static final int lb_browse_header_fading_length = 0x7f0701fe;
    public static final int lb_browse_header_height = 0x7f0701ff;
    public static final int lb_browse_header_padding_end = 0x7f070200;
    /**
     * Names that mention a duration or a scale, like this one and the next, are still dimension
     * ids; what they resolve to is defined only by the resource entry.
     */
    public static final int lb_browse_header_select_duration = 0x7f070201;
    public static final int lb_browse_header_select_scale = 0x7f070202;
    public static final int lb_browse_header_text_size = 0x7f070203;
    public static final int lb_browse_headers_vertical_spacing = 0x7f070204;
    public static final int lb_browse_headers_width = 0x7f070205;
    public static final int lb_browse_headers_z = 0x7f070206;
    public static final int lb_browse_item_horizontal_spacing = 0x7f070207;
    public static final int lb_browse_item_vertical_spacing = 0x7f070208;
    public static final int lb_browse_padding_bottom = 0x7f070209;
    public static final int lb_browse_padding_end = 0x7f07020a;
    public static final int lb_browse_padding_start = 0x7f07020b;
    public static final int lb_browse_padding_top = 0x7f07020c;
    public static final int lb_browse_row_hovercard_description_font_size = 0x7f07020d;
    public static final int lb_browse_row_hovercard_max_width = 0x7f07020e;
    public static final int lb_browse_row_hovercard_title_font_size = 0x7f07020f;
    public static final int lb_browse_rows_fading_edge = 0x7f070210;
    public static final int lb_browse_rows_margin_start = 0x7f070211;
    public static final int lb_browse_rows_margin_top = 0x7f070212;
    public static final int lb_browse_section_header_text_size = 0x7f070213;
    public static final int lb_browse_selected_row_top_padding = 0x7f070214;
    public static final int lb_browse_title_height = 0x7f070215;
    public static final int lb_browse_title_icon_height = 0x7f070216;
    public static final int lb_browse_title_icon_max_width = 0x7f070217;
    public static final int lb_browse_title_text_size = 0x7f070218;
    /**
     * Diameter and height are separate ids for both the primary and secondary control buttons, so
     * code that sizes one kind of button must read its own pair and not the other's.
     */
    public static final int lb_control_button_diameter = 0x7f070219;
    public static final int lb_control_button_height = 0x7f07021a;
    public static final int lb_control_button_secondary_diameter = 0x7f07021b;
    public static final int lb_control_button_secondary_height = 0x7f07021c;
    public static final int lb_control_button_text_size = 0x7f07021d;
    public static final int lb_control_icon_height = 0x7f07021e;
    public static final int lb_control_icon_width = 0x7f07021f;
    public static final int lb_details_cover_drawable_parallax_movement = 0x7f070220;
    public static final int lb_details_description_body_line_spacing = 0x7f070221;
    public static final int lb_details_description_body_text_size = 0x7f070222;
    public static final int lb_details_description_subtitle_text_size = 0x7f070223;
    public static final int lb_details_description_title_baseline = 0x7f070224;
    public static final int lb_details_description_title_line_spacing = 0x7f070225;
    public static final int lb_details_description_title_padding_adjust_bottom = 0x7f070226;
    public static final int lb_details_description_title_padding_adjust_top = 0x7f070227;
    public static final int lb_details_description_title_resized_text_size = 0x7f070228;
    public static final int lb_details_description_title_text_size = 0x7f070229;
    public static final int lb_details_description_under_subtitle_baseline_margin = 0x7f07022a;
    public static final int lb_details_description_under_title_baseline_margin = 0x7f07022b;
    public static final int lb_details_overview_action_items_spacing = 0x7f07022c;
    public static final int lb_details_overview_action_select_duration = 0x7f07022d;
    public static final int lb_details_overview_actions_fade_size = 0x7f07022e;
    public static final int lb_details_overview_actions_height = 0x7f07022f;
    public static final int lb_details_overview_actions_padding_end = 0x7f070230;
    public static final int lb_details_overview_actions_padding_start = 0x7f070231;
    public static final int lb_details_overview_description_margin_bottom = 0x7f070232;
    public static final int lb_details_overview_description_margin_end = 0x7f070233;
    public static final int lb_details_overview_description_margin_start = 0x7f070234;
    public static final int lb_details_overview_description_margin_top = 0x7f070235;
    /**
     * The large and small overview heights are two distinct ids, 0x7f070236 and 0x7f070237;
     * choosing between them is up to the caller.
     */
    public static final int lb_details_overview_height_large = 0x7f070236;
    public static final int lb_details_overview_height_small = 0x7f070237;
    public static final int lb_details_overview_image_margin_horizontal = 0x7f070238;
    public static final int lb_details_overview_image_margin_vertical = 0x7f070239;
    public static final int lb_details_overview_margin_bottom = 0x7f07023a;
    public static final int lb_details_overview_margin_end = 0x7f07023b;
    public static final int lb_details_overview_margin_start = 0x7f07023c;
    public static final int lb_details_overview_z = 0x7f07023d;
    public static final int lb_details_rows_align_top = 0x7f07023e;
    /**
     * The lb_details_v2_ fields are their own constants, not aliases of the lb_details_overview_
     * fields above; each has a distinct id, so replacing one name with its look-alike reads a
     * different entry.
     */
    public static final int lb_details_v2_actions_height = 0x7f07023f;
    public static final int lb_details_v2_align_pos_for_actions = 0x7f070240;
    public static final int lb_details_v2_align_pos_for_description = 0x7f070241;
    public static final int lb_details_v2_blank_height = 0x7f070242;
    public static final int lb_details_v2_card_height = 0x7f070243;
    public static final int lb_details_v2_description_margin_end = 0x7f070244;
    public static final int lb_details_v2_description_margin_start = 0x7f070245;
    public static final int lb_details_v2_description_margin_top = 0x7f070246;
    public static final int lb_details_v2_left = 0x7f070247;
    public static final int lb_details_v2_logo_margin_start = 0x7f070248;
    public static final int lb_details_v2_logo_max_height = 0x7f070249;
    public static final int lb_details_v2_logo_max_width = 0x7f07024a;
    public static final int lb_error_image_max_height = 0x7f07024b;
    public static final int lb_error_message_max_width = 0x7f07024c;
    public static final int lb_error_message_text_size = 0x7f07024d;
    public static final int lb_error_under_image_baseline_margin = 0x7f07024e;
    public static final int lb_error_under_message_baseline_margin = 0x7f07024f;
    /**
     * The guided actions group runs consecutively from here to
     * lb_guidedactions_width_weight_two_panels at 0x7f07026d, 30 fields in all.
     */
    public static final int lb_guidedactions_elevation = 0x7f070250;
    public static final int lb_guidedactions_item_bottom_padding = 0x7f070251;
    public static final int lb_guidedactions_item_checkmark_diameter = 0x7f070252;
    public static final int lb_guidedactions_item_delimiter_padding = 0x7f070253;
    public static final int lb_guidedactions_item_description_font_size = 0x7f070254;
    /**
     * The chevron and text alpha names in this group, enabled, disabled and unselected, are each
     * their own dimension id; none is computed from another.
     */
    public static final int lb_guidedactions_item_disabled_chevron_alpha = 0x7f070255;
    public static final int lb_guidedactions_item_disabled_description_text_alpha = 0x7f070256;
    public static final int lb_guidedactions_item_disabled_text_alpha = 0x7f070257;
    public static final int lb_guidedactions_item_enabled_chevron_alpha = 0x7f070258;
    public static final int lb_guidedactions_item_end_padding = 0x7f070259;
    public static final int lb_guidedactions_item_icon_height = 0x7f07025a;
    public static final int lb_guidedactions_item_icon_width = 0x7f07025b;
    public static final int lb_guidedactions_item_space_between_title_and_description = 0x7f07025c;
    public static final int lb_guidedactions_item_start_padding = 0x7f07025d;
    public static final int lb_guidedactions_item_text_width = 0x7f07025e;
    public static final int lb_guidedactions_item_text_width_no_icon = 0x7f07025f;
    public static final int lb_guidedactions_item_title_font_size = 0x7f070260;
    public static final int lb_guidedactions_item_top_padding = 0x7f070261;
    public static final int lb_guidedactions_item_unselected_description_text_alpha = 0x7f070262;
    public static final int lb_guidedactions_item_unselected_text_alpha = 0x7f070263;
    public static final int lb_guidedactions_list_padding_end = 0x7f070264;
    public static final int lb_guidedactions_list_padding_start = 0x7f070265;
    public static final int lb_guidedactions_list_vertical_spacing = 0x7f070266;
    public static final int lb_guidedactions_section_shadow_width = 0x7f070267;
    public static final int lb_guidedactions_sublist_bottom_margin = 0x7f070268;
    public static final int lb_guidedactions_sublist_padding_bottom = 0x7f070269;
    public static final int lb_guidedactions_sublist_padding_top = 0x7f07026a;
    public static final int lb_guidedactions_vertical_padding = 0x7f07026b;
    /**
     * Weight entries such as this one and the height weights below are identifiers only; whatever
     * proportion they express lives in the resource itself.
     */
    public static final int lb_guidedactions_width_weight = 0x7f07026c;
    public static final int lb_guidedactions_width_weight_two_panels = 0x7f07026d;
    public static final int lb_guidedbuttonactions_width_weight = 0x7f07026e;
    public static final int lb_guidedstep_height_weight = 0x7f07026f;
    public static final int lb_guidedstep_height_weight_translucent = 0x7f070270;
    public static final int lb_guidedstep_keyline = 0x7f070271;
    public static final int lb_guidedstep_slide_ime_distance = 0x7f070272;
    public static final int lb_list_row_height = 0x7f070273;
    public static final int lb_material_shadow_details_z = 0x7f070274;
    public static final int lb_material_shadow_focused_z = 0x7f070275;
    public static final int lb_material_shadow_normal_z = 0x7f070276;
    public static final int lb_onboarding_content_margin_bottom = 0x7f070277;
    public static final int lb_onboarding_content_margin_top = 0x7f070278;
    public static final int lb_onboarding_content_width = 0x7f070279;
    public static final int lb_onboarding_header_height = 0x7f07027a;
    public static final int lb_onboarding_header_margin_top = 0x7f07027b;
    public static final int lb_onboarding_navigation_height = 0x7f07027c;
    public static final int lb_onboarding_start_button_height = 0x7f07027d;
    public static final int lb_onboarding_start_button_margin_bottom = 0x7f07027e;
    public static final int lb_onboarding_start_button_translation_offset = 0x7f07027f;
    /**
     * The page indicator ids pair gaps, radii and shadow values for arrows and dots; each is read
     * on its own, and nothing here ties one value to another.
     */
    public static final int lb_page_indicator_arrow_gap = 0x7f070280;
    public static final int lb_page_indicator_arrow_radius = 0x7f070281;
    public static final int lb_page_indicator_arrow_shadow_offset = 0x7f070282;
    public static final int lb_page_indicator_arrow_shadow_radius = 0x7f070283;
    public static final int lb_page_indicator_dot_gap = 0x7f070284;
    public static final int lb_page_indicator_dot_radius = 0x7f070285;
    /**
     * The playback group is the largest within the lb_ block, running from here to
     * lb_playback_transport_time_margin_top at 0x7f0702b7, so 50 consecutive fields.
     */
    public static final int lb_playback_controls_card_height = 0x7f070286;
    public static final int lb_playback_controls_child_margin_bigger = 0x7f070287;
    public static final int lb_playback_controls_child_margin_biggest = 0x7f070288;
    public static final int lb_playback_controls_child_margin_default = 0x7f070289;
    public static final int lb_playback_controls_margin_bottom = 0x7f07028a;
    public static final int lb_playback_controls_margin_end = 0x7f07028b;
    public static final int lb_playback_controls_margin_start = 0x7f07028c;
    public static final int lb_playback_controls_padding_bottom = 0x7f07028d;
    public static final int lb_playback_controls_time_text_size = 0x7f07028e;
    public static final int lb_playback_controls_z = 0x7f07028f;
    public static final int lb_playback_current_time_margin_start = 0x7f070290;
    public static final int lb_playback_description_margin_end = 0x7f070291;
    public static final int lb_playback_description_margin_start = 0x7f070292;
    public static final int lb_playback_description_margin_top = 0x7f070293;
    public static final int lb_playback_major_fade_translate_y = 0x7f070294;
    public static final int lb_playback_media_item_radio_icon_size = 0x7f070295;
    public static final int lb_playback_media_radio_width_with_padding = 0x7f070296;
    public static final int lb_playback_media_row_details_selector_width = 0x7f070297;
    public static final int lb_playback_media_row_horizontal_padding = 0x7f070298;
    public static final int lb_playback_media_row_radio_selector_width = 0x7f070299;
    public static final int lb_playback_media_row_selector_round_rect_radius = 0x7f07029a;
    public static final int lb_playback_media_row_separator_height = 0x7f07029b;
    public static final int lb_playback_minor_fade_translate_y = 0x7f07029c;
    public static final int lb_playback_now_playing_bar_height = 0x7f07029d;
    public static final int lb_playback_now_playing_bar_left_margin = 0x7f07029e;
    public static final int lb_playback_now_playing_bar_margin = 0x7f07029f;
    public static final int lb_playback_now_playing_bar_top_margin = 0x7f0702a0;
    public static final int lb_playback_now_playing_bar_width = 0x7f0702a1;
    public static final int lb_playback_now_playing_view_size = 0x7f0702a2;
    public static final int lb_playback_other_rows_center_to_bottom = 0x7f0702a3;
    public static final int lb_playback_play_icon_size = 0x7f0702a4;
    public static final int lb_playback_time_padding_top = 0x7f0702a5;
    public static final int lb_playback_total_time_margin_end = 0x7f0702a6;
    public static final int lb_playback_transport_control_info_margin_bottom = 0x7f0702a7;
    public static final int lb_playback_transport_control_row_padding_bottom = 0x7f0702a8;
    public static final int lb_playback_transport_controlbar_margin_start = 0x7f0702a9;
    public static final int lb_playback_transport_hero_thumbs_height = 0x7f0702aa;
    public static final int lb_playback_transport_hero_thumbs_width = 0x7f0702ab;
    public static final int lb_playback_transport_image_height = 0x7f0702ac;
    public static final int lb_playback_transport_image_margin_end = 0x7f0702ad;
    public static final int lb_playback_transport_progressbar_active_bar_height = 0x7f0702ae;
    public static final int lb_playback_transport_progressbar_active_radius = 0x7f0702af;
    public static final int lb_playback_transport_progressbar_bar_height = 0x7f0702b0;
    public static final int lb_playback_transport_progressbar_height = 0x7f0702b1;
    public static final int lb_playback_transport_thumbs_bottom_margin = 0x7f0702b2;
    public static final int lb_playback_transport_thumbs_height = 0x7f0702b3;
    public static final int lb_playback_transport_thumbs_margin = 0x7f0702b4;
    public static final int lb_playback_transport_thumbs_width = 0x7f0702b5;
    public static final int lb_playback_transport_time_margin = 0x7f0702b6;
    public static final int lb_playback_transport_time_margin_top = 0x7f0702b7;
    public static final int lb_rounded_rect_corner_radius = 0x7f0702b8;
    /**
     * The search bar and search orb ids follow on without a gap through lb_search_orb_unfocused_z
     * at 0x7f0702d3; focused and unfocused variants, like lb_search_orb_focused_z and
     * lb_search_orb_unfocused_z, are separate ids.
     */
    public static final int lb_search_bar_edit_text_margin_start = 0x7f0702b9;
    public static final int lb_search_bar_height = 0x7f0702ba;
    public static final int lb_search_bar_hint_margin_start = 0x7f0702bb;
    public static final int lb_search_bar_icon_height = 0x7f0702bc;
    public static final int lb_search_bar_icon_margin_start = 0x7f0702bd;
    public static final int lb_search_bar_icon_width = 0x7f0702be;
    public static final int lb_search_bar_inner_margin_bottom = 0x7f0702bf;
    public static final int lb_search_bar_inner_margin_top = 0x7f0702c0;
    public static final int lb_search_bar_items_height = 0x7f0702c1;
    public static final int lb_search_bar_items_layout_margin_top = 0x7f0702c2;
    public static final int lb_search_bar_items_margin_start = 0x7f0702c3;
    public static final int lb_search_bar_items_width = 0x7f0702c4;
    public static final int lb_search_bar_padding_start = 0x7f0702c5;
    public static final int lb_search_bar_padding_top = 0x7f0702c6;
    public static final int lb_search_bar_speech_orb_margin_start = 0x7f0702c7;
    public static final int lb_search_bar_speech_orb_size = 0x7f0702c8;
    public static final int lb_search_bar_text_size = 0x7f0702c9;
    public static final int lb_search_bar_unfocused_text_size = 0x7f0702ca;
    public static final int lb_search_browse_row_padding_start = 0x7f0702cb;
    public static final int lb_search_browse_rows_align_top = 0x7f0702cc;
    public static final int lb_search_orb_focused_z = 0x7f0702cd;
    public static final int lb_search_orb_margin_bottom = 0x7f0702ce;
    public static final int lb_search_orb_margin_end = 0x7f0702cf;
    public static final int lb_search_orb_margin_start = 0x7f0702d0;
    public static final int lb_search_orb_margin_top = 0x7f0702d1;
    public static final int lb_search_orb_size = 0x7f0702d2;
    public static final int lb_search_orb_unfocused_z = 0x7f0702d3;
    /**
     * Last field of the lb_ block, at 0x7f0702d4; the next group restarts after a gap of 4, at
     * 0x7f0702d8.
     */
    public static final int lb_vertical_grid_padding_bottom = 0x7f0702d4;
    /**
     * The notification ids run consecutively from 0x7f0702d8 to 0x7f0702e6, 15 fields.
     */
    public static final int notification_action_icon_size = 0x7f0702d8;
    public static final int notification_action_text_size = 0x7f0702d9;
    public static final int notification_big_circle_margin = 0x7f0702da;
    public static final int notification_content_margin_start = 0x7f0702db;
    public static final int notification_large_icon_height = 0x7f0702dc;
    public static final int notification_large_icon_width = 0x7f0702dd;
    public static final int notification_main_column_padding_top = 0x7f0702de;
    public static final int notification_media_narrow_margin = 0x7f0702df;
    public static final int notification_right_icon_size = 0x7f0702e0;
    public static final int notification_right_side_padding_top = 0x7f0702e1;
    public static final int notification_small_icon_background_padding = 0x7f0702e2;
    public static final int notification_small_icon_size_as_large = 0x7f0702e3;
    public static final int notification_subtext_size = 0x7f0702e4;
    public static final int notification_top_pad = 0x7f0702e5;
    public static final int notification_top_pad_large_text = 0x7f0702e6;
    /**
     * The four picker ids run from 0x7f0702eb to 0x7f0702ee, after a gap of 5 from the
     * notification group.
     */
    public static final int picker_column_horizontal_padding = 0x7f0702eb;
    public static final int picker_item_height = 0x7f0702ec;
    public static final int picker_item_spacing = 0x7f0702ed;
    public static final int picker_separator_horizontal_padding = 0x7f0702ee;
    /**
     * The subtitle ids jump to 0x7f0702fb, 13 past the last picker id; as elsewhere, the size of a
     * jump has no meaning for code that uses these fields.
     */
    public static final int subtitle_corner_radius = 0x7f0702fb;
    public static final int subtitle_outline_width = 0x7f0702fc;
    public static final int subtitle_shadow_offset = 0x7f0702fd;
    public static final int subtitle_shadow_radius = 0x7f0702fe;
    /**
     * The ids rise by 0x4a0 here, from 0x7f0702fe to 0x7f07079e, yet order still follows the names
     * alphabetically; the tooltip fields then run consecutively to 0x7f0707a5.
     */
    public static final int tooltip_corner_radius = 0x7f07079e;
    public static final int tooltip_horizontal_padding = 0x7f07079f;
    public static final int tooltip_margin = 0x7f0707a0;
    /**
     * The precise anchor offset and threshold are two separate ids, 0x7f0707a1 and 0x7f0707a2,
     * each read on its own.
     */
    public static final int tooltip_precise_anchor_extra_offset = 0x7f0707a1;
    public static final int tooltip_precise_anchor_threshold = 0x7f0707a2;
    public static final int tooltip_vertical_padding = 0x7f0707a3;
    /**
     * Touch and non-touch y offsets have separate ids, so the caller picks whichever matches how
     * the tooltip was triggered.
     */
    public static final int tooltip_y_offset_non_touch = 0x7f0707a4;
    public static final int tooltip_y_offset_touch = 0x7f0707a5;

    /**
     * Private and empty, so no code outside the class can create an instance; every use goes
     * through the static fields, which need no object.
     */
    private R$dimen() {
    }
}
