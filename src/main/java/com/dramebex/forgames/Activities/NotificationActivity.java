/*
 * Shows the signed-in user's notifications fetched from a server, with separate layouts for no
 * connection and for an empty list. onCreate fills the header from loginPrefs and
 * BaseActivity.totalCredit and, when connected, calls fetchNotifications. fetchNotifications posts
 * the stored user id and hands the reply to a NotificationResponseHandler given this activity,
 * while binding a new adapter at once. Both refresh controls repeat the connectivity check before
 * fetching. onResume only toggles visibility and never fetches.
 */
package com.dramebex.forgames.Activities;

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

import common.util.AppUtils;

import com.dramebex.forgames.Models.NotificationDetail;
import com.dramebex.forgames.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.contest.actions.NotificationListAdapter;
import app.contest.callbacks.BaseActivity;
import app.contest.callbacks.NotificationResponseHandler;
import app.contest.network.ApiClient;

import java.util.ArrayList;

public class NotificationActivity extends BaseActivity {

    public LinearLayout lay_nointernet, lay_nonotification;
    public RecyclerView recyclerView;

    public ImageButton iv_back,iv_refresh;
    public TextView tv_refresh,tv_username,tv_mycoins;
    public NotificationListAdapter notificationAdapter;
    /**
     * Recreated as an empty list on every fetchNotifications call and handed to the new adapter,
     * so items from an earlier fetch are dropped on refresh.
     */
    public ArrayList<NotificationDetail> notifications;

    public ApiClient apiClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notification);

        LinearLayout banner_holder = findViewById(R.id.banner_holder);
        recyclerView =  findViewById(R.id.list_notification);
        LinearLayout lay_user =  findViewById(R.id.lay_user);
        LinearLayout lay_coins =  findViewById(R.id.lay_coins);
        lay_nointernet =  findViewById(R.id.lay_nointernet);
        lay_nonotification =  findViewById(R.id.lay_nonotification);

        iv_back =  findViewById(R.id.iv_back);
        iv_refresh =  findViewById(R.id.iv_refresh);

        tv_refresh =  findViewById(R.id.tv_refresh);
        tv_username =  findViewById(R.id.tv_username);
        tv_mycoins =  findViewById(R.id.tv_mycoins);

        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        // Without the islogindone flag the header shows "Me" and "0". A missing username shows the
        // literal text "null", because that is the default passed to getString.
        if(loginPrefs.getBoolean("islogindone",false)){
            String stored_username = loginPrefs.getString("stored_username","null");
            tv_username.setText(String.valueOf(stored_username));
            tv_mycoins.setText(BaseActivity.totalCredit);
        }else{
            tv_username.setText("Me");
            tv_mycoins.setText("0");
        }

        // When AppUtils.isConnected(this) is false, no request is sent and only the no-internet layout is shown,
        // with the empty-list layout hidden so the two never overlap.
        if (AppUtils.isConnected(this)) {
            recyclerView.setVisibility(View.VISIBLE);
            lay_nointernet.setVisibility(View.GONE);
            fetchNotifications(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            lay_nointernet.setVisibility(View.VISIBLE);
            lay_nonotification.setVisibility(View.GONE);
        }

        // Retry control for the no-internet layout. Unlike iv_refresh below, it does not re-read
        // the header.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isConnected(NotificationActivity.this)) {
                    lay_nointernet.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    fetchNotifications(false);
                } else {
                    lay_nointernet .setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lay_nonotification.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }

            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppUtils.isConnected(NotificationActivity.this)) {
                    lay_nointernet.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    fetchNotifications(false);
                } else {
                    lay_nointernet.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    lay_nonotification.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }

                // Re-reads the header on every tap, so a changed BaseActivity.totalCredit shows
                // here without reopening the screen.
                if(loginPrefs.getBoolean("islogindone",false)){
                    String stored_username = loginPrefs.getString("stored_username","null");
                    tv_username.setText(stored_username);
                    tv_mycoins.setText(BaseActivity.totalCredit);
                }else{
                    tv_username.setText("Me");
                    tv_mycoins.setText("0");
                }

            }
        });

    }

    // Requests the user's notifications and binds a fresh adapter to the list
    public final void fetchNotifications(Boolean skipLoadingDialog) {
        lay_nointernet.setVisibility(View.GONE);
        // A one-column vertical grid, which behaves as a plain list. It is set again on each call
        // along with the adapter.
        recyclerView.setLayoutManager(new GridLayoutManager(NotificationActivity.this ,1,GridLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        // Falls back to "0" when no user id is stored, for example after logout removes the key,
        // and that value is still sent.
        String stored_userid = loginPrefs.getString("stored_userid","0");

        // Every call in this class passes false, so the loading dialog is shown on each fetch.
        if(!skipLoadingDialog){
            loadingDialog.show();
        }

        notifications = new ArrayList<>();

        AsyncHttpClient client = new AsyncHttpClient();
        apiClient = ApiClient.getInstance();

        RequestParams params = new RequestParams();
        params.put("user_id",stored_userid);

        try{
            // 50000 ms gives a 50-second connect timeout. post returns at once, and the reply is
            // handled later by NotificationResponseHandler on this activity.
            client.setConnectTimeout(50000);
            client.post(baseUrl.toString() + urlPartH.toString(),params,new NotificationResponseHandler(this));
        }catch (Exception ignored){}
        // Runs right after the request starts, so the list is bound while still empty and stays
        // empty until the response handler acts.
        notificationAdapter = new NotificationListAdapter(NotificationActivity.this,notifications);
        recyclerView.setAdapter(notificationAdapter);
    }

    @Override
    public void onResume() {
        // Only the visibility is toggled here. Coming back online shows whatever list was already
        // bound until a refresh is tapped.
        if(AppUtils.isConnected(NotificationActivity.this)){
            recyclerView.setVisibility(View.VISIBLE);
            lay_nointernet.setVisibility(View.GONE);
        }else{
            recyclerView.setVisibility(View.GONE);
            lay_nointernet.setVisibility(View.VISIBLE);
            lay_nonotification.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
