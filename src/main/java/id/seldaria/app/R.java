package id.seldaria.app;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 0x7f0a0001;
        public static int default_web_client_id = 0x7f0a0027;
        public static int gcm_defaultSenderId = 0x7f0a002a;
        public static int google_app_id = 0x7f0a002d;
        public static int google_api_key = 0x7f0a002c;
        public static int google_crash_reporting_api_key = 0x7f0a002e;
        public static int google_storage_bucket = 0x7f0a002f;
        public static int project_id = 0x7f0a0079;
        public static int tab_kompas = 0x7f0a0088;
        public static int tab_jurnal = 0x7f0a0087;
        public static int tab_daftar = 0x7f0a0086;
        public static int tab_tujuan = 0x7f0a008b;
        public static int tab_panduan = 0x7f0a0089;
        public static int tab_privasi = 0x7f0a008a;
        public static int compass_title = 0x7f0a001e;
        public static int checklist_title = 0x7f0a0009;
        public static int journal_title = 0x7f0a0032;
        public static int goals_title = 0x7f0a002b;
        public static int daily_guidance_title = 0x7f0a0020;
        public static int privacy_title = 0x7f0a0078;
        public static int onboarding_welcome_title = 0x7f0a0070;
        public static int onboarding_welcome_subtitle = 0x7f0a006f;
        public static int onboarding_continue = 0x7f0a006e;
        public static int privacy_consent_title = 0x7f0a0071;
        public static int privacy_data_title = 0x7f0a0072;
        public static int privacy_notifications = 0x7f0a0077;
        public static int privacy_location = 0x7f0a0076;
        public static int privacy_export = 0x7f0a0075;
        public static int privacy_delete_account = 0x7f0a0073;
        public static int privacy_disclaimer = 0x7f0a0074;
        public static int daily_status_hari = 0x7f0a0022;
        public static int daily_warna = 0x7f0a0024;
        public static int daily_arah = 0x7f0a001f;
        public static int daily_tindakan = 0x7f0a0023;
        public static int daily_loading = 0x7f0a0021;
        public static int status_hati_hati = 0x7f0a0081;
        public static int status_menguntungkan = 0x7f0a0082;
        public static int status_netral = 0x7f0a0083;

        private string() {}
    }

    public static final class style {
        public static int Theme_SeldaRia = 0x7f0b000a;

        private style() {}
    }

    public static final class drawable {
        public static int logo_seldaria = 0x7f04001b;

        private drawable() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f080000;
        public static int ic_launcher_round = 0x7f080002;
        public static int ic_launcher_foreground = 0x7f080001;

        private mipmap() {}
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f020016;
        public static int ab_green = 0x7f020003;
        public static int ab_gold = 0x7f020002;
        public static int ab_green_dark = 0x7f020004;
        public static int ab_surface_dark = 0x7f020005;
        public static int ab_surface_light = 0x7f020006;
        public static int ab_background_light = 0x7f020001;
        public static int ab_background_dark = 0x7f020000;

        private color() {}
    }
}
