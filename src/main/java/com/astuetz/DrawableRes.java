/*
 * Holds one drawable resource id as a compile-time int constant for lookups.
 */
package com.astuetz;

public final class DrawableRes {
    public static final int psts_background_tab = 2131231291;
}
