/*
 * Binds contest records into cards on the main screen and sends the taps on each card to separate
 * click listener classes, each built with this adapter and the row position. For each row,
 * onBindViewHolder fills text and the spot progress bar from the ContestDetail at that position
 * and hides prize rows whose value is "0". It then chooses between the join button and the joined
 * label from the join value, the active status and the spot counts. The adapter also owns the
 * dialogs those listeners open: each show method builds a fresh description, watch-ad or login
 * dialog and keeps it in a public field, where a listener can reach it later.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.Activities.MainActivity;
import com.dramebex.forgames.Models.ContestDetail;
import com.dramebex.forgames.R;
import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.ArrayList;

import ui.widget.progress.LoadingDialog;

public class ContestListAdapter extends RecyclerView.Adapter<ContestListAdapter.ContestViewHolder> {

    /**
     * Replaced on each showDescriptionDialog call; the button handlers read this field when
     * clicked, so they act on the newest dialog.
     */
    public Dialog descriptionDialog;
    public TextView descriptionText;
    /**
     * Set by showWatchAdDialog; the listeners built there receive this adapter, so they can reach
     * this dialog through the field.
     */
    public Dialog watchAdDialog;
    public Dialog loginDialog;
    /**
     * Rebuilt on every onBindViewHolder call, so this field and loadingAdDialog hold the dialogs
     * built during the most recent bind.
     */
    public LoadingDialog loadingDialog;
    public LoadingDialog loadingAdDialog;
    public RewardedVideoAd rewardedVideoAd;
    public String pendingStatus;
    // Character lookup tables
    public String[] urlPartsOne = {"a", "b", "c", "d", "e", "f", "g", "h", "5", ":"};
    public String[] urlPartsTwo = {"i", "j", ".", "k", "l", "m", "n", "o", "p", "q", "r", "s"};
    public String[] urlPartsThree = {"t", "u", "v", "w", "x", "y", "z", "/", "1", "2", "3", "4"};
    public String[] urlPartsFour = {"6", "_", "7", "8", "9", "0", "A", "P", "I"};
    public String[] urlPartsFive = {"U", "G", "A"};
    public StringBuilder tempBuilderOne;
    public StringBuilder tempBuilderTwo;
    /**
     * Context for animations, dialogs and intents, and the activity that showLoginDialog finishes.
     */
    public MainActivity activity;
    /**
     * Read by index in every bind and dialog, and getItemCount returns its size, so the adapter
     * must be notified after the list changes and before RecyclerView binds again.
     */
    public ArrayList<ContestDetail> contests;

    /**
     * RecyclerView calls this for a new or recycled holder; view state is set again here because a
     * recycled holder still shows the last row it displayed.
     */
    @Override
    public void onBindViewHolder(@NonNull ContestViewHolder holder, int position) {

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

        // The fade-in replays on every bind, including when a recycled card scrolls back into
        // view.
        cardView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));

        // Both loading dialogs use size 100 and the same colors and differ only in their text;
        // they are built here and stored in fields, not shown in this method.
        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(activity);
        loadingBuilder.size = 100;
        loadingBuilder.foregroundColor = Color.WHITE;
        loadingBuilder.text = "Loading...";
        loadingBuilder.backgroundColor = Color.DKGRAY;
        loadingDialog = loadingBuilder.build();

        LoadingDialog.Builder loadingAdBuilder = new LoadingDialog.Builder(activity);
        loadingAdBuilder.size = 100;
        loadingAdBuilder.foregroundColor = Color.WHITE;
        loadingAdBuilder.text = "Loading Ad...";
        loadingAdBuilder.backgroundColor = Color.DKGRAY;
        loadingAdDialog = loadingAdBuilder.build();


        // Counts arrive as strings: the text views show them as given, while the progress bar
        // parses them below.
        gameName.setText(contests.get(position).getGameName());
        contestName.setText(contests.get(position).getContestName());
        expireDate.setText(contests.get(position).getExpireDate());
        expireTime.setText(contests.get(position).getExpireTime());
        totalSpots.setText(contests.get(position).getTotalSpots());
        joinedPeople.setText(contests.get(position).getUserJoined());
        coinsRequired.setText(contests.get(position).getEligibility());
        // Max comes from the total spots and progress from the joined count, so 30 joined of 50
        // spots fills 60 percent of the bar; a string that is not a number makes parseFloat throw
        // NumberFormatException and the bind fails.
        progressBar.setMax(Float.parseFloat(contests.get(position).getTotalSpots()));
        progressBar.setProgress(Float.parseFloat(contests.get(position).getUserJoined()));

        // The value from getUserId is compared only against the literal "joined" below; a null
        // here would throw on the equals calls.
        String joinState = contests.get(position).getUserId();


        // A prize row is hidden only when its string is exactly "0", so "00" or "0.0" would still
        // show. Each of the five prize rows sets visibility in both branches, so a recycled card
        // never keeps a prize row from another contest.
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

        // Joined contests, or status "1", show the joined label instead of the join button
        if (joinState.equals("joined") && contests.get(position).getActiveStatus().equals("1") ||
                joinState.equals("joined") && contests.get(position).getActiveStatus().equals("0") ||
                !joinState.equals("joined") && contests.get(position).getActiveStatus().equals("1")) {
            // This branch is reached when the row is joined with status "0" or "1", or not joined
            // with status "1"; the join button shows only when the row is not joined and the
            // status is "0". Any other status string matches neither branch, so both buttons keep
            // the visibility the holder had before.
            joined_button.setVisibility(View.VISIBLE);
            join_button.setVisibility(View.GONE);
        } else if (!joinState.equals("joined") && contests.get(position).getActiveStatus().equals("0")) {
            joined_button.setVisibility(View.GONE);
            join_button.setVisibility(View.VISIBLE);
        }

        // No free spots left
        if (Integer.parseInt(contests.get(position).getUserJoined()) >= Integer.parseInt(contests.get(position).getTotalSpots())) {
            // This check runs after the status check so that a full contest overrides it: with 50
            // of 50 spots taken, the join button is hidden even for status "0". It uses parseInt,
            // so a count such as "50.0", which parseFloat accepted above, throws here.
            joined_button.setVisibility(View.VISIBLE);
            join_button.setVisibility(View.GONE);
        }

        // Each listener keeps the position from this bind, not the holder's live position, so it
        // points at that index until the row is bound again.
        join_button.setOnClickListener(new JoinContestClickListener(this, position));
        joined_button.setOnClickListener(new ContestConfirmationClickListener(this, position));
        contestDescription.setOnClickListener(new ContestActionClickListener(this, position));
    }

    /**
     * Every row uses item_contest_list; attachToRoot is false because RecyclerView adds the view
     * to the parent itself.
     */
    @Override
    public ContestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contest_list, parent, false);
        return new ContestViewHolder(view);
    }

    /**
     * Stores the caller's list by reference, so edits the caller makes show up on the next bind.
     */
    public ContestListAdapter(MainActivity activity, ArrayList<ContestDetail> contests) {
        this.activity = activity;
        this.contests = contests;
    }

    @Override
    public int getItemCount() {
        return contests.size();
    }

    /**
     * Builds a new dialog on every call and shows that row's contest description;
     * requestWindowFeature must run before setContentView, as Android requires.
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
                // Scene transition options exist only from Lollipop on, so older devices start
                // HelpActivity without them; the dialog is dismissed afterward in both cases.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                } else {
                    activity.startActivity(intent);
                }
                descriptionDialog.dismiss();
            }
        });
        descriptionDialog.show();
    }

    public void showWatchAdDialog(int position) {
        watchAdDialog = new Dialog(activity);
        watchAdDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        watchAdDialog.setContentView(R.layout.dialog_watchad);
        // Not cancelable, so back presses and outside taps leave it open; the proceed and dismiss
        // listeners both receive this adapter, and the proceed listener also gets the row
        // position.
        watchAdDialog.setCancelable(false);
        watchAdDialog.findViewById(R.id.bt_proceed).setOnClickListener(new RewardAdClickListener(this, position));
        watchAdDialog.findViewById(R.id.bt_dismiss).setOnClickListener(new DismissDialogClickListener(this));
        watchAdDialog.show();
    }

    public void showLoginDialog() {
        loginDialog = new Dialog(activity);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The default window background is swapped for a transparent one, so only what the layout
        // itself draws is visible.
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.setContentView(R.layout.dialog_loginnow);
        loginDialog.setCancelable(true);
        loginDialog.findViewById(R.id.bt_loginnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, LoginActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                } else {
                    activity.startActivity(intent);
                }
                loginDialog.dismiss();
                // MainActivity is finished after LoginActivity starts, which removes it from the
                // back stack, so pressing back from the login screen does not return to it.
                activity.finish();
            }
        });
        loginDialog.findViewById(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDialog.dismiss();
            }
        });
        loginDialog.show();
    }

    /**
     * Looks up each row view by id once per inflated row, so binds reuse the references instead of
     * searching the view tree again.
     */
    public static class ContestViewHolder extends RecyclerView.ViewHolder {

        /**
         * Declared as CardView but read as FrameLayout in the bind, which works because CardView
         * extends FrameLayout; unlike the other fields it is not final.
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

        public ContestViewHolder(View itemView) {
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
