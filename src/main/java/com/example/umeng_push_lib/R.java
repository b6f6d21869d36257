package com.example.umeng_push_lib;

public final class R {

    public static final class array {
        public static final int playLights = 2131230723;
        public static final int playSound = 2131230724;
        public static final int playVibrate = 2131230722;
        public static final int repeatingUnit = 2131230720;
        public static final int screenOn = 2131230725;
        public static final int specialDay = 2131230721;
    }

    public static final class color {
        public static final int black = 2131099649;
        public static final int green = 2131099650;
        public static final int white = 2131099648;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
    }

    public static final class drawable {
        public static final int close_button = 2130837574;
        public static final int delete = 2130837630;
        public static final int ic_launcher = 2130837687;
        public static final int list_item_color_bg = 2130837771;
        public static final int open_button = 2130837812;
        public static final int search_btn_background = 2130837895;
        public static final int search_frame = 2130837896;
        public static final int search_top_background = 2130837898;
        public static final int top_background = 2130837966;
        public static final int umeng_push_notification_default_large_icon = 2130837981;
        public static final int umeng_push_notification_default_small_icon = 2130837982;
    }

    public static final class id {
        public static final int Content = 2131427699;
        public static final int Datetime = 2131427700;
        public static final int Title = 2131427698;
        public static final int btnSearch = 2131427455;
        public static final int builderLl = 2131427429;
        public static final int contentLl = 2131427425;
        public static final int dayTxv = 2131427411;
        public static final int edtContent = 2131427426;
        public static final int edtDay = 2131427412;
        public static final int edtDefaults = 2131427432;
        public static final int edtFlags = 2131427431;
        public static final int edtHour = 2131427414;
        public static final int edtLargeIconDrawable = 2131427436;
        public static final int edtLayoutContentId = 2131427450;
        public static final int edtLayoutIconDrawableId = 2131427454;
        public static final int edtLayoutIconId = 2131427452;
        public static final int edtLayoutId = 2131427446;
        public static final int edtLayoutTitleId = 2131427448;
        public static final int edtMinute = 2131427415;
        public static final int edtMonth = 2131427410;
        public static final int edtRepeatingInterval = 2131427419;
        public static final int edtRepeatingNum = 2131427418;
        public static final int edtSecond = 2131427416;
        public static final int edtSmallIconDrawable = 2131427434;
        public static final int edtSoundDrawable = 2131427438;
        public static final int edtTicker = 2131427428;
        public static final int edtTitle = 2131427424;
        public static final int edtYear = 2131427408;
        public static final int etSearch = 2131427457;
        public static final int flagsLl = 2131427430;
        public static final int hmsLl = 2131427413;
        public static final int ivDeleteText = 2131427458;
        public static final int largeIconDrawableLl = 2131427435;
        public static final int layoutContentLl = 2131427449;
        public static final int layoutIconDrawableLl = 2131427453;
        public static final int layoutIconLl = 2131427451;
        public static final int layoutIdLl = 2131427445;
        public static final int layoutTitleLl = 2131427447;
        public static final int lv = 2131427459;
        public static final int monthTxv = 2131427409;
        public static final int notificationLl = 2131427405;
        public static final int play1Ll = 2131427439;
        public static final int play2Ll = 2131427442;
        public static final int repeatingLl = 2131427417;
        public static final int rlSearchFrameDelete = 2131427456;
        public static final int smallIconDrawableLl = 2131427433;
        public static final int soundDrawableLl = 2131427437;
        public static final int spPlayLights = 2131427441;
        public static final int spPlaySound = 2131427443;
        public static final int spPlayVibrate = 2131427440;
        public static final int spRepeatingUnit = 2131427421;
        public static final int spScreenOn = 2131427444;
        public static final int spSpecialDay = 2131427422;
        public static final int specialDayLl = 2131427420;
        public static final int tickerLl = 2131427427;
        public static final int titleLl = 2131427423;
        public static final int top = 2131427345;
        public static final int yearTxv = 2131427407;
        public static final int ymdLl = 2131427406;
        public static final int notification_large_icon;
        public static final int notification_title;
        public static final int notification_text;
        public static final int notification_small_icon;

        static {
            notification_large_icon = 2131427757;
            notification_small_icon = 2131427760;
            notification_text = 2131427759;
            notification_title = 2131427758;
        }
    }

    public static final class layout {
        public static final int activity_add_localnotification = 2130903054;
        public static final int activity_localnotification = 2130903055;
        public static final int activity_main = 2130903057;
        public static final int activity_test = 2130903059;
        public static final int localnotification_item = 2130903139;
        public static final int notification_view;

        static {
            notification_view = 2130903167;
        }
    }

    public static final class raw {
        public static final int umeng_push_notification_default_sound = 2131034112;
        public static final int xinwenlianbo = 2131034113;
    }

    public static final class string {
        public static final int add_local_notification = 2131296260;
        public static final int app_name = 2131296256;
        public static final int builderSetting = 2131296303;
        public static final int clear_local_notification = 2131296263;
        public static final int content = 2131296286;
        public static final int create_local_notification = 2131296261;
        public static final int day = 2131296276;
        public static final int defaults = 2131296289;
        public static final int flags = 2131296288;
        public static final int hour = 2131296278;
        public static final int largeIconDrawable = 2131296291;
        public static final int layoutContentId = 2131296299;
        public static final int layoutIconDrawableId = 2131296301;
        public static final int layoutIconId = 2131296300;
        public static final int layoutId = 2131296297;
        public static final int layoutTitleId = 2131296298;
        public static final int local_notification = 2131296257;
        public static final int local_notification_content = 2131296265;
        public static final int local_notification_datetime = 2131296267;
        public static final int local_notification_repeatinginterval = 2131296270;
        public static final int local_notification_repeatingnum = 2131296268;
        public static final int local_notification_repeatingunit = 2131296269;
        public static final int local_notification_specialday = 2131296271;
        public static final int local_notification_ticker = 2131296266;
        public static final int local_notification_title = 2131296264;
        public static final int lunarDay = 2131296277;
        public static final int lunarMonth = 2131296275;
        public static final int lunarYear = 2131296273;
        public static final int minute = 2131296279;
        public static final int modify_local_notification = 2131296259;
        public static final int month = 2131296274;
        public static final int needed = 2131296305;
        public static final int new_local_notification = 2131296258;
        public static final int notificationSetting = 2131296302;
        public static final int playLights = 2131296294;
        public static final int playSound = 2131296295;
        public static final int playVibrate = 2131296293;
        public static final int repeatingInterval = 2131296283;
        public static final int repeatingNum = 2131296281;
        public static final int repeatingNumHint = 2131296304;
        public static final int repeatingUnit = 2131296282;
        public static final int screenOn = 2131296296;
        public static final int search = 2131296306;
        public static final int search_text = 2131296307;
        public static final int second = 2131296280;
        public static final int smallIconDrawable = 2131296290;
        public static final int soundDrawable = 2131296292;
        public static final int specialDay = 2131296284;
        public static final int ticker = 2131296287;
        public static final int title = 2131296285;
        public static final int update_local_notification = 2131296262;
        public static final int year = 2131296272;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131361792;
        public static final int AppTheme = 2131361793;
    }
}
