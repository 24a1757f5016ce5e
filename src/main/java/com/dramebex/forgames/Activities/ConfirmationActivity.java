/*
 * Shows one contest's join screen and charges coins for joining, with ads around it. onCreate
 * reads the contest from intent extras and picks the confirm, confirmed or winner layout. A tap on
 * the confirm text calls joinContest; its success switches to the confirmed layout and starts
 * transferCoins, and that call's success shows the interstitial preloaded in onCreate. Banner and
 * interstitial ads are chosen by flags in adsPrefs, and banners are only requested when a
 * connection is reported. The network calls share loadingDialog, and onDestroy releases the ad
 * objects that onCreate created.
 */
package com.dramebex.forgames.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.contest.callbacks.BaseActivity;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

import common.util.AppUtils;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dramebex.forgames.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ConfirmationActivity extends BaseActivity {

    public LinearLayout confirmLayout, confirmedLayout, checkJoinedLayout, winnerLayout;
    public TextView confirmText, timerText, dateText, checkJoinedText, winnerText;
    public ImageButton backButton, refreshButton;
    /**
     * Filled from intent extras in onCreate; contestStatus and contestActiveStatus pick the
     * layout, and contestName and contestCoins feed the joining charge.
     */
    public String contestTime, contestWinner, contestStatus, contestId, contestDate, contestActiveStatus, contestName, contestCoins;

    //For Facebook Banner ad
    public LinearLayout adContainer;
    /**
     * Stays null unless the Facebook banner branch in onCreate runs, which is why onDestroy checks
     * it for null.
     */
    public AdView bannerAdView;
    /**
     * Both are always created in onCreate with the same fbmedid placement, even when their ads are
     * never loaded, so transferCoins and onDestroy use them without null checks.
     */
    public InterstitialAd interstitialAd, joinedInterstitialAd;
    public LinearLayout bannerHolder;

    /**
     * Posts a coin movement for the stored user, sending debit, credit and a description as text
     * to baseUrl plus urlPartD. It is called only from joinContest's success path, after
     * loadingDialog has already been dismissed there.
     */
    public void transferCoins(String debit, String credit, String description) {
        AsyncHttpClient client = new AsyncHttpClient();
        ApiClient.getInstance();
        RequestParams params = new RequestParams();

        // This reads the stored user id with a null default, while the confirm click passes "0"
        // when none is stored.
        params.put("user_id", loginPrefs.getString("stored_userid", null));
        params.put("debit", debit);
        params.put("credit", credit);
        params.put("description", description);


        try {
            // AsyncHttpClient takes the timeout in milliseconds, so connecting may take up to 50
            // seconds.
            client.setConnectTimeout(50000);
            client.post(baseUrl.toString() + urlPartD.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    // success arrives as text and is parsed; only the value 1 counts, and anything
                    // else is routed to onFailure, so every failure shows one toast.
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                      // The interstitial can only be loaded here if loadInterstitialAd ran in
                      // onCreate, which happens only for a user who was not already joined.
                      if (interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }

                    } else {
                        // A null body and a null throwable mark a refusal by the server rather
                        // than a transport error.
                        onFailure(statusCode, headers, (String) null, null);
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
     * Joins contestId for userId and keeps loadingDialog visible until the server answers; on
     * success it charges contestCoins and switches to the confirmed layout.
     */
    public void joinContest(final String userId, String contestId) {
        // Both outcome paths below dismiss this dialog.
        loadingDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        ApiClient.getInstance();
        RequestParams params = new RequestParams();

        params.put("user_id", userId);
        params.put("contest_id", contestId);

        try {
            client.setConnectTimeout(50000);
            client.post(baseUrl.toString() + urlPartE.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {

                    // Same success rule as transferCoins: only a parsed value of 1 counts as
                    // joined.
                    if (Integer.parseInt(response.optString("success")) == 1) {

                        showToast("Joined Successfully");
                        if (loadingDialog.isShowing())
                            loadingDialog.dismiss();
                        // Coins are charged only after the join succeeded, with debit contestCoins
                        // and credit 0; for contestName Weekly the description is "Contest: Weekly
                        // Joining Charge". The call is asynchronous, so the layouts below change
                        // without waiting for the charge.
                        transferCoins(contestCoins, "0", "Contest: " + contestName + " Joining Charge");
                        confirmLayout.setVisibility(View.GONE);
                        confirmedLayout.setVisibility(View.VISIBLE);
                        // Unlike the branch for an already joined user in onCreate, this shows the
                        // check-joined link right after joining.
                        checkJoinedLayout.setVisibility(View.VISIBLE);
                        dateText.setText(String.valueOf(contestDate));
                        timerText.setText(String.valueOf(contestTime));

                    } else {
                        // Reusing onFailure gives a refused join the same toast and also dismisses
                        // the dialog.
                        onFailure(statusCode, headers, (String) null, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    showToast("Something Wrong\nPlease Try Again After Some Time");
                    if (loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Sets up the window, views and ads first, then the state from the intent, then the click
     * handlers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestFeature must run before setContentView, or Android throws; it enables the scene
        // transition used when opening JoinedContestActivity.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // Fade and scene transitions exist only from Lollipop onward, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_confirm);

        bannerHolder = findViewById(R.id.banner_holder);
        confirmLayout = findViewById(R.id.lay_confirm);
        confirmedLayout = findViewById(R.id.lay_confirrmed);
        checkJoinedLayout = findViewById(R.id.lay_checkJoined);
        winnerLayout = findViewById(R.id.lay_winner);
        confirmText = findViewById(R.id.tv_confirm);
        timerText = findViewById(R.id.tv_timer);
        dateText = findViewById(R.id.tv_date);
        checkJoinedText = findViewById(R.id.tv_here);
        backButton = findViewById(R.id.iv_back);
        winnerText = findViewById(R.id.tv_winner);
        refreshButton = findViewById(R.id.iv_refresh);
        // Default state before the intent is read; the branches below override it.
        confirmLayout.setVisibility(View.VISIBLE);
        confirmedLayout.setVisibility(View.GONE);

        //For Facebook Banner Ad
        adContainer = findViewById(R.id.banner_container);
        // Audience Network is initialized before the interstitial objects below are created, which
        // happens whatever the ad flags say.
        AudienceNetworkAds.initialize(this);

        //For Facebook Interstitial ad
        interstitialAd = new InterstitialAd(this, adsPrefs.getString("fbmedid", null));
        //For joined contest Facebook Interstitial ad

        joinedInterstitialAd = new InterstitialAd(this, adsPrefs.getString("fbmedid", null));

        // Facebook wins when both its main flag and its banner flag are set; otherwise the Google
        // branch is tried, so a Facebook-active setup with its banner off can still show a Google
        // banner.
        if (AppUtils.isConnected(this)) {
            if (adsPrefs.getBoolean("isfacebookactive", false) && adsPrefs.getBoolean("isfbbanneractive", false)) {
                AudienceNetworkAds.initialize(this);
                bannerAdView = new AdView(this, adsPrefs.getString("fbbannerid", null), AdSize.BANNER_HEIGHT_50);
                // The Facebook banner goes into adContainer, and bannerHolder is made visible only
                // once the ad has loaded.
                adContainer.addView(bannerAdView);
                bannerAdView.loadAd();
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        bannerHolder.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });

            } else if (adsPrefs.getBoolean("isgoogleactive", false)) {
                if (adsPrefs.getBoolean("isggbanneractive", false)) {
                    // The callback is empty, so the banner request below does not wait for
                    // initialization to finish.
                    MobileAds.initialize(this, new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {
                        }
                    });


                    //For Google Banner ads
                    com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
                    adView.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                    adView.setAdUnitId(adsPrefs.getString("ggbannerid", null));
                    // The Google banner is added to bannerHolder directly, and adContainer is
                    // hidden on load so only this banner shows.
                    bannerHolder.addView(adView);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    adView.loadAd(adRequest);

                    adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                        @Override
                        public void onAdLoaded() {
                            adContainer.setVisibility(View.GONE);
                            bannerHolder.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

        }
        // Extras are read after the ad setup; contestStatus and contestActiveStatus must be
        // present, since equals is called on them.
        final Intent intent = getIntent();
        contestId = intent.getStringExtra("contestid");
        contestDate = intent.getStringExtra("contestdate");
        contestTime = intent.getStringExtra("contesttime");
        contestStatus = intent.getStringExtra("conteststatus");
        contestWinner = intent.getStringExtra("contestwinner");
        contestActiveStatus = intent.getStringExtra("contestactivestatus");
        contestName = intent.getStringExtra("contestname");
        contestCoins = intent.getStringExtra("contestcoins");

        // A user already joined sees the confirmed layout at once, and the joined interstitial is
        // shown as soon as it loads, with adLoadingDialog covering the wait.
        if (contestStatus.equals("joined")) {
            confirmLayout.setVisibility(View.GONE);
            confirmedLayout.setVisibility(View.VISIBLE);
            winnerLayout.setVisibility(View.GONE);
            checkJoinedLayout.setVisibility(View.GONE);
            dateText.setText(String.valueOf(contestDate));
            timerText.setText(String.valueOf(contestTime));
            //Displaying joined contest facebook ad
            if (adsPrefs.getBoolean("isfacebookactive", false)) {
                if (adsPrefs.getBoolean("isfbmedactive", false)) {
                    adLoadingDialog.show();
                    loadJoinedInterstitialAd();
                }

            }
        } else {
            //Loading  facebook interstitial Ad on confirm contest ad
            if (adsPrefs.getBoolean("isfacebookactive", false)) {
                if (adsPrefs.getBoolean("isfbmedactive", false)) {
                    // For a user not yet joined, the interstitial is only preloaded here;
                    // transferCoins shows it after a successful charge.
                    loadInterstitialAd();
                }

            }
            confirmLayout.setVisibility(View.VISIBLE);
            confirmedLayout.setVisibility(View.GONE);
            winnerLayout.setVisibility(View.GONE);
            checkJoinedLayout.setVisibility(View.GONE);
        }

        // This runs after the join branches, so a finished contest overrides them: only the winner
        // layout and the winner name stay visible, whatever contestStatus said.
        if (contestActiveStatus.equals("1")) {
            confirmLayout.setVisibility(View.GONE);
            confirmedLayout.setVisibility(View.GONE);
            checkJoinedLayout.setVisibility(View.GONE);
            winnerLayout.setVisibility(View.VISIBLE);
            winnerText.setText(contestWinner);
        }

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        confirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no connection the tap does nothing; a missing stored user id is sent as
                // "0".
                if (AppUtils.isConnected(ConfirmationActivity.this))
                    joinContest(loginPrefs.getString("stored_userid", "0"), String.valueOf(contestId));
            }
        });

        checkJoinedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On Lollipop and later, the scene transition bundle plays the exit Fade set in
                // onCreate.
                Intent intent = new Intent(ConfirmationActivity.this, JoinedContestActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(ConfirmationActivity.this).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Starts loading the confirm-screen interstitial; its callbacks do nothing, so showing it is
     * left to transferCoins through isAdLoaded.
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

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    //Loading joined contest facebook interstitial ad
    public void loadJoinedInterstitialAd() {
        // This ad is shown the moment it loads, unlike the confirm-screen interstitial, which
        // waits for the charge.
        joinedInterstitialAd.loadAd();

        joinedInterstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // On failure only the waiting dialog is closed, so the screen stays usable without
                // an ad.
                if (adLoadingDialog.isShowing())
                    adLoadingDialog.dismiss();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                joinedInterstitialAd.show();
                // The dialog opened in onCreate is closed on both the load path and the error
                // path.
                if (adLoadingDialog.isShowing())
                    adLoadingDialog.dismiss();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Only the Facebook branch creates bannerAdView, while both interstitials always exist by
        // now, so they are destroyed without checks before super.onDestroy runs.
        if (bannerAdView != null)
            bannerAdView.destroy();
        interstitialAd.destroy();
        joinedInterstitialAd.destroy();
        super.onDestroy();
    }
}
