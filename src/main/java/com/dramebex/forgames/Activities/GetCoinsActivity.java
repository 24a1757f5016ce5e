/*
 * Shows a one-column list of coin offers, the user's coin total and a link to redemption. onCreate
 * binds the views, may show a rating prompt, and calls loadSchemes when AppUtils.isConnected is
 * true. loadSchemes posts the user id to baseUrl plus urlPartI and hands the reply to a
 * CoinsResponseHandler built with this activity. fetchTotalCredit posts to baseUrl plus creditPath
 * and writes the returned total into the inherited totalCredit and into coinsText. Only the
 * refresh button calls fetchTotalCredit, and only for logged-in users; the refresh text and
 * onResume show the cached totalCredit without a request.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contest.actions.GetCoinsAdapter;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;
import app.contest.callbacks.CoinsResponseHandler;
import app.contest.callbacks.BaseActivity;

import common.util.AppUtils;

import com.dramebex.forgames.Models.OfferDetail;
import com.dramebex.forgames.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetCoinsActivity extends BaseActivity {
    /**
     * Each loadSchemes call gives this a new GridLayoutManager and a new adapter, so every refresh
     * replaces the previous list setup.
     */
    public RecyclerView schemesList;
    /**
     * Each loadSchemes call replaces this with a new empty list, and the adapter built in that
     * call wraps this same instance.
     */
    public ArrayList<OfferDetail> offers;
    public ImageButton backButton;
    public LinearLayout noInternetLayout, redeemLayout;
    public TextView coinsText, refreshText, userNameText;
    public ImageButton refreshButton;

    public GetCoinsAdapter offerAdapter;

    /**
     * Callers check AppUtils.isConnected first, because this method only hides the no-internet
     * layout and never shows the list itself. The request is queued asynchronously, so the adapter
     * is attached at the end before any reply can arrive.
     */
    public final void loadSchemes() {
        noInternetLayout.setVisibility(View.GONE);
        // A span count of 1 makes the grid a single vertical column.
        schemesList.setLayoutManager(new GridLayoutManager(this, 1));
        schemesList.setHasFixedSize(true);
        offers = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        // Guests are sent as user_id "0". So are logged-in users with no stored id.
        if(loginPrefs.getBoolean("islogindone",false)){
            params.put("user_id",loginPrefs.getString("stored_userid","0"));
        }else{
            params.put("user_id","0");
        }
        try {
            // 50 * 1000 = 50000 ms, which is a 50-second connect timeout.
            client.setConnectTimeout(50 * 1000);
            // Any exception while queueing the request is swallowed, and the adapter below is
            // still attached over the empty list.
            client.post(baseUrl.toString() + urlPartI.toString(), params, new CoinsResponseHandler(GetCoinsActivity.this));
        } catch (Exception e) {

        }
        offerAdapter = new GetCoinsAdapter(GetCoinsActivity.this, offers);
        schemesList.setAdapter(offerAdapter);
    }

    /**
     * Posts userid to baseUrl plus creditPath. When success is 1, both branches store the reply's
     * totalcredit string in totalCredit and show it. For example, a reply with success "1" and
     * totalcredit "0" leaves totalCredit at "0". Any other success value shows a toast and changes
     * nothing.
     */
    public void fetchTotalCredit(final String userid){
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id",userid);
        try {
            client.setConnectTimeout(50 * 1000);
            client.post(baseUrl.toString() + creditPath.toString(), params, new JsonResponseHandler() {
                // A failed request shows a toast and leaves totalCredit and the shown coins unchanged.
                @Override
                public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                    showToast("Something Wrong!");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        if(response.optString("totalcredit").equals("0")) {
                            totalCredit = "0";
                            coinsText.setText(totalCredit);
                        }else{
                            totalCredit = response.optString("totalcredit");
                            coinsText.setText(totalCredit);
                        }
                    }else{
                        showToast("Something Wrong!");
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen hides the status bar while this screen is shown.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android throws if a window feature is requested after content has been added, so this
        // must come before setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }
        setContentView(R.layout.activity_getcoins);

        LinearLayout bannerHolder = findViewById(R.id.banner_holder);
        schemesList = findViewById(R.id.list_schemes);
        LinearLayout myCoinsLayout = findViewById(R.id.lay_coins);
        LinearLayout noLoginLayout = findViewById(R.id.lay_nologin);
        noInternetLayout = findViewById(R.id.lay_nointernet);
        redeemLayout = findViewById(R.id.lay_redeem);
        backButton = findViewById(R.id.iv_back);
        refreshButton = findViewById(R.id.iv_refresh);
        refreshText = findViewById(R.id.tv_refresh);
        coinsText = findViewById(R.id.tv_mycoins);
        TextView rewardText = findViewById(R.id.tv_getcoins);
        LinearLayout bannerLayout = findViewById(R.id.banner_container);

        // The rating prompt is considered only while isratedone is false, and even then it appears
        // only when randomInt(9, 2) returns 5.
        if (!loginPrefs.getBoolean("isratedone", false)) {
            int tryToShowRate = randomInt(9, 2);
            if (tryToShowRate == 5) {
                showRateDialog();
            }
        }

        // The list is shown and loaded only when AppUtils.isConnected is true. Otherwise the no-internet layout
        // replaces it.
        if (AppUtils.isConnected(GetCoinsActivity.this)) {
            noInternetLayout.setVisibility(View.GONE);
            schemesList.setVisibility(View.VISIBLE);
            loadSchemes();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            schemesList.setVisibility(View.GONE);
        }


        // Shows the cached totalCredit without asking the server; guests see "0".
        if (loginPrefs.getBoolean("islogindone", false)) {
            coinsText.setText(totalCredit);
        } else {
            coinsText.setText("0");
        }


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The only path in this class that calls fetchTotalCredit. When connected, it reloads the
        // offers and, for a logged-in user, requests a fresh total using stored_userid.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(GetCoinsActivity.this)) {
                    noInternetLayout.setVisibility(View.GONE);
                    schemesList.setVisibility(View.VISIBLE);
                    loadSchemes();
                    if(loginPrefs.getBoolean("islogindone",false)){
                        fetchTotalCredit(loginPrefs.getString("stored_userid","0"));
                    }else{
                        coinsText.setText("0");
                    }
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    schemesList.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }
            }
        });

        // Reloads the offers the same way refreshButton does, but shows the cached totalCredit
        // instead of requesting a new one.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(GetCoinsActivity.this)) {
                    noInternetLayout.setVisibility(View.GONE);
                    schemesList.setVisibility(View.VISIBLE);
                    loadSchemes();
                    if(loginPrefs.getBoolean("islogindone",false)){
                        coinsText.setText(totalCredit);
                    }else{
                        coinsText.setText("0");
                        // this screen does not bind a user name view itself
                        if (userNameText != null) {
                            userNameText.setText("Me");
                        }
                    }
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    schemesList.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }
            }
        });

        // Opens RedeemActivity. On Lollipop and later it uses a scene transition, which lets the
        // Fade exit transition set in onCreate run.
        redeemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GetCoinsActivity.this, RedeemActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent,
                            ActivityOptions
                                    .makeSceneTransitionAnimation(GetCoinsActivity.this).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });


    }

    /**
     * Runs after onCreate and on each return to this screen. It sets coinsText to the cached
     * totalCredit, whatever the login branch in onCreate chose.
     */
    @Override
    public void onResume() {
        super.onResume();
        coinsText.setText(totalCredit);
    }
}
