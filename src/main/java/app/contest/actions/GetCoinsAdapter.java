/*
 * Binds the list of coin offers to cards and drives the claim flow started from each card's coin
 * button. Each button gets an OfferClickListener, which, depending on login state and ad settings,
 * calls showLoginDialog, one of the two reward-ad dialogs, or claimReward directly. The ad
 * listeners in this package read and replace this adapter's public dialog and ad fields, so the
 * adapter is the shared state for one claim at a time. claimReward posts the user id, debit,
 * credit and description to the server. On success it marks the offer as taken in the list and
 * refreshes the rows, and every outcome is reported only through toasts.
 */
package app.contest.actions;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.dramebex.forgames.Activities.GetCoinsActivity;
import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.Models.OfferDetail;
import com.dramebex.forgames.R;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import ui.widget.progress.LoadingDialog;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCoinsAdapter extends RecyclerView.Adapter<GetCoinsAdapter.OfferViewHolder> {


    /**
     * Looks up the row's views once when the row is inflated, so binding only sets text,
     * backgrounds and listeners.
     */
    public static class OfferViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final TextView titleView;
        public final TextView subtitleView;
        public final TextView coinsView;
        public CardView cardView;

        public OfferViewHolder(View itemView) {
            super(itemView);

            cardView = itemView.findViewById(R.id.cv_main);
            iconView = itemView.findViewById(R.id.iv_getcoins_icon);
            titleView = itemView.findViewById(R.id.tv_getcoins_title);
            subtitleView = itemView.findViewById(R.id.tv_getcoins_sd);
            coinsView = itemView.findViewById(R.id.tv_getcoins);
        }
    }


    /**
     * The activity serves as the context for dialogs, preferences, resources and toasts, and as
     * the starter of LoginActivity.
     */
    public GetCoinsActivity activity;
    public Dialog loginDialog;
    /**
     * Replaced by every showGoogleAdDialog or showFacebookAdDialog call; the ad listeners and
     * dismiss listeners always act on the latest one.
     */
    public Dialog rewardDialog;
    /**
     * Filled by GoogleAdClickListener on each proceed click and used only by that listener's
     * callbacks.
     */
    public RewardedVideoAd rewardedVideoAd;
    /**
     * Rebuilt on every bind, so the dialog the listeners show and dismiss is whichever one the
     * most recent onBindViewHolder created.
     */
    public LoadingDialog loadingDialog;
    /**
     * Shared by every Facebook claim: FacebookAdClickListener destroys the old instance and stores
     * a new one on each proceed click.
     */
    public InterstitialAd interstitialAd;

    // STRING VARIABLES FOR CLAIMING REWARD

    public String[] urlCharsOne = {"a","b","c","d","e","f","g","h","5",":"};
    /**
     * These tables, together with urlCharsOne, are indexed by position in claimReward to build the
     * request address. Changing the order or contents of any entry changes that address.
     */
    public String[] urlCharsTwo = {"i", "j", ".","k","l","m","n","o","p","q","r","s"};
    public String[] urlCharsThree = {"t", "u", "v","w","x","y","z","/","1","2","3","4"};
    public String[] urlCharsFour = {"6", "_", "7","8","9","0","A","P","I"};
    public String[] urlCharsFive = {"U", "G", "A"};

    /**
     * Both builders are created anew on every claimReward call and are used there only to form the
     * post address.
     */
    public StringBuilder urlFirstPart;
    public StringBuilder urlSecondPart;

    /**
     * The list object passed to the constructor is kept as is. Entries replaced by claimReward are
     * therefore seen by anyone else holding that list.
     */
    public ArrayList<OfferDetail> offers;

    public GetCoinsAdapter(GetCoinsActivity activity, ArrayList<OfferDetail> mDataset) {
        this.activity = activity;

        offers = mDataset;
    }

    @Override
    public GetCoinsAdapter.OfferViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_getcoins_list, parent, false);

        return new OfferViewHolder(v);
    }


    @Override
    public void onBindViewHolder(OfferViewHolder holder, int position) {

        final CardView cardView= holder.cardView;
        TextView titleView = holder.titleView;
        TextView subtitleView = holder.subtitleView;
        TextView coinsView = holder.coinsView;

        // The fade-in runs on every bind, including the rebinds that follow notifyDataSetChanged
        // after a successful claim.
        cardView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fade_in));

        // A new loading dialog is built and stored on each bind, replacing the field that the
        // click listeners later show.
        LoadingDialog.Builder builder = new LoadingDialog.Builder(activity);
        builder.size = 100;
        builder.foregroundColor = Color.WHITE;
        builder.text = "Loading Ad...";
        builder.backgroundColor = Color.DKGRAY;
        loadingDialog = builder.build();


        titleView.setText(offers.get(position).getOfferTitle());
        subtitleView.setText(offers.get(position).getOfferMessage());
        // Only the exact string "1" marks an offer as taken and gets the btn_taken background; any
        // other value gets the accent colour, and the coin text is the same either way.
        if (offers.get(position).getOfferTaken().equals("1")){
            coinsView.setBackground(activity.getResources().getDrawable(R.drawable.btn_taken));
            coinsView.setText( offers.get(position).getOfferCoin() + " Coins");
        }else{
            coinsView.setBackground(activity.getResources().getDrawable(R.color.colorAccent));
            coinsView.setText( offers.get(position).getOfferCoin() + " Coins");
        }
        // The listener keeps the position at bind time. This stays correct because a successful
        // claim calls notifyDataSetChanged, which rebinds every row.
        coinsView.setOnClickListener(new OfferClickListener(this, position));
    }



    @Override
    public int getItemCount() {
        return offers.size();
    }

    public void showLoginDialog(){
        // A new dialog is created on each call, and it can be closed by back or outside touch
        // since it is cancelable.
        loginDialog = new Dialog(activity);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.setContentView(R.layout.dialog_loginnow);
        loginDialog.setCancelable(true);
        loginDialog.findViewById(R.id.bt_loginnow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(activity,LoginActivity.class);
                // The scene transition bundle is only passed on Lollipop and later, because
                // makeSceneTransitionAnimation needs API 21.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    activity.startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
                } else {
                    activity.startActivity(loginIntent);
                }
                loginDialog.dismiss();
                // Finishing this activity after starting login removes the offers screen from the
                // back stack.
                activity.finish();
            }
        });
        loginDialog.findViewById(R.id.bt_dismiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();
    }

    public void showGoogleAdDialog(String coinvalue, final String coindescription,final int position){

        rewardDialog = new Dialog(activity);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.dialog_rewardad);
        // Not cancelable, so only the proceed or dismiss button closes it; the proceed listener
        // dismisses it before loading the ad.
        rewardDialog.setCancelable(false);


        TextView coinsTextView = rewardDialog.findViewById(R.id.tv_coins);
        coinsTextView.setText(coinvalue);

        // The rewarded video is claimed only when GoogleAdClickListener receives onRewarded.
        rewardDialog.findViewById(R.id.bt_proceed).setOnClickListener(new GoogleAdClickListener(this, coinvalue, coindescription,position));
        rewardDialog.findViewById(R.id.bt_dismiss).setOnClickListener(new GoogleDialogDismissListener(this));


        rewardDialog.show();
    }

    public void showFacebookAdDialog(String coinvalue, final String coindescription,int position){

        rewardDialog = new Dialog(activity);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.dialog_rewardad);
        rewardDialog.setCancelable(false);


        TextView coinsTextView = rewardDialog.findViewById(R.id.tv_coins);
        coinsTextView.setText(coinvalue);

        // Same layout as the Google dialog; only the proceed listener differs, using a Facebook
        // interstitial with a 15-second fallback claim.
        rewardDialog.findViewById(R.id.bt_proceed).setOnClickListener(new FacebookAdClickListener(this, coinvalue, coindescription,position));
        rewardDialog.findViewById(R.id.bt_dismiss).setOnClickListener(new FacebookDialogDismissListener(this));


        rewardDialog.show();
    }


    /**
     * Every caller shown passes debit "0" and the offer's coins as credit. For example, an offer
     * worth "50" posts debit 0, credit 50 and the offer title as description, along with the
     * stored user id.
     */
    public void claimReward(String debit, final String credit, final String description,final int position){

        urlFirstPart = new StringBuilder();
        // The address is assembled from table entries by index. Each index must stay inside its
        // table, for example 11 is the last valid index for urlCharsTwo, which has twelve entries.
        urlFirstPart.append(urlCharsOne[7]).
                append(urlCharsThree[0]).append(urlCharsThree[0]).
                append(urlCharsTwo[8]).
                append(urlCharsOne[9]).
                append(urlCharsThree[7]).append(urlCharsThree[7]).
                append(urlCharsTwo[8]).
                append(urlCharsTwo[11]).append(urlCharsTwo[0]).
                append(urlCharsThree[0]).
                append(urlCharsTwo[11]).append(urlCharsTwo[7]).
                append(urlCharsTwo[4]).append(urlCharsThree[1]).append(urlCharsThree[0]).
                append(urlCharsTwo[0]).append(urlCharsTwo[7]).append(urlCharsTwo[6]).append(urlCharsTwo[2]).append(urlCharsTwo[0]).append(urlCharsTwo[6]).
                append(urlCharsThree[7]).
                append(urlCharsFive[0]).
                append(urlCharsOne[2]).
                append(urlCharsFive[1]).
                append(urlCharsTwo[0]).
                append(urlCharsThree[2]).
                append(urlCharsOne[4]).
                append(urlCharsFive[2]).
                append(urlCharsThree[3]).
                append(urlCharsOne[0]).
                append(urlCharsThree[5]).
                append(urlCharsThree[7]);

        urlSecondPart = new StringBuilder();
        urlSecondPart.append(urlCharsTwo[0]).
                append(urlCharsTwo[6]).append(urlCharsTwo[11]).
                append(urlCharsOne[4]).
                append(urlCharsTwo[10]).append(urlCharsThree[0]).
                append(urlCharsFour[1]).
                append(urlCharsThree[0]).
                append(urlCharsTwo[10]).append(urlCharsOne[0]).append(urlCharsTwo[6]).append(urlCharsTwo[11]).append(urlCharsOne[0]).append(urlCharsOne[2]).
                append(urlCharsThree[0]).append(urlCharsTwo[0]).append(urlCharsTwo[7]).
                append(urlCharsTwo[6]).append(urlCharsTwo[11]).append(urlCharsTwo[2]).append(urlCharsTwo[8]).append(urlCharsOne[7]).
                append(urlCharsTwo[8]);

        AsyncHttpClient client = new AsyncHttpClient();
        ApiClient.getInstance();
        RequestParams params = new RequestParams(); //this request contains params

        // The user id comes from the "myloginpref" preferences and is null if no id was saved
        // there.
        String stored_userid = activity.getSharedPreferences("myloginpref",Context.MODE_PRIVATE).getString("stored_userid",null); // GET THE USER ID FROM LOCAL LOGIN PREFERENCES FILE.

        params.put("user_id",stored_userid);
        params.put("debit", debit);
        params.put("credit",credit);
        params.put("description", description);

        try {
            // The connect timeout is 50000 milliseconds; when connecting fails, the handler's
            // onFailure shows the error toast.
            client.setConnectTimeout(50000); // timeout for connecting to server
            client.post(urlFirstPart.toString()+urlSecondPart.toString(),params,new JsonResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The server marks acceptance with success equal to 1. A "claimed" message
                    // means the offer was already taken, and the list is left unchanged.
                    if(Integer.parseInt(response.optString("success"))==1){


                        if(response.optString("message").equals("claimed")){
                            Toast.makeText(activity,"You have already CLAIMED this Offer!", Toast.LENGTH_SHORT).show();
                        }
                        else{
                            Toast.makeText(activity, "Congretulations..Reward Coins Added Successfully, REFRESH to Check Reward " , Toast.LENGTH_SHORT).show();
                        // The entry is replaced with a copy that has taken set to "1" and 0 as its
                        // last field, so the next bind shows it as taken.
                        offers.set(position,new OfferDetail(offers.get(position).getOfferId(),
                                        offers.get(position).getOfferTitle(),
                                        offers.get(position).getOfferMessage(),
                                        offers.get(position).getOfferCoin(),
                                        "1",
                                        0));
                        // This rebinds all rows, which redraws the taken button and also rebuilds
                        // loadingDialog, after which it is checked below.
                        notifyDataSetChanged();
                        }
                        if(loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }
                    else {
                        // Any success value other than 1 is routed to onFailure with no body or
                        // throwable, so the user sees the same error toast as a network failure.
                        onFailure(statusCode, headers, (String) null, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if(loadingDialog.isShowing())
                        loadingDialog.dismiss();
                    Toast.makeText(activity, "Try After sometime, Error Occured!!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch(Exception ex){};
    }
}
