package app.contest.actions;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dramebex.forgames.Activities.ConfirmationActivity;

public class ContestConfirmationClickListener implements View.OnClickListener {
    public final ContestListAdapter owner;
    public final int position;

    public ContestConfirmationClickListener(ContestListAdapter contestListAdapter, int position2) {
        this.owner=contestListAdapter;
        this.position=position2;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(owner.activity, ConfirmationActivity.class);
        String status = owner.contests.get(position).getStatus();
        if (status.equals("notjoined")){
            int joinedInt=Integer.parseInt(owner.contests.get(position).getJoinedCount());
            int maxInt=Integer.parseInt(owner.contests.get(position).getMaxCount());
            if (joinedInt>=maxInt){
                    status="joined";
            }
        }
        intent.putExtra("conteststatus", status);
        intent.putExtra("contestid", owner.contests.get(position).getId());
        intent.putExtra("contestdate", owner.contests.get(position).getDate());
        intent.putExtra("contesttime", owner.contests.get(position).getTime());
        intent.putExtra("contestwinner", owner.contests.get(position).getWinner());
        intent.putExtra("contestactivestatus", owner.contests.get(position).getActiveStatus());
        intent.putExtra("contestname", owner.contests.get(position).getName());
        intent.putExtra("contestcoins", owner.contests.get(position).getCoins());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Apply activity transition
            owner.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(owner.activity).toBundle());
        } else {
            // Swap without transition
            owner.activity.startActivity(intent);
        }
    }
}
