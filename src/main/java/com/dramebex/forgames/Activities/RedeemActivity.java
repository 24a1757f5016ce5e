/*
 * Shows the user's coin balance and lets a logged-in user trade coins for fixed reward tiers, then
 * helps them send the request details by chat or mail. A tier tap checks the displayed balance,
 * then redeemreqreg registers the request on the server. Its success handler calls
 * post_transaction to debit the coins, and that success calls refreshcoins, which rewrites
 * tv_mycoins and totalCredit. tv_mycoins is both the display and the value every tier check
 * parses, so it must always hold a plain integer. Login state, user id and contact details come
 * from loginPrefs, and each request builds a fresh AsyncHttpClient with a 50-second connect
 * timeout.
 */
package com.dramebex.forgames.Activities;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.contest.callbacks.BaseActivity;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

import com.dramebex.forgames.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import common.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Relies on members inherited from BaseActivity: loadingDialog, loginPrefs, baseUrl and the path
 * parts, totalCredit and the toast and rate helpers.
 */
public class RedeemActivity extends BaseActivity {
    public ImageButton ib_back, ib_refresh;
    public LinearLayout lay_redeemoption, lay_nointernet;
    public TextView tv_mycoins, tv_refresh, tv_username;
    public CardView cv_10uc, cv_30uc, cv_70uc, cv_150uc, cv_share;
    /**
     * Kept in fields so the click listeners built inside the show methods can dismiss them; each
     * call to a show method replaces the stored dialog.
     */
    public Dialog loginDialog, redeemDialog;

    /**
     * Only gameName and gameMoney go to the server; coin is held by the closure and used solely as
     * the debit amount once the server accepts the request. The loading dialog shown here is
     * dismissed on both the success and the failure path.
     */
    public void redeemreqreg(final String gameName, final String gameMoney, final String coin) {
        loadingDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        // Falls back to "nil" when no user id is stored, so the request is still sent rather than
        // skipped.
        params.put("user_id", loginPrefs.getString("stored_userid", "nil"));
        params.put("game_name", gameName);
        params.put("game_money", gameMoney);
        try {
            client.setConnectTimeout(50000);
            client.post(baseUrl.toString() + urlPartK.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The success flag arrives as a string and is parsed; only the value 1 counts
                    // as accepted.
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        showToast("Redeem Request Registered Successfully");
                        if (loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // The debit is only posted after the server has accepted the request. For
                        // example, the 250-coin tier ends up calling post_transaction("250", "0",
                        // "Redeemed for 35 UC").
                        post_transaction(coin, "0", "Redeemed for " + gameMoney + " UC");

                        // The follow-up dialog opens at the same time as the debit request,
                        // without waiting for it to finish.
                        showRedeemDialog(gameName, gameMoney);

                    } else {
                        // Routes a rejected request into the same handler as a network failure, so
                        // both show one toast and both close the loading dialog.
                        onFailure(statusCode, headers, (String) null, null);
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("Something Wrong, Try Again.");
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    /**
     * Runs without the loading dialog. On success it writes the server's total both to totalCredit
     * and to tv_mycoins, which is the figure the tier checks later parse.
     */
    public void refreshcoins(String userId) {
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        try {
            client.setConnectTimeout(50000);
            client.post(baseUrl.toString() + creditPath.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        // Both branches store the server's value. A reply of "0" is written as the
                        // literal "0".
                        if (response.optString("totalcredit").equals("0")) {
                            totalCredit = "0";
                            tv_mycoins.setText(totalCredit);
                        } else {
                            totalCredit = response.optString("totalcredit");
                            tv_mycoins.setText(totalCredit);
                        }
                    } else {
                        // A rejected reply leaves the previously shown balance in place.
                        showToast("Something Wrong!");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("Something Wrong!");
                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * Records a ledger entry with debit and credit passed as strings. Its success triggers
     * refreshcoins, so the shown balance is replaced by the server's figure after the debit.
     */
    public void post_transaction(String debit, String credit, String desc) {
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        // Unlike the other calls, this lookup defaults to null when no user id is stored.
        params.put("user_id", loginPrefs.getString("stored_userid", null));
        params.put("debit", debit);
        params.put("credit", credit);
        params.put("description", desc);
        try {
            client.setConnectTimeout(50000);
            client.post(baseUrl.toString() + urlPartD.toString(), params, new JsonResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        refreshcoins(loginPrefs.getString("stored_userid", null));
                    } else {
                        // Shares the failure toast. The balance on screen is not refreshed, and it
                        // keeps its old value until the next refresh.
                        onFailure(statusCode, headers, (String) null, null);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("Something Wrong!");
                }
            });

        } catch (Exception e) {
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_redeem);

        LinearLayout lay_bannerholder = findViewById(R.id.banner_holder);
        LinearLayout lay_coins = findViewById(R.id.lay_coins);
        LinearLayout lay_user = findViewById(R.id.lay_userprofile);

        lay_redeemoption = findViewById(R.id.lay_redeem_options);
        ib_back = findViewById(R.id.iv_back);
        ib_refresh = findViewById(R.id.iv_refresh);
        TextView tv_logout = findViewById(R.id.tv_logout);
        tv_username = findViewById(R.id.tv_username);
        tv_mycoins = findViewById(R.id.tv_mycoins);
        tv_refresh = findViewById(R.id.tv_refresh);
        lay_nointernet = findViewById(R.id.lay_nointernet);
        cv_10uc = findViewById(R.id.cv_10uc);
        cv_30uc = findViewById(R.id.cv_30uc);
        cv_70uc = findViewById(R.id.cv_70uc);
        cv_150uc = findViewById(R.id.cv_150uc);
        cv_share = findViewById(R.id.cv_share);

        LinearLayout lay_banner = findViewById(R.id.banner_container);

        // Occasionally ask for a rating until the user has rated the app
        if (randomInt(10, 5) == 7 && !loginPrefs.getBoolean("isratedone", false)) {
            showRateDialog();
        }

        // Shows either the redeem options or the no-internet panel, based on connectivity at
        // creation time.
        if (!AppUtils.isConnected(this)) {
            lay_redeemoption.setVisibility(View.GONE);
            lay_nointernet.setVisibility(View.VISIBLE);

        } else {
            lay_nointernet.setVisibility(View.GONE);
            lay_redeemoption.setVisibility(View.VISIBLE);
        }

        // A logged-in user who is online gets the balance from the server. Offline, or when not
        // logged in, the screen shows "0", which also makes every tier check fail with the
        // not-enough-coins toast.
        if (loginPrefs.getBoolean("islogindone", false)) {

            if (AppUtils.isConnected(this)) {
                refreshcoins(loginPrefs.getString("stored_userid", "0"));
            } else {
                tv_mycoins.setText("0");
            }

            tv_username.setText(loginPrefs.getString("stored_username", "Me"));
        } else {
            tv_username.setText("Me");
            tv_mycoins.setText("0");

        }

        ib_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });
        // Repeats the connectivity and login checks from onCreate. It is the only control here
        // that fetches the balance again.
        ib_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(RedeemActivity.this)) {
                    lay_nointernet.setVisibility(View.GONE);
                    lay_redeemoption.setVisibility(View.VISIBLE);
                    if (loginPrefs.getBoolean("islogindone", false)) {
                        refreshcoins(loginPrefs.getString("stored_userid", "0"));
                        tv_username.setText(loginPrefs.getString("stored_username", "Me"));

                    } else {
                        tv_username.setText("Me");
                        tv_mycoins.setText("0");

                    }
                } else {
                    lay_redeemoption.setVisibility(View.GONE);
                    lay_nointernet.setVisibility(View.VISIBLE);
                    tv_username.setText("Me");
                    tv_mycoins.setText("0");
                }

            }
        });
        // Only switches between the options panel and the no-internet panel. It does not fetch the
        // balance.
        tv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(RedeemActivity.this)) {
                    lay_nointernet.setVisibility(View.GONE);
                    lay_redeemoption.setVisibility(View.VISIBLE);
                } else {
                    lay_nointernet.setVisibility(View.VISIBLE);
                    lay_redeemoption.setVisibility(View.GONE);
                    showToast("No Internet Detected");
                }

            }
        });


        // Each tier card compares the displayed balance with its coin cost before it calls
        // redeemreqreg. Not being logged in opens the login dialog instead.
        cv_10uc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginPrefs.getBoolean("islogindone", false)) {
                    // Parses the text currently shown, which is the last value refreshcoins wrote
                    // or the "0" set while offline.
                    if (Integer.parseInt(tv_mycoins.getText().toString()) < 100) {
                        showToast("No Enough Coins");
                    } else {
                        redeemreqreg("pubg", "8", "100");
                    }
                } else {
                    showLoginDialog();
                }
            }
        });
        // Example: with 300 shown, 300 is not below 250, so the request is sent with game money
        // "35" and 250 coins to debit. With 200 shown, only the toast appears.
        cv_30uc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginPrefs.getBoolean("islogindone", false)) {
                    if (Integer.parseInt(tv_mycoins.getText().toString()) < 250) {
                        showToast("No Enough Coins");
                    } else {
                        redeemreqreg("pubg", "35", "250");
                    }
                } else {
                    showLoginDialog();
                }
            }
        });
        // 500 coins for game money "75".
        cv_70uc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginPrefs.getBoolean("islogindone", false)) {
                    if (Integer.parseInt(tv_mycoins.getText().toString()) < 500) {
                        showToast("No Enough Coins");
                    } else {
                        redeemreqreg("pubg", "75", "500");
                    }
                } else {
                    showLoginDialog();
                }
            }
        });
        // 1000 coins for game money "220", the highest tier.
        cv_150uc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginPrefs.getBoolean("islogindone", false)) {
                    if (Integer.parseInt(tv_mycoins.getText().toString()) < 1000) {
                        showToast("No Enough Coins");
                    } else {
                        redeemreqreg("pubg", "220", "1000");
                    }
                } else {
                    showLoginDialog();
                }
            }
        });
        // Needs no login. It opens the system chooser with a plain-text message that carries the
        // app's store listing.
        cv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntenttoshare = new Intent(Intent.ACTION_SEND);
                sendIntenttoshare.setType("text/plain");
                String shareText = "Win PubG UC with WINWIN\n";
                shareText = shareText + "https://play.google.com/store/apps/details?id=com.dramebex.forgames";
                sendIntenttoshare.putExtra(Intent.EXTRA_TEXT, shareText);
                startActivity(Intent.createChooser(sendIntenttoshare, "Share via"));

            }
        });
    }

    /**
     * Opens a full-screen dialog that cannot be cancelled. Only the later button, or a chat or
     * mail choice, closes it. gameName and gameMoney are captured by the listeners to build the
     * message.
     */
    public void showRedeemDialog(final String gameName, final String gameMoney) {

        redeemDialog = new Dialog(RedeemActivity.this);
        redeemDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        redeemDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        redeemDialog.setContentView(R.layout.dialog_afterredeem);
        redeemDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        redeemDialog.setCancelable(false);

        CardView cv_wa = redeemDialog.findViewById(R.id.cv_wa);
        CardView cv_gmail = redeemDialog.findViewById(R.id.cv_gmail);
        Button bt_later = redeemDialog.findViewById(R.id.btn_later);

        bt_later.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                redeemDialog.dismiss();

            }
        });
        cv_wa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If the chat app is missing, only a toast appears and the dialog stays open so
                // mail can still be chosen.
                if (isPackageInstalled("com.whatsapp")) {
                    final String numberWhatsapp = "https://api.whatsapp.com/send?phone=+911234567890&text=";
                    // Builds the request details from the stored user id, mobile and email, each
                    // falling back to "0", plus a line the user is meant to fill in.
                    final String messageToSend = "Game Name: " + gameName + "\n" + "Game Money: " + gameMoney + " UC" + "\nUser Id: " + loginPrefs.getString("stored_userid", "0") + "\nUser Mobile: " + loginPrefs.getString("stored_mono", "0") + "\nUser Email: " + loginPrefs.getString("stored_email", "0") + "\nPubG Id: Write your PubgID Here";
                    try {
                        final PackageManager packageManager = getPackageManager();
                        final Intent whatsappIntent = new Intent(Intent.ACTION_VIEW);
                        // The message is URL-encoded so its newlines and spaces survive as the
                        // text parameter of the link.
                        final String url = numberWhatsapp + URLEncoder.encode(messageToSend, "UTF-8");
                        whatsappIntent.setPackage("com.whatsapp");
                        whatsappIntent.setData(Uri.parse(url));
                        // The intent starts only if some activity resolves it. Otherwise nothing
                        // opens, but the dialog below is still dismissed.
                        if (whatsappIntent.resolveActivity(packageManager) != null) startActivity(whatsappIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("Whatsapp Not Installed");
                    }
                    redeemDialog.dismiss();
                } else {
                    showToast("Whatsapp Not Installed");
                }


            }
        });
        cv_gmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same message text as the chat path, so both channels carry identical details.
                final String messageToSend = "Game Name: " + gameName + "\n" + "Game Money: " + gameMoney + " UC" + "\nUser Id: " + loginPrefs.getString("stored_userid", "0") + "\nUser Mobile: " + loginPrefs.getString("stored_mono", "0") + "\nUser Email: " + loginPrefs.getString("stored_email", "0") + "\nPubG Id: Write your PubgID Here";

                String[] recipients = {"redeemhelp@mail.example"};
                Intent mailIntent = new Intent(Intent.ACTION_SEND);
                // The message/rfc822 type limits the chooser to apps that handle email.
                mailIntent.setType("message/rfc822");
                mailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, "WinWin Redeem Requst");
                mailIntent.putExtra(Intent.EXTRA_TEXT, messageToSend);
                try {
                    startActivity(Intent.createChooser(mailIntent, "Send mail..."));
                } catch (android.content.ActivityNotFoundException ex) {
                    showToast("There are no email clients installed.");
                }
                // Dismissed whether or not a mail app was found.
                redeemDialog.dismiss();

            }
        });


        redeemDialog.show();
    }

    /**
     * A cancelable prompt shown when a logged-out user taps a tier.
     */
    public void showLoginDialog() {
        loginDialog = new Dialog(RedeemActivity.this);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loginDialog.setContentView(R.layout.dialog_loginnow);
        loginDialog.setCancelable(true);
        TextView tv_desc = loginDialog.findViewById(R.id.tv_desc);
        tv_desc.setText("You need to Login first to Use this Feature.");
        Button bt_login = loginDialog.findViewById(R.id.bt_loginnow);
        Button bt_dismiss = loginDialog.findViewById(R.id.bt_dismiss);


        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RedeemActivity.this, LoginActivity.class);
                // Scene transition options exist only from Lollipop on. Older devices get a plain
                // start.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(RedeemActivity.this).toBundle());
                } else {
                    startActivity(intent);
                }
                loginDialog.dismiss();
                // Finishing after launching login means this screen is not on the back stack.
                // Coming back later builds it anew through onCreate, which reads the new login
                // state.
                finish();
            }
        });
        bt_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the prompt, and the user stays on this screen.
                loginDialog.dismiss();

            }
        });
        loginDialog.show();
    }
}
