/*
 * Holds four view id resource values as compile-time int constants for lookups.
 */
package com.astuetz;

public final class IdRes {
    public static final int bold = 2131296384;
    public static final int italic = 2131296572;
    public static final int normal = 2131296673;
    public static final int psts_tab_title = 2131296703;
}
