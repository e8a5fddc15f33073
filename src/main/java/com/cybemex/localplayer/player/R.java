package com.cybemex.localplayer.player;

public final class R {
    private R() {
    }

    public static final class color {
        public static int colorAccent = 2131099695;
        public static int colorPrimary = 2131099696;
        public static int colorPrimaryDark = 2131099697;
        public static int semi_transparent_bar = 2131100647;

        private color() {
        }
    }

    public static final class dimen {
        public static int app_bar_elevation = 2131165265;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int app_icon_your_company = 2131230839;
        public static int btn_default_material = 2131230846;
        public static int btn_default_mtrl_shape = 2131230847;
        public static int ic_add_24dp = 2131230938;
        public static int ic_fast_forward_24dp = 2131230951;
        public static int ic_fast_rewind_24dp = 2131230952;
        public static int ic_forward_5_24dp = 2131230953;
        public static int ic_pause_circle_outline_24dp = 2131230963;
        public static int ic_play_circle_outline_24dp = 2131230964;
        public static int ic_remove_24dp = 2131230965;
        public static int ic_replay_24dp = 2131230966;
        public static int ic_replay_5_24dp = 2131230967;
        public static int ic_subtitle_24dp = 2131230969;
        public static int itemview_bg_color = 2131230970;
        public static int itemview_default_drawable = 2131230971;
        public static int itemview_focused_drawable = 2131230972;
        public static int itemview_pressed_drawable = 2131230973;
        public static int itemview_selected_drawable = 2131230974;
        public static int win_folder = 2131231101;

        private drawable() {
        }
    }

    public static final class id {
        public static int bottom_bar = 2131427447;
        public static int bucketName = 2131427462;
        public static int forward_5 = 2131427651;
        public static int loading_indicator = 2131427765;
        public static int navigatorFragment = 2131427853;
        public static int play_circle = 2131427907;
        public static int player_surface = 2131427912;
        public static int progress_played = 2131427920;
        public static int progress_remaining = 2131427921;
        public static int recyclerView = 2131427925;
        public static int replay_5 = 2131427926;
        public static int seek_bar = 2131427962;
        public static int slow_down = 2131427978;
        public static int speed_ratio = 2131427986;
        public static int speed_up = 2131427987;
        public static int subtitle_frame = 2131428011;
        public static int subtitle_img = 2131428012;
        public static int subtitle_selector = 2131428013;
        public static int subtitle_text = 2131428014;
        public static int toolbar = 2131428059;
        public static int web_view = 2131428097;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_bucket_detail = 2131623964;
        public static int activity_bucket_list = 2131623965;
        public static int activity_player = 2131623967;
        public static int activity_web = 2131623968;
        public static int fragment_bucket_list = 2131623995;
        public static int itemview_bucket = 2131623998;
        public static int itemview_bucket_detail = 2131623999;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131755008;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131951644;
        public static int audio_not_supported = 2131951646;
        public static int available_subtitles = 2131951647;
        public static int card_item_ctx_menu_clear = 2131951660;
        public static int card_item_ctx_menu_goto_settings = 2131951661;
        public static int card_item_ctx_menu_kill = 2131951662;
        public static int card_item_ctx_menu_open = 2131951663;
        public static int card_item_ctx_menu_remove = 2131951664;
        public static int card_item_ctx_menu_remove_update = 2131951665;
        public static int navigator_activity_name = 2131951875;
        public static int playback_failure = 2131951882;
        public static int timestamp_0 = 2131951890;
        public static int timestamp_unknown = 2131951891;
        public static int video_not_supported = 2131951892;

        private string() {
        }
    }

    public static final class style {
        public static int AlertDialogStyle = 2132017154;
        public static int AppCardImageStyle = 2132017164;
        public static int AppCardStyle = 2132017165;
        public static int AppCardTitleStyle = 2132017166;
        public static int Theme_LocalPlayer_AppCompat = 2132017858;
        public static int Theme_LocalPlayer_LeanbackVerticalGrid = 2132017859;

        private style() {
        }
    }
}
