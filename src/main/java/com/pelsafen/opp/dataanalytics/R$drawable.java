/*
 * Holds integer identifiers for drawable resources as public static final int constants, one per
 * name, which other code can read by field name. The class has no methods and no state beyond
 * these constants, so there is no call order to keep and nothing to initialise. Each initializer
 * is a literal, which makes every field a compile-time constant. Java copies such a value into
 * each class that reads it when that class is compiled, so changing a number here without
 * recompiling those readers leaves them holding the old one. The values run upward from 0x7f070006
 * by exactly one per field in declaration order, so all 353 are distinct, positive and nonzero.
 */
package com.pelsafen.opp.dataanalytics;

/**
 * Declared final, so no subclass can add to or shadow these fields. No constructor is declared, so
 * Java supplies a default one, but every member is static and nothing needs an instance. The $ is
 * an ordinary identifier character in Java, so code names this class exactly as written.
 */
public final class R$drawable {
	/**
	 * This is the first and lowest value. Each later field is one above the field before it, so
	 * any field's ID equals 0x7f070006 plus its zero-based position in the list. For example,
	 * abc_btn_check_material is fourth, at position 3, so 0x7f070006 + 3 = 0x7f070009, which
	 * matches its initializer. Any code that computes an ID as an offset from another field
	 * depends on this exact order.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
	public static final int abc_action_bar_item_background_material = 0x7f070007;
	public static final int abc_btn_borderless_material = 0x7f070008;
	public static final int abc_btn_check_material = 0x7f070009;
	/**
	 * The suffixes 000 and 015 are only part of the names, not offsets between IDs. These two
	 * fields hold 0x7f07000a and 0x7f07000b, which differ by one, not fifteen, so never derive one
	 * from the other using the suffix.
	 */
	public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000a;
	public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000b;
	public static final int abc_btn_colored_material = 0x7f07000c;
	public static final int abc_btn_default_mtrl_shape = 0x7f07000d;
	public static final int abc_btn_radio_material = 0x7f07000e;
	public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f07000f;
	public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070010;
	/**
	 * The same holds here: the suffixes 00001 and 00012 sit on adjacent values, 0x7f070011 and
	 * 0x7f070012.
	 */
	public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070011;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070012;
	public static final int abc_cab_background_internal_bg = 0x7f070013;
	public static final int abc_cab_background_top_material = 0x7f070014;
	public static final int abc_cab_background_top_mtrl_alpha = 0x7f070015;
	public static final int abc_control_background_material = 0x7f070016;
	public static final int abc_dialog_material_background = 0x7f070017;
	public static final int abc_edit_text_material = 0x7f070018;
	public static final int abc_ic_ab_back_material = 0x7f070019;
	public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001a;
	public static final int abc_ic_clear_material = 0x7f07001b;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001c;
	public static final int abc_ic_go_search_api_material = 0x7f07001d;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f07001e;
	public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f07001f;
	public static final int abc_ic_menu_overflow_material = 0x7f070020;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070021;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070022;
	public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070023;
	public static final int abc_ic_search_api_material = 0x7f070024;
	/**
	 * Full stars come in three sizes (16, 36 and 48dp) at 0x7f070025 to 0x7f070027, and half stars
	 * follow in the same size order at 0x7f070028 to 0x7f07002a. A half star's ID is therefore the
	 * full star of the same size plus 3, for example 16dp: 0x7f070025 + 3 = 0x7f070028.
	 */
	public static final int abc_ic_star_black_16dp = 0x7f070025;
	public static final int abc_ic_star_black_36dp = 0x7f070026;
	public static final int abc_ic_star_black_48dp = 0x7f070027;
	public static final int abc_ic_star_half_black_16dp = 0x7f070028;
	public static final int abc_ic_star_half_black_36dp = 0x7f070029;
	public static final int abc_ic_star_half_black_48dp = 0x7f07002a;
	public static final int abc_ic_voice_search_api_material = 0x7f07002b;
	/**
	 * Each holo pair in this list group, including the pressed, transition, disabled and selector
	 * entries below, has the dark field first and the light field next. Within a pair the light ID
	 * is the dark ID plus 1, e.g. 0x7f07002c and 0x7f07002d.
	 */
	public static final int abc_item_background_holo_dark = 0x7f07002c;
	public static final int abc_item_background_holo_light = 0x7f07002d;
	public static final int abc_list_divider_material = 0x7f07002e;
	public static final int abc_list_divider_mtrl_alpha = 0x7f07002f;
	public static final int abc_list_focused_holo = 0x7f070030;
	public static final int abc_list_longpressed_holo = 0x7f070031;
	public static final int abc_list_pressed_holo_dark = 0x7f070032;
	public static final int abc_list_pressed_holo_light = 0x7f070033;
	public static final int abc_list_selector_background_transition_holo_dark = 0x7f070034;
	public static final int abc_list_selector_background_transition_holo_light = 0x7f070035;
	public static final int abc_list_selector_disabled_holo_dark = 0x7f070036;
	public static final int abc_list_selector_disabled_holo_light = 0x7f070037;
	public static final int abc_list_selector_holo_dark = 0x7f070038;
	public static final int abc_list_selector_holo_light = 0x7f070039;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003a;
	public static final int abc_popup_background_mtrl_mult = 0x7f07003b;
	public static final int abc_ratingbar_indicator_material = 0x7f07003c;
	public static final int abc_ratingbar_material = 0x7f07003d;
	public static final int abc_ratingbar_small_material = 0x7f07003e;
	public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003f;
	/**
	 * Like the button suffixes above, 000 and 005 are name parts only: these two IDs are adjacent,
	 * 0x7f070040 and 0x7f070041.
	 */
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070040;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070041;
	public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070042;
	public static final int abc_scrubber_track_mtrl_alpha = 0x7f070043;
	public static final int abc_seekbar_thumb_material = 0x7f070044;
	public static final int abc_seekbar_tick_mark_material = 0x7f070045;
	public static final int abc_seekbar_track_material = 0x7f070046;
	public static final int abc_spinner_mtrl_am_alpha = 0x7f070047;
	public static final int abc_spinner_textfield_background_material = 0x7f070048;
	public static final int abc_switch_thumb_material = 0x7f070049;
	public static final int abc_switch_track_mtrl_alpha = 0x7f07004a;
	public static final int abc_tab_indicator_material = 0x7f07004b;
	public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004c;
	public static final int abc_text_cursor_material = 0x7f07004d;
	/**
	 * The text-select handles run left, middle, right, each as a dark then light pair. The middle
	 * handle, for instance, is dark 0x7f070050 and light 0x7f070051, so light equals dark plus 1
	 * for all three.
	 */
	public static final int abc_text_select_handle_left_mtrl_dark = 0x7f07004e;
	public static final int abc_text_select_handle_left_mtrl_light = 0x7f07004f;
	public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070050;
	public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070051;
	public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070052;
	public static final int abc_text_select_handle_right_mtrl_light = 0x7f070053;
	public static final int abc_textfield_activated_mtrl_alpha = 0x7f070054;
	public static final int abc_textfield_default_mtrl_alpha = 0x7f070055;
	public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070056;
	public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070057;
	public static final int abc_textfield_search_material = 0x7f070058;
	public static final int abc_vector_test = 0x7f070059;
	/**
	 * These two icon entries follow abc_vector_test even though their names do not start with abc.
	 * The declaration order is therefore not alphabetical throughout: look a field up by its name,
	 * not by an assumed sorted position. Their values, 0x7f07005a and 0x7f07005b, still continue
	 * the one-per-field sequence.
	 */
	public static final int pelsafen_icon = 0x7f07005a;
	public static final int pelsafen_icon_large = 0x7f07005b;
	/**
	 * The hide and show entries are separate adjacent IDs, 0x7f07005c and 0x7f07005d. Code
	 * switching between them must name each field rather than toggle a flag inside one ID.
	 */
	public static final int avd_hide_password = 0x7f07005c;
	public static final int avd_show_password = 0x7f07005d;
	public static final int design_bottom_navigation_item_background = 0x7f07005e;
	public static final int design_fab_background = 0x7f07005f;
	/**
	 * The visibility and visibility_off icons are adjacent, 0x7f070060 and 0x7f070061, and each is
	 * distinct from design_password_eye at 0x7f070062.
	 */
	public static final int design_ic_visibility = 0x7f070060;
	public static final int design_ic_visibility_off = 0x7f070061;
	public static final int design_password_eye = 0x7f070062;
	public static final int design_snackbar_background = 0x7f070063;
	public static final int gingerbread_background = 0x7f070064;
	public static final int gridlayout = 0x7f070065;
	/**
	 * hamburger and hmb are separate fields with distinct values, 0x7f070066 and 0x7f070067. Code
	 * that reads one does not get the other's ID.
	 */
	public static final int hamburger = 0x7f070066;
	public static final int hmb = 0x7f070067;
	public static final int ic_add_white = 0x7f070068;
	public static final int ic_attachment = 0x7f070069;
	public static final int ic_attachment_white = 0x7f07006a;
	public static final int ic_audiotrack_dark = 0x7f07006b;
	public static final int ic_audiotrack_light = 0x7f07006c;
	public static final int ic_autorenew_white = 0x7f07006d;
	public static final int ic_cancel = 0x7f07006e;
	public static final int ic_clear = 0x7f07006f;
	public static final int ic_collapse = 0x7f070070;
	public static final int ic_dialog_close_dark = 0x7f070071;
	public static final int ic_dialog_close_light = 0x7f070072;
	public static final int ic_done_all_white = 0x7f070073;
	public static final int ic_done_white = 0x7f070074;
	public static final int ic_expand = 0x7f070075;
	public static final int ic_file_download = 0x7f070076;
	/**
	 * There are sixteen collapse frames, numbered 00 through 15, with consecutive IDs. Frame k is
	 * 0x7f070077 + k, so frame 15 is 0x7f070077 + 15 = 0x7f070086. The expand frames start right
	 * after, so expand frame 00 is collapse frame 15 plus 1.
	 */
	public static final int ic_group_collapse_00 = 0x7f070077;
	public static final int ic_group_collapse_01 = 0x7f070078;
	public static final int ic_group_collapse_02 = 0x7f070079;
	public static final int ic_group_collapse_03 = 0x7f07007a;
	public static final int ic_group_collapse_04 = 0x7f07007b;
	public static final int ic_group_collapse_05 = 0x7f07007c;
	public static final int ic_group_collapse_06 = 0x7f07007d;
	public static final int ic_group_collapse_07 = 0x7f07007e;
	public static final int ic_group_collapse_08 = 0x7f07007f;
	public static final int ic_group_collapse_09 = 0x7f070080;
	public static final int ic_group_collapse_10 = 0x7f070081;
	public static final int ic_group_collapse_11 = 0x7f070082;
	public static final int ic_group_collapse_12 = 0x7f070083;
	public static final int ic_group_collapse_13 = 0x7f070084;
	public static final int ic_group_collapse_14 = 0x7f070085;
	public static final int ic_group_collapse_15 = 0x7f070086;
	/**
	 * There are sixteen expand frames, 00 through 15, and frame k is 0x7f070087 + k. Frame 15 is
	 * 0x7f070087 + 15 = 0x7f070096, the last before ic_group_white.
	 */
	public static final int ic_group_expand_00 = 0x7f070087;
	public static final int ic_group_expand_01 = 0x7f070088;
	public static final int ic_group_expand_02 = 0x7f070089;
	public static final int ic_group_expand_03 = 0x7f07008a;
	public static final int ic_group_expand_04 = 0x7f07008b;
	public static final int ic_group_expand_05 = 0x7f07008c;
	public static final int ic_group_expand_06 = 0x7f07008d;
	public static final int ic_group_expand_07 = 0x7f07008e;
	public static final int ic_group_expand_08 = 0x7f07008f;
	public static final int ic_group_expand_09 = 0x7f070090;
	public static final int ic_group_expand_10 = 0x7f070091;
	public static final int ic_group_expand_11 = 0x7f070092;
	public static final int ic_group_expand_12 = 0x7f070093;
	public static final int ic_group_expand_13 = 0x7f070094;
	public static final int ic_group_expand_14 = 0x7f070095;
	public static final int ic_group_expand_15 = 0x7f070096;
	public static final int ic_group_white = 0x7f070097;
	public static final int ic_language = 0x7f070098;
	public static final int ic_language_white = 0x7f070099;
	public static final int ic_launcher_large = 0x7f07009a;
	/**
	 * Pause, play and stop each come as a dark then light pair, so light equals dark plus 1 for
	 * each. Pause is at 0x7f07009b and 0x7f07009c, and stop ends at 0x7f0700a0.
	 */
	public static final int ic_media_pause_dark = 0x7f07009b;
	public static final int ic_media_pause_light = 0x7f07009c;
	public static final int ic_media_play_dark = 0x7f07009d;
	public static final int ic_media_play_light = 0x7f07009e;
	public static final int ic_media_stop_dark = 0x7f07009f;
	public static final int ic_media_stop_light = 0x7f0700a0;
	public static final int ic_mode_edit = 0x7f0700a1;
	/**
	 * Frames 00 through 30 make 31 frames, and each frame has a dark field followed by a light
	 * field, giving 62 fields. The dark ID of frame k is 0x7f0700a2 + 2k, and the light ID is one
	 * more. For k = 30 this gives 0xa2 + 60 = 0xde, so dark is 0x7f0700de and light is 0x7f0700df,
	 * matching the last pair.
	 */
	public static final int ic_mr_button_connected_00_dark = 0x7f0700a2;
	public static final int ic_mr_button_connected_00_light = 0x7f0700a3;
	public static final int ic_mr_button_connected_01_dark = 0x7f0700a4;
	public static final int ic_mr_button_connected_01_light = 0x7f0700a5;
	public static final int ic_mr_button_connected_02_dark = 0x7f0700a6;
	public static final int ic_mr_button_connected_02_light = 0x7f0700a7;
	public static final int ic_mr_button_connected_03_dark = 0x7f0700a8;
	public static final int ic_mr_button_connected_03_light = 0x7f0700a9;
	public static final int ic_mr_button_connected_04_dark = 0x7f0700aa;
	public static final int ic_mr_button_connected_04_light = 0x7f0700ab;
	public static final int ic_mr_button_connected_05_dark = 0x7f0700ac;
	public static final int ic_mr_button_connected_05_light = 0x7f0700ad;
	public static final int ic_mr_button_connected_06_dark = 0x7f0700ae;
	public static final int ic_mr_button_connected_06_light = 0x7f0700af;
	public static final int ic_mr_button_connected_07_dark = 0x7f0700b0;
	public static final int ic_mr_button_connected_07_light = 0x7f0700b1;
	public static final int ic_mr_button_connected_08_dark = 0x7f0700b2;
	public static final int ic_mr_button_connected_08_light = 0x7f0700b3;
	public static final int ic_mr_button_connected_09_dark = 0x7f0700b4;
	public static final int ic_mr_button_connected_09_light = 0x7f0700b5;
	public static final int ic_mr_button_connected_10_dark = 0x7f0700b6;
	public static final int ic_mr_button_connected_10_light = 0x7f0700b7;
	public static final int ic_mr_button_connected_11_dark = 0x7f0700b8;
	public static final int ic_mr_button_connected_11_light = 0x7f0700b9;
	public static final int ic_mr_button_connected_12_dark = 0x7f0700ba;
	public static final int ic_mr_button_connected_12_light = 0x7f0700bb;
	public static final int ic_mr_button_connected_13_dark = 0x7f0700bc;
	public static final int ic_mr_button_connected_13_light = 0x7f0700bd;
	public static final int ic_mr_button_connected_14_dark = 0x7f0700be;
	public static final int ic_mr_button_connected_14_light = 0x7f0700bf;
	public static final int ic_mr_button_connected_15_dark = 0x7f0700c0;
	public static final int ic_mr_button_connected_15_light = 0x7f0700c1;
	public static final int ic_mr_button_connected_16_dark = 0x7f0700c2;
	public static final int ic_mr_button_connected_16_light = 0x7f0700c3;
	public static final int ic_mr_button_connected_17_dark = 0x7f0700c4;
	public static final int ic_mr_button_connected_17_light = 0x7f0700c5;
	public static final int ic_mr_button_connected_18_dark = 0x7f0700c6;
	public static final int ic_mr_button_connected_18_light = 0x7f0700c7;
	public static final int ic_mr_button_connected_19_dark = 0x7f0700c8;
	public static final int ic_mr_button_connected_19_light = 0x7f0700c9;
	public static final int ic_mr_button_connected_20_dark = 0x7f0700ca;
	public static final int ic_mr_button_connected_20_light = 0x7f0700cb;
	public static final int ic_mr_button_connected_21_dark = 0x7f0700cc;
	public static final int ic_mr_button_connected_21_light = 0x7f0700cd;
	public static final int ic_mr_button_connected_22_dark = 0x7f0700ce;
	public static final int ic_mr_button_connected_22_light = 0x7f0700cf;
	public static final int ic_mr_button_connected_23_dark = 0x7f0700d0;
	public static final int ic_mr_button_connected_23_light = 0x7f0700d1;
	public static final int ic_mr_button_connected_24_dark = 0x7f0700d2;
	public static final int ic_mr_button_connected_24_light = 0x7f0700d3;
	public static final int ic_mr_button_connected_25_dark = 0x7f0700d4;
	public static final int ic_mr_button_connected_25_light = 0x7f0700d5;
	public static final int ic_mr_button_connected_26_dark = 0x7f0700d6;
	public static final int ic_mr_button_connected_26_light = 0x7f0700d7;
	public static final int ic_mr_button_connected_27_dark = 0x7f0700d8;
	public static final int ic_mr_button_connected_27_light = 0x7f0700d9;
	public static final int ic_mr_button_connected_28_dark = 0x7f0700da;
	public static final int ic_mr_button_connected_28_light = 0x7f0700db;
	public static final int ic_mr_button_connected_29_dark = 0x7f0700dc;
	public static final int ic_mr_button_connected_29_light = 0x7f0700dd;
	public static final int ic_mr_button_connected_30_dark = 0x7f0700de;
	public static final int ic_mr_button_connected_30_light = 0x7f0700df;
	/**
	 * The connecting frames begin immediately after the last connected frame and use the same
	 * interleaving. The dark ID of frame k is 0x7f0700e0 + 2k and the light ID is one more. For k
	 * = 15 this gives 0xe0 + 30 = 0xfe, so dark is 0x7f0700fe, matching its initializer.
	 */
	public static final int ic_mr_button_connecting_00_dark = 0x7f0700e0;
	public static final int ic_mr_button_connecting_00_light = 0x7f0700e1;
	public static final int ic_mr_button_connecting_01_dark = 0x7f0700e2;
	public static final int ic_mr_button_connecting_01_light = 0x7f0700e3;
	public static final int ic_mr_button_connecting_02_dark = 0x7f0700e4;
	public static final int ic_mr_button_connecting_02_light = 0x7f0700e5;
	public static final int ic_mr_button_connecting_03_dark = 0x7f0700e6;
	public static final int ic_mr_button_connecting_03_light = 0x7f0700e7;
	public static final int ic_mr_button_connecting_04_dark = 0x7f0700e8;
	public static final int ic_mr_button_connecting_04_light = 0x7f0700e9;
	public static final int ic_mr_button_connecting_05_dark = 0x7f0700ea;
	public static final int ic_mr_button_connecting_05_light = 0x7f0700eb;
	public static final int ic_mr_button_connecting_06_dark = 0x7f0700ec;
	public static final int ic_mr_button_connecting_06_light = 0x7f0700ed;
	public static final int ic_mr_button_connecting_07_dark = 0x7f0700ee;
	public static final int ic_mr_button_connecting_07_light = 0x7f0700ef;
	public static final int ic_mr_button_connecting_08_dark = 0x7f0700f0;
	public static final int ic_mr_button_connecting_08_light = 0x7f0700f1;
	public static final int ic_mr_button_connecting_09_dark = 0x7f0700f2;
	public static final int ic_mr_button_connecting_09_light = 0x7f0700f3;
	public static final int ic_mr_button_connecting_10_dark = 0x7f0700f4;
	public static final int ic_mr_button_connecting_10_light = 0x7f0700f5;
	public static final int ic_mr_button_connecting_11_dark = 0x7f0700f6;
	public static final int ic_mr_button_connecting_11_light = 0x7f0700f7;
	public static final int ic_mr_button_connecting_12_dark = 0x7f0700f8;
	public static final int ic_mr_button_connecting_12_light = 0x7f0700f9;
	public static final int ic_mr_button_connecting_13_dark = 0x7f0700fa;
	public static final int ic_mr_button_connecting_13_light = 0x7f0700fb;
	public static final int ic_mr_button_connecting_14_dark = 0x7f0700fc;
	public static final int ic_mr_button_connecting_14_light = 0x7f0700fd;
	public static final int ic_mr_button_connecting_15_dark = 0x7f0700fe;
	public static final int ic_mr_button_connecting_15_light = 0x7f0700ff;
	/**
	 * From frame 16 on, the IDs cross from 0x7f0700ff to 0x7f070100: 0xe0 + 32 = 0x100, so the low
	 * byte wraps and carries. Arithmetic on these IDs must work on the whole int, not on its last
	 * byte alone.
	 */
	public static final int ic_mr_button_connecting_16_dark = 0x7f070100;
	public static final int ic_mr_button_connecting_16_light = 0x7f070101;
	public static final int ic_mr_button_connecting_17_dark = 0x7f070102;
	public static final int ic_mr_button_connecting_17_light = 0x7f070103;
	public static final int ic_mr_button_connecting_18_dark = 0x7f070104;
	public static final int ic_mr_button_connecting_18_light = 0x7f070105;
	public static final int ic_mr_button_connecting_19_dark = 0x7f070106;
	public static final int ic_mr_button_connecting_19_light = 0x7f070107;
	public static final int ic_mr_button_connecting_20_dark = 0x7f070108;
	public static final int ic_mr_button_connecting_20_light = 0x7f070109;
	public static final int ic_mr_button_connecting_21_dark = 0x7f07010a;
	public static final int ic_mr_button_connecting_21_light = 0x7f07010b;
	public static final int ic_mr_button_connecting_22_dark = 0x7f07010c;
	public static final int ic_mr_button_connecting_22_light = 0x7f07010d;
	public static final int ic_mr_button_connecting_23_dark = 0x7f07010e;
	public static final int ic_mr_button_connecting_23_light = 0x7f07010f;
	public static final int ic_mr_button_connecting_24_dark = 0x7f070110;
	public static final int ic_mr_button_connecting_24_light = 0x7f070111;
	public static final int ic_mr_button_connecting_25_dark = 0x7f070112;
	public static final int ic_mr_button_connecting_25_light = 0x7f070113;
	public static final int ic_mr_button_connecting_26_dark = 0x7f070114;
	public static final int ic_mr_button_connecting_26_light = 0x7f070115;
	public static final int ic_mr_button_connecting_27_dark = 0x7f070116;
	public static final int ic_mr_button_connecting_27_light = 0x7f070117;
	public static final int ic_mr_button_connecting_28_dark = 0x7f070118;
	public static final int ic_mr_button_connecting_28_light = 0x7f070119;
	public static final int ic_mr_button_connecting_29_dark = 0x7f07011a;
	public static final int ic_mr_button_connecting_29_light = 0x7f07011b;
	public static final int ic_mr_button_connecting_30_dark = 0x7f07011c;
	public static final int ic_mr_button_connecting_30_light = 0x7f07011d;
	/**
	 * The disabled and disconnected states each follow the dark-then-light pattern, with light
	 * equal to dark plus 1. The grey button that follows has a single ID with no dark or light
	 * variant.
	 */
	public static final int ic_mr_button_disabled_dark = 0x7f07011e;
	public static final int ic_mr_button_disabled_light = 0x7f07011f;
	public static final int ic_mr_button_disconnected_dark = 0x7f070120;
	public static final int ic_mr_button_disconnected_light = 0x7f070121;
	public static final int ic_mr_button_grey = 0x7f070122;
	public static final int ic_mtrl_chip_checked_black = 0x7f070123;
	public static final int ic_mtrl_chip_checked_circle = 0x7f070124;
	public static final int ic_mtrl_chip_close_circle = 0x7f070125;
	public static final int ic_photo_camera = 0x7f070126;
	public static final int ic_photo_library = 0x7f070127;
	public static final int ic_qr_code_white = 0x7f070128;
	public static final int ic_search_white = 0x7f070129;
	public static final int ic_send_white = 0x7f07012a;
	public static final int ic_settings = 0x7f07012b;
	public static final int ic_sync_problem_48dp = 0x7f07012c;
	public static final int ic_sync_problem_black_48dp = 0x7f07012d;
	public static final int ic_video_library = 0x7f07012e;
	public static final int ic_videocam = 0x7f07012f;
	public static final int ic_view_list_white = 0x7f070130;
	public static final int ic_view_stream_white = 0x7f070131;
	/**
	 * The speaker icons do not form adjacent pairs. speaker_dark is 0x7f070132 and speaker_light
	 * is 0x7f070135, with both speaker_group entries between them, so the light-equals-dark-plus-1
	 * rule fails here. The tv pair below is adjacent again, at 0x7f070136 and 0x7f070137.
	 */
	public static final int ic_vol_type_speaker_dark = 0x7f070132;
	public static final int ic_vol_type_speaker_group_dark = 0x7f070133;
	public static final int ic_vol_type_speaker_group_light = 0x7f070134;
	public static final int ic_vol_type_speaker_light = 0x7f070135;
	public static final int ic_vol_type_tv_dark = 0x7f070136;
	public static final int ic_vol_type_tv_light = 0x7f070137;
	public static final int linearlayout = 0x7f070138;
	/**
	 * Every two-variant entry in this group (connected, connecting, the plain button, dialog
	 * close, dialog background, pause, play, stop and audiotrack) is a dark field followed by its
	 * light field at one higher. Connected, for example, is 0x7f070139 and 0x7f07013a.
	 */
	public static final int mr_button_connected_dark = 0x7f070139;
	public static final int mr_button_connected_light = 0x7f07013a;
	public static final int mr_button_connecting_dark = 0x7f07013b;
	public static final int mr_button_connecting_light = 0x7f07013c;
	public static final int mr_button_dark = 0x7f07013d;
	public static final int mr_button_light = 0x7f07013e;
	public static final int mr_dialog_close_dark = 0x7f07013f;
	public static final int mr_dialog_close_light = 0x7f070140;
	public static final int mr_dialog_material_background_dark = 0x7f070141;
	public static final int mr_dialog_material_background_light = 0x7f070142;
	/**
	 * These are single IDs, 0x7f070143 and 0x7f070144, separate from the numbered
	 * ic_group_collapse and ic_group_expand frames. Reading one of these does not give any frame's
	 * ID.
	 */
	public static final int mr_group_collapse = 0x7f070143;
	public static final int mr_group_expand = 0x7f070144;
	public static final int mr_media_pause_dark = 0x7f070145;
	public static final int mr_media_pause_light = 0x7f070146;
	public static final int mr_media_play_dark = 0x7f070147;
	public static final int mr_media_play_light = 0x7f070148;
	public static final int mr_media_stop_dark = 0x7f070149;
	public static final int mr_media_stop_light = 0x7f07014a;
	public static final int mr_vol_type_audiotrack_dark = 0x7f07014b;
	public static final int mr_vol_type_audiotrack_light = 0x7f07014c;
	public static final int mtrl_snackbar_background = 0x7f07014d;
	public static final int mtrl_tabs_default_indicator = 0x7f07014e;
	public static final int navigation_empty_icon = 0x7f07014f;
	/**
	 * The notification backgrounds have separate IDs for the low, normal and pressed variants. A
	 * caller must pick the exact field it needs, since no variant is reachable from another by a
	 * fixed offset: bg_low_pressed is 0x7f070154 and bg_normal_pressed is 0x7f070156.
	 */
	public static final int notification_action_background = 0x7f070150;
	public static final int notification_bg = 0x7f070151;
	public static final int notification_bg_low = 0x7f070152;
	public static final int notification_bg_low_normal = 0x7f070153;
	public static final int notification_bg_low_pressed = 0x7f070154;
	public static final int notification_bg_normal = 0x7f070155;
	public static final int notification_bg_normal_pressed = 0x7f070156;
	public static final int notification_icon_background = 0x7f070157;
	public static final int notification_template_icon_bg = 0x7f070158;
	public static final int notification_template_icon_low_bg = 0x7f070159;
	public static final int notification_tile_bg = 0x7f07015a;
	public static final int notify_panel_notification_icon_bg = 0x7f07015b;
	public static final int plugin_lc_smallicon = 0x7f07015c;
	public static final int pressable_item_background = 0x7f07015d;
	public static final int selectable_item_background = 0x7f07015e;
	public static final int shade_bottom = 0x7f07015f;
	public static final int shade_corner = 0x7f070160;
	public static final int shade_right = 0x7f070161;
	public static final int slideout = 0x7f070162;
	public static final int tab_view_popup_background = 0x7f070163;
	/**
	 * Dark then light again, adjacent at 0x7f070164 and 0x7f070165.
	 */
	public static final int tooltip_frame_dark = 0x7f070164;
	public static final int tooltip_frame_light = 0x7f070165;
	/**
	 * This is the last and highest value, 0x7f070166. The full range of the class is 0x7f070006 to
	 * 0x7f070166 inclusive, which is 0x166 − 0x6 + 1 = 0x161 = 353 values, exactly one per field.
	 * A range check over these IDs must include both ends.
	 */
	public static final int window_background = 0x7f070166;

}
