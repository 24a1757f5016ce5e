/*
 * Runs the Google rewarded-video path for one offer. Pressing proceed closes the reward dialog,
 * initializes Mobile Ads, and loads a rewarded video into the adapter's shared instance using the
 * unit id from ad preferences. The video is shown as soon as it loads. The reward is claimed
 * through the adapter only in onRewarded, so closing the video before the reward is granted claims
 * nothing. A load failure clears the loading dialog and shows an error toast.
 */
package app.contest.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.dramebex.forgames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GoogleAdClickListener implements View.OnClickListener{

    public final GetCoinsAdapter adapter;
    public final String coins;
    public final String description;
    public final int position;

   public GoogleAdClickListener(GetCoinsAdapter adapter, String coins, String description, int position){
       this.adapter = adapter;
       this.coins = coins;
       this.description = description;
       this.position = position;
   }
    @Override
    public void onClick(View v) {
        SharedPreferences spAds = adapter.activity.getSharedPreferences("adsPreferences",Context.MODE_PRIVATE);
        adapter.rewardDialog.dismiss();
        // Mobile Ads is initialized with the app id from resources on every proceed click, before
        // a rewarded video instance is requested.
        MobileAds.initialize(adapter.activity, adapter.activity.getResources().getString(R.string.admob_app_id));
        adapter.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(adapter.activity);
        // The ad unit id is read from "adsPreferences" under "ggrewardid" and is null if it was
        // never stored.
        adapter.rewardedVideoAd.loadAd(spAds.getString("ggrewardid",null), new AdRequest.Builder().build());
        adapter.loadingDialog.show();
        adapter.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // The video is shown straight from the load callback, with no separate show step
                // elsewhere.
                adapter.rewardedVideoAd.show();

            }
            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
                // The loading dialog stays up while the video loads and opens, and clears only
                // once playback starts.
                if(adapter.loadingDialog.isShowing())
                    adapter.loadingDialog.dismiss();

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Toast.makeText(adapter.activity, "Completed..Refresh to Check Reward", Toast.LENGTH_SHORT).show();
                // Only this callback claims, with debit "0" and the offer's coins as credit.
                adapter.claimReward("0", coins, description,position);
                adapter.rewardDialog.dismiss();

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // On a failed load no claim is made; the user gets only the toast and may press
                // the coin button again.
                if(adapter.loadingDialog.isShowing())
                    adapter.loadingDialog.dismiss();
                Toast.makeText(adapter.activity, "Try After sometime, Error Occured!!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });

    }
}
