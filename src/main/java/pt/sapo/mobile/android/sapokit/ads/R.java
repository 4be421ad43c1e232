package pt.sapo.mobile.android.sapokit.ads;

public final class R {
    public static final class anim {
        public static final int layout_ad_anim=0x7f040001;
        public static final int slide_up=0x7f04000b;
    }
    public static final class attr {
        public static final int allow_background=0x7f010076;
        public static final int clickable=0x7f010079;
        public static final int hideable=0x7f01007a;
        public static final int temporal=0x7f010077;
        public static final int temporal_value_in_seconds=0x7f010078;
        public static final int transparent=0x7f010075;
    }
    public static final class bool {
        public static final int pt_sapo_mobile_android_sapokit_backoffice_error_notification=0x7f07000a;
        public static final int sapokit_config_use_analytics=0x7f070006;
        public static final int sapokit_config_use_errors=0x7f070009;
        public static final int sapokit_config_use_notification=0x7f070007;
        public static final int sapokit_config_use_update=0x7f070008;
    }
    public static final class drawable {
        public static final int icon=0x7f0200fd;
        public static final int sapokit_ads_interstitial_close_btn=0x7f020159;
        public static final int table_cell_background=0x7f02018d;
        public static final int table_cell_background_focused=0x7f02018e;
        public static final int table_cell_background_focused_test=0x7f02018f;
        public static final int table_cell_background_normal=0x7f020190;
        public static final int table_cell_background_normal_transparent=0x7f020191;
        public static final int table_cell_background_pressed=0x7f020192;
        public static final int table_cell_background_pressed_test=0x7f020193;
        public static final int table_cell_background_transparent=0x7f020194;
    }
    public static final class id {
        public static final int buttonCloseAd=0x7f06005a;
        public static final int error_indicator=0x7f060057;
        public static final int iv_ad_container=0x7f06004d;
        public static final int iv_ad_full_container=0x7f060059;
        public static final int iv_ad_full_root=0x7f060058;
        public static final int progress_bar=0x7f060056;
        public static final int web_view=0x7f060055;
    }
    public static final class layout {
        public static final int ad_banner_default=0x7f030018;
        public static final int ad_banner_hideable=0x7f030019;
        public static final int ad_banner_rotation=0x7f03001a;
        public static final int ad_banner_temporal=0x7f03001b;
        public static final int ad_container=0x7f03001c;
        public static final int ad_interstitial_fullpage=0x7f03001d;
        public static final int sapokit_main=0x7f030048;
    }
    public static final class string {
        public static final int bo_dev_messaging_url=0x7f050027;
        public static final int bo_messaging_url=0x7f050026;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f050000;
        public static final int sapokit_bo_tracker_error_catching=0x7f050028;
        public static final int sapokit_dev_update_url=0x7f050025;
        public static final int sapokit_no_network_connection=0x7f050001;
        public static final int sapokit_no_server_connection=0x7f050002;
        public static final int sapokit_notification_ticker_text=0x7f05002b;
        public static final int sapokit_unknown_error=0x7f050003;
        public static final int sapokit_update_description=0x7f05002a;
        public static final int sapokit_update_title=0x7f050029;
        public static final int sapokit_update_url=0x7f050024;
        public static final int services=0x7f050037;
    }
    public static final class styleable {
        public static final int[] AdLinearLayout={
            0x7f010075, 0x7f010076, 0x7f010077, 0x7f010078,
            0x7f010079, 0x7f01007a
        };
        public static final int AdLinearLayout_allow_background=1;
        public static final int AdLinearLayout_clickable=4;
        public static final int AdLinearLayout_hideable=5;
        public static final int AdLinearLayout_temporal=2;
        public static final int AdLinearLayout_temporal_value_in_seconds=3;
        public static final int AdLinearLayout_transparent=0;
    }
}
