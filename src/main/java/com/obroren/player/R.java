package com.obroren.player;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background = 2131099782;

        private color() {}
    }

    public static final class drawable {
        public static int ic_notification = 2131231203;
        public static int logo = 2131231215;
        public static int tv_banner = 2131231362;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_foreground = 2131689473;
        public static int ic_launcher_round = 2131689474;

        private mipmap() {}
    }

    public static final class string {
        public static int announcement_close_button = 2131886108;
        public static int announcement_update_button = 2131886109;
        public static int announcement_update_message = 2131886110;
        public static int announcement_update_title = 2131886111;
        public static int app_name = 2131886112;
        public static int category_item_count = 2131886172;
        public static int content_type_live = 2131886197;
        public static int content_type_series = 2131886198;
        public static int content_type_vod = 2131886199;
        public static int error_categories_failed = 2131886204;
        public static int error_channels_failed = 2131886205;
        public static int error_movie_info_failed = 2131886207;
        public static int error_movies_failed = 2131886208;
        public static int error_no_episodes = 2131886209;
        public static int error_no_session = 2131886210;
        public static int error_search_failed = 2131886211;
        public static int error_series_failed = 2131886212;
        public static int error_series_info_failed = 2131886213;
        public static int error_unknown_detail = 2131886214;
        public static int favorites_empty = 2131886270;
        public static int gcm_defaultSenderId = 2131886272;
        public static int google_api_key = 2131886273;
        public static int google_app_id = 2131886274;
        public static int google_crash_reporting_api_key = 2131886275;
        public static int google_storage_bucket = 2131886276;
        public static int home_ai_recommend = 2131886278;
        public static int home_expiry_label = 2131886279;
        public static int home_favorites = 2131886280;
        public static int home_promo = 2131886281;
        public static int home_recently_watched = 2131886282;
        public static int home_search = 2131886283;
        public static int home_settings = 2131886284;
        public static int home_update_link = 2131886285;
        public static int home_version_label = 2131886286;
        public static int login_button = 2131886292;
        public static int login_error_expired = 2131886293;
        public static int login_error_invalid_credentials = 2131886294;
        public static int login_error_invalid_m3u = 2131886295;
        public static int login_error_missing_fields = 2131886296;
        public static int login_error_network = 2131886297;
        public static int login_error_unexpected_response = 2131886298;
        public static int login_error_unknown = 2131886299;
        public static int login_label_m3u_link = 2131886300;
        public static int login_label_password = 2131886301;
        public static int login_label_server = 2131886302;
        public static int login_label_username = 2131886303;
        public static int login_tab_m3u = 2131886304;
        public static int login_tab_xtream = 2131886305;
        public static int movie_cast = 2131886401;
        public static int movie_director = 2131886402;
        public static int movie_play = 2131886403;
        public static int player_back = 2131886509;
        public static int player_casting = 2131886510;
        public static int player_close = 2131886511;
        public static int player_epg_next = 2131886512;
        public static int player_epg_now = 2131886513;
        public static int player_info = 2131886514;
        public static int player_list = 2131886515;
        public static int player_next = 2131886516;
        public static int player_no_epg = 2131886517;
        public static int player_previous = 2131886518;
        public static int player_quality = 2131886519;
        public static int player_quality_unknown = 2131886520;
        public static int project_id = 2131886521;
        public static int push_notification_channel_name = 2131886522;
        public static int recently_watched_empty = 2131886525;
        public static int recommend_button = 2131886526;
        public static int recommend_empty = 2131886527;
        public static int recommend_error_generic = 2131886528;
        public static int recommend_error_network = 2131886529;
        public static int recommend_error_rate_limited = 2131886530;
        public static int recommend_idle = 2131886531;
        public static int recommend_input_label = 2131886532;
        public static int search_idle = 2131886533;
        public static int search_label = 2131886534;
        public static int search_no_results = 2131886536;
        public static int security_blocked_message = 2131886540;
        public static int series_season_prefix = 2131886542;
        public static int settings_logout = 2131886543;
        public static int settings_server_label = 2131886544;
        public static int settings_username_label = 2131886545;
        public static int vod_recently_added = 2131886554;
        public static int vod_sort_default = 2131886555;
        public static int vod_sort_name = 2131886556;
        public static int vod_sort_rating = 2131886557;
        public static int vod_sort_year = 2131886558;

        private string() {}
    }

    public static final class style {
        public static int Theme_ObroRen = 2131952307;

        private style() {}
    }
}
