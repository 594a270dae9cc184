package com.renravel.zrsq;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class xml {
		public static final int gdt_file_path=0x7F070000;
	}
	public static final class style {
		public static final int StyleProgressBarMini=0x7F060000;
	}
	public static final class string {
		public static final int app_name=0x7F050000;
		public static final int channel_id=0x7F050001;
		public static final int game_id=0x7F050002;
	}
	public static final class layout {
		public static final int activity_launch=0x7F040000;
		public static final int activity_privacy=0x7F040001;
	}
	public static final class id {
		public static final int btn_bu_tongyi=0x7F030000;
		public static final int btn_fps=0x7F030001;
		public static final int btn_tongyi=0x7F030002;
		public static final int imgGameInfo=0x7F030003;
		public static final int mainLayer=0x7F030004;
		public static final int progressbar_update_assets=0x7F030005;
		public static final int text_progress_pro=0x7F030006;
		public static final int text_progress_size=0x7F030007;
	}
	public static final class drawable {
		public static final int bg1=0x7F020000;
		public static final int gameinfo=0x7F020001;
		public static final int gdt_ic_back=0x7F020002;
		public static final int gdt_ic_browse=0x7F020003;
		public static final int gdt_ic_download=0x7F020004;
		public static final int gdt_ic_enter_fullscreen=0x7F020005;
		public static final int gdt_ic_exit_fullscreen=0x7F020006;
		public static final int gdt_ic_express_back_to_port=0x7F020007;
		public static final int gdt_ic_express_close=0x7F020008;
		public static final int gdt_ic_express_enter_fullscreen=0x7F020009;
		public static final int gdt_ic_express_pause=0x7F02000A;
		public static final int gdt_ic_express_play=0x7F02000B;
		public static final int gdt_ic_express_volume_off=0x7F02000C;
		public static final int gdt_ic_express_volume_on=0x7F02000D;
		public static final int gdt_ic_native_back=0x7F02000E;
		public static final int gdt_ic_native_download=0x7F02000F;
		public static final int gdt_ic_native_volume_off=0x7F020010;
		public static final int gdt_ic_native_volume_on=0x7F020011;
		public static final int gdt_ic_pause=0x7F020012;
		public static final int gdt_ic_play=0x7F020013;
		public static final int gdt_ic_progress_thumb_normal=0x7F020014;
		public static final int gdt_ic_replay=0x7F020015;
		public static final int gdt_ic_seekbar_background=0x7F020016;
		public static final int gdt_ic_seekbar_progress=0x7F020017;
		public static final int gdt_ic_volume_off=0x7F020018;
		public static final int gdt_ic_volume_on=0x7F020019;
		public static final int icon=0x7F02001A;
		public static final int loading_bg=0x7F02001B;
		public static final int permission_tips=0x7F02001C;
		public static final int shape_progressbar_bg=0x7F02001D;
		public static final int shape_progressbar_mini=0x7F02001E;
	}
	public static final class color {
		public static final int colorAccent=0x7F010000;
		public static final int colorPrimary=0x7F010001;
		public static final int colorPrimaryDark=0x7F010002;
	}
}
