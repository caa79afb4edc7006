/*
 * Stand-in for Google Mobile Ads' reward: no video is ever watched, so only a test hands one in.
 */
package com.google.android.gms.ads.reward;

/**
 * No getType or getAmount here, unlike Mobile Ads' RewardItem.
 */
public interface RewardItem {
}
