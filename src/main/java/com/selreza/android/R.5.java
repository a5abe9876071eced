package com.selreza.android;

public final class R {

	public static final class drawable {
		public static final int chatfrom_bg_normal = 0x7f020050;

		public static final int chatto_bg = 0x7f020051;

		public static final int chatto_bg_normal = 0x7f020052;

		public static final int chengquan = 0x7f020053;

		public static final int city_background = 0x7f020054;

		public static final int city_big = 0x7f020055;

		public static final int city_biqu = 0x7f020056;

		public static final int city_change = 0x7f020057;

		public static final int city_choose_down = 0x7f020058;

		public static final int city_cost = 0x7f020059;

		public static final int city_ditu = 0x7f02005a;

		public static final int city_divider1 = 0x7f02005b;

		public static final int city_divider2 = 0x7f02005c;

		public static final int city_down = 0x7f02005d;

		public static final int city_down_ground_small = 0x7f02005e;

		public static final int city_download_animation = 0x7f02005f;

		public static final int city_fanyi = 0x7f020060;

		public static final int city_fenxiang = 0x7f020061;

		public static final int city_jingdian = 0x7f020062;

		public static final int city_meishi = 0x7f020063;

		public static final int city_pen = 0x7f020064;

		public static final int city_round = 0x7f020065;

		public static final int city_round_2 = 0x7f020066;

		public static final int city_scenery_hengxian = 0x7f020067;

		public static final int city_scenery_km = 0x7f020068;

		public static final int city_scenery_mengban = 0x7f020069;

		public static final int city_tese = 0x7f02006a;

		public static final int city_xinshou = 0x7f02006b;

		public static final int citymap_1 = 0x7f02006c;

		public static final int citymap_2 = 0x7f02006d;

		public static final int citymap_3 = 0x7f02006e;

		public static final int close = 0x7f02006f;

		public static final int coffee = 0x7f020070;

		public static final int com_facebook_button_background = 0x7f020071;

		public static final int com_facebook_button_icon = 0x7f020072;

		public static final int com_facebook_button_like_background = 0x7f020073;

		public static final int com_facebook_button_like_icon_selected = 0x7f020074;

		public static final int com_facebook_button_login_silver_background = 0x7f020075;

		public static final int com_facebook_button_send_background = 0x7f020076;

		public static final int com_facebook_button_send_icon = 0x7f020077;

		public static final int com_facebook_close = 0x7f020078;

		public static final int com_facebook_profile_picture_blank_portrait = 0x7f020079;

		public static final int com_facebook_profile_picture_blank_square = 0x7f02007a;

		public static final int com_facebook_tooltip_black_background = 0x7f02007b;

		public static final int com_facebook_tooltip_black_bottomnub = 0x7f02007c;

		public static final int com_facebook_tooltip_black_topnub = 0x7f02007d;

		public static final int com_facebook_tooltip_black_xout = 0x7f02007e;

		public static final int com_facebook_tooltip_blue_background = 0x7f02007f;

		public static final int com_facebook_tooltip_blue_bottomnub = 0x7f020080;

		public static final int com_facebook_tooltip_blue_topnub = 0x7f020081;

		public static final int com_facebook_tooltip_blue_xout = 0x7f020082;

		public static final int comment_back = 0x7f020083;

		public static final int comment_edit = 0x7f020084;

		public static final int comment_publish = 0x7f020085;

		public static final int comment_tucao = 0x7f020086;

		public static final int comment_tuijian = 0x7f020087;

		public static final int common_signin_btn_icon_dark = 0x7f020088;

		public static final int common_signin_btn_icon_disabled_dark = 0x7f020089;

		public static final int common_signin_btn_icon_disabled_focus_dark = 0x7f02008a;

		public static final int common_signin_btn_icon_disabled_focus_light = 0x7f02008b;

		public static final int common_signin_btn_icon_disabled_light = 0x7f02008c;

		public static final int common_signin_btn_icon_focus_dark = 0x7f02008d;

		public static final int common_signin_btn_icon_focus_light = 0x7f02008e;

		public static final int common_signin_btn_icon_light = 0x7f02008f;

		public static final int common_signin_btn_icon_normal_dark = 0x7f020090;

		public static final int common_signin_btn_icon_normal_light = 0x7f020091;

		public static final int common_signin_btn_icon_pressed_dark = 0x7f020092;

		public static final int common_signin_btn_icon_pressed_light = 0x7f020093;

		public static final int common_signin_btn_text_dark = 0x7f020094;

		public static final int common_signin_btn_text_disabled_dark = 0x7f020095;

		public static final int common_signin_btn_text_disabled_focus_dark = 0x7f020096;

		public static final int common_signin_btn_text_disabled_focus_light = 0x7f020097;

		public static final int common_signin_btn_text_disabled_light = 0x7f020098;

		public static final int common_signin_btn_text_focus_dark = 0x7f020099;

		public static final int common_signin_btn_text_focus_light = 0x7f02009a;

		public static final int common_signin_btn_text_light = 0x7f02009b;

		public static final int common_signin_btn_text_normal_dark = 0x7f02009c;

		public static final int common_signin_btn_text_normal_light = 0x7f02009d;

		public static final int common_signin_btn_text_pressed_dark = 0x7f02009e;

		public static final int common_signin_btn_text_pressed_light = 0x7f02009f;

		public static final int d1 = 0x7f0200a0;

		public static final int d2 = 0x7f0200a1;

		public static final int dangdicai = 0x7f0200a2;

		public static final int daren_guanzhu = 0x7f0200a3;

		public static final int daren_mengban = 0x7f0200a4;

		public static final int daren_v = 0x7f0200a5;

		public static final int daren_waikuang = 0x7f0200a6;

		public static final int dark_dot = 0x7f0200a7;

		public static final int dayangzhou = 0x7f0200a8;

		public static final int default_header = 0x7f0200a9;

		public static final int dingwei = 0x7f0200aa;

		public static final int dingwei_back = 0x7f0200ab;

		public static final int dish_cook = 0x7f0200ac;

		public static final int dish_material = 0x7f0200ad;

		public static final int dish_reason = 0x7f0200ae;

		public static final int dish_taste = 0x7f0200af;

		public static final int divider_orange = 0x7f0200b0;

		public static final int dot = 0x7f0200b1;

		public static final int dot_1 = 0x7f0200b2;

		public static final int dot_orange = 0x7f0200b3;

		public static final int dowan_arrow = 0x7f0200b4;

		public static final int down_close = 0x7f0200b5;

		public static final int down_close_1 = 0x7f0200b6;

		public static final int down_tri = 0x7f0200b7;

		public static final int down_tri_orange = 0x7f0200b8;

		public static final int download_city_down = 0x7f0200b9;

		public static final int download_city_finish = 0x7f0200ba;

		public static final int download_city_pause = 0x7f0200bb;

		public static final int download_delete_btn = 0x7f0200bc;

		public static final int dz_select = 0x7f0200bd;

		public static final int dz_unselect = 0x7f0200be;

		public static final int earlybird_blowout = 0x7f0200bf;

		public static final int earlybird_curves = 0x7f0200c0;

		public static final int earlybird_map = 0x7f0200c1;

		public static final int earlybird_overlay_map = 0x7f0200c2;

		public static final int edit_line = 0x7f0200c3;

		public static final int emoji_1 = 0x7f0200c4;

		public static final int emoji_10 = 0x7f0200c5;

		public static final int emoji_100 = 0x7f0200c6;

		public static final int emoji_11 = 0x7f0200c7;

		public static final int emoji_12 = 0x7f0200c8;

		public static final int emoji_13 = 0x7f0200c9;

		public static final int emoji_14 = 0x7f0200ca;

		public static final int emoji_15 = 0x7f0200cb;

		public static final int emoji_16 = 0x7f0200cc;

		public static final int emoji_17 = 0x7f0200cd;

		public static final int emoji_18 = 0x7f0200ce;

		public static final int emoji_19 = 0x7f0200cf;

		public static final int emoji_2 = 0x7f0200d0;

		public static final int emoji_20 = 0x7f0200d1;

		public static final int emoji_21 = 0x7f0200d2;

		public static final int emoji_22 = 0x7f0200d3;

		public static final int emoji_23 = 0x7f0200d4;

		public static final int emoji_24 = 0x7f0200d5;

		public static final int emoji_25 = 0x7f0200d6;

		public static final int emoji_26 = 0x7f0200d7;

		public static final int emoji_27 = 0x7f0200d8;

		public static final int emoji_28 = 0x7f0200d9;

		public static final int emoji_29 = 0x7f0200da;

		public static final int emoji_3 = 0x7f0200db;

		public static final int emoji_30 = 0x7f0200dc;

		public static final int emoji_31 = 0x7f0200dd;

		public static final int emoji_32 = 0x7f0200de;

		public static final int emoji_33 = 0x7f0200df;

		public static final int emoji_34 = 0x7f0200e0;

		public static final int emoji_35 = 0x7f0200e1;

		public static final int emoji_36 = 0x7f0200e2;

		public static final int emoji_37 = 0x7f0200e3;

		public static final int emoji_38 = 0x7f0200e4;

		public static final int emoji_39 = 0x7f0200e5;

		public static final int emoji_4 = 0x7f0200e6;

		public static final int emoji_40 = 0x7f0200e7;

		public static final int emoji_41 = 0x7f0200e8;

		public static final int emoji_42 = 0x7f0200e9;

		public static final int emoji_43 = 0x7f0200ea;

		public static final int emoji_44 = 0x7f0200eb;

		public static final int emoji_45 = 0x7f0200ec;

		public static final int emoji_46 = 0x7f0200ed;

		public static final int emoji_47 = 0x7f0200ee;

		public static final int emoji_48 = 0x7f0200ef;

		public static final int emoji_49 = 0x7f0200f0;

		public static final int emoji_5 = 0x7f0200f1;

		public static final int emoji_50 = 0x7f0200f2;

		public static final int emoji_51 = 0x7f0200f3;

		public static final int emoji_52 = 0x7f0200f4;

		public static final int emoji_53 = 0x7f0200f5;

		public static final int emoji_54 = 0x7f0200f6;

		public static final int emoji_55 = 0x7f0200f7;

		public static final int emoji_56 = 0x7f0200f8;

		public static final int emoji_57 = 0x7f0200f9;

		public static final int emoji_58 = 0x7f0200fa;

		public static final int emoji_59 = 0x7f0200fb;

		public static final int emoji_6 = 0x7f0200fc;

		public static final int emoji_60 = 0x7f0200fd;

		public static final int emoji_61 = 0x7f0200fe;

		public static final int emoji_62 = 0x7f0200ff;

		public static final int emoji_63 = 0x7f020100;

		public static final int emoji_64 = 0x7f020101;

		public static final int emoji_65 = 0x7f020102;

		public static final int emoji_66 = 0x7f020103;

		public static final int emoji_67 = 0x7f020104;

		public static final int emoji_68 = 0x7f020105;

		public static final int emoji_69 = 0x7f020106;

		public static final int emoji_7 = 0x7f020107;

		public static final int emoji_70 = 0x7f020108;

		public static final int emoji_71 = 0x7f020109;

		public static final int emoji_72 = 0x7f02010a;

		public static final int emoji_73 = 0x7f02010b;

		public static final int emoji_74 = 0x7f02010c;

		public static final int emoji_75 = 0x7f02010d;

		public static final int emoji_76 = 0x7f02010e;

		public static final int emoji_77 = 0x7f02010f;

		public static final int emoji_78 = 0x7f020110;

		public static final int emoji_79 = 0x7f020111;

		public static final int emoji_8 = 0x7f020112;

		public static final int emoji_80 = 0x7f020113;

		public static final int emoji_81 = 0x7f020114;

		public static final int emoji_82 = 0x7f020115;

		public static final int emoji_83 = 0x7f020116;

		public static final int emoji_84 = 0x7f020117;

		public static final int emoji_85 = 0x7f020118;

		public static final int emoji_86 = 0x7f020119;

		public static final int emoji_87 = 0x7f02011a;

		public static final int emoji_88 = 0x7f02011b;

		public static final int emoji_89 = 0x7f02011c;

		public static final int emoji_9 = 0x7f02011d;

		public static final int emoji_90 = 0x7f02011e;

		public static final int emoji_91 = 0x7f02011f;

		public static final int emoji_92 = 0x7f020120;

		public static final int emoji_93 = 0x7f020121;

		public static final int emoji_94 = 0x7f020122;

		public static final int emoji_95 = 0x7f020123;

		public static final int emoji_96 = 0x7f020124;

		public static final int emoji_97 = 0x7f020125;

		public static final int emoji_98 = 0x7f020126;

		public static final int emoji_99 = 0x7f020127;

		public static final int face_del_ico_dafeult = 0x7f020128;

		public static final int face_del_ico_pressed = 0x7f020129;

		public static final int face_del_icon = 0x7f02012a;

		public static final int fav_black = 0x7f02012b;

		public static final int fav_city = 0x7f02012c;

		public static final int fav_dish = 0x7f02012d;

		public static final int fav_note = 0x7f02012e;

		public static final int fav_rest = 0x7f02012f;

		public static final int feizhou = 0x7f020130;

		public static final int fenxiangshiji = 0x7f020131;

		public static final int find_china = 0x7f020132;

		public static final int find_china_back = 0x7f020133;

		public static final int find_china_image = 0x7f020134;

		public static final int find_city_background = 0x7f020135;

		public static final int find_dayangzhou = 0x7f020136;

		public static final int find_dyz_back = 0x7f020137;

		public static final int find_dyz_image = 0x7f020138;

		public static final int find_feizhou = 0x7f020139;

		public static final int find_fz_back = 0x7f02013a;

		public static final int find_fz_image = 0x7f02013b;

		public static final int find_map = 0x7f02013c;

		public static final int find_meizhou = 0x7f02013d;

		public static final int find_more = 0x7f02013e;

		public static final int find_more_dare = 0x7f02013f;

		public static final int find_mz_back = 0x7f020140;

		public static final int find_mz_image = 0x7f020141;

		public static final int find_ouzhou = 0x7f020142;

		public static final int find_oz_back = 0x7f020143;

		public static final int find_oz_image = 0x7f020144;

		public static final int find_right = 0x7f020145;

		public static final int find_search_background = 0x7f020146;

		public static final int find_yazhou = 0x7f020147;

		public static final int find_yz_back = 0x7f020148;

		public static final int find_yz_image = 0x7f020149;

		public static final int footview_add = 0x7f02014a;

		public static final int forget_email = 0x7f02014b;

		public static final int forget_password = 0x7f02014c;

		public static final int forget_send = 0x7f02014d;

		public static final int forget_yanzhengma = 0x7f02014e;

		public static final int forget_yanzhengma_grey = 0x7f02014f;

		public static final int fresh = 0x7f020150;

		public static final int fujin = 0x7f020151;

		public static final int full_screen = 0x7f020152;

		public static final int gengduo_image = 0x7f020153;

		public static final int go = 0x7f020154;

		public static final int gongnengjieshao = 0x7f020155;

		public static final int gps_layout_word = 0x7f020156;

		public static final int gray_bg_1 = 0x7f020157;

		public static final int gray_bg_2 = 0x7f020158;

		public static final int gray_bg_notelist = 0x7f020159;

		public static final int guanzhu = 0x7f02015a;

		public static final int guanzhuhou = 0x7f02015b;

		public static final int head_image_bg100 = 0x7f02015c;

		public static final int head_image_bg40 = 0x7f02015d;

		public static final int head_image_bg64 = 0x7f02015e;

		public static final int home_aruthor = 0x7f02015f;

		public static final int home_bg = 0x7f020160;

		public static final int home_bg_title = 0x7f020161;

		public static final int home_bg_title_1 = 0x7f020162;

		public static final int home_bg_title_2 = 0x7f020163;

		public static final int home_bg_title_3 = 0x7f020164;

		public static final int home_bg_title_4 = 0x7f020165;

		public static final int home_bichi_star = 0x7f020166;

		public static final int home_chengshi_star = 0x7f020167;

		public static final int home_coffee = 0x7f020168;

		public static final int home_date = 0x7f020169;

		public static final int home_dingwei = 0x7f02016a;

		public static final int home_dingwei_back = 0x7f02016b;

		public static final int home_divider = 0x7f02016c;

		public static final int home_divider_2 = 0x7f02016d;

		public static final int home_image_background = 0x7f02016e;

		public static final int home_jiahao = 0x7f02016f;

		public static final int home_location = 0x7f020170;

		public static final int home_mdd_back = 0x7f020171;

		public static final int home_mengban = 0x7f020172;

		public static final int home_mi = 0x7f020173;

		public static final int home_miqilin = 0x7f020174;

		public static final int home_orange_di = 0x7f020175;

		public static final int home_page_default = 0x7f020176;

		public static final int home_pic_cover_1 = 0x7f020177;

		public static final int home_pic_cover_2 = 0x7f020178;

		public static final int home_pick = 0x7f020179;

		public static final int home_qingdan = 0x7f02017a;

		public static final int home_qingdan_1 = 0x7f02017b;

		public static final int home_quejiao = 0x7f02017c;

		public static final int home_right_arrow = 0x7f02017d;

		public static final int home_search = 0x7f02017e;

		public static final int home_search_bg = 0x7f02017f;

		public static final int home_tese = 0x7f020180;

		public static final int home_top_bg = 0x7f020181;

		public static final int home_tuijain_mengban = 0x7f020182;

		public static final int home_unpick = 0x7f020183;

		public static final int home_v = 0x7f020184;

		public static final int home_wudingwei_xinshoupng = 0x7f020185;

		public static final int home_youdingwei = 0x7f020186;

		public static final int home_youdingwei_xinshou = 0x7f020187;

		public static final int home_zhong = 0x7f020188;

		public static final int home_zhongcan = 0x7f020189;

		public static final int hongquan = 0x7f02018a;

		public static final int hope = 0x7f02018b;

		public static final int huanyipi = 0x7f02018c;

		public static final int huawei_logo = 0x7f02018d;

		public static final int ib_face = 0x7f02018e;

		public static final int ic_action_search = 0x7f02018f;

		public static final int ic_launcher = 0x7f020190;

		public static final int ic_plusone_medium_off_client = 0x7f020191;

		public static final int ic_plusone_small_off_client = 0x7f020192;

		public static final int ic_plusone_standard_off_client = 0x7f020193;

		public static final int ic_plusone_tall_off_client = 0x7f020194;

		public static final int ic_switch_camera = 0x7f020195;

		public static final int icon = 0x7f020196;

		public static final int icon_abroad = 0x7f020197;

		public static final int icon_address = 0x7f020198;

		public static final int icon_adress = 0x7f020199;

		public static final int icon_arrow_right = 0x7f02019a;

		public static final int icon_arrow_right_press = 0x7f02019b;

		public static final int icon_back_1 = 0x7f02019c;

		public static final int icon_back_left_disable = 0x7f02019d;

		public static final int icon_back_orange = 0x7f02019e;

		public static final int icon_cleancache = 0x7f02019f;

		public static final int icon_close = 0x7f0201a0;

		public static final int icon_close_s = 0x7f0201a1;

		public static final int icon_delete = 0x7f0201a2;

		public static final int icon_download = 0x7f0201a3;

		public static final int icon_download_0 = 0x7f0201a4;

		public static final int icon_download_1 = 0x7f0201a5;

		public static final int icon_download_2 = 0x7f0201a6;

		public static final int icon_download_3 = 0x7f0201a7;

		public static final int icon_download_4 = 0x7f0201a8;

		public static final int icon_download_black = 0x7f0201a9;

		public static final int icon_download_finish = 0x7f0201aa;

		public static final int icon_download_pause = 0x7f0201ab;

		public static final int icon_download_pause_1 = 0x7f0201ac;

		public static final int icon_download_start = 0x7f0201ad;

		public static final int icon_eatlist = 0x7f0201ae;

		public static final int icon_edit = 0x7f0201af;

		public static final int icon_edit_ok = 0x7f0201b0;

		public static final int icon_feedback = 0x7f0201b1;

		public static final int icon_filter_0 = 0x7f0201b2;

		public static final int icon_filter_1 = 0x7f0201b3;

		public static final int icon_filter_2 = 0x7f0201b4;

		public static final int icon_filter_3 = 0x7f0201b5;

		public static final int icon_filter_4 = 0x7f0201b6;

		public static final int icon_filter_5 = 0x7f0201b7;

		public static final int icon_filter_6 = 0x7f0201b8;

		public static final int icon_filter_7 = 0x7f0201b9;

		public static final int icon_flash_auto = 0x7f0201ba;

		public static final int icon_flash_off = 0x7f0201bb;

		public static final int icon_flash_on = 0x7f0201bc;

		public static final int icon_gps = 0x7f0201bd;

		public static final int icon_guide = 0x7f0201be;

		public static final int icon_history = 0x7f0201bf;

		public static final int icon_homeland = 0x7f0201c0;

		public static final int icon_hot = 0x7f0201c1;

		public static final int icon_jingdian = 0x7f0201c2;

		public static final int icon_location = 0x7f0201c3;

		public static final int icon_more = 0x7f0201c4;

		public static final int icon_namerandom = 0x7f0201c5;

		public static final int icon_new = 0x7f0201c6;

		public static final int icon_newnote = 0x7f0201c7;

		public static final int icon_note = 0x7f0201c8;

		public static final int icon_ok = 0x7f0201c9;

		public static final int icon_phone = 0x7f0201ca;

		public static final int icon_pic_bg_1 = 0x7f0201cb;

		public static final int icon_plus = 0x7f0201cc;

		public static final int icon_plus_b_large = 0x7f0201cd;

		public static final int icon_plus_b_small = 0x7f0201ce;

		public static final int icon_publish = 0x7f0201cf;

		public static final int icon_recommend = 0x7f0201d0;

		public static final int icon_refresh = 0x7f0201d1;

		public static final int icon_remove = 0x7f0201d2;

		public static final int icon_rotate_left = 0x7f0201d3;

		public static final int icon_rotate_right = 0x7f0201d4;

		public static final int icon_search = 0x7f0201d5;

		public static final int icon_search_back = 0x7f0201d6;

		public static final int icon_search_home = 0x7f0201d7;

		public static final int icon_setting = 0x7f0201d8;

		public static final int icon_switch_camera = 0x7f0201d9;

		public static final int icon_switch_topic = 0x7f0201da;

		public static final int icon_takepic = 0x7f0201db;

		public static final int icon_takepic_s = 0x7f0201dc;

		public static final int icon_time = 0x7f0201dd;

		public static final int icon_tonewnote = 0x7f0201de;

		public static final int icon_vote = 0x7f0201df;

		public static final int icon_weibo = 0x7f0201e0;

		public static final int icon_weixin = 0x7f0201e1;

		public static final int icon_yami = 0x7f0201e2;

		public static final int image_back = 0x7f0201e3;

		public static final int image_default = 0x7f0201e4;

		public static final int image_delete = 0x7f0201e5;

		public static final int image_loading = 0x7f0201e6;

		public static final int image_save = 0x7f0201e7;

		public static final int image_share = 0x7f0201e8;

		public static final int inkwell_map = 0x7f0201e9;

		public static final int item_signature_iv_menu_defaul = 0x7f0201ea;

		public static final int iv_face = 0x7f0201eb;

		public static final int iv_face_pressed = 0x7f0201ec;

		public static final int jiaguanzhu = 0x7f0201ed;

		public static final int jiatingjucan = 0x7f0201ee;

		public static final int jingdian_select = 0x7f0201ef;

		public static final int jingdian_unselect = 0x7f0201f0;

		public static final int jingnang_back = 0x7f0201f1;

		public static final int jiucanliyi = 0x7f0201f2;

		public static final int jiushui = 0x7f0201f3;

		public static final int jubao_xiala2 = 0x7f0201f4;

		public static final int kafei = 0x7f0201f5;

		public static final int keyboad3 = 0x7f0201f6;

		public static final int keyboard = 0x7f0201f7;

		public static final int keyboard2 = 0x7f0201f8;

		public static final int kulou_baibian = 0x7f0201f9;

		public static final int kulou_heibian = 0x7f0201fa;

		public static final int kulou_heibian_big = 0x7f0201fb;

		public static final int kulou_heibian_big_un = 0x7f0201fc;

		public static final int kulou_heibian_un = 0x7f0201fd;

		public static final int label_add = 0x7f0201fe;

		public static final int label_add_image = 0x7f0201ff;

		public static final int label_del = 0x7f020200;

		public static final int label_down = 0x7f020201;

		public static final int lanquan = 0x7f020202;

		public static final int laoding_mogu_1 = 0x7f020203;

		public static final int lbs_index = 0x7f020204;

		public static final int lbs_neaby_bg = 0x7f020205;

		public static final int lbs_not_open = 0x7f020206;
	}

}
