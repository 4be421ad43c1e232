package pt.sapo.mobile.android.sapokit.analytics;

public final class R {
    public static final class bool {
        public static final int pt_sapo_mobile_android_sapokit_backoffice_error_notification=0x7f07000a;
        public static final int sapokit_analytics_enable_manual_dispatch=0x7f07000b;
        public static final int sapokit_config_use_analytics=0x7f070006;
        public static final int sapokit_config_use_errors=0x7f070009;
        public static final int sapokit_config_use_notification=0x7f070007;
        public static final int sapokit_config_use_update=0x7f070008;
    }
    public static final class drawable {
        public static final int icon=0x7f0200fd;
    }
    public static final class integer {
        public static final int sapokit_analytics_dispatch_interval_in_millis=0x7f0a0004;
        public static final int sapokit_analytics_session_time_in_millis=0x7f0a0003;
        public static final int sapokit_network_connection_timeout_in_seconds=0x7f0a0001;
        public static final int sapokit_network_socket_timeout_in_seconds=0x7f0a0002;
    }
    public static final class string {
        public static final int bo_dev_messaging_url=0x7f050027;
        public static final int bo_messaging_url=0x7f050026;
        public static final int default_data_validity_in_minutes=0x7f050019;
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f050000;
        public static final int sapokit_analytics_app_name=0x7f050030;
        public static final int sapokit_analytics_dispatch_type=0x7f05002d;
        public static final int sapokit_analytics_domain=0x7f05002f;
        public static final int sapokit_analytics_log_level=0x7f05002c;
        public static final int sapokit_analytics_token=0x7f05002e;
        public static final int sapokit_bo_tracker_error_catching=0x7f050028;
        public static final int sapokit_dev_update_url=0x7f050025;
        public static final int sapokit_network_client_id=0x7f05001c;
        public static final int sapokit_network_client_id_key=0x7f05001a;
        public static final int sapokit_network_error_auth=0x7f050022;
        public static final int sapokit_network_error_connection_mandatory=0x7f050020;
        public static final int sapokit_network_error_connection_optional=0x7f050021;
        public static final int sapokit_network_error_oauth=0x7f050023;
        public static final int sapokit_network_json_arg_key=0x7f05001b;
        public static final int sapokit_network_thumbs_url=0x7f05001d;
        public static final int sapokit_network_thumbs_url_height=0x7f05001f;
        public static final int sapokit_network_thumbs_url_width_height=0x7f05001e;
        public static final int sapokit_no_network_connection=0x7f050001;
        public static final int sapokit_no_server_connection=0x7f050002;
        public static final int sapokit_unknown_error=0x7f050003;
        public static final int sapokit_update_title=0x7f050029;
        public static final int sapokit_update_url=0x7f050024;
        public static final int sapokit_notification_ticker_text=0x7f05002b;
        public static final int sapokit_update_description=0x7f05002a;
    }
}
