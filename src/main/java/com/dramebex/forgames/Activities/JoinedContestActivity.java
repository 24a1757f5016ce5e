/*
 * Lists the contests the current user has joined, under a header that shows the user's name and
 * coin total and links to ProfileActivity and GetCoinsActivity. loadContests shows the inherited
 * loadingDialog and posts stored_userid to baseUrl plus urlPartA. It passes the reply to a
 * JoinedContestResponseHandler built with this activity, then attaches a JoinedContestListAdapter
 * over a fresh contests list. onCreate calls loadContests once when AppUtils.isConnected is true,
 * and both refresh controls call it again. onResume rereads the stored user name.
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

import app.contest.actions.JoinedContestListAdapter;
import app.contest.network.ApiClient;
import app.contest.callbacks.JoinedContestResponseHandler;
import app.contest.callbacks.BaseActivity;

import common.util.AppUtils;

import com.dramebex.forgames.Models.ContestDetail;
import com.dramebex.forgames.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class JoinedContestActivity extends BaseActivity {

    public ImageButton backButton;
    public TextView refreshText, usernameText, coinsText;
    public ImageButton refreshButton;
    public LinearLayout userLayout, coinsLayout, noInternetLayout, notJoinedLayout;

    //Contest List
    public RecyclerView contestList;
    /**
     * Each loadContests call replaces this with a new empty list, and the adapter built in that
     * call wraps this instance.
     */
    public ArrayList<ContestDetail> contests;
    public JoinedContestListAdapter contestAdapter;
    public ApiClient apiClient;


    /**
     * Callers check the connection first, because this method only hides the no-internet layout.
     * Nothing in this class dismisses loadingDialog. The adapter is attached before the
     * asynchronous reply can arrive.
     */
    public final void loadContests() {
        noInternetLayout.setVisibility(View.GONE);
        contestList.setLayoutManager(new GridLayoutManager(this, 1));
        contestList.setHasFixedSize(true);
        // Sent as user_id; a missing stored id becomes "0".
        String uid = loginPrefs.getString("stored_userid","0");
        loadingDialog.show();
        //Load the list of joined contests from server
        contests = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        apiClient = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", uid);

        try {
            // 50 * 1000 = 50000 ms, which is a 50-second connect timeout. Exceptions while
            // queueing are swallowed, and the adapter is still attached.
            client.setConnectTimeout(50 * 1000);
            client.post(baseUrl.toString() + urlPartA.toString(), params, new JoinedContestResponseHandler(JoinedContestActivity.this));
        } catch (Exception e) {

        }
        //Now set the adapter for the joined contest list
        contestAdapter = new JoinedContestListAdapter(JoinedContestActivity.this, contests);
        contestList.setAdapter(contestAdapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, as Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_joinedcontest);

        //Views

        contestList = findViewById(R.id.list_myContest);
        userLayout = findViewById(R.id.lay_user);
        coinsLayout = findViewById(R.id.lay_coins);
        noInternetLayout = findViewById(R.id.lay_nointernet);
        notJoinedLayout = findViewById(R.id.lay_notjoinedyet);
        backButton = findViewById(R.id.iv_back);
        refreshButton = findViewById(R.id.iv_refresh);
        refreshText = findViewById(R.id.tv_refresh);
        usernameText = findViewById(R.id.tv_username);
        coinsText = findViewById(R.id.tv_mycoins);

        // Logged-in users see stored_username and the cached totalCredit; guests see "Me" and "0".
        // No request for the coin total is made in this class.
        if(loginPrefs.getBoolean("islogindone", false)){
            String username = loginPrefs.getString("stored_username","null");
            usernameText.setText(String.valueOf(username));
            coinsText.setText(totalCredit);
        }else{
            usernameText.setText("Me");
            coinsText.setText("0");
        }

        //Determine internet Connection
        if (AppUtils.isConnected(JoinedContestActivity.this)) {
            contestList.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        } else {
            contestList.setVisibility(View.GONE);
            noInternetLayout.setVisibility(View.VISIBLE);
        }
        // Both header blocks open another screen. On Lollipop and later they use a scene
        // transition, so the Fade exit transition set above can run.
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinedContestActivity.this, ProfileActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(JoinedContestActivity.this).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });

        coinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(JoinedContestActivity.this, GetCoinsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions
                            .makeSceneTransitionAnimation(JoinedContestActivity.this).toBundle());
                } else {
                    startActivity(intent);
                }
            }
        });

        // Unlike refreshButton, this path leaves notJoinedLayout as it was when AppUtils.isConnected is false.
        refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(JoinedContestActivity.this)) {
                    noInternetLayout.setVisibility(View.GONE);
                    contestList.setVisibility(View.VISIBLE);
                    loadContests();
                } else {
                    noInternetLayout.setVisibility(View.VISIBLE);
                    contestList.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // When offline, this also hides notJoinedLayout, so only the no-internet layout shows in
        // place of the list.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(JoinedContestActivity.this)) {
                    noInternetLayout.setVisibility(View.GONE);
                    contestList.setVisibility(View.VISIBLE);
                    loadContests();
                } else {
                    notJoinedLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility(View.VISIBLE);
                    contestList.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }
            }
        });

        // Second connection check: it repeats the visibility choice and, when connected, starts
        // the first load.
        if (AppUtils.isConnected(JoinedContestActivity.this)) {
            contestList.setVisibility(View.VISIBLE);
            loadContests();
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            contestList.setVisibility(View.GONE);
        }
    }

    /**
     * Rereads stored_username before super.onResume each time the screen comes to the front, for
     * example after returning from ProfileActivity. The coin text is not refreshed here.
     */
    @Override
    public void onResume() {
        if(loginPrefs.getBoolean("islogindone", false)){
            String username = loginPrefs.getString("stored_username","null");
            usernameText.setText(String.valueOf(username));
        }else{
            usernameText.setText("Me");
        }
        super.onResume();
    }

}
