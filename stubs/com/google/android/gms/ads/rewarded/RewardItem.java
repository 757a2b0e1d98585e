package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for AdMob's RewardItem (Google Mobile Ads SDK): the amount and type of a reward.
 */
public interface RewardItem {

    int getAmount();

    String getType();
}
