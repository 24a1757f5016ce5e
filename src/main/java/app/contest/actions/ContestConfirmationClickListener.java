/*
 * Opens ConfirmationActivity for one contest row and copies that contest's id, result date and
 * time, winner, active status, name and eligibility into intent extras. The status extra starts
 * from getUserId and is rewritten for full contests, so the confirmation screen treats a full
 * contest as joined.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dramebex.forgames.Activities.ConfirmationActivity;

public class ContestConfirmationClickListener implements View.OnClickListener {
    public final ContestListAdapter owner;
    public final int position;

    public ContestConfirmationClickListener(ContestListAdapter contestListAdapter, int position) {
        this.owner=contestListAdapter;
        this.position=position;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, ConfirmationActivity.class);
        // status holds whatever getUserId returns, and the equals call below throws if that is
        // null.
        String status = owner.contests.get(position).getUserId();
        // A contest that is "notjoined" but already full is reported as "joined": with 50 joined
        // of 50 spots, 50>=50 rewrites status. parseInt throws if either count is not a plain
        // integer string.
        if (status.equals("notjoined")){
            int joinedInt=Integer.parseInt(owner.contests.get(position).getUserJoined());
            int maxInt=Integer.parseInt(owner.contests.get(position).getTotalSpots());
            if (joinedInt>=maxInt){
                    status="joined";
            }
        }
        intent.putExtra("conteststatus", status);
        intent.putExtra("contestid", owner.contests.get(position).getContestId());
        intent.putExtra("contestdate", owner.contests.get(position).getResultDate());
        intent.putExtra("contesttime", owner.contests.get(position).getResultTime());
        intent.putExtra("contestwinner", owner.contests.get(position).getWinnerUserId());
        intent.putExtra("contestactivestatus", owner.contests.get(position).getActiveStatus());
        intent.putExtra("contestname", owner.contests.get(position).getContestName());
        intent.putExtra("contestcoins", owner.contests.get(position).getEligibility());
        // Scene transitions exist from Lollipop on, so older devices start the activity without
        // one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Apply activity transition
            owner.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(owner.activity).toBundle());
        } else {
            // Swap without transition
            owner.activity.startActivity(intent);
        }
    }
}
