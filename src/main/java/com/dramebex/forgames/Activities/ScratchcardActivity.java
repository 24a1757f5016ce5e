/*
 * Shows a daily scratch card worth a random number of coins and lets a logged-in user add those
 * coins to their balance on the server. onCreate picks the value, asks the server for the current
 * balance and for whether today's claim is already made, and loads a full-screen ad. The scratch
 * listener records in static fields that the card is revealed and how many coins it holds. The
 * add-coins click reads those fields and calls addCredit, whose success reloads the balance with
 * isClickDate true so the balloon plays and today's date is stored.
 */
package com.dramebex.forgames.Activities;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dramebex.forgames.R;
import com.dramebex.forgames.Views.ScratchCard;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;
import java.util.Random;

import org.json.JSONObject;

import app.contest.callbacks.BaseActivity;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

/**
 * Screen logic lives in onCreate's listeners and three network methods. Login state, ad settings,
 * endpoint paths, dialogs, totalCredit and showToast are inherited rather than declared here.
 */
public class ScratchcardActivity extends BaseActivity {

    public ImageButton backButton;
    public TextView randomValueView,addCoinsText,myCoinsText,claimedText;
    public ScratchCard scratchCard;
    public LinearLayout addCoinsLayout;
    /**
     * Card value kept as text and set once in onCreate; the scratch listener parses it back into
     * scratchedCoins.
     */
    public String randomValue;
    /**
     * Created in onCreate from the "fbmedid" ad setting; it is loaded and shown only when a
     * connection is present.
     */
    public InterstitialAd interstitialAd;
    public LottieAnimationView balloonAnimation;
    public Dialog loginDialog;
    /**
     * True once the latest scratch callback saw more than the threshold uncovered; it gates the
     * add-coins click.
     */
    public static Boolean isScratched = false;
    /**
     * Set only in the callback branch that also sets isScratched to true, so the click handler
     * reads it only after it has been given the current card's value.
     */
    public static int scratchedCoins;
    /**
     * Builds a fresh dialog on each call. With ifAlreadyClaimed true it only says today's card is
     * used and hides the login button. With false it offers login, which opens LoginActivity and
     * finishes this screen. Only the false form is used in this class.
     */
    public void showLoginDialog(final Boolean ifAlreadyClaimed){
        loginDialog = new Dialog(this);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.setContentView(R.layout.dialog_loginnow);
        loginDialog.setCancelable(true);

        TextView descText=loginDialog.findViewById(R.id.tv_desc);
        Button loginBtn=loginDialog.findViewById(R.id.bt_loginnow);
        Button dismissBtn=loginDialog.findViewById(R.id.bt_dismiss);
        if(ifAlreadyClaimed){
            loginBtn.setVisibility(View.GONE);
            descText.setText("You have already Claimed Gift Card for the DAY\nTry your New Gift Card Tomorrow.");
        }else{
            descText.setText("You need to Login first to Use this Feature.");
            loginBtn.setVisibility(View.VISIBLE);
        }
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScratchcardActivity.this, LoginActivity.class);
                // Scene transition options need API 21 (Lollipop), so older devices start the
                // login screen without them.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ScratchcardActivity.this).toBundle());
                }
                else {
                    startActivity(intent);
                }
                loginDialog.dismiss();
                finish();
            }
        });
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });
        loginDialog.show();

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }


        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_scratch);

        randomValueView = findViewById(R.id.textView);
        Random random = new Random();
        // Card value between 2 and 7 coins
        int randomValueInt = random.nextInt(6)+1+1;
        randomValue = String.valueOf(randomValueInt);
        randomValueView.setText(String.valueOf(randomValue));
        // A new card starts unscratched: the flag is static and would keep an earlier card's state
        isScratched = false;


        scratchCard = findViewById(R.id.scratchCard);
        scratchCard.setScratchWidth(150);
        scratchCard.setScratchDrawable(getResources().getDrawable(R.drawable.ic_scratch_card));

        addCoinsText=findViewById(R.id.tv_addcoins);
        myCoinsText=findViewById(R.id.tv_mycoins);
        backButton = findViewById(R.id.iv_back);
        balloonAnimation = findViewById(R.id.baloon);
        addCoinsLayout = findViewById(R.id.lay_addcoins);
        claimedText = findViewById(R.id.tv_claimed);



        // Both stay hidden until checkDailyClaim's reply says which one to show; with no
        // connection neither appears.
        claimedText.setVisibility(View.GONE);
        addCoinsLayout.setVisibility(View.GONE);

        if(AppUtils.isConnected(ScratchcardActivity.this)) {
            // Today's date in MM/dd/yyyy form is appended to the description. The add-coins click
            // builds the same text, so the claim check and the credit carry the same day key.
            String dateString = DateFormat.format("MM/dd/yyyy", new Date(new Date().getTime())).toString();
            // Passing isClickDate false means this call only updates the coin count. A missing
            // user id falls back to "0".
            loadTotalCredit(loginPrefs.getString("stored_userid", "0"),false);

            String description = "Gift Card Coins "+dateString;
            checkDailyClaim(description);
        }

        AudienceNetworkAds.initialize(this);


        // The ad object is created even when offline, but loadAd runs only in the connected branch
        // below.
        interstitialAd = new InterstitialAd(this,adsPrefs.getString("fbmedid",null));

        if(AppUtils.isConnected(ScratchcardActivity.this)) {
            // adLoadingDialog stays up until the ad listener reports a load or an error.
            adLoadingDialog.show();
            loadInterstitialAd();
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });



        scratchCard.setOnScratchListener(new ScratchCard.OnScratchListener() {
            @Override
            public void onScratch(ScratchCard card, float visiblePercent) {
                // Starts false, so any callback at or below the threshold clears the flag.
                Boolean revealed = false;
                // The card counts as revealed once more than 30% is scratched off
                if (visiblePercent > 0.3) {
                    // For example, 0.35 uncovered is above 0.3, so the card is hidden, marked
                    // revealed, and a randomValue of "5" becomes scratchedCoins 5.
                    scratchCard.setVisibility(View.INVISIBLE);
                    revealed = true;
                    scratchedCoins = Integer.parseInt(randomValue);

                }

                // Overwritten on every callback with the latest result, rather than only ever
                // being turned on.
                isScratched = revealed;
            }
        });

        addCoinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in this order: connection, then login (otherwise the login dialog
                // opens), then a revealed card. A credit request is sent only when all three pass.
                if(AppUtils.isConnected(ScratchcardActivity.this)) {
                    if(loginPrefs.getBoolean("islogindone",false)){

                        if  (isScratched){
                            // Disabled before the request so repeated taps cannot send a second
                            // credit. Only addCredit's failure path turns it back on, so after a
                            // success it stays off for this screen.
                            addCoinsText.setClickable(false);
                            String dateString = DateFormat.format("MM/dd/yyyy", new Date(new Date().getTime())).toString();


                            String description = "Gift Card Coins "+dateString;
                            addCredit(String.valueOf(scratchedCoins),description);

                        }else {
                            showToast("Please Scratch Card First");
                        }
                    }else{
                        showLoginDialog(false);
                    }

                }else {
                    showToast("NO INTERNET CONNECTION");
                }
            }
        });

    }

    /**
     * Posts the user id to the credit endpoint and shows the returned total. When isClickDate is
     * true, which only addCredit's success passes, it also plays the balloon once and stores
     * today's date under "clickdate" in the "datepref2" preferences.
     */
    public void loadTotalCredit(final String uid, final Boolean isClickDate){
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper=ApiClient.getInstance();
        RequestParams params = new RequestParams();

        params.put("user_id", uid);

        try {
            client.setConnectTimeout(50000); // 50 seconds
            client.post(baseUrl.toString()+creditPath.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) == 1) {

                        // A total of "0" only sets totalCredit. The text view is not updated, and
                        // the balloon and date steps are skipped even when isClickDate is true.
                        if (response.optString("totalcredit").equals("0")) {
                            totalCredit = "0";

                        } else {

                            totalCredit = response.optString("totalcredit");
                            myCoinsText.setText(totalCredit);
                            if(isClickDate) {
                                balloonAnimation.playAnimation();
                                balloonAnimation.loop(false);

                                String dateString = DateFormat.format("MM/dd/yyyy", new Date(new Date().getTime())).toString();
                                SharedPreferences.Editor edit = getSharedPreferences("datepref2", Context.MODE_PRIVATE).edit();
                                edit.putString("clickdate", dateString);
                                // commit writes synchronously, so the date is stored before the
                                // callback returns.
                                edit.commit();
                            }
                         }


                    } else {
                        showToast("Something Wrong!");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    showToast("Something Wrong!");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading dialog, then posts the user id, a zero debit, the credit amount and the
     * description. On success it toasts the server message, hides the dialog and reloads the
     * balance with isClickDate true. A reply whose success is not 1 is routed into onFailure,
     * which toasts, hides the dialog and makes the add-coins text clickable again.
     */
    public void addCredit(String creditCoins,String description){
        if(!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper=ApiClient.getInstance();
        RequestParams params = new RequestParams();

        // Unlike loadTotalCredit, a missing user id sends null here; the click handler checks the
        // login flag before calling this method.
        params.put("user_id", loginPrefs.getString("stored_userid", null));
        params.put("debit", "0");
        params.put("credit", creditCoins);
        params.put("description", description);

        try {
            client.setConnectTimeout(50000); // 50 seconds
            client.post(baseUrl.toString()+urlPartD.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        showToast(response.optString("message"));

                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        loadTotalCredit(loginPrefs.getString("stored_userid", "0"),true);
                    } else {
                        onFailure(statusCode, headers, (String) null, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    showToast("Something Wrong! Try Later.");
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    addCoinsText.setClickable(true);
                }
            });
        } catch (Exception e) {
        }
    }



    /**
     * Asks the server about today's entry with this description and switches between the claimed
     * notice and the add-coins row. "claimed" shows the notice and "notclaimed" shows the row. Any
     * other message, or a success value other than 1, leaves both hidden as onCreate set them.
     */
    public void checkDailyClaim(String description){
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper=ApiClient.getInstance();
        RequestParams params = new RequestParams();

        params.put("user_id", loginPrefs.getString("stored_userid", null));
        params.put("description",description);

        try {
            client.setConnectTimeout(50000); // 50 seconds
            client.post(baseUrl.toString()+urlPartO.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) == 1) {

                        String resMsg = response.optString("message");
                        if(resMsg.equals("claimed")){
                            claimedText.setVisibility(View.VISIBLE);
                            addCoinsLayout.setVisibility(View.GONE);
                        }
                        if(resMsg.equals("notclaimed")){
                            claimedText.setVisibility(View.GONE);
                            addCoinsLayout.setVisibility(View.VISIBLE);
                        }



                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    showToast("Something Wrong! Try Later.");
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Loads the interstitial and shows it as soon as it arrives. Both the load and the error
     * callbacks dismiss adLoadingDialog, so it closes on either outcome.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd();
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                if(adLoadingDialog.isShowing()){
                    adLoadingDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                    // The ad is shown over the screen immediately on load, without waiting for any
                    // user action.
                    interstitialAd.show();
                    if(adLoadingDialog.isShowing()){
                        adLoadingDialog.dismiss();
                    }
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }
}
