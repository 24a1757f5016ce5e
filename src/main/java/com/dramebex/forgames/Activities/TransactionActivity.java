/*
 * Shows the signed-in user's transaction history: a header with the name and credit, and a
 * RecyclerView backed by an asynchronous POST. onCreate binds the views and wires the back button,
 * the refresh button and the refresh text. onCreate, onResume and both refresh controls each check
 * connectivity and then either call loadTransactions or switch to the no-internet layout.
 * loadTransactions is the single fetch path: it makes a fresh transactions list, sends user_id to
 * the URL built from baseUrl and urlPartL, and passes this activity to a
 * TransactionResponseHandler. When islogindone is false, the header falls back to "Me" and "0".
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

import com.dramebex.forgames.Models.TransactionsDetail;
import com.dramebex.forgames.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import app.contest.actions.TransactionListAdapter;
import app.contest.network.ApiClient;
import app.contest.callbacks.BaseActivity;
import app.contest.callbacks.TransactionResponseHandler;

import java.util.ArrayList;

public class TransactionActivity extends BaseActivity {
    public TextView refreshText,usernameText,coinsText;
    public ImageButton backButton,refreshButton;
    /**
     * Replaced by a new adapter on every loadTransactions call, so any reference held elsewhere
     * goes stale after a reload.
     */
    public TransactionListAdapter adapter;
    public LinearLayout noInternetLayout,noTransactionLayout;
    public RecyclerView transactionList;
    /**
     * Replaced by a new empty list on every loadTransactions call; the adapter created in that
     * same call is built over this list.
     */
    public ArrayList<TransactionsDetail> transactions;
    public ApiClient apiClient;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.getWindow().setExitTransition(new Fade());
        }
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_transaction);
        final LinearLayout adContainer = this.findViewById(R.id.banner_holder);

        this.transactionList = this.findViewById(R.id.list_mytransaction);
        final LinearLayout userLayout = this.findViewById(R.id.lay_user);
        final LinearLayout coinsLayout = this.findViewById(R.id.lay_coins);
        this.noInternetLayout = this.findViewById(R.id.lay_nointernet);
        this.noTransactionLayout = this.findViewById(R.id.lay_notransaction);
        this.backButton = this.findViewById(R.id.iv_back);
        this.refreshButton = this.findViewById(R.id.iv_refresh);
        this.refreshText  =this.findViewById(R.id.tv_refresh);
        this.usernameText = this.findViewById(R.id.tv_username);
        this.coinsText = this.findViewById(R.id.tv_mycoins);
        final LinearLayout adContainerTop = this.findViewById(R.id.banner_container);
        if (this.loginPrefs.getBoolean("islogindone", false)) {
            // When no name is saved, stored_username falls back to the literal text "null", and
            // that text is what gets displayed.
            final String username = this.loginPrefs.getString("stored_username", "null");
            this.usernameText.setText(String.valueOf(username));
            this.coinsText.setText(BaseActivity.totalCredit);
        }
        else {
            this.usernameText.setText("Me");
            this.coinsText.setText("0");
        }
        // When AppUtils.isConnected returns true the list is shown and loaded; otherwise the no-internet layout
        // replaces both the list and the empty-state layout.
        if (AppUtils.isConnected(TransactionActivity.this)) {
            this.transactionList.setVisibility(View.VISIBLE);
            this.noInternetLayout.setVisibility(View.GONE);
            // Passing false shows the loading dialog. Android also calls onResume right after
            // onCreate, and onResume loads again with true, so opening this screen for the first
            // time sends two requests.
            loadTransactions(false);
        }
        else {
            this.transactionList.setVisibility(View.GONE);
            this.noInternetLayout.setVisibility(View.VISIBLE);
            // The empty-state layout is hidden as well, so only the no-internet layout shows while
            // offline.
            this.noTransactionLayout.setVisibility(View.GONE);
        }
        // Runs the same connectivity check as the refresh button, but unlike that button it does
        // not redraw the username and credit header.
        this.refreshText.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (AppUtils.isConnected(TransactionActivity.this)) {
                    TransactionActivity.this.noInternetLayout.setVisibility(View.GONE);
                    TransactionActivity.this.transactionList.setVisibility(View.VISIBLE);
                    loadTransactions(false);
                }
                else {
                    TransactionActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                    TransactionActivity.this.transactionList.setVisibility(View.GONE);
                    TransactionActivity.this.noTransactionLayout.setVisibility(View.GONE);
                    TransactionActivity.this.showToast("No Internet Detected");
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Delegates to onBackPressed, so the button behaves the same as the system back
                // key.
                TransactionActivity.this.onBackPressed();
            }
        });
        this.refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                if (AppUtils.isConnected(TransactionActivity.this)) {
                    TransactionActivity.this.noInternetLayout.setVisibility(View.GONE);
                    TransactionActivity.this.transactionList.setVisibility(View.VISIBLE);
                    loadTransactions(false);
                }
                else {
                    TransactionActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                    TransactionActivity.this.transactionList.setVisibility(View.GONE);
                    TransactionActivity.this.noTransactionLayout.setVisibility(View.GONE);
                    TransactionActivity.this.showToast("No Internet Detected");
                }
                // Runs after the load has been started: it re-reads the login flag and redraws the
                // header from the saved name and BaseActivity.totalCredit.
                if (TransactionActivity.this.loginPrefs.getBoolean("islogindone", false)) {
                    final String username = TransactionActivity.this.loginPrefs.getString("stored_username", "null");
                    TransactionActivity.this.usernameText.setText(username);
                    TransactionActivity.this.coinsText.setText(BaseActivity.totalCredit);
                }
                else {
                    TransactionActivity.this.usernameText.setText("Me");
                    TransactionActivity.this.coinsText.setText("0");
                }
            }
        });
    }
    @Override
    public void onResume() {
        // The header is redrawn on every resume, so after returning from another screen it
        // reflects the current preferences and BaseActivity.totalCredit.
        if (this.loginPrefs.getBoolean("islogindone", false)) {
            final String username = this.loginPrefs.getString("stored_username", "null");
            this.usernameText.setText(String.valueOf(username));
            this.coinsText.setText(BaseActivity.totalCredit);
        }
        else {
            this.usernameText.setText("Me");
            this.coinsText.setText("0");
        }
        if (AppUtils.isConnected(TransactionActivity.this)) {
            this.transactionList.setVisibility(View.VISIBLE);
            this.noInternetLayout.setVisibility(View.GONE);
            // Passing true suppresses the loading dialog, so returning to this screen reloads
            // without a dialog.
            loadTransactions(true);
        }
        else {
            this.transactionList.setVisibility(View.GONE);
            this.noInternetLayout.setVisibility(View.VISIBLE);
            this.noTransactionLayout.setVisibility(View.GONE);
        }
        super.onResume();
    }
    // Requests the user's transactions; the loading dialog is skipped when called from onResume
    public final void loadTransactions(final Boolean isResume) {
        this.noInternetLayout.setVisibility(View.GONE);
        // The layout manager is recreated on each call; a one-column vertical grid lays items out
        // like a plain vertical list.
        this.transactionList.setLayoutManager(new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false));
        // Tells RecyclerView that adapter content changes do not alter its own size, which lets it
        // skip a full re-layout when items change.
        this.transactionList.setHasFixedSize(true);

        // Defaults to "0" when no user id has been stored, and that value is then sent as user_id.
        final String userId = this.loginPrefs.getString("stored_userid", "0");
        // isResume is a boxed Boolean, so passing null throws a NullPointerException when it is
        // unboxed here.
        if (!isResume) {
            this.loadingDialog.show();
        }
        this.transactions = new ArrayList<TransactionsDetail>();
        final AsyncHttpClient client = new AsyncHttpClient();
        this.apiClient = ApiClient.getInstance();
        final RequestParams params = new RequestParams();
        params.put("user_id", userId);
        try {
            // 50000 ms gives a 50-second connect timeout.
            client.setConnectTimeout(50000);
            // The URL is a plain concatenation of the two parts, so any separator must already be
            // in one of them. post only starts the request, so the adapter below is attached while
            // the new list is still empty.
            client.post(this.baseUrl.toString() + this.urlPartL.toString(), params, new TransactionResponseHandler(TransactionActivity.this));
        }
        catch (Exception ex) {}
        this.adapter = new TransactionListAdapter(this, this.transactions);
        this.transactionList.setAdapter(this.adapter);
    }

}
