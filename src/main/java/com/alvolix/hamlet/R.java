package com.alvolix.hamlet;

/**
 * Wrapper class for the application resources.
 */
public final class R {

	public static final class anim {
		public static final int fade_out=0x7f040000;
		public static final int pb_default=0x7f040001;
		public static final int qt_slide_in_from_bottom=0x7f040002;
		public static final int qt_slide_out_to_top=0x7f040003;
		public static final int shake_umeng_socialize_cycle_5=0x7f040004;
		public static final int shake_umeng_socialize_dlg_alpha=0x7f040005;
		public static final int shake_umeng_socialize_dlg_scale=0x7f040006;
		public static final int shake_umeng_socialize_edit_anim=0x7f040007;
		public static final int shake_umeng_socialize_imageview_rotate=0x7f040008;
		public static final int shake_umeng_socialize_scrshot_dlg=0x7f040009;
		public static final int slide_in_from_bottom=0x7f04000a;
		public static final int slide_in_from_top=0x7f04000b;
		public static final int slide_out_to_bottom=0x7f04000c;
		public static final int slide_out_to_top=0x7f04000d;
		public static final int translate_down=0x7f04000e;
		public static final int translate_down_current=0x7f04000f;
		public static final int translate_up=0x7f040010;
		public static final int translate_up_current=0x7f040011;
		public static final int umeng_socialize_fade_in=0x7f040012;
		public static final int umeng_socialize_fade_out=0x7f040013;
		public static final int umeng_socialize_shareboard_animation_in=0x7f040014;
		public static final int umeng_socialize_shareboard_animation_out=0x7f040015;
		public static final int umeng_socialize_slide_in_from_bottom=0x7f040016;
		public static final int umeng_socialize_slide_out_from_bottom=0x7f040017;
	}
	public static final class attr {
		public static final int activeColor=0x7f010000;
		public static final int activeDrawable=0x7f010005;
		public static final int activeType=0x7f010008;
		public static final int border_color=0x7f01000a;
		public static final int border_width=0x7f010009;
		public static final int centered=0x7f010003;
		public static final int fadeOut=0x7f010004;
		public static final int inactiveColor=0x7f010001;
		public static final int inactiveDrawable=0x7f010006;
		public static final int inactiveType=0x7f010007;
		public static final int ptrAdapterViewBackground=0x7f01001b;
		public static final int ptrAnimationStyle=0x7f010017;
		public static final int ptrDrawable=0x7f010011;
		public static final int ptrDrawableBottom=0x7f01001d;
		public static final int ptrDrawableEnd=0x7f010013;
		public static final int ptrDrawableStart=0x7f010012;
		public static final int ptrDrawableTop=0x7f01001c;
		public static final int ptrHeaderBackground=0x7f01000c;
		public static final int ptrHeaderSubTextColor=0x7f01000e;
		public static final int ptrHeaderTextAppearance=0x7f010015;
		public static final int ptrHeaderTextColor=0x7f01000d;
		public static final int ptrListViewExtrasEnabled=0x7f010019;
		public static final int ptrMode=0x7f01000f;
		public static final int ptrOverScroll=0x7f010014;
		public static final int ptrRefreshableViewBackground=0x7f01000b;
		public static final int ptrRotateDrawableWhilePulling=0x7f01001a;
		public static final int ptrScrollingWhileRefreshingEnabled=0x7f010018;
		public static final int ptrShowIndicator=0x7f010010;
		public static final int ptrSubHeaderTextAppearance=0x7f010016;
		public static final int radius=0x7f010002;
		public static final int sidebuffer=0x7f01001e;
	}
	public static final class color {
		public static final int albumback=0x7f080000;
		public static final int aliceblue=0x7f080001;
		public static final int antiquewhite=0x7f080002;
		public static final int aqua=0x7f080003;
		public static final int aquamarine=0x7f080004;
		public static final int area_select_a_z_dialog=0x7f080005;
		public static final int area_select_a_z_tv_bg=0x7f080006;
		public static final int area_select_address_tv_text=0x7f080007;
		public static final int azure=0x7f080008;
		public static final int beige=0x7f080009;
		public static final int bisque=0x7f08000a;
		public static final int black=0x7f08000b;
		public static final int blanchedalmond=0x7f08000c;
		public static final int blue=0x7f08000d;
		public static final int blue_30=0x7f08000e;
		public static final int blue_press=0x7f08000f;
		public static final int blueviolet=0x7f080010;
		public static final int brown=0x7f080011;
		public static final int bule_overlay=0x7f080012;
		public static final int burlywood=0x7f080013;
		public static final int cadetblue=0x7f080014;
		public static final int chartreuse=0x7f080015;
		public static final int chocolate=0x7f080016;
		public static final int comment_bg_color=0x7f080017;
		public static final int comment_bg_color1=0x7f080018;
		public static final int comment_reply_tv_color=0x7f080019;
		public static final int common_bg_color=0x7f08001a;
		public static final int common_bg_white_color=0x7f08001b;
		public static final int common_btn_bg0=0x7f08001c;
		public static final int common_btn_bg1=0x7f08001d;
		public static final int common_btn_bg1_pressed=0x7f08001e;
		public static final int common_btn_pressed_color=0x7f08001f;
		public static final int common_btn_pressed_color1=0x7f080020;
		public static final int common_btn_text_color=0x7f080021;
		public static final int common_btn_text_color1=0x7f080022;
		public static final int common_content_text=0x7f080023;
		public static final int common_content_text1=0x7f080024;
		public static final int common_disable_text=0x7f080025;
		public static final int common_et_solid1=0x7f080026;
		public static final int common_et_stroke1=0x7f080027;
		public static final int common_et_stroke1_focus=0x7f080028;
		public static final int common_invalid_tv_color=0x7f080029;
		public static final int common_item_level1_bg_color=0x7f08002a;
		public static final int common_item_level2_bg_color=0x7f08002b;
		public static final int common_item_level2_pressed_bg_color=0x7f08002c;
		public static final int common_line_bg_color=0x7f08002d;
		public static final int common_line_bg_color1=0x7f08002e;
		public static final int common_line_bg_color2=0x7f08002f;
		public static final int common_list_item_pressed_bg=0x7f080030;
		public static final int common_loading_img_roate=0x7f080031;
		public static final int common_name_text=0x7f080032;
		public static final int common_phone_number=0x7f080033;
		public static final int common_push_tv_bg_color=0x7f080034;
		public static final int common_push_tv_color=0x7f080035;
		public static final int common_status_gray=0x7f080036;
		public static final int common_status_green=0x7f080037;
		public static final int common_status_red=0x7f080038;
		public static final int common_status_yellow=0x7f080039;
		public static final int common_success_note=0x7f08003a;
		public static final int common_text_standout_color=0x7f08003b;
		public static final int common_theme_color=0x7f08003c;
		public static final int common_time=0x7f08003d;
		public static final int common_title_bg_color=0x7f08003e;
		public static final int common_title_bg_pressed_color=0x7f08003f;
		public static final int common_title_bg_pressed_color1=0x7f080040;
		public static final int common_title_right_text=0x7f080041;
		public static final int common_title_text_color=0x7f080042;
		public static final int common_title_text_drak_color=0x7f080043;
		public static final int common_title_text_pressed_color=0x7f080044;
		public static final int common_transprent=0x7f080045;
		public static final int common_tv_bg1=0x7f080046;
		public static final int common_tv_bg_pressed=0x7f080047;
		public static final int common_tv_bg_pressed1=0x7f080048;
		public static final int common_tv_text=0x7f080049;
		public static final int coral=0x7f08004a;
		public static final int cornflowerblue=0x7f08004b;
		public static final int cornsilk=0x7f08004c;
		public static final int crimson=0x7f08004d;
		public static final int cyan=0x7f08004e;
		public static final int dark_gray=0x7f08004f;
		public static final int dark_green=0x7f080050;
		public static final int darkblue=0x7f080051;
		public static final int darkcyan=0x7f080052;
		public static final int darkgoldenrod=0x7f080053;
		public static final int darkgray=0x7f080054;
		public static final int darkgray1=0x7f080055;
		public static final int darkgreen=0x7f080056;
		public static final int darkgrey=0x7f080057;
		public static final int darkkhaki=0x7f080058;
		public static final int darkmagenta=0x7f080059;
		public static final int darkolivegreen=0x7f08005a;
		public static final int darkorange=0x7f08005b;
		public static final int darkorchid=0x7f08005c;
		public static final int darkred=0x7f08005d;
		public static final int darksalmon=0x7f08005e;
		public static final int darkseagreen=0x7f08005f;
		public static final int darkslateblue=0x7f080060;
		public static final int darkslategray=0x7f080061;
		public static final int darkslategrey=0x7f080062;
		public static final int darkturquoise=0x7f080063;
		public static final int darkviolet=0x7f080064;
		public static final int deeppink=0x7f080065;
		public static final int deepskyblue=0x7f080066;
		public static final int dimgray=0x7f080067;
		public static final int dimgrey=0x7f080068;
		public static final int discover_bg_color=0x7f080069;
		public static final int dodgerblue=0x7f08006a;
		public static final int firebrick=0x7f08006b;
		public static final int floralwhite=0x7f08006c;
		public static final int forestgreen=0x7f08006d;
		public static final int fuchsia=0x7f08006e;
		public static final int gainsboro=0x7f08006f;
		public static final int ghostwhite=0x7f080070;
		public static final int gold=0x7f080071;
		public static final int goldenrod=0x7f080072;
		public static final int gray=0x7f080073;
		public static final int green=0x7f080074;
		public static final int greenyellow=0x7f080075;
		public static final int grey=0x7f080076;
		public static final int guide_btn_bg=0x7f080077;
		public static final int guide_btn_pressed_bg=0x7f080078;
		public static final int guide_btn_text=0x7f080079;
		public static final int home_bottom_btn_text_color=0x7f08007a;
		public static final int home_bottom_btn_text_pressed_color=0x7f08007b;
		public static final int home_new_message_bg_color=0x7f08007c;
		public static final int home_new_message_text_color=0x7f08007d;
		public static final int honeydew=0x7f08007e;
		public static final int hotpink=0x7f08007f;
		public static final int indianred=0x7f080080;
		public static final int indigo=0x7f080081;
		public static final int ivory=0x7f080082;
		public static final int khaki=0x7f080083;
		public static final int lavender=0x7f080084;
		public static final int lavenderblush=0x7f080085;
		public static final int lawngreen=0x7f080086;
		public static final int lemonchiffon=0x7f080087;
		public static final int light_gray=0x7f080088;
		public static final int lightblue=0x7f080089;
		public static final int lightcoral=0x7f08008a;
		public static final int lightcyan=0x7f08008b;
		public static final int lightgoldenrodyellow=0x7f08008c;
		public static final int lightgray=0x7f08008d;
		public static final int lightgreen=0x7f08008e;
		public static final int lightgrey=0x7f08008f;
		public static final int lightpink=0x7f080090;
		public static final int lightsalmon=0x7f080091;
		public static final int lightseagreen=0x7f080092;
		public static final int lightskyblue=0x7f080093;
		public static final int lightslategray=0x7f080094;
		public static final int lightslategrey=0x7f080095;
		public static final int lightsteelblue=0x7f080096;
		public static final int lightyellow=0x7f080097;
		public static final int lime=0x7f080098;
		public static final int limegreen=0x7f080099;
		public static final int linen=0x7f08009a;
		public static final int magenta=0x7f08009b;
		public static final int maroon=0x7f08009c;
		public static final int mediumaquamarine=0x7f08009d;
		public static final int mediumblue=0x7f08009e;
		public static final int mediumorchid=0x7f08009f;
		public static final int mediumpurple=0x7f0800a0;
		public static final int mediumseagreen=0x7f0800a1;
		public static final int mediumslateblue=0x7f0800a2;
		public static final int mediumspringgreen=0x7f0800a3;
		public static final int mediumturquoise=0x7f0800a4;
		public static final int mediumvioletred=0x7f0800a5;
		public static final int midnightblue=0x7f0800a6;
		public static final int mintcream=0x7f0800a7;
		public static final int mistyrose=0x7f0800a8;
		public static final int moccasin=0x7f0800a9;
		public static final int navajowhite=0x7f0800aa;
		public static final int navy=0x7f0800ab;
		public static final int none_color=0x7f0800ac;
		public static final int note_text_color=0x7f0800ad;
		public static final int notify_mine_count_text_color=0x7f0800ae;
		public static final int notify_mine_tv_bg=0x7f0800af;
		public static final int notify_mine_tv_text=0x7f0800b0;
		public static final int oldlace=0x7f0800b1;
		public static final int olive=0x7f0800b2;
		public static final int olivedrab=0x7f0800b3;
		public static final int orange=0x7f0800b4;
		public static final int orangered=0x7f0800b5;
		public static final int orchid=0x7f0800b6;
		public static final int order_sending_call_bg=0x7f0800b7;
		public static final int palegoldenrod=0x7f0800b8;
		public static final int palegreen=0x7f0800b9;
		public static final int paleturquoise=0x7f0800ba;
		public static final int palevioletred=0x7f0800bb;
		public static final int papayawhip=0x7f0800bc;
		public static final int peachpuff=0x7f0800bd;
		public static final int peru=0x7f0800be;
		public static final int pink=0x7f0800bf;
		public static final int plugin_camera_black=0x7f0800c0;
		public static final int plum=0x7f0800c1;
		public static final int powderblue=0x7f0800c2;
		public static final int product_price_title_tv=0x7f0800c3;
		public static final int product_price_tv=0x7f0800c4;
		public static final int product_status_tv_gray_color=0x7f0800c5;
		public static final int product_status_tv_green_color=0x7f0800c6;
		public static final int product_status_tv_red_color=0x7f0800c7;
		public static final int product_status_tv_yellow_color=0x7f0800c8;
		public static final int purple=0x7f0800c9;
		public static final int qtBondBlack=0x7f0800ca;
		public static final int qtDarkGray=0x7f0800cb;
		public static final int qtGrayBackgroundColor=0x7f0800cc;
		public static final int qtLightGray=0x7f0800cd;
		public static final int qtMainColor=0x7f0800ce;
		public static final int qtRedText=0x7f0800cf;
		public static final int qtSpecialText=0x7f0800d0;
		public static final int qtTextBlue=0x7f0800d1;
		public static final int qtTextPink=0x7f0800d2;
		public static final int qtTextWhite=0x7f0800d3;
		public static final int qtTitleBarColor=0x7f0800d4;
		public static final int qtWhiteColor=0x7f0800d5;
		public static final int red=0x7f0800d6;
		public static final int regBackGround=0x7f0800d7;
		public static final int rosybrown=0x7f0800d8;
		public static final int royalblue=0x7f0800d9;
		public static final int saddlebrown=0x7f0800da;
		public static final int salmon=0x7f0800db;
		public static final int sandybrown=0x7f0800dc;
		public static final int seaShell=0x7f0800dd;
		public static final int seagreen=0x7f0800de;
		public static final int shopcart_btn=0x7f0800df;
		public static final int shopcart_btn_bg_pressed=0x7f0800e0;
		public static final int shopcart_btn_text=0x7f0800e1;
		public static final int shopcart_dispatch_duration=0x7f0800e2;
		public static final int shopcart_price_text=0x7f0800e3;
		public static final int shopcart_text=0x7f0800e4;
		public static final int sienna=0x7f0800e5;
		public static final int silver=0x7f0800e6;
		public static final int skyblue=0x7f0800e7;
		public static final int slateblue=0x7f0800e8;
		public static final int slategray=0x7f0800e9;
		public static final int slategrey=0x7f0800ea;
		public static final int snow=0x7f0800eb;
		public static final int springgreen=0x7f0800ec;
		public static final int steelblue=0x7f0800ed;
		public static final int style_divider_color=0x7f0800ee;
		public static final int style_red=0x7f0800ef;
		public static final int tan=0x7f0800f0;
		public static final int tb_munion_item_force=0x7f0800f1;
		public static final int teal=0x7f0800f2;
		public static final int text_area_backgroud=0x7f0800f3;
		public static final int text_area_target=0x7f0800f4;
		public static final int text_default=0x7f0800f5;
		public static final int text_default_comment=0x7f0800f6;
		public static final int textblack=0x7f0800f7;
		public static final int textblue=0x7f0800f8;
		public static final int thistle=0x7f0800f9;
		public static final int title_community_number_item2=0x7f0800fa;
		public static final int tomato=0x7f0800fb;
		public static final int transparent=0x7f0800fc;
		public static final int transparent2=0x7f0800fd;
		public static final int turquoise=0x7f0800fe;
		public static final int umeng_socialize_color_group=0x7f0800ff;
		public static final int umeng_socialize_comments_bg=0x7f080100;
		public static final int umeng_socialize_divider=0x7f080101;
		public static final int umeng_socialize_edit_bg=0x7f080102;
		public static final int umeng_socialize_grid_divider_line=0x7f080103;
		public static final int umeng_socialize_list_item_bgcolor=0x7f080104;
		public static final int umeng_socialize_list_item_textcolor=0x7f080105;
		public static final int umeng_socialize_text_friends_list=0x7f080106;
		public static final int umeng_socialize_text_share_content=0x7f080107;
		public static final int umeng_socialize_text_time=0x7f080108;
		public static final int umeng_socialize_text_title=0x7f080109;
		public static final int umeng_socialize_text_ucenter=0x7f08010a;
		public static final int umeng_socialize_ucenter_bg=0x7f08010b;
		public static final int violet=0x7f08010c;
		public static final int wheat=0x7f08010d;
		public static final int white=0x7f08010e;
		public static final int whiteColorBg=0x7f08010f;
		public static final int whitesmoke=0x7f080110;
		public static final int yellow=0x7f080111;
		public static final int zone_cache_text=0x7f080112;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f050000;
		public static final int activity_vertical_margin=0x7f050001;
		public static final int albumitem_content_height=0x7f050002;
		public static final int albumitem_height=0x7f050003;
		public static final int albumitem_image_height=0x7f050004;
		public static final int alphabet_size=0x7f050005;
		public static final int collection_photo_toolbar_height=0x7f050006;
		public static final int comment_text_size=0x7f050007;
		public static final int common_text_size=0x7f050008;
		public static final int font24=0x7f050009;
		public static final int font28=0x7f05000a;
		public static final int font32=0x7f05000b;
		public static final int font36=0x7f05000c;
		public static final int header_footer_left_right_padding=0x7f05000d;
		public static final int header_footer_top_bottom_padding=0x7f05000e;
		public static final int huge=0x7f05000f;
		public static final int indicator_corner_radius=0x7f050010;
		public static final int indicator_internal_padding=0x7f050011;
		public static final int indicator_right_padding=0x7f050012;
		public static final int large=0x7f050013;
		public static final int large1=0x7f050014;
		public static final int medium=0x7f050015;
		public static final int medium1=0x7f050016;
		public static final int micro=0x7f050017;
		public static final int px10=0x7f050018;
		public static final int px100=0x7f050019;
		public static final int px106=0x7f05001a;
		public static final int px110=0x7f05001b;
		public static final int px112=0x7f05001c;
		public static final int px12=0x7f05001d;
		public static final int px120=0x7f05001e;
		public static final int px128=0x7f05001f;
		public static final int px140=0x7f050020;
		public static final int px144=0x7f050021;
		public static final int px15=0x7f050022;
		public static final int px152=0x7f050023;
		public static final int px166=0x7f050024;
		public static final int px174=0x7f050025;
		public static final int px18=0x7f050026;
		public static final int px180=0x7f050027;
		public static final int px184=0x7f050028;
		public static final int px192=0x7f050029;
		public static final int px20=0x7f05002a;
		public static final int px24=0x7f05002b;
		public static final int px240=0x7f05002c;
		public static final int px27=0x7f05002d;
		public static final int px30=0x7f05002e;
		public static final int px31=0x7f05002f;
		public static final int px36=0x7f050030;
		public static final int px40=0x7f050031;
		public static final int px41=0x7f050032;
		public static final int px43=0x7f050033;
		public static final int px44=0x7f050034;
		public static final int px45=0x7f050035;
		public static final int px48=0x7f050036;
		public static final int px5=0x7f050037;
		public static final int px50=0x7f050038;
		public static final int px52=0x7f050039;
		public static final int px54=0x7f05003a;
		public static final int px550=0x7f05003b;
		public static final int px60=0x7f05003c;
		public static final int px72=0x7f05003d;
		public static final int px75=0x7f05003e;
		public static final int px78=0x7f05003f;
		public static final int qt_huge=0x7f050040;
		public static final int qt_indicator_corner_radius=0x7f050041;
		public static final int qt_indicator_internal_padding=0x7f050042;
		public static final int qt_large=0x7f050043;
		public static final int qt_medium=0x7f050044;
		public static final int qt_micro=0x7f050045;
		public static final int qt_small=0x7f050046;
		public static final int qt_title_size=0x7f050047;
		public static final int small=0x7f050048;
		public static final int small_corner_radius=0x7f050049;
		public static final int sticky_item_horizontalSpacing=0x7f05004a;
		public static final int sticky_item_verticalSpacing=0x7f05004b;
		public static final int umeng_socialize_pad_window_height=0x7f05004c;
		public static final int umeng_socialize_pad_window_width=0x7f05004d;
	}
	public static final class drawable {
		public static final int account_btn_disable_bg=0x7f020000;
		public static final int account_btn_pressed_bg=0x7f020001;
		public static final int account_login_selector=0x7f020002;
		public static final int alter_dialog_shape_corner=0x7f020003;
		public static final int back_arrow=0x7f020004;
		public static final int bg_album_border=0x7f020005;
		public static final int bg_dark_translucent=0x7f020006;
		public static final int btn_black_textcolor_selector=0x7f020007;
		public static final int btn_checkbox_selector=0x7f020008;
		public static final int btn_shop_cart=0x7f020009;
		public static final int cancel_image_normal=0x7f02000a;
		public static final int cancel_image_pressed=0x7f02000b;
		public static final int check_box_selector=0x7f02000c;
		public static final int check_turn_off=0x7f02000d;
		public static final int check_turn_on=0x7f02000e;
		public static final int common_btn_tv_bgcolor_shape1=0x7f02000f;
		public static final int common_btn_tv_shape_selector=0x7f020010;
		public static final int common_btn_tv_shape_selector1=0x7f020011;
		public static final int common_btn_tv_shape_selector2=0x7f020012;
		public static final int common_btn_tv_shape_selector3=0x7f020013;
		public static final int common_btn_tv_shape_selector4=0x7f020014;
		public static final int common_btn_tv_shape_selector5=0x7f020015;
		public static final int common_btn_tv_shape_selector6=0x7f020016;
		public static final int common_btn_tv_stroke_corner=0x7f020017;
		public static final int common_et_shape_selector1=0x7f020018;
		public static final int common_item_level2_layer1=0x7f020019;
		public static final int common_item_level2_layer2=0x7f02001a;
		public static final int common_item_level2_selector=0x7f02001b;
		public static final int common_list_item_selector=0x7f02001c;
		public static final int common_radio_selector=0x7f02001d;
		public static final int common_status_tv_gray_shape=0x7f02001e;
		public static final int common_status_tv_green_shape=0x7f02001f;
		public static final int common_status_tv_red_shape=0x7f020020;
		public static final int common_status_tv_yellow_shape=0x7f020021;
		public static final int common_title_selector=0x7f020022;
		public static final int common_tv_layerlist_top=0x7f020023;
		public static final int common_tv_layerlist_top_bottom=0x7f020024;
		public static final int common_tv_pressed_layerlist=0x7f020025;
		public static final int common_tv_selector=0x7f020026;
		public static final int common_tv_selector_top_bottom=0x7f020027;
		public static final int common_widget_selector=0x7f020028;
		public static final int community_service_selector=0x7f020029;
		public static final int corner_view=0x7f02002a;
		public static final int dark_green_corner=0x7f02002b;
		public static final int dark_green_gradient_bg=0x7f02002c;
		public static final int default_ptr_flip=0x7f02002d;
		public static final int default_ptr_rotate=0x7f02002e;
		public static final int discovery_icon_hl=0x7f02002f;
		public static final int discovery_icon_normal=0x7f020030;
		public static final int discovery_selector=0x7f020031;
		public static final int divider_shape=0x7f020032;
		public static final int down_arrow=0x7f020033;
		public static final int edit_bg=0x7f020034;
		public static final int emotionstore_progresscancelbtn=0x7f020035;
		public static final int good_child_bg=0x7f020036;
		public static final int grey_def_bg=0x7f020037;
		public static final int guide_btn_shape_corner=0x7f020038;
		public static final int guide_fleamarket=0x7f020039;
		public static final int guide_neighbor_circle=0x7f02003a;
		public static final int guide_repair=0x7f02003b;
		public static final int guide_say=0x7f02003c;
		public static final int help_map_icon_bg=0x7f02003d;
		public static final int help_map_icon_map=0x7f02003e;
		public static final int hobby_item_selector=0x7f02003f;
		public static final int ic_add_normal=0x7f020040;
		public static final int ic_add_pressed=0x7f020041;
		public static final int ic_camera_green=0x7f020042;
		public static final int ic_checkbox_normal=0x7f020043;
		public static final int ic_checkbox_pressed=0x7f020044;
		public static final int ic_choice_green=0x7f020045;
		public static final int ic_coins_market_icon=0x7f020046;
		public static final int ic_edit=0x7f020047;
		public static final int ic_edit_red=0x7f020048;
		public static final int ic_flea_market=0x7f020049;
		public static final int ic_launcher=0x7f02004a;
		public static final int ic_loading_failure=0x7f02004b;
		public static final int ic_loading_white=0x7f02004c;
		public static final int ic_minus=0x7f02004d;
		public static final int ic_notice_blue=0x7f02004e;
		public static final int ic_notice_yellow=0x7f02004f;
		public static final int ic_pharmacy=0x7f020050;
		public static final int ic_phone_blue=0x7f020051;
		public static final int ic_phone_green=0x7f020052;
		public static final int ic_phone_green_cricle=0x7f020053;
		public static final int ic_plus=0x7f020054;
		public static final int ic_plus_pressed=0x7f020055;
		public static final int ic_radio_off=0x7f020056;
		public static final int ic_radio_on=0x7f020057;
		public static final int ic_setting=0x7f020058;
		public static final int ic_small_market=0x7f020059;
		public static final int ic_spinner_white=0x7f02005a;
		public static final int icon_add_pic=0x7f02005b;
		public static final int icon_blue=0x7f02005c;
		public static final int icon_choose=0x7f02005d;
		public static final int icon_close=0x7f02005e;
		public static final int icon_denote=0x7f02005f;
		public static final int icon_dot=0x7f020060;
		public static final int icon_dot_selected=0x7f020061;
		public static final int icon_down=0x7f020062;
		public static final int icon_female=0x7f020063;
		public static final int icon_hand_up=0x7f020064;
		public static final int icon_hand_up_hl=0x7f020065;
		public static final int icon_light_green=0x7f020066;
		public static final int icon_local_life=0x7f020067;
		public static final int icon_male=0x7f020068;
		public static final int icon_message=0x7f020069;
		public static final int icon_message_green=0x7f02006a;
		public static final int icon_msg_notification=0x7f02006b;
		public static final int icon_my_combo=0x7f02006c;
		public static final int icon_orange=0x7f02006d;
		public static final int icon_orange_1=0x7f02006e;
		public static final int icon_red_point=0x7f02006f;
		public static final int icon_release_talk=0x7f020070;
		public static final int icon_search=0x7f020071;
		public static final int icon_share=0x7f020072;
		public static final int icon_up=0x7f020073;
		public static final int icon_violet=0x7f020074;
		public static final int indicator_arrow=0x7f020075;
		public static final int indicator_bg_bottom=0x7f020076;
		public static final int indicator_bg_top=0x7f020077;
		public static final int light_gray_corner=0x7f020078;
		public static final int light_gray_gradient_bg=0x7f020079;
		public static final int line=0x7f02007a;
		public static final int list_bg=0x7f02007b;
		public static final int list_bg_gray_white=0x7f02007c;
		public static final int login_bg=0x7f02007d;
		public static final int mine_icon_hl=0x7f02007e;
		public static final int mine_icon_normal=0x7f02007f;
		public static final int mine_selector=0x7f020080;
		public static final int neighbor_icon_hl=0x7f020081;
		public static final int neighbor_icon_normal=0x7f020082;
		public static final int neighbor_selector=0x7f020083;
		public static final int notice_hot_icon=0x7f020084;
		public static final int notice_property_icon=0x7f020085;
		public static final int oval_shape=0x7f020086;
		public static final int oval_shape_pressed=0x7f020087;
		public static final int page_indicator_focused=0x7f020088;
		public static final int page_indicator_unfocused=0x7f020089;
		public static final int pay_fail=0x7f02008a;
		public static final int pay_successful=0x7f02008b;
		public static final int phone_icon=0x7f02008c;
		public static final int photograph_selector=0x7f02008d;
		public static final int plus_iv_selector=0x7f02008e;
		public static final int product_area_select_tv_stroke=0x7f02008f;
		public static final int product_area_select_tv_stroke2=0x7f020090;
		public static final int product_area_selector=0x7f020091;
		public static final int progress_bar=0x7f020092;
		public static final int progress_bar_stytle=0x7f020093;
		public static final int progress_dlg_bg=0x7f020094;
		public static final int qt_alipay_logo=0x7f020095;
		public static final int qt_back=0x7f020096;
		public static final int qt_balance_icon=0x7f020097;
		public static final int qt_cod_logo=0x7f020098;
		public static final int qt_coupon1_bg=0x7f020099;
		public static final int qt_coupon2_bg=0x7f02009a;
		public static final int qt_coupon_icon=0x7f02009b;
		public static final int qt_icon_close=0x7f02009c;
		public static final int qt_input_box=0x7f02009d;
		public static final int qt_list_bg_p=0x7f02009e;
		public static final int qt_qpos_logo=0x7f02009f;
		public static final int qt_record_bg=0x7f0200a0;
		public static final int qt_selector=0x7f0200a1;
		public static final int qt_text_btn_bg=0x7f0200a2;
		public static final int qt_tiick=0x7f0200a3;
		public static final int qt_weixin_logo=0x7f0200a4;
		public static final int recency_selector=0x7f0200a5;
		public static final int red_gradient_bg=0x7f0200a6;
		public static final int release_talk_selector=0x7f0200a7;
		public static final int repair_area_type_pressed_shape=0x7f0200a8;
		public static final int repair_area_type_selector=0x7f0200a9;
		public static final int repair_area_type_shape=0x7f0200aa;
		public static final int repair_area_type_text_selector=0x7f0200ab;
		public static final int repair_btn_tv_shape_selector=0x7f0200ac;
		public static final int right_arrow=0x7f0200ad;
		public static final int sandybrown_gradient_bg=0x7f0200ae;
		public static final int scrubber_primary_holo2=0x7f0200af;
		public static final int scrubber_progress_horizontal_holo_dark=0x7f0200b0;
		public static final int scrubber_secondary_holo1=0x7f0200b1;
		public static final int scrubber_tack_holo_dark1=0x7f0200b2;
		public static final int search_bar_icon_normal=0x7f0200b3;
		public static final int service_icon_hl=0x7f0200b4;
		public static final int service_icon_normal=0x7f0200b5;
		public static final int service_icon_note=0x7f0200b6;
		public static final int service_icon_parking=0x7f0200b7;
		public static final int service_icon_phone=0x7f0200b8;
		public static final int service_icon_property=0x7f0200b9;
		public static final int service_icon_repair=0x7f0200ba;
		public static final int service_icon_warm=0x7f0200bb;
		public static final int shake_umeng_socialize_close=0x7f0200bc;
		public static final int shake_umeng_socialize_close_button_style=0x7f0200bd;
		public static final int shake_umeng_socialize_close_pressed=0x7f0200be;
		public static final int shake_umeng_socialize_edittext_corner=0x7f0200bf;
		public static final int shake_umeng_socialize_imgview_border=0x7f0200c0;
		public static final int shake_umeng_socialize_preview_edit_corners_style=0x7f0200c1;
		public static final int shake_umeng_socialize_shake_layout_corner=0x7f0200c2;
		public static final int shake_umeng_socialize_share_btn_style=0x7f0200c3;
		public static final int sidebar_background=0x7f0200c4;
		public static final int smsbtn_disabled_shape_selector=0x7f0200c5;
		public static final int splash_logo=0x7f0200c6;
		public static final int sqc_logo=0x7f0200c7;
		public static final int standout_corner=0x7f0200c8;
		public static final int tb_munion_icon=0x7f0200c9;
		public static final int tb_munion_item_selector=0x7f0200ca;
		public static final int transparent=0x7f020142;
		public static final int transparent_corners=0x7f0200cb;
		public static final int umeng_socialize_action_back=0x7f0200cc;
		public static final int umeng_socialize_action_back_normal=0x7f0200cd;
		public static final int umeng_socialize_action_back_selected=0x7f0200ce;
		public static final int umeng_socialize_action_like=0x7f0200cf;
		public static final int umeng_socialize_action_personal_icon=0x7f0200d0;
		public static final int umeng_socialize_action_personal_normal=0x7f0200d1;
		public static final int umeng_socialize_action_personal_selected=0x7f0200d2;
		public static final int umeng_socialize_action_share_icon=0x7f0200d3;
		public static final int umeng_socialize_action_share_normal=0x7f0200d4;
		public static final int umeng_socialize_action_share_selected=0x7f0200d5;
		public static final int umeng_socialize_action_unlike=0x7f0200d6;
		public static final int umeng_socialize_at_button=0x7f0200d7;
		public static final int umeng_socialize_at_normal=0x7f0200d8;
		public static final int umeng_socialize_at_selected=0x7f0200d9;
		public static final int umeng_socialize_bind_bg=0x7f0200da;
		public static final int umeng_socialize_button_blue=0x7f0200db;
		public static final int umeng_socialize_button_grey=0x7f0200dc;
		public static final int umeng_socialize_button_grey_blue=0x7f0200dd;
		public static final int umeng_socialize_button_login=0x7f0200de;
		public static final int umeng_socialize_button_login_normal=0x7f0200df;
		public static final int umeng_socialize_button_login_pressed=0x7f0200e0;
		public static final int umeng_socialize_button_red=0x7f0200e1;
		public static final int umeng_socialize_button_red_blue=0x7f0200e2;
		public static final int umeng_socialize_button_white=0x7f0200e3;
		public static final int umeng_socialize_button_white_blue=0x7f0200e4;
		public static final int umeng_socialize_checked=0x7f0200e5;
		public static final int umeng_socialize_comment_bg=0x7f0200e6;
		public static final int umeng_socialize_comment_icon=0x7f0200e7;
		public static final int umeng_socialize_comment_item_bg_shape=0x7f0200e8;
		public static final int umeng_socialize_comment_normal=0x7f0200e9;
		public static final int umeng_socialize_comment_selected=0x7f0200ea;
		public static final int umeng_socialize_commnet_header_bg=0x7f0200eb;
		public static final int umeng_socialize_default_avatar=0x7f0200ec;
		public static final int umeng_socialize_divider_line=0x7f0200ed;
		public static final int umeng_socialize_douban_off=0x7f0200ee;
		public static final int umeng_socialize_douban_on=0x7f0200ef;
		public static final int umeng_socialize_facebook=0x7f0200f0;
		public static final int umeng_socialize_facebook_close=0x7f0200f1;
		public static final int umeng_socialize_facebook_off=0x7f0200f2;
		public static final int umeng_socialize_fetch_image=0x7f0200f3;
		public static final int umeng_socialize_fetch_location_disabled=0x7f0200f4;
		public static final int umeng_socialize_follow_check=0x7f0200f5;
		public static final int umeng_socialize_follow_off=0x7f0200f6;
		public static final int umeng_socialize_follow_on=0x7f0200f7;
		public static final int umeng_socialize_gmail_off=0x7f0200f8;
		public static final int umeng_socialize_gmail_on=0x7f0200f9;
		public static final int umeng_socialize_google=0x7f0200fa;
		public static final int umeng_socialize_instagram_off=0x7f0200fb;
		public static final int umeng_socialize_instagram_on=0x7f0200fc;
		public static final int umeng_socialize_laiwang=0x7f0200fd;
		public static final int umeng_socialize_laiwang_dynamic=0x7f0200fe;
		public static final int umeng_socialize_laiwang_dynamic_gray=0x7f0200ff;
		public static final int umeng_socialize_laiwang_gray=0x7f020100;
		public static final int umeng_socialize_light_bar_bg=0x7f020101;
		public static final int umeng_socialize_light_bar_bg_pad=0x7f020102;
		public static final int umeng_socialize_location_grey=0x7f020103;
		public static final int umeng_socialize_location_ic=0x7f020104;
		public static final int umeng_socialize_location_mark=0x7f020105;
		public static final int umeng_socialize_location_off=0x7f020106;
		public static final int umeng_socialize_location_on=0x7f020107;
		public static final int umeng_socialize_nav_bar_bg=0x7f020108;
		public static final int umeng_socialize_nav_bar_bg_pad=0x7f020109;
		public static final int umeng_socialize_oauth_check=0x7f02010a;
		public static final int umeng_socialize_oauth_check_off=0x7f02010b;
		public static final int umeng_socialize_oauth_check_on=0x7f02010c;
		public static final int umeng_socialize_pulltorefresh_arrow=0x7f02010d;
		public static final int umeng_socialize_pv=0x7f02010e;
		public static final int umeng_socialize_qq_off=0x7f02010f;
		public static final int umeng_socialize_qq_on=0x7f020110;
		public static final int umeng_socialize_qzone_off=0x7f020111;
		public static final int umeng_socialize_qzone_on=0x7f020112;
		public static final int umeng_socialize_refersh=0x7f020113;
		public static final int umeng_socialize_renren_off=0x7f020114;
		public static final int umeng_socialize_renren_on=0x7f020115;
		public static final int umeng_socialize_search_icon=0x7f020116;
		public static final int umeng_socialize_shape_solid_black=0x7f020117;
		public static final int umeng_socialize_shape_solid_grey=0x7f020118;
		public static final int umeng_socialize_share_music=0x7f020119;
		public static final int umeng_socialize_share_pic=0x7f02011a;
		public static final int umeng_socialize_share_to_button=0x7f02011b;
		public static final int umeng_socialize_share_transparent_corner=0x7f02011c;
		public static final int umeng_socialize_share_video=0x7f02011d;
		public static final int umeng_socialize_shareboard_item_background=0x7f02011e;
		public static final int umeng_socialize_sidebar_normal=0x7f02011f;
		public static final int umeng_socialize_sidebar_selected=0x7f020120;
		public static final int umeng_socialize_sidebar_selector=0x7f020121;
		public static final int umeng_socialize_sina_off=0x7f020122;
		public static final int umeng_socialize_sina_on=0x7f020123;
		public static final int umeng_socialize_sms_off=0x7f020124;
		public static final int umeng_socialize_sms_on=0x7f020125;
		public static final int umeng_socialize_switchimage_choose=0x7f020126;
		public static final int umeng_socialize_switchimage_unchoose=0x7f020127;
		public static final int umeng_socialize_title_back_bt=0x7f020128;
		public static final int umeng_socialize_title_back_bt_normal=0x7f020129;
		public static final int umeng_socialize_title_back_bt_selected=0x7f02012a;
		public static final int umeng_socialize_title_right_bt=0x7f02012b;
		public static final int umeng_socialize_title_right_bt_normal=0x7f02012c;
		public static final int umeng_socialize_title_right_bt_selected=0x7f02012d;
		public static final int umeng_socialize_title_tab_button_left=0x7f02012e;
		public static final int umeng_socialize_title_tab_button_right=0x7f02012f;
		public static final int umeng_socialize_title_tab_left_normal=0x7f020130;
		public static final int umeng_socialize_title_tab_left_pressed=0x7f020131;
		public static final int umeng_socialize_title_tab_right_normal=0x7f020132;
		public static final int umeng_socialize_title_tab_right_pressed=0x7f020133;
		public static final int umeng_socialize_twitter=0x7f020134;
		public static final int umeng_socialize_tx_off=0x7f020135;
		public static final int umeng_socialize_tx_on=0x7f020136;
		public static final int umeng_socialize_wechat=0x7f020137;
		public static final int umeng_socialize_wechat_gray=0x7f020138;
		public static final int umeng_socialize_window_shadow_pad=0x7f020139;
		public static final int umeng_socialize_wxcircle=0x7f02013a;
		public static final int umeng_socialize_wxcircle_gray=0x7f02013b;
		public static final int umeng_socialize_x_button=0x7f02013c;
		public static final int white_big_corner=0x7f02013d;
		public static final int white_corner=0x7f02013e;
		public static final int wx_btn_disable_bg=0x7f02013f;
		public static final int wx_btn_pressed_bg=0x7f020140;
		public static final int wx_login_selector=0x7f020141;
	}
	public static final class id {
		public static final int _comment_text=0x7f0901a0;
		public static final int about_ly=0x7f090181;
		public static final int account_login=0x7f090173;
		public static final int acquired_smscode_tv=0x7f0900ad;
		public static final int action_tv=0x7f0900cc;
		public static final int add_goods=0x7f090107;
		public static final int add_pic=0x7f090214;
		public static final int add_tv=0x7f090165;
		public static final int additional_msg=0x7f0901d5;
		public static final int address_rl=0x7f090098;
		public static final int address_title_tv=0x7f09009a;
		public static final int address_tv=0x7f09009b;
		public static final int age=0x7f090152;
		public static final int age_ly=0x7f090187;
		public static final int age_tv=0x7f090188;
		public static final int agree=0x7f090230;
		public static final int allover_city_tv=0x7f0901d1;
		public static final int amount_tv=0x7f0900fd;
		public static final int app_logo=0x7f090122;
		public static final int app_logo_province=0x7f090123;
		public static final int app_name=0x7f090124;
		public static final int app_name_title=0x7f090121;
		public static final int app_need_size=0x7f090127;
		public static final int app_progress=0x7f090128;
		public static final int app_size=0x7f090126;
		public static final int app_version=0x7f090125;
		public static final int area_type_tv=0x7f0900c6;
		public static final int arrows_right_iv=0x7f090011;
		public static final int authentication_ly=0x7f090112;
		public static final int back=0x7f090177;
		public static final int back_btn=0x7f0900b2;
		public static final int back_qt=0x7f0901e4;
		public static final int bg=0x7f090151;
		public static final int bond_mpn_tv=0x7f09018c;
		public static final int both=0x7f090005;
		public static final int bottomline=0x7f09021e;
		public static final int btn=0x7f09017b;
		public static final int bug_order_tv=0x7f09006d;
		public static final int building_et=0x7f0900a0;
		public static final int building_tv=0x7f09009f;
		public static final int business_cooperation_ly=0x7f09000f;
		public static final int business_cooperation_phone=0x7f090029;
		public static final int business_icon_iv=0x7f090082;
		public static final int business_line=0x7f090080;
		public static final int business_ly=0x7f090081;
		public static final int camera_repair_iv=0x7f0900c2;
		public static final int cancel=0x7f0901cf;
		public static final int cancelBtn=0x7f09024c;
		public static final int cancel_iv=0x7f0900bf;
		public static final int cancel_tv=0x7f0900ac;
		public static final int catalog=0x7f090168;
		public static final int cb_pay_qt=0x7f09020a;
		public static final int cb_photo_lpsi=0x7f090167;
		public static final int center_view=0x7f0900c0;
		public static final int change_mpn_ly=0x7f09018b;
		public static final int chat_count_tv=0x7f090190;
		public static final int city_name=0x7f09002c;
		public static final int click_down=0x7f090134;
		public static final int click_down_img=0x7f090135;
		public static final int click_upload=0x7f090129;
		public static final int close=0x7f090150;
		public static final int coin=0x7f09017a;
		public static final int coins_shop_icon_iv=0x7f090075;
		public static final int coins_shop_red_point_view=0x7f090077;
		public static final int coints_tv=0x7f090076;
		public static final int com_facebook_login_activity_progress_bar=0x7f09029f;
		public static final int comment_text=0x7f090040;
		public static final int comment_time=0x7f09003f;
		public static final int common_line_view=0x7f090032;
		public static final int communityList=0x7f090026;
		public static final int community_address=0x7f090023;
		public static final int community_business_phone=0x7f09002a;
		public static final int community_info=0x7f090022;
		public static final int community_notice_ly=0x7f090198;
		public static final int container_fl=0x7f090093;
		public static final int container_ll=0x7f090254;
		public static final int contentBtnLayout=0x7f09024b;
		public static final int contentEdit=0x7f090253;
		public static final int contentLayout=0x7f09024a;
		public static final int contentTv=0x7f090192;
		public static final int content_frame=0x7f090171;
		public static final int content_iv=0x7f090191;
		public static final int content_ll=0x7f090066;
		public static final int content_text=0x7f09004e;
		public static final int content_tv=0x7f0900c3;
		public static final int contracts_tv=0x7f090047;
		public static final int coupon_amt_qt=0x7f090207;
		public static final int coupon_title_qt=0x7f090206;
		public static final int current_region_tv=0x7f0901d3;
		public static final int debug_iv=0x7f090088;
		public static final int del_goods_rl=0x7f09022b;
		public static final int del_goods_tv=0x7f09022c;
		public static final int detailly=0x7f0901d8;
		public static final int dialog=0x7f09002f;
		public static final int disabled=0x7f090006;
		public static final int disclaimer_ly=0x7f090113;
		public static final int discovery=0x7f09001f;
		public static final int dist_tv=0x7f0902e5;
		public static final int district_number_ly=0x7f090056;
		public static final int divider_qt=0x7f09020b;
		public static final int diviver_balance=0x7f0901fe;
		public static final int diviver_coupon=0x7f0901f8;
		public static final int door_et=0x7f0900a4;
		public static final int door_tv=0x7f0900a3;
		public static final int down_click_linearLayout=0x7f09012f;
		public static final int downlaod_progress_horizontal=0x7f0901b9;
		public static final int download_app_name=0x7f0901b7;
		public static final int download_app_version=0x7f0901b8;
		public static final int download_layout=0x7f0901b3;
		public static final int eidt_iv=0x7f09009c;
		public static final int eight_low_recency=0x7f090227;
		public static final int eight_recency=0x7f090228;
		public static final int empty_view=0x7f090069;
		public static final int exchange_tv=0x7f090220;
		public static final int exit_login_ly=0x7f090182;
		public static final int family_rl=0x7f090117;
		public static final int feedback_btn=0x7f09008a;
		public static final int feedback_et=0x7f090089;
		public static final int feedback_ly=0x7f090013;
		public static final int feedback_tv=0x7f090240;
		public static final int female=0x7f090245;
		public static final int few_hand_tv=0x7f09010e;
		public static final int fill=0x7f090003;
		public static final int fl_inner=0x7f0901d9;
		public static final int flea_market_arrows_iv=0x7f09007b;
		public static final int flea_market_icon_iv=0x7f090079;
		public static final int flea_market_ly=0x7f090078;
		public static final int flea_market_red_point_view=0x7f09007c;
		public static final int flea_market_tv=0x7f09007a;
		public static final int flip=0x7f09000c;
		public static final int focus_view=0x7f09019f;
		public static final int foot_shop_cart_ll=0x7f09006a;
		public static final int getui_big_bigtext_defaultView=0x7f0900f4;
		public static final int getui_big_bigview_defaultView=0x7f0900f3;
		public static final int getui_big_defaultView=0x7f0900eb;
		public static final int getui_big_default_Content=0x7f0900ea;
		public static final int getui_big_imageView_headsup=0x7f0900e8;
		public static final int getui_big_imageView_headsup2=0x7f0900e3;
		public static final int getui_big_notification=0x7f0900ef;
		public static final int getui_big_notification_content=0x7f0900f2;
		public static final int getui_big_notification_date=0x7f0900ed;
		public static final int getui_big_notification_icon=0x7f0900ec;
		public static final int getui_big_notification_icon2=0x7f0900ee;
		public static final int getui_big_notification_title=0x7f0900f0;
		public static final int getui_big_notification_title_center=0x7f0900f1;
		public static final int getui_big_text_headsup=0x7f0900e9;
		public static final int getui_bigview_banner=0x7f0900e0;
		public static final int getui_bigview_expanded=0x7f0900df;
		public static final int getui_headsup_banner=0x7f0900e2;
		public static final int getui_icon_headsup=0x7f0900e4;
		public static final int getui_message_headsup=0x7f0900e7;
		public static final int getui_notification__style2_title=0x7f0900d9;
		public static final int getui_notification_bg=0x7f0900d1;
		public static final int getui_notification_date=0x7f0900d3;
		public static final int getui_notification_download_content=0x7f0900dd;
		public static final int getui_notification_download_progressbar=0x7f0900de;
		public static final int getui_notification_headsup=0x7f0900e1;
		public static final int getui_notification_icon=0x7f0900d2;
		public static final int getui_notification_icon2=0x7f0900d4;
		public static final int getui_notification_style1=0x7f0900d5;
		public static final int getui_notification_style1_content=0x7f0900d7;
		public static final int getui_notification_style1_title=0x7f0900d6;
		public static final int getui_notification_style2=0x7f0900d8;
		public static final int getui_notification_style3=0x7f0900da;
		public static final int getui_notification_style3_content=0x7f0900db;
		public static final int getui_notification_style4=0x7f0900dc;
		public static final int getui_time_headsup=0x7f0900e6;
		public static final int getui_title_headsup=0x7f0900e5;
		public static final int good_count_down_iv=0x7f0900fa;
		public static final int good_count_tv=0x7f0900fb;
		public static final int good_count_up_iv=0x7f0900f9;
		public static final int good_iv=0x7f0900f5;
		public static final int good_name_tv=0x7f0900f6;
		public static final int good_price_tv=0x7f0900f7;
		public static final int goods_amount=0x7f090109;
		public static final int goods_description_tv=0x7f09021a;
		public static final int goods_exchange_et=0x7f090223;
		public static final int goods_exchange_info_ly=0x7f090222;
		public static final int goods_img=0x7f090104;
		public static final int goods_mgr_protocol=0x7f09022d;
		public static final int goods_name=0x7f090105;
		public static final int goods_name_et=0x7f090219;
		public static final int goods_name_tv=0x7f09010d;
		public static final int goods_price=0x7f090106;
		public static final int goods_price_et=0x7f09021d;
		public static final int goods_type_ly=0x7f090216;
		public static final int goods_type_tv=0x7f090218;
		public static final int gridview=0x7f090000;
		public static final int group=0x7f0900ff;
		public static final int group_name_tv=0x7f090100;
		public static final int gv_photos_ar=0x7f0900b6;
		public static final int half_textview=0x7f090249;
		public static final int head_bg=0x7f090184;
		public static final int head_bg_ly=0x7f090183;
		public static final int head_img=0x7f09003c;
		public static final int header=0x7f09029e;
		public static final int help_ly=0x7f090014;
		public static final int hobby_label=0x7f090114;
		public static final int hobby_ly=0x7f09015b;
		public static final int hometown_ly=0x7f090156;
		public static final int hometown_tv=0x7f090157;
		public static final int ic_arrow=0x7f090048;
		public static final int id_say_illustrate=0x7f090232;
		public static final int ignore_btn=0x7f0902de;
		public static final int img=0x7f09010b;
		public static final int imgView=0x7f09011f;
		public static final int img_gridview=0x7f09019d;
		public static final int img_iv=0x7f0900fc;
		public static final int imgs_hsv=0x7f0900c4;
		public static final int imgs_ll=0x7f0900c5;
		public static final int input_mobile_tel=0x7f090016;
		public static final int input_nick_name=0x7f09018e;
		public static final int input_verification_code=0x7f090017;
		public static final int integral_mall_ly=0x7f090074;
		public static final int item_ll=0x7f0900a9;
		public static final int iv=0x7f090217;
		public static final int iv2=0x7f09004d;
		public static final int iv3=0x7f090050;
		public static final int iv4=0x7f090052;
		public static final int iv5=0x7f090055;
		public static final int iv7=0x7f090057;
		public static final int iv_album_la=0x7f090160;
		public static final int iv_content_vpp=0x7f0902e1;
		public static final int iv_index_la=0x7f090163;
		public static final int iv_photo_lpsi=0x7f090166;
		public static final int iv_tiick_qt=0x7f090212;
		public static final int iv_use_balance_qt=0x7f0901fd;
		public static final int keyword_et=0x7f09023d;
		public static final int layout=0x7f090102;
		public static final int layout_album_ar=0x7f0900b7;
		public static final int layout_left_la=0x7f09015f;
		public static final int layout_toolbar_ar=0x7f0900b5;
		public static final int layout_top_app=0x7f0900b1;
		public static final int leave_message_et=0x7f0900ce;
		public static final int leave_message_tv=0x7f0900aa;
		public static final int left_community_tv=0x7f090039;
		public static final int left_empty_view=0x7f09006b;
		public static final int leftlist_lv=0x7f090067;
		public static final int like_count_tv=0x7f09018f;
		public static final int linearLayout=0x7f09005b;
		public static final int listView=0x7f09027e;
		public static final int list_lv=0x7f090096;
		public static final int ll_all=0x7f09020c;
		public static final int ll_balance=0x7f0901f9;
		public static final int ll_balance_qt=0x7f0901fa;
		public static final int ll_bottom_widget=0x7f09022e;
		public static final int ll_coupon_qt=0x7f0901f4;
		public static final int ll_extra_container_qt=0x7f0901ea;
		public static final int ll_extra_info_container_qt=0x7f0901ec;
		public static final int ll_extra_title_container_qt=0x7f0901eb;
		public static final int ll_goods_amount_container_qt=0x7f0901e9;
		public static final int ll_goods_count_container_qt=0x7f0901e8;
		public static final int ll_goods_name_container_qt=0x7f0901e7;
		public static final int ll_goods_qt=0x7f0901e6;
		public static final int ll_list=0x7f0901de;
		public static final int ll_my_account_info=0x7f0901f3;
		public static final int ll_my_account_qt=0x7f0901f5;
		public static final int ll_order_info_qt=0x7f0901ed;
		public static final int ll_payment_container_qt=0x7f0901e5;
		public static final int ll_payment_type_qt=0x7f090202;
		public static final int ll_recharge_container_qt=0x7f0901ef;
		public static final int login=0x7f090019;
		public static final int logo=0x7f090258;
		public static final int logo_qt=0x7f090208;
		public static final int look_say_tv=0x7f090195;
		public static final int lv_ablum_ar=0x7f0900b8;
		public static final int ly=0x7f0901a2;
		public static final int mCommnetList=0x7f09019b;
		public static final int mExpandableListView=0x7f090094;
		public static final int mHobbyGv=0x7f090115;
		public static final int mListView=0x7f090063;
		public static final int mLv=0x7f09002e;
		public static final int mNoticeListView=0x7f090194;
		public static final int mPayHistoryList=0x7f0901c6;
		public static final int mSayList=0x7f09023c;
		public static final int mSearchResultLv=0x7f09023f;
		public static final int mTableLayout=0x7f09002b;
		public static final int mWebView=0x7f090015;
		public static final int m_background=0x7f090120;
		public static final int mainListView=0x7f0901df;
		public static final int mainOccupationLv=0x7f090176;
		public static final int mainoccupation_tv=0x7f090175;
		public static final int mainpage_ly=0x7f09001a;
		public static final int male=0x7f090244;
		public static final int mall_title_ly=0x7f0902e2;
		public static final int manage_app=0x7f090131;
		public static final int manualOnly=0x7f090007;
		public static final int martian_rl=0x7f090119;
		public static final int maybe=0x7f090136;
		public static final int maybe_list=0x7f090137;
		public static final int mgr_goods=0x7f090058;
		public static final int mine=0x7f090020;
		public static final int mobile_number_tv=0x7f09018d;
		public static final int modify_per_info_ly=0x7f090180;
		public static final int money_tv=0x7f09010f;
		public static final int msg=0x7f0901d4;
		public static final int my_act_payhis=0x7f09017c;
		public static final int my_bg=0x7f090179;
		public static final int my_bg_ly=0x7f090185;
		public static final int name=0x7f090103;
		public static final int name_title_tv=0x7f0900c8;
		public static final int name_tv=0x7f090049;
		public static final int neighbor_circle=0x7f09001d;
		public static final int neighbor_circle_pics=0x7f090155;
		public static final int neighbor_circle_pics_ly=0x7f090153;
		public static final int network_img=0x7f09010a;
		public static final int new_fragment=0x7f090268;
		public static final int next_time=0x7f090133;
		public static final int nick_name=0x7f09003e;
		public static final int nick_name_ly=0x7f090186;
		public static final int nine_recency=0x7f090229;
		public static final int no=0x7f0901d6;
		public static final int no_community_tv=0x7f090027;
		public static final int no_content_inclue=0x7f090097;
		public static final int no_content_tv=0x7f090164;
		public static final int no_msg_tv=0x7f090193;
		public static final int notice_close=0x7f090044;
		public static final int notice_content=0x7f090045;
		public static final int notice_icon=0x7f090041;
		public static final int notice_lable=0x7f090043;
		public static final int notice_time=0x7f090046;
		public static final int notice_title=0x7f090042;
		public static final int notification_background=0x7f0901a6;
		public static final int notification_diffsize=0x7f0901b0;
		public static final int notification_fullsize=0x7f0901af;
		public static final int notification_icon=0x7f0901a8;
		public static final int notification_layout=0x7f0901a7;
		public static final int notification_name=0x7f0901ac;
		public static final int notification_right=0x7f0901a9;
		public static final int notification_right_left=0x7f0901aa;
		public static final int notification_right_top_left=0x7f0901ab;
		public static final int notification_right_under_left=0x7f0901ae;
		public static final int notification_update_icon=0x7f0901b1;
		public static final int notification_update_text=0x7f0901b2;
		public static final int notification_version=0x7f0901ad;
		public static final int obtain_verification_code=0x7f090018;
		public static final int occupation_label_tv=0x7f090174;
		public static final int occupation_lable=0x7f090159;
		public static final int occupation_ly=0x7f090158;
		public static final int occupation_tv=0x7f09015a;
		public static final int ok_btn=0x7f0901a5;
		public static final int open_menu_iv=0x7f09005a;
		public static final int order_no_tv=0x7f0900a8;
		public static final int other_operation=0x7f090130;
		public static final int owner_code_line=0x7f09017f;
		public static final int owner_code_ly=0x7f09017e;
		public static final int owner_code_tv=0x7f0901c5;
		public static final int owner_rl=0x7f090116;
		public static final int parent_ly=0x7f09019a;
		public static final int parking_fee_ly=0x7f09004c;
		public static final int payBillTv=0x7f0901e2;
		public static final int pay_close=0x7f0901ca;
		public static final int pay_content=0x7f0901cb;
		public static final int pay_icon=0x7f0901c7;
		public static final int pay_lable=0x7f0901c9;
		public static final int pay_notice_ly=0x7f090199;
		public static final int pay_result=0x7f090064;
		public static final int pay_time=0x7f0901cc;
		public static final int pay_title=0x7f0901c8;
		public static final int paylist_item_coin=0x7f090061;
		public static final int paylist_item_conent=0x7f09005e;
		public static final int paylist_item_money=0x7f090060;
		public static final int paylist_item_moneyinfo=0x7f09005f;
		public static final int paylist_item_s_e_time=0x7f09005d;
		public static final int paylist_item_submit=0x7f090062;
		public static final int paylist_item_type=0x7f09005c;
		public static final int payment_name_qt=0x7f090209;
		public static final int pb_loading_vpp=0x7f0902e0;
		public static final int pharmacy_icon_iv=0x7f090085;
		public static final int pharmacy_line=0x7f090083;
		public static final int pharmacy_line_bottom=0x7f090086;
		public static final int pharmacy_ly=0x7f090084;
		public static final int phone_et=0x7f0900a5;
		public static final int phone_iv=0x7f0901c3;
		public static final int phone_repair_iv=0x7f0900c1;
		public static final int phone_title_tv=0x7f090099;
		public static final int phone_tv=0x7f09004a;
		public static final int photograph=0x7f0901cd;
		public static final int photos_tip_ll=0x7f0900be;
		public static final int picAddBtn=0x7f090231;
		public static final int pics_add_ll=0x7f09008c;
		public static final int platform_btn1=0x7f09024d;
		public static final int platform_btn2=0x7f09024e;
		public static final int platform_btn3=0x7f09024f;
		public static final int platform_btn4=0x7f090250;
		public static final int platform_btn5=0x7f090251;
		public static final int price_rl=0x7f09021c;
		public static final int price_tv=0x7f0900fe;
		public static final int price_unit_tv=0x7f0900f8;
		public static final int private_area_tv=0x7f090091;
		public static final int product_age_rl=0x7f090224;
		public static final int product_age_tv=0x7f090225;
		public static final int product_exchange_chkbtn=0x7f090221;
		public static final int product_exchange_rl=0x7f09021f;
		public static final int product_img_iv=0x7f090169;
		public static final int product_name_tv=0x7f09016a;
		public static final int product_price_title_tv=0x7f09016b;
		public static final int product_price_tv=0x7f09016c;
		public static final int product_publish_time_tv=0x7f09016d;
		public static final int product_sale_rl=0x7f09021b;
		public static final int product_status_tv=0x7f09016e;
		public static final int product_type_arrows_iv=0x7f0900cd;
		public static final int progress_bar_parent=0x7f0902aa;
		public static final int progress_dlg=0x7f090170;
		public static final int progressbar=0x7f0900bd;
		public static final int property_ly=0x7f09004b;
		public static final int property_notice_ly=0x7f090054;
		public static final int public_area_tv=0x7f090092;
		public static final int pullDownFromTop=0x7f090008;
		public static final int pullFromEnd=0x7f090009;
		public static final int pullFromStart=0x7f09000a;
		public static final int pullUpFromBottom=0x7f09000b;
		public static final int pull_refresh_list_qt=0x7f090205;
		public static final int pull_to_refresh_image=0x7f0901da;
		public static final int pull_to_refresh_progress=0x7f0901db;
		public static final int pull_to_refresh_sub_text=0x7f0901dd;
		public static final int pull_to_refresh_text=0x7f0901dc;
		public static final int pull_to_refresh_updated_at=0x7f0902c2;
		public static final int push_close_iv=0x7f0901a4;
		public static final int push_message_rl=0x7f0901a3;
		public static final int radiogroup=0x7f09001c;
		public static final int realtabcontent=0x7f090269;
		public static final int reason_certify_et=0x7f090238;
		public static final int reason_rb1=0x7f090233;
		public static final int reason_rb2=0x7f090234;
		public static final int reason_rb3=0x7f090235;
		public static final int reason_rb4=0x7f090236;
		public static final int reason_rb5=0x7f090237;
		public static final int reason_rg=0x7f090090;
		public static final int reason_tv=0x7f0900cb;
		public static final int rec_install1=0x7f09013a;
		public static final int rec_install2=0x7f090140;
		public static final int rec_install3=0x7f090146;
		public static final int rec_install4=0x7f09014c;
		public static final int recencyRg=0x7f090226;
		public static final int recommend1=0x7f09013d;
		public static final int recommend2=0x7f090143;
		public static final int recommend3=0x7f090149;
		public static final int recommend4=0x7f09014f;
		public static final int recommend_lin1=0x7f090138;
		public static final int recommend_lin2=0x7f09013e;
		public static final int recommend_lin3=0x7f090144;
		public static final int recommend_lin4=0x7f09014a;
		public static final int recommend_logo1=0x7f090139;
		public static final int recommend_logo2=0x7f09013f;
		public static final int recommend_logo3=0x7f090145;
		public static final int recommend_logo4=0x7f09014b;
		public static final int recommend_pro1=0x7f09013b;
		public static final int recommend_pro2=0x7f090141;
		public static final int recommend_pro3=0x7f090147;
		public static final int recommend_pro4=0x7f09014d;
		public static final int refuse=0x7f09022f;
		public static final int region_tv=0x7f0901d2;
		public static final int release_date_tv=0x7f090110;
		public static final int release_goods=0x7f090059;
		public static final int release_status_tv=0x7f090111;
		public static final int repair_list_tv=0x7f0900d0;
		public static final int repair_ly=0x7f090051;
		public static final int report_btn=0x7f090239;
		public static final int requestComment=0x7f090213;
		public static final int resultListView=0x7f090243;
		public static final int right_arrow_iv=0x7f09002d;
		public static final int right_community_tv=0x7f09003a;
		public static final int right_ly=0x7f09003d;
		public static final int rightlist_lv=0x7f090068;
		public static final int rl_point_qt=0x7f0901ff;
		public static final int root_view=0x7f090065;
		public static final int rotate=0x7f09000d;
		public static final int sListView=0x7f090242;
		public static final int say_add_pic=0x7f09008d;
		public static final int say_guide_iv=0x7f09023b;
		public static final int say_guide_rl=0x7f09023a;
		public static final int say_guide_vs=0x7f090021;
		public static final int say_say_et=0x7f09008b;
		public static final int say_say_ly=0x7f09017d;
		public static final int screen_snapshot_imageview=0x7f090246;
		public static final int scrollview=0x7f090001;
		public static final int scrshot_previewImg=0x7f090247;
		public static final int search=0x7f090178;
		public static final int search_arround_community=0x7f090087;
		public static final int search_community=0x7f09023e;
		public static final int search_et=0x7f090241;
		public static final int search_text=0x7f09027d;
		public static final int search_tv=0x7f09003b;
		public static final int section=0x7f09027b;
		public static final int seekbar=0x7f0902e3;
		public static final int selectPicHintTv=0x7f090215;
		public static final int select_area_tv=0x7f09008f;
		public static final int select_from_the_album=0x7f0901ce;
		public static final int select_pic_hint_tv=0x7f09008e;
		public static final int select_prompt_tv=0x7f0901d0;
		public static final int sendBtn=0x7f090252;
		public static final int send_btn=0x7f09019c;
		public static final int sending_prompt_rl=0x7f0901c0;
		public static final int sending_prompt_vs=0x7f0900a6;
		public static final int sending_tv=0x7f0901c1;
		public static final int service=0x7f09001e;
		public static final int setup_app_name=0x7f0901bb;
		public static final int setup_app_version=0x7f0901bc;
		public static final int setup_icon=0x7f0901be;
		public static final int setup_layout=0x7f0901ba;
		public static final int setup_message=0x7f0901bd;
		public static final int setup_text=0x7f0901bf;
		public static final int sex_ly=0x7f090189;
		public static final int sex_tv=0x7f09018a;
		public static final int shop_cart_clear_container_rl=0x7f090070;
		public static final int shop_cart_clear_tv=0x7f090071;
		public static final int shop_cart_container_ll=0x7f090073;
		public static final int shop_cart_fl=0x7f09006f;
		public static final int shop_cart_iv=0x7f090072;
		public static final int shop_cart_ll=0x7f09006e;
		public static final int shop_cart_surpport_now_pay_tv=0x7f0900cf;
		public static final int shop_cart_total_price_tv=0x7f09006c;
		public static final int shoppingCart=0x7f0901e3;
		public static final int shoppingCartTv=0x7f0901e1;
		public static final int sidebar=0x7f090030;
		public static final int sign_et=0x7f090255;
		public static final int sign_ly=0x7f09015c;
		public static final int sign_number=0x7f090256;
		public static final int sign_tv=0x7f09015e;
		public static final int simple_fragment=0x7f090267;
		public static final int slideBar=0x7f09027f;
		public static final int small_market_icon_iv=0x7f09007f;
		public static final int small_market_line=0x7f09007d;
		public static final int small_market_ly=0x7f09007e;
		public static final int sms_act_code=0x7f09011c;
		public static final int sms_act_get_code=0x7f09011d;
		public static final int sms_act_r_code=0x7f09011a;
		public static final int sms_act_submit=0x7f09011e;
		public static final int sms_act_tel=0x7f09011b;
		public static final int smscode_et=0x7f0900ae;
		public static final int sqc_about_ly=0x7f09000e;
		public static final int status=0x7f0901b4;
		public static final int status1=0x7f09013c;
		public static final int status2=0x7f090142;
		public static final int status3=0x7f090148;
		public static final int status4=0x7f09014e;
		public static final int status_img=0x7f0901b5;
		public static final int status_title_tv=0x7f0900c9;
		public static final int status_tv=0x7f0900ca;
		public static final int status_txt=0x7f0901b6;
		public static final int stroke=0x7f090004;
		public static final int subListView=0x7f0901e0;
		public static final int sub_goods=0x7f090108;
		public static final int submit_tv=0x7f0900af;
		public static final int ten_recency=0x7f09022a;
		public static final int tenant_rl=0x7f090118;
		public static final int textView1=0x7f0901fb;
		public static final int textView2=0x7f090200;
		public static final int textView4=0x7f090053;
		public static final int thanks_tv=0x7f0901c2;
		public static final int thanks_vs=0x7f0900a7;
		public static final int time_text=0x7f09019e;
		public static final int time_tv=0x7f0900c7;
		public static final int tip=0x7f090028;
		public static final int title=0x7f090095;
		public static final int title_account=0x7f0901f2;
		public static final int title_blew_arrow=0x7f090035;
		public static final int title_iv=0x7f090101;
		public static final int title_lable_ly=0x7f090025;
		public static final int title_layout=0x7f090033;
		public static final int title_left_btn=0x7f090036;
		public static final int title_ly=0x7f090024;
		public static final int title_right_btn=0x7f090037;
		public static final int title_right_tv=0x7f090038;
		public static final int title_rl=0x7f0900b4;
		public static final int title_text=0x7f090034;
		public static final int title_tv=0x7f090031;
		public static final int titles_tv=0x7f09016f;
		public static final int tmp_signsign=0x7f09015d;
		public static final int toolbar_layout=0x7f090248;
		public static final int total_price_tv=0x7f0900ab;
		public static final int tv=0x7f0901c4;
		public static final int tv_album_ar=0x7f0900b9;
		public static final int tv_amt_qt=0x7f09020e;
		public static final int tv_balance_qt=0x7f0901fc;
		public static final int tv_condition_qt=0x7f09020f;
		public static final int tv_count_la=0x7f090162;
		public static final int tv_coupon_amt_qt=0x7f0901f7;
		public static final int tv_coupon_point_qt=0x7f090201;
		public static final int tv_date_qt=0x7f090211;
		public static final int tv_has_coupon_qt=0x7f0901f6;
		public static final int tv_line_ar=0x7f0900ba;
		public static final int tv_name_la=0x7f090161;
		public static final int tv_need_pay_amt_qt=0x7f090203;
		public static final int tv_pay_qt=0x7f090204;
		public static final int tv_percent_app=0x7f0900b3;
		public static final int tv_preview_ar=0x7f0900bb;
		public static final int tv_recharge_award_amt_qt=0x7f0901f1;
		public static final int tv_recharge_real_amt_qt=0x7f0901f0;
		public static final int tv_rmb_qt=0x7f09020d;
		public static final int tv_text1_qt=0x7f090210;
		public static final int tv_total_amt_qt=0x7f0901ee;
		public static final int umeng_socialize_action_comment_im=0x7f09026c;
		public static final int umeng_socialize_action_comment_tv=0x7f09026d;
		public static final int umeng_socialize_action_like_tv=0x7f090271;
		public static final int umeng_socialize_action_pv_im=0x7f090279;
		public static final int umeng_socialize_action_pv_tv=0x7f09027a;
		public static final int umeng_socialize_action_share_im=0x7f090274;
		public static final int umeng_socialize_action_share_tv=0x7f090275;
		public static final int umeng_socialize_action_user_center_im=0x7f090277;
		public static final int umeng_socialize_action_user_center_tv=0x7f090278;
		public static final int umeng_socialize_alert_body=0x7f090282;
		public static final int umeng_socialize_alert_button=0x7f090284;
		public static final int umeng_socialize_alert_footer=0x7f090283;
		public static final int umeng_socialize_avatar_imv=0x7f09025e;
		public static final int umeng_socialize_bind_cancel=0x7f09028b;
		public static final int umeng_socialize_bind_douban=0x7f090289;
		public static final int umeng_socialize_bind_no_tip=0x7f09028a;
		public static final int umeng_socialize_bind_qzone=0x7f090285;
		public static final int umeng_socialize_bind_renren=0x7f090288;
		public static final int umeng_socialize_bind_sina=0x7f090287;
		public static final int umeng_socialize_bind_tel=0x7f090286;
		public static final int umeng_socialize_comment_avatar=0x7f09028e;
		public static final int umeng_socialize_comment_bt=0x7f09026b;
		public static final int umeng_socialize_comment_item=0x7f09028c;
		public static final int umeng_socialize_comment_item_content=0x7f090290;
		public static final int umeng_socialize_comment_item_has_location=0x7f090292;
		public static final int umeng_socialize_comment_item_name=0x7f09028f;
		public static final int umeng_socialize_comment_item_profile_gp=0x7f09028d;
		public static final int umeng_socialize_comment_item_time=0x7f090291;
		public static final int umeng_socialize_comment_list=0x7f09029c;
		public static final int umeng_socialize_comment_list_progress=0x7f09029d;
		public static final int umeng_socialize_comment_more_root=0x7f090296;
		public static final int umeng_socialize_comment_write=0x7f09029b;
		public static final int umeng_socialize_content=0x7f090297;
		public static final int umeng_socialize_divider=0x7f0902dc;
		public static final int umeng_socialize_first_area=0x7f0902a2;
		public static final int umeng_socialize_first_area_title=0x7f0902a1;
		public static final int umeng_socialize_follow=0x7f0902a7;
		public static final int umeng_socialize_follow_check=0x7f0902a8;
		public static final int umeng_socialize_follow_layout=0x7f0902b9;
		public static final int umeng_socialize_full_alert_dialog_divider=0x7f0902a5;
		public static final int umeng_socialize_full_alert_dialog_item_icon=0x7f090260;
		public static final int umeng_socialize_full_alert_dialog_item_status=0x7f090262;
		public static final int umeng_socialize_full_alert_dialog_item_text=0x7f090261;
		public static final int umeng_socialize_funcation_area=0x7f09026a;
		public static final int umeng_socialize_ic=0x7f0902d0;
		public static final int umeng_socialize_icon=0x7f0902d9;
		public static final int umeng_socialize_info=0x7f090295;
		public static final int umeng_socialize_like_bt=0x7f09026e;
		public static final int umeng_socialize_like_bt_progress=0x7f090272;
		public static final int umeng_socialize_like_bt_show=0x7f09026f;
		public static final int umeng_socialize_like_icon=0x7f090270;
		public static final int umeng_socialize_line_edit=0x7f09029a;
		public static final int umeng_socialize_line_serach=0x7f09027c;
		public static final int umeng_socialize_list_fds=0x7f09025b;
		public static final int umeng_socialize_list_fds_root=0x7f09025d;
		public static final int umeng_socialize_list_progress=0x7f09025c;
		public static final int umeng_socialize_list_recently_fds_root=0x7f09025a;
		public static final int umeng_socialize_load_error=0x7f0902ce;
		public static final int umeng_socialize_location_ic=0x7f0902af;
		public static final int umeng_socialize_location_progressbar=0x7f0902b0;
		public static final int umeng_socialize_loginAddr=0x7f0902d5;
		public static final int umeng_socialize_loginButton=0x7f0902d4;
		public static final int umeng_socialize_loginNm=0x7f0902d2;
		public static final int umeng_socialize_login_switch=0x7f0902d3;
		public static final int umeng_socialize_map=0x7f090293;
		public static final int umeng_socialize_map_invisable=0x7f090294;
		public static final int umeng_socialize_msg=0x7f0902da;
		public static final int umeng_socialize_pb=0x7f090299;
		public static final int umeng_socialize_platforms_lv=0x7f090265;
		public static final int umeng_socialize_platforms_lv_second=0x7f090266;
		public static final int umeng_socialize_post_comment_bottom_area=0x7f0902ac;
		public static final int umeng_socialize_post_comment_edittext=0x7f0902b2;
		public static final int umeng_socialize_post_comment_fetch_img=0x7f0902b3;
		public static final int umeng_socialize_post_comment_location=0x7f0902ad;
		public static final int umeng_socialize_post_comment_previewImg=0x7f0902ae;
		public static final int umeng_socialize_post_comment_titlebar=0x7f0902ab;
		public static final int umeng_socialize_post_cws_ic=0x7f0902b4;
		public static final int umeng_socialize_post_cws_selected=0x7f0902b5;
		public static final int umeng_socialize_post_fetch_image=0x7f0902c1;
		public static final int umeng_socialize_post_ws_area=0x7f0902b1;
		public static final int umeng_socialize_progress=0x7f090280;
		public static final int umeng_socialize_second_area=0x7f0902a4;
		public static final int umeng_socialize_second_area_title=0x7f0902a3;
		public static final int umeng_socialize_share_area=0x7f0902d6;
		public static final int umeng_socialize_share_at=0x7f0902bb;
		public static final int umeng_socialize_share_bottom_area=0x7f0902b8;
		public static final int umeng_socialize_share_bt=0x7f090273;
		public static final int umeng_socialize_share_config_area=0x7f0902d8;
		public static final int umeng_socialize_share_edittext=0x7f0902bf;
		public static final int umeng_socialize_share_info=0x7f090264;
		public static final int umeng_socialize_share_location=0x7f0902ba;
		public static final int umeng_socialize_share_previewImg=0x7f0902bc;
		public static final int umeng_socialize_share_previewImg_progressbar=0x7f0902be;
		public static final int umeng_socialize_share_previewImg_remove=0x7f0902bd;
		public static final int umeng_socialize_share_root=0x7f0902b6;
		public static final int umeng_socialize_share_titlebar=0x7f0902b7;
		public static final int umeng_socialize_share_tv=0x7f0902d7;
		public static final int umeng_socialize_share_word_num=0x7f0902c0;
		public static final int umeng_socialize_shareboard_image=0x7f0902c3;
		public static final int umeng_socialize_shareboard_pltform_name=0x7f0902c4;
		public static final int umeng_socialize_spinner_img=0x7f0902c5;
		public static final int umeng_socialize_spinner_txt=0x7f0902c6;
		public static final int umeng_socialize_switcher=0x7f090259;
		public static final int umeng_socialize_text=0x7f090298;
		public static final int umeng_socialize_text_view=0x7f09025f;
		public static final int umeng_socialize_tipinfo=0x7f090281;
		public static final int umeng_socialize_title=0x7f090263;
		public static final int umeng_socialize_title_bar_leftBt=0x7f0902c7;
		public static final int umeng_socialize_title_bar_middleTv=0x7f0902c8;
		public static final int umeng_socialize_title_bar_middle_tab=0x7f0902c9;
		public static final int umeng_socialize_title_bar_rightBt=0x7f0902cc;
		public static final int umeng_socialize_title_bar_rightBt_progress=0x7f0902cd;
		public static final int umeng_socialize_title_middle_left=0x7f0902ca;
		public static final int umeng_socialize_title_middle_right=0x7f0902cb;
		public static final int umeng_socialize_title_tv=0x7f0902d1;
		public static final int umeng_socialize_titlebar=0x7f0902a6;
		public static final int umeng_socialize_toggle=0x7f0902db;
		public static final int umeng_socialize_ucenter_info=0x7f0902cf;
		public static final int umeng_socialize_user_center_bt=0x7f090276;
		public static final int umeng_xp_ScrollView=0x7f0902a0;
		public static final int unit_et=0x7f0900a2;
		public static final int unit_tv=0x7f0900a1;
		public static final int update=0x7f09012b;
		public static final int update_btn=0x7f0902df;
		public static final int update_content=0x7f0902dd;
		public static final int update_msg=0x7f09012c;
		public static final int update_msg1=0x7f09012d;
		public static final int update_msg2=0x7f09012e;
		public static final int upload_status=0x7f09012a;
		public static final int version_rl=0x7f090010;
		public static final int version_tv=0x7f090012;
		public static final int view_nc=0x7f090154;
		public static final int view_pager=0x7f0900bc;
		public static final int view_viewFlow=0x7f090196;
		public static final int viewflowindic=0x7f090197;
		public static final int viewpager=0x7f09001b;
		public static final int vp_base_app=0x7f0900b0;
		public static final int warm_fee=0x7f09004f;
		public static final int webView=0x7f0902a9;
		public static final int webview=0x7f090002;
		public static final int welcome_btn=0x7f09010c;
		public static final int welcome_viewpager=0x7f090257;
		public static final int wifi_download=0x7f090132;
		public static final int wx_login=0x7f090172;
		public static final int yes=0x7f0901d7;
		public static final int zambia_text=0x7f0901a1;
		public static final int zone_item_rl=0x7f0902e4;
		public static final int zone_name_title_tv=0x7f09009d;
		public static final int zone_name_tv=0x7f09009e;
	}
	public static final class layout {
		public static final int about_ly=0x7f030000;
		public static final int about_sqc_ly=0x7f030001;
		public static final int account_login_ly=0x7f030002;
		public static final int activity_she_qu_cun_main=0x7f030003;
		public static final int around_community_item_ly=0x7f030004;
		public static final int around_community_ly=0x7f030005;
		public static final int bound_phone_number_ly=0x7f030006;
		public static final int business_cooperation_ly=0x7f030007;
		public static final int choose_product_type_ly=0x7f030008;
		public static final int city_region_item_ly=0x7f030009;
		public static final int city_selected_ly=0x7f03000a;
		public static final int common_group=0x7f03000b;
		public static final int common_line=0x7f03000c;
		public static final int common_line_inclue=0x7f03000d;
		public static final int common_line_left_lack=0x7f03000e;
		public static final int common_title_ly=0x7f03000f;
		public static final int common_viewpager_title_ly=0x7f030010;
		public static final int commont_item_ly=0x7f030011;
		public static final int community_notice_item_ly=0x7f030012;
		public static final int community_number_item1=0x7f030013;
		public static final int community_number_item2=0x7f030014;
		public static final int community_service_ly=0x7f030015;
		public static final int community_viewpager_ly=0x7f030016;
		public static final int cost_list_item_ly=0x7f030017;
		public static final int cost_page_ly=0x7f030018;
		public static final int cost_result_ly=0x7f030019;
		public static final int discover_small_market_frgm=0x7f03001a;
		public static final int discovery_ly=0x7f03001b;
		public static final int feedback_ly=0x7f03001c;
		public static final int fragment_camera_repair=0x7f03001d;
		public static final int fragment_community_no=0x7f03001e;
		public static final int fragment_fleamarket_good_type_choice=0x7f03001f;
		public static final int fragment_fleamarket_goods_list=0x7f030020;
		public static final int fragment_minimarket_address=0x7f030021;
		public static final int fragment_minimarket_address_edit=0x7f030022;
		public static final int fragment_minimarket_order_info=0x7f030023;
		public static final int fragment_minimarket_order_list=0x7f030024;
		public static final int fragment_minimarket_smscode=0x7f030025;
		public static final int fragment_minimarket_success=0x7f030026;
		public static final int fragment_photo_preview=0x7f030027;
		public static final int fragment_photo_selector=0x7f030028;
		public static final int fragment_photo_zoom_in=0x7f030029;
		public static final int fragment_repair_choice=0x7f03002a;
		public static final int fragment_repair_info=0x7f03002b;
		public static final int fragment_repair_list=0x7f03002c;
		public static final int fragment_shop_cart=0x7f03002d;
		public static final int fragment_success_repair=0x7f03002e;
		public static final int getui_notification=0x7f03002f;
		public static final int good_child=0x7f030030;
		public static final int good_detail_item=0x7f030031;
		public static final int good_group=0x7f030032;
		public static final int good_group_item=0x7f030033;
		public static final int good_item_list=0x7f030034;
		public static final int good_item_popup=0x7f030035;
		public static final int goods_main_menu_item_ly=0x7f030036;
		public static final int goods_sub_menu_item_ly=0x7f030037;
		public static final int gridview_image_item_ly=0x7f030038;
		public static final int guide_item_ly=0x7f030039;
		public static final int hasbeen_release_goods_item_ly=0x7f03003a;
		public static final int help_ly=0x7f03003b;
		public static final int hobby_item_ly=0x7f03003c;
		public static final int hobby_ly=0x7f03003d;
		public static final int hobbyex_item_ly=0x7f03003e;
		public static final int identify_ly=0x7f03003f;
		public static final int identify_smscode_ly=0x7f030040;
		public static final int image_inside_of_horizontalscroll=0x7f030041;
		public static final int image_item=0x7f030042;
		public static final int increment_popup_dialog=0x7f030043;
		public static final int infomation_ly=0x7f030044;
		public static final int integral_mall_viewpager_ly=0x7f030045;
		public static final int layout_album=0x7f030046;
		public static final int layout_no_content_and_add=0x7f030047;
		public static final int layout_photoitem=0x7f030048;
		public static final int list_item_city=0x7f030049;
		public static final int list_my_goods=0x7f03004a;
		public static final int list_order_minimarket=0x7f03004b;
		public static final int list_repair=0x7f03004c;
		public static final int load_more=0x7f03004d;
		public static final int loading_ly=0x7f03004e;
		public static final int location_communities_frgm=0x7f03004f;
		public static final int login_ly=0x7f030050;
		public static final int login_mode_choose_ly=0x7f030051;
		public static final int main_occupation_item_ly=0x7f030052;
		public static final int main_occupation_ly=0x7f030053;
		public static final int map_location_ly=0x7f030054;
		public static final int marker_tip=0x7f030055;
		public static final int merge_common_divider_2line=0x7f030056;
		public static final int merge_line_margin_top_15dp=0x7f030057;
		public static final int mine_ly=0x7f030058;
		public static final int modify_info_ly=0x7f030059;
		public static final int modify_nick_name_ly=0x7f03005a;
		public static final int my_msg_notice_detail_ly=0x7f03005b;
		public static final int my_msg_notice_item=0x7f03005c;
		public static final int my_msg_notice_ly=0x7f03005d;
		public static final int neighbor_circle_head_ly=0x7f03005e;
		public static final int neighbor_circle_head_view_ly=0x7f03005f;
		public static final int neighbor_circle_item_detail_ly=0x7f030060;
		public static final int neighbor_circle_list_item_ly=0x7f030061;
		public static final int neighbor_circle_ly=0x7f030062;
		public static final int note_dialog_required=0x7f030063;
		public static final int notification_inc=0x7f030064;
		public static final int order_sending_call_vs=0x7f030065;
		public static final int order_thanks=0x7f030066;
		public static final int original_photo_ly=0x7f030067;
		public static final int ower_verification_code_ly=0x7f030068;
		public static final int pay_history_item_ly=0x7f030069;
		public static final int pay_history_ly=0x7f03006a;
		public static final int pay_notice_item_ly=0x7f03006b;
		public static final int photograph_ly=0x7f03006c;
		public static final int product_area_select_ly=0x7f03006d;
		public static final int progress_ly=0x7f03006e;
		public static final int prompt_dialog=0x7f03006f;
		public static final int prompt_dialog_checking=0x7f030070;
		public static final int prompt_dialog_required=0x7f030071;
		public static final int property_notice_detail_ly=0x7f030072;
		public static final int property_notice_list_item_ly=0x7f030073;
		public static final int property_notice_ly=0x7f030074;
		public static final int pull_to_refresh_header_horizontal=0x7f030075;
		public static final int pull_to_refresh_header_vertical=0x7f030076;
		public static final int purchasing_small_store_ly=0x7f030077;
		public static final int qt_activity_cashier=0x7f030078;
		public static final int qt_activity_user_account=0x7f030079;
		public static final int qt_adapter_coupon=0x7f03007a;
		public static final int qt_adapter_payment=0x7f03007b;
		public static final int qt_item_coupon_list=0x7f03007c;
		public static final int qt_loading_dialog=0x7f03007d;
		public static final int refresh_footer_ly=0x7f03007e;
		public static final int release_goods_ly=0x7f03007f;
		public static final int release_goods_protocol_ly=0x7f030080;
		public static final int release_talk_ly=0x7f030081;
		public static final int report_dlg_ex_ly=0x7f030082;
		public static final int report_dlg_ly=0x7f030083;
		public static final int say_guide=0x7f030084;
		public static final int saysay_ly=0x7f030085;
		public static final int search_community_ly=0x7f030086;
		public static final int search_ly=0x7f030087;
		public static final int search_result_ly=0x7f030088;
		public static final int sex_ly=0x7f030089;
		public static final int shake_umeng_socialize_scrshot_snapshot=0x7f03008a;
		public static final int shake_umeng_socialize_share_dlg=0x7f03008b;
		public static final int shop_cart_popup=0x7f03008c;
		public static final int signature_ly=0x7f03008d;
		public static final int splash_logo_ly=0x7f03008e;
		public static final int umeng_bak_at_list=0x7f03008f;
		public static final int umeng_bak_at_list_item=0x7f030090;
		public static final int umeng_bak_platform_item_simple=0x7f030091;
		public static final int umeng_bak_platform_selector_dialog=0x7f030092;
		public static final int umeng_example_analytics_fragment_stack=0x7f030093;
		public static final int umeng_example_analytics_fragment_tabs=0x7f030094;
		public static final int umeng_example_analytics_webview=0x7f030095;
		public static final int umeng_socialize_actionbar=0x7f030096;
		public static final int umeng_socialize_at_item=0x7f030097;
		public static final int umeng_socialize_at_overlay=0x7f030098;
		public static final int umeng_socialize_at_view=0x7f030099;
		public static final int umeng_socialize_base_alert_dialog=0x7f03009a;
		public static final int umeng_socialize_base_alert_dialog_button=0x7f03009b;
		public static final int umeng_socialize_bind_select_dialog=0x7f03009c;
		public static final int umeng_socialize_comment_content=0x7f03009d;
		public static final int umeng_socialize_comment_detail=0x7f03009e;
		public static final int umeng_socialize_comment_detail_nomap=0x7f03009f;
		public static final int umeng_socialize_comment_item=0x7f0300a0;
		public static final int umeng_socialize_comment_more=0x7f0300a1;
		public static final int umeng_socialize_comment_view=0x7f0300a2;
		public static final int umeng_socialize_composer_header=0x7f0300a3;
		public static final int umeng_socialize_facebook_login_activity_layout=0x7f0300a4;
		public static final int umeng_socialize_failed_load_page=0x7f0300a5;
		public static final int umeng_socialize_full_alert_dialog=0x7f0300a6;
		public static final int umeng_socialize_full_alert_dialog_item=0x7f0300a7;
		public static final int umeng_socialize_full_curtain=0x7f0300a8;
		public static final int umeng_socialize_oauth_dialog=0x7f0300a9;
		public static final int umeng_socialize_post_comment=0x7f0300aa;
		public static final int umeng_socialize_post_comment_platform=0x7f0300ab;
		public static final int umeng_socialize_post_share=0x7f0300ac;
		public static final int umeng_socialize_pull_to_refresh_header=0x7f0300ad;
		public static final int umeng_socialize_shareboard_item=0x7f0300ae;
		public static final int umeng_socialize_simple_spinner_item=0x7f0300af;
		public static final int umeng_socialize_titile_bar=0x7f0300b0;
		public static final int umeng_socialize_titile_bar_comment=0x7f0300b1;
		public static final int umeng_socialize_ucenter=0x7f0300b2;
		public static final int umeng_socialize_ucenter_platform_item=0x7f0300b3;
		public static final int update_ly=0x7f0300b4;
		public static final int view_photopreview=0x7f0300b5;
		public static final int webview_ly=0x7f0300b6;
		public static final int zones_item=0x7f0300b7;
	}
	public static final class string {
		public static final int about=0x7f070000;
		public static final int account_login=0x7f070001;
		public static final int action_settings=0x7f070002;
		public static final int add_your_repair_image=0x7f070003;
		public static final int add_your_talk_image=0x7f070004;
		public static final int age=0x7f070005;
		public static final int agree=0x7f070006;
		public static final int app_name=0x7f070007;
		public static final int attorn_price=0x7f070008;
		public static final int authentication=0x7f070009;
		public static final int back_my_community=0x7f07000a;
		public static final int benxiaoqu=0x7f07000b;
		public static final int bg=0x7f07000c;
		public static final int bind_mobile_success=0x7f07000d;
		public static final int business_cooperation=0x7f07000e;
		public static final int business_list=0x7f07000f;
		public static final int call_message_unknow=0x7f070010;
		public static final int camera_repair=0x7f070011;
		public static final int camera_repair_note=0x7f070012;
		public static final int cancel_repair=0x7f070013;
		public static final int cancle=0x7f070014;
		public static final int chaoyangqu=0x7f070015;
		public static final int check_version_failure=0x7f070016;
		public static final int choice_type=0x7f070017;
		public static final int choose_community=0x7f070018;
		public static final int choose_content=0x7f070019;
		public static final int choose_downtown=0x7f07001a;
		public static final int choose_provinces_cities=0x7f07001b;
		public static final int choose_type=0x7f07001c;
		public static final int comment_notice=0x7f07001d;
		public static final int comment_tip=0x7f07001e;
		public static final int common_acquired_smscode=0x7f07001f;
		public static final int common_address_receive_colon=0x7f070020;
		public static final int common_building_num=0x7f070021;
		public static final int common_door_num=0x7f070022;
		public static final int common_null=0x7f070023;
		public static final int common_num_building=0x7f070024;
		public static final int common_ok=0x7f070025;
		public static final int common_option_input=0x7f070026;
		public static final int common_phone_format_error=0x7f070027;
		public static final int common_phone_num_colon=0x7f070028;
		public static final int common_phone_required=0x7f070029;
		public static final int common_required_buiding_num=0x7f07002a;
		public static final int common_required_door_num=0x7f07002b;
		public static final int common_required_input=0x7f07002c;
		public static final int common_required_smscode=0x7f07002d;
		public static final int common_smscode_reach=0x7f07002e;
		public static final int common_smscode_resend=0x7f07002f;
		public static final int common_total=0x7f070030;
		public static final int common_unit=0x7f070031;
		public static final int common_unit_num=0x7f070032;
		public static final int common_update_submit=0x7f070033;
		public static final int common_verify_smscode=0x7f070034;
		public static final int common_zone=0x7f070035;
		public static final int community_choice=0x7f070036;
		public static final int community_number=0x7f070037;
		public static final int community_service=0x7f070038;
		public static final int community_service_toast_tip=0x7f070039;
		public static final int coopration_business_content=0x7f07003a;
		public static final int coopration_business_phone=0x7f07003b;
		public static final int coopration_business_title=0x7f07003c;
		public static final int coopration_community_content=0x7f07003d;
		public static final int coopration_community_phone=0x7f07003e;
		public static final int coopration_community_title=0x7f07003f;
		public static final int coupon_amt=0x7f070118;
		public static final int detail=0x7f070040;
		public static final int disclaimer=0x7f070041;
		public static final int discovery=0x7f070042;
		public static final int district_number=0x7f070043;
		public static final int during_checking=0x7f070044;
		public static final int exit_login=0x7f070045;
		public static final int family_identify=0x7f070046;
		public static final int feedback=0x7f070047;
		public static final int flea_market=0x7f070048;
		public static final int get_smscode_again=0x7f070049;
		public static final int goods_des=0x7f07004a;
		public static final int goods_detail=0x7f07004b;
		public static final int goods_name=0x7f07004c;
		public static final int goods_type=0x7f07004d;
		public static final int has_been_certified=0x7f07004e;
		public static final int head=0x7f07004f;
		public static final int heat_notice=0x7f070050;
		public static final int hello_blank_fragment=0x7f070051;
		public static final int hello_world=0x7f070052;
		public static final int help=0x7f070053;
		public static final int hint_feedback=0x7f070054;
		public static final int i_am_a_family=0x7f070055;
		public static final int i_am_a_tenant=0x7f070056;
		public static final int i_am_an_owner=0x7f070057;
		public static final int identify_auth=0x7f070058;
		public static final int image_has_been_saved_to_w_file=0x7f070059;
		public static final int image_saved_failure=0x7f07005a;
		public static final int input_keyword=0x7f07005b;
		public static final int input_mobile_tel=0x7f07005c;
		public static final int input_right_format_smscode=0x7f070119;
		public static final int input_right_format_tel=0x7f07011a;
		public static final int input_verification_code=0x7f07005d;
		public static final int input_your_repair_content=0x7f07005e;
		public static final int input_your_talk_content=0x7f07005f;
		public static final int integral_mall=0x7f070060;
		public static final int issued=0x7f070061;
		public static final int last_version=0x7f070062;
		public static final int like_notice=0x7f070063;
		public static final int login=0x7f070064;
		public static final int logout_fail=0x7f070065;
		public static final int logout_success=0x7f070066;
		public static final int look_more_info=0x7f070067;
		public static final int look_my_say=0x7f070068;
		public static final int modify_per_info=0x7f070069;
		public static final int more=0x7f07006a;
		public static final int my_neighbor_circle=0x7f07006b;
		public static final int my_order=0x7f07006c;
		public static final int my_repair=0x7f07006d;
		public static final int new_and_old_status=0x7f07006e;
		public static final int nick_name=0x7f07006f;
		public static final int no_community_tip=0x7f070070;
		public static final int no_data=0x7f070071;
		public static final int no_message=0x7f070072;
		public static final int no_more_info=0x7f070073;
		public static final int no_often_community=0x7f070074;
		public static final int no_order=0x7f070075;
		public static final int no_pay_history=0x7f070076;
		public static final int not_authenticated=0x7f070077;
		public static final int note_after_submit=0x7f070078;
		public static final int note_cancel_repair=0x7f070079;
		public static final int note_finish_repair=0x7f07007a;
		public static final int notice=0x7f07007b;
		public static final int notice_detail=0x7f07007c;
		public static final int obtain_verification_code=0x7f07007d;
		public static final int order_cancel=0x7f07007e;
		public static final int order_cancel_alter=0x7f07007f;
		public static final int order_cancel_success=0x7f070080;
		public static final int order_leave_message_colon=0x7f070081;
		public static final int order_look=0x7f070082;
		public static final int order_no_colon=0x7f070083;
		public static final int order_receive_time_colon=0x7f070084;
		public static final int order_required_address=0x7f070085;
		public static final int order_sending_prompt=0x7f070086;
		public static final int order_smscode_verify_prompt=0x7f070087;
		public static final int order_status_cancel=0x7f070088;
		public static final int order_status_not_send=0x7f070089;
		public static final int order_status_sended=0x7f07008a;
		public static final int order_status_sending=0x7f07008b;
		public static final int order_success=0x7f07008c;
		public static final int order_success_thanks1=0x7f07008d;
		public static final int order_success_thanks2=0x7f07008e;
		public static final int order_thanks_prompt=0x7f07008f;
		public static final int owner_code=0x7f070090;
		public static final int owner_identify=0x7f070091;
		public static final int owner_phone_number=0x7f070092;
		public static final int park_notice=0x7f070093;
		public static final int parking_fee=0x7f070094;
		public static final int pay=0x7f070095;
		public static final int pay_history_tip=0x7f070096;
		public static final int pay_notice=0x7f070097;
		public static final int payment_record=0x7f070098;
		public static final int personal_neighbor_circle=0x7f070099;
		public static final int pharmacy_store=0x7f07009a;
		public static final int phone_number=0x7f07009b;
		public static final int phone_repair=0x7f07009c;
		public static final int photo_preview=0x7f07009d;
		public static final int photo_selector=0x7f07009e;
		public static final int photograph=0x7f07009f;
		public static final int please_input_family_smscode=0x7f0700a0;
		public static final int please_input_owner_phone_number=0x7f0700a1;
		public static final int please_input_sign_name=0x7f0700a2;
		public static final int please_input_smscode=0x7f0700a3;
		public static final int preview=0x7f0700a4;
		public static final int private_area=0x7f0700a5;
		public static final int product_desc_required=0x7f0700a6;
		public static final int product_exchange_info_required=0x7f0700a7;
		public static final int product_info_not_updated=0x7f0700a8;
		public static final int product_managment_add=0x7f0700a9;
		public static final int product_managment_not_data=0x7f0700aa;
		public static final int product_mgnt_title=0x7f0700ab;
		public static final int product_name_required=0x7f0700ac;
		public static final int product_null=0x7f0700ad;
		public static final int product_off_success=0x7f0700ae;
		public static final int product_picture_required=0x7f0700af;
		public static final int product_price_format_error=0x7f0700b0;
		public static final int product_price_format_min_error=0x7f0700b1;
		public static final int product_price_required=0x7f0700b2;
		public static final int product_prompt_checking_content=0x7f0700b3;
		public static final int product_prompt_checking_title=0x7f0700b4;
		public static final int product_prompt_pic_null=0x7f0700b5;
		public static final int product_prompt_required_content=0x7f0700b6;
		public static final int product_type_required=0x7f0700b7;
		public static final int property_fee=0x7f0700b8;
		public static final int property_notice=0x7f0700b9;
		public static final int property_repair=0x7f0700ba;
		public static final int public_area=0x7f0700bb;
		public static final int pull_to_refresh_bottom_pull_label=0x7f0700bc;
		public static final int pull_to_refresh_pull_label=0x7f07011b;
		public static final int pull_to_refresh_refreshing_label=0x7f07011c;
		public static final int pull_to_refresh_release_label=0x7f07011d;
		public static final int pull_to_refresh_tap_label=0x7f07011e;
		public static final int purchasing_store=0x7f0700bd;
		public static final int qt_amt=0x7f07011f;
		public static final int qt_goods_amount=0x7f070120;
		public static final int qt_goods_count=0x7f070121;
		public static final int qt_payment_alipay=0x7f070122;
		public static final int qt_payment_money=0x7f070123;
		public static final int qt_payment_qpos=0x7f070124;
		public static final int qt_payment_wechat=0x7f070125;
		public static final int qtpay_error_msg=0x7f0700be;
		public static final int re_authenticated=0x7f0700bf;
		public static final int recent_photos=0x7f0700c0;
		public static final int refuse=0x7f0700c1;
		public static final int release_goods=0x7f0700c2;
		public static final int rensend_after_second=0x7f0700c3;
		public static final int repair=0x7f0700c4;
		public static final int repair_area=0x7f0700c5;
		public static final int repair_finish=0x7f0700c6;
		public static final int repair_info=0x7f0700c7;
		public static final int repair_info_list=0x7f0700c8;
		public static final int repair_list=0x7f0700c9;
		public static final int repair_service_is_not_opened=0x7f0700ca;
		public static final int repair_staff=0x7f0700cb;
		public static final int repair_status=0x7f0700cc;
		public static final int repair_success=0x7f0700cd;
		public static final int repair_thanks=0x7f0700ce;
		public static final int repair_thanks1=0x7f0700cf;
		public static final int report=0x7f0700d0;
		public static final int report_reason=0x7f0700d1;
		public static final int reports_et_required_prompt=0x7f0700d2;
		public static final int reports_reason1=0x7f0700d3;
		public static final int reports_reason2=0x7f0700d4;
		public static final int reports_reason3=0x7f0700d5;
		public static final int reports_reason4=0x7f0700d6;
		public static final int reports_reason5=0x7f0700d7;
		public static final int reports_reason_required=0x7f0700d8;
		public static final int reports_success=0x7f0700d9;
		public static final int reports_title=0x7f0700da;
		public static final int reports_title_certify=0x7f0700db;
		public static final int reports_title_certify_hint=0x7f0700dc;
		public static final int required_auth_identify_by_function=0x7f0700dd;
		public static final int required_to_return_to_your_identify_community=0x7f0700de;
		public static final int required_to_return_to_your_zone_look_for_pay=0x7f0700df;
		public static final int rmb=0x7f0700e0;
		public static final int save=0x7f0700e1;
		public static final int save_to_mobile=0x7f0700e2;
		public static final int say_illustrate=0x7f0700e3;
		public static final int say_input_hint=0x7f0700e4;
		public static final int say_say=0x7f0700e5;
		public static final int say_select_pic_hint=0x7f0700e6;
		public static final int search=0x7f0700e7;
		public static final int select_from_the_album=0x7f0700e8;
		public static final int send=0x7f0700e9;
		public static final int sex=0x7f0700ea;
		public static final int shop_cart=0x7f0700eb;
		public static final int shop_cart_add_new_address=0x7f0700ec;
		public static final int shop_cart_address=0x7f0700ed;
		public static final int shop_cart_address_colon=0x7f0700ee;
		public static final int shop_cart_clear=0x7f0700ef;
		public static final int shop_cart_free_dispatch=0x7f0700f0;
		public static final int shop_cart_leave_message_hint=0x7f0700f1;
		public static final int shop_cart_place_order=0x7f0700f2;
		public static final int shop_cart_reach_duration=0x7f0700f3;
		public static final int shop_cart_surpport_now_pay=0x7f0700f4;
		public static final int shop_cart_time=0x7f0700f5;
		public static final int shop_cart_total_price=0x7f0700f6;
		public static final int skip=0x7f0700f7;
		public static final int small_market_buy=0x7f0700f8;
		public static final int small_market_buy_not=0x7f0700f9;
		public static final int small_market_buy_not_enough=0x7f0700fa;
		public static final int small_market_not_content=0x7f0700fb;
		public static final int small_market_shop_cart_null=0x7f0700fc;
		public static final int small_market_shop_cart_price=0x7f0700fd;
		public static final int small_store_purchasing=0x7f0700fe;
		public static final int smscode_change_prompt=0x7f0700ff;
		public static final int smscode_has_reached_your_phone_please_check=0x7f070100;
		public static final int sqc_about=0x7f070101;
		public static final int sqc_management_instruction=0x7f070102;
		public static final int sqc_mgr_protocol=0x7f070103;
		public static final int submit=0x7f070104;
		public static final int submit_failure=0x7f070105;
		public static final int submit_my_community=0x7f070106;
		public static final int sure=0x7f070107;
		public static final int tel_message_absent=0x7f070108;
		public static final int tenant_identify=0x7f070109;
		public static final int title_edit_address=0x7f07010a;
		public static final int title_my_order=0x7f07010b;
		public static final int title_order_detail=0x7f07010c;
		public static final int title_order_success=0x7f07010d;
		public static final int title_receive_address=0x7f07010e;
		public static final int title_small_market=0x7f07010f;
		public static final int tks_feedback_tip=0x7f070110;
		public static final int update_goods=0x7f070111;
		public static final int warm_fee=0x7f070112;
		public static final int who_immediately=0x7f070113;
		public static final int whole_city=0x7f070114;
		public static final int wx_error_tip=0x7f070115;
		public static final int wx_login=0x7f070116;
		public static final int zone_is_not_opened_you_only_identify_as_martian=0x7f070117;
		public static final int umeng_socialize_text_waitting_qq=0x7f07014f;
		public static final int umeng_socialize_text_waitting_weixin=0x7f070153;
		public static final int umeng_socialize_text_waitting_weixin_circle=0x7f070154;
		public static final int umeng_socialize_text_waitting_qzone=0x7f070150;
		public static final int umeng_socialize_cancel_btn_str=0x7f070128;
		public static final int umeng_socialize_share_content=0x7f070138;
		public static final int umeng_socialize_send=0x7f070135;
		public static final int umeng_socialize_content_hint=0x7f07012b;
		public static final int umeng_socialize_send_btn_str=0x7f070136;
		public static final int umeng_socialize_back=0x7f070127;
		public static final int umeng_socialize_img_des=0x7f07012d;
		public static final int umeng_socialize_share=0x7f070137;
		public static final int umeng_socialize_login=0x7f07012e;
		public static final int umeng_socialize_ucenter_login_title_platform=0x7f07015c;
		public static final int umeng_socialize_ucenter_login_title_guide=0x7f07015b;
		public static final int umeng_socialize_login_qq=0x7f07012f;
		public static final int umeng_socialize_msg_min=0x7f070131;
		public static final int umeng_socialize_msg_sec=0x7f070132;
		public static final int umeng_socialize_msg_hor=0x7f070130;
		public static final int umeng_socialize_near_At=0x7f070133;
		public static final int umeng_socialize_comment_detail=0x7f07012a;
		public static final int umeng_socialize_comment=0x7f070129;
		public static final int umeng_socialize_friends=0x7f07012c;
		public static final int umeng_example_home_btn_plus=0x7f070126;
		public static final int umeng_socialize_text_qq_key=0x7f070141;
		public static final int umeng_socialize_text_weixin_circle_key=0x7f070157;
		public static final int umeng_socialize_text_qq_zone_key=0x7f070142;
		public static final int umeng_socialize_text_weixin_key=0x7f070158;
		public static final int umeng_socialize_text_sina_key=0x7f070144;
		public static final int umeng_socialize_text_tencent_key=0x7f070145;
		public static final int umeng_socialize_text_douban_key=0x7f07013d;
		public static final int umeng_socialize_text_renren_key=0x7f070143;
		public static final int umeng_socialize_text_ucenter=0x7f07014a;
		public static final int umeng_socialize_text_friend_list=0x7f07013e;
		public static final int umeng_socialize_text_choose_account=0x7f07013b;
		public static final int umeng_socialize_text_unauthorize=0x7f07014b;
		public static final int umeng_socialize_text_visitor=0x7f07014c;
		public static final int umeng_socialize_text_add_custom_platform=0x7f070139;
		public static final int umeng_socialize_text_waitting_share=0x7f070152;
		public static final int umeng_socialize_text_waitting_redirect=0x7f070151;
		public static final int umeng_socialize_text_waitting=0x7f07014d;
		public static final int umeng_socialize_text_waitting_message=0x7f07014e;
		public static final int umeng_socialize_text_comment_hint=0x7f07013c;
		public static final int umeng_socialize_text_loading_message=0x7f07013f;
		public static final int umeng_socialize_text_login_fail=0x7f070140;
		public static final int umeng_socialize_text_tencent_version_no_match=0x7f070149;
		public static final int umeng_socialize_text_tencent_oauth_login_fail=0x7f070148;
		public static final int umeng_socialize_text_tencent_no_connection=0x7f070146;
		public static final int umeng_socialize_text_waitting_yixin=0x7f070155;
		public static final int umeng_socialize_text_waitting_yixin_circle=0x7f070156;
		public static final int umeng_socialize_text_authorize=0x7f07013a;
		public static final int umeng_socialize_tip_loginfailed=0x7f07015a;
		public static final int umeng_socialize_tip_blacklist=0x7f070159;
		public static final int umeng_socialize_text_tencent_no_install=0x7f070147;
		public static final int umeng_socialize_network_break_alert=0x7f070134;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f060000;
		public static final int AppTheme=0x7f060001;
		public static final int DialogStyleQt=0x7f060002;
		public static final int Dialog_Fullscreen=0x7f060003;
		public static final int FullScreenDialog=0x7f060004;
		public static final int MediaController_SeekBar=0x7f060005;
		public static final int Notitle_Fullscreen=0x7f060006;
		public static final int QTBondBlackText=0x7f060007;
		public static final int QTCommonText=0x7f060008;
		public static final int QTHeadBondBlackText=0x7f060009;
		public static final int QTOrderText=0x7f06000a;
		public static final int QTSpecialText=0x7f06000b;
		public static final int QTTitleText=0x7f06000c;
		public static final int Theme_NoBackground=0x7f06000d;
		public static final int Theme_UMDefault=0x7f06000e;
		public static final int Theme_UMDialog=0x7f06000f;
		public static final int ViewVisible=0x7f060010;
		public static final int common_text_font=0x7f060011;
		public static final int custom_dlg=0x7f060012;
		public static final int lan_DialogWindowAnim=0x7f060013;
		public static final int notitleDialog=0x7f060014;
		public static final int scrshot_dlg_style=0x7f060015;
		public static final int snapshotDialogWindowAnim=0x7f060016;
		public static final int umeng_socialize_action_bar_item_im=0x7f060017;
		public static final int umeng_socialize_action_bar_item_tv=0x7f060018;
		public static final int umeng_socialize_action_bar_itemlayout=0x7f060019;
		public static final int umeng_socialize_dialog_anim_fade=0x7f06001a;
		public static final int umeng_socialize_dialog_animations=0x7f06001b;
		public static final int umeng_socialize_divider=0x7f06001c;
		public static final int umeng_socialize_edit_padding=0x7f06001d;
		public static final int umeng_socialize_list_item=0x7f06001e;
		public static final int umeng_socialize_popup_dialog=0x7f06001f;
		public static final int umeng_socialize_popup_dialog_anim=0x7f060020;
		public static final int umeng_socialize_shareboard_animation=0x7f060021;
	}
	public static final class styleable {
		/** 
           Attributes that can be used with a CircleFlowIndicator.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #CircleFlowIndicator_activeColor com.alvolix.hamlet:activeColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_activeDrawable com.alvolix.hamlet:activeDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_activeType com.alvolix.hamlet:activeType}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_centered com.alvolix.hamlet:centered}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_fadeOut com.alvolix.hamlet:fadeOut}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_inactiveColor com.alvolix.hamlet:inactiveColor}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_inactiveDrawable com.alvolix.hamlet:inactiveDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_inactiveType com.alvolix.hamlet:inactiveType}</code></td><td></td></tr>
           <tr><td><code>{@link #CircleFlowIndicator_radius com.alvolix.hamlet:radius}</code></td><td></td></tr>
           </table>
           @see #CircleFlowIndicator_activeColor
           @see #CircleFlowIndicator_activeDrawable
           @see #CircleFlowIndicator_activeType
           @see #CircleFlowIndicator_centered
           @see #CircleFlowIndicator_fadeOut
           @see #CircleFlowIndicator_inactiveColor
           @see #CircleFlowIndicator_inactiveDrawable
           @see #CircleFlowIndicator_inactiveType
           @see #CircleFlowIndicator_radius
         */
		public static final int[] CircleFlowIndicator = {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008
		};
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#activeColor}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:activeColor
         */
		public static final int CircleFlowIndicator_activeColor = 0;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#activeDrawable}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:activeDrawable
         */
		public static final int CircleFlowIndicator_activeDrawable = 5;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#activeType}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:activeType
         */
		public static final int CircleFlowIndicator_activeType = 8;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#centered}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:centered
         */
		public static final int CircleFlowIndicator_centered = 3;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#fadeOut}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:fadeOut
         */
		public static final int CircleFlowIndicator_fadeOut = 4;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#inactiveColor}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:inactiveColor
         */
		public static final int CircleFlowIndicator_inactiveColor = 1;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#inactiveDrawable}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:inactiveDrawable
         */
		public static final int CircleFlowIndicator_inactiveDrawable = 6;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#inactiveType}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:inactiveType
         */
		public static final int CircleFlowIndicator_inactiveType = 7;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#radius}
          attribute's value can be found in the {@link #CircleFlowIndicator} array.
@attr name com.alvolix.hamlet:radius
         */
		public static final int CircleFlowIndicator_radius = 2;
		/** Attributes that can be used with a CircleImageView
			<p>Includes the following attributes:</p>
			<table>
			<colgroup align="left" />
			<colgroup align="left" />
			<tr><th>Attribute</th><th>Description</th></tr>
			<tr><td><code>{@link #CircleImageView_border_color com.alvolix.hamlet:border_color}</code></td><td></td></tr>
			<tr><td><code>{@link #CircleImageView_border_width com.alvolix.hamlet:border_width}</code></td><td></td></tr>
			</table>
			@see #CircleImageView_border_color
			@see #CircleImageView_border_width
		 */
		public static final int[] CircleImageView = {
			0x7f010009, 0x7f01000a
		};
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
@attr name com.alvolix.hamlet:border_color
         */
		public static final int CircleImageView_border_color = 1;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
@attr name com.alvolix.hamlet:border_width
         */
		public static final int CircleImageView_border_width = 0;
		/** Attributes that can be used with a PullToRefresh
			<p>Includes the following attributes:</p>
			<table>
			<colgroup align="left" />
			<colgroup align="left" />
			<tr><th>Attribute</th><th>Description</th></tr>
			<tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.alvolix.hamlet:ptrAdapterViewBackground}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.alvolix.hamlet:ptrAnimationStyle}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrDrawable com.alvolix.hamlet:ptrDrawable}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.alvolix.hamlet:ptrDrawableBottom}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.alvolix.hamlet:ptrDrawableEnd}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.alvolix.hamlet:ptrDrawableStart}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.alvolix.hamlet:ptrDrawableTop}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.alvolix.hamlet:ptrHeaderBackground}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.alvolix.hamlet:ptrHeaderSubTextColor}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.alvolix.hamlet:ptrHeaderTextAppearance}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.alvolix.hamlet:ptrHeaderTextColor}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.alvolix.hamlet:ptrListViewExtrasEnabled}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrMode com.alvolix.hamlet:ptrMode}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrOverScroll com.alvolix.hamlet:ptrOverScroll}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.alvolix.hamlet:ptrRefreshableViewBackground}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.alvolix.hamlet:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.alvolix.hamlet:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.alvolix.hamlet:ptrShowIndicator}</code></td><td></td></tr>
			<tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.alvolix.hamlet:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
			</table>
			@see #PullToRefresh_ptrAdapterViewBackground
			@see #PullToRefresh_ptrAnimationStyle
			@see #PullToRefresh_ptrDrawable
			@see #PullToRefresh_ptrDrawableBottom
			@see #PullToRefresh_ptrDrawableEnd
			@see #PullToRefresh_ptrDrawableStart
			@see #PullToRefresh_ptrDrawableTop
			@see #PullToRefresh_ptrHeaderBackground
			@see #PullToRefresh_ptrHeaderSubTextColor
			@see #PullToRefresh_ptrHeaderTextAppearance
			@see #PullToRefresh_ptrHeaderTextColor
			@see #PullToRefresh_ptrListViewExtrasEnabled
			@see #PullToRefresh_ptrMode
			@see #PullToRefresh_ptrOverScroll
			@see #PullToRefresh_ptrRefreshableViewBackground
			@see #PullToRefresh_ptrRotateDrawableWhilePulling
			@see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
			@see #PullToRefresh_ptrShowIndicator
			@see #PullToRefresh_ptrSubHeaderTextAppearance
		 */
		public static final int[] PullToRefresh = {
			0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
			0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d
		};
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrAdapterViewBackground
         */
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrAnimationStyle
         */
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrDrawable
         */
		public static final int PullToRefresh_ptrDrawable = 6;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrDrawableBottom
         */
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrDrawableEnd
         */
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrDrawableStart
         */
		public static final int PullToRefresh_ptrDrawableStart = 7;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrDrawableTop
         */
		public static final int PullToRefresh_ptrDrawableTop = 17;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrHeaderBackground
         */
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrHeaderSubTextColor
         */
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrHeaderTextAppearance
         */
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrHeaderTextColor
         */
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrListViewExtrasEnabled
         */
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrMode
         */
		public static final int PullToRefresh_ptrMode = 4;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrOverScroll
         */
		public static final int PullToRefresh_ptrOverScroll = 9;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrRefreshableViewBackground
         */
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrRotateDrawableWhilePulling
         */
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrScrollingWhileRefreshingEnabled
         */
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrShowIndicator
         */
		public static final int PullToRefresh_ptrShowIndicator = 5;
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
@attr name com.alvolix.hamlet:ptrSubHeaderTextAppearance
         */
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		/**
           Attributes that can be used with a ViewFlow
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #ViewFlow_sidebuffer com.alvolix.hamlet:sidebuffer}</code></td><td></td></tr>
           </table>
           @see #ViewFlow_sidebuffer
         */
		public static final int[] ViewFlow = {
			0x7f01001e
		};
		/**
          <p>This symbol is the offset where the {@link com.alvolix.hamlet.R.attr#sidebuffer}
          attribute's value can be found in the {@link #ViewFlow} array.
@attr name com.alvolix.hamlet:sidebuffer
         */
		public static final int ViewFlow_sidebuffer = 0;
	};
}
