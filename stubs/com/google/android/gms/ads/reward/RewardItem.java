// Stand-in for AdMob (Google Mobile Ads): the reward of a rewarded video.
package com.google.android.gms.ads.reward;

/**
 * AdMob's RewardItem has getType and getAmount; this one has neither.
 */
public interface RewardItem {
}
