/*
 * Handles the server's reply to the eligibility check that JoinContestClickListener starts. On
 * success it stores the user's credit in the adapter's pendingStatus and compares it with the
 * contest's required coins. With enough coins it shows the watch-ad dialog when both ad flags are
 * set, and otherwise opens ConfirmationActivity with status "notjoined". Every path ends by
 * dismissing the adapter's loading dialog.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.widget.Toast;

import com.dramebex.forgames.Activities.ConfirmationActivity;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import app.contest.network.JsonResponseHandler;

public class ContestJoinResponseHandler extends JsonResponseHandler {
    public final ContestListAdapter owner;
    /**
     * Coin cost parsed from the contest's eligibility value before the request was sent.
     */
    public final int requiredCoins;
    public final int position;

    public ContestJoinResponseHandler(ContestListAdapter contestListAdapter, int requiredCoins, int position) {
        this.owner=contestListAdapter;
        this.requiredCoins=requiredCoins;
        this.position=position;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // optString returns an empty string for a missing key, and parseInt rejects that with
        // NumberFormatException.
        if (Integer.parseInt(response.optString("success"))==1){
            if (response.optString("totalcredit").equals("0")){
                owner.pendingStatus="0";
            }
            else{
                owner.pendingStatus=response.optString("totalcredit");
            }
            // Equal values pass. With totalcredit "120" and requiredCoins 100 the user may join;
            // with "80" the not-enough-coins toast is shown.
            if (Integer.parseInt(owner.pendingStatus)>=requiredCoins){
                //enough to join
                SharedPreferences adPreferences = owner.activity.getSharedPreferences("adsPreferences", Context.MODE_PRIVATE);
                // Both flags default to false, so without stored ad settings the user goes
                // straight to the confirmation screen.
                if (adPreferences.getBoolean("isgoogleactive",false) && adPreferences.getBoolean("isggrewardactive",false)){
                    owner.showWatchAdDialog(position);
                }
                else{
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
                    Toast.makeText(owner.activity,"Congretz..You are Eligible.",Toast.LENGTH_SHORT).show();
                }

            }
            else {
                //not enough to join
                Toast.makeText(owner.activity,"No Enough Coins to Join Contest",Toast.LENGTH_SHORT).show();
            }
            if (owner.loadingDialog.isShowing()){
                owner.loadingDialog.dismiss();
            }
        }else{
            // A reply whose success is not 1 goes through onFailure, so the user sees the same
            // toast and the loading dialog is closed.
            onFailure(statusCode, headers, (String) null, null);
        }
    }


    @Override
    public void onFailure(int statusCode, Header[] headers, String raw, Throwable throwable) {
        // Called by the HTTP library on failure and directly from onSuccess; it only informs the
        // user and clears the loading dialog.
        Toast.makeText(owner.activity, "Something Wrong\nTry After Sometime", Toast.LENGTH_SHORT).show();
        if (owner.loadingDialog.isShowing()){
            owner.loadingDialog.dismiss();
        }
    }
}
