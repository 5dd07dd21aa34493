package com.bratevel.teacher;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int FirstFragment = 2131361812;
        public static final int SecondFragment = 2131361836;
        public static final int about_app = 2131361843;
        public static final int action_FirstFragment_to_SecondFragment = 2131361881;
        public static final int action_SecondFragment_to_FirstFragment = 2131361882;
        public static final int action_info = 2131361895;
        public static final int action_success_icon = 2131361901;
        public static final int action_success_text = 2131361902;
        public static final int agreement = 2131361939;
        public static final int agreement1 = 2131361940;
        public static final int agreement2 = 2131361941;
        public static final int agreement3 = 2131361942;
        public static final int agreement4 = 2131361943;
        public static final int agreement5 = 2131361944;
        public static final int agreement6 = 2131361945;
        public static final int arc_loading = 2131361976;
        public static final int bottom_nav_container = 2131362040;
        public static final int cancel_image = 2131362127;
        public static final int cancel_user = 2131362128;
        public static final int check_agreement1 = 2131362143;
        public static final int clear_cache = 2131362166;
        public static final int cloud_disk1 = 2131362172;
        public static final int cloud_disk_state = 2131362173;
        public static final int confirm_button = 2131362177;
        public static final int cover = 2131362197;
        public static final int crop_image_view = 2131362223;
        public static final int exit_login = 2131362320;
        public static final int found_container = 2131362355;
        public static final int frame_of_nav = 2131362362;
        public static final int go_back = 2131362373;
        public static final int header_container = 2131362397;
        public static final int home_container = 2131362405;
        public static final int integral = 2131362581;
        public static final int jifen_amount = 2131362767;
        public static final int jifen_desc = 2131362768;
        public static final int login = 2131362835;
        public static final int login_by_phone = 2131362836;
        public static final int login_content = 2131362837;
        public static final int login_phone = 2131362838;
        public static final int login_title = 2131362839;
        public static final int login_type = 2131362840;
        public static final int mainContainer = 2131362844;
        public static final int main_container = 2131362845;
        public static final int message_tab = 2131362889;
        public static final int nav_container = 2131362935;
        public static final int nav_graph = 2131362937;
        public static final int new_dynamic_count = 2131362947;
        public static final int new_message_count = 2131362948;
        public static final int new_version_found = 2131362949;
        public static final int new_vesion_not_found = 2131362950;
        public static final int next_step = 2131362951;
        public static final int no_button = 2131362954;
        public static final int notice_info = 2131362961;
        public static final int on_doing = 2131362973;
        public static final int opr_btn = 2131362974;
        public static final int org_list = 2131362979;
        public static final int org_name = 2131362980;
        public static final int progress_container = 2131363033;
        public static final int progress_text = 2131363035;
        public static final int progress_value = 2131363036;
        public static final int reGetCode = 2131363072;
        public static final int save_image = 2131363125;
        public static final int scanQRCode = 2131363133;
        public static final int score_exp_notice = 2131363136;
        public static final int setting_action1 = 2131363173;
        public static final int setting_action2 = 2131363174;
        public static final int sms_cod1 = 2131363194;
        public static final int sms_cod2 = 2131363195;
        public static final int sms_cod3 = 2131363196;
        public static final int sms_cod4 = 2131363197;
        public static final int sms_content = 2131363198;
        public static final int sms_count_container = 2131363199;
        public static final int sms_exp_count = 2131363200;
        public static final int sms_phone = 2131363201;
        public static final int summary_agreement = 2131363275;
        public static final int switch_org = 2131363282;
        public static final int switch_preschool = 2131363283;
        public static final int tab_development = 2131363286;
        public static final int task_list = 2131363303;
        public static final int teach_class = 2131363304;
        public static final int teach_class_num = 2131363305;
        public static final int teacher_header_pic = 2131363306;
        public static final int teacher_job = 2131363307;
        public static final int teacher_name = 2131363308;
        public static final int title = 2131363338;
        public static final int top = 2131363354;
        public static final int top_nav = 2131363358;
        public static final int version_name = 2131363520;
        public static final int video_loading = 2131363563;
        public static final int video_play = 2131363564;
        public static final int vip = 2131363645;
        public static final int vip_container = 2131363658;
        public static final int vip_stauts = 2131363678;
        public static final int web_container = 2131363681;
        public static final int wx_chat = 2131363696;
        public static final int wx_cycle = 2131363697;
        public static final int yes_button = 2131363703;

        private id() {
        }
    }

    public static final class layout {
        public static final int action_success_layout = 2131558428;
        public static final int activity_about_app = 2131558429;
        public static final int activity_header_picture_change = 2131558436;
        public static final int activity_main = 2131558437;
        public static final int activity_setting = 2131558446;
        public static final int activity_smscode = 2131558447;
        public static final int activity_startup = 2131558448;
        public static final int activity_switch_org = 2131558449;
        public static final int activity_video_play = 2131558452;
        public static final int activity_web_main = 2131558455;
        public static final int apk_download_info_layout = 2131558459;
        public static final int cm_today_data_layout = 2131558473;
        public static final int dialog_agreement_item_layout = 2131558491;
        public static final int dialog_notice_layout = 2131558496;
        public static final int fragment_class_service = 2131558512;
        public static final int fragment_dynamic = 2131558513;
        public static final int fragment_found = 2131558515;
        public static final int fragment_message = 2131558517;
        public static final int fragment_mine = 2131558518;
        public static final int fragment_other_phone_login = 2131558520;
        public static final int fragment_quick_login = 2131558521;
        public static final int fragment_web_page = 2131558532;
        public static final int mine_header_layout = 2131558730;
        public static final int progress_info_layout = 2131558780;
        public static final int switch_org_item_layout = 2131558812;
        public static final int switch_org_top_layout = 2131558813;
        public static final int top_nav_layout = 2131558830;
        public static final int web_activity_main = 2131558859;
        public static final int wechat_share_item_layout = 2131558860;

        private layout() {
        }
    }

    public static final class string {
        public static final int ACCOUNT_CANCELLATION = 2131951616;
        public static final int CHILDREN_PRIVACY = 2131951617;
        public static final int CLASS_DYNAMIC = 2131951618;
        public static final int CLOUD_DISK = 2131951619;
        public static final int DATA_COLLECT_LIST = 2131951620;
        public static final int DATA_SHARE_LIST = 2131951621;
        public static final int ENJOY5G_SHARING = 2131951622;
        public static final int HOME = 2131951623;
        public static final int INTEGRAL = 2131951624;
        public static final int KV1 = 2131951625;
        public static final int KV2 = 2131951626;
        public static final int KV3 = 2131951627;
        public static final int KV4 = 2131951628;
        public static final int MESSAGE = 2131951629;
        public static final int MOBILE_AUTH_SERVICE = 2131951630;
        public static final int PRIVACY_AGREEMEN = 2131951631;
        public static final int SUMMARY_PRIVACY_POLICY = 2131951632;
        public static final int TASK_LIST = 2131951633;
        public static final int TEACH_CLASS = 2131951634;
        public static final int USER_AGREEMENT = 2131951635;
        public static final int app_name = 2131951700;
        public static final int first_fragment_label = 2131951728;
        public static final int hello_blank_fragment = 2131951729;
        public static final int hello_first_fragment = 2131951730;
        public static final int hello_second_fragment = 2131951731;
        public static final int next = 2131951802;
        public static final int previous = 2131951824;
        public static final int second_fragment_label = 2131951913;
        public static final int title_activity_startup = 2131951945;

        private string() {
        }
    }

    public static final class mipmap {
        public static final int agreen_box = 2131689474;
        public static final int arrow_icon_right_grey = 2131689480;
        public static final int home_img_flower = 2131689535;
        public static final int ic_app_log = 2131689545;
        public static final int ic_app_logo = 2131689546;
        public static final int ic_launcher = 2131689556;
        public static final int ic_launcher_round = 2131689557;
        public static final int ic_new_app_logo1 = 2131689558;
        public static final int ic_new_app_logo10 = 2131689559;
        public static final int ic_new_app_logo11 = 2131689560;
        public static final int ic_new_app_logo12 = 2131689561;
        public static final int ic_new_app_logo13 = 2131689562;
        public static final int ic_new_app_logo14 = 2131689563;
        public static final int ic_new_app_logo2 = 2131689564;
        public static final int ic_new_app_logo3 = 2131689565;
        public static final int ic_new_app_logo4 = 2131689566;
        public static final int ic_new_app_logo5 = 2131689567;
        public static final int ic_new_app_logo6 = 2131689568;
        public static final int ic_new_app_logo7 = 2131689569;
        public static final int ic_new_app_logo8 = 2131689570;
        public static final int ic_new_app_logo9 = 2131689571;
        public static final int ic_share_moment = 2131689578;
        public static final int ic_share_wechat = 2131689579;
        public static final int icon_change_black = 2131689623;
        public static final int icon_change_yellow = 2131689624;
        public static final int icon_home_h1 = 2131689643;
        public static final int icon_home_h10 = 2131689644;
        public static final int icon_home_h11 = 2131689645;
        public static final int icon_home_h12 = 2131689646;
        public static final int icon_home_h13 = 2131689647;
        public static final int icon_home_h14 = 2131689648;
        public static final int icon_home_h15 = 2131689649;
        public static final int icon_home_h16 = 2131689650;
        public static final int icon_home_h17 = 2131689651;
        public static final int icon_home_h18 = 2131689652;
        public static final int icon_home_h19 = 2131689653;
        public static final int icon_home_h2 = 2131689654;
        public static final int icon_home_h20 = 2131689655;
        public static final int icon_home_h21 = 2131689656;
        public static final int icon_home_h3 = 2131689657;
        public static final int icon_home_h4 = 2131689658;
        public static final int icon_home_h5 = 2131689659;
        public static final int icon_home_h6 = 2131689660;
        public static final int icon_home_h7 = 2131689661;
        public static final int icon_home_h8 = 2131689662;
        public static final int icon_home_h9 = 2131689663;
        public static final int icon_home_notice = 2131689665;
        public static final int icon_line_record = 2131689671;
        public static final int icon_line_todolist = 2131689672;
        public static final int icon_mine1 = 2131689674;
        public static final int icon_mine2 = 2131689675;
        public static final int icon_mine3 = 2131689676;
        public static final int icon_mine_vip = 2131689677;
        public static final int icon_more = 2131689678;
        public static final int icon_more1 = 2131689679;
        public static final int icon_nav_scanqr = 2131689680;
        public static final int icon_shop_up = 2131689690;
        public static final int icon_un_select = 2131689694;
        public static final int icon_vip_status = 2131689728;
        public static final int icon_vip_text = 2131689729;
        public static final int img_card_bg = 2131689736;
        public static final int login_bg = 2131689748;
        public static final int login_box = 2131689749;
        public static final int login_btn = 2131689750;
        public static final int login_img = 2131689751;
        public static final int login_img_background = 2131689752;
        public static final int login_title = 2131689753;
        public static final int logon_image_boy = 2131689754;
        public static final int logon_image_girl = 2131689755;
        public static final int logon_image_man = 2131689756;
        public static final int logon_image_woman = 2131689757;
        public static final int mine_bg_cover = 2131689758;
        public static final int nav_icon_back_black = 2131689759;
        public static final int radio_gray = 2131689813;
        public static final int radio_green = 2131689814;
        public static final int radio_yellow = 2131689815;
        public static final int tab_icon_development_gray = 2131689830;
        public static final int tab_icon_development_n = 2131689831;
        public static final int tab_icon_development_s = 2131689832;
        public static final int tab_icon_find_gray = 2131689833;
        public static final int tab_icon_find_n = 2131689834;
        public static final int tab_icon_find_s = 2131689835;
        public static final int tab_icon_home_gray = 2131689836;
        public static final int tab_icon_home_green = 2131689837;
        public static final int tab_icon_home_n = 2131689838;
        public static final int tab_icon_home_yellow = 2131689839;
        public static final int tab_icon_mine_gray = 2131689840;
        public static final int tab_icon_mine_n = 2131689841;
        public static final int tab_icon_mine_s = 2131689842;
        public static final int tab_icon_news_gray = 2131689843;
        public static final int tab_icon_news_n = 2131689844;
        public static final int tab_icon_news_s = 2131689845;
        public static final int toast_icon_success = 2131689849;

        private mipmap() {
        }
    }

    public static final class xml {
        public static final int file_provider = 2132148225;
        public static final int network_security_config = 2132148226;

        private xml() {
        }
    }

    public static final class navigation {
        public static final int nav_graph = 2131755008;

        private navigation() {
        }
    }

    public static final class style {
        public static final int Agreement_Button_Style = 2132017155;
        public static final int Login_Button_Container_Style = 2132017457;
        public static final int Login_Button_Style = 2132017458;
        public static final int NormalDialogStyle = 2132017480;
        public static final int ShareDialogStyle = 2132017557;
        public static final int Theme_TeacherAndroid = 2132017755;
        public static final int Theme_TeacherAndroid_AppBarOverlay = 2132017756;
        public static final int Theme_TeacherAndroid_NoActionBar = 2132017757;
        public static final int Theme_TeacherAndroid_PopupOverlay = 2132017758;

        private style() {
        }
    }

    public static final class dimen {
        public static final int fab_margin = 2131165492;

        private dimen() {
        }
    }

    public static final class color {
        public static final int button_yellow = 2131099717;
        public static final int font_black = 2131099831;
        public static final int font_gray = 2131099832;
        public static final int gray = 2131099841;
        public static final int header_color = 2131099844;
        public static final int purple_200 = 2131100012;
        public static final int purple_500 = 2131100013;
        public static final int purple_700 = 2131100014;
        public static final int teal_200 = 2131100043;
        public static final int teal_700 = 2131100044;
        public static final int theme_bg = 2131100051;
        public static final int top_bar_color = 2131100061;
        public static final int top_found_color = 2131100062;
        public static final int white = 2131100099;
        public static final int yellow = 2131100183;

        private color() {
        }
    }

    public static final class drawable {
        public static final int bg_login = 2131230840;
        public static final int ic_launcher = 2131230964;
        public static final int ic_launcher_background = 2131230965;
        public static final int ic_launcher_foreground = 2131230966;
        public static final int ic_launcher_round = 2131230967;
        public static final int ic_logo_red_background = 2131230968;
        public static final int selector_action_button = 2131231155;
        public static final int selector_radio_check = 2131231169;
        public static final int selector_sms_input = 2131231170;
        public static final int selector_tab_development_icon = 2131231172;
        public static final int selector_tab_find_icon = 2131231173;
        public static final int selector_tab_home_icon = 2131231174;
        public static final int selector_tab_mine_icon = 2131231175;
        public static final int selector_tab_news_icon = 2131231176;
        public static final int shape_border_gray = 2131231183;
        public static final int shape_button_yellow = 2131231184;
        public static final int shape_card_theme = 2131231185;
        public static final int shape_card_white = 2131231186;
        public static final int shape_login_button = 2131231194;
        public static final int shape_login_container = 2131231195;
        public static final int shape_login_iniput = 2131231196;
        public static final int shape_radius_black = 2131231199;
        public static final int shape_radius_border_gray = 2131231200;
        public static final int shape_radius_border_yellow = 2131231201;
        public static final int shape_radius_fill_brown = 2131231202;
        public static final int shape_radius_gray = 2131231203;
        public static final int shape_radius_score_info = 2131231204;
        public static final int shape_radius_theme = 2131231205;
        public static final int shape_radius_yellow = 2131231206;
        public static final int shape_round_red = 2131231207;
        public static final int shape_sms_input_gray = 2131231208;
        public static final int shape_sms_input_green = 2131231209;

        private drawable() {
        }
    }
}
