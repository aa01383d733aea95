package com.luck.picture.lib;

public final class R {

    /**
     * Holds the integer IDs of string resources for this package, for lookups such as
     * Context.getString. Each value must match the ID of the same name in the app's packaged resource
     * table. Otherwise a lookup returns a different string or fails with Resources.NotFoundException.
     */
    public static final class string {
        /**
         * These are compile-time constants, so Java copies each value into every class that reads it.
         * Changing a number here does not update callers that were compiled against the old value
         * until they are compiled again.
         */
        public static final int abc_action_bar_home_description = 2131755010;
        public static final int abc_action_bar_up_description = 2131755011;
        public static final int abc_action_menu_overflow_description = 2131755012;
        public static final int abc_action_mode_done = 2131755013;
        public static final int abc_activity_chooser_view_see_all = 2131755014;
        public static final int abc_activitychooserview_choose_application = 2131755015;
        public static final int abc_capital_off = 2131755016;
        public static final int abc_capital_on = 2131755017;
        public static final int abc_menu_alt_shortcut_label = 2131755018;
        public static final int abc_menu_ctrl_shortcut_label = 2131755019;
        public static final int abc_menu_delete_shortcut_label = 2131755020;
        public static final int abc_menu_enter_shortcut_label = 2131755021;
        public static final int abc_menu_function_shortcut_label = 2131755022;
        public static final int abc_menu_meta_shortcut_label = 2131755023;
        public static final int abc_menu_shift_shortcut_label = 2131755024;
        public static final int abc_menu_space_shortcut_label = 2131755025;
        public static final int abc_menu_sym_shortcut_label = 2131755026;
        public static final int abc_prepend_shortcut_label = 2131755027;
        public static final int abc_search_hint = 2131755028;
        public static final int abc_searchview_description_clear = 2131755029;
        public static final int abc_searchview_description_query = 2131755030;
        public static final int abc_searchview_description_search = 2131755031;
        public static final int abc_searchview_description_submit = 2131755032;
        public static final int abc_searchview_description_voice = 2131755033;
        public static final int abc_shareactionprovider_share_with = 2131755034;
        public static final int abc_shareactionprovider_share_with_application = 2131755035;
        public static final int abc_toolbar_collapse_description = 2131755036;
        /**
         * IDs are not contiguous. They jump from 2131755036 for the last abc_ entry to 2131755420
         * here. Never derive one ID from another by adding an offset; always reference the named
         * constant.
         */
        public static final int ps_all_audio = 2131755420;
        public static final int ps_audio = 2131755421;
        public static final int ps_audio_empty = 2131755422;
        public static final int ps_audio_error = 2131755423;
        public static final int ps_camera = 2131755424;
        public static final int ps_camera_roll = 2131755425;
        public static final int ps_camera_roll_num = 2131755426;
        public static final int ps_cancel = 2131755427;
        public static final int ps_choose_limit_seconds = 2131755428;
        public static final int ps_choose_max_seconds = 2131755429;
        public static final int ps_choose_min_seconds = 2131755430;
        public static final int ps_completed = 2131755431;
        public static final int ps_confirm = 2131755432;
        public static final int ps_current_month = 2131755433;
        public static final int ps_current_week = 2131755434;
        public static final int ps_data_exception = 2131755435;
        public static final int ps_data_null = 2131755436;
        public static final int ps_default_original_image = 2131755437;
        public static final int ps_done = 2131755438;
        public static final int ps_done_front_num = 2131755439;
        public static final int ps_editor = 2131755440;
        public static final int ps_empty = 2131755441;
        public static final int ps_empty_audio_title = 2131755442;
        public static final int ps_empty_title = 2131755443;
        public static final int ps_error = 2131755444;
        public static final int ps_gif_tag = 2131755445;
        public static final int ps_go_setting = 2131755446;
        public static final int ps_jurisdiction = 2131755447;
        public static final int ps_know = 2131755448;
        public static final int ps_long_chart = 2131755449;
        public static final int ps_message_audio_max_num = 2131755450;
        public static final int ps_message_max_num = 2131755451;
        public static final int ps_message_video_max_num = 2131755452;
        public static final int ps_min_audio_num = 2131755453;
        public static final int ps_min_img_num = 2131755454;
        public static final int ps_min_video_num = 2131755455;
        public static final int ps_not_crop_data = 2131755456;
        public static final int ps_original_image = 2131755457;
        public static final int ps_pause_audio = 2131755458;
        public static final int ps_photograph = 2131755459;
        public static final int ps_play_audio = 2131755460;
        public static final int ps_please = 2131755461;
        public static final int ps_please_select = 2131755462;
        public static final int ps_preview = 2131755463;
        public static final int ps_preview_image_num = 2131755464;
        public static final int ps_preview_num = 2131755465;
        public static final int ps_prompt = 2131755466;
        public static final int ps_prompt_audio_content = 2131755467;
        public static final int ps_prompt_image_content = 2131755468;
        public static final int ps_prompt_video_content = 2131755469;
        public static final int ps_quit_audio = 2131755470;
        public static final int ps_record_video = 2131755471;
        public static final int ps_rule = 2131755472;
        public static final int ps_save_audio_error = 2131755473;
        public static final int ps_save_image_error = 2131755474;
        public static final int ps_save_success = 2131755475;
        public static final int ps_save_video_error = 2131755476;
        public static final int ps_select = 2131755477;
        public static final int ps_select_audio_max_second = 2131755478;
        public static final int ps_select_audio_min_second = 2131755479;
        public static final int ps_select_max_size = 2131755480;
        public static final int ps_select_min_size = 2131755481;
        public static final int ps_select_no_support = 2131755482;
        public static final int ps_select_video_max_second = 2131755483;
        public static final int ps_select_video_min_second = 2131755484;
        public static final int ps_send = 2131755485;
        public static final int ps_send_num = 2131755486;
        public static final int ps_stop_audio = 2131755487;
        public static final int ps_take_picture = 2131755488;
        public static final int ps_tape = 2131755489;
        public static final int ps_use_camera = 2131755490;
        public static final int ps_use_sound = 2131755491;
        public static final int ps_video_error = 2131755492;
        public static final int ps_video_toast = 2131755493;
        public static final int ps_warning = 2131755494;
        public static final int ps_webp_tag = 2131755495;
        /**
         * Order follows the numeric IDs, not any grouping by prefix. A new entry belongs where its ID
         * falls, so the gaps around these two entries are expected.
         */
        public static final int search_menu_title = 2131755510;
        public static final int status_bar_notification_info_overflow = 2131755544;

        /**
         * The private constructor stops instantiation, since the class only carries static constants.
         */
        private string() {
        }
    }
}
