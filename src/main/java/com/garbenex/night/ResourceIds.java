package com.garbenex.night;

/**
 * Generated-style Android resource ids. Each value is 0xPPTTEEEE: package 0x7f, then a resource
 * type byte, then the entry index. The values must match the compiled resource table, or lookups
 * resolve to the wrong resource.
 */
public final class ResourceIds {

    /**
     * Styleable attribute arrays and the offsets of their entries.
     */
    public static final class AttrIds {
        /**
         * Attributes that can be used with a LoadingImageView.
         */
        public static final int[] LoadingImageView = {
                0x7f0100cc,
                0x7f0100cd,
                0x7f0100ce
        };
        /**
         * Offset of the imageAspectRatioAdjust attribute in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        /**
         * Offset of the imageAspectRatio attribute in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_imageAspectRatio = 1;
        /**
         * Offset of the circleCrop attribute in the {@link #LoadingImageView} array.
         */
        public static final int LoadingImageView_circleCrop = 2;
        /**
         * Attributes that can be used with a SignInButton.
         */
        public static final int[] SignInButton = {
                0x7f0100f8,
                0x7f0100f9,
                0x7f0100fa
        };
        /**
         * Offset of the buttonSize attribute in the {@link #SignInButton} array.
         */
        public static final int SignInButton_buttonSize = 0;
        /**
         * Offset of the colorScheme attribute in the {@link #SignInButton} array.
         */
        public static final int SignInButton_colorScheme = 1;
        /**
         * Offset of the scopeUris attribute in the {@link #SignInButton} array.
         */
        public static final int SignInButton_scopeUris = 2;
        /**
         * Attributes that can be used with a AdsAttrs.
         */
        public static final int[] AdsAttrs = {
                0x7f01003e,
                0x7f01003f,
                0x7f010040
        };
        /**
         * Offset of the adSize attribute in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSize = 0;
        /**
         * Offset of the adSizes attribute in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adSizes = 1;
        /**
         * Offset of the adUnitId attribute in the {@link #AdsAttrs} array.
         */
        public static final int AdsAttrs_adUnitId = 2;
    }

    /**
     * Drawable resource ids.
     */
    public static final class DrawableIds {
        /**
         * All drawables share type byte 0x02. The sign-in variants run dark then light, and within
         * each go base, disabled, focused, normal, pressed.
         */
        public static final int common_full_open_on_phone = 0x7f020060;
        public static final int common_google_signin_btn_icon_dark = 0x7f020061;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f020062;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f020063;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f020064;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f020065;
        public static final int common_google_signin_btn_icon_light = 0x7f020066;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f020067;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f020068;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020069;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f02006a;
        public static final int common_google_signin_btn_text_dark = 0x7f02006b;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f02006c;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f02006d;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f02006e;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f02006f;
        public static final int common_google_signin_btn_text_light = 0x7f020070;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020071;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020072;
        public static final int common_google_signin_btn_text_light_normal = 0x7f020073;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f020074;
    }

    /**
     * String resource ids.
     */
    public static final class StringIds {
        /**
         * All strings share type byte 0x09. The ids are not contiguous, for example 0x7f090013 is
         * followed by 0x7f090015, so no id may be computed from another by arithmetic.
         */
        public static final int accept = 0x7f090013;
        public static final int common_google_play_services_enable_button = 0x7f090015;
        public static final int common_google_play_services_enable_text = 0x7f090016;
        public static final int common_google_play_services_enable_title = 0x7f090017;
        public static final int common_google_play_services_install_button = 0x7f090018;
        public static final int common_google_play_services_install_text = 0x7f090019;
        public static final int common_google_play_services_install_title = 0x7f09001a;
        public static final int common_google_play_services_notification_ticker = 0x7f09001b;
        public static final int common_google_play_services_unknown_issue = 0x7f09001c;
        public static final int common_google_play_services_unsupported_text = 0x7f09001d;
        public static final int common_google_play_services_update_button = 0x7f09001e;
        public static final int common_google_play_services_update_text = 0x7f09001f;
        public static final int common_google_play_services_update_title = 0x7f090020;
        public static final int common_google_play_services_updating_text = 0x7f090021;
        public static final int common_google_play_services_wear_update_text = 0x7f090022;
        public static final int common_open_on_phone = 0x7f090023;
        public static final int common_signin_button_text = 0x7f090024;
        public static final int common_signin_button_text_long = 0x7f090025;
        public static final int create_calendar_message = 0x7f090026;
        public static final int create_calendar_title = 0x7f090027;
        public static final int debug_menu_ad_information = 0x7f090028;
        public static final int debug_menu_creative_preview = 0x7f090029;
        public static final int debug_menu_title = 0x7f09002a;
        public static final int debug_menu_troubleshooting = 0x7f09002b;
        public static final int decline = 0x7f09002c;
        public static final int store_picture_message = 0x7f090042;
        public static final int store_picture_title = 0x7f090043;
    }
}
