/*
 * View id constants used to find views inside the library's inflated layouts. Each must equal the
 * id the built resources assign, or findViewById returns null and the cast view is missing.
 */
package com.quareto.adslibrary;

public final class IdRes {

    public static final int action0 = 0x7f090042;

    public static final int action_container = 0x7f09004a;

    public static final int action_divider = 0x7f09004c;

    public static final int action_image = 0x7f09004d;

    public static final int action_text = 0x7f090053;

    public static final int actions = 0x7f090054;

    /**
     * app_icon and app_name are looked up in each grid cell inflated from moreapp_ad_item.
     */
    public static final int app_icon = 0x7f09006d;

    public static final int app_name = 0x7f09006e;

    public static final int async = 0x7f090078;

    public static final int blocking = 0x7f09007f;

    public static final int bottom = 0x7f090081;

    public static final int cancel_action = 0x7f09009e;

    public static final int chronometer = 0x7f0900a7;

    public static final int close = 0x7f0900ab;

    public static final int end = 0x7f0900d6;

    public static final int end_padder = 0x7f0900d7;

    public static final int forever = 0x7f0900ea;

    /**
     * gridView, ll and otherapps are looked up in the panel layout moreapp_ad_layout; ll is the
     * container that is hidden and shown along with the grid.
     */
    public static final int gridView = 0x7f0900f5;

    public static final int icon = 0x7f090106;

    public static final int icon_group = 0x7f090107;

    public static final int image = 0x7f09010f;

    public static final int info = 0x7f09013b;

    public static final int italic = 0x7f09013c;

    public static final int left = 0x7f090168;

    public static final int line1 = 0x7f09016b;

    public static final int line3 = 0x7f09016c;

    public static final int ll = 0x7f090170;

    public static final int media_actions = 0x7f090176;

    public static final int none = 0x7f0901a0;

    public static final int normal = 0x7f0901a1;

    public static final int notification_background = 0x7f0901a2;

    public static final int notification_main_column = 0x7f0901a3;

    public static final int notification_main_column_container = 0x7f0901a4;

    /**
     * MoreAppAd also compares against the view found by this id when it is detached, to decide
     * whether to clear its static reference.
     */
    public static final int otherapps = 0x7f0901a8;

    public static final int right = 0x7f0901dd;

    public static final int right_icon = 0x7f0901de;

    public static final int right_side = 0x7f0901df;

    public static final int start = 0x7f090219;

    public static final int status_bar_latest_event_content = 0x7f09021a;

    public static final int tag_transition_group = 0x7f09022e;

    public static final int text = 0x7f090234;

    public static final int text2 = 0x7f090235;

    public static final int time = 0x7f090241;

    public static final int title = 0x7f090242;

    public static final int top = 0x7f090246;
}
