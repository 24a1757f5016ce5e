/*
 * Decides what pressing an offer's coin button does, using the saved login and ad settings.
 * Logged-out users get the login dialog. Offers already taken, or with a nonzero reward-ad value,
 * are claimed directly. Otherwise Google's rewarded video is preferred, then Facebook's
 * interstitial, and with neither enabled the reward is claimed with no ad.
 */
package app.contest.actions;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class OfferClickListener implements View.OnClickListener {

    public final GetCoinsAdapter owner;
    public final int position;

    public OfferClickListener(GetCoinsAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = owner.activity.getSharedPreferences("myloginpref",Context.MODE_PRIVATE);

        // A missing "islogindone" key counts as logged out.
        if(sp.getBoolean("islogindone",false)==true)
        {
            // A taken offer still posts a claim, and the server reply then produces the "already
            // CLAIMED" toast.
            if(owner.offers.get(position).getOfferTaken().equals("1")||owner.offers.get(position).getRewardAd()!=0)
            {
                owner.claimReward("0",owner.offers.get(position).getOfferCoin(),owner.offers.get(position).getOfferTitle(),position);
            }
            else {
                SharedPreferences spAds = owner.activity.getSharedPreferences("adsPreferences",Context.MODE_PRIVATE);
                // Each network needs both its network flag and its ad-unit flag set to true;
                // missing keys count as false.
                if(spAds.getBoolean("isgoogleactive",false)==true&&spAds.getBoolean("isggrewardactive",false)==true) {
                    owner.showGoogleAdDialog(owner.offers.get(position).getOfferCoin(), owner.offers.get(position).getOfferTitle(), position);
                }
                else if(spAds.getBoolean("isfacebookactive",false)==true&&spAds.getBoolean("isfbinteractive",false)==true){
                    owner.showFacebookAdDialog(owner.offers.get(position).getOfferCoin(), owner.offers.get(position).getOfferTitle(), position);

                }
                else {
                    owner.claimReward("0",owner.offers.get(position).getOfferCoin(),owner.offers.get(position).getOfferTitle(),position);


                }
            }

        }
        else
            owner.showLoginDialog();
    }
}
