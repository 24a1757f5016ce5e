/*
 * Plays a rewarded video ad for a contest row. Once the reward is granted, it opens
 * ConfirmationActivity with status "notjoined", like the no-ad path of ContestJoinResponseHandler.
 * onClick closes the watch-ad dialog and initializes Mobile Ads. It stores the rewarded ad in the
 * adapter's rewardedVideoAd field, starts loading the ad unit saved as ggrewardid, shows
 * loadingAdDialog and attaches a listener. The listener shows the ad once it loads and hides the
 * loading dialog when playback starts or loading fails. It opens the confirmation screen only from
 * onRewarded.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.dramebex.forgames.Activities.ConfirmationActivity;
import com.dramebex.forgames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardAdClickListener implements View.OnClickListener{
    public final ContestListAdapter owner;
    public final int position;

    public RewardAdClickListener(ContestListAdapter contestListAdapter, int position) {
        this.owner=contestListAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        SharedPreferences adPreferences = owner.activity.getSharedPreferences("adsPreferences", Context.MODE_PRIVATE);
        // The offer dialog is closed first, so only the loading dialog is visible while the ad
        // loads.
        owner.watchAdDialog.dismiss();

        //ad stuffs
        MobileAds.initialize(owner.activity, owner.activity.getResources().getString(R.string.admob_app_id));
        owner.rewardedVideoAd =  MobileAds.getRewardedVideoAdInstance(owner.activity);
        // The ad unit id comes from the "ggrewardid" preference, with null as its default.
        owner.rewardedVideoAd.loadAd(adPreferences.getString("ggrewardid",null),new AdRequest.Builder().build());
        owner.loadingAdDialog.show();
        // The listener lives on the shared adapter field, so a later click replaces both the ad
        // instance and its listener.
        owner.rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Playback starts as soon as loading completes, with no further action from the
                // user.
                owner.rewardedVideoAd.show();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {
                // The loading dialog stays up until the video actually starts, not just until it
                // loads.
                if (owner.loadingAdDialog.isShowing())
                    owner.loadingAdDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                // Only a granted reward leads here; closing the ad without one runs the empty
                // onRewardedVideoAdClosed, so no screen is opened.
                Intent intent = new Intent(owner.activity, ConfirmationActivity.class);
                intent.putExtra("contestid", owner.contests.get(position).getContestId());
                intent.putExtra("contestdate", owner.contests.get(position).getResultDate());
                intent.putExtra("contesttime", owner.contests.get(position).getResultTime());
                intent.putExtra("contestwinner", owner.contests.get(position).getWinnerUserId());
                intent.putExtra("contestactivestatus", owner.contests.get(position).getActiveStatus());
                intent.putExtra("conteststatus", "notjoined");
                intent.putExtra("contestname", owner.contests.get(position).getContestName());
                intent.putExtra("contestcoins", owner.contests.get(position).getEligibility());
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Apply activity transition
                    owner.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(owner.activity).toBundle());
                } else {
                    // Swap without transition
                    owner.activity.startActivity(intent);
                }
                Toast.makeText(owner.activity,"Conretz..You are Eligible.",Toast.LENGTH_SHORT).show();
                owner.watchAdDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // errorCode is not inspected, so every load failure gives the same toast.
                if (owner.loadingAdDialog.isShowing())
                    owner.loadingAdDialog.dismiss();
                Toast.makeText(owner.activity,"Try After sometime, Error Occured!!",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });



    }
}
