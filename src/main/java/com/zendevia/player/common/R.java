package com.zendevia.player.common;

public final class R {

    public static final class dimen {
        public static final int fw_player_common__highlight_product_button_size=2131165608;
        public static final int fw_player_common__highlight_product_height= 2131165609;
        public static final int fw_player_common__highlight_product_width=2131165610;
        public static final int fw_player_common__translation_z_0dp = 2131165612;
        public static final int fw_player_common__translation_z_1dp = 2131165613;
        public static final int fw_player_common__translation_z_2dp = 2131165614;
        public static final int fw_player_common__icon_next_prev_video_size = 2131165611;

        private dimen() {}
    }

    public static final class drawable {
        public static final int fw_player_common_fullscreen = 2131231487;

        public static final int fw_player_common__seekbar_thumb = 2131231465;

        public static final int fw_player_common__seekbar_progress_drawable = 2131231464;

        public static final int fw_player_common__background_tool_bar = 2131231433;

        public static final int fw_player_common__ripple_rounded = 2131231462;

        public static final int fw_player_common__ic_gift = 2131231448;

        public static final int fw_player_common__ic_mail = 2131231451;

        public static final int fw_player_common__ic_win_tag = 2131231458;

        public static final int fw_player_common__ic_win = 2131231457;

        public static final int fw_player_common__ic_play = 2131231454;

        public static final int fw_player_common__ic_pause = 2131231453;

        public static final int fw_player_common__ic_unmute = 2131231456;

        public static final int fw_player_common__ic_mute = 2131231452;

        public static final int fw_player_common__play_next = 2131231459;

        public static final int fw_player_common__play_prev = 2131231460;

        public static final int fw_player_common__highlighted_item_bg = 2131231440;

        public static final int fw_player_common__product_placeholder = 2131231461;

        public static final int fw_player_common__ic_cc_off = 2131231443;

        public static final int fw_player_common__ic_cc_on = 2131231444;

        public static final int fw_player_common__ic_exit = 2131231447;

        public static final int fw_player_common__ic_collapse = 2131231446;

        public static final int fw_player_common__ic_close_dark = 2131231445;

        public static final int fw_player_common__histogram_highlight = 2131231442;

        public static final int fw_player_common__histogram = 2131231441;

        public static final int fw_player_common__button_play = 2131231439;

        public static final int fw_player_common__button_pause = 2131231438;

        public static final int fw_player_common__badge_live_background =2131231434;

        public static final int fw_player_common__badge_replay_background = 2131231435;

        public static final int fw_player_common__shape_question = 2131231475;

        public static final int fw_player_common__shape_question_button = 2131231479;

        public static final int fw_player_common__shape_question_button_disabled = 2131231480;

        public static final int fw_player_common__shape_question_button_success = 2131231483;

        public static final int fw_player_common__ripple_rounded_v2 = 2131231463;

        public static final int fw_player_common__shape_question_v2 = 2131231486;

        public static final int fw_player_common__shape_question_button_disabled_v2 = 2131231481;

        public static final int fw_player_common__shape_question_button_v2 = 2131231484;

        public static final int fw_player_common__shape_question_title_icon_v2 = 2131231485;

        public static final int fw_player_common__shape_question_answer = 2131231476;

        public static final int fw_player_common__shape_question_answer_v2 = 2131231478;

        public static final int fw_player_common__shape_question_answer_error_v2 = 2131231477;

        public static final int fw_player_common__selector_question_button = 2131231468;

        public static final int fw_player_common__selector_question_button_v2 = 2131231470;

        public static final int fw_player_common__selector_question_button_text = 2131231469;

        public static final int fw_player_common__shape_question_button_send_v2 = 2131231482;

        public static final int fw_player_common__shape_poll_option_selected = 2131231474;

        public static final int fw_player_common__shape_poll_option = 2131231473;

        public static final int fw_player_common__shape_poll = 2131231472;

        public static final int fw_player_common__bg_poll_v2 = 2131231437;

        public static final int fw_player_common__bg_poll_item_v2 = 2131231436;

        public static final int fw_player_common__ic_poll_indicator = 2131231455;

        public static final int fw_player_common__ic_locked_small = 2131231450;

        public static final int fw_player_common__ic_locked = 2131231449;

        public static final int fw_player_common__shape_background_accesscode = 2131231471;

        public static final int fw_player_common__access_code_input_bg = 2131231432;

        public static final int fw_player_common__selector_poll_option = 2131231466;

        public static final int fw_player_common__selector_poll_option_text = 2131231467;

        private drawable() {}
    }

    public static final class string {
        public static final int fw_player_common__enter_access_code = 2131887999;

        public static final int fw_player_common__access_code_hint = 2131887997;

        public static final int fw_player_common__enter_access_code_label =2131888000;

        public static final int fw_player_common__firework_branding_logo_url =2131888001;

        public static final int fw_player_common__livestream_replay =2131888002;

        public static final int fw_player_common__ad = 2131887998;

        public static final int fw_player_common__question_title = 2131888014;

        public static final int fw_player_common__question_answer_hint = 2131888006;

        public static final int fw_player_common__question_email_hint = 2131888007;

        public static final int fw_player_common__question_enter_email = 2131888008;

        public static final int fw_player_common__question_submit = 2131888012;

        public static final int fw_player_common__question_sending = 2131888010;

        public static final int fw_player_common__question_send = 2131888009;

        public static final int fw_player_common__question_sent = 2131888011;

        public static final int fw_player_common__question_thanks = 2131888013;

        public static final int fw_player_common__question_title_collapse =2131888015;

        public static final int fw_player_common__share_title = 2131888017;

        public static final int fw_player_common__share_description =2131888016;

        public static final int fw_player_common__sharing_not_available =2131888018;

        public static final int fw_player_common__sponsored = 2131888019;

        public static final int fw_player_common__take_part_in_this_poll =2131888020;

        public static final int fw_player_common__poll_title_collapse = 2131888005;

        public static final int fw_player_common__poll_thanks =2131888004;

        public static final int fw_player_common__poll_results = 2131888003;

        public static final int fw_player_common__talkback_playback_ad = 2131888021;

        public static final int fw_player_common__talkback_playback_back_btn =2131888022;

        public static final int fw_player_common__talkback_playback_btn = 2131888023;

        public static final int fw_player_common__talkback_playback_close_btn = 2131888024;

        public static final int fw_player_common__talkback_playback_moreinfo_btn = 2131888025;

        public static final int fw_player_common__talkback_playback_mute_btn = 2131888026;

        public static final int fw_player_common__talkback_playback_next_btn = 2131888027;

        public static final int fw_player_common__talkback_playback_pause_btn = 2131888028;

        public static final int fw_player_common__talkback_playback_play_btn =2131888030;

        public static final int fw_player_common__talkback_playback_previous_btn =2131888032;

        public static final int fw_player_common__talkback_playback_share_btn =2131888033;

        public static final int fw_player_common__talkback_playback_sponsored =2131888034;

        public static final int fw_player_common__talkback_playback_turn_off_subtitle_btn = 2131888035;

        public static final int fw_player_common__talkback_playback_turn_on_subtitle_btn = 2131888036;

        public static final int fw_player_common__talkback_playback_unmute_btn =2131888037;

        public static final int fw_player_common__talkback_playback_pause_btn_v2 = 2131888029;

        public static final int fw_player_common__talkback_playback_play_btn_v2 = 2131888031;

        public static final int fw_player_common__talkback_playback_video_player_controls_pause_btn = 2131888038;

        public static final int fw_player_common__talkback_playback_video_player_controls_play_btn = 2131888039;

        public static final int fw_player_common__wrong_access_code =2131888040;

        private string() {}
    }
    public static final class color {
        public static final int fw_player_common__subtitle_overlay =2131099983;
        public static final int fw_player_common__selector_question_button_text_v2 =2131099982;
        public static final int fw_player_common__poll_item_text_color =2131099981;

        private color() {}
    }
    public static final class style {
        public static final int fw_player_common__histogram_progress =2131953301;
        public static final int ShapeAppearanceOverlay_App_CornerSizePercent =2131952382;
        public static final int fw_player_common__poll_item_v2 =2131953302;

        private style() {}
    }
    public static final class layout {
        public static final int fw_player_common__view_gateway = 2131558931;

        public static final int fw_player_common__view_more =2131558933;

        public static final int fw_player_common__view_live_badge =2131558932;

        public static final int fw_player_common__view_subtitle = 2131558942;

        public static final int fw_player_common__next_previous_video = 2131558926;

        public static final int fw_player_common__view_close = 2131558930;

        public static final int fw_player_common__view_poll = 2131558937;

        public static final int fw_player_common__view_poll_v2 = 2131558938;

        public static final int fw_player_common__view_play_button =2131558935;

        public static final int fw_player_common__view_mute_control =2131558934;

        public static final int fw_player_common__view_question = 2131558939;

        public static final int fw_player_common__view_question_v2 =2131558941;

        public static final int fw_player_common__view_question_for_video =2131558940;

        public static final int fw_player_common__view_video_subtitle =2131558945;

        public static final int fw_player_common__video_player_view = 2131558927;

        public static final int fw_player_common__item_poll_option_v2 =2131558923;

        public static final int fw_player_common__highlighted_product_v2 =2131558921;

        public static final int fw_player_common__item_poll_result_v2 =2131558924;

        public static final int fw_player_common__item_poll_option = 2131558922;

        public static final int fw_player_common__auto_player_view = 2131558919;

        public static final int fw_player_common__view_title = 2131558943;

        public static final int fw_player_common__view_title_v2 =2131558944;

        public static final int fw_player_common__view_ad_badge =2131558928;

        public static final int fw_player_common__highlighted_product = 2131558920;

        public static final int fw_player_common__layout_title_bar = 2131558925;

        public static final int fw_player_common__view_play_pause = 2131558936;

        public static final int fw_player_common__view_caption_control =2131558929;

        private layout() {}
    }

    public static final class id {
        public static final int fw_player_common__replay = 2131362823;

        public static final int fw_player_common__live = 2131362822;

        public static final int more = 2131364336;

        public static final int img_arrow_next_video = 2131363117;

        public static final int img_arrow_prev_video = 2131363118;

        public static final int img_more = 2131363124;

        public static final int live_caption = 2131363689;

        public static final int subtitle_off = 2131365254;

        public static final int subtitle_on = 2131365255;

        public static final int img_close = 2131363120;

        public static final int gatewayContainer = 2131362824;

        public static final int tvLabel = 2131365984;

        public static final int etAccessCode = 2131362556;

        public static final int inputBarrier = 2131363149;

        public static final int ivProductIcon = 2131363380;

        public static final int expand_container = 2131362669;

        public static final int container = 2131362310;

        public static final int close = 2131362274;

        public static final int enterEmail = 2131362538;

        public static final int video_player_view = 2131366856;

        public static final int prompt = 2131364552;

        public static final int questionContainer = 2131364556;

        public static final int spacer = 2131365181;

        public static final int answer = 2131361952;

        public static final int send = 2131365131;

        public static final int email = 2131362513;

        public static final int submit = 2131365251;

        public static final int icon = 2131362980;

        public static final int ad_badge = 2131361923;

        public static final int thanks = 2131365374;

        public static final int title_expanded = 2131365394;

        public static final int title = 2131365386;

        public static final int description = 2131362400;

        public static final int histogram = 2131362909;

        public static final int tally = 2131365304;

        public static final int progress = 2131364541;

        public static final int option = 2131364429;

        public static final int text = 2131365321;

        public static final int optionStat = 2131364431;

        public static final int optionsRecyclerView = 2131364435;

        public static final int btnEnter = 2131362078;

        public static final int oursider = 2131364442;

        public static final int close_or_collapse = 2131362276;

        public static final int btn_play_pause = 2131362150;

        public static final int mute_toggle = 2131364365;

        public static final int iv_product_image = 2131363464;

        public static final int live_logo_badge = 2131363691;

        public static final int tv_product_title = 2131366621;

        public static final int title_bar_container = 2131365392;

        public static final int tv_original_price = 2131366617;

        public static final int tv_discount = 2131366600;

        public static final int tv_price = 2131366619;

        public static final int titleBarrier = 2131365387;

        public static final int poll_recycler_view = 2131364515;

        public static final int ivLock = 2131363313;

        public static final int optionText = 2131364432;

        public static final int subtitle_toggle = 2131365257;

        private id() {}
    }
    private R() {}
}
