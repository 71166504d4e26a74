/*
 * Wraps one rewarded ad from the Google Mobile Ads SDK. loadRewardedAd fetches at most one ad at a
 * time, showRewardedVideo plays it, and dismissing the ad starts the next load. The caller hears
 * about events through RewardedCallBack as a name and a number: "adloaded" with 0 after a load,
 * and "earned" with the reward amount. A null m_rewardedAd means no ad is ready.
 */
package com.gardevo.stone.mylibrary;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class ARewardedAd {

    public interface RewardedCallBack {
        void on_call(String m_call_name,int number);
    }

    RewardedAd m_rewardedAd;

    /**
     * True from a load request until its success or failure callback runs, so calls made while a
     * request is pending do nothing.
     */
    boolean isLoading =false;
    String m_str_ad_unit_id;
    Activity m_activityContext;
    RewardedCallBack m_rewarded_callback;

    public ARewardedAd(String str_ad_unit_id,Activity activityContext,RewardedCallBack callback){
        m_str_ad_unit_id=str_ad_unit_id;
        m_activityContext=activityContext;
        m_rewarded_callback=callback;
    }

    public void loadRewardedAd() {
        // Skips loading when an ad is already held or a request is pending.
        if (m_rewardedAd == null && !isLoading) {
            isLoading = true;

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(
                    m_activityContext,
                    m_str_ad_unit_id,
                    adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            m_rewardedAd = rewardedAd;
                            isLoading =false;
                            m_rewarded_callback.on_call("adloaded",0);
                        }
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // After a failed load the next attempt happens only when
                            // loadRewardedAd is called again.
                            m_rewardedAd = null;
                            isLoading =false;
                        }
                    });
        }
    }

    public void showRewardedVideo() {

        // With no ad loaded it logs and returns, and the callback is not called.
        if (m_rewardedAd == null) {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
            return;
        }

        m_rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failure to show drops the ad but starts no new load, unlike dismissal.
                m_rewardedAd = null;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clearing the ad first lets loadRewardedAd get past its null check and fetch a
                // fresh ad.
                m_rewardedAd = null;
                loadRewardedAd();
            }
        });

        m_rewardedAd.show(
                m_activityContext,
                new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        int rewardAmount = rewardItem.getAmount();
                        m_rewarded_callback.on_call("earned", rewardAmount);
                    }
                });
    }
}
