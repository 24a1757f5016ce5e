/*
 * Shows the contests the user has joined as cards, using the same item_contest_list layout as the
 * main contest list, with the join button always hidden and the joined label always shown. Each
 * bind fills text and the spot progress bar from the ContestDetail at that position and hides
 * prize rows whose value is "0". Taps go to two listener classes that keep this adapter and the
 * row position. The joined label opens a confirmation screen, and the description text calls back
 * into showDescriptionDialog, which builds the dialog fresh each time and keeps it in a field for
 * its buttons.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dramebex.forgames.Activities.HelpActivity;
import com.dramebex.forgames.Activities.JoinedContestActivity;
import com.dramebex.forgames.Models.ContestDetail;
import com.dramebex.forgames.R;

import java.util.ArrayList;

import ui.widget.progress.LoadingDialog;

public class JoinedContestListAdapter extends RecyclerView.Adapter<JoinedContestListAdapter.JoinedContestViewHolder> {

    /**
     * Holds the dialog from the latest showDescriptionDialog call; its got-it handler dismisses
     * whatever this field holds when clicked.
     */
    public Dialog descriptionDialog;
    public TextView descriptionText;
    /**
     * Context for the row animation, the dialogs and the help intent.
     */
    public JoinedContestActivity activity;
    /**
     * Read by index in each bind and by both click listeners through this public field; the
     * adapter needs a notify call after the list changes.
     */
    public ArrayList<ContestDetail> contests;

    /**
     * Unlike the main contest list, nothing here depends on the join value or the active status;
     * every row is drawn as joined.
     */
    @Override
    public void onBindViewHolder(@NonNull JoinedContestViewHolder holder, int position) {

        FrameLayout cardView = holder.cardView;
        TextView gameName = holder.gameName;
        TextView contestDescription = holder.contestDescription;
        TextView contestName = holder.contestName;
        TextView expireDate = holder.expireDate;
        TextView expireTime = holder.expireTime;
        TextView totalSpots = holder.totalSpots;
        TextView joinedPeople = holder.joinedPeople;
        TextView join_button = holder.joinButton;
        TextView joined_button = holder.joinedButton;
        TextView coinsRequired = holder.coinsRequired;
        RoundCornerProgressBar progressBar = holder.progressBar;
        LinearLayout firstPrizeLayout = holder.firstPrizeLayout;
        LinearLayout secondPrizeLayout = holder.secondPrizeLayout;
        LinearLayout thirdPrizeLayout = holder.thirdPrizeLayout;
        LinearLayout fourthPrizeLayout = holder.fourthPrizeLayout;
        LinearLayout fifthPrizeLayout = holder.fifthPrizeLayout;
        TextView firstPrizeText = holder.firstPrizeText;
        TextView secondPrizeText = holder.secondPrizeText;
        TextView thirdPrizeText = holder.thirdPrizeText;
        TextView fourthPrizeText = holder.fourthPrizeText;
        TextView fifthPrizeText = holder.fifthPrizeText;

        // The fade-in replays whenever the row is bound, including after recycling.
        cardView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));

        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(activity);
        loadingBuilder.size = 100;
        loadingBuilder.foregroundColor = Color.WHITE;
        loadingBuilder.text = "Loading...";
        loadingBuilder.backgroundColor = Color.DKGRAY;
        loadingBuilder.build();

        gameName.setText(contests.get(position).getGameName());
        contestName.setText(contests.get(position).getContestName());
        expireDate.setText(contests.get(position).getExpireDate());
        expireTime.setText(contests.get(position).getExpireTime());
        totalSpots.setText(contests.get(position).getTotalSpots());

        // Set on every bind because the shared item layout also contains the join button; in this
        // list that button is always hidden.
        join_button.setVisibility(View.GONE);
        joined_button.setVisibility(View.VISIBLE);
        joinedPeople.setText(contests.get(position).getUserJoined());
        coinsRequired.setText(contests.get(position).getEligibility());

        // Max is the total spot count and progress the joined count, both parsed as floats, so 12
        // of 40 fills the bar to 30 percent; a non-numeric string throws NumberFormatException.
        progressBar.setMax(Float.parseFloat(contests.get(position).getTotalSpots()));
        progressBar.setProgress(Float.parseFloat(contests.get(position).getUserJoined()));

        joinedPeople.setText(contests.get(position).getUserJoined());

        // Only the exact string "0" hides a prize row; each of the five rows sets visibility in
        // both branches, so a recycled card carries no prize row over from another contest.
        if (contests.get(position).getPrize1().equals("0")) {
            firstPrizeLayout.setVisibility(View.GONE);
        } else {
            firstPrizeLayout.setVisibility(View.VISIBLE);
            firstPrizeText.setText(contests.get(position).getPrize1());
        }
        if (contests.get(position).getPrize2().equals("0")) {
            secondPrizeLayout.setVisibility(View.GONE);
        } else {
            secondPrizeLayout.setVisibility(View.VISIBLE);
            secondPrizeText.setText(contests.get(position).getPrize2());
        }
        if (contests.get(position).getPrize3().equals("0")) {
            thirdPrizeLayout.setVisibility(View.GONE);
        } else {
            thirdPrizeLayout.setVisibility(View.VISIBLE);
            thirdPrizeText.setText(contests.get(position).getPrize3());
        }
        if (contests.get(position).getPrize4().equals("0")) {
            fourthPrizeLayout.setVisibility(View.GONE);
        } else {
            fourthPrizeLayout.setVisibility(View.VISIBLE);
            fourthPrizeText.setText(contests.get(position).getPrize4());
        }
        if (contests.get(position).getPrize5().equals("0")) {
            fifthPrizeLayout.setVisibility(View.GONE);
        } else {
            fifthPrizeLayout.setVisibility(View.VISIBLE);
            fifthPrizeText.setText(contests.get(position).getPrize5());
        }

        // Only the joined label gets a listener in this list; both listeners keep the position
        // from this bind.
        joined_button.setOnClickListener(new JoinedContestClickListener(this, position));
        contestDescription.setOnClickListener(new JoinedDescriptionClickListener(this, position));
    }

    /**
     * Uses the same layout as ContestListAdapter, so both holders look up identical ids;
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    @Override
    public JoinedContestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contest_list, parent, false);
        return new JoinedContestViewHolder(view);
    }

    /**
     * Keeps the caller's list by reference, so edits the caller makes appear on the next bind.
     */
    public JoinedContestListAdapter(JoinedContestActivity activity, ArrayList<ContestDetail> contests) {
        this.activity = activity;
        this.contests = contests;
    }

    @Override
    public int getItemCount() {
        return contests.size();
    }

    /**
     * Called by JoinedDescriptionClickListener; each call replaces the field with a new dialog,
     * and the title feature is requested before setContentView, as Android requires.
     */
    public void showDescriptionDialog(int position) {
        descriptionDialog = new Dialog(activity);
        descriptionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        descriptionDialog.setContentView(R.layout.dialog_description);
        descriptionDialog.setCancelable(true);
        descriptionText = descriptionDialog.findViewById(R.id.tv_desc);
        descriptionText.setText(contests.get(position).getContestDesc());
        descriptionDialog.findViewById(R.id.bt_gotit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                descriptionDialog.dismiss();
            }
        });
        descriptionDialog.findViewById(R.id.bt_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, HelpActivity.class);
                // Scene transition options need Lollipop or later, so earlier versions start
                // HelpActivity without them. This handler does not dismiss the dialog, so it stays
                // showing over the list.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                } else {
                    activity.startActivity(intent);
                }
            }
        });
        descriptionDialog.show();
    }

    /**
     * Looks up each row view by id once when the row is inflated, so binds reuse the references.
     */
    public static class JoinedContestViewHolder extends RecyclerView.ViewHolder {

        /**
         * Read as FrameLayout in onBindViewHolder, which works because CardView extends
         * FrameLayout.
         */
        public CardView cardView;
        public final TextView gameName;
        public final TextView contestDescription;
        public final TextView contestName;
        public final TextView expireDate;
        public final TextView expireTime;
        public final TextView totalSpots;
        public final TextView joinedPeople;
        public final TextView joinButton;
        public final TextView joinedButton;
        public final TextView coinsRequired;
        public final RoundCornerProgressBar progressBar;

        public final LinearLayout firstPrizeLayout;
        public final LinearLayout secondPrizeLayout;
        public final LinearLayout thirdPrizeLayout;
        public final LinearLayout fourthPrizeLayout;
        public final LinearLayout fifthPrizeLayout;
        public final TextView firstPrizeText;
        public final TextView secondPrizeText;
        public final TextView thirdPrizeText;
        public final TextView fourthPrizeText;
        public final TextView fifthPrizeText;

        public JoinedContestViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_main);
            gameName = itemView.findViewById(R.id.tv_gamename);
            contestDescription = itemView.findViewById(R.id.tv_contestdescription);
            contestName = itemView.findViewById(R.id.tv_contestname);
            expireDate = itemView.findViewById(R.id.tv_expiredate);
            expireTime = itemView.findViewById(R.id.tv_expireitime);
            totalSpots = itemView.findViewById(R.id.tv_totalspots);
            joinedPeople = itemView.findViewById(R.id.tv_joinedpeople);
            joinButton = itemView.findViewById(R.id.tv_join);
            joinedButton = itemView.findViewById(R.id.tv_joined);
            coinsRequired = itemView.findViewById(R.id.tv_coinsrequired);
            progressBar = itemView.findViewById(R.id.progressBar);

            firstPrizeLayout = itemView.findViewById(R.id.lay_first);
            secondPrizeLayout = itemView.findViewById(R.id.lay_second);
            thirdPrizeLayout = itemView.findViewById(R.id.lay_third);
            fourthPrizeLayout = itemView.findViewById(R.id.lay_fourth);
            fifthPrizeLayout = itemView.findViewById(R.id.lay_fifth);

            firstPrizeText = itemView.findViewById(R.id.tv_firstprize);
            secondPrizeText = itemView.findViewById(R.id.tv_secondprize);
            thirdPrizeText = itemView.findViewById(R.id.tv_thirdprize);
            fourthPrizeText = itemView.findViewById(R.id.tv_fourthprize);
            fifthPrizeText = itemView.findViewById(R.id.tv_fifthprize);
        }
    }
}
