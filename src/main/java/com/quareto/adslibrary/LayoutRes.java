/*
 * Layout resource ids kept as fixed constants; each value must match the built resource table for
 * inflation to load the intended layout.
 */
package com.quareto.adslibrary;

public final class LayoutRes {

    public static final int activity_interstitial= 0x7f0c001f;

    /**
     * Inflated once for each new grid cell by AppListAdapter; recycled cells reuse it.
     */
    public static final int moreapp_ad_item = 0x7f0c0058;

    /**
     * Inflated into MoreAppAd itself when the panel is built, giving it the grid, the container
     * and the heading view.
     */
    public static final int moreapp_ad_layout = 0x7f0c0059;

    public static final int notification_action = 0x7f0c0076;

    public static final int notification_action_tombstone = 0x7f0c0077;

    public static final int notification_media_action = 0x7f0c0078;

    public static final int notification_media_cancel_action = 0x7f0c0079;

    public static final int notification_template_big_media = 0x7f0c007a;

    public static final int notification_template_big_media_custom = 0x7f0c007b;

    public static final int notification_template_big_media_narrow = 0x7f0c007c;

    public static final int notification_template_big_media_narrow_custom = 0x7f0c007d;

    public static final int notification_template_custom_big = 0x7f0c007e;

    public static final int notification_template_icon_group = 0x7f0c007f;

    public static final int notification_template_lines_media = 0x7f0c0080;

    public static final int notification_template_media = 0x7f0c0081;

    public static final int notification_template_media_custom = 0x7f0c0082;

    public static final int notification_template_part_chronometer = 0x7f0c0083;

    public static final int notification_template_part_time = 0x7f0c0084;
}
