/*
 * String resource ids kept as fixed int constants.
 */
package com.quareto.adslibrary;

public final class StringRes {

    public static final int loadingads= 0x7f10008c;

    public static final int otherapps = 0x7f1000c2;

    public static final int status_bar_notification_info_overflow = 0x7f1000ee;
}
