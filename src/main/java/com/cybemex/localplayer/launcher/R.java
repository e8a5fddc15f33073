package com.cybemex.localplayer.launcher;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static int app_icon_your_company = 2131230839;
        public static int ic_banner = 2131230940;

        private drawable() {
        }
    }

    public static final class id {
        public static int launcherFragment = 2131427723;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_launcher = 2131623966;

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
        public static int timestamp_0 = 2131951890;
        public static int timestamp_unknown = 2131951891;
        public static int video_not_supported = 2131951892;

        private string() {
        }
    }
}
