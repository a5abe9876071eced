package com.selreza.android;

public final class R {
	public static final class styleable {
		public static final int[] RoundImageView = { 0x7f010000,
				0x7f010001 };
		public static final int RoundImageView_borderRadius = 0;
		public static final int RoundImageView_type = 1;

		public static final int[] GaMapAttrs = { 0x7f010005 };
		public static final int GaMapAttrs_useAmap = 0;

		public static final int[] AdsAttrs = { 0x7f010002, 0x7f010003,
				0x7f010004 };
		public static final int AdsAttrs_adSize = 0;
		public static final int AdsAttrs_adSizes = 1;
		public static final int AdsAttrs_adUnitId = 2;

		public static final int[] MapAttrs = { 0x7f010006,
				0x7f010007, 0x7f010008,
				0x7f010009, 0x7f01000a, 0x7f01000b,
				0x7f01000c, 0x7f01000d,
				0x7f01000e, 0x7f01000f,
				0x7f010010, 0x7f010011,
				0x7f010012, 0x7f010013 };
		public static final int MapAttrs_cameraBearing = 1;
		public static final int MapAttrs_cameraTargetLat = 2;
		public static final int MapAttrs_cameraTargetLng = 3;
		public static final int MapAttrs_cameraTilt = 4;
		public static final int MapAttrs_cameraZoom = 5;
		public static final int MapAttrs_mapType = 0;
		public static final int MapAttrs_uiCompass = 6;
		public static final int MapAttrs_uiRotateGestures = 7;
		public static final int MapAttrs_uiScrollGestures = 8;
		public static final int MapAttrs_uiTiltGestures = 9;
		public static final int MapAttrs_uiZoomControls = 10;
		public static final int MapAttrs_uiZoomGestures = 11;
		public static final int MapAttrs_useViewLifecycle = 12;
		public static final int MapAttrs_zOrderOnTop = 13;
		public static final int[] image = { 0x7f010022, 0x7f010023,
				0x7f010024, 0x7f010025,
				0x7f010026, 0x7f010027, 0x7f010028, 0x7f010029, 0x7f01002a};
		public static final int image_ratio = 0;
		public static final int image_baseWidth = 1;
		public static final int image_needMatchParent = 2;
		public static final int image_needFadeIn = 3;
		public static final int image_defaultBitmap = 4;
		public static final int image_src = 5;
		public static final int image_radius = 6;
		public static final int image_densityScale = 7;
		public static final int image_defaultBitmapScaleType = 8;

		public static final int[] PowerImageView = { 0x7f010014 };
		public static final int PowerImageView_auto_play = 0;

		public static final int[] RoundHeader = { 0x7f010015 };
		public static final int RoundHeader_backgroundType = 0x00000000;

		public static final int[] irregularImage = { 0x7f01002b,
				0x7f01002c, 0x7f01002d };
		public static final int irregularImage_frameRes = 2;
		public static final int irregularImage_maxImageWidth = 0;
		public static final int irregularImage_minImageWidth = 1;

		public static final int[] com_facebook_like_view = {
				0x7f010016,
				0x7f010017,
				0x7f010018, 0x7f010019,
				0x7f01001a,
				0x7f01001b };
		public static final int com_facebook_like_view_com_facebook_auxiliary_view_position = 4;
		public static final int com_facebook_like_view_com_facebook_foreground_color = 0;
		public static final int com_facebook_like_view_com_facebook_horizontal_alignment = 5;
		public static final int com_facebook_like_view_com_facebook_object_id = 1;
		public static final int com_facebook_like_view_com_facebook_object_type = 2;
		public static final int com_facebook_like_view_com_facebook_style = 3;
		public static final int[] com_facebook_login_view = {
				0x7f01001c,
				0x7f01001d,
				0x7f01001e,
				0x7f01001f };
		public static final int com_facebook_login_view_com_facebook_confirm_logout = 0;
		public static final int com_facebook_login_view_com_facebook_login_text = 1;
		public static final int com_facebook_login_view_com_facebook_logout_text = 2;
		public static final int com_facebook_login_view_com_facebook_tooltip_mode = 3;
		public static final int[] com_facebook_profile_picture_view = {
				0x7f010020, 0x7f010021 };
		public static final int com_facebook_profile_picture_view_com_facebook_is_cropped = 1;
		public static final int com_facebook_profile_picture_view_com_facebook_preset_size = 0;
	}

	public static final class style {

		public static final int AgreementDialog = 0x7f080001;
		public static final int AppBaseTheme = 0x7f080000;
		public static final int AppTheme = 0x7f080002;
		public static final int Dialog_Fullscreen = 0x7f080003;

		public static final int MessengerButton = 0x7f080004;

		public static final int MessengerButtonText = 0x7f08000b;

		public static final int MessengerButtonText_Blue = 0x7f08000c;

		public static final int MessengerButtonText_Blue_Large = 0x7f08000d;

		public static final int MessengerButtonText_Blue_Small = 0x7f08000e;

		public static final int MessengerButtonText_White = 0x7f08000f;

		public static final int MessengerButtonText_White_Large = 0x7f080010;

		public static final int MessengerButtonText_White_Small = 0x7f080011;

		public static final int MessengerButton_Blue = 0x7f080005;

		public static final int MessengerButton_Blue_Large = 0x7f080006;

		public static final int MessengerButton_Blue_Small = 0x7f080007;

		public static final int MessengerButton_White = 0x7f080008;

		public static final int MessengerButton_White_Large = 0x7f080009;

		public static final int MessengerButton_White_Small = 0x7f08000a;

		public static final int MyDialogStyle = 0x7f080012;
		public static final int Notitle_Fullscreen = 0x7f080013;

		public static final int PopupAnimation = 0x7f080014;

		public static final int Theme_UMDefault = 0x7f080015;
		public static final int Theme_UMDialog = 0x7f080016;
		public static final int bdp_update_dialog_style = 0x7f080017;

		public static final int bdp_update_dialog_style_fullscreen = 0x7f080018;

		public static final int bdp_update_progress_download = 0x7f080019;
		public static final int bottomTabRadioButtonStyle = 0x7f08001a;
		public static final int chat_content_date_style = 0x7f08001b;

		public static final int chat_text_date_style = 0x7f08001c;
		public static final int chat_text_name_style = 0x7f08001d;
		public static final int cityListTitleStyle = 0x7f08001e;

		public static final int citySubtitleStyle = 0x7f08001f;
		public static final int citySubtitleStyle1 = 0x7f080020;

		public static final int cityTitleStyle = 0x7f080021;
		public static final int com_facebook_button = 0x7f080022;

		public static final int com_facebook_button_like = 0x7f080023;
		public static final int com_facebook_button_send = 0x7f080024;
		public static final int com_facebook_button_share = 0x7f080025;

		public static final int com_facebook_loginview_default_style = 0x7f080026;

		public static final int com_facebook_loginview_silver_style = 0x7f080027;
		public static final int commentStyle1 = 0x7f080028;
		public static final int commentStyle2 = 0x7f080029;

		public static final int commentStyle3 = 0x7f08002a;

		public static final int dialog = 0x7f08002b;

		public static final int favTitleStyle = 0x7f08002c;
		public static final int homePageItemSubtitleStyle = 0x7f08002d;

		public static final int homePageItemTitleStyle = 0x7f08002e;

		public static final int horizonDividerStyle = 0x7f08002f;
		public static final int item_text_info = 0x7f080030;
		public static final int lan_DialogWindowAnim = 0x7f080031;
		public static final int notitleDialog = 0x7f080032;
		public static final int restaurantTitleStyle = 0x7f080033;
		public static final int scrshot_dlg_style = 0x7f080034;
		public static final int snapshotDialogWindowAnim = 0x7f080035;
		public static final int tabRadioButtonBaseStyle = 0x7f080036;
		public static final int themeItemStyle = 0x7f080037;
		public static final int tooltip_bubble_text = 0x7f080038;
		public static final int umeng_fb_image_dialog_anim = 0x7f080039;
		public static final int umeng_fb_speech_dialog_style = 0x7f08003a;
		public static final int umeng_socialize_action_bar_item_im = 0x7f08003b;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f08003c;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f08003d;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f08003e;
		public static final int umeng_socialize_dialog_animations = 0x7f08003f;
		public static final int umeng_socialize_divider = 0x7f080040;
		public static final int umeng_socialize_edit_padding = 0x7f080041;
		public static final int umeng_socialize_list_item = 0x7f080042;
		public static final int umeng_socialize_popup_dialog = 0x7f080043;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f080044;
		public static final int umeng_socialize_shareboard_animation = 0x7f080045;
	}

	public static final class string {
		public static final int com_facebook_send_button_text = 0x7f060064;

		public static final int action_settings = 0x7f06003e;
		public static final int app_name = 0x7f06003f;
		public static final int auth_client_needs_enabling_title = 0x7f060000;
		public static final int auth_client_needs_installation_title = 0x7f060001;
		public static final int auth_client_needs_update_title = 0x7f060002;

		public static final int auth_client_play_services_err_notification_msg = 0x7f060003;

		public static final int auth_client_requested_by_msg = 0x7f060004;
		public static final int auth_client_using_bad_version_title = 0x7f060005;
		public static final int common_google_play_services_enable_button = 0x7f060006;
		public static final int common_google_play_services_enable_text = 0x7f060007;
		public static final int common_google_play_services_enable_title = 0x7f060008;
		public static final int common_google_play_services_install_button = 0x7f060009;
		public static final int common_google_play_services_install_text_phone = 0x7f06000a;
		public static final int common_google_play_services_install_text_tablet = 0x7f06000b;
		public static final int common_google_play_services_install_title = 0x7f06000c;
		public static final int common_google_play_services_invalid_account_text = 0x7f06000d;
		public static final int common_google_play_services_invalid_account_title = 0x7f06000e;
		public static final int common_google_play_services_network_error_text = 0x7f06000f;
		public static final int common_google_play_services_network_error_title = 0x7f060010;
		public static final int common_google_play_services_unknown_issue = 0x7f060011;
		public static final int common_google_play_services_unsupported_date_text = 0x7f060012;
		public static final int common_google_play_services_unsupported_text = 0x7f060013;
		public static final int common_google_play_services_unsupported_title = 0x7f060014;
		public static final int common_google_play_services_update_button = 0x7f060015;
		public static final int common_google_play_services_update_text = 0x7f060016;
		public static final int common_google_play_services_update_title = 0x7f060017;

		public static final int bdp_update_action_download = 0x7f060040;
		public static final int bdp_update_action_install = 0x7f060041;
		public static final int bdp_update_as_action_cancel = 0x7f060042;
		public static final int bdp_update_as_action_install = 0x7f060043;
		public static final int bdp_update_as_download_complete = 0x7f060044;
		public static final int bdp_update_as_install_tip = 0x7f060045;
		public static final int bdp_update_as_notify_tip = 0x7f060046;
		public static final int bdp_update_as_notify_title = 0x7f060047;
		public static final int bdp_update_download_complete = 0x7f060048;
		public static final int bdp_update_download_main_tip = 0x7f060049;
		public static final int bdp_update_ignore = 0x7f06004a;
		public static final int bdp_update_install_main_tip = 0x7f06004b;
		public static final int bdp_update_minor_tip = 0x7f06004c;
		public static final int bdp_update_new_download = 0x7f06004d;
		public static final int bdp_update_not_now = 0x7f06004e;
		public static final int bdp_update_request_net_error = 0x7f06004f;
		public static final int bdp_update_title_as = 0x7f060050;
		public static final int bdp_update_title_download = 0x7f060051;
		public static final int bdp_update_title_install = 0x7f060052;
		public static final int com_facebook_dialogloginactivity_ok_button = 0x7f060053;
		public static final int com_facebook_image_download_unknown_error = 0x7f060054;
		public static final int com_facebook_internet_permission_error_message = 0x7f060055;
		public static final int com_facebook_internet_permission_error_title = 0x7f060056;
		public static final int com_facebook_like_button_liked = 0x7f060057;
		public static final int com_facebook_like_button_not_liked = 0x7f060058;
		public static final int com_facebook_loading = 0x7f060059;
		public static final int com_facebook_loginview_cancel_action = 0x7f06005a;
		public static final int com_facebook_loginview_log_in_button = 0x7f06005b;
		public static final int com_facebook_loginview_log_in_button_long = 0x7f06005c;
		public static final int com_facebook_loginview_log_out_action = 0x7f06005d;
		public static final int com_facebook_loginview_log_out_button = 0x7f06005e;
		public static final int com_facebook_loginview_logged_in_as = 0x7f06005f;
		public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f060060;
		public static final int com_facebook_requesterror_password_changed = 0x7f060061;
		public static final int com_facebook_requesterror_permissions = 0x7f060062;
		public static final int com_facebook_requesterror_reconnect = 0x7f060063;
		public static final int com_facebook_share_button_text = 0x7f060065;
		public static final int com_facebook_tooltip_default = 0x7f060066;
		public static final int common_signin_button_text = 0x7f060018;
		public static final int common_signin_button_text_long = 0x7f060019;
		public static final int flickr_content = 0x7f060067;
		public static final int flickr_no_client = 0x7f060068;
		public static final int flickr_no_content = 0x7f060069;
		public static final int flickr_showword = 0x7f06006a;
		public static final int foursquare_content = 0x7f06006b;
		public static final int foursquare_no_client = 0x7f06006c;
		public static final int foursquare_showword = 0x7f06006d;
		public static final int growingio_project_id = 0x7f06006e;
		public static final int growingio_url_scheme = 0x7f06006f;

		public static final int hello_world = 0x7f060070;
		public static final int kakao_content = 0x7f060071;
		public static final int kakao_no_client = 0x7f060072;
		public static final int kakao_no_content = 0x7f060073;
		public static final int kakao_showword = 0x7f060074;
		public static final int line_content = 0x7f060075;
		public static final int line_no_client = 0x7f060076;
		public static final int line_no_content = 0x7f060077;
		public static final int line_showword = 0x7f060078;
		public static final int linkedin_content = 0x7f060079;
		public static final int linkedin_no_client = 0x7f06007a;
		public static final int linkedin_showword = 0x7f06007b;
		public static final int location_client_powered_by_google = 0x7f06007c;
		public static final int messenger_send_button_text = 0x7f06007d;
		public static final int pocket_content = 0x7f06007e;
		public static final int pocket_no_client = 0x7f06007f;
		public static final int pocket_showword = 0x7f060080;
		public static final int pull_to_refresh_pull_label = 0x7f060081;
		public static final int pull_to_refresh_refreshing_label = 0x7f060082;
		public static final int pull_to_refresh_release_label = 0x7f060083;
		public static final int pull_to_refresh_tap_label = 0x7f060084;
		public static final int tumblr_content = 0x7f060085;
		public static final int tumblr_no_client = 0x7f060086;
		public static final int tumblr_no_content = 0x7f060087;
		public static final int tumblr_showword = 0x7f060088;
		public static final int umeng_example_home_btn_plus = 0x7f060089;
		public static final int umeng_fb_back = 0x7f06001a;
		public static final int umeng_fb_change_contact_title = 0x7f06001b;
		public static final int umeng_fb_contact_email = 0x7f06001c;
		public static final int umeng_fb_contact_info = 0x7f06001d;
		public static final int umeng_fb_contact_info_hint = 0x7f06001e;
		public static final int umeng_fb_contact_key_email = 0x7f06001f;
		public static final int umeng_fb_contact_key_other = 0x7f060020;
		public static final int umeng_fb_contact_key_phone = 0x7f060021;
		public static final int umeng_fb_contact_key_qq = 0x7f060022;
		public static final int umeng_fb_contact_other = 0x7f060023;
		public static final int umeng_fb_contact_phone = 0x7f060024;
		public static final int umeng_fb_contact_qq = 0x7f060025;
		public static final int umeng_fb_contact_save = 0x7f060026;
		public static final int umeng_fb_count_down = 0x7f060027;
		public static final int umeng_fb_feedback = 0x7f060028;
		public static final int umeng_fb_no_record_permission = 0x7f060029;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f06002a;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f06002b;
		public static final int umeng_fb_notification_ticker_text = 0x7f06002c;
		public static final int umeng_fb_please_select_picture = 0x7f06002d;
		public static final int umeng_fb_press_speech = 0x7f06002e;
		public static final int umeng_fb_record_fail = 0x7f06002f;
		public static final int umeng_fb_record_time_short = 0x7f060030;
		public static final int umeng_fb_release_cancel = 0x7f060031;
		public static final int umeng_fb_release_send = 0x7f060032;
		public static final int umeng_fb_reply_content_default = 0x7f060033;
		public static final int umeng_fb_send = 0x7f060034;
		public static final int umeng_fb_send_fail = 0x7f060035;
		public static final int umeng_fb_sending = 0x7f060036;
		public static final int umeng_fb_slide_up_cancel = 0x7f060037;
		public static final int umeng_fb_time_minutes_ago = 0x7f060038;
		public static final int umeng_fb_time_pre_year_format = 0x7f060039;
		public static final int umeng_fb_time_right_now = 0x7f06003a;
		public static final int umeng_fb_time_this_year_format = 0x7f06003b;
		public static final int umeng_fb_title = 0x7f06003c;
		public static final int umeng_fb_write_contact_title = 0x7f06003d;
		public static final int umeng_socialize_back = 0x7f06008a;
		public static final int umeng_socialize_cancel_btn_str = 0x7f06008b;
		public static final int umeng_socialize_comment = 0x7f06008c;
		public static final int umeng_socialize_comment_detail = 0x7f06008d;
		public static final int umeng_socialize_content_hint = 0x7f06008e;
		public static final int umeng_socialize_friends = 0x7f06008f;
		public static final int umeng_socialize_img_des = 0x7f060090;
		public static final int umeng_socialize_laiwang_default_content = 0x7f060091;
		public static final int umeng_socialize_login = 0x7f060092;
		public static final int umeng_socialize_login_qq = 0x7f060093;
		public static final int umeng_socialize_msg_hor = 0x7f060094;
		public static final int umeng_socialize_msg_min = 0x7f060095;
		public static final int umeng_socialize_msg_sec = 0x7f060096;
		public static final int umeng_socialize_near_At = 0x7f060097;
		public static final int umeng_socialize_network_break_alert = 0x7f060098;
		public static final int umeng_socialize_send = 0x7f060099;
		public static final int umeng_socialize_send_btn_str = 0x7f06009a;
		public static final int umeng_socialize_share = 0x7f06009b;
		public static final int umeng_socialize_share_content = 0x7f06009c;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f06009d;
		public static final int umeng_socialize_text_authorize = 0x7f06009e;
		public static final int umeng_socialize_text_choose_account = 0x7f06009f;
		public static final int umeng_socialize_text_comment_hint = 0x7f0600a0;
		public static final int umeng_socialize_text_douban_key = 0x7f0600a1;
		public static final int umeng_socialize_text_friend_list = 0x7f0600a2;
		public static final int umeng_socialize_text_laiwang_dynamic_key = 0x7f0600a3;
		public static final int umeng_socialize_text_laiwang_key = 0x7f0600a4;
		public static final int umeng_socialize_text_loading_message = 0x7f0600a5;
		public static final int umeng_socialize_text_login_fail = 0x7f0600a6;
		public static final int umeng_socialize_text_qq_key = 0x7f0600a7;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0600a8;
		public static final int umeng_socialize_text_renren_key = 0x7f0600a9;
		public static final int umeng_socialize_text_sina_key = 0x7f0600aa;
		public static final int umeng_socialize_text_tencent_key = 0x7f0600ab;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0600ac;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0600ad;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0600ae;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0600af;
		public static final int umeng_socialize_text_ucenter = 0x7f0600b0;
		public static final int umeng_socialize_text_unauthorize = 0x7f0600b1;
		public static final int umeng_socialize_text_visitor = 0x7f0600b2;
		public static final int umeng_socialize_text_waitting = 0x7f0600b3;
		public static final int umeng_socialize_text_waitting_message = 0x7f0600b4;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0600b5;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0600b6;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0600b7;
		public static final int umeng_socialize_text_waitting_share = 0x7f0600b8;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0600b9;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0600ba;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0600bb;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0600bc;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0600bd;
		public static final int umeng_socialize_text_weixin_key = 0x7f0600be;
		public static final int umeng_socialize_tip_blacklist = 0x7f0600bf;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0600c0;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0600c1;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0600c2;
		public static final int whatsapp_content = 0x7f0600c3;
		public static final int whatsapp_no_client = 0x7f0600c4;
		public static final int whatsapp_no_content = 0x7f0600c5;
		public static final int whatsapp_showword = 0x7f0600c6;
		public static final int xlistview_footer_hint_normal = 0x7f0600c7;
		public static final int xlistview_footer_hint_ready = 0x7f0600c8;
		public static final int xlistview_header_hint_loading = 0x7f0600c9;
		public static final int xlistview_header_hint_normal = 0x7f0600ca;
		public static final int xlistview_header_hint_ready = 0x7f0600cb;
		public static final int xlistview_header_last_time = 0x7f0600cc;
		public static final int ynote_content = 0x7f0600cd;
		public static final int ynote_no_client = 0x7f0600ce;
		public static final int ynote_no_content = 0x7f0600cf;
		public static final int ynote_showword = 0x7f0600d0;
	}

	public static final class raw {

		public static final int dream = 0x7f050000;
		public static final int july = 0x7f050001;
		public static final int old_times = 0x7f050002;
		public static final int shake_sound = 0x7f050003;
	}

	public static final class menu {
		public static final int main = 0x7f0c0000;
		public static final int menu_main = 0x7f0c0001;
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f0b0000;
	}

	public static final class id {
		public static final int FaceRelativeLayout = 0x7f0d0174;
		public static final int HomeImageText1 = 0x7f0d0134;
		public static final int HomeImageText2 = 0x7f0d0139;
		public static final int HomeImageText3 = 0x7f0d0241;
		public static final int HomeImageText4 = 0x7f0d0247;
		public static final int HomeImageText5 = 0x7f0d024c;
		public static final int HomeImageText6 = 0x7f0d0251;
		public static final int HomeItemSubTitle1 = 0x7f0d0136;
		public static final int HomeItemSubTitle2 = 0x7f0d013b;
		public static final int HomeItemSubTitle3 = 0x7f0d0243;
		public static final int HomeItemSubTitle4 = 0x7f0d0249;
		public static final int HomeItemSubTitle5 = 0x7f0d024e;
		public static final int HomeItemSubTitle6 = 0x7f0d0253;
		public static final int HomeItemTitle1 = 0x7f0d0135;
		public static final int HomeItemTitle2 = 0x7f0d013a;
		public static final int HomeItemTitle3 = 0x7f0d0242;
		public static final int HomeItemTitle4 = 0x7f0d0248;
		public static final int HomeItemTitle5 = 0x7f0d024d;
		public static final int HomeItemTitle6 = 0x7f0d0252;
		public static final int NoteAruther = 0x7f0d0261;
		public static final int NoteCityName = 0x7f0d025f;
		public static final int NoteCityNameImage = 0x7f0d025e;
		public static final int NoteDate = 0x7f0d0262;
		public static final int NoteDateSign = 0x7f0d050f;
		public static final int NoteDetail = 0x7f0d0511;
		public static final int NoteName = 0x7f0d025d;
		public static final int NoteRestName = 0x7f0d0260;
		public static final int StarLayout = 0x7f0d048b;
		public static final int about_tv = 0x7f0d03ca;
		public static final int abroadListContents = 0x7f0d001b;
		public static final int account_3rd = 0x7f0d034f;
		public static final int account_3rd_title = 0x7f0d0403;
		public static final int account_back = 0x7f0d0336;
		public static final int account_layout = 0x7f0d034c;
		public static final int account_left = 0x7f0d03fb;
		public static final int account_logo = 0x7f0d0338;
		public static final int account_others = 0x7f0d0337;
		public static final int account_qq_login = 0x7f0d0351;
		public static final int account_right = 0x7f0d04a0;
		public static final int account_title = 0x7f0d03fa;
		public static final int account_title_layout = 0x7f0d03f9;
		public static final int account_trangle_1 = 0x7f0d0401;
		public static final int account_trangle_2 = 0x7f0d0402;
		public static final int account_weibo_login = 0x7f0d0352;
		public static final int account_weixin_login = 0x7f0d0350;
		public static final int account_xieyi = 0x7f0d0405;
		public static final int account_xieyi_text = 0x7f0d0404;
		public static final int action_settings = 0x7f0d06f7;
		public static final int addAverage = 0x7f0d03e0;
		public static final int addComment = 0x7f0d002f;
		public static final int addEdit = 0x7f0d008a;
		public static final int addImage = 0x7f0d050d;
		public static final int addLayout = 0x7f0d0088;
		public static final int addName = 0x7f0d03d7;
		public static final int addPicImage = 0x7f0d0070;
		public static final int addPlace = 0x7f0d03da;
		public static final int addRest = 0x7f0d03dd;
		public static final int addSceneryLayout = 0x7f0d00e2;
		public static final int addText = 0x7f0d0089;
		public static final int addWordText = 0x7f0d0072;
		public static final int add_layout = 0x7f0d01cc;
		public static final int add_layout_gone = 0x7f0d0469;
		public static final int add_note = 0x7f0d0526;
		public static final int addnum = 0x7f0d03e3;
		public static final int addrInput = 0x7f0d05dc;
		public static final int addrLayout = 0x7f0d05da;
		public static final int addrText = 0x7f0d05db;
		public static final int address = 0x7f0d056b;
		public static final int addressLayout = 0x7f0d04aa;
		public static final int afterList = 0x7f0d02d3;
		public static final int amap = 0x7f0d0219;
		public static final int arrowTv = 0x7f0d0605;
		public static final int authorDesc = 0x7f0d032e;
		public static final int authorHeader = 0x7f0d0126;
		public static final int authorHeader1 = 0x7f0d0263;
		public static final int authorHeaderLayout = 0x7f0d04f3;
		public static final int authorLabel = 0x7f0d04d3;
		public static final int authorLayout = 0x7f0d0124;
		public static final int authorLv = 0x7f0d0264;
		public static final int authorName = 0x7f0d0125;
		public static final int automatic = 0x7f0d0015;
		public static final int averageText = 0x7f0d03df;
		public static final int backBtn = 0x7f0d01d5;
		public static final int back_btn = 0x7f0d0034;
		public static final int back_button = 0x7f0d02dd;
		public static final int background_baoli = 0x7f0d011e;
		public static final int background_cancel = 0x7f0d004e;
		public static final int background_canting = 0x7f0d0527;
		public static final int background_edit = 0x7f0d011d;
		public static final int background_from_album = 0x7f0d004d;
		public static final int background_from_camera = 0x7f0d004c;
		public static final int background_gongji = 0x7f0d011f;
		public static final int background_guanggao = 0x7f0d0120;
		public static final int background_qita = 0x7f0d0123;
		public static final int background_shiji = 0x7f0d0528;
        public static final int guizeLayout=0x7f0d04fa;
        public static final int hStarLayout=0x7f0d0099;
        public static final int h_star_1=0x7f0d009a;
        public static final int h_star_2=0x7f0d009b;
        public static final int h_star_3=0x7f0d009c;
        public static final int h_star_4=0x7f0d009d;
        public static final int h_star_5=0x7f0d009e;
        public static final int half_textview=0x7f0d05e3;
        public static final int headImage=0x7f0d0462;
        public static final int header=0x7f0d069b;
        public static final int headerIcon=0x7f0d054b;
        public static final int headerLayout=0x7f0d0233;
        public static final int headerPic1=0x7f0d026f;
        public static final int headerPic2=0x7f0d0271;
        public static final int headerTo=0x7f0d054a;
        public static final int header_add=0x7f0d0472;
        public static final int header_panel=0x7f0d02b4;
        public static final int header_text=0x7f0d04fc;
        public static final int history_1=0x7f0d05a6;
        public static final int history_2=0x7f0d05a7;
        public static final int history_3=0x7f0d05a8;
        public static final int history_layout=0x7f0d05a4;
        public static final int history_remove=0x7f0d05a9;
        public static final int history_title=0x7f0d05a5;
        public static final int homeDivider=0x7f0d0223;
        public static final int homeDivider1=0x7f0d0224;
        public static final int homeDivider2=0x7f0d0228;
        public static final int homeDivider3=0x7f0d0275;
        public static final int homeNoteItemImage=0x7f0d025c;
        public static final int homeNoteItemTitleLayout=0x7f0d0259;
        public static final int homePageContents=0x7f0d0268;
        public static final int homePageImageLine1=0x7f0d023b;
        public static final int homePageImageLine2=0x7f0d0244;
        public static final int homePageItemImage1=0x7f0d023c;
        public static final int homePageItemImage2=0x7f0d023e;
        public static final int homePageItemImage3=0x7f0d0240;
        public static final int homePageItemImage4=0x7f0d0246;
        public static final int homePageItemImage5=0x7f0d024b;
        public static final int homePageItemImage6=0x7f0d0250;
        public static final int homePageItemImageLayout1=0x7f0d01d8;
        public static final int homePageItemImageLayout2=0x7f0d023d;
        public static final int homePageItemImageLayout3=0x7f0d023f;
        public static final int homePageItemImageLayout4=0x7f0d0245;
        public static final int homePageItemImageLayout5=0x7f0d024a;
        public static final int homePageItemImageLayout6=0x7f0d024f;
        public static final int homePageItemImages=0x7f0d01d7;
        public static final int homePageItemSubtitle=0x7f0d0227;
        public static final int homePageItemText1=0x7f0d01df;
        public static final int homePageItemTitle=0x7f0d0226;
        public static final int homePageItemTitleLayout=0x7f0d0225;
        public static final int homePageItemTitleLayoutWhole=0x7f0d0301;
        public static final int homePageNoteSubtitle=0x7f0d025b;
        public static final int homePageNoteTitle=0x7f0d025a;
        public static final int homeStrategyItemTitle=0x7f0d0334;
        public static final int homeStrategyItemTitleLayout=0x7f0d0333;
        public static final int homeViewThemeFlipperCursors=0x7f0d026b;
        public static final int homeViewThemeFlipperLayout=0x7f0d0269;
        public static final int homeViewThemeViewPager=0x7f0d026a;
        public static final int homeViewWholeLayout=0x7f0d030f;
        public static final int home_divider=0x7f0d01ab;
        public static final int home_image_view=0x7f0d0310;
        public static final int home_search_layout=0x7f0d026c;
        public static final int home_xinshou_dingwei=0x7f0d0314;
        public static final int homelandListContents=0x7f0d029c;
        public static final int homexinshou_wudingwei=0x7f0d0315;
        public static final int hongbaoDetailLayout=0x7f0d04e4;
        public static final int hongbaoDetailLayout1=0x7f0d04e1;
        public static final int hongbaoLayout=0x7f0d04df;
        public static final int hongbaoPayedLayout=0x7f0d04e2;
        public static final int hongbaoPayedText=0x7f0d04e3;
        public static final int hongbaoText=0x7f0d04e5;
        public static final int hongbao_back=0x7f0d04e0;
        public static final int hot_word_layout=0x7f0d0319;
        public static final int hour1=0x7f0d00cd;
        public static final int hour2=0x7f0d00ce;
        public static final int hsv=0x7f0d04c8;
        public static final int huangguan=0x7f0d0185;
        public static final int huanjingLayout=0x7f0d0097;
        public static final int huanjingText=0x7f0d0098;
        public static final int huanyipi=0x7f0d018d;
        public static final int huawei=0x7f0d05fa;
        public static final int huobiEdit=0x7f0d00b3;
        public static final int hybrid=0x7f0d0002;
        public static final int icon_search=0x7f0d026d;
        public static final int id_horizontalScrollView=0x7f0d0312;
        public static final int id_index_gallery_item_image=0x7f0d0036;
        public static final int id_index_gallery_item_text=0x7f0d0037;
        public static final int image=0x7f0d0239;
        public static final int imageLayout=0x7f0d0277;
        public static final int imageNum=0x7f0d0477;
        public static final int imagePagerBottomBar=0x7f0d02a3;
        public static final int imagePagerPager=0x7f0d029e;
        public static final int imagePagerPagerRight=0x7f0d02a2;
        public static final int imagePagerTopBar=0x7f0d029f;
        public static final int imagePagerTopBarCenter=0x7f0d02a1;
        public static final int imagePagerTopBarLeft=0x7f0d02a0;
        public static final int imageSubTitle=0x7f0d027a;
        public static final int imageTitle=0x7f0d0279;
        public static final int imageTitleLayout=0x7f0d0278;
        public static final int image_content=0x7f0d03f0;
        public static final int image_delete=0x7f0d03f1;
        public static final int image_layout=0x7f0d03ee;
        public static final int image_loading=0x7f0d03ef;
        public static final int image_save=0x7f0d03f3;
        public static final int image_share=0x7f0d03f2;
        public static final int img_switch_camera=0x7f0d001e;
        public static final int in_divider=0x7f0d0581;
        public static final int indicator=0x7f0d04ca;
        public static final int infoTv=0x7f0d014f;
        public static final int infoTvTitle=0x7f0d02a8;
        public static final int info_layout=0x7f0d02a7;
        public static final int inline=0x7f0d0010;
        public static final int inputEdit=0x7f0d0116;
        public static final int inputLayout=0x7f0d0115;
        public static final int inputListName=0x7f0d02ef;
        public static final int inputListText=0x7f0d02ee;
        public static final int introEdit=0x7f0d0554;
        public static final int introEditText=0x7f0d0555;
        public static final int introLayout=0x7f0d0552;
        public static final int introTv=0x7f0d0553;
        public static final int itemLayout=0x7f0d035c;
        public static final int itemText=0x7f0d02a9;
        public static final int item_iv_face=0x7f0d02aa;
        public static final int item_message_iv_menu=0x7f0d02ab;
        public static final int item_message_iv_vatar=0x7f0d02ad;
        public static final int item_message_tv_content=0x7f0d02ae;
        public static final int item_message_tv_nickname=0x7f0d02af;
        public static final int item_message_tv_time=0x7f0d02ac;
        public static final int item_right_iv=0x7f0d01cf;
        public static final int item_title_tv=0x7f0d035d;
        public static final int iv_image=0x7f0d0077;
        public static final int iv_move=0x7f0d0053;
        public static final int iv_userhead=0x7f0d012b;
        public static final int jingdian=0x7f0d0471;
        public static final int jingdian_gone=0x7f0d046d;
        public static final int jingpin=0x7f0d0524;
        public static final int jingpinLayout=0x7f0d0523;
        public static final int jiushui=0x7f0d062c;
        public static final int jubaoText=0x7f0d0114;
        public static final int jujueLayout=0x7f0d04cf;
        public static final int jujueText=0x7f0d04d0;
        public static final int kStarLayout=0x7f0d0090;
        public static final int k_star_1=0x7f0d0091;
        public static final int k_star_2=0x7f0d0092;
        public static final int k_star_3=0x7f0d0093;
        public static final int k_star_4=0x7f0d0094;
        public static final int k_star_5=0x7f0d0095;
        public static final int kmTv=0x7f0d02e4;
        public static final int kmTv2=0x7f0d04c3;
        public static final int kouweiLayout=0x7f0d008e;
        public static final int kouweiText=0x7f0d008f;
        public static final int label=0x7f0d0215;
        public static final int labelEdit=0x7f0d00e0;
        public static final int labelFinish=0x7f0d00d7;
        public static final int labelImage1=0x7f0d027c;
        public static final int labelImage2=0x7f0d027f;
        public static final int labelImage3=0x7f0d0282;
        public static final int labelImage4=0x7f0d0285;
        public static final int labelLayout=0x7f0d00a7;
        public static final int labelLayout1=0x7f0d027b;
        public static final int labelLayout2=0x7f0d027e;
        public static final int labelLayout3=0x7f0d0281;
        public static final int labelLayout4=0x7f0d0284;
        public static final int labelListLayout=0x7f0d00d3;
        public static final int labelListView=0x7f0d00d9;
        public static final int labelPageTitle=0x7f0d00d4;
        public static final int labelText1=0x7f0d027d;
        public static final int labelText2=0x7f0d0280;
        public static final int labelText3=0x7f0d0283;
        public static final int labelText4=0x7f0d0286;
        public static final int labelTitle=0x7f0d00db;
        public static final int labelTitleText=0x7f0d00dc;
        public static final int label_add_layout=0x7f0d00d8;
        public static final int label_back_button=0x7f0d00d5;
        public static final int label_image=0x7f0d00df;
        public static final int label_queding=0x7f0d00e1;
        public static final int label_text=0x7f0d02b0;
        public static final int label_title=0x7f0d00d6;
        public static final int lable_del=0x7f0d0603;
        public static final int lanList=0x7f0d02b1;
        public static final int large=0x7f0d0018;
        public static final int layout_chat=0x7f0d02b2;
        public static final int lbs_index_iv=0x7f0d0044;
        public static final int lbs_info_layout=0x7f0d003e;
        public static final int lbs_neaby_tv1=0x7f0d02bb;
        public static final int lbs_neaby_tv2=0x7f0d02bc;
        public static final int lbs_neaby_tv3=0x7f0d02bd;
        public static final int lbs_not_open_layout=0x7f0d003f;
        public static final int lbs_status_layout=0x7f0d0040;
        public static final int lbs_status_tv=0x7f0d0041;
        public static final int left=0x7f0d0013;
        public static final int leftBtn=0x7f0d0170;
        public static final int leixingLayout=0x7f0d00c2;
        public static final int lessLabelLayout=0x7f0d0311;
        public static final int levelPageTitle=0x7f0d02be;
        public static final int liangyuan=0x7f0d04e7;
        public static final int lijitiyan=0x7f0d00ec;
        public static final int likeNum=0x7f0d0266;
        public static final int lin_other_btns=0x7f0d00e7;
        public static final int listDel=0x7f0d02e6;
        public static final int listEdit=0x7f0d02da;
        public static final int listInputLayout=0x7f0d02ed;
        public static final int listMap=0x7f0d02d9;
        public static final int listMapPageTitle=0x7f0d02dc;
        public static final int listMapTitle=0x7f0d02de;
        public static final int listRest=0x7f0d02d2;
        public static final int listShare=0x7f0d02d8;
        public static final int listView=0x7f0d067b;
        public static final int list_back_button=0x7f0d0151;
        public static final int listview=0x7f0d013d;
        public static final int liyou=0x7f0d04d6;
        public static final int liyouLayout=0x7f0d04d4;
        public static final int liyouText=0x7f0d04d5;
        public static final int ll=0x7f0d00eb;
        public static final int ll1=0x7f0d04c9;
        public static final int ll_facechoose=0x7f0d0075;
        public static final int localItemImages=0x7f0d0326;
        public static final int localNoteImages=0x7f0d032a;
        public static final int localRestImages=0x7f0d032b;
        public static final int local_hot_text=0x7f0d0300;
        public static final int local_rest_more=0x7f0d0327;
        public static final int local_whole_layout=0x7f0d02ff;
        public static final int locate_layout=0x7f0d0355;
        public static final int locate_layout_1=0x7f0d0567;
        public static final int locationLayout=0x7f0d017f;
        public static final int logAndreg=0x7f0d03fd;
        public static final int log_out_btn=0x7f0d03cd;
        public static final int login=0x7f0d045e;
        public static final int loginBtn=0x7f0d0368;
        public static final int loginBtnLayout=0x7f0d0400;
        public static final int loginRegBtn=0x7f0d034b;
        public static final int login_edit_layout=0x7f0d0345;
        public static final int login_email=0x7f0d0347;
        public static final int login_email_title=0x7f0d0346;
        public static final int login_layout=0x7f0d0343;
        public static final int login_password=0x7f0d0349;
        public static final int login_password_title=0x7f0d0348;
        public static final int login_title=0x7f0d0344;
        public static final int logoTv=0x7f0d0549;
        public static final int logo_3rd=0x7f0d05fc;
        public static final int logo_cancel=0x7f0d0559;
        public static final int logo_edit=0x7f0d0556;
        public static final int logo_from_album=0x7f0d0558;
        public static final int logo_from_camera=0x7f0d0557;
        public static final int logo_huawei=0x7f0d05fb;
        public static final int lv_detail=0x7f0d02c5;
        public static final int lv_detail_btn=0x7f0d02cd;
        public static final int lv_num=0x7f0d02c3;
        public static final int lv_num_layout=0x7f0d02c1;
        public static final int lv_num_text=0x7f0d02c2;
        public static final int lv_progress=0x7f0d02c6;
        public static final int lv_progress_detail=0x7f0d02c7;
        public static final int lv_progress_layout=0x7f0d02c4;
        public static final int lv_round=0x7f0d02c0;
        public static final int lv_round1=0x7f0d02bf;
        public static final int lv_spec_text=0x7f0d02c8;
        public static final int mainActivityBottomBar=0x7f0d0046;
        public static final int mainActivityContentView=0x7f0d0047;
        public static final int main_root=0x7f0d0038;
        public static final int maohao1=0x7f0d00cc;
        public static final int maohao2=0x7f0d00cf;
        public static final int mapLayout=0x7f0d02fb;
        public static final int mapView=0x7f0d02e1;
        public static final int mapViewLayout=0x7f0d02df;
        public static final int map_view=0x7f0d0357;
        public static final int marqueeLayout=0x7f0d0274;
        public static final int marqueeLayout1=0x7f0d0272;
        public static final int maskView=0x7f0d00fb;
        public static final int mask_layout=0x7f0d004f;
        public static final int materialImage=0x7f0d01ba;
        public static final int materialLayout=0x7f0d01b9;
        public static final int materialText=0x7f0d01bb;
        public static final int mddLayout=0x7f0d0255;
        public static final int mddNum=0x7f0d0254;
        public static final int mddPager=0x7f0d0256;
        public static final int mdd_down_right=0x7f0d0359;
        public static final int megLayout=0x7f0d04d2;
        public static final int meizhou=0x7f0d01e9;
        public static final int meizhouNum=0x7f0d01ea;
        public static final int mengban=0x7f0d0178;
        public static final int messenger_send_button=0x7f0d035f;
        public static final int miAndZhongLayout=0x7f0d0258;
        public static final int miLayout=0x7f0d026e;
        public static final int miaoshuLayout=0x7f0d00ac;
        public static final int midArea=0x7f0d02fd;
        public static final int middleLine=0x7f0d0522;
        public static final int mine_canting_tv=0x7f0d053a;
        public static final int mine_caogao_layout=0x7f0d0389;
        public static final int mine_concern_canting_layout=0x7f0d0539;
        public static final int mine_concern_canting_num=0x7f0d053b;
        public static final int mine_concern_tv=0x7f0d036e;
        public static final int mine_concern_tv_layout=0x7f0d036d;
        public static final int mine_concern_tv_num=0x7f0d036f;
        public static final int mine_detail_layout=0x7f0d0363;
        public static final int mine_fans_tv=0x7f0d0371;
        public static final int mine_fans_tv_layout=0x7f0d0370;
        public static final int mine_fans_tv_num=0x7f0d0372;
        public static final int mine_fav_layout=0x7f0d0388;
        public static final int mine_fenxiang_layout=0x7f0d0378;
        public static final int mine_header_view=0x7f0d0362;
        public static final int mine_header_view_1=0x7f0d0361;
        public static final int mine_info_layout=0x7f0d0360;
        public static final int mine_name_layout=0x7f0d0364;
        public static final int mine_name_tv=0x7f0d0365;
        public static final int mine_note_list=0x7f0d03ea;
        public static final int mine_notes_tv=0x7f0d0376;
        public static final int mine_notes_tv_layout=0x7f0d0375;
        public static final int mine_notes_tv_num=0x7f0d0377;
        public static final int mine_rest_nums=0x7f0d037a;
        public static final int mine_rest_tv=0x7f0d0379;
        public static final int mine_setting=0x7f0d038e;
        public static final int mine_sex_tv=0x7f0d0366;
        public static final int mine_subtitle=0x7f0d0367;
        public static final int mine_unread_fans=0x7f0d0373;
        public static final int mine_zanshang_layout=0x7f0d037b;
        public static final int mine_zanshang_nums=0x7f0d037d;
        public static final int mine_zanshang_text=0x7f0d037c;
        public static final int minute1=0x7f0d00ca;
        public static final int minute2=0x7f0d00d0;
        public static final int more=0x7f0d0578;
        public static final int moreLayout=0x7f0d00b0;
        public static final int morePageContent=0x7f0d03c4;
        public static final int morePageTitle=0x7f0d03c3;
        public static final int moreText=0x7f0d01aa;
        public static final int more_divider=0x7f0d047b;
        public static final int msgLayout=0x7f0d037e;
        public static final int msg_pot=0x7f0d00f8;
        public static final int mustDishLayout=0x7f0d0287;
        public static final int mustDishTitle=0x7f0d03d1;
        public static final int mustDishTitleLayout=0x7f0d03d0;
        public static final int must_back_button=0x7f0d03d2;
        public static final int must_image=0x7f0d03d3;
        public static final int must_name=0x7f0d03d4;
        public static final int must_sum=0x7f0d03d5;
        public static final int myCaogaoNum=0x7f0d038a;
        public static final int myFeedback=0x7f0d0390;
        public static final int myIndicatorView=0x7f0d02a5;
        public static final int myLvLayout=0x7f0d036a;
        public static final int mySettings=0x7f0d038f;
        public static final int mySixin=0x7f0d0384;
        public static final int mySixinNum=0x7f0d0385;
        public static final int myTongzhi=0x7f0d0380;
        public static final int myTongzhiNum=0x7f0d0381;
        public static final int my_lv=0x7f0d036b;
        public static final int my_lv_num=0x7f0d036c;
        public static final int name=0x7f0d030b;
        public static final int nameEdit=0x7f0d0086;
        public static final int nameEditText=0x7f0d054c;
        public static final int nameInput=0x7f0d05d9;
        public static final int nameLayout=0x7f0d0082;
        public static final int nameLayout1=0x7f0d0194;
        public static final int nameLayout2=0x7f0d019d;
        public static final int nameLayout3=0x7f0d01a6;
        public static final int nameText=0x7f0d0085;
        public static final int nameTv=0x7f0d01ce;
        public static final int name_tv=0x7f0d02b8;
        public static final int nanjizhou=0x7f0d01f2;
        public static final int nanjizhouNum=0x7f0d01f3;
        public static final int nativePhoto=0x7f0d0575;
        public static final int navigate_btn=0x7f0d01b0;
        public static final int nearby_city_layout=0x7f0d02ba;
        public static final int never_display=0x7f0d0017;
        public static final int new_cityScrollLayout=0x7f0d0409;
        public static final int new_city_down=0x7f0d0447;
        public static final int new_city_down_text=0x7f0d044a;
        public static final int new_city_image=0x7f0d0406;
        public static final int new_city_image_back=0x7f0d0407;
        public static final int new_city_more=0x7f0d0449;
        public static final int new_city_name=0x7f0d040a;
        public static final int new_city_name_en=0x7f0d040c;
        public static final int new_city_up=0x7f0d0448;
        public static final int new_rest_more=0x7f0d04db;
        public static final int next=0x7f0d04be;
        public static final int nextTv=0x7f0d02d0;
        public static final int noGpsText1=0x7f0d02d6;
        public static final int noGpsText2=0x7f0d02d7;
        public static final int noListSign=0x7f0d0503;
        public static final int no_content_image=0x7f0d0189;
        public static final int no_content_text=0x7f0d018a;
        public static final int no_gps_layout=0x7f0d02d4;
        public static final int no_locate_layout=0x7f0d0356;
        public static final int no_service_layout=0x7f0d02fa;
        public static final int none=0x7f0d0003;
        public static final int normal=0x7f0d0004;
        public static final int noteComment=0x7f0d0494;
        public static final int noteContents=0x7f0d0460;
        public static final int noteDel=0x7f0d045f;
        public static final int noteEdit=0x7f0d0493;
        public static final int noteFav=0x7f0d0497;
        public static final int noteFinish=0x7f0d006e;
        public static final int noteImage=0x7f0d0474;
        public static final int noteIv=0x7f0d0501;
        public static final int noteLayout=0x7f0d0502;
        public static final int noteLike=0x7f0d0498;
        public static final int notePageTitle=0x7f0d006c;
        public static final int noteShare=0x7f0d0495;
        public static final int noteText=0x7f0d0329;
        public static final int noteTextLayout=0x7f0d0487;
        public static final int noteTitle=0x7f0d021b;
        public static final int note_back_button=0x7f0d006d;
        public static final int note_bottom_mask_layout=0x7f0d0049;
        public static final int note_comment=0x7f0d04ff;
        public static final int note_cover=0x7f0d0491;
        public static final int note_date=0x7f0d0492;
        public static final int note_del=0x7f0d0463;
        public static final int note_del_button=0x7f0d006f;
        public static final int note_delete=0x7f0d0486;
        public static final int note_delete_item=0x7f0d0485;
        public static final int note_fav=0x7f0d04fe;
        public static final int note_finish=0x7f0d0464;
        public static final int note_header_add=0x7f0d03e4;
        public static final int note_header_add_image=0x7f0d03e8;
        public static final int note_header_add_layout=0x7f0d03e5;
        public static final int note_header_layout=0x7f0d0461;
        public static final int note_listview=0x7f0d0500;
        public static final int note_name=0x7f0d0476;
        public static final int note_pic=0x7f0d0480;
        public static final int note_pic_add_1=0x7f0d047f;
        public static final int note_pic_add_2=0x7f0d0508;
        public static final int note_pic_add_image_1=0x7f0d0507;
        public static final int note_pic_add_image_2=0x7f0d0509;
        public static final int note_pic_add_layout_1=0x7f0d0504;
        public static final int note_pic_add_layout_2=0x7f0d050a;
        public static final int note_pic_content=0x7f0d047e;
        public static final int note_stragy=0x7f0d0475;
        public static final int note_tianjia_tupian=0x7f0d03e7;
        public static final int note_tianjia_tupian_1=0x7f0d0506;
        public static final int note_tianjia_tupian_2=0x7f0d050c;
        public static final int note_tianjia_wenzi=0x7f0d03e6;
        public static final int note_tianjia_wenzi_1=0x7f0d0505;
        public static final int note_tianjia_wenzi_2=0x7f0d050b;
        public static final int note_title=0x7f0d007b;
        public static final int note_title_1=0x7f0d007c;
        public static final int note_title_2_1=0x7f0d007e;
        public static final int note_title_2_2=0x7f0d007f;
        public static final int note_title_edit=0x7f0d0079;
        public static final int note_tuding=0x7f0d049e;
        public static final int note_word_add_1=0x7f0d0499;
        public static final int note_word_add_2=0x7f0d0468;
        public static final int note_word_add_image_1=0x7f0d051e;
        public static final int note_word_add_image_2=0x7f0d0521;
        public static final int note_word_add_layout_1=0x7f0d051d;
        public static final int note_word_add_layout_2=0x7f0d0520;
        public static final int note_x=0x7f0d04fb;
        public static final int note_yuedu=0x7f0d04fd;
        public static final int now_tequan=0x7f0d0353;
        public static final int now_tequan_text=0x7f0d02c9;
        public static final int num=0x7f0d04c5;
        public static final int num3Layout=0x7f0d040d;
        public static final int num4Layout=0x7f0d042a;
        public static final int num5Layout=0x7f0d0437;
        public static final int num6Layout=0x7f0d0417;
        public static final int numLayout=0x7f0d03e1;
        public static final int numText=0x7f0d03e2;
        public static final int numberImage=0x7f0d0516;
        public static final int numberLayout=0x7f0d0515;
		public static final int to_content=0x7f0d0636;
		public static final int to_edit=0x7f0d0637;
		public static final int to_lan=0x7f0d0633;
		public static final int todayLabel=0x7f0d0104;
		public static final int tongyong=0x7f0d062d;
		public static final int tongzhiLayout=0x7f0d037f;
		public static final int tongzhi_right=0x7f0d0382;
		public static final int toolbar_layout=0x7f0d05e2;
		public static final int top=0x7f0d0011;
		public static final int top_back=0x7f0d035e;
		public static final int top_bar=0x7f0d001c;
		public static final int top_divider=0x7f0d02d1;
		public static final int top_layout=0x7f0d0039;
		public static final int top_logo=0x7f0d01f6;
		public static final int top_search_btn=0x7f0d015c;
		public static final int topicBackButton=0x7f0d016b;
		public static final int topicBackButtonLayout=0x7f0d016a;
		public static final int topicCommentBtn=0x7f0d0618;
		public static final int topicDelBtn=0x7f0d0616;
		public static final int topicFavBtn=0x7f0d0619;
		public static final int topicHtmlViewLayout=0x7f0d06eb;
		public static final int topicListBackBtn=0x7f0d061e;
		public static final int topicListContents=0x7f0d03ed;
		public static final int topicListImage=0x7f0d0620;
		public static final int topicListTitle=0x7f0d03ec;
		public static final int topicListTitleLayout=0x7f0d03eb;
		public static final int topicShareButton=0x7f0d016e;
		public static final int topicShareButtonLayout=0x7f0d016d;
		public static final int topicTitleAndShareLayout=0x7f0d06e7;
		public static final int topicTitleText=0x7f0d016c;
		public static final int topic_author_desc=0x7f0d0611;
		public static final int topic_author_layout=0x7f0d060c;
		public static final int topic_author_name=0x7f0d0610;
		public static final int topic_author_name_layout=0x7f0d060e;
		public static final int topic_author_time=0x7f0d060f;
		public static final int topic_camera=0x7f0d00fa;
		public static final int topic_header=0x7f0d060d;
		public static final int topic_list_pic=0x7f0d0613;
		public static final int topic_list_pic_layout=0x7f0d0612;
		public static final int topic_list_view=0x7f0d061f;
		public static final int topic_search_result_text=0x7f0d0624;
		public static final int topic_text_layout=0x7f0d0623;
		public static final int topicfenxiangBtn=0x7f0d0617;
		public static final int tranlate_lan_list=0x7f0d0638;
		public static final int translateLayout=0x7f0d02f8;
		public static final int translatePageTitle=0x7f0d0625;
		public static final int translateTitle=0x7f0d0626;
		public static final int translate_back_button=0x7f0d0627;
		public static final int translate_divider=0x7f0d062e;
		public static final int translate_exchange=0x7f0d0631;
		public static final int translate_finish=0x7f0d0630;
		public static final int tucaoLayout=0x7f0d00aa;
		public static final int tucaoLiyou=0x7f0d00ab;
		public static final int tucaoText=0x7f0d0303;
		public static final int tuijianLayout=0x7f0d04d1;
		public static final int tuijianText=0x7f0d018c;
		public static final int tuijianTitle=0x7f0d0276;
		public static final int tuijianlaizi=0x7f0d032d;
		public static final int tupian=0x7f0d046f;
		public static final int tupian_gone=0x7f0d046b;
		public static final int tv1=0x7f0d0583;
		public static final int tv_chatcontent=0x7f0d012d;
		public static final int tv_sendtime=0x7f0d012c;
		public static final int txt_action_2=0x7f0d00e8;
		public static final int txt_action_3=0x7f0d00e9;
		public static final int txt_main_tip=0x7f0d00e4;
		public static final int txt_minor_tip=0x7f0d00e5;
		public static final int txt_title=0x7f0d00e3;
		public static final int typeAll=0x7f0d039a;
		public static final int typeChoosenAll=0x7f0d039c;
		public static final int typeChoosenOne=0x7f0d03a5;
		public static final int typeChoosenThree=0x7f0d039f;
		public static final int typeChoosenTwo=0x7f0d03a2;
		public static final int typeImage=0x7f0d03b6;
		public static final int typeLayout=0x7f0d0399;
		public static final int typeOne=0x7f0d03a3;
		public static final int typeText=0x7f0d03b5;
		public static final int typeTextAll=0x7f0d039b;
		public static final int typeTextOne=0x7f0d03a4;
		public static final int typeTextThree=0x7f0d039e;
		public static final int typeTextTwo=0x7f0d03a1;
		public static final int typeThree=0x7f0d039d;
		public static final int typeTv=0x7f0d02f2;
		public static final int typeTwo=0x7f0d03a0;
		public static final int uTime=0x7f0d0473;
		public static final int umeng_fb_action_collapse=0x7f0d064d;
		public static final int umeng_fb_audio_dialog_count_down_tag_tv=0x7f0d064b;
		public static final int umeng_fb_audio_dialog_count_down_tv=0x7f0d0649;
		public static final int umeng_fb_audio_dialog_count_tv=0x7f0d064a;
		public static final int umeng_fb_audio_dialog_layout=0x7f0d0648;
		public static final int umeng_fb_contact_spinner=0x7f0d0656;
		public static final int umeng_fb_contact_title=0x7f0d064c;
		public static final int umeng_fb_container=0x7f0d0647;
		public static final int umeng_fb_image_detail_imageview=0x7f0d0652;
		public static final int umeng_fb_input_layout=0x7f0d0653;
		public static final int umeng_fb_keyboard_tag_btn=0x7f0d065d;
		public static final int umeng_fb_plus_btn=0x7f0d065a;
		public static final int umeng_fb_record_btn=0x7f0d065e;
		public static final int umeng_fb_record_tag_btn=0x7f0d0659;
		public static final int umeng_fb_reply_audio_duration=0x7f0d0662;
		public static final int umeng_fb_reply_audio_layout=0x7f0d0660;
		public static final int umeng_fb_reply_audio_play_anim=0x7f0d0661;
		public static final int umeng_fb_reply_content=0x7f0d0665;
		public static final int umeng_fb_reply_content_layout=0x7f0d065f;
		public static final int umeng_fb_reply_date=0x7f0d0663;
		public static final int umeng_fb_reply_image=0x7f0d0666;
		public static final int umeng_fb_reply_item_view_line=0x7f0d0655;
		public static final int umeng_fb_reply_item_view_tag=0x7f0d0654;
		public static final int umeng_fb_reply_list=0x7f0d0651;
		public static final int umeng_fb_resend=0x7f0d0664;
		public static final int umeng_fb_send_btn=0x7f0d0657;
		public static final int umeng_fb_send_content=0x7f0d0658;
		public static final int umeng_fb_send_layout=0x7f0d064f;
		public static final int umeng_fb_spinnerTarget=0x7f0d064e;
		public static final int umeng_fb_swipe_container=0x7f0d0650;
		public static final int umeng_fb_welcome_info=0x7f0d0667;
		public static final int umeng_socialize_action_comment_im=0x7f0d066a;
		public static final int umeng_socialize_action_comment_tv=0x7f0d066b;
		public static final int umeng_socialize_action_like_tv=0x7f0d066f;
		public static final int umeng_socialize_action_pv_im=0x7f0d0677;
		public static final int umeng_socialize_action_pv_tv=0x7f0d0678;
		public static final int umeng_socialize_action_share_im=0x7f0d0672;
		public static final int umeng_socialize_action_share_tv=0x7f0d0673;
		public static final int umeng_socialize_action_user_center_im=0x7f0d0675;
		public static final int umeng_socialize_action_user_center_tv=0x7f0d0676;
		public static final int umeng_socialize_alert_body=0x7f0d067f;
		public static final int umeng_socialize_alert_button=0x7f0d0681;
		public static final int umeng_socialize_alert_footer=0x7f0d0680;
		public static final int umeng_socialize_avatar_imv=0x7f0d063e;
		public static final int umeng_socialize_bind_cancel=0x7f0d0688;
		public static final int umeng_socialize_bind_douban=0x7f0d0686;
		public static final int umeng_socialize_bind_no_tip=0x7f0d0687;
		public static final int umeng_socialize_bind_qzone=0x7f0d0682;
		public static final int umeng_socialize_bind_renren=0x7f0d0685;
		public static final int umeng_socialize_bind_sina=0x7f0d0684;
		public static final int umeng_socialize_bind_tel=0x7f0d0683;
		public static final int umeng_socialize_comment_avatar=0x7f0d068b;
		public static final int umeng_socialize_comment_bt=0x7f0d0669;
		public static final int umeng_socialize_comment_item=0x7f0d0689;
		public static final int umeng_socialize_comment_item_content=0x7f0d068d;
		public static final int umeng_socialize_comment_item_has_location=0x7f0d068f;
		public static final int umeng_socialize_comment_item_name=0x7f0d068c;
		public static final int umeng_socialize_comment_item_profile_gp=0x7f0d068a;
		public static final int umeng_socialize_comment_item_time=0x7f0d068e;
		public static final int umeng_socialize_comment_list=0x7f0d0699;
		public static final int umeng_socialize_comment_list_progress=0x7f0d069a;
		public static final int umeng_socialize_comment_more_root=0x7f0d0693;
		public static final int umeng_socialize_comment_write=0x7f0d0698;
		public static final int umeng_socialize_content=0x7f0d0694;
		public static final int umeng_socialize_divider=0x7f0d06db;
		public static final int umeng_socialize_first_area=0x7f0d069e;
		public static final int umeng_socialize_first_area_title=0x7f0d069d;
		public static final int umeng_socialize_follow=0x7f0d06a3;
		public static final int umeng_socialize_follow_check=0x7f0d06a4;
		public static final int umeng_socialize_follow_layout=0x7f0d06b5;
		public static final int umeng_socialize_full_alert_dialog_divider=0x7f0d06a1;
		public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f0d0640;
		public static final int umeng_socialize_full_alert_dialog_item_status=0x7f0d0642;
		public static final int umeng_socialize_full_alert_dialog_item_text=0x7f0d0641;
		public static final int umeng_socialize_funcation_area=0x7f0d0668;
		public static final int umeng_socialize_ic=0x7f0d06cf;
		public static final int umeng_socialize_icon=0x7f0d06d8;
		public static final int umeng_socialize_info=0x7f0d0692;
		public static final int umeng_socialize_like_bt=0x7f0d066c;
		public static final int umeng_socialize_like_bt_progress=0x7f0d0670;
		public static final int umeng_socialize_like_bt_show=0x7f0d066d;
		public static final int umeng_socialize_like_icon=0x7f0d066e;
		public static final int umeng_socialize_line_edit=0x7f0d0697;
		public static final int umeng_socialize_line_serach=0x7f0d067a;
		public static final int umeng_socialize_list_fds=0x7f0d063b;
		public static final int umeng_socialize_list_fds_root=0x7f0d063d;
		public static final int umeng_socialize_list_progress=0x7f0d063c;
		public static final int umeng_socialize_list_recently_fds_root=0x7f0d063a;
		public static final int umeng_socialize_load_error=0x7f0d06cd;
		public static final int umeng_socialize_location_ic=0x7f0d06ab;
		public static final int umeng_socialize_location_progressbar=0x7f0d06ac;
		public static final int umeng_socialize_loginAddr=0x7f0d06d4;
		public static final int umeng_socialize_loginButton=0x7f0d06d3;
		public static final int umeng_socialize_loginNm=0x7f0d06d1;
		public static final int umeng_socialize_login_switch=0x7f0d06d2;
		public static final int umeng_socialize_map=0x7f0d0690;
		public static final int umeng_socialize_map_invisable=0x7f0d0691;
		public static final int umeng_socialize_msg=0x7f0d06d9;
		public static final int umeng_socialize_pb=0x7f0d0696;
		public static final int umeng_socialize_platforms_lv=0x7f0d0645;
		public static final int umeng_socialize_platforms_lv_second=0x7f0d0646;
		public static final int umeng_socialize_post_comment_bottom_area=0x7f0d06a8;
		public static final int umeng_socialize_post_comment_edittext=0x7f0d06ae;
		public static final int umeng_socialize_post_comment_fetch_img=0x7f0d06af;
		public static final int umeng_socialize_post_comment_location=0x7f0d06a9;
		public static final int umeng_socialize_post_comment_previewImg=0x7f0d06aa;
		public static final int umeng_socialize_post_comment_titlebar=0x7f0d06a7;
		public static final int umeng_socialize_post_cws_ic=0x7f0d06b0;
		public static final int umeng_socialize_post_cws_selected=0x7f0d06b1;
		public static final int umeng_socialize_post_fetch_image=0x7f0d06bd;
		public static final int umeng_socialize_post_ws_area=0x7f0d06ad;
		public static final int umeng_socialize_progress=0x7f0d067d;
		public static final int umeng_socialize_second_area=0x7f0d06a0;
		public static final int umeng_socialize_second_area_title=0x7f0d069f;
		public static final int umeng_socialize_share_area=0x7f0d06d5;
		public static final int umeng_socialize_share_at=0x7f0d06b7;
		public static final int umeng_socialize_share_bottom_area=0x7f0d06b4;
		public static final int umeng_socialize_share_bt=0x7f0d0671;
		public static final int umeng_socialize_share_config_area=0x7f0d06d7;
		public static final int umeng_socialize_share_edittext=0x7f0d06bb;
		public static final int umeng_socialize_share_info=0x7f0d0644;
		public static final int umeng_socialize_share_location=0x7f0d06b6;
		public static final int umeng_socialize_share_previewImg=0x7f0d06b8;
		public static final int umeng_socialize_share_previewImg_progressbar=0x7f0d06ba;
		public static final int umeng_socialize_share_previewImg_remove=0x7f0d06b9;
		public static final int umeng_socialize_share_root=0x7f0d06b2;
		public static final int umeng_socialize_share_titlebar=0x7f0d06b3;
		public static final int umeng_socialize_share_tv=0x7f0d06d6;
		public static final int umeng_socialize_share_word_num=0x7f0d06bc;
		public static final int umeng_socialize_shareboard_image=0x7f0d06c2;
		public static final int umeng_socialize_shareboard_pltform_name=0x7f0d06c3;
		public static final int umeng_socialize_spinner_img=0x7f0d06c4;
		public static final int umeng_socialize_spinner_txt=0x7f0d06c5;
		public static final int umeng_socialize_switcher=0x7f0d0639;
		public static final int umeng_socialize_text=0x7f0d0695;
		public static final int umeng_socialize_text_view=0x7f0d063f;
		public static final int umeng_socialize_tipinfo=0x7f0d067e;
		public static final int umeng_socialize_title=0x7f0d0643;
		public static final int umeng_socialize_title_bar_leftBt=0x7f0d06c6;
		public static final int umeng_socialize_title_bar_middleTv=0x7f0d06c7;
		public static final int umeng_socialize_title_bar_middle_tab=0x7f0d06c8;
		public static final int umeng_socialize_title_bar_rightBt=0x7f0d06cb;
		public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0d06cc;
		public static final int umeng_socialize_title_middle_left=0x7f0d06c9;
		public static final int umeng_socialize_title_middle_right=0x7f0d06ca;
		public static final int umeng_socialize_title_tv=0x7f0d06d0;
		public static final int umeng_socialize_titlebar=0x7f0d06a2;
		public static final int umeng_socialize_toggle=0x7f0d06da;
		public static final int umeng_socialize_ucenter_info=0x7f0d06ce;
		public static final int umeng_socialize_user_center_bt=0x7f0d0674;
		public static final int umeng_xp_ScrollView=0x7f0d069c;
		public static final int unknown=0x7f0d000b;
		public static final int unreadBack=0x7f0d01d0;
		public static final int unreadNum=0x7f0d0102;
		public static final int urest_comment=0x7f0d04f8;
		public static final int urest_fav=0x7f0d04f6;
		public static final int urest_shang=0x7f0d04f7;
		public static final int urest_yuedu=0x7f0d04f5;
		public static final int userDesc=0x7f0d0458;
		public static final int userHeader=0x7f0d0222;
		public static final int userLayout=0x7f0d0455;
		public static final int userName=0x7f0d0456;
		public static final int userTag=0x7f0d0457;
		public static final int userinfo_choose_edit=0x7f0d011c;
		public static final int usualEnList=0x7f0d06e4;
		public static final int usualPageTitle=0x7f0d06dc;
		public static final int usualTitle=0x7f0d06dd;
		public static final int usualTitleLayout=0x7f0d06e2;
		public static final int usualTitleTv=0x7f0d06e3;
		public static final int usual_back_button=0x7f0d06de;
		public static final int v=0x7f0d0234;
		public static final int viewPager=0x7f0d015d;
		public static final int viewPagerLayout=0x7f0d04cb;
		public static final int viewpager=0x7f0d00ea;
		public static final int vip=0x7f0d017b;
		public static final int vp=0x7f0d04cc;
		public static final int vp_contains=0x7f0d0076;
		public static final int wanshan=0x7f0d00af;
		public static final int webErrorImage=0x7f0d06ed;
		public static final int webErrorPage=0x7f0d06ec;
		public static final int webView=0x7f0d06a5;
		public static final int webViewProgressBar=0x7f0d06ee;
		public static final int weixin=0x7f0d03f7;
		public static final int weixinText=0x7f0d03cc;
		public static final int wenzi=0x7f0d0470;
		public static final int wenzi_gone=0x7f0d046c;
		public static final int white=0x7f0d0008;
		public static final int wholeLayout=0x7f0d031f;
		public static final int whole_layout=0x7f0d02a6;
		public static final int whole_mi_layout=0x7f0d0257;
		public static final int wordLayout=0x7f0d049a;
		public static final int wordText=0x7f0d049b;
		public static final int wordText1=0x7f0d051f;
		public static final int word_delete=0x7f0d049d;
		public static final int word_delete_item=0x7f0d049c;
		public static final int wushiyuan=0x7f0d04eb;
		public static final int wuyuan=0x7f0d04e8;
		public static final int xingjiLayout=0x7f0d04c1;
		public static final int xinlang=0x7f0d03f6;
		public static final int xinlangText=0x7f0d03cb;
		public static final int xinxiLabelLayout=0x7f0d00ae;
		public static final int xlistview_footer_content=0x7f0d06ef;
		public static final int xlistview_footer_hint_textview=0x7f0d06f1;
		public static final int xlistview_footer_progressbar=0x7f0d06f0;
		public static final int xlistview_header_arrow=0x7f0d06f6;
		public static final int xlistview_header_content=0x7f0d06f2;
		public static final int xlistview_header_hint_textview=0x7f0d06f4;
		public static final int xlistview_header_text=0x7f0d06f3;
		public static final int xlistview_header_time=0x7f0d06f5;
		public static final int yanzhengmaBtn=0x7f0d04a2;
		public static final int yanzhengmaContent=0x7f0d04a3;
		public static final int yanzhengmaEdit=0x7f0d04a4;
		public static final int yanzhengmaLayout=0x7f0d04a1;
		public static final int yazhou=0x7f0d01e7;
		public static final int yazhouNum=0x7f0d01e8;
		public static final int yixuanFlowlayout=0x7f0d00dd;
		public static final int yiyouzanshang=0x7f0d04f1;
		public static final int yiyuan=0x7f0d04e6;
		public static final int yunyingClose=0x7f0d0052;
		public static final int yunyingLayout=0x7f0d0050;
		public static final int yunyingWebview=0x7f0d0051;
		public static final int selrezaDetail=0x7f0d03c9;
		public static final int yuyuezhinan=0x7f0d03bb;
		public static final int ywWebImageView=0x7f0d06e5;
		public static final int ywWebImageView1=0x7f0d06e6;
		public static final int zanshangBtn=0x7f0d04de;
		public static final int zhinanContent=0x7f0d057c;
		public static final int zhinanLayout=0x7f0d057a;
		public static final int zhinanText=0x7f0d057e;
		public static final int zhinanTitle=0x7f0d057d;
		public static final int zhongLayout=0x7f0d0270;
		public static final int background_weifa = 0x7f0d06f8;
		public static final int background_yaoyan = 0x7f0d06f9;
		public static final int bianjiTv = 0x7f0d06fa;
		public static final int bichi1 = 0x7f0d06fb;
		public static final int bichi2 = 0x7f0d06fc;
		public static final int bichi3 = 0x7f0d06fd;
		public static final int bichi4 = 0x7f0d06fe;
		public static final int bizhong = 0x7f0d06ff;
		public static final int blankView = 0x7f0d0700;
		public static final int blankView1 = 0x7f0d0701;
		public static final int blankView2 = 0x7f0d0702;
		public static final int bottomTabCameraLayout = 0x7f0d0703;
		public static final int bottomTabHomeLayout = 0x7f0d0704;
		public static final int bottomTabMineLayout = 0x7f0d0705;
		public static final int bottomTabNoteLayout = 0x7f0d0706;
		public static final int bottomTabSearchLayout = 0x7f0d0707;
		public static final int bottom_bar = 0x7f0d0708;
		public static final int btn_alipay = 0x7f0d0709;
		public static final int btn_back = 0x7f0d070a;
		public static final int btn_browser_back = 0x7f0d070b;
		public static final int btn_browser_forward = 0x7f0d070c;
		public static final int btn_close = 0x7f0d070d;
		public static final int btn_face = 0x7f0d070e;
		public static final int btn_flash = 0x7f0d070f;
		public static final int btn_gallery = 0x7f0d0710;
		public static final int btn_refresh = 0x7f0d0711;
		public static final int btn_send = 0x7f0d0712;
		public static final int btn_wxpay = 0x7f0d0713;
		public static final int button_capture = 0x7f0d0714;
		public static final int caizhong = 0x7f0d0715;
		public static final int camera_list = 0x7f0d0716;
		public static final int camera_list_view = 0x7f0d0717;
		public static final int cancel = 0x7f0d0718;
		public static final int caogaoBackBtn = 0x7f0d0719;
		public static final int changyongyuju = 0x7f0d071a;
		public static final int chankanAll = 0x7f0d071b;
		public static final int chatBackBtn = 0x7f0d071c;
		public static final int chatPersonBtn = 0x7f0d071d;
		public static final int chat_list_view = 0x7f0d071e;
		public static final int chat_num = 0x7f0d071f;
		public static final int chat_receive = 0x7f0d0720;
		public static final int chat_send = 0x7f0d0721;
		public static final int chat_send_layout = 0x7f0d0722;
		public static final int chat_sent_btn = 0x7f0d0723;
		public static final int chat_state = 0x7f0d0724;
		public static final int chat_text = 0x7f0d0725;
		public static final int chat_view = 0x7f0d0726;
		public static final int checkPhoto = 0x7f0d0727;
		public static final int checkText = 0x7f0d0728;
		public static final int chineseTv = 0x7f0d0729;
		public static final int chooseOrder = 0x7f0d072a;
		public static final int chooseType = 0x7f0d072b;
		public static final int cityChooseLayout = 0x7f0d072c;
		public static final int cityChooseText = 0x7f0d072d;
		public static final int cityDeleteButton = 0x7f0d072e;
		public static final int cityDetailLayout1 = 0x7f0d072f;
		public static final int cityDetailLayout2 = 0x7f0d0730;
		public static final int cityDownloadBtnLayout = 0x7f0d0731;
		public static final int cityDownloadInfo = 0x7f0d0732;
		public static final int cityDownloadText = 0x7f0d0733;
		public static final int cityDownloadTitleLayout = 0x7f0d0734;
		public static final int cityEdit = 0x7f0d0735;
		public static final int cityEditText = 0x7f0d0736;
		public static final int cityImage = 0x7f0d0737;
		public static final int cityItemImages = 0x7f0d0738;
		public static final int cityItemSubTitle = 0x7f0d0739;
		public static final int cityItemTitle = 0x7f0d073a;
		public static final int cityItemTitleLayout = 0x7f0d073b;
		public static final int cityListContents = 0x7f0d073c;
		public static final int cityListImage = 0x7f0d073d;
		public static final int cityListText = 0x7f0d073e;
		public static final int cityListText1 = 0x7f0d073f;
		public static final int cityListTitle = 0x7f0d0740;
		public static final int cityListTitle1 = 0x7f0d0741;
		public static final int cityManner1 = 0x7f0d0742;
		public static final int cityManner2 = 0x7f0d0743;
		public static final int cityMap1 = 0x7f0d0744;
		public static final int cityMap2 = 0x7f0d0745;
		public static final int cityName = 0x7f0d0746;
		public static final int cityPageTitle = 0x7f0d0747;
		public static final int cityPictrue = 0x7f0d0748;
		public static final int citySummary = 0x7f0d0749;
		public static final int cityText = 0x7f0d074a;
		public static final int cityTextWord = 0x7f0d074b;
		public static final int cityTitle = 0x7f0d074c;
		public static final int cityTrans1 = 0x7f0d074d;
		public static final int cityTv = 0x7f0d074e;
		public static final int city_back_button = 0x7f0d074f;
		public static final int city_change = 0x7f0d0750;
		public static final int city_down_1 = 0x7f0d0751;
		public static final int city_down_2 = 0x7f0d0752;
		public static final int city_down_ground = 0x7f0d0753;
		public static final int city_down_ground_small = 0x7f0d0754;
		public static final int city_fav_button = 0x7f0d0755;
		public static final int city_fav_image = 0x7f0d0756;
		public static final int city_fav_image_small = 0x7f0d0757;
		public static final int city_fav_layout = 0x7f0d0758;
		public static final int city_fav_small_layout = 0x7f0d0759;
		public static final int city_label = 0x7f0d075a;
		public static final int city_local_image = 0x7f0d075b;
		public static final int city_map_image = 0x7f0d075c;
		public static final int city_map_mark = 0x7f0d075d;
		public static final int city_map_rest_cost = 0x7f0d075e;
		public static final int city_map_rest_km = 0x7f0d075f;
		public static final int city_map_rest_name = 0x7f0d0760;
		public static final int city_map_rest_type = 0x7f0d0761;
		public static final int city_scenery_iamge = 0x7f0d0762;
		public static final int city_scenery_km_num = 0x7f0d0763;
		public static final int city_scenery_text = 0x7f0d0764;
		public static final int city_scenery_text_num = 0x7f0d0765;
		public static final int city_search_list = 0x7f0d0766;
		public static final int city_xinshou = 0x7f0d0767;
		public static final int citylist = 0x7f0d0768;
		public static final int cleancacheLayout = 0x7f0d0769;
		public static final int click_area = 0x7f0d076a;
		public static final int close = 0x7f0d076b;
		public static final int commentBackBtn = 0x7f0d076c;
		public static final int commentDetailLayout = 0x7f0d076d;
		public static final int commentNum = 0x7f0d076e;
		public static final int comment_cancel = 0x7f0d076f;
		public static final int comment_edit = 0x7f0d0770;
		public static final int comment_list_view = 0x7f0d0771;
		public static final int comment_publish = 0x7f0d0772;
		public static final int comment_push = 0x7f0d0773;
		public static final int comment_sure = 0x7f0d0774;
		public static final int comment_text = 0x7f0d0775;
		public static final int commit = 0x7f0d0776;
		public static final int concernFans = 0x7f0d0777;
		public static final int conmmentLayout = 0x7f0d0778;
		public static final int content_layout = 0x7f0d0779;
		public static final int contextMenu = 0x7f0d077a;
		public static final int contextMenuCopy = 0x7f0d077b;
		public static final int contextMenuDel = 0x7f0d077c;
		public static final int contextMenuJubao = 0x7f0d077d;
		public static final int contextMenuPingbi = 0x7f0d077e;
		public static final int cookLayout = 0x7f0d077f;
		public static final int cookText = 0x7f0d0780;
		public static final int copy = 0x7f0d0781;
		public static final int costImage = 0x7f0d0782;
		public static final int costLayout = 0x7f0d0783;
		public static final int costTextWord = 0x7f0d0784;
		public static final int costTv = 0x7f0d0785;
		public static final int counteyList = 0x7f0d0786;
		public static final int countryList = 0x7f0d0787;
		public static final int cover = 0x7f0d0788;
		public static final int coverIv = 0x7f0d0789;
		public static final int cover_view = 0x7f0d078a;
		public static final int covers = 0x7f0d078b;
		public static final int darenDesc = 0x7f0d078c;
		public static final int darenDescLayout = 0x7f0d078d;
		public static final int daren_count_tv = 0x7f0d078e;
		public static final int daren_toutu = 0x7f0d078f;
		public static final int dashangLayout = 0x7f0d0790;
		public static final int default_image = 0x7f0d0791;
		public static final int delList = 0x7f0d0792;
		public static final int desc = 0x7f0d0793;
		public static final int descEdit = 0x7f0d0794;
		public static final int descLayout = 0x7f0d0795;
		public static final int descText = 0x7f0d0796;
		public static final int descTv = 0x7f0d0797;
		public static final int detailImage = 0x7f0d0798;
		public static final int detailTitle = 0x7f0d0799;
		public static final int dishSubTitle = 0x7f0d079a;
		public static final int dishTitle = 0x7f0d079b;
		public static final int dish_back_button = 0x7f0d079c;
		public static final int divider = 0x7f0d079d;
		public static final int divider1 = 0x7f0d079e;
		public static final int divider2 = 0x7f0d079f;
		public static final int divider3 = 0x7f0d07a0;
		public static final int divider4 = 0x7f0d07a1;
		public static final int divider5 = 0x7f0d07a2;
		public static final int dividerDish = 0x7f0d07a3;
		public static final int dividerH = 0x7f0d07a4;
		public static final int dividerNote = 0x7f0d07a5;
		public static final int divider_h = 0x7f0d07a6;
		public static final int dotImage = 0x7f0d07a7;
		public static final int download_back_button = 0x7f0d07a8;
		public static final int download_button = 0x7f0d07a9;
		public static final int download_content = 0x7f0d07aa;
		public static final int download_edit_button = 0x7f0d07ab;
		public static final int edit_content_ed = 0x7f0d07ac;
		public static final int edit_layout = 0x7f0d07ad;
		public static final int edit_ok_btn = 0x7f0d07ae;
		public static final int emailLayout = 0x7f0d07af;
		public static final int emptyView = 0x7f0d07b0;
		public static final int englishTv = 0x7f0d07b1;
		public static final int ershiyuan = 0x7f0d07b2;
		public static final int et_sendmessage = 0x7f0d07b3;
		public static final int fanHeader = 0x7f0d07b4;
		public static final int fanName = 0x7f0d07b5;
		public static final int fans_divider_layout = 0x7f0d07b6;
		public static final int fans_layout = 0x7f0d07b7;
		public static final int fans_list_view = 0x7f0d07b8;
		public static final int favItemImage = 0x7f0d07b9;
		public static final int favLayout = 0x7f0d07ba;
		public static final int favNum = 0x7f0d07bb;
		public static final int favPageList = 0x7f0d07bc;
		public static final int favPeople = 0x7f0d07bd;
		public static final int favTitle = 0x7f0d07be;
		public static final int favViewPager = 0x7f0d07bf;
		public static final int fav_back_button = 0x7f0d07c0;
		public static final int fav_button = 0x7f0d07c1;
		public static final int feedbackLayout = 0x7f0d07c2;
		public static final int feedbackLayoutJubao = 0x7f0d07c3;
		public static final int fengmian = 0x7f0d07c4;
		public static final int fenxiangClose = 0x7f0d07c5;
		public static final int fenxiangLayout = 0x7f0d07c6;
		public static final int filter_iv = 0x7f0d07c7;
		public static final int filter_layout = 0x7f0d07c8;
		public static final int filter_scrollview = 0x7f0d07c9;
		public static final int filter_tv = 0x7f0d07ca;
		public static final int findImage = 0x7f0d07cb;
		public static final int findPageContentLayout = 0x7f0d07cc;
		public static final int findPageContents = 0x7f0d07cd;
		public static final int findPageTitle = 0x7f0d07ce;
		public static final int findText5 = 0x7f0d07cf;
		public static final int find_item_title = 0x7f0d07d0;
		public static final int finishBtn = 0x7f0d07d1;
		public static final int finishViewPager = 0x7f0d07d2;
		public static final int firstPhoto = 0x7f0d07d3;
		public static final int firstText = 0x7f0d07d4;
		public static final int flipperCursors = 0x7f0d07d5;
		public static final int flipperLayout = 0x7f0d07d6;
		public static final int flowlayout = 0x7f0d07d7;
		public static final int flowlayout1 = 0x7f0d07d8;
		public static final int footer_create_list_tv = 0x7f0d07d9;
		public static final int footview_layout = 0x7f0d07da;
		public static final int footview_text = 0x7f0d07db;
		public static final int forgetFinish = 0x7f0d07dc;
		public static final int forgetName = 0x7f0d07dd;
		public static final int forgetPassword = 0x7f0d07de;
		public static final int forgetYanzhengma = 0x7f0d07df;
		public static final int forgetYanzhengmaBtn = 0x7f0d07e0;
		public static final int forget_back_button = 0x7f0d07e1;
		public static final int from_edit = 0x7f0d07e2;
		public static final int from_lan = 0x7f0d07e3;
		public static final int fujinyibaiText = 0x7f0d07e4;
		public static final int fullBtn = 0x7f0d07e5;
		public static final int gengduo1 = 0x7f0d07e6;
		public static final int gengduo2 = 0x7f0d07e7;
		public static final int gengduo3 = 0x7f0d07e8;
		public static final int gengduo4 = 0x7f0d07e9;
		public static final int gift_layout = 0x7f0d07ea;
		public static final int gift_text = 0x7f0d07eb;
		public static final int gongyouText = 0x7f0d07ec;
		public static final int gpuimage = 0x7f0d07ed;
		public static final int groupCount = 0x7f0d07ee;
		public static final int groupName = 0x7f0d07ef;
		public static final int groupNameLayout = 0x7f0d07f0;
		public static final int group_layout = 0x7f0d07f1;
		public static final int group_title_tv = 0x7f0d07f2;
		public static final int guanzhu = 0x7f0d07f3;
		public static final int guanzhuLabel = 0x7f0d07f4;
		public static final int guanzhuLayout = 0x7f0d07f5;
		public static final int guanzhuText = 0x7f0d07f6;
		public static final int guanzhu_layout = 0x7f0d07f7;
		public static final int guanzhu_num = 0x7f0d07f8;
		public static final int guanzhu_tv = 0x7f0d07f9;
		public static final int numberTextWord = 0x7f0d07fa;
		public static final int ok_btn = 0x7f0d07fb;
		public static final int openFlag = 0x7f0d07fc;
		public static final int orderChoosenCostHigh = 0x7f0d07fd;
		public static final int orderChoosenCostLow = 0x7f0d07fe;
		public static final int orderChoosenDisatance = 0x7f0d07ff;
		public static final int orderChoosenMoren = 0x7f0d0800;
		public static final int orderCostHigh = 0x7f0d0801;
		public static final int orderCostLow = 0x7f0d0802;
		public static final int orderDisatance = 0x7f0d0803;
		public static final int orderImage = 0x7f0d0804;
		public static final int orderLayout = 0x7f0d0805;
		public static final int orderMoren = 0x7f0d0806;
		public static final int orderText = 0x7f0d0807;
		public static final int orderTextCostHigh = 0x7f0d0808;
		public static final int orderTextCostLow = 0x7f0d0809;
		public static final int orderTextDisatance = 0x7f0d080a;
		public static final int orderTextMoren = 0x7f0d080b;
		public static final int other_city_tv = 0x7f0d080c;
		public static final int other_concern_tv = 0x7f0d080d;
		public static final int other_fans_tv = 0x7f0d080e;
		public static final int other_gender = 0x7f0d080f;
		public static final int other_header_view = 0x7f0d0810;
		public static final int other_name_tv = 0x7f0d0811;
		public static final int other_note_layout = 0x7f0d0812;
		public static final int other_subtitle = 0x7f0d0813;
		public static final int otherlv = 0x7f0d0814;
		public static final int outLayout = 0x7f0d0815;
		public static final int passwordEdit = 0x7f0d0816;
		public static final int pay_fee_tv = 0x7f0d0817;
		public static final int pay_title_tv = 0x7f0d0818;
		public static final int peopleNum = 0x7f0d0819;
		public static final int personFinish = 0x7f0d081a;
		public static final int personShareBtn = 0x7f0d081b;
		public static final int personShowBackBtn = 0x7f0d081c;
		public static final int person_back_button = 0x7f0d081d;
		public static final int person_desc = 0x7f0d081e;
		public static final int person_gender = 0x7f0d081f;
		public static final int person_header = 0x7f0d0820;
		public static final int person_header1 = 0x7f0d0821;
		public static final int person_location = 0x7f0d0822;
		public static final int person_name = 0x7f0d0823;
		public static final int person_note_list = 0x7f0d0824;
		public static final int personal_bottom_mask_layout = 0x7f0d0825;
		public static final int phoneEdit = 0x7f0d0826;
		public static final int photoGrid = 0x7f0d0827;
		public static final int photoGroupListLayout = 0x7f0d0828;
		public static final int photoGroupListView = 0x7f0d0829;
		public static final int photoImage = 0x7f0d082a;
		public static final int photoLayout = 0x7f0d082b;
		public static final int photoPickUpBottom = 0x7f0d082c;
		public static final int picImage = 0x7f0d082d;
		public static final int picImage1 = 0x7f0d082e;
		public static final int picImage2 = 0x7f0d082f;
		public static final int picImage3 = 0x7f0d0830;
		public static final int picText = 0x7f0d0831;
		public static final int picText1 = 0x7f0d0832;
		public static final int pic_add = 0x7f0d0833;
		public static final int pic_author_name_tv = 0x7f0d0834;
		public static final int pic_bottom_iv = 0x7f0d0835;
		public static final int pic_bottom_layout = 0x7f0d0836;
		public static final int pic_info_layout = 0x7f0d0837;
		public static final int pic_layout = 0x7f0d0838;
		public static final int pic_text_1_tv = 0x7f0d0839;
		public static final int pic_text_2_tv = 0x7f0d083a;
		public static final int pic_text_title_tv = 0x7f0d083b;
		public static final int pic_top_layout = 0x7f0d083c;
		public static final int pickerLayout = 0x7f0d083d;
		public static final int pickerScrollView = 0x7f0d083e;
		public static final int poiLayout = 0x7f0d083f;
		public static final int poiMapTitle = 0x7f0d0840;
		public static final int poiMap_guideBtn = 0x7f0d0841;
		public static final int poiPager = 0x7f0d0842;
		public static final int poiPhotoBigImage = 0x7f0d0843;
		public static final int poiPhotoForeground = 0x7f0d0844;
		public static final int poi_cost = 0x7f0d0845;
		public static final int poi_gridview = 0x7f0d0846;
		public static final int poi_guide = 0x7f0d0847;
		public static final int poi_guide_tv = 0x7f0d0848;
		public static final int poi_image = 0x7f0d0849;
		public static final int poi_map_divider = 0x7f0d084a;
		public static final int poi_name = 0x7f0d084b;
		public static final int poi_name_foreign_tv = 0x7f0d084c;
		public static final int poi_name_tv = 0x7f0d084d;
		public static final int poi_sum = 0x7f0d084e;
		public static final int poilistview = 0x7f0d084f;
		public static final int price = 0x7f0d0850;
		public static final int public_text = 0x7f0d0851;
		public static final int quanbuLayout = 0x7f0d0852;
		public static final int quxiaoguanzhu_tv = 0x7f0d0853;
		public static final int randomNameIv = 0x7f0d0854;
		public static final int re_lbs_btn = 0x7f0d0855;
		public static final int readNum = 0x7f0d0856;
		public static final int reasonLayout = 0x7f0d0857;
		public static final int reasonText = 0x7f0d0858;
		public static final int reasonTv = 0x7f0d0859;
		public static final int recommendLayout = 0x7f0d085a;
		public static final int reg = 0x7f0d085b;
		public static final int regAndloginLayout = 0x7f0d085c;
		public static final int regBtnLayout = 0x7f0d085d;
		public static final int res_addr_layout2 = 0x7f0d085e;
		public static final int restAddress = 0x7f0d085f;
		public static final int restAddressE = 0x7f0d0860;
		public static final int restClass = 0x7f0d0861;
		public static final int restCost = 0x7f0d0862;
		public static final int restDesc = 0x7f0d0863;
		public static final int restImage = 0x7f0d0864;
		public static final int restLayout = 0x7f0d0865;
		public static final int restName = 0x7f0d0866;
		public static final int restNameText = 0x7f0d0867;
		public static final int restNum = 0x7f0d0868;
		public static final int restNumLayout = 0x7f0d0869;
		public static final int restSheshi = 0x7f0d086a;
		public static final int restTele = 0x7f0d086b;
		public static final int restTextWord = 0x7f0d086c;
		public static final int rest_back_button = 0x7f0d086d;
		public static final int rest_comment_button = 0x7f0d086e;
		public static final int rest_daohang = 0x7f0d086f;
		public static final int rest_del_button = 0x7f0d0870;
		public static final int rest_dingwei = 0x7f0d0871;
		public static final int rest_down = 0x7f0d0872;
		public static final int rest_edit_button = 0x7f0d0873;
		public static final int rest_fav_button = 0x7f0d0874;
		public static final int rest_info_layout = 0x7f0d0875;
		public static final int rest_km_num = 0x7f0d0876;
		public static final int rest_listview = 0x7f0d0877;
		public static final int rest_map_button = 0x7f0d0878;
		public static final int rest_more_layout = 0x7f0d0879;
		public static final int rest_share_button = 0x7f0d087a;
		public static final int rest_tab_view = 0x7f0d087b;
		public static final int rest_time_tv = 0x7f0d087c;
		public static final int resultList = 0x7f0d087d;
		public static final int result_back_button = 0x7f0d087e;
		public static final int rightBtn = 0x7f0d087f;
		public static final int rightOkBtn = 0x7f0d0880;
		public static final int root_layout = 0x7f0d0881;
		public static final int rotateLayout = 0x7f0d0882;
		public static final int rotate_left_btn = 0x7f0d0883;
		public static final int rotate_right_btn = 0x7f0d0884;
		public static final int saveBtn = 0x7f0d0885;
		public static final int sceneryImage = 0x7f0d0886;
		public static final int sceneryTv = 0x7f0d0887;
		public static final int scrollview = 0x7f0d0888;
		public static final int searchCityLayout2 = 0x7f0d0889;
		public static final int searchCityTitle1 = 0x7f0d088a;
		public static final int searchNoteLayout2 = 0x7f0d088b;
		public static final int searchNoteTitle1 = 0x7f0d088c;
		public static final int searchRestLayout2 = 0x7f0d088d;
		public static final int searchRestTitle1 = 0x7f0d088e;
		public static final int searchResultCityDesc = 0x7f0d088f;
		public static final int searchResultCityImage = 0x7f0d0890;
		public static final int searchResultCityName = 0x7f0d0891;
		public static final int searchResultNoteAuthor = 0x7f0d0892;
		public static final int searchResultNoteDate = 0x7f0d0893;
		public static final int searchResultNoteImage = 0x7f0d0894;
		public static final int searchResultNoteLocation = 0x7f0d0895;
		public static final int searchResultNoteName = 0x7f0d0896;
		public static final int searchResultRestDesc = 0x7f0d0897;
		public static final int searchResultRestImage = 0x7f0d0898;
		public static final int searchResultRestLocation = 0x7f0d0899;
		public static final int searchResultRestName = 0x7f0d089a;
		public static final int searchResultTitle = 0x7f0d089b;
		public static final int searchResultUserDesc = 0x7f0d089c;
		public static final int searchResultUserImage = 0x7f0d089d;
		public static final int searchResultUserName = 0x7f0d089e;
		public static final int searchUserLayout2 = 0x7f0d089f;
		public static final int searchUserTitle1 = 0x7f0d08a0;
		public static final int search_btn = 0x7f0d08a1;
		public static final int search_del_btn = 0x7f0d08a2;
		public static final int search_editview = 0x7f0d08a3;
		public static final int search_hot_text = 0x7f0d08a4;
		public static final int search_layout = 0x7f0d08a5;
		public static final int search_more_layout = 0x7f0d08a6;
		public static final int search_text = 0x7f0d08a7;
		public static final int searchlistview = 0x7f0d08a8;
		public static final int selectText = 0x7f0d08a9;
		public static final int select_topic_tv = 0x7f0d08aa;
		public static final int selectedFlag = 0x7f0d08ab;
		public static final int selectedFlagLayout = 0x7f0d08ac;
		public static final int selectedWord = 0x7f0d08ad;
		public static final int serverText = 0x7f0d08ae;
		public static final int setGps = 0x7f0d08af;
		public static final int set_scrollview = 0x7f0d08b0;
		public static final int sexEdit = 0x7f0d08b1;
		public static final int sexLayout = 0x7f0d08b2;
		public static final int sex_cancel = 0x7f0d08b3;
		public static final int sex_edit = 0x7f0d08b4;
		public static final int sex_nan = 0x7f0d08b5;
		public static final int sex_nv = 0x7f0d08b6;
		public static final int shanping1 = 0x7f0d08b7;
		public static final int shanping2 = 0x7f0d08b8;
		public static final int share_button = 0x7f0d08b9;
		public static final int sheshiFlowlayout = 0x7f0d08ba;
		public static final int sheshiLayout = 0x7f0d08bb;
		public static final int sheshiListLayout = 0x7f0d08bc;
		public static final int sheshi_select = 0x7f0d08bd;
		public static final int sheshi_text = 0x7f0d08be;
		public static final int shiwu = 0x7f0d08bf;
		public static final int shiyuan = 0x7f0d08c0;
		public static final int shotItemImage1 = 0x7f0d08c1;
		public static final int shot_title = 0x7f0d08c2;
		public static final int shoucangNum = 0x7f0d08c3;
		public static final int shuxian_iv = 0x7f0d08c4;
		public static final int sixinLayout = 0x7f0d08c5;
		public static final int sixin_tv_layout = 0x7f0d08c6;
		public static final int src_pic = 0x7f0d08c7;
		public static final int starText = 0x7f0d08c8;
		public static final int starTextCity = 0x7f0d08c9;
		public static final int starTextCost = 0x7f0d08ca;
		public static final int star_1 = 0x7f0d08cb;
		public static final int star_2 = 0x7f0d08cc;
		public static final int star_3 = 0x7f0d08cd;
		public static final int star_4 = 0x7f0d08ce;
		public static final int star_5 = 0x7f0d08cf;
		public static final int star_tv = 0x7f0d08d0;
		public static final int start_biqu = 0x7f0d08d1;
		public static final int start_lvtu = 0x7f0d08d2;
		public static final int statusText = 0x7f0d08d3;
		public static final int strategyLayout = 0x7f0d08d4;
		public static final int strategyTitleLayout = 0x7f0d08d5;
		public static final int subTitle = 0x7f0d08d6;
		public static final int sum = 0x7f0d08d7;
		public static final int sumInput = 0x7f0d08d8;
		public static final int sumTv = 0x7f0d08d9;
		public static final int surfaceView = 0x7f0d08da;
		public static final int t1_add_btn = 0x7f0d08db;
		public static final int t2_add_btn = 0x7f0d08dc;
		public static final int tabBackgound = 0x7f0d08dd;
		public static final int tabName = 0x7f0d08de;
		public static final int tagLayout = 0x7f0d08df;
		public static final int tag_text = 0x7f0d08e0;
		public static final int tasteLayout = 0x7f0d08e1;
		public static final int tasteText = 0x7f0d08e2;
		public static final int tele = 0x7f0d08e3;
		public static final int tequan_layout = 0x7f0d08e4;
		public static final int textLayout = 0x7f0d08e5;
		public static final int themeContents = 0x7f0d08e6;
		public static final int themeImage = 0x7f0d08e7;
		public static final int themeItemImage = 0x7f0d08e8;
		public static final int themeItemImage1 = 0x7f0d08e9;
		public static final int themeItemImage2 = 0x7f0d08ea;
		public static final int themeItemLayout = 0x7f0d08eb;
		public static final int themeItemLayout1 = 0x7f0d08ec;
		public static final int themeItemLayout2 = 0x7f0d08ed;
		public static final int themeItemtitle = 0x7f0d08ee;
		public static final int themeItemtitle1 = 0x7f0d08ef;
		public static final int themeText = 0x7f0d08f0;
		public static final int theme_detail_image = 0x7f0d08f1;
		public static final int theme_detail_listview = 0x7f0d08f2;
		public static final int theme_detail_text = 0x7f0d08f3;
		public static final int time = 0x7f0d08f4;
		public static final int timeLayout = 0x7f0d08f5;
		public static final int timeText = 0x7f0d08f6;
		public static final int time_tv = 0x7f0d08f7;
		public static final int timerLayout = 0x7f0d08f8;
		public static final int title = 0x7f0d08f9;
		public static final int title1 = 0x7f0d08fa;
		public static final int title2 = 0x7f0d08fb;
		public static final int title3 = 0x7f0d08fc;
		public static final int titleLayout = 0x7f0d08fd;
		public static final int titleLayout_tuijian = 0x7f0d08fe;
		public static final int titleTv = 0x7f0d08ff;
		public static final int title_add_btn = 0x7f0d0900;
		public static final int title_text = 0x7f0d0901;
		public static final int titleoTv = 0x7f0d0902;
		public static final int bichiText1 = 0x7f0d0903;
		public static final int bichiText2 = 0x7f0d0904;
		public static final int bichiText3 = 0x7f0d0905;
		public static final int bichiText4 = 0x7f0d0906;
		public static final int gengduoText1 = 0x7f0d0907;
		public static final int gengduoText2 = 0x7f0d0908;
		public static final int gengduoText3 = 0x7f0d0909;
		public static final int gengduoText4 = 0x7f0d090a;
		public static final int msg_list_view = 0x7f0d090b;
		public static final int cityItemImageLayout1 = 0x7f0d090c;
		public static final int cityItemImageLayout2 = 0x7f0d090d;
		public static final int cityItemImage1 = 0x7f0d090e;
		public static final int cityItemImage2 = 0x7f0d090f;
		public static final int searchCityDesc1=0x7f0d0910;
		public static final int searchCityDesc2=0x7f0d0911;
		public static final int searchCityImage1=0x7f0d0912;
		public static final int searchCityImage2=0x7f0d0913;
		public static final int searchCityLayout1=0x7f0d0914;
		public static final int searchCityName1=0x7f0d0915;
		public static final int searchCityName2=0x7f0d0916;
		public static final int searchNoteAuthor1=0x7f0d0917;
		public static final int searchNoteAuthor2=0x7f0d0918;
		public static final int searchNoteDate1=0x7f0d0919;
		public static final int searchNoteDate2=0x7f0d091a;
		public static final int searchNoteImage1=0x7f0d091b;
		public static final int searchNoteImage2=0x7f0d091c;
		public static final int searchNoteLayout1=0x7f0d091d;
		public static final int searchNoteLocation1=0x7f0d091e;
		public static final int searchNoteLocation2=0x7f0d091f;
		public static final int searchNoteName1=0x7f0d0920;
		public static final int searchNoteName2=0x7f0d0921;
		public static final int searchRestDesc1=0x7f0d0922;
		public static final int searchRestDesc2=0x7f0d0923;
		public static final int searchRestImage1=0x7f0d0924;
		public static final int searchRestImage2=0x7f0d0925;
		public static final int searchRestLayout1=0x7f0d0926;
		public static final int searchRestLocation1=0x7f0d0927;
		public static final int searchRestLocation2=0x7f0d0928;
		public static final int searchRestName1=0x7f0d0929;
		public static final int searchRestName2=0x7f0d092a;
		public static final int searchUserDesc1=0x7f0d092b;
		public static final int searchUserDesc2=0x7f0d092c;
		public static final int searchUserImage1=0x7f0d092d;
		public static final int searchUserImage2=0x7f0d092e;
		public static final int searchUserLayout1=0x7f0d092f;
		public static final int searchUserName1=0x7f0d0930;
		public static final int searchUserName2=0x7f0d0931;
		public static final int cover1 = 0x7f0d0932;
		public static final int cover2 = 0x7f0d0933;
		public static final int cover3 = 0x7f0d0934;
		public static final int cover4 = 0x7f0d0935;
		public static final int darenLayout1 = 0x7f0d0936;
		public static final int darenLayout2 = 0x7f0d0937;
		public static final int darenLayout3 = 0x7f0d0938;
		public static final int darenImage1 = 0x7f0d0939;
		public static final int darenImage2 = 0x7f0d093a;
		public static final int darenImage3 = 0x7f0d093b;
		public static final int darenName1 = 0x7f0d093c;
		public static final int darenName2 = 0x7f0d093d;
		public static final int darenName3 = 0x7f0d093e;
		public static final int darenLabel1 = 0x7f0d093f;
		public static final int darenLabel2 = 0x7f0d0940;
		public static final int darenLabel3 = 0x7f0d0941;
		public static final int darenV1 = 0x7f0d0942;
		public static final int darenV2 = 0x7f0d0943;
		public static final int darenV3 = 0x7f0d0944;
		public static final int findText0=0x7f0d0945;
		public static final int findText1=0x7f0d0946;
		public static final int findText2=0x7f0d0947;
		public static final int findText3=0x7f0d0948;
		public static final int findText4=0x7f0d0949;
	}

	public static final class layout {
		public static final int abroad_page_item = 0x7f030000;
		public static final int activity_camera = 0x7f030001;
		public static final int activity_camera_s = 0x7f030002;
		public static final int activity_comment_list = 0x7f030003;
		public static final int activity_gallery = 0x7f030004;
		public static final int activity_gallery_s = 0x7f030005;
		public static final int activity_index_gallery_item = 0x7f030006;
		public static final int activity_lbs_select = 0x7f030007;
		public static final int activity_main = 0x7f030008;
		public static final int activity_pay_confirm = 0x7f030009;
		public static final int activity_pic_theme = 0x7f03000a;
		public static final int add_pic_word_layout = 0x7f03000b;
		public static final int add_rest_layout = 0x7f03000c;
		public static final int add_self_rest = 0x7f03000d;
		public static final int add_word_activity = 0x7f03000e;
		public static final int bdp_update_activity_confirm_dialog = 0x7f03000f;
		public static final int begin_layout = 0x7f030010;
		public static final int blank_footer = 0x7f030011;
		public static final int bottom_bar = 0x7f030012;
		public static final int camera_layout = 0x7f030013;
		public static final int camera_list_detail = 0x7f030014;
		public static final int camera_list_item = 0x7f030015;
		public static final int chat_item = 0x7f030016;
		public static final int chat_layout = 0x7f030017;
		public static final int chat_list_item = 0x7f030018;
		public static final int chat_list_layout = 0x7f030019;
		public static final int chatting_item_msg_text_left = 0x7f03001a;
		public static final int chatting_item_msg_text_right = 0x7f03001b;
		public static final int city_dish_item = 0x7f03001c;
		public static final int city_layout = 0x7f03001d;
		public static final int city_layout_header = 0x7f03001e;
		public static final int city_layout_item = 0x7f03001f;
		public static final int city_list_layout = 0x7f030020;
		public static final int city_list_layout_item = 0x7f030021;
		public static final int city_scenery_item = 0x7f030022;
		public static final int city_scenery_layout = 0x7f030023;
		public static final int citylist_page = 0x7f030024;
		public static final int clip_pic_activity = 0x7f030025;
		public static final int com_facebook_activity_layout = 0x7f030026;
		public static final int com_facebook_login_fragment = 0x7f030027;
		public static final int com_facebook_tooltip_bubble = 0x7f030028;
		public static final int comment_item = 0x7f030029;
		public static final int common_title_with_share = 0x7f03002a;
		public static final int country_item = 0x7f03002b;
		public static final int country_layout = 0x7f03002c;
		public static final int cursor_item = 0x7f03002d;
		public static final int custom_facerelativelayout = 0x7f03002e;
		public static final int daren_header = 0x7f03002f;
		public static final int daren_item = 0x7f030030;
		public static final int dish_activity = 0x7f030031;
		public static final int download_activity = 0x7f030032;
		public static final int download_item = 0x7f030033;
		public static final int download_layout = 0x7f030034;
		public static final int eatlist_footer = 0x7f030035;
		public static final int eatlist_item = 0x7f030036;
		public static final int fans_item = 0x7f030037;
		public static final int fans_layout = 0x7f030038;
		public static final int fav_item = 0x7f030039;
		public static final int fav_list_item = 0x7f03003a;
		public static final int fav_page_item = 0x7f03003b;
		public static final int favlist_page = 0x7f03003c;
		public static final int filter_item_view = 0x7f03003d;
		public static final int filter_item_view_s = 0x7f03003e;
		public static final int find_header_view = 0x7f03003f;
		public static final int find_layout = 0x7f030040;
		public static final int find_page_item = 0x7f030041;
		public static final int fisrt_start_page = 0x7f030042;
		public static final int forget_password_layout = 0x7f030043;
		public static final int formcustomspinner = 0x7f030044;
		public static final int full_screen_layout = 0x7f030045;
		public static final int ga_mapview = 0x7f030046;
		public static final int grid_photo = 0x7f030047;
		public static final int header_item = 0x7f030048;
		public static final int hoem_daily_item = 0x7f030049;
		public static final int home_add_item = 0x7f03004a;
		public static final int home_dongtai_item = 0x7f03004b;
		public static final int home_gonglue_item = 0x7f03004c;
		public static final int home_huodong_item = 0x7f03004d;
		public static final int home_mdd_item = 0x7f03004e;
		public static final int home_mdd_item_out = 0x7f03004f;
		public static final int home_note_item = 0x7f030050;
		public static final int home_page = 0x7f030051;
		public static final int home_page_header = 0x7f030052;
		public static final int home_shiji_item = 0x7f030053;
		public static final int home_tuijian_item = 0x7f030054;
		public static final int homeland_page_item = 0x7f030055;
		public static final int homepage_item = 0x7f030056;
		public static final int image_popup_layout = 0x7f030057;
		public static final int indicator_view = 0x7f030058;
		public static final int info_popup_window = 0x7f030059;
		public static final int item = 0x7f03005a;
		public static final int item_face = 0x7f03005b;
		public static final int item_message = 0x7f03005c;
		public static final int label_textview = 0x7f03005d;
		public static final int lan_list_layout = 0x7f03005e;
		public static final int layout_chat = 0x7f03005f;
		public static final int layout_dialog = 0x7f030060;
		public static final int lbs_group_item_layout = 0x7f030061;
		public static final int lbs_group_itemitem_layout = 0x7f030062;
		public static final int lbs_nearby_view = 0x7f030063;
		public static final int level_layout = 0x7f030064;
		public static final int list_country_item = 0x7f030065;
		public static final int list_country_layout = 0x7f030066;
		public static final int list_edit_add_item = 0x7f030067;
		public static final int list_edit_header = 0x7f030068;
		public static final int list_edit_layout = 0x7f030069;
		public static final int list_finish_after = 0x7f03006a;
		public static final int list_finish_before = 0x7f03006b;
		public static final int list_finish_layout = 0x7f03006c;
		public static final int list_map_activity = 0x7f03006d;
		public static final int list_rest_detail_edit_item = 0x7f03006e;
		public static final int list_rest_detail_item = 0x7f03006f;
		public static final int list_rest_group_edit_item = 0x7f030070;
		public static final int list_rest_group_item = 0x7f030071;
		public static final int list_rest_layout = 0x7f030072;
		public static final int list_scenery_item = 0x7f030073;
		public static final int list_search_item = 0x7f030074;
		public static final int list_search_layout = 0x7f030075;
		public static final int loc_home_page = 0x7f030076;
		public static final int loca_hot_item = 0x7f030077;
		public static final int loca_rest_tucao_item = 0x7f030078;
		public static final int local_city_header = 0x7f030079;
		public static final int local_city_map_item = 0x7f03007a;
		public static final int local_dish_detail_item = 0x7f03007b;
		public static final int local_dish_item = 0x7f03007c;
		public static final int local_note_det_item = 0x7f03007d;
		public static final int local_note_detail_item = 0x7f03007e;
		public static final int local_note_item = 0x7f03007f;
		public static final int local_rest_detail_item = 0x7f030080;
		public static final int local_rest_item = 0x7f030081;
		public static final int local_rest_tuijian_item = 0x7f030082;
		public static final int local_straegy_item = 0x7f030083;
		public static final int login_layout = 0x7f030084;
		public static final int lv_text = 0x7f030085;
		public static final int map_view = 0x7f030086;
		public static final int map_view_layout = 0x7f030087;
		public static final int mdd_group_item_layout = 0x7f030088;
		public static final int mdd_group_itemitem_layout = 0x7f030089;
		public static final int mdd_list_item = 0x7f03008a;
		public static final int mdd_select_layout = 0x7f03008b;
		public static final int messenger_button_send_blue_large = 0x7f03008c;
		public static final int messenger_button_send_blue_round = 0x7f03008d;
		public static final int messenger_button_send_blue_small = 0x7f03008e;
		public static final int messenger_button_send_white_large = 0x7f03008f;
		public static final int messenger_button_send_white_round = 0x7f030090;
		public static final int messenger_button_send_white_small = 0x7f030091;
		public static final int mine_page = 0x7f030092;
		public static final int miqilin_detail_item = 0x7f030093;
		public static final int miqilin_detail_layout = 0x7f030094;
		public static final int miqilin_header = 0x7f030095;
		public static final int miqilin_item = 0x7f030096;
		public static final int miqilin_layout = 0x7f030097;
		public static final int more_page = 0x7f030098;
		public static final int msg_list_activity = 0x7f030099;
		public static final int msg_list_item = 0x7f03009a;
		public static final int must_dish_item = 0x7f03009b;
		public static final int must_dish_layout = 0x7f03009c;
		public static final int must_dish_list_layout = 0x7f03009d;
		public static final int must_header_view = 0x7f03009e;
		public static final int my_note_header = 0x7f03009f;
		public static final int my_rest_list_layout = 0x7f0300a0;
		public static final int my_topic_list_layout = 0x7f0300a1;
		public static final int myeatlist_page = 0x7f0300a2;
		public static final int new_account_layout = 0x7f0300a3;
		public static final int new_city_layout = 0x7f0300a4;
		public static final int new_list_user_item = 0x7f0300a5;
		public static final int new_login_layout = 0x7f0300a6;
		public static final int new_note_edit_footer = 0x7f0300a7;
		public static final int new_note_edit_layout = 0x7f0300a8;
		public static final int new_note_header = 0x7f0300a9;
		public static final int new_note_layout = 0x7f0300aa;
		public static final int new_note_list_item = 0x7f0300ab;
		public static final int new_note_pic_item = 0x7f0300ac;
		public static final int new_note_rest_img_edit_item = 0x7f0300ad;
		public static final int new_note_rest_img_item = 0x7f0300ae;
		public static final int new_note_rest_item = 0x7f0300af;
		public static final int new_note_rest_show_item = 0x7f0300b0;
		public static final int new_note_show_header = 0x7f0300b1;
		public static final int new_note_show_layout = 0x7f0300b2;
		public static final int new_note_show_pic_item = 0x7f0300b3;
		public static final int new_note_word_item = 0x7f0300b4;
		public static final int new_note_wore_show_item = 0x7f0300b5;
		public static final int new_reg_layout = 0x7f0300b6;
		public static final int new_rest_detai_item = 0x7f0300b7;
		public static final int new_rest_dish_item = 0x7f0300b8;
		public static final int new_rest_fx_item = 0x7f0300b9;
		public static final int new_rest_list_item = 0x7f0300ba;
		public static final int new_rest_list_layout = 0x7f0300bb;
		public static final int new_rest_page = 0x7f0300bc;
		public static final int new_rest_show_header = 0x7f0300bd;
		public static final int new_rest_show_layout = 0x7f0300be;
		public static final int new_rest_tuijian_item = 0x7f0300bf;
		public static final int new_urest_item_person = 0x7f0300c0;
		public static final int new_urest_list_item = 0x7f0300c1;
		public static final int nice_header = 0x7f0300c2;
		public static final int note_footer = 0x7f0300c3;
		public static final int note_header = 0x7f0300c4;
		public static final int note_item_person = 0x7f0300c5;
		public static final int note_layout = 0x7f0300c6;
		public static final int note_list_activity = 0x7f0300c7;
		public static final int note_list_item = 0x7f0300c8;
		public static final int note_page_item = 0x7f0300c9;
		public static final int note_pic_item = 0x7f0300ca;
		public static final int note_rest_item = 0x7f0300cb;
		public static final int note_show_header = 0x7f0300cc;
		public static final int note_show_item = 0x7f0300cd;
		public static final int note_show_layout = 0x7f0300ce;
		public static final int note_word_item = 0x7f0300cf;
		public static final int notelist_page = 0x7f0300d0;
		public static final int other_user_layout = 0x7f0300d1;
		public static final int person_show_header = 0x7f0300d2;
		public static final int person_show_item = 0x7f0300d3;
		public static final int person_show_layout = 0x7f0300d4;
		public static final int personal_layout = 0x7f0300d5;
		public static final int photo_group_item = 0x7f0300d6;
		public static final int poi_item = 0x7f0300d7;
		public static final int poi_list_map_page = 0x7f0300d8;
		public static final int poi_map_info_window_layout = 0x7f0300d9;
		public static final int poi_map_info_window_layout1 = 0x7f0300da;
		public static final int poi_map_list_item = 0x7f0300db;
		public static final int poi_map_page = 0x7f0300dc;
		public static final int poi_photo_pager_item = 0x7f0300dd;
		public static final int poi_select_photo = 0x7f0300de;
		public static final int rest_city_select_layout = 0x7f0300df;
		public static final int rest_label_item = 0x7f0300e0;
		public static final int rest_layout_header = 0x7f0300e1;
		public static final int rest_layout_item = 0x7f0300e2;
		public static final int rest_tab_view = 0x7f0300e3;
		public static final int restaurant_layout = 0x7f0300e4;
		public static final int restaurant_layout_item = 0x7f0300e5;
		public static final int search_city_item = 0x7f0300e6;
		public static final int search_hot_item = 0x7f0300e7;
		public static final int search_list_item = 0x7f0300e8;
		public static final int search_note_item = 0x7f0300e9;
		public static final int search_page = 0x7f0300ea;
		public static final int search_rest_item = 0x7f0300eb;
		public static final int search_result_activity = 0x7f0300ec;
		public static final int search_result_city_item = 0x7f0300ed;
		public static final int search_result_note_item = 0x7f0300ee;
		public static final int search_result_rest_item = 0x7f0300ef;
		public static final int search_result_user_item = 0x7f0300f0;
		public static final int search_user_item = 0x7f0300f1;
		public static final int second_city_header = 0x7f0300f2;
		public static final int second_city_layout = 0x7f0300f3;
		public static final int self_rest_layout = 0x7f0300f4;
		public static final int shake_umeng_socialize_scrshot_snapshot = 0x7f0300f5;
		public static final int shake_umeng_socialize_share_dlg = 0x7f0300f6;
		public static final int sheshi_item = 0x7f0300f7;
		public static final int shot_item = 0x7f0300f8;
		public static final int single_rest_list = 0x7f0300f9;
		public static final int spiner_item_layout = 0x7f0300fa;
		public static final int spiner_window_layout = 0x7f0300fb;
		public static final int spinner_dropdown_item = 0x7f0300fc;
		public static final int spinner_item = 0x7f0300fd;
		public static final int start_ad_page = 0x7f0300fe;
		public static final int start_page = 0x7f0300ff;
		public static final int tab_button = 0x7f030100;
		public static final int tag_item = 0x7f030101;
		public static final int tag_item_1 = 0x7f030102;
		public static final int tag_small_item = 0x7f030103;
		public static final int test_view = 0x7f030104;
		public static final int theme_detail_item = 0x7f030105;
		public static final int theme_detail_layout = 0x7f030106;
		public static final int theme_header_view = 0x7f030107;
		public static final int theme_item = 0x7f030108;
		public static final int theme_layout = 0x7f030109;
		public static final int topic_comment_item = 0x7f03010a;
		public static final int topic_list_item = 0x7f03010b;
		public static final int topic_list_layout = 0x7f03010c;
		public static final int topic_list_layout_item = 0x7f03010d;
		public static final int topic_search_footview = 0x7f03010e;
		public static final int topic_search_item = 0x7f03010f;
		public static final int translate_layout = 0x7f030110;
		public static final int umeng_bak_at_list = 0x7f030111;
		public static final int umeng_bak_at_list_item = 0x7f030112;
		public static final int umeng_bak_platform_item_simple = 0x7f030113;
		public static final int umeng_bak_platform_selector_dialog = 0x7f030114;
		public static final int umeng_fb_activity_conversation = 0x7f030115;
		public static final int umeng_fb_audio_dialog = 0x7f030116;
		public static final int umeng_fb_contact = 0x7f030117;
		public static final int umeng_fb_contact_spinner = 0x7f030118;
		public static final int umeng_fb_fragment = 0x7f030119;
		public static final int umeng_fb_image_dialog = 0x7f03011a;
		public static final int umeng_fb_input_contact = 0x7f03011b;
		public static final int umeng_fb_input_conversation = 0x7f03011c;
		public static final int umeng_fb_input_conversation_audio = 0x7f03011d;
		public static final int umeng_fb_reply_item_audio = 0x7f03011e;
		public static final int umeng_fb_reply_item_image = 0x7f03011f;
		public static final int umeng_fb_reply_item_text = 0x7f030120;
		public static final int umeng_fb_welcome_item = 0x7f030121;
		public static final int umeng_socialize_actionbar = 0x7f030122;
		public static final int umeng_socialize_at_item = 0x7f030123;
		public static final int umeng_socialize_at_overlay = 0x7f030124;
		public static final int umeng_socialize_at_view = 0x7f030125;
		public static final int umeng_socialize_base_alert_dialog = 0x7f030126;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f030127;
		public static final int umeng_socialize_bind_select_dialog = 0x7f030128;
		public static final int umeng_socialize_comment_content = 0x7f030129;
		public static final int umeng_socialize_comment_detail = 0x7f03012a;
		public static final int umeng_socialize_comment_detail_nomap = 0x7f03012b;
		public static final int umeng_socialize_comment_item = 0x7f03012c;
		public static final int umeng_socialize_comment_more = 0x7f03012d;
		public static final int umeng_socialize_comment_view = 0x7f03012e;
		public static final int umeng_socialize_composer_header = 0x7f03012f;
		public static final int umeng_socialize_facebook_login_activity_layout = 0x7f030130;
		public static final int umeng_socialize_failed_load_page = 0x7f030131;
		public static final int umeng_socialize_full_alert_dialog = 0x7f030132;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f030133;
		public static final int umeng_socialize_full_curtain = 0x7f030134;
		public static final int umeng_socialize_oauth_dialog = 0x7f030135;
		public static final int umeng_socialize_post_comment = 0x7f030136;
		public static final int umeng_socialize_post_comment_platform = 0x7f030137;
		public static final int umeng_socialize_post_share = 0x7f030138;
		public static final int umeng_socialize_pull_to_refresh_header = 0x7f030139;
		public static final int umeng_socialize_shareboard_item = 0x7f03013a;
		public static final int umeng_socialize_simple_spinner_item = 0x7f03013b;
		public static final int umeng_socialize_titile_bar = 0x7f03013c;
		public static final int umeng_socialize_titile_bar_comment = 0x7f03013d;
		public static final int umeng_socialize_ucenter = 0x7f03013e;
		public static final int umeng_socialize_ucenter_platform_item = 0x7f03013f;
		public static final int unfinish_note_list = 0x7f030140;
		public static final int user_header = 0x7f030141;
		public static final int usual_english_layout = 0x7f030142;
		public static final int usual_list_item = 0x7f030143;
		public static final int usual_list_layout = 0x7f030144;
		public static final int vip_user_activity = 0x7f030145;
		public static final int webimageview_layout = 0x7f030146;
		public static final int webtest = 0x7f030147;
		public static final int webview_activity = 0x7f030148;
		public static final int whole_rest_layout = 0x7f030149;
		public static final int xiangqu_layout = 0x7f03014a;
		public static final int xlistview_footer = 0x7f03014b;
		public static final int xlistview_header = 0x7f03014c;
		public static final int image_popup_web_layout = 0x7f03014d;
		public static final int add_comment_layout = 0x7f03014e;
	}

	public static final class drawable {
		public static final int account_back=0x7f020000;
		public static final int account_left=0x7f020001;
		public static final int account_login_back=0x7f020002;
		public static final int account_reg_yanzhen=0x7f020003;
		public static final int account_title=0x7f020004;
		public static final int account_trangle=0x7f020005;
		public static final int add_background=0x7f020006;
		public static final int add_image=0x7f020007;
		public static final int add_note=0x7f020008;
		public static final int add_rest=0x7f020009;
		public static final int add_rest_down_arrow=0x7f02000a;
		public static final int add_scenery=0x7f02000b;
		public static final int add_self_rest=0x7f02000c;
		public static final int add_topic=0x7f02000d;
		public static final int add_tucao=0x7f02000e;
		public static final int after_select=0x7f02000f;
		public static final int after_unselect=0x7f020010;
		public static final int all_bg=0x7f020011;
		public static final int amaro_map=0x7f020012;
		public static final int back=0x7f020013;
		public static final int background_grey=0x7f020014;
		public static final int banner_bottom_bg=0x7f020015;
		public static final int bdp_update_bg_dialog_btn=0x7f020016;
		public static final int bdp_update_bg_dialog_content=0x7f020017;
		public static final int bdp_update_bg_dialog_title=0x7f020018;
		public static final int bdp_update_logo=0x7f020019;
		public static final int bdp_update_progress_download=0x7f02001a;
		public static final int before_select=0x7f02001b;
		public static final int before_unselect=0x7f02001c;
		public static final int bg_dash_line=0x7f02001d;
		public static final int bichi_image=0x7f02001e;
		public static final int blackboard=0x7f02001f;
		public static final int bottom_arrow=0x7f020020;
		public static final int bottom_arrow_orange=0x7f020021;
		public static final int bottom_background=0x7f020022;
		public static final int bottom_banner=0x7f020023;
		public static final int bottom_find=0x7f020024;
		public static final int bottom_find_orange=0x7f020025;
		public static final int bottom_note=0x7f020026;
		public static final int bottom_note_orange=0x7f020027;
		public static final int bottom_tab_view_find=0x7f020028;
		public static final int bottom_tab_view_home=0x7f020029;
		public static final int bottom_tab_view_huati=0x7f02002a;
		public static final int bottom_tab_view_mine=0x7f02002b;
		public static final int bottom_tab_view_more=0x7f02002c;
		public static final int bottom_tab_view_note=0x7f02002d;
		public static final int bottom_tab_view_search=0x7f02002e;
		public static final int bottom_tab_view_yike=0x7f02002f;
		public static final int bottom_yike_orange=0x7f020030;
		public static final int browser_back=0x7f020031;
		public static final int browser_close=0x7f020032;
		public static final int browser_forward=0x7f020033;
		public static final int camera=0x7f020034;
		public static final int camera_msg=0x7f020035;
		public static final int camera_rect=0x7f020036;
		public static final int cancel_concern=0x7f020037;
		public static final int caogao_bi=0x7f020038;
		public static final int caogao_kuang=0x7f020039;
		public static final int cate_indicator=0x7f02003a;
		public static final int change_coffee=0x7f02003b;
		public static final int change_miqilin=0x7f02003c;
		public static final int change_qingdan=0x7f02003d;
		public static final int change_zhongcan=0x7f02003e;
		public static final int changyong_back=0x7f02003f;
		public static final int chanyongyuju=0x7f020040;
		public static final int chat_footer_bg=0x7f020041;
		public static final int chat_input_edit=0x7f020042;
		public static final int chat_input_send=0x7f020043;
		public static final int chat_list_round=0x7f020044;
		public static final int chat_listheader_ani=0x7f020045;
		public static final int chat_person=0x7f020046;
		public static final int chat_receive=0x7f020047;
		public static final int chat_receive_select=0x7f020048;
		public static final int chat_selector=0x7f020049;
		public static final int chat_selector_receive=0x7f02004a;
		public static final int chat_send=0x7f02004b;
		public static final int chat_send_btn=0x7f02004c;
		public static final int chat_send_select=0x7f02004d;
		public static final int chat_send_time_bg=0x7f02004e;
		public static final int chatfrom_bg=0x7f02004f;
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
        public static final int le_logo_1=0x7f020207;
        public static final int le_logo_2=0x7f020208;
        public static final int left=0x7f020209;
        public static final int lijitiyan=0x7f02020a;
        public static final int linearlayout_divider=0x7f02020b;
        public static final int list_edit_add=0x7f02020c;
        public static final int list_edit_del=0x7f02020d;
        public static final int list_map=0x7f02020e;
        public static final int list_rest_back=0x7f02020f;
        public static final int list_rest_group=0x7f020210;
        public static final int list_rest_input=0x7f020211;
        public static final int list_rest_input_back=0x7f020212;
        public static final int list_rest_open=0x7f020213;
        public static final int list_search_back=0x7f020214;
        public static final int list_search_input=0x7f020215;
        public static final int list_search_input_back=0x7f020216;
        public static final int list_selected=0x7f020217;
        public static final int list_unselected=0x7f020218;
        public static final int loading1=0x7f020219;
        public static final int loading2=0x7f02021a;
        public static final int loading3=0x7f02021b;
        public static final int loading4=0x7f02021c;
        public static final int loading_anim_mogu=0x7f02021d;
        public static final int loading_bg=0x7f02021e;
        public static final int loading_mogu_2=0x7f02021f;
        public static final int loc_1=0x7f020220;
        public static final int loc_2=0x7f020221;
        public static final int loc_3=0x7f020222;
        public static final int loc_background=0x7f020223;
        public static final int local_bianji=0x7f020224;
        public static final int local_daren=0x7f020225;
        public static final int local_down_arrow=0x7f020226;
        public static final int local_or=0x7f020227;
        public static final int local_right_arrow=0x7f020228;
        public static final int local_white=0x7f020229;
        public static final int locate_self=0x7f02022a;
        public static final int locate_self_back=0x7f02022b;
        public static final int login_back_btn=0x7f02022c;
        public static final int login_btn_background=0x7f02022d;
        public static final int login_edit_normal=0x7f02022e;
        public static final int login_logo=0x7f02022f;
        public static final int login_more_background=0x7f020230;
        public static final int login_qq=0x7f020231;
        public static final int login_rect_background=0x7f020232;
        public static final int login_weibo=0x7f020233;
        public static final int login_weixin=0x7f020234;
        public static final int login_word=0x7f020235;
        public static final int logo_baidu=0x7f020236;
        public static final int logo_op=0x7f020237;
        public static final int logo_sogou=0x7f020238;
        public static final int logo_yingyongbao=0x7f020239;
        public static final int logo_yingyongbao_shoufa=0x7f02023a;
        public static final int logo_yingyongbao_shoufa1=0x7f02023b;
        public static final int logo_yingyongbao_shoufa4=0x7f02023c;
        public static final int logo_yingyongbao_shoufa5=0x7f02023d;
        public static final int lv_detail=0x7f02023e;
        public static final int lv_progress=0x7f02023f;
        public static final int lvquan=0x7f020240;
        public static final int lvshi_icon=0x7f020241;
        public static final int map_rest_addr=0x7f020242;
        public static final int map_rest_copy=0x7f020243;
        public static final int map_rest_tele=0x7f020244;
        public static final int mdd_chakan_back=0x7f020245;
        public static final int mdd_cheng=0x7f020246;
        public static final int mdd_down=0x7f020247;
        public static final int mdd_hui=0x7f020248;
        public static final int mdd_right=0x7f020249;
        public static final int meishituijian=0x7f02024a;
        public static final int meizhou=0x7f02024b;
        public static final int messenger_bubble_large_blue=0x7f02024c;
        public static final int messenger_bubble_large_white=0x7f02024d;
        public static final int messenger_bubble_small_blue=0x7f02024e;
        public static final int messenger_bubble_small_white=0x7f02024f;
        public static final int messenger_button_blue_bg_round=0x7f020250;
        public static final int messenger_button_blue_bg_selector=0x7f020251;
        public static final int messenger_button_send_round_shadow=0x7f020252;
        public static final int messenger_button_white_bg_round=0x7f020253;
        public static final int messenger_button_white_bg_selector=0x7f020254;
        public static final int miaoshu_input=0x7f020255;
        public static final int mine_bg=0x7f020256;
        public static final int mine_message=0x7f020257;
        public static final int mine_msg1=0x7f020258;
        public static final int mine_page_nocontent=0x7f020259;
        public static final int miqilin=0x7f02025a;
        public static final int miqilin_home=0x7f02025b;
        public static final int miqilin_mengban=0x7f02025c;
        public static final int miqilin_yuyue=0x7f02025d;
        public static final int miqlin_yuyue=0x7f02025e;
        public static final int mql=0x7f02025f;
        public static final int msg_pot=0x7f020260;
        public static final int my_canting=0x7f020261;
        public static final int my_caogao=0x7f020262;
        public static final int my_fav=0x7f020263;
        public static final int my_feedback=0x7f020264;
        public static final int my_lv=0x7f020265;
        public static final int my_setting=0x7f020266;
        public static final int my_shiji=0x7f020267;
        public static final int my_sixin=0x7f020268;
        public static final int my_tongzhi=0x7f020269;
        public static final int my_topic_background=0x7f02026a;
        public static final int my_zanshang=0x7f02026b;
        public static final int nanjizhou=0x7f02026c;
        public static final int nav_bottom_bg=0x7f02026d;
        public static final int nav_icon_mine=0x7f02026e;
        public static final int nav_icon_mine_visited=0x7f02026f;
        public static final int nav_icon_more=0x7f020270;
        public static final int nav_icon_more_visited=0x7f020271;
        public static final int nav_icon_search=0x7f020272;
        public static final int nav_icon_search_visited=0x7f020273;
        public static final int nav_icon_top=0x7f020274;
        public static final int nav_icon_top_visited=0x7f020275;
        public static final int new_city_background=0x7f020276;
        public static final int new_city_bianji=0x7f020277;
        public static final int new_city_dark=0x7f020278;
        public static final int new_city_dark1=0x7f020279;
        public static final int new_city_down=0x7f02027a;
        public static final int new_city_fav=0x7f02027b;
        public static final int new_city_fav_un=0x7f02027c;
        public static final int new_city_more=0x7f02027d;
        public static final int new_city_tucao=0x7f02027e;
        public static final int new_city_tuijian=0x7f02027f;
        public static final int new_city_up=0x7f020280;
        public static final int new_city_up_animation=0x7f020281;
        public static final int new_city_up_reverse=0x7f020282;
        public static final int new_city_up_white=0x7f020283;
        public static final int new_city_xie=0x7f020284;
        public static final int new_dz_no=0x7f020285;
        public static final int new_dz_yes=0x7f020286;
        public static final int new_fav_no=0x7f020287;
        public static final int new_fav_yes=0x7f020288;
        public static final int new_note_add=0x7f020289;
        public static final int new_note_close=0x7f02028a;
        public static final int new_note_comment=0x7f02028b;
        public static final int new_note_content=0x7f02028c;
        public static final int new_note_fav=0x7f02028d;
        public static final int new_note_header_change=0x7f02028e;
        public static final int new_note_header_del=0x7f02028f;
        public static final int new_note_header_mengban=0x7f020290;
        public static final int new_note_jiazi=0x7f020291;
        public static final int new_note_jingdian=0x7f020292;
        public static final int new_note_jingdian_round=0x7f020293;
        public static final int new_note_mengban=0x7f020294;
        public static final int new_note_photo=0x7f020295;
        public static final int new_note_rest=0x7f020296;
        public static final int new_note_right=0x7f020297;
        public static final int new_note_round1=0x7f020298;
        public static final int new_note_round2=0x7f020299;
        public static final int new_note_tuding=0x7f02029a;
        public static final int new_note_word=0x7f02029b;
        public static final int new_note_yuedu=0x7f02029c;
        public static final int new_rest_hongbao=0x7f02029d;
        public static final int new_rest_money=0x7f02029e;
        public static final int new_rest_qian_kuang=0x7f02029f;
        public static final int no_gps_arrow=0x7f0202a0;
        public static final int no_gps_back=0x7f0202a1;
        public static final int note_back_cover=0x7f0202a2;
        public static final int note_city=0x7f0202a3;
        public static final int note_collect_no=0x7f0202a4;
        public static final int note_collect_yes=0x7f0202a5;
        public static final int note_cost=0x7f0202a6;
        public static final int note_delete=0x7f0202a7;
        public static final int note_dianzai=0x7f0202a8;
        public static final int note_dianzan_un=0x7f0202a9;
        public static final int note_dz_no=0x7f0202aa;
        public static final int note_dz_yes=0x7f0202ab;
        public static final int note_fanhui=0x7f0202ac;
        public static final int note_fav=0x7f0202ad;
        public static final int note_fenxiang=0x7f0202ae;
        public static final int note_header_fav=0x7f0202af;
        public static final int note_header_like=0x7f0202b0;
        public static final int note_image=0x7f0202b1;
        public static final int note_jiaguanzhu=0x7f0202b2;
        public static final int note_like=0x7f0202b3;
        public static final int note_mengban_xin=0x7f0202b4;
        public static final int note_moren=0x7f0202b5;
        public static final int note_num=0x7f0202b6;
        public static final int note_pinglun=0x7f0202b7;
        public static final int note_rest=0x7f0202b8;
        public static final int note_rest_finish=0x7f0202b9;
        public static final int note_rest_image=0x7f0202ba;
        public static final int note_score_bad=0x7f0202bb;
        public static final int note_score_good=0x7f0202bc;
        public static final int note_shoucang=0x7f0202bd;
        public static final int note_shoucang_un=0x7f0202be;
        public static final int note_x=0x7f0202bf;
        public static final int note_yiguanzhu=0x7f0202c0;
        public static final int notic_more=0x7f0202c1;
        public static final int num_back=0x7f0202c2;
        public static final int one_star=0x7f0202c3;
        public static final int orange_bg_1=0x7f0202c4;
        public static final int orange_border=0x7f0202c5;
        public static final int orange_xuxian_rect=0x7f0202c6;
        public static final int other_user_fans=0x7f0202c7;
        public static final int out_of_service_back=0x7f0202c8;
        public static final int ouzhou=0x7f0202c9;
        public static final int oval_shape=0x7f0202ca;
        public static final int overlay_map=0x7f0202cb;
        public static final int pay_alipay=0x7f0202cc;
        public static final int pay_tuoyuan=0x7f0202cd;
        public static final int pay_weixin=0x7f0202ce;
        public static final int pengyou=0x7f0202cf;
        public static final int person_huangguan=0x7f0202d0;
        public static final int person_moren=0x7f0202d1;
        public static final int person_show_back=0x7f0202d2;
        public static final int photo_item_selector=0x7f0202d3;
        public static final int photo_non_select=0x7f0202d4;
        public static final int photo_select=0x7f0202d5;
        public static final int pic_edit_rect=0x7f0202d6;
        public static final int picker_tv_bg=0x7f0202d7;
        public static final int place_note=0x7f0202d8;
        public static final int poi_map_info_bg=0x7f0202d9;
        public static final int poi_map_small_marker=0x7f0202da;
        public static final int poi_map_small_marker_selected=0x7f0202db;
        public static final int ppzhushou=0x7f0202dc;
        public static final int progressbg=0x7f0202dd;
        public static final int qidongye=0x7f0202de;
        public static final int qinglv=0x7f0202df;
        public static final int qq=0x7f0202e0;
        public static final int quanqiufanyi=0x7f0202e1;
        public static final int radius_drawable=0x7f0202e2;
        public static final int re_load=0x7f0202e3;
        public static final int rect_black_style=0x7f0202e4;
        public static final int rect_label=0x7f0202e5;
        public static final int rect_searchedit=0x7f0202e6;
        public static final int rect_style=0x7f0202e7;
        public static final int rect_style_font=0x7f0202e8;
        public static final int rect_style_grey=0x7f0202e9;
        public static final int rect_touming=0x7f0202ea;
        public static final int red_rect=0x7f0202eb;
        public static final int red_rect_2=0x7f0202ec;
        public static final int reg_rect_background=0x7f0202ed;
        public static final int reg_right=0x7f0202ee;
        public static final int reg_wrong=0x7f0202ef;
        public static final int repeat_bg=0x7f0202f0;
        public static final int rest_class=0x7f0202f1;
        public static final int rest_daohang=0x7f0202f2;
        public static final int rest_del=0x7f0202f3;
        public static final int rest_dingwei=0x7f0202f4;
        public static final int rest_duyao_blank=0x7f0202f5;
        public static final int rest_duyao_fill=0x7f0202f6;
        public static final int rest_email_back=0x7f0202f7;
        public static final int rest_list_icon=0x7f0202f8;
        public static final int rest_pen=0x7f0202f9;
        public static final int rest_right_arrow_shen=0x7f0202fa;
        public static final int rest_select=0x7f0202fb;
        public static final int rest_sheshi=0x7f0202fc;
        public static final int rest_sheshi_blank=0x7f0202fd;
        public static final int rest_sheshi_fill=0x7f0202fe;
        public static final int rest_star_blank=0x7f0202ff;
        public static final int rest_star_fill=0x7f020300;
        public static final int rest_star_half=0x7f020301;
        public static final int rest_tucao=0x7f020302;
        public static final int rest_tucao_xiao=0x7f020303;
        public static final int rest_tuijian=0x7f020304;
        public static final int rest_tuijian_xiao=0x7f020305;
        public static final int rest_unselect=0x7f020306;
        public static final int right=0x7f020307;
        public static final int right_arrow=0x7f020308;
        public static final int right_arrow_white=0x7f020309;
        public static final int rise_map=0x7f02030a;
        public static final int search_back_home=0x7f02030b;
        public static final int search_delete=0x7f02030c;
        public static final int search_home=0x7f02030d;
        public static final int search_icon_home=0x7f02030e;
        public static final int search_result_icon=0x7f02030f;
        public static final int search_right_arrow=0x7f020310;
        public static final int search_text_back=0x7f020311;
        public static final int second_city_back=0x7f020312;
        public static final int self_location=0x7f020313;
        public static final int self_rest_back=0x7f020314;
        public static final int send_empty=0x7f020315;
        public static final int send_fail=0x7f020316;
        public static final int send_progress=0x7f020317;
        public static final int sex_man=0x7f020318;
        public static final int sex_woman=0x7f020319;
        public static final int shake_umeng_socialize_close=0x7f02031a;
        public static final int shake_umeng_socialize_close_button_style=0x7f02031b;
        public static final int shake_umeng_socialize_close_pressed=0x7f02031c;
        public static final int shake_umeng_socialize_edittext_corner=0x7f02031d;
        public static final int shake_umeng_socialize_imgview_border=0x7f02031e;
        public static final int shake_umeng_socialize_preview_edit_corners_style=0x7f02031f;
        public static final int shake_umeng_socialize_shake_layout_corner=0x7f020320;
        public static final int shake_umeng_socialize_share_btn_style=0x7f020321;
        public static final int shangwu=0x7f020322;
        public static final int shiwu=0x7f020323;
        public static final int shop_select=0x7f020324;
        public static final int shop_unselect=0x7f020325;
        public static final int shoucang_tucao=0x7f020326;
        public static final int shoucang_tucao_un=0x7f020327;
        public static final int shoucang_tuijian=0x7f020328;
        public static final int shoucang_un=0x7f020329;
        public static final int shouchang_tuijian_un=0x7f02032a;
        public static final int sll_logo=0x7f02032b;
        public static final int sougou_logo=0x7f02032c;
        public static final int sougou_logo1=0x7f02032d;
        public static final int spinner_background=0x7f02032e;
        public static final int start_back=0x7f02032f;
        public static final int start_background=0x7f020330;
        public static final int start_bi=0x7f020331;
        public static final int start_logo=0x7f020332;
        public static final int start_lvshi=0x7f020333;
        public static final int start_lvtu=0x7f020334;
        public static final int start_page_logo=0x7f020335;
        public static final int start_slogan=0x7f020336;
        public static final int start_table=0x7f020337;
        public static final int start_watsons=0x7f020338;
        public static final int start_yami=0x7f020339;
        public static final int str_0=0x7f02033a;
        public static final int str_1=0x7f02033b;
        public static final int str_2=0x7f02033c;
        public static final int str_3=0x7f02033d;
        public static final int str_4=0x7f02033e;
        public static final int str_5=0x7f02033f;
        public static final int str_6=0x7f020340;
        public static final int str_7=0x7f020341;
        public static final int str_8=0x7f020342;
        public static final int str_9=0x7f020343;
        public static final int tab_city=0x7f020344;
        public static final int tab_city_orange=0x7f020345;
        public static final int tab_mine=0x7f020346;
        public static final int tab_mine_orange=0x7f020347;
        public static final int tab_more=0x7f020348;
        public static final int tab_more_orange=0x7f020349;
        public static final int tab_more_recommend=0x7f02034a;
        public static final int tab_recommend=0x7f02034b;
        public static final int tab_textcolor=0x7f02034c;
        public static final int tag0=0x7f02034d;
        public static final int tag1=0x7f02034e;
        public static final int tag1_small=0x7f02034f;
        public static final int tag1t=0x7f020350;
        public static final int tag1t_small=0x7f020351;
        public static final int tag2=0x7f020352;
        public static final int tag2_small=0x7f020353;
        public static final int tag2t=0x7f020354;
        public static final int tag2t_small=0x7f020355;
        public static final int tag3=0x7f020356;
        public static final int tag3_small=0x7f020357;
        public static final int tag3t=0x7f020358;
        public static final int tag3t_small=0x7f020359;
        public static final int tag4=0x7f02035a;
        public static final int tag4_small=0x7f02035b;
        public static final int tag4t=0x7f02035c;
        public static final int tag4t_small=0x7f02035d;
        public static final int tag5=0x7f02035e;
        public static final int tag5_small=0x7f02035f;
        public static final int tag5t=0x7f020360;
        public static final int tag5t_small=0x7f020361;
        public static final int tag6=0x7f020362;
        public static final int tag6_small=0x7f020363;
        public static final int tag6t=0x7f020364;
        public static final int tag6t_small=0x7f020365;
        public static final int tag7=0x7f020366;
        public static final int tag7_small=0x7f020367;
        public static final int tag7t=0x7f020368;
        public static final int tag7t_small=0x7f020369;
        public static final int tag_add=0x7f02036a;
        public static final int tag_tucao_add=0x7f02036b;
        public static final int taobao_uc_pp_logo=0x7f02036c;
        public static final int text_shadow=0x7f02036d;
        public static final int theme_select=0x7f02036e;
        public static final int three_star=0x7f02036f;
        public static final int today_topic=0x7f020370;
        public static final int tongyong=0x7f020371;
        public static final int top_back=0x7f020372;
        public static final int top_back1=0x7f020373;
        public static final int top_back_1=0x7f020374;
        public static final int top_banner_gray=0x7f020375;
        public static final int top_fav=0x7f020376;
        public static final int top_fav_1=0x7f020377;
        public static final int top_fav_1_un=0x7f020378;
        public static final int top_fav_un=0x7f020379;
        public static final int top_like=0x7f02037a;
        public static final int top_like_un=0x7f02037b;
        public static final int top_share=0x7f02037c;
        public static final int top_share_1=0x7f02037d;
        public static final int top_title=0x7f02037e;
        public static final int topic_background=0x7f02037f;
        public static final int topic_close=0x7f020380;
        public static final int topic_comment=0x7f020381;
        public static final int topic_comment_btn=0x7f020382;
        public static final int topic_divider=0x7f020383;
        public static final int topic_fenxiang=0x7f020384;
        public static final int topic_pinglun=0x7f020385;
        public static final int topic_shanchu=0x7f020386;
        public static final int topic_weibo=0x7f020387;
        public static final int topic_weixin=0x7f020388;
        public static final int topic_zan_little=0x7f020389;
        public static final int translate_back=0x7f02038a;
        public static final int translate_content_back=0x7f02038b;
        public static final int translate_exchange=0x7f02038c;
        public static final int translate_layout_back=0x7f02038d;
        public static final int two_star=0x7f02038e;
        public static final int type_choosen=0x7f02038f;
        public static final int umeng_fb_action_replay=0x7f020390;
        public static final int umeng_fb_arrow_right=0x7f020391;
        public static final int umeng_fb_audio_dialog_cancel=0x7f020392;
        public static final int umeng_fb_audio_dialog_content=0x7f020393;
        public static final int umeng_fb_audio_play_01=0x7f020394;
        public static final int umeng_fb_audio_play_02=0x7f020395;
        public static final int umeng_fb_audio_play_03=0x7f020396;
        public static final int umeng_fb_audio_play_bg=0x7f020397;
        public static final int umeng_fb_keyboard=0x7f020398;
        public static final int umeng_fb_plus=0x7f020399;
        public static final int umeng_fb_record=0x7f02039a;
        public static final int umeng_socialize_action_back=0x7f02039b;
        public static final int umeng_socialize_action_back_normal=0x7f02039c;
        public static final int umeng_socialize_action_back_selected=0x7f02039d;
        public static final int umeng_socialize_action_like=0x7f02039e;
        public static final int umeng_socialize_action_personal_icon=0x7f02039f;
        public static final int umeng_socialize_action_personal_normal=0x7f0203a0;
        public static final int umeng_socialize_action_personal_selected=0x7f0203a1;
        public static final int umeng_socialize_action_share_icon=0x7f0203a2;
        public static final int umeng_socialize_action_share_normal=0x7f0203a3;
        public static final int umeng_socialize_action_share_selected=0x7f0203a4;
        public static final int umeng_socialize_action_unlike=0x7f0203a5;
        public static final int umeng_socialize_actionbar_bg=0x7f0203a6;
        public static final int umeng_socialize_at_button=0x7f0203a7;
        public static final int umeng_socialize_at_normal=0x7f0203a8;
        public static final int umeng_socialize_at_selected=0x7f0203a9;
        public static final int umeng_socialize_bind_bg=0x7f0203aa;
        public static final int umeng_socialize_button_blue=0x7f0203ab;
        public static final int umeng_socialize_button_grey=0x7f0203ac;
        public static final int umeng_socialize_button_grey_blue=0x7f0203ad;
        public static final int umeng_socialize_button_login=0x7f0203ae;
        public static final int umeng_socialize_button_login_normal=0x7f0203af;
        public static final int umeng_socialize_button_login_pressed=0x7f0203b0;
        public static final int umeng_socialize_button_red=0x7f0203b1;
        public static final int umeng_socialize_button_red_blue=0x7f0203b2;
        public static final int umeng_socialize_button_white=0x7f0203b3;
        public static final int umeng_socialize_button_white_blue=0x7f0203b4;
        public static final int umeng_socialize_checked=0x7f0203b5;
        public static final int umeng_socialize_comment_bg=0x7f0203b6;
        public static final int umeng_socialize_comment_icon=0x7f0203b7;
        public static final int umeng_socialize_comment_item_bg_shape=0x7f0203b8;
        public static final int umeng_socialize_comment_normal=0x7f0203b9;
        public static final int umeng_socialize_comment_selected=0x7f0203ba;
        public static final int umeng_socialize_commnet_header_bg=0x7f0203bb;
        public static final int umeng_socialize_default_avatar=0x7f0203bc;
		public static final int umeng_socialize_divider_line=0x7f0203bd;
		public static final int umeng_socialize_douban_off=0x7f0203be;
		public static final int umeng_socialize_douban_on=0x7f0203bf;
		public static final int umeng_socialize_evernote=0x7f0203c0;
		public static final int umeng_socialize_evernote_gray=0x7f0203c1;
		public static final int umeng_socialize_facebook=0x7f0203c2;
		public static final int umeng_socialize_facebook_close=0x7f0203c3;
		public static final int umeng_socialize_facebook_off=0x7f0203c4;
		public static final int umeng_socialize_fetch_image=0x7f0203c5;
		public static final int umeng_socialize_fetch_location_disabled=0x7f0203c6;
		public static final int umeng_socialize_flickr=0x7f0203c7;
		public static final int umeng_socialize_flickr_gray=0x7f0203c8;
		public static final int umeng_socialize_follow_check=0x7f0203c9;
		public static final int umeng_socialize_follow_off=0x7f0203ca;
		public static final int umeng_socialize_follow_on=0x7f0203cb;
		public static final int umeng_socialize_foursquare=0x7f0203cc;
		public static final int umeng_socialize_foursquare_gray=0x7f0203cd;
		public static final int umeng_socialize_gmail_off=0x7f0203ce;
		public static final int umeng_socialize_gmail_on=0x7f0203cf;
		public static final int umeng_socialize_google=0x7f0203d0;
		public static final int umeng_socialize_instagram_off=0x7f0203d1;
		public static final int umeng_socialize_instagram_on=0x7f0203d2;
		public static final int umeng_socialize_kakao=0x7f0203d3;
		public static final int umeng_socialize_kakao_gray=0x7f0203d4;
		public static final int umeng_socialize_laiwang=0x7f0203d5;
		public static final int umeng_socialize_laiwang_dynamic=0x7f0203d6;
		public static final int umeng_socialize_laiwang_dynamic_gray=0x7f0203d7;
		public static final int umeng_socialize_laiwang_gray=0x7f0203d8;
		public static final int umeng_socialize_light_bar_bg=0x7f0203d9;
		public static final int umeng_socialize_light_bar_bg_pad=0x7f0203da;
		public static final int umeng_socialize_line=0x7f0203db;
		public static final int umeng_socialize_line_gray=0x7f0203dc;
		public static final int umeng_socialize_linkedin=0x7f0203dd;
		public static final int umeng_socialize_linkedin_gray=0x7f0203de;
		public static final int umeng_socialize_location_grey=0x7f0203df;
		public static final int umeng_socialize_location_ic=0x7f0203e0;
		public static final int umeng_socialize_location_mark=0x7f0203e1;
		public static final int umeng_socialize_location_off=0x7f0203e2;
		public static final int umeng_socialize_location_on=0x7f0203e3;
		public static final int umeng_socialize_nav_bar_bg=0x7f0203e4;
		public static final int umeng_socialize_nav_bar_bg_pad=0x7f0203e5;
		public static final int umeng_socialize_oauth_check=0x7f0203e6;
		public static final int umeng_socialize_oauth_check_off=0x7f0203e7;
		public static final int umeng_socialize_oauth_check_on=0x7f0203e8;
		public static final int umeng_socialize_pinterest=0x7f0203e9;
		public static final int umeng_socialize_pinterest_gray=0x7f0203ea;
		public static final int umeng_socialize_pocket=0x7f0203eb;
		public static final int umeng_socialize_pocket_gray=0x7f0203ec;
		public static final int umeng_socialize_pulltorefresh_arrow=0x7f0203ed;
		public static final int umeng_socialize_pv=0x7f0203ee;
		public static final int umeng_socialize_qq_off=0x7f0203ef;
		public static final int umeng_socialize_qq_on=0x7f0203f0;
		public static final int umeng_socialize_qzone_off=0x7f0203f1;
		public static final int umeng_socialize_qzone_on=0x7f0203f2;
		public static final int umeng_socialize_refersh=0x7f0203f3;
		public static final int umeng_socialize_renren_off=0x7f0203f4;
		public static final int umeng_socialize_renren_on=0x7f0203f5;
		public static final int umeng_socialize_search_icon=0x7f0203f6;
		public static final int umeng_socialize_shape_solid_black=0x7f0203f7;
		public static final int umeng_socialize_shape_solid_grey=0x7f0203f8;
		public static final int umeng_socialize_share_music=0x7f0203f9;
		public static final int umeng_socialize_share_pic=0x7f0203fa;
		public static final int umeng_socialize_share_to_button=0x7f0203fb;
		public static final int umeng_socialize_share_transparent_corner=0x7f0203fc;
		public static final int umeng_socialize_share_video=0x7f0203fd;
		public static final int umeng_socialize_shareboard_item_background=0x7f0203fe;
		public static final int umeng_socialize_sidebar_normal=0x7f0203ff;
		public static final int umeng_socialize_sidebar_selected=0x7f020400;
		public static final int umeng_socialize_sidebar_selector=0x7f020401;
		public static final int umeng_socialize_sina_off=0x7f020402;
		public static final int umeng_socialize_sina_on=0x7f020403;
		public static final int umeng_socialize_sms_off=0x7f020404;
		public static final int umeng_socialize_sms_on=0x7f020405;
		public static final int umeng_socialize_switchimage_choose=0x7f020406;
		public static final int umeng_socialize_switchimage_unchoose=0x7f020407;
		public static final int umeng_socialize_title_back_bt=0x7f020408;
		public static final int umeng_socialize_title_back_bt_normal=0x7f020409;
		public static final int umeng_socialize_title_back_bt_selected=0x7f02040a;
		public static final int umeng_socialize_title_right_bt=0x7f02040b;
		public static final int umeng_socialize_title_right_bt_normal=0x7f02040c;
		public static final int umeng_socialize_title_right_bt_selected=0x7f02040d;
		public static final int umeng_socialize_title_tab_button_left=0x7f02040e;
		public static final int umeng_socialize_title_tab_button_right=0x7f02040f;
		public static final int umeng_socialize_title_tab_left_normal=0x7f020410;
		public static final int umeng_socialize_title_tab_left_pressed=0x7f020411;
		public static final int umeng_socialize_title_tab_right_normal=0x7f020412;
		public static final int umeng_socialize_title_tab_right_pressed=0x7f020413;
		public static final int umeng_socialize_tumblr=0x7f020414;
		public static final int umeng_socialize_tumblr_gray=0x7f020415;
		public static final int umeng_socialize_twitter=0x7f020416;
		public static final int umeng_socialize_tx_off=0x7f020417;
		public static final int umeng_socialize_tx_on=0x7f020418;
		public static final int umeng_socialize_wechat=0x7f020419;
		public static final int umeng_socialize_wechat_gray=0x7f02041a;
		public static final int umeng_socialize_whatsapp=0x7f02041b;
		public static final int umeng_socialize_whatsapp_gray=0x7f02041c;
		public static final int umeng_socialize_window_shadow_pad=0x7f02041d;
		public static final int umeng_socialize_wxcircle=0x7f02041e;
		public static final int umeng_socialize_wxcircle_gray=0x7f02041f;
		public static final int umeng_socialize_x_button=0x7f020420;
		public static final int umeng_socialize_yixin=0x7f020421;
		public static final int umeng_socialize_yixin_circle=0x7f020422;
		public static final int umeng_socialize_yixin_circle_gray=0x7f020423;
		public static final int umeng_socialize_yixin_gray=0x7f020424;
		public static final int umeng_socialize_ynote=0x7f020425;
		public static final int umeng_socialize_ynote_gray=0x7f020426;
		public static final int up_arrow=0x7f020427;
		public static final int up_arrow_orange=0x7f020428;
		public static final int up_tri=0x7f020429;
		public static final int up_tri_orange=0x7f02042a;
		public static final int urest_comment=0x7f02042b;
		public static final int urest_fav=0x7f02042c;
		public static final int urest_shang=0x7f02042d;
		public static final int urest_v=0x7f02042e;
		public static final int urest_yuedu=0x7f02042f;
		public static final int user_fragment_list_bg=0x7f020430;
		public static final int valencia_gradient_map=0x7f020431;
		public static final int valencia_map=0x7f020432;
		public static final int vignette_map=0x7f020433;
		public static final int vip=0x7f020434;
		public static final int vip_person=0x7f020435;
		public static final int voice_rcd_btn_nor=0x7f020436;
		public static final int voice_rcd_btn_pressed=0x7f020437;
		public static final int web_back=0x7f020438;
		public static final int web_right=0x7f020439;
		public static final int webview_progress_drawable=0x7f02043a;
		public static final int weibo=0x7f02043b;
		public static final int weixin=0x7f02043c;
		public static final int weng_image_cover=0x7f02043d;
		public static final int white_dot=0x7f02043e;
		public static final int word=0x7f02043f;
		public static final int xiangqu=0x7f020440;
		public static final int xiangqu1=0x7f020441;
		public static final int xiaochazi=0x7f020442;
		public static final int xiaochikuaican=0x7f020443;
		public static final int xican=0x7f020444;
		public static final int xlistview_arrow=0x7f020445;
		public static final int yanzhengma_grey=0x7f020446;
		public static final int yazhou=0x7f020447;
		public static final int yike_black=0x7f020448;
		public static final int yirenmeishi=0x7f020449;
		public static final int yunying_close=0x7f02044a;
		public static final int selreza_icon=0x7f02044b;
		public static final int selreza_logo=0x7f02044c;
		public static final int zanshang=0x7f02044d;
		public static final int zanshang_un=0x7f02044e;
		public static final int zc=0x7f02044f;
		public static final int zhongcan=0x7f020450;
		public static final int zuire=0x7f020451;
		public static final int zuixin=0x7f020452;
		public static final int rest_top_back=0x7f020453;
		public static final int rest_top_share=0x7f020454;
	}

	public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
        public static final int alphabet_size=0x7f070002;
        public static final int com_facebook_likeboxcountview_border_radius=0x7f070003;
        public static final int com_facebook_likeboxcountview_border_width=0x7f070004;
        public static final int com_facebook_likeboxcountview_caret_height=0x7f070005;
        public static final int com_facebook_likeboxcountview_caret_width=0x7f070006;
        public static final int com_facebook_likeboxcountview_text_padding=0x7f070007;
        public static final int com_facebook_likeboxcountview_text_size=0x7f070008;
        public static final int com_facebook_likeview_edge_padding=0x7f070009;
        public static final int com_facebook_likeview_internal_padding=0x7f07000a;
        public static final int com_facebook_likeview_text_size=0x7f07000b;
        public static final int com_facebook_profilepictureview_preset_size_large=0x7f07000c;
        public static final int com_facebook_profilepictureview_preset_size_normal=0x7f07000d;
        public static final int com_facebook_profilepictureview_preset_size_small=0x7f07000e;
        public static final int com_facebook_share_button_compound_drawable_padding=0x7f07000f;
        public static final int com_facebook_share_button_padding_bottom=0x7f070010;
        public static final int com_facebook_share_button_padding_left=0x7f070011;
        public static final int com_facebook_share_button_padding_right=0x7f070012;
        public static final int com_facebook_share_button_padding_top=0x7f070013;
        public static final int com_facebook_share_button_text_size=0x7f070014;
        public static final int com_facebook_tooltip_horizontal_padding=0x7f070015;
        public static final int umeng_fb_item_content_size=0x7f070016;
        public static final int umeng_fb_item_height=0x7f070017;
        public static final int umeng_fb_item_line_height=0x7f070018;
        public static final int umeng_fb_item_time_size=0x7f070019;
        public static final int umeng_fb_record_btn_text_size=0x7f07001a;
        public static final int umeng_fb_spinner_padding_left=0x7f07001b;
        public static final int umeng_socialize_pad_window_height=0x7f07001c;
        public static final int umeng_socialize_pad_window_width=0x7f07001d;
	}

	public static final class color {
		public static final int b1=0x7f0a0000;
		public static final int bg_color=0x7f0a0001;
		public static final int bg_color_1=0x7f0a0002;
		public static final int bg_color_title=0x7f0a0003;
		public static final int black=0x7f0a0004;
		public static final int blackFont=0x7f0a0005;
		public static final int blue=0x7f0a0006;
		public static final int c1e000000=0x7f0a0007;
		public static final int c1effffff=0x7f0a0008;
		public static final int ce5e5e5=0x7f0a0009;
		public static final int cfbd497=0x7f0a000a;
		public static final int cfbfbfb=0x7f0a000b;
		public static final int cffffff=0x7f0a000c;
		public static final int com_facebook_blue=0x7f0a000d;
		public static final int com_facebook_button_background_color=0x7f0a000e;
		public static final int com_facebook_button_background_color_disabled=0x7f0a000f;
		public static final int com_facebook_button_background_color_pressed=0x7f0a0010;
		public static final int com_facebook_button_like_background_color_selected=0x7f0a0011;
		public static final int com_facebook_button_login_silver_background_color=0x7f0a0012;
		public static final int com_facebook_button_login_silver_background_color_pressed=0x7f0a0013;
		public static final int com_facebook_button_send_background_color=0x7f0a0014;
		public static final int com_facebook_button_send_background_color_pressed=0x7f0a0015;
		public static final int com_facebook_likeboxcountview_border_color=0x7f0a0016;
		public static final int com_facebook_likeboxcountview_text_color=0x7f0a0017;
		public static final int com_facebook_likeview_text_color=0x7f0a0018;
		public static final int com_facebook_share_button_text_color=0x7f0a0019;
		public static final int common_action_bar_splitter=0x7f0a001a;
		public static final int common_signin_btn_dark_text_default=0x7f0a001b;
		public static final int common_signin_btn_dark_text_disabled=0x7f0a001c;
		public static final int common_signin_btn_dark_text_focused=0x7f0a001d;
		public static final int common_signin_btn_dark_text_pressed=0x7f0a001e;
		public static final int common_signin_btn_default_background=0x7f0a001f;
		public static final int common_signin_btn_light_text_default=0x7f0a0020;
		public static final int common_signin_btn_light_text_disabled=0x7f0a0021;
		public static final int common_signin_btn_light_text_focused=0x7f0a0022;
		public static final int common_signin_btn_light_text_pressed=0x7f0a0023;
		public static final int deep_blue=0x7f0a0024;
		public static final int default_bitmap_color=0x7f0a0025;
		public static final int detail_subtitle_text_bg=0x7f0a0026;
		public static final int divider=0x7f0a0027;
		public static final int fontColor=0x7f0a0028;
		public static final int fontColor_1=0x7f0a0029;
		public static final int fontColor_w=0x7f0a002a;
		public static final int green=0x7f0a002b;
		public static final int grey=0x7f0a002c;
		public static final int grey1=0x7f0a002d;
		public static final int grey2=0x7f0a002e;
		public static final int grey3=0x7f0a002f;
		public static final int grey4=0x7f0a0030;
		public static final int grey5=0x7f0a0031;
		public static final int normal_text=0x7f0a0032;
		public static final int orange=0x7f0a0033;
		public static final int orange_1=0x7f0a0034;
		public static final int orange_low=0x7f0a0035;
		public static final int red=0x7f0a0036;
		public static final int show1=0x7f0a0037;
		public static final int show2=0x7f0a0038;
		public static final int show3=0x7f0a0039;
		public static final int show4=0x7f0a003a;
		public static final int text_color_baise_fffefe=0x7f0a003b;
		public static final int text_color_heise_504f4f=0x7f0a003c;
		public static final int text_color_hongse_ff4318=0x7f0a003d;
		public static final int text_color_huangse_ff8800=0x7f0a003e;
		public static final int text_color_qianhui_a3a4a4=0x7f0a003f;
		public static final int text_color_shenhui_677582=0x7f0a0040;
		public static final int text_color_shurukuang_aeb6bd=0x7f0a0041;
		public static final int text_color_zhongheise_461bd4=0x7f0a0042;
		public static final int text_color_zhonghongse_461b04=0x7f0a0043;
		public static final int touming=0x7f0a0044;
		public static final int tucao1=0x7f0a0045;
		public static final int tucao2=0x7f0a0046;
		public static final int tucao3=0x7f0a0047;
		public static final int umeng_fb_audo_dialog_bg=0x7f0a0048;
		public static final int umeng_fb_gray=0x7f0a0049;
		public static final int umeng_fb_lightblue=0x7f0a004a;
		public static final int umeng_fb_line=0x7f0a004b;
		public static final int umeng_fb_secondary_text_light=0x7f0a004c;
		public static final int umeng_fb_white=0x7f0a004d;
		public static final int umeng_socialize_color_group=0x7f0a004e;
		public static final int umeng_socialize_comments_bg=0x7f0a004f;
		public static final int umeng_socialize_divider=0x7f0a0050;
		public static final int umeng_socialize_edit_bg=0x7f0a0051;
		public static final int umeng_socialize_grid_divider_line=0x7f0a0052;
		public static final int umeng_socialize_list_item_bgcolor=0x7f0a0053;
		public static final int umeng_socialize_list_item_textcolor=0x7f0a0054;
		public static final int umeng_socialize_text_friends_list=0x7f0a0055;
		public static final int umeng_socialize_text_share_content=0x7f0a0056;
		public static final int umeng_socialize_text_time=0x7f0a0057;
		public static final int umeng_socialize_text_title=0x7f0a0058;
		public static final int umeng_socialize_text_ucenter=0x7f0a0059;
		public static final int umeng_socialize_ucenter_bg=0x7f0a005a;
		public static final int user_detail_public_bg=0x7f0a005b;
		public static final int user_list_public_bg=0x7f0a005c;
		public static final int user_title_text=0x7f0a005d;
		public static final int white=0x7f0a005e;
		public static final int bottom_bar_textcolor=0x7f0a005f;
		public static final int common_signin_btn_text_dark=0x7f0a0060;
		public static final int common_signin_btn_text_light=0x7f0a0061;
		public static final int tab_button_textcolor=0x7f0a0062;
		public static final int camera_mask=0x7f0a0063;
	}

	public static final class attr {
		public static final int adSize=0x7f010002;
		public static final int adSizes=0x7f010003;
		public static final int adUnitId=0x7f010004;
		public static final int auto_play=0x7f010014;
		public static final int backgroundType=0x7f010015;
		public static final int baseWidth=0x7f010023;
		public static final int borderRadius=0x7f010000;
		public static final int cameraBearing=0x7f010007;
		public static final int cameraTargetLat=0x7f010008;
		public static final int cameraTargetLng=0x7f010009;
		public static final int cameraTilt=0x7f01000a;
		public static final int cameraZoom=0x7f01000b;
		public static final int com_facebook_auxiliary_view_position=0x7f01001a;
		public static final int com_facebook_confirm_logout=0x7f01001c;
		public static final int com_facebook_foreground_color=0x7f010016;
		public static final int com_facebook_horizontal_alignment=0x7f01001b;
		public static final int com_facebook_is_cropped=0x7f010021;
		public static final int com_facebook_login_text=0x7f01001d;
		public static final int com_facebook_logout_text=0x7f01001e;
		public static final int com_facebook_object_id=0x7f010017;
		public static final int com_facebook_object_type=0x7f010018;
		public static final int com_facebook_preset_size=0x7f010020;
		public static final int com_facebook_style=0x7f010019;
		public static final int com_facebook_tooltip_mode=0x7f01001f;
		public static final int defaultBitmap=0x7f010026;
		public static final int defaultBitmapScaleType=0x7f01002a;
		public static final int densityScale=0x7f010029;
		public static final int frameRes=0x7f01002d;
		public static final int mapType=0x7f010006;
		public static final int maxImageWidth=0x7f01002b;
		public static final int minImageWidth=0x7f01002c;
		public static final int needFadeIn=0x7f010025;
		public static final int needMatchParent=0x7f010024;
		public static final int radius=0x7f010028;
		public static final int ratio=0x7f010022;
		public static final int src=0x7f010027;
		public static final int type=0x7f010001;
		public static final int uiCompass=0x7f01000c;
		public static final int uiRotateGestures=0x7f01000d;
		public static final int uiScrollGestures=0x7f01000e;
		public static final int uiTiltGestures=0x7f01000f;
		public static final int uiZoomControls=0x7f010010;
		public static final int uiZoomGestures=0x7f010011;
		public static final int useAmap=0x7f010005;
		public static final int useViewLifecycle=0x7f010012;
		public static final int zOrderOnTop=0x7f010013;
	}

	public static final class array {
		public static final int umeng_fb_contact_key_array=0x7f090000;
		public static final int umeng_fb_contact_type_array=0x7f090001;
		public static final int namePrefix=0x7f090002;
		public static final int nameSuffix=0x7f090003;
	}

	public static final class anim {
		public static final int  activity_left_in=0x7f040000;
		public static final int  activity_left_out=0x7f040001;
		public static final int  activity_right_in=0x7f040002;
		public static final int  activity_right_out=0x7f040003;
		public static final int  anim_marquee_out = 0x7f040005; 
		public static final int  anim_marquee_in = 0x7f040004;
		public static final int  cycle_7=0x7f040006;
		public static final int  fade_in=0x7f040007;
		public static final int  fade_in_1=0x7f040008;
		public static final int  fade_in_2=0x7f040009;
		public static final int  fade_in_enter=0x7f04000a;
		public static final int  fade_in_hold=0x7f04000b;
		public static final int  fade_out_exit=0x7f04000c;
		public static final int  poi_photo_pager_item=0x7f04000d;
		public static final int  popup_enter=0x7f04000e;
		public static final int  popup_enter_1=0x7f04000f;
		public static final int  popup_exit=0x7f040010;
		public static final int  poup_exit_1=0x7f040011;
		public static final int  shake=0x7f040012;
		public static final int  shake_umeng_socialize_cycle_5=0x7f040013;
		public static final int  shake_umeng_socialize_dlg_alpha=0x7f040014;
		public static final int  shake_umeng_socialize_dlg_scale=0x7f040015;
		public static final int  shake_umeng_socialize_edit_anim=0x7f040016;
		public static final int  shake_umeng_socialize_imageview_rotate=0x7f040017;
		public static final int  shake_umeng_socialize_scrshot_dlg=0x7f040018;
		public static final int  slide_in_from_bottom=0x7f040019;
		public static final int  slide_in_from_top=0x7f04001a;
		public static final int  slide_in_from_top_fast=0x7f04001b;
		public static final int  slide_out_to_bottom=0x7f04001c;
		public static final int  slide_out_to_top=0x7f04001d;
		public static final int  slide_out_to_top_fast=0x7f04001e;
		public static final int  slide_out_to_top_short=0x7f04001f;
		public static final int  umeng_fb_audio_play_anim=0x7f040020;
		public static final int  umeng_fb_dialog_enter_anim=0x7f040021;
		public static final int  umeng_fb_dialog_exit_anim=0x7f040022;
		public static final int  umeng_socialize_fade_in=0x7f040023;
		public static final int  umeng_socialize_fade_out=0x7f040024;
		public static final int  umeng_socialize_shareboard_animation_in=0x7f040025;
		public static final int  umeng_socialize_shareboard_animation_out=0x7f040026;
		public static final int  umeng_socialize_slide_in_from_bottom=0x7f040027;
		public static final int  umeng_socialize_slide_out_from_bottom=0x7f040028;
	}

}
