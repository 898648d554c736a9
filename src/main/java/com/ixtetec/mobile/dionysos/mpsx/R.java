package com.ixtetec.mobile.dionysos.mpsx;

public final class R {

    public static final class anim {
        public static final int animation_down = 2130771980;
        public static final int animation_fadein = 2130771981;
        public static final int animation_half_down = 2130771982;
        public static final int animation_half_up = 2130771983;
        public static final int animation_none = 2130771984;
        public static final int animation_slide_in = 2130771985;
        public static final int animation_slide_in_p = 2130771986;
        public static final int animation_slide_in_pr = 2130771987;
        public static final int animation_slide_in_r = 2130771988;
        public static final int animation_up = 2130771989;

        private anim() {
        }
    }

    public static final class color {
        public static final int grey10 = 2131034161;
        public static final int grey20 = 2131034162;
        public static final int white = 2131034201;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099729;
        public static final int activity_vertical_margin = 2131099730;
        public static final int activity_vertical_spacing = 2131099731;
        public static final int column_header_text_size = 2131099732;
        public static final int column_item_text_size = 2131099733;
        public static final int column_summ_text_size = 2131099734;
        public static final int column_width_amount = 2131099735;
        public static final int column_width_date = 2131099736;
        public static final int column_width_int = 2131099737;
        public static final int column_width_quantity = 2131099738;
        public static final int column_width_text = 2131099739;
        public static final int column_width_value = 2131099740;
        public static final int form_button_text_size = 2131099750;
        public static final int form_checkbox_text_size = 2131099751;
        public static final int form_edit_vertical_space = 2131099752;
        public static final int form_extra_small_text_size = 2131099753;
        public static final int form_header_height = 2131099754;
        public static final int form_header_image_height = 2131099755;
        public static final int form_header_large_text_size = 2131099756;
        public static final int form_header_text_size = 2131099757;
        public static final int form_input_text_size = 2131099758;
        public static final int form_large_button_text_size = 2131099759;
        public static final int form_large_text_size = 2131099760;
        public static final int form_margin_size = 2131099761;
        public static final int form_small_text_size = 2131099762;
        public static final int form_text_size = 2131099763;
        public static final int form_textview_large_text_size = 2131099764;
        public static final int form_textview_text_size = 2131099765;
        public static final int gridview_menu_min_height = 2131099766;
        public static final int listview_large_text_size = 2131099774;
        public static final int listview_min_height = 2131099775;
        public static final int listview_small_text_size = 2131099776;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int activity_credit = 2131165263;
        public static final int activity_registration = 2131165264;
        public static final int bank_cert_no = 2131165265;
        public static final int bank_cert_ok = 2131165266;
        public static final int bottom_back = 2131165267;
        public static final int button_comm = 2131165276;
        public static final int button_comm_grey = 2131165277;
        public static final int button_comm_grey_selector = 2131165278;
        public static final int button_comm_off = 2131165279;
        public static final int button_comm_selector = 2131165280;
        public static final int button_toggle_selector = 2131165281;
        public static final int cert_credit = 2131165282;
        public static final int corner_10 = 2131165283;
        public static final int credit_cert_no = 2131165284;
        public static final int credit_cert_ok = 2131165285;
        public static final int darkblue_edittext = 2131165286;
        public static final int dialog_back = 2131165287;
        public static final int edittext_back = 2131165288;
        public static final int edittext_back_call = 2131165289;
        public static final int edittext_back_combo = 2131165290;
        public static final int edittext_back_read = 2131165291;
        public static final int folder_button = 2131165292;
        public static final int folder_fg = 2131165293;
        public static final int header_back = 2131165294;
        public static final int help_btn_call = 2131165295;
        public static final int help_btn_edu = 2131165296;
        public static final int icon = 2131165297;
        public static final int icon_activity_bank = 2131165298;
        public static final int icon_activity_bank_balance = 2131165299;
        public static final int icon_activity_bank_cert = 2131165300;
        public static final int icon_activity_bank_daily = 2131165301;
        public static final int icon_activity_bank_pay = 2131165302;
        public static final int icon_activity_bank_result = 2131165303;
        public static final int icon_activity_credit = 2131165304;
        public static final int icon_activity_credit_cancel = 2131165305;
        public static final int icon_activity_credit_pay = 2131165306;
        public static final int icon_activity_registration = 2131165307;
        public static final int line = 2131165308;
        public static final int list_itm_back = 2131165309;
        public static final int list_selector = 2131165310;
        public static final int listview_back = 2131165311;
        public static final int menu_itm_back = 2131165312;
        public static final int middle_title_back = 2131165313;
        public static final int mis_toggle_off = 2131165314;
        public static final int mis_toggle_on = 2131165315;
        public static final int new_menu_back = 2131165316;
        public static final int off_led = 2131165329;
        public static final int on_led = 2131165330;
        public static final int program_button = 2131165331;
        public static final int rfid_cert = 2131165332;
        public static final int root = 2131165333;
        public static final int side_menu_button = 2131165334;
        public static final int side_menu_button_c = 2131165335;
        public static final int side_option_button = 2131165336;
        public static final int system_button = 2131165337;
        public static final int toggle_off = 2131165338;
        public static final int toggle_on = 2131165339;
        public static final int version = 2131165342;
        public static final int wheel_bg = 2131165343;
        public static final int wheel_var = 2131165344;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ImageView01 = 2131230723;
        public static final int RadioGroup01 = 2131230725;
        public static final int RadioGroup02 = 2131230726;
        public static final int RadioGroup03 = 2131230727;
        public static final int RadioGroup04 = 2131230728;
        public static final int RadioGroup06 = 2131230729;
        public static final int RadioGroup07 = 2131230730;
        public static final int ScrollView01 = 2131230733;
        public static final int ScrollView02 = 2131230734;
        public static final int TableRow03 = 2131230735;
        public static final int TextView01 = 2131230736;
        public static final int TextView02 = 2131230737;
        public static final int action_settings = 2131230787;
        public static final int ads = 2131230792;
        public static final int btn_CdWheelCombo_Cancel = 2131230799;
        public static final int btn_CdWheelCombo_Ok = 2131230800;
        public static final int btn_CdWheelDate_Cancel = 2131230801;
        public static final int btn_CdWheelDate_Ok = 2131230802;
        public static final int btn_CdWheelDate_Today = 2131230803;
        public static final int btn_CdWheelMonth_Cancel = 2131230804;
        public static final int btn_CdWheelMonth_Ok = 2131230805;
        public static final int btn_CdWheelMonth_Today = 2131230806;
        public static final int btn_bank_balance = 2131230807;
        public static final int btn_bank_balance_print = 2131230808;
        public static final int btn_bank_cert = 2131230809;
        public static final int btn_bank_cert_refresh = 2131230810;
        public static final int btn_bank_daily = 2131230811;
        public static final int btn_bank_pay = 2131230812;
        public static final int btn_bank_result = 2131230813;
        public static final int btn_cdDate_Cancel = 2131230814;
        public static final int btn_cdDate_Ok = 2131230815;
        public static final int btn_cdDate_Today = 2131230816;
        public static final int btn_cd_bank_result = 2131230817;
        public static final int btn_cd_cardnumber_cancel = 2131230818;
        public static final int btn_cd_cardnumber_ok = 2131230819;
        public static final int btn_cd_cert_cancel = 2131230820;
        public static final int btn_cd_cert_ok = 2131230821;
        public static final int btn_cd_mx2_cancel = 2131230822;
        public static final int btn_cd_mx2_crd = 2131230823;
        public static final int btn_cd_mx2_ok = 2131230824;
        public static final int btn_cd_mx3_cancel = 2131230825;
        public static final int btn_cd_mx3_cash = 2131230826;
        public static final int btn_cd_mx3_ok = 2131230827;
        public static final int btn_cd_mx4_cancel = 2131230828;
        public static final int btn_cd_mx4_cash = 2131230829;
        public static final int btn_cd_mx4_crd = 2131230830;
        public static final int btn_cd_mx4_ok = 2131230831;
        public static final int btn_cd_mx_cancel = 2131230832;
        public static final int btn_cd_mx_ok = 2131230833;
        public static final int btn_cd_signpad_ok = 2131230834;
        public static final int btn_credit_cert = 2131230835;
        public static final int btn_credit_key_in_RUN = 2131230836;
        public static final int btn_credit_pay_MMS = 2131230837;
        public static final int btn_credit_pay_PRINT_CUSTOMER = 2131230838;
        public static final int btn_credit_pay_PRINT_MEMBER = 2131230839;
        public static final int btn_credit_pay_REFRESH = 2131230840;
        public static final int btn_credit_result_MMS = 2131230841;
        public static final int btn_credit_result_print_customer = 2131230842;
        public static final int btn_credit_result_print_member = 2131230843;
        public static final int btn_credit_result_tid_copy = 2131230844;
        public static final int btn_key_in_RUN = 2131230845;
        public static final int btn_result_print = 2131230846;
        public static final int btn_send_result = 2131230847;
        public static final int btn_ul_cd_inputnumber_addhun = 2131230848;
        public static final int btn_ul_cd_inputnumber_addmil = 2131230849;
        public static final int btn_ul_cd_inputnumber_addtenth = 2131230850;
        public static final int btn_ul_cd_inputnumber_addth = 2131230851;
        public static final int btn_ul_cd_inputnumber_cancel = 2131230852;
        public static final int btn_ul_cd_inputnumber_clear = 2131230853;
        public static final int btn_ul_cd_inputnumber_ok = 2131230854;
        public static final int btn_ul_cd_password_CANCEL = 2131230855;
        public static final int btn_ul_cd_password_OK = 2131230856;
        public static final int btn_ul_cd_pin_CANCEL = 2131230857;
        public static final int btn_ul_cd_pin_OK = 2131230858;
        public static final int btn_useroption_print_sleep_time = 2131230859;
        public static final int btn_useroption_release_device = 2131230860;
        public static final int cal_bank_daily_DT = 2131230862;
        public static final int cal_credit_result_EDT = 2131230863;
        public static final int cal_credit_result_SDT = 2131230864;
        public static final int cd_Date_Day = 2131230865;
        public static final int cd_Date_Month = 2131230866;
        public static final int cd_Date_Year = 2131230867;
        public static final int cd_signpad = 2131230868;
        public static final int editTextResult = 2131230882;
        public static final int edt_CeditPay_EMAIL = 2131230884;
        public static final int edt_CeditPay_QUATO = 2131230885;
        public static final int edt_bank_balance_PROC_NO = 2131230886;
        public static final int edt_bank_cert_ADDR = 2131230887;
        public static final int edt_bank_cert_MX_ID = 2131230888;
        public static final int edt_bank_cert_TEL_NO = 2131230889;
        public static final int edt_bank_cert_TERM_ID = 2131230890;
        public static final int edt_bank_pay_GRNT_AMT = 2131230891;
        public static final int edt_bank_pay_RETRV_AMT = 2131230892;
        public static final int edt_bank_pay_SUM_AMT = 2131230893;
        public static final int edt_bank_pay_SUPP_AMT = 2131230894;
        public static final int edt_bank_pay_TOT_AMT = 2131230895;
        public static final int edt_bank_pay_VAT_AMT = 2131230896;
        public static final int edt_bank_result_DATETIME = 2131230897;
        public static final int edt_bank_result_REPLAY_CD = 2131230898;
        public static final int edt_bank_result_TOT_AMT = 2131230899;
        public static final int edt_bank_result_VAN_TYP = 2131230900;
        public static final int edt_bank_result_WR_BANK_NM = 2131230901;
        public static final int edt_bank_result_WR_NM = 2131230902;
        public static final int edt_bank_result_quata = 2131230903;
        public static final int edt_cd_bank_result_BANK_PROC_NO = 2131230904;
        public static final int edt_cd_bank_result_DATETIME = 2131230905;
        public static final int edt_cd_bank_result_ERR_MSG = 2131230906;
        public static final int edt_cd_bank_result_VAN_TYP = 2131230907;
        public static final int edt_cd_bank_result_WR_BANK_NM = 2131230908;
        public static final int edt_cd_bank_result_WR_NM = 2131230909;
        public static final int edt_cd_cardnumber_1 = 2131230910;
        public static final int edt_cd_cardnumber_2 = 2131230911;
        public static final int edt_cd_cardnumber_3 = 2131230912;
        public static final int edt_cd_cardnumber_4 = 2131230913;
        public static final int edt_cd_cert_BUSINESS_NO = 2131230914;
        public static final int edt_cd_cert_TERM_SN = 2131230915;
        public static final int edt_cd_salclsstyp_SUB_CD = 2131230916;
        public static final int edt_cd_salclsstyp_SUB_NM = 2131230917;
        public static final int edt_credit_cert_BIZ_NO = 2131230918;
        public static final int edt_credit_cert_PW = 2131230919;
        public static final int edt_credit_key_in_CSN1 = 2131230920;
        public static final int edt_credit_key_in_CSN2 = 2131230921;
        public static final int edt_credit_key_in_CSN3 = 2131230922;
        public static final int edt_credit_key_in_CSN4 = 2131230923;
        public static final int edt_credit_key_in_QUOTA = 2131230924;
        public static final int edt_credit_key_in_YYMM = 2131230925;
        public static final int edt_credit_key_in_cust_name = 2131230926;
        public static final int edt_credit_key_in_item_name = 2131230927;
        public static final int edt_credit_result_APPROV_AMT = 2131230928;
        public static final int edt_credit_result_CARD_NO = 2131230929;
        public static final int edt_credit_result_CUST_NM = 2131230930;
        public static final int edt_credit_result_DTTM = 2131230931;
        public static final int edt_credit_result_ISSUE_NAME = 2131230932;
        public static final int edt_credit_result_MID_NAME = 2131230933;
        public static final int edt_credit_result_QUOTA_MONTHS = 2131230934;
        public static final int edt_credit_result_STATUS = 2131230935;
        public static final int edt_credit_result_TID = 2131230936;
        public static final int edt_creditcancel_res_msg = 2131230937;
        public static final int edt_creditcancel_tno = 2131230938;
        public static final int edt_help_call_center = 2131230939;
        public static final int edt_help_call_kyunma = 2131230940;
        public static final int edt_key_in_CSN1 = 2131230941;
        public static final int edt_key_in_CSN2 = 2131230942;
        public static final int edt_key_in_CSN3 = 2131230943;
        public static final int edt_key_in_CSN4 = 2131230944;
        public static final int edt_key_in_QUOTA = 2131230945;
        public static final int edt_key_in_YYMM = 2131230946;
        public static final int edt_ul_cd_inputnumber = 2131230947;
        public static final int edt_ul_cd_password = 2131230948;
        public static final int edt_ul_cd_pin = 2131230949;
        public static final int edt_useroption_IcPayApp_TermId = 2131230950;
        public static final int edt_useroption_connect_device = 2131230951;
        public static final int edt_useroption_print_add1 = 2131230952;
        public static final int edt_useroption_print_add2 = 2131230953;
        public static final int edt_useroption_print_add3 = 2131230954;
        public static final int gvMenu = 2131230961;
        public static final int ibtn_CeditPay_Run = 2131230964;
        public static final int ibtn_creditcancel = 2131230965;
        public static final int ibtn_creditcancel_justbefore = 2131230966;
        public static final int imageView1 = 2131230971;
        public static final int imageView2 = 2131230972;
        public static final int imgMenu = 2131230973;
        public static final int imgRfidCertImg = 2131230974;
        public static final int img_cd_cardpay_LINE2 = 2131230975;
        public static final int img_header = 2131230976;
        public static final int img_help_edu = 2131230977;
        public static final int img_isfolder = 2131230978;
        public static final int img_menu_header = 2131230979;
        public static final int img_menu_option_button = 2131230980;
        public static final int img_menu_slide_button = 2131230981;
        public static final int img_ul_bank_cert_itm_VAN_TYP = 2131230982;
        public static final int img_ul_bank_result_itm_VAN_TYP = 2131230983;
        public static final int img_ul_cd_bluetooth_discover = 2131230984;
        public static final int img_ul_credit_cert_itm_VAN_TYP = 2131230985;
        public static final int img_ul_credit_result_itm_VAN_TYP = 2131230986;
        public static final int img_ul_menu_side_item_MENU_IMG = 2131230987;
        public static final int lay_bank_daily_chb = 2131230990;
        public static final int lay_bank_daily_dgb = 2131230991;
        public static final int lay_bank_daily_main = 2131230992;
        public static final int lay_bank_daily_woori = 2131230993;
        public static final int lay_bank_pay_amt = 2131230994;
        public static final int lay_cd_keyin = 2131230995;
        public static final int lay_cd_mx_1 = 2131230996;
        public static final int lay_cd_mx_2 = 2131230997;
        public static final int lay_cd_mx_3 = 2131230998;
        public static final int lay_cd_mx_4 = 2131230999;
        public static final int lay_credit_pay_PRINT = 2131231000;
        public static final int lay_help_call = 2131231001;
        public static final int lay_help_edu = 2131231002;
        public static final int lay_menu_header = 2131231003;
        public static final int lay_menu_panel = 2131231004;
        public static final int lay_menu_slide_panel = 2131231005;
        public static final int lay_ul_bank_result_itm = 2131231006;
        public static final int lay_ul_credit_cert_itm = 2131231007;
        public static final int linearLayout12 = 2131231010;
        public static final int lv_bank_cert = 2131231013;
        public static final int lv_bank_result = 2131231014;
        public static final int lv_cd_bluetooth = 2131231015;
        public static final int lv_cd_mid = 2131231016;
        public static final int lv_cd_mx = 2131231017;
        public static final int lv_cd_salclsstyp = 2131231018;
        public static final int lv_cd_slide = 2131231019;
        public static final int lv_credit_cert = 2131231020;
        public static final int lv_credit_result = 2131231021;
        public static final int lv_menu_side = 2131231022;
        public static final int pgb_help_edu = 2131231035;
        public static final int policy_webview = 2131231036;
        public static final int prog_cd_salclsstyp = 2131231037;
        public static final int progressBar1 = 2131231038;
        public static final int rdg_PG = 2131231042;
        public static final int rdo_PG_BONA = 2131231043;
        public static final int rdo_PG_KCP = 2131231044;
        public static final int rdo_ul_cd_mx_itm = 2131231045;
        public static final int rdo_useroption_bluetooth_auto = 2131231046;
        public static final int rdo_useroption_bluetooth_menual = 2131231047;
        public static final int rdo_useroption_bluetooth_print_A = 2131231048;
        public static final int rdo_useroption_bluetooth_print_N = 2131231049;
        public static final int rdo_useroption_bluetooth_print_Y = 2131231050;
        public static final int rdo_useroption_bona_gw = 2131231051;
        public static final int rdo_useroption_bona_van = 2131231052;
        public static final int rdo_useroption_credit_print_N = 2131231053;
        public static final int rdo_useroption_credit_print_Y = 2131231054;
        public static final int rdo_useroption_print_all = 2131231055;
        public static final int rdo_useroption_print_customer = 2131231056;
        public static final int rdo_useroption_print_merchant = 2131231057;
        public static final int rdo_useroption_send_mms_A = 2131231058;
        public static final int rdo_useroption_send_mms_N = 2131231059;
        public static final int rdo_useroption_send_mms_Y = 2131231060;
        public static final int scrollView1 = 2131231067;
        public static final int scv_bank_pay_amt = 2131231068;
        public static final int skb_useroption_print_sleep_time = 2131231084;
        public static final int tableRow1 = 2131231094;
        public static final int tableRow2 = 2131231095;
        public static final int tbrow_credit_result_quata = 2131231109;
        public static final int testLinearLayout = 2131231110;
        public static final int textView1 = 2131231115;
        public static final int textView10 = 2131231116;
        public static final int textView2 = 2131231117;
        public static final int textView3 = 2131231118;
        public static final int textView4 = 2131231119;
        public static final int textView5 = 2131231120;
        public static final int textView8 = 2131231121;
        public static final int textViewResult = 2131231122;
        public static final int tlay_bank_cert_bona = 2131231127;
        public static final int tlay_credit_cert_bona = 2131231128;
        public static final int tvBizNm = 2131231131;
        public static final int tvMenuName = 2131231132;
        public static final int tv_bank_result_quata = 2131231133;
        public static final int tv_policy = 2131231134;
        public static final int txtCallCenter = 2131231135;
        public static final int txtCallCenter_2 = 2131231136;
        public static final int txtDescr = 2131231137;
        public static final int txtMenu = 2131231138;
        public static final int txt_bank_result_BANK_PROC_NO = 2131231139;
        public static final int txt_bank_result_msg = 2131231140;
        public static final int txt_header = 2131231141;
        public static final int txt_ul_bank_cert_itm_BUSINESS_NO = 2131231142;
        public static final int txt_ul_bank_cert_itm_LMT_DATE = 2131231143;
        public static final int txt_ul_bank_cert_itm_TERM_SN = 2131231144;
        public static final int txt_ul_bank_cert_itm_VAN_NAME = 2131231145;
        public static final int txt_ul_bank_result_item_FEE = 2131231146;
        public static final int txt_ul_bank_result_itm_TOT_AMT = 2131231147;
        public static final int txt_ul_cd_bluetooth_address = 2131231148;
        public static final int txt_ul_cd_bluetooth_name = 2131231149;
        public static final int txt_ul_cd_inputnumber_header = 2131231150;
        public static final int txt_ul_cd_lenditmlist_MGMT_ASS_CD = 2131231151;
        public static final int txt_ul_cd_lenditmlist_QTY = 2131231152;
        public static final int txt_ul_cd_lenditmlist_SALE_DT = 2131231153;
        public static final int txt_ul_cd_mid_COMPANY_NAME = 2131231154;
        public static final int txt_ul_cd_mid_num = 2131231155;
        public static final int txt_ul_cd_mx_itm_MXNM = 2131231156;
        public static final int txt_ul_cd_mx_itm_VAN_NAME = 2131231157;
        public static final int txt_ul_credit_cert_itm_ADDR = 2131231158;
        public static final int txt_ul_credit_cert_itm_COMPANY_NAME = 2131231159;
        public static final int txt_ul_credit_cert_itm_MID_REP = 2131231160;
        public static final int txt_ul_credit_result_item_DTTM = 2131231161;
        public static final int txt_ul_credit_result_itm_TOT_AMT = 2131231162;
        public static final int txt_ul_menu_side_item_MENU_NM = 2131231163;
        public static final int txt_version = 2131231164;
        public static final int uedt_CeditPay_CARD_TOT_AMT = 2131231165;
        public static final int uedt_CeditPay_GRNT_AMT = 2131231166;
        public static final int uedt_CeditPay_RETRV_AMT = 2131231167;
        public static final int uedt_CeditPay_SUM_AMT = 2131231168;
        public static final int uedt_CeditPay_SUPP_AMT = 2131231169;
        public static final int uedt_CeditPay_VAT_AMT = 2131231170;
        public static final int uedt_bank_balance_AMT = 2131231171;
        public static final int uedt_bank_balance_AMT2 = 2131231172;
        public static final int uedt_bank_daily_chb_CANCEL_AMT = 2131231173;
        public static final int uedt_bank_daily_chb_CANCEL_CNT = 2131231174;
        public static final int uedt_bank_daily_chb_CARD_AMT = 2131231175;
        public static final int uedt_bank_daily_chb_CARD_CNT = 2131231176;
        public static final int uedt_bank_daily_chb_CRDT_AMT = 2131231177;
        public static final int uedt_bank_daily_chb_CRDT_CNT = 2131231178;
        public static final int uedt_bank_daily_dgb_CARD_AMT = 2131231179;
        public static final int uedt_bank_daily_dgb_CARD_CNT = 2131231180;
        public static final int uedt_bank_daily_dgb_CASH_AMT = 2131231181;
        public static final int uedt_bank_daily_dgb_CASH_CNT = 2131231182;
        public static final int uedt_bank_daily_dgb_CRDT_AMT = 2131231183;
        public static final int uedt_bank_daily_dgb_CRDT_CNT = 2131231184;
        public static final int uedt_bank_daily_dgb_FEE_AMT = 2131231185;
        public static final int uedt_bank_daily_dgb_GRNT_AMT = 2131231186;
        public static final int uedt_bank_daily_dgb_REAL_AMT = 2131231187;
        public static final int uedt_bank_daily_dgb_RETRV_AMT = 2131231188;
        public static final int uedt_bank_daily_dgb_SUPP_AMT = 2131231189;
        public static final int uedt_bank_daily_dgb_TOT_AMT = 2131231190;
        public static final int uedt_bank_daily_dgb_TOT_CNT = 2131231191;
        public static final int uedt_bank_daily_dgb_VAT_AMT = 2131231192;
        public static final int uedt_bank_daily_woori_CANCEL_AMT = 2131231193;
        public static final int uedt_bank_daily_woori_CANCEL_CNT = 2131231194;
        public static final int uedt_bank_daily_woori_CARD_AMT = 2131231195;
        public static final int uedt_bank_daily_woori_CARD_CNT = 2131231196;
        public static final int uedt_bank_daily_woori_TOT_AMT = 2131231197;
        public static final int uedt_bank_daily_woori_VAT_AMT = 2131231198;
        public static final int uedt_cd_bank_result_FEE = 2131231199;
        public static final int uedt_cd_bank_result_TOT_AMT = 2131231200;
        public static final int uedt_credit_key_in_SUM_AMT = 2131231201;
        public static final int uedt_credit_key_in_email = 2131231202;
        public static final int uedt_key_in_SUM_AMT = 2131231203;
        public static final int ul_cd_commcd_SUB_CD = 2131231204;
        public static final int ul_cd_prchcust_CUST_CD = 2131231205;
        public static final int ul_cd_prchcust_CUST_STAT = 2131231206;
        public static final int ul_cd_prchcust_REPR_NM = 2131231207;
        public static final int ul_cd_salecust_CUST_ABB_NM = 2131231208;
        public static final int ul_cd_salecust_CUST_CD = 2131231209;
        public static final int ul_cd_salecust_CUST_STAT = 2131231210;
        public static final int ul_dapter_activity_credit_result_01 = 2131231211;
        public static final int useroption_btn_target_server = 2131231216;
        public static final int useroption_layout_target_server = 2131231217;
        public static final int useroption_rb_dos = 2131231218;
        public static final int useroption_rb_oci = 2131231219;
        public static final int useroption_rb_prod = 2131231220;
        public static final int useroption_tv_policy = 2131231221;
        public static final int wv_CdWheelDate_Day = 2131231228;
        public static final int wv_CdWheelDate_Month = 2131231229;
        public static final int wv_CdWheelDate_Year = 2131231230;
        public static final int wv_CdWheelMonth_Month = 2131231231;
        public static final int wv_CdWheelMonth_Year = 2131231232;
        public static final int wv_combo = 2131231233;
        public static final int wv_help_edu = 2131231234;

        private id() {
        }
    }

    public static final class integer {
        public static final int gridview_menu_column_count = 2131296261;
        public static final int gridview_menu_column_count_land = 2131296262;
        public static final int wheel_combo_visible_item_count = 2131296264;
        public static final int wheel_date_visible_item_count = 2131296265;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_bank_balance = 2131427356;
        public static final int activity_bank_cert = 2131427357;
        public static final int activity_bank_daily = 2131427358;
        public static final int activity_bank_pay = 2131427359;
        public static final int activity_bank_result = 2131427360;
        public static final int activity_credit_cancel = 2131427361;
        public static final int activity_credit_cert_bonapg = 2131427362;
        public static final int activity_credit_icpay_receiver = 2131427363;
        public static final int activity_credit_key_in_pg = 2131427364;
        public static final int activity_credit_pay = 2131427365;
        public static final int activity_credit_result_bonapg = 2131427366;
        public static final int activity_key_in = 2131427367;
        public static final int activity_menu = 2131427368;
        public static final int activity_policy = 2131427369;
        public static final int activity_useroption = 2131427370;
        public static final int activity_version = 2131427371;
        public static final int cd_bank_result = 2131427372;
        public static final int cd_bluetooth = 2131427373;
        public static final int cd_cardnumber = 2131427374;
        public static final int cd_cert = 2131427375;
        public static final int cd_commcd = 2131427376;
        public static final int cd_date = 2131427377;
        public static final int cd_help_call = 2131427378;
        public static final int cd_help_edu = 2131427379;
        public static final int cd_inputnumber = 2131427380;
        public static final int cd_mid = 2131427381;
        public static final int cd_mx = 2131427382;
        public static final int cd_password = 2131427383;
        public static final int cd_pin = 2131427384;
        public static final int cd_signpad = 2131427385;
        public static final int cd_slide = 2131427386;
        public static final int cd_wheel_combo = 2131427387;
        public static final int cd_wheel_date = 2131427388;
        public static final int cd_wheel_month = 2131427389;
        public static final int header = 2131427391;
        public static final int ul_adapter_credit_result_itm = 2131427402;
        public static final int ul_bank_cert_item = 2131427403;
        public static final int ul_bank_result_itm = 2131427404;
        public static final int ul_cd_bluetooth_item = 2131427405;
        public static final int ul_cd_commcd_itm = 2131427406;
        public static final int ul_cd_lenditmlist_itm = 2131427407;
        public static final int ul_cd_mid = 2131427408;
        public static final int ul_cd_mx_item = 2131427409;
        public static final int ul_cd_prchcust_itm = 2131427410;
        public static final int ul_cd_salecust_itm = 2131427411;
        public static final int ul_credit_cert_item = 2131427412;
        public static final int ul_menu_button = 2131427413;
        public static final int ul_menu_side_item = 2131427414;

        private layout() {
        }
    }

    public static final class menu {
        public static final int activity__bank__balance = 2131492864;
        public static final int activity__bank__cert = 2131492865;
        public static final int activity__bank__daily = 2131492866;
        public static final int activity__bank__pay = 2131492867;
        public static final int activity__bank__result = 2131492868;

        private menu() {
        }
    }

    public static final class raw {
        public static final int beep_fail = 2131558400;
        public static final int beep_succ = 2131558401;

        private raw() {
        }
    }

    public static final class string {
        public static final int action_settings = 2131623963;
        public static final int app_name = 2131623964;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131623965;
        public static final int default_web_client_id = 2131623967;
        public static final int gcm_defaultSenderId = 2131623968;
        public static final int google_api_key = 2131623969;
        public static final int google_app_id = 2131623970;
        public static final int google_crash_reporting_api_key = 2131623971;
        public static final int google_storage_bucket = 2131623972;
        public static final int hello_world = 2131623973;
        public static final int project_id = 2131623974;
        public static final int title_activity_activity__bank__balance = 2131623980;
        public static final int title_activity_activity__bank__cert = 2131623981;
        public static final int title_activity_activity__bank__daily = 2131623982;
        public static final int title_activity_activity__bank__pay = 2131623983;
        public static final int title_activity_activity__bank__result = 2131623984;
        public static final int title_activity_activity__version = 2131623985;
        public static final int title_activity_menu = 2131623986;

        private string() {
        }
    }

    public static final class style {
        public static final int AppBaseTheme = 2131689477;
        public static final int AppTheme = 2131689478;
        public static final int ButtonCommon = 2131689635;
        public static final int ButtonCommonConfirm = 2131689636;
        public static final int ButtonCommonGrey = 2131689637;
        public static final int ListView = 2131689638;
        public static final int MPS_Button_Toggle = 2131689639;
        public static final int MPS_CheckBox = 2131689640;
        public static final int MPS_EditText = 2131689641;
        public static final int MPS_EditText_Call = 2131689642;
        public static final int MPS_EditText_Combo = 2131689643;
        public static final int MPS_EditText_MultiLine = 2131689644;
        public static final int MPS_EditText_Write = 2131689645;
        public static final int MPS_EditText_read = 2131689646;
        public static final int MPS_FormHeader = 2131689647;
        public static final int MPS_FormHeaderImage = 2131689648;
        public static final int MPS_FormHeaderText = 2131689649;
        public static final int MPS_HLine = 2131689650;
        public static final int MPS_ListView = 2131689651;
        public static final int MPS_ListViewHeaderText = 2131689652;
        public static final int MPS_ListViewItemText = 2131689653;
        public static final int MPS_ListViewLargeText = 2131689654;
        public static final int MPS_ListViewSmallText = 2131689655;
        public static final int MPS_ListViewSummText = 2131689656;
        public static final int MPS_Login_TextView = 2131689657;
        public static final int MPS_MenuGrid = 2131689658;
        public static final int MPS_RadioGroup = 2131689659;
        public static final int MPS_Table = 2131689660;
        public static final int MPS_TextButton = 2131689661;
        public static final int MPS_TextView = 2131689662;
        public static final int MPS_TextView_Hint = 2131689663;
        public static final int MPS_TextView_Large = 2131689664;
        public static final int MPS_VLine = 2131689665;
        public static final int MPS_WebView = 2131689666;
        public static final int TextEditNonInput = 2131689750;
        public static final int slide_animation = 2131689858;
        public static final int slide_dialog = 2131689859;
        public static final int textview_spacing = 2131689860;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2131820544;

        private xml() {
        }
    }

    private R() {
    }
}
