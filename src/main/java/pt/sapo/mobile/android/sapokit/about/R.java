package pt.sapo.mobile.android.sapokit.about;

public final class R {
    public static final class drawable {
        public static final int icon=0x7f0200fd;
        public static final int sapo=0x7f020158;
    }
    public static final class id {
        public static final int sapokit_menu_item_about=0x7f060000;
        public static final int webviewAbout=0x7f0600de;
    }
    public static final class layout {
        public static final int custom_title_bar=0x7f03002b;
        public static final int main_about=0x7f030044;
    }
    public static final class string {
        public static final int pt_sapo_mobile_android_sapokit_common_Log_level=0x7f050000;
        public static final int sapokit_about_error_page_button=0x7f050006;
        public static final int sapokit_about_error_page_text_connection=0x7f050007;
        public static final int sapokit_about_error_page_text_token=0x7f050008;
        public static final int sapokit_about_icon_title=0x7f05000b;
        public static final int sapokit_about_mail_chooser=0x7f050009;
        public static final int sapokit_about_share_chooser=0x7f05000a;
        public static final int sapokit_about_url=0x7f050004;
        public static final int sapokit_about_url_lang_id=0x7f050005;
        public static final int sapokit_no_network_connection=0x7f050001;
        public static final int sapokit_no_server_connection=0x7f050002;
        public static final int sapokit_unknown_error=0x7f050003;
    }
}
