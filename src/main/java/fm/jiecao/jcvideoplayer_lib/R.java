package fm.jiecao.jcvideoplayer_lib;

public final class R {
	public static final class dimen {
		public static final int jc_progress_dialog_margin_top = 2131231562;
		public static final int jc_volume_dialog_margin_left = 2131231563;
	}
	public static final class drawable {
		public static final int jc_backward_icon = 2130837617;
		public static final int jc_back = 2130837616;
		public static final int jc_forward_icon = 2130837626;
		public static final int jc_seek_progress = 2130837634;
		public static final int jc_loading = 2130837627;
		public static final int jc_seek_thumb_pressed = 2130837637;
		public static final int jc_pause_pressed = 2130837630;
		public static final int jc_volume_progress_bg = 2130837641;
		public static final int jc_progress = 2130837633;
		public static final int jc_enlarge = 2130837623;
		public static final int jc_volume_icon = 2130837640;
		public static final int jc_play_normal = 2130837631;
		public static final int jc_click_play_selector = 2130837620;
		public static final int jc_click_pause_selector = 2130837619;
		public static final int jc_dialog_progress = 2130837621;
		public static final int jc_shrink = 2130837638;
		public static final int jc_error_pressed = 2130837625;
		public static final int jc_seek_thumb_normal = 2130837636;
		public static final int jc_loading_bg = 2130837628;
		public static final int jc_play_pressed = 2130837632;
		public static final int jc_seek_thumb = 2130837635;
		public static final int jc_title_bg = 2130837639;
		public static final int jc_dialog_progress_bg = 2130837622;
		public static final int jc_click_error_selector = 2130837618;
		public static final int jc_pause_normal = 2130837629;
		public static final int jc_error_normal = 2130837624;
	}
	public static final class id {
		public static final int progress = 2131624733;
		public static final int bottom_progressbar = 2131624741;
		public static final int total = 2131624734;
		public static final int surface_container = 2131624729;
		public static final int layout_bottom = 2131624731;
		public static final int fullscreen = 2131624735;
		public static final int title = 2131623989;
		public static final int loading = 2131624737;
		public static final int surfaceView = 2131624730;
		public static final int back = 2131624030;
		public static final int tv_current = 2131624743;
		public static final int layout_top = 2131624736;
		public static final int duration_progressbar = 2131624745;
		public static final int cover = 2131624739;
		public static final int duration_image_tip = 2131624742;
		public static final int thumb = 2131624740;
		public static final int current = 2131624732;
		public static final int start = 2131624738;
		public static final int tv_duration = 2131624744;
		public static final int volume_progressbar = 2131624746;
	}
	public static final class layout {
		public static final int jc_layout_standard = 2130968694;
		public static final int jc_layout_base = 2130968693;
		public static final int jc_progress_dialog = 2130968695;
		public static final int jc_volume_dialog = 2130968696;
	}
	public static final class string {
		public static final int app_name = 2131296304;
	}
	public static final class style {
		public static final int jc_style_dialog_progress = 2131362166;
		public static final int jc_vertical_progressBar = 2131362167;
		public static final int jc_popup_toast_anim = 2131362165;
	}
}
