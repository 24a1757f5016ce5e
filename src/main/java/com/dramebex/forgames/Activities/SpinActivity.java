/*
 * Runs a daily spin-the-wheel game in which a logged-in user adds up coins over several spins and,
 * once the total reaches 15, adds them to their balance on the server. onCreate fetches the
 * balance and today's claim state, picks at most one banner source from the ad settings, and wires
 * up the wheel and buttons. Each stopped spin adds the wheel item's number to spinCoins. addCredit
 * sends that sum and, on success, resets it and reloads the balance with isClickDate true, which
 * stores today's date under "clickdate". The spin button reads that stored date and refuses a new
 * spin on the same day.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.airbnb.lottie.LottieAnimationView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.dramebex.forgames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

import org.json.JSONObject;

import app.contest.callbacks.BaseActivity;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

/**
 * Screen logic lives in onCreate's listeners and three network methods. Login state, ad settings,
 * endpoint paths, dialogs, totalCredit and showToast are inherited rather than declared here.
 */
public class SpinActivity extends BaseActivity{

    public TextView spinWheelText,spinCoinsText,addCoinsText,myCoinsText,claimedText;
    public SpinningWheelView spinningWheel;
    public ImageButton backButton;
    public ImageView refreshButton;
    /**
     * Running sum of wheel results since the screen opened, the last refresh or the last
     * successful claim. The add-coins click needs it to be at least 15.
     */
    public int spinCoins = 0;
    public LottieAnimationView balloonAnimation;
    /**
     * Audience Network banner, created only when both Facebook flags are on; the Google path uses
     * a local view instead.
     */
    public AdView bannerAdView;
    /**
     * Holds the Audience Network banner. The Google path hides it once its own banner loads.
     */
    public LinearLayout bannerContainer;
    /**
     * Receives the Google banner directly, and is also made visible when the Audience Network
     * banner loads.
     */
    public LinearLayout bannerHolder;
    public LinearLayout addCoinsLayout;
    public Dialog loginDialog;


    /**
     * Builds a fresh dialog on each call. With ifAlreadyClaimed true it says today's spin is used
     * and hides the login button; the spin button uses this when the stored date is today. With
     * false it offers login, which opens LoginActivity and finishes this screen.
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
            descText.setText("You have already Claimed for the DAY\nTry and Get Coins Tomorrow.");
        }else{
            descText.setText("You need to Login first to Use this Feature.");
            loginBtn.setVisibility(View.VISIBLE);
        }
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SpinActivity.this, LoginActivity.class);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(SpinActivity.this).toBundle());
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
        setContentView(R.layout.activity_spinwin);


        bannerHolder = findViewById(R.id.banner_holder);
        spinWheelText=findViewById(R.id.tv_spinwheel);
        spinCoinsText=findViewById(R.id.tv_spincoins);
        addCoinsText=findViewById(R.id.tv_addcoins);
        myCoinsText=findViewById(R.id.tv_mycoins);
        claimedText = findViewById(R.id.tv_claimed);
        backButton=findViewById(R.id.iv_back);
        refreshButton=findViewById(R.id.iv_refresh);
        balloonAnimation = findViewById(R.id.baloon);
        bannerContainer = findViewById(R.id.banner_container);
        addCoinsLayout = findViewById(R.id.lay_addcoins);


        // Both stay hidden until checkDailyClaim's reply picks one; offline, neither appears.
        claimedText.setVisibility(View.GONE);
        addCoinsLayout.setVisibility(View.GONE);



        if(AppUtils.isConnected(SpinActivity.this)) {
            // The description is "Spin & Win Coins " plus today's MM/dd/yyyy date. The add-coins
            // click builds identical text, so the claim check and the credit carry the same day
            // key.
            String dateString = DateFormat.format("MM/dd/yyyy", new Date(new Date().getTime())).toString();
            // Passing isClickDate false means this call only updates the coin count. A missing
            // user id falls back to "0".
            loadTotalCredit(loginPrefs.getString("stored_userid", "0"), false);

            String description = "Spin & Win Coins " + dateString;
            checkDailyClaim(description);
        }

        if(AppUtils.isConnected(SpinActivity.this)) {


            // Facebook takes precedence: the Google branch runs only when the two Facebook banner
            // flags are not both on. Missing settings read as false, so with none stored no banner
            // is created.
            if(adsPrefs.getBoolean("isfacebookactive",false) && adsPrefs.getBoolean("isfbbanneractive",false)) {

                    AudienceNetworkAds.initialize(this);

                    // The banner goes into bannerContainer, and both containers are made visible
                    // once it loads. A load error leaves them as the layout set them.
                    bannerAdView = new AdView(this, adsPrefs.getString("fbbannerid", null), AdSize.BANNER_HEIGHT_90);
                    bannerContainer.addView(bannerAdView);
                    bannerAdView.loadAd();

                    bannerAdView.setAdListener(new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            bannerHolder.setVisibility(View.VISIBLE);
                            bannerContainer.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });

            }else if(adsPrefs.getBoolean("isgoogleactive",false) && adsPrefs.getBoolean("isggbanneractive",false)) {
                        // The completion callback is empty, and the banner below is loaded right
                        // away without waiting for it.
                        MobileAds.initialize(SpinActivity.this, new OnInitializationCompleteListener() {
                            @Override
                            public void onInitializationComplete(InitializationStatus initializationStatus) {
                            }
                        });
                        com.google.android.gms.ads.AdView ggAdView = new com.google.android.gms.ads.AdView(SpinActivity.this);
                        ggAdView.setAdSize(com.google.android.gms.ads.AdSize.LARGE_BANNER);
                        ggAdView.setAdUnitId(adsPrefs.getString("ggbannerid", null));

                        // The Google banner goes into bannerHolder. On load, the Audience Network
                        // container is hidden so only this banner shows.
                        bannerHolder.addView(ggAdView);
                        ggAdView.loadAd(new AdRequest.Builder().build());

                        ggAdView.setAdListener(new com.google.android.gms.ads.AdListener() {
                            @Override
                            public void onAdLoaded() {
                                bannerContainer.setVisibility(View.GONE);
                                bannerHolder.setVisibility(View.VISIBLE);
                            }
                        });
            }


        }

        spinningWheel = findViewById(R.id.wheel);
        spinningWheel.setOnRotationListener(new SpinningWheelView.OnRotationListener<String>() {
            @Override
            public void onRotation() {
            }

            @Override
            public void onStopRotation(String item) {
                // Wheel items must be integer strings, because each stop is parsed and added. For
                // example, stopping on "10" then "5" makes spinCoins 15, which is enough to claim.
                spinCoins += Integer.parseInt(item);
                spinCoinsText.setText(String.valueOf(spinCoins));
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Refresh discards the unclaimed sum and re-enables the add-coins text, which a successful
        // claim leaves disabled.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinCoinsText.setText(String.valueOf(0));
                addCoinsText.setClickable(true);
                spinCoins=0;
            }
        });

        spinWheelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Spinning needs login first; without it the login dialog opens instead.
                if(loginPrefs.getBoolean("islogindone",false)){

                    // Only one spin per day: compare the last claim date with today
                    String lastClaimDate = getSharedPreferences("datepref", Context.MODE_PRIVATE).getString("clickdate", "");
                    // With no stored date (the default), the wheel spins.
                    if("".equals(lastClaimDate)){
                        spinningWheel.rotate(50, 7000, 50);
                    }else{
                        String dateString = DateFormat.format("MM/dd/yyyy", new Date(new Date().getTime())).toString();
                        // The comparison is an exact string match on MM/dd/yyyy, so any other day
                        // allows a spin. The date is stored only after a claim succeeds, so a user
                        // can spin several times and build up coins before claiming.
                        if(lastClaimDate.equals(dateString)){
                            showLoginDialog(true);
                        }else{
                            spinningWheel.rotate(50, 7000, 50);
                        }

                    }



                }else{
                    showLoginDialog(false);
                }
            }
        });

        addCoinsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppUtils.isConnected(SpinActivity.this)) {
                    // The checks run in this order: connection, then the 15-coin minimum, then
                    // login. For example, a sum of 12 only shows the minimum toast and sends no
                    // request.
                    if(spinCoins>=15){
                        if(loginPrefs.getBoolean("islogindone",false)){

                            // Disabled before the request to stop a second credit from repeated
                            // taps. The failure path and the refresh button re-enable it.
                            addCoinsText.setClickable(false);
                            String dateString = DateFormat.format("MM/dd/yyyy", new Date(new Date().getTime())).toString();

                            String description = "Spin & Win Coins "+dateString;
                            addCredit(String.valueOf(spinCoins),description);

                        }else{
                            showLoginDialog(false);
                        }

                    }else{
                        showToast("Minimum 15 Coins Required");
                    }

                }else {
                    showToast("NO INTERNET CONNECTION");
                }




            }
        });

    }



    /**
     * Posts the user id and shows the returned total. With isClickDate true, which only a
     * successful credit passes, it also plays the balloon once and stores today's date as
     * "clickdate" in "datepref", the value the spin button checks.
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

                        // A total of "0" only sets totalCredit. The text, the balloon and the
                        // stored date are left untouched.
                        if (response.optString("totalcredit").equals("0")) {
                            totalCredit = "0";

                        } else {

                            totalCredit = response.optString("totalcredit");
                            myCoinsText.setText(totalCredit);
                            if(isClickDate) {
                                balloonAnimation.playAnimation();
                                balloonAnimation.loop(false);

                                String dateString = DateFormat.format("MM/dd/yyyy", new Date (new Date().getTime())).toString();
                                SharedPreferences.Editor edit = getSharedPreferences("datepref", Context.MODE_PRIVATE).edit();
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
     * Shows the loading dialog, then posts the user id, a zero debit, the summed coins and the
     * description. On success it toasts the server message, hides the dialog, zeroes spinCoins and
     * its text so the same sum cannot be sent again, and reloads the balance with isClickDate
     * true.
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
                        spinCoins=0;
                        spinCoinsText.setText(String.valueOf(spinCoins));
                        loadTotalCredit(loginPrefs.getString("stored_userid", "0"),true);
                    } else {
                        // A reply whose success is not 1 goes through onFailure, so the toast,
                        // dialog dismissal and re-enabling happen in one place.
                        onFailure(statusCode, headers, (String) null, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    showToast("Something Wrong! Try Later.");
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                    // The unclaimed spinCoins sum is kept after a failure, so the user can retry
                    // with the same amount.
                    addCoinsText.setClickable(true);
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * Asks the server about today's entry with this description. "claimed" shows the claimed
     * notice and hides the add-coins row, and "notclaimed" does the reverse. Any other message, or
     * a success value other than 1, leaves both hidden.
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
                    // On a network failure both views stay hidden, so the add-coins row cannot be
                    // reached until the screen is reopened.
                    showToast("Something Wrong! Try Later.");
                }
            });
        } catch (Exception e) {
        }
    }

}
