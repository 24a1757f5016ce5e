/*
 * Opens ConfirmationActivity for one contest in the joined list when its joined label is tapped.
 * The contest id, result date and time, winner id and active status are passed as extras, read
 * from the adapter's list at the stored position. The status extra is always the literal "joined",
 * whatever the record holds.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dramebex.forgames.Activities.ConfirmationActivity;

public class JoinedContestClickListener implements View.OnClickListener{

    /**
     * Fixed when onBindViewHolder creates the listener; adapter.contests is indexed at click time,
     * so the record read is whatever sits at that index then.
     */
    public final int position;
    public final JoinedContestListAdapter adapter;

    public JoinedContestClickListener(JoinedContestListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {

        Intent intent=new Intent(adapter.activity, ConfirmationActivity.class);

        intent.putExtra("contestid", adapter.contests.get(position).getContestId());
        intent.putExtra("contestdate", adapter.contests.get(position).getResultDate());
        intent.putExtra("contesttime", adapter.contests.get(position).getResultTime());
        intent.putExtra("conteststatus", "joined");
        intent.putExtra("contestwinner", adapter.contests.get(position).getWinnerUserId());
        intent.putExtra("contestactivestatus", adapter.contests.get(position).getActiveStatus());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            adapter.activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(adapter.activity).toBundle());
        else
            adapter.activity.startActivity(intent);

    }
}
