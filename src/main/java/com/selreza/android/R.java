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
}
