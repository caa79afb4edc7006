/*
 * Holds the resource id of the scale animation that MoreAppAd loads for its app icons.
 */
package com.quareto.adslibrary;

public final class AnimRes {

    public static final int scale_anim = 0x7f020024;
}
