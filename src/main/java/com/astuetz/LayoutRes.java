/*
 * Holds one layout resource id as a compile-time int constant for lookups.
 */
package com.astuetz;

public final class LayoutRes {
    public static final int psts_tab = 2131493001;
}
