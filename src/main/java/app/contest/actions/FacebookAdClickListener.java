/*
 * Runs the Facebook interstitial path for one offer. When the proceed button is pressed, it
 * replaces the adapter's shared interstitial with a freshly loaded one and shows it as soon as it
 * loads. When the viewer dismisses the ad, it claims the reward through the adapter. A 15-second
 * timer covers the case where no usable ad arrives by claiming the reward anyway. The adapter owns
 * the dialogs and the ad instance, while this listener only carries the offer's coins, description
 * and list position back to claimReward.
 */
package app.contest.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class FacebookAdClickListener implements View.OnClickListener {
    public final GetCoinsAdapter adapter;
    public final int position;
    /**
     * Coin amount as text, passed unchanged as the credit value of the claim.
     */
    public final String coins;
    /**
     * Offer title from OfferClickListener, sent to the server as the claim description.
     */
    public final String description;

    public FacebookAdClickListener(GetCoinsAdapter adapter, String coins, String description, int position){
        this.adapter = adapter;
        this.coins = coins;
        this.description = description;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // The placement id is read from "adsPreferences" under "fbinterid"; if that key was never
        // stored, getString returns null.
        SharedPreferences spAds = adapter.activity.getSharedPreferences("adsPreferences",Context.MODE_PRIVATE);
        adapter.rewardDialog.dismiss();
        adapter.loadingDialog.show();
        AudienceNetworkAds.initialize(adapter.activity);
        // The adapter holds one interstitial for all offers, so a later click destroys the ad of
        // an earlier one before replacing it.
        if (adapter.interstitialAd != null)
            adapter.interstitialAd.destroy();
        adapter.interstitialAd = new InterstitialAd(adapter.activity, spAds.getString("fbinterid",null));
        adapter.interstitialAd.loadAd();

        // If no valid ad is ready after 15 seconds, claim the reward without it
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This reads the adapter field when the timer fires, not when it was set. If
                // another click replaced the ad within the 15 seconds, the newer ad is the one
                // checked.
                if(adapter.interstitialAd==null ||!adapter.interstitialAd.isAdLoaded()||adapter.interstitialAd.isAdInvalidated()) {
                    if(adapter.loadingDialog.isShowing())
                        adapter.loadingDialog.dismiss();
                    // An ad that loads later, or is dismissed later, must not claim a second time
                    if (adapter.interstitialAd != null)
                        adapter.interstitialAd.destroy();
                    // Destroying first stops this ad from later reaching onInterstitialDismissed,
                    // so a late ad cannot trigger a second claim.
                    adapter.claimReward("0", coins, description, position);
                }
            }
        },15000);

        adapter.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Toast.makeText(adapter.activity, "Completed..Refresh to Check Reward", Toast.LENGTH_SHORT).show();
                // A normal viewing claims here, once the user closes the ad, with debit "0" and
                // the offer's coins as credit.
                adapter.claimReward("0", coins, description,position);

            }

            // Load errors get no handling here; the loading dialog stays up until the 15-second
            // check finds no loaded ad and claims the reward.
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

                if(adapter.loadingDialog.isShowing())
                    adapter.loadingDialog.dismiss();

                // The ad is shown straight from the load callback, after the loading dialog is
                // cleared so it does not sit over the ad.
                adapter.interstitialAd.show();

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

    }
}
