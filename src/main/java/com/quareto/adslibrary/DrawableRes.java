/*
 * Fixed drawable resource ids, kept as plain int constants, so each value must match the id the
 * built resource table assigns to that drawable.
 */
package com.quareto.adslibrary;

public final class DrawableRes {

    /**
     * adloading1 through adloading12 are the frames of the icon loading animation in MoreAppAd,
     * which adds them in numeric order, so their declaration order here does not matter.
     */
    public static final int adloading1 = 0x7f08005c;

    public static final int adloading10 = 0x7f08005d;

    public static final int adloading11 = 0x7f08005e;

    public static final int adloading12 = 0x7f08005f;

    public static final int adloading2 = 0x7f080060;

    public static final int adloading3 = 0x7f080061;

    public static final int adloading4 = 0x7f080062;

    public static final int adloading5 = 0x7f080063;

    public static final int adloading6 = 0x7f080064;

    public static final int adloading7 = 0x7f080065;

    public static final int adloading8 = 0x7f080066;

    public static final int adloading9 = 0x7f080067;

    public static final int close = 0x7f0800c8;

    /**
     * Shown by Glide in an app icon cell when that icon fails to load.
     */
    public static final int error_image = 0x7f0800ea;

    public static final int error_image1 = 0x7f0800eb;

    public static final int notification_action_background = 0x7f080227;

    public static final int notification_bg = 0x7f080228;

    public static final int notification_bg_low = 0x7f080229;

    public static final int notification_bg_low_normal = 0x7f08022a;

    public static final int notification_bg_low_pressed = 0x7f08022b;

    public static final int notification_bg_normal = 0x7f08022c;

    public static final int notification_bg_normal_pressed = 0x7f08022d;

    public static final int notification_icon_background = 0x7f08022e;

    public static final int notification_template_icon_bg = 0x7f08022f;

    public static final int notification_template_icon_low_bg = 0x7f080230;

    public static final int notification_tile_bg = 0x7f080231;

    public static final int notify_panel_notification_icon_bg = 0x7f080232;
}
