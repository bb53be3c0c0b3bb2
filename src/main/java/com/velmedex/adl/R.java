package com.velmedex.adl;

public final class R {
	public static final class attr {
		public static final int fontProviderAuthority=0x7f030169;
		public static final int fontProviderCerts=0x7f03016a;
		public static final int fontProviderFetchStrategy=0x7f03016b;
		public static final int fontProviderFetchTimeout=0x7f03016c;
		public static final int fontProviderPackage=0x7f03016d;
		public static final int fontProviderQuery=0x7f03016e;
		public static final int fontWeight=0x7f030171;
		public static final int font=0x7f030167;

		public static final int center_text=0x7f030072;
		public static final int center_text_color=0x7f030073;
		public static final int center_text_size=0x7f030074;
		public static final int duration=0x7f030121;
		public static final int progress_color_bg=0x7f030232;
		public static final int progress_light_color=0x7f030233;
		public static final int fontStyle=0x7f03016f;
		public static final int coordinatorLayoutStyle=0x7f0300b9;
		public static final int statusBarBackground=0x7f0302d4;
		public static final int keylines=0x7f03019e;
		public static final int layout_behavior=0x7f0301a5;
		public static final int layout_dodgeInsetEdges=0x7f0301d1;
		public static final int layout_insetEdge=0x7f0301da;
		public static final int layout_anchor=0x7f0301a3;
		public static final int layout_anchorGravity=0x7f0301a4;
		public static final int layout_keyline=0x7f0301db;
	}

	public static final class styleable {

		public static final int[] FontFamily={
				R.attr.fontProviderAuthority,
				R.attr.fontProviderCerts,
				R.attr.fontProviderFetchStrategy,
				R.attr.fontProviderFetchTimeout,
				R.attr.fontProviderPackage,
				R.attr.fontProviderQuery,
		};

		public static final int FontFamily_fontProviderAuthority=0;
		public static final int FontFamily_fontProviderCerts=1;
		public static final int FontFamily_fontProviderFetchStrategy=2;
		public static final int FontFamily_fontProviderFetchTimeout=3;
		public static final int FontFamily_fontProviderPackage=4;
		public static final int FontFamily_fontProviderQuery=5;

		public static final int[] FontFamilyFont={
				16844082,
				16844083,
				16844095,
				16844143,
				16844144,
				R.attr.font,
				R.attr.fontStyle,
				2130903408,
				R.attr.fontWeight,
				2130903900,
		};

		public static final int FontFamilyFont_android_font=0;
		public static final int FontFamilyFont_android_fontStyle=2;
		public static final int FontFamilyFont_android_fontVariationSettings=4;
		public static final int FontFamilyFont_android_fontWeight=1;
		public static final int FontFamilyFont_android_ttcIndex=3;
		public static final int FontFamilyFont_font=5;
		public static final int FontFamilyFont_fontStyle=6;
		public static final int FontFamilyFont_fontVariationSettings=7;
		public static final int FontFamilyFont_fontWeight=8;
		public static final int FontFamilyFont_ttcIndex=9;

		public static final int[] CoordinatorLayout={
				R.attr.keylines,
				R.attr.statusBarBackground,
		};

		public static final int[] CoordinatorLayout_Layout={
				android.R.attr.layout_gravity,
				R.attr.layout_anchor,
				R.attr.layout_anchorGravity,
				R.attr.layout_behavior,
				R.attr.layout_dodgeInsetEdges,
				R.attr.layout_insetEdge,
				R.attr.layout_keyline,
		};

		public static final int CoordinatorLayout_Layout_android_layout_gravity=0;
		public static final int CoordinatorLayout_Layout_layout_anchor=1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity=2;
		public static final int CoordinatorLayout_Layout_layout_behavior=3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges=4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge=5;
		public static final int CoordinatorLayout_Layout_layout_keyline=6;
		public static final int CoordinatorLayout_keylines=0;
		public static final int CoordinatorLayout_statusBarBackground=1;

		public static final int[] CountdownView={
				R.attr.center_text,
				R.attr.center_text_color,
				R.attr.center_text_size,
				R.attr.duration,
				R.attr.progress_color_bg,
				R.attr.progress_light_color,
		};
		public static final int CountdownView_center_text=0;
		public static final int CountdownView_center_text_color=1;
		public static final int CountdownView_center_text_size=2;
		public static final int CountdownView_duration=3;
		public static final int CountdownView_progress_color_bg=4;
		public static final int CountdownView_progress_light_color=5;
	}

	public static final class style {
		public static final int TextAppearance_Compat_Notification=0x7f0f015a;
		public static final int TextAppearance_Compat_Notification_Info=0x7f0f015b;
		public static final int TextAppearance_Compat_Notification_Line2=0x7f0f015c;
		public static final int TextAppearance_Compat_Notification_Time=0x7f0f015d;
		public static final int TextAppearance_Compat_Notification_Title=0x7f0f015e;
		public static final int Widget_Compat_NotificationActionContainer=0x7f0f0204;
		public static final int Widget_Compat_NotificationActionText=0x7f0f0205;
		public static final int Widget_Support_CoordinatorLayout=0x7f0f0234;
	}

	public static final class string {
		public static final int status_bar_notification_info_overflow=0x7f0e0047;
	}

	public static final class layout {
		public static final int download_notification_layout_demo=0x7f0b003a;
		public static final int notification_action=0x7f0b0057;
		public static final int notification_action_tombstone=0x7f0b0058;
		public static final int notification_template_custom_big=0x7f0b0059;
		public static final int notification_template_icon_group=0x7f0b005a;
		public static final int notification_template_part_chronometer=0x7f0b005b;
		public static final int notification_template_part_time=0x7f0b005c;
	}

	public static final class integer {
		public static final int status_bar_notification_info_maxnum=0x7f09000e;
	}

	public static final class id {
		public static final int action=0x7f08000a;
		public static final int action_container=0x7f080012;
		public static final int action_divider=0x7f080014;
		public static final int action_image=0x7f080015;
		public static final int action_text=0x7f08001b;
		public static final int actions=0x7f08001c;
		public static final int async=0x7f080023;
		public static final int blocking=0x7f080028;
		public static final int bottom=0x7f08002b;
		public static final int chronometer=0x7f080051;
		public static final int desc=0x7f080062;
		public static final int download_size=0x7f08006c;
		public static final int download_status=0x7f08006d;
		public static final int download_success=0x7f08006e;
		public static final int download_success_size=0x7f08006f;
		public static final int download_success_status=0x7f080070;
		public static final int download_text=0x7f080071;
		public static final int end=0x7f080074;
		public static final int forever=0x7f080081;
		public static final int glide_custom_view_target_tag=0x7f080085;
		public static final int icon=0x7f080094;
		public static final int icon_group=0x7f080095;
		public static final int info=0x7f0800ba;
		public static final int italic=0x7f0800bc;
		public static final int left=0x7f0800c7;
		public static final int line1=0x7f0800c8;
		public static final int line3=0x7f0800c9;
		public static final int none=0x7f0800ea;
		public static final int normal=0x7f0800eb;
		public static final int notification_background=0x7f0800ec;
		public static final int notification_main_column=0x7f0800ed;
		public static final int notification_main_column_container=0x7f0800ee;
		public static final int right=0x7f080102;
		public static final int right_icon=0x7f080103;
		public static final int right_side=0x7f080104;
		public static final int root=0x7f080105;
		public static final int start=0x7f080135;
		public static final int tag_transition_group=0x7f080149;
		public static final int text=0x7f08014e;
		public static final int text2=0x7f080150;
		public static final int time=0x7f08017e;
		public static final int title=0x7f08017f;
		public static final int top=0x7f080184;
	}

	public static final class drawable {
		public static final int notification_action_background=0x7f07006b;
		public static final int notification_bg=0x7f07006c;
		public static final int notification_bg_low=0x7f07006d;
		public static final int notification_bg_low_normal=0x7f07006e;
		public static final int notification_bg_low_pressed=0x7f07006f;
		public static final int notification_bg_normal=0x7f070070;
		public static final int notification_bg_normal_pressed=0x7f070071;
		public static final int notification_icon_background=0x7f070072;
		public static final int notification_template_icon_bg=0x7f070073;
		public static final int notification_template_icon_low_bg=0x7f070074;
		public static final int notification_tile_bg=0x7f070075;
		public static final int notify_panel_notification_icon_bg=0x7f070076;
	}

	public static final class dimen {
		public static final int compat_button_inset_horizontal_material=0x7f06004e;
		public static final int compat_button_inset_vertical_material=0x7f06004f;
		public static final int compat_button_padding_horizontal_material=0x7f060050;
		public static final int compat_button_padding_vertical_material=0x7f060051;
		public static final int compat_control_corner_material=0x7f060052;
		public static final int notification_action_icon_size=0x7f0600c5;
		public static final int notification_action_text_size=0x7f0600c6;
		public static final int notification_big_circle_margin=0x7f0600c7;
		public static final int notification_content_margin_start=0x7f0600c8;
		public static final int notification_large_icon_height=0x7f0600c9;
		public static final int notification_large_icon_width=0x7f0600ca;
		public static final int notification_main_column_padding_top=0x7f0600cb;
		public static final int notification_media_narrow_margin=0x7f0600cc;
		public static final int notification_right_icon_size=0x7f0600cd;
		public static final int notification_right_side_padding_top=0x7f0600ce;
		public static final int notification_small_icon_background_padding=0x7f0600cf;
		public static final int notification_small_icon_size_as_large=0x7f0600d0;
		public static final int notification_subtext_size=0x7f0600d1;
		public static final int notification_top_pad=0x7f0600d2;
		public static final int notification_top_pad_large_text=0x7f0600d3;
	}

	public static final class color {
		public static final int notification_action_color_filter=0x7f05006c;
		public static final int notification_icon_bg_color=0x7f05006d;
		public static final int ripple_material_light=0x7f050079;
		public static final int secondary_text_default_material_light=0x7f05007b;
	}

	public static final class bool {
		public static final int abc_action_bar_embed_tabs=0x7f040000;
	}

}
