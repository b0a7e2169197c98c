package com.sdk.core;

/**
 * Tries to help you to translate between resource id, 
 * and internal handled object of android such as strings or images.
 */
public final class R {
    /** String resources */
    public static final class string {
    	/**活体识别R.string.*/
        public static final int aeye_alive_fail=0x7f0c0020;
        public static final int aeye_alive_success=0x7f0c0021;
        public static final int aeye_begin_recog=0x7f0c0022;
        public static final int aeye_camera_error=0x7f0c0023;
        public static final int aeye_camera_notice=0x7f0c0024;
        public static final int aeye_capture_fail=0x7f0c0025;
        public static final int aeye_capture_success=0x7f0c0026;
        public static final int aeye_face_blick=0x7f0c0027;
        public static final int aeye_face_down=0x7f0c0028;
        public static final int aeye_face_left=0x7f0c0029;
        public static final int aeye_face_lost=0x7f0c002a;
        public static final int aeye_face_mouth=0x7f0c002b;
        public static final int aeye_face_no_detected=0x7f0c002c;
        public static final int aeye_face_recog=0x7f0c002d;
        public static final int aeye_face_right=0x7f0c002e;
        public static final int aeye_face_shake=0x7f0c002f;
        public static final int aeye_face_up=0x7f0c0030;
        public static final int aeye_msg_cancel=0x7f0c0031;
        public static final int aeye_msg_retry=0x7f0c0032;
        public static final int aeye_pose_success=0x7f0c0033;
        public static final int aeye_quality_bright=0x7f0c0034;
        public static final int aeye_quality_dim=0x7f0c0035;
        public static final int aeye_quality_fail=0x7f0c0036;
        public static final int aeye_quality_failed=0x7f0c0037;
        public static final int aeye_quality_far=0x7f0c0038;
        public static final int aeye_quality_near=0x7f0c0039;
        public static final int aeye_quality_out=0x7f0c003a;
        public static final int aeye_quality_pass=0x7f0c003b;
        public static final int aeye_quality_side=0x7f0c003c;
        public static final int aeye_quality_uneven=0x7f0c003d;
        public static final int aeye_recog_timeout=0x7f0c003e;
        public static final int aeye_user_cancel=0x7f0c003f;
    }

	/** Raw resources */
	public static final class raw {
		/**AEyeSDK模型文件存取路径对应的R.raw.*/
		public static final int aeye_down = 0x7f0b0000;
		public static final int aeye_eye = 0x7f0b0001;
		public static final int aeye_face = 0x7f0b0002;
		public static final int aeye_left = 0x7f0b0003;
		public static final int aeye_mouth = 0x7f0b0004;
		public static final int aeye_right = 0x7f0b0005;
		public static final int aeye_shake = 0x7f0b0006;
		public static final int aeye_up = 0x7f0b0007;
		public static final int blinkmouth_model = 0x7f0b0008;
		public static final int facepose_model = 0x7f0b0009;
		public static final int markmodelp21v7s5 = 0x7f0b000a;
	}

	/** layout resources */
	public static final class layout {
		public static final int aeye_dialog_noface = 0x7f09001d;
		public static final int aeye_dialog_timeout = 0x7f09001e;
		public static final int aeye_recognize = 0x7f09001f;
	}

	/** id */
	public static final class id {
		public static final int faceRect = 0x7f070035;
		public static final int faceStatus = 0x7f070036;
		public static final int ivNumber = 0x7f070043;
		public static final int ivReturn = 0x7f070044;
		public static final int ivVoice = 0x7f070045;
		public static final int preview_view = 0x7f070056;
		public static final int tvCheckHint = 0x7f070085;
		public static final int tvEnvHint = 0x7f070086;
		public static final int tvRecogTimeCountdown = 0x7f070087;
		public static final int tvTop = 0x7f070088;
	}
	
	/** drawable */
	public static final class drawable {
		public static final int aeye_alive_bg = 0x7f060053;
		public static final int aeye_bg_faceok = 0x7f060054;
		public static final int aeye_bg_noface = 0x7f060055;
		public static final int aeye_hint_bg = 0x7f060056;
		public static final int aeye_icon_clear = 0x7f060057;
		public static final int aeye_icon_high = 0x7f060058;
		public static final int aeye_icon_light = 0x7f060059;
		public static final int aeye_icon_tip = 0x7f06005a;
		public static final int aeye_num1 = 0x7f06005b;
		public static final int aeye_num2 = 0x7f06005c;
		public static final int aeye_num3 = 0x7f06005d;
		public static final int aeye_num4 = 0x7f06005e;
		public static final int aeye_num5 = 0x7f06005f;
		public static final int aeye_num6 = 0x7f060060;
		public static final int aeye_return = 0x7f060061;
		public static final int aeye_voice_off = 0x7f060062;
		public static final int aeye_voice_on = 0x7f060063;
		public static final int ic_launcher = 0x7f06007a;
	}

	/** dimen */
	public static final class dimen {
		public static final int hit_text_size = 0x7f050059;
		public static final int login = 0x7f05005a;
	}

	/** theme */
	public static final class style {
		public static final int AppBaseTheme = 0x7f0d0004;
		public static final int AppTheme = 0x7f0d0005;
		public static final int CustomDialog = 0x7f0d009e;
		public static final int CustomProgressDialog = 0x7f0d009f;
		public static final int Theme_splash = 0x7f0d0113;
		public static final int Translucent_Dialog = 0x7f0d011b;
		public static final int selectorDialog = 0x7f0d0166;
	}

	/** some color */
	public static final class color{
		/** 黑 */
		public static final int black = 0x7f04001f;
		/** 蓝 */
		public static final int blue = 0x7f040020;
		/** cancle_default */
		public static final int cancle_default = 0x7f040029;
		/** cancle_press */
		public static final int cancle_press = 0x7f04002a;
		/** confirm_default */
		public static final int confirm_default = 0x7f04002e;
		/** confirm_press */
		public static final int confirm_press = 0x7f04002f;
		/** faq_bg */
		public static final int faq_bg = 0x7f040034;
		/** 灰色 */
		public static final int gray = 0x7f040037;
		/** 绿 */
		public static final int green = 0x7f040038;
		/** help_bg */
		public static final int help_bg = 0x7f040039;
		/** history_bg */
		public static final int history_bg = 0x7f04003c;
		/** history_list_bg */
		public static final int history_list_bg = 0x7f04003d;
		/** history_state_text_color */
		public static final int history_state_text_color = 0x7f04003e;
		/** info_bg */
		public static final int info_bg = 0x7f04003f;
		/** info_button_text_color */
		public static final int info_button_text_color = 0x7f040040;
		/** info_whole_bg */
		public static final int info_whole_bg = 0x7f040041;
		/** 浅蓝 */
		public static final int light_blue = 0x7f040043;
		/** login_bg */
		public static final int login_bg = 0x7f040044;
		/** login_id_desc */
		public static final int login_id_desc = 0x7f040045;
		/** login_psd_error */
		public static final int login_psd_error = 0x7f040046;
		/** login_title_text_color */
		public static final int login_title_text_color = 0x7f040047;
		/** main_bg */
		public static final int main_bg = 0x7f040048;
		/** main_time_color */
		public static final int main_time_color = 0x7f040049;
		/** recog_bg */
		public static final int recog_bg = 0x7f040061;
		/** recog_text_color */
		public static final int recog_text_color = 0x7f040062;
		/** recog_title */
		public static final int recog_title = 0x7f040063;
		/** recog_title_bar_color */
		public static final int recog_title_bar_color = 0x7f040064;
		/** 红 */
		public static final int red = 0x7f040065;
		/** red_hint */
		public static final int red_hint = 0x7f040066;
		/** 主题文字色 */
		public static final int text_color = 0x7f040073;
		/** title_go_back_color */
		public static final int title_go_back_color = 0x7f040074;
		/** title_text_color */
		public static final int title_text_color = 0x7f040075;
		/** 白色 */
		public static final int white = 0x7f040076;
	}

	public static final class anim {
		public static final int aeye_anim_count = 0x7f01000a;
		public static final int aeye_anim_tip = 0x7f01000b;
	}
}
