package com.zalribex.boxingface;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f040000;
        public static final int activity_vertical_margin=0x7f040001;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class layout {
        public static final int activity_android_game=0x7f030000;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int loading=0x7f050001;
        public static final int sd_card_not_mounted=0x7f050002;
        public static final int error_rotating_photo=0x7f050003;
        public static final int error_saving_photo=0x7f050004;
        public static final int error_deleting_photo=0x7f050005;
        public static final int error_sharing_photo=0x7f050006;
        public static final int photo_saved_in_gallery=0x7f050007;
        public static final int share_subject=0x7f050008;
        public static final int share_message=0x7f050009;
        public static final int share_message_no_points=0x7f05000a;
        public static final int share_title=0x7f05000b;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f060000;
        public static final int AppTheme=0x7f060001;
    }
}
