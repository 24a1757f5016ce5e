/*
 * Shows the stored profile (phone, email, id, coins) when loginPrefs marks the user as logged in,
 * otherwise a log-in prompt, and links to coins, login, joined contests and transactions. Logout
 * and account deletion each go through a confirmation dialog. Both clear the same four preference
 * keys and restart at LoginActivity; deletion first passes the stored id to deleteUser. The
 * privacy flow opens a full-screen policy dialog on top of a read/accept dialog.
 */
package com.dramebex.forgames.Activities;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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

import common.util.AppUtils;

import com.dramebex.forgames.R;

import app.contest.callbacks.BaseActivity;

public class ProfileActivity extends BaseActivity {

    /**
     * lay_nologin and lay_userprofile are shown one at a time, chosen by the islogindone flag in
     * onCreate.
     */
    public LinearLayout lay_coins,lay_nologin,lay_userprofile;
    /**
     * Each show method builds a new Dialog and stores it here, so the button listeners dismiss the
     * instance they belong to.
     */
    public Dialog readPrivacyDialog,privacyPolicyDialog,logoutDialog,deleteAccountDialog;
    public ImageButton iv_back;
    public TextView tv_logout,tv_loginnow,tv_username,tv_statatics,profile_mono,profile_email,profile_userid,tv_privacy,tv_transaction,tv_mycoins,tv_deleteaccount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requested before setContentView, as Android requires for window features.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setExitTransition(new Fade());
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_profile);


        lay_coins =  findViewById(R.id.lay_coins);
        lay_nologin =  findViewById(R.id.lay_nologin);
        lay_userprofile =  findViewById(R.id.lay_userprofile);

        iv_back =  findViewById(R.id.iv_back);

        tv_logout =  findViewById(R.id.tv_logout);
        tv_loginnow =  findViewById(R.id.tv_loginnow);
        tv_username =  findViewById(R.id.tv_username);
        tv_statatics =  findViewById(R.id.tv_statatics);

        profile_mono =  findViewById(R.id.profile_mono);
        profile_email =  findViewById(R.id.profile_email);
        profile_userid = findViewById(R.id.profile_userid);

        tv_privacy =  findViewById(R.id.tv_privacy);
        tv_transaction =  findViewById(R.id.tv_transaction);
        tv_mycoins =  findViewById(R.id.tv_mycoins);
        tv_deleteaccount =  findViewById(R.id.tv_deleteaccount);


        // The missing-key defaults are the text "null" for phone, email and name and "0" for the
        // id, and they are displayed as-is.
        if(loginPrefs.getBoolean("islogindone",false)){
            String stored_username = loginPrefs.getString("stored_username","null");
            String stored_mono = loginPrefs.getString("stored_mono","null");
            String stored_email = loginPrefs.getString("stored_email","null");
            String stored_userid = loginPrefs.getString("stored_userid","0");

            profile_mono.setText(String.valueOf(stored_mono));
            profile_email.setText(String.valueOf(stored_email));
            profile_userid.setText(stored_userid);

            lay_nologin.setVisibility(View.GONE);
            lay_userprofile.setVisibility(View.VISIBLE);

            // totalCredit is the static value held in BaseActivity when this screen is created; it
            // is not refreshed later here.
            tv_mycoins.setText(totalCredit);
            tv_username.setText(stored_username);
        }else{
            lay_nologin.setVisibility(View.VISIBLE);
            lay_userprofile.setVisibility(View.GONE);

            tv_mycoins.setText("0");
            tv_username.setText("Me");
        }


        lay_coins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent getCoinsIntent = new Intent(ProfileActivity.this, GetCoinsActivity.class);
                // Scene-transition options exist only from Lollipop (API 21); older devices get a
                // plain start. The same pattern repeats for each link below.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(getCoinsIntent, ActivityOptions.makeSceneTransitionAnimation(
                    ProfileActivity.this ).toBundle());
                } else {
                    startActivity(getCoinsIntent);
                }
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        tv_loginnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent loginIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(
                            ProfileActivity.this ).toBundle());
                } else {
                    startActivity(loginIntent);
                }
                // Finishing removes this profile from the back stack, so Back from login does not
                // return to a logged-out profile.
                finish();
            }
        });

        tv_statatics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent joinedContestsIntent = new Intent(ProfileActivity.this, JoinedContestActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(joinedContestsIntent, ActivityOptions.makeSceneTransitionAnimation(
                            ProfileActivity.this ).toBundle());
                } else {
                    startActivity(joinedContestsIntent);
                }
            }
        });

        tv_transaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent transactionIntent = new Intent(ProfileActivity.this, TransactionActivity.class);
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    startActivity(transactionIntent, ActivityOptions.makeSceneTransitionAnimation(
                            ProfileActivity.this ).toBundle());
                } else {
                    startActivity(transactionIntent);
                }
                // Unlike the statistics link, this one finishes the profile screen, so Back from
                // transactions skips it.
                finish();
            }
        });

        tv_deleteaccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAccountDialog();
            }
        });

        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog();
            }
        });
    }
    /**
     * The dialog can be dismissed with Back or an outside tap, as well as with bt_dismiss.
     */
    public void showDeleteAccountDialog() {
        deleteAccountDialog = new Dialog(ProfileActivity.this);
        deleteAccountDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        deleteAccountDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        deleteAccountDialog.setContentView(R.layout.dialog_deleteaccount);
        deleteAccountDialog.setCancelable(true);

        Button bt_deletenow = deleteAccountDialog.findViewById(R.id.bt_deletenow);

        bt_deletenow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When AppUtils.isConnected returns false nothing is sent or cleared; the user only sees a toast
                // and the dialog closes.
                if (AppUtils.isConnected(ProfileActivity.this)) {

                    // The id is read before the keys are cleared below, so deleteUser receives the
                    // real id rather than the "0" fallback.
                    String stored_userid = loginPrefs.getString("stored_userid","0");

                    deleteUser(stored_userid);

                    // Writing null with putString removes the key, so later reads get their
                    // defaults (stored_userid becomes "0"). Clearing islogindone is what the other
                    // screens check. These keys must match the logout branch.
                    SharedPreferences.Editor editor = loginPrefs.edit();
                    editor.putString("my_mono", null);
                    editor.putString("my_password", null);
                    editor.putBoolean("islogindone",false);
                    editor.putString("stored_userid",null);
                    editor.apply();

                    Intent loginIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(
                                ProfileActivity.this).toBundle());
                    } else {
                        startActivity(loginIntent);
                    }
                    finish();
                } else {
                    showToast("No Internet Connection");
                }

                // Runs on both branches. When connected, it runs after finish() has already been
                // requested.
                deleteAccountDialog.dismiss();
            }
        });

        Button bt_dismiss = deleteAccountDialog.findViewById(R.id.bt_dismiss);

        bt_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteAccountDialog.dismiss();
            }
        });

        deleteAccountDialog.show();

    }

    /**
     * Cancelable like the delete dialog; only bt_logout changes any state.
     */
    public void showLogoutDialog() {
        logoutDialog = new Dialog(ProfileActivity.this);
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        logoutDialog.setContentView(R.layout.dialog_logout);
        logoutDialog.setCancelable(true);

        Button bt_logout = logoutDialog.findViewById(R.id.bt_logout);

        bt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logging out is refused when AppUtils.isConnected returns false, even though this branch only
                // clears local preferences and sends no request.
                if (AppUtils.isConnected(ProfileActivity.this)) {

                    // Clears the same four keys as account deletion; keep the two lists in step
                    // when adding login data.
                    SharedPreferences.Editor editor = loginPrefs.edit();
                    editor.putString("my_mono", null);
                    editor.putString("my_password", null);
                    editor.putBoolean("islogindone",false);
                    editor.putString("stored_userid",null);
                    editor.apply();

                    Intent loginIntent = new Intent(ProfileActivity.this, LoginActivity.class);
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        startActivity(loginIntent, ActivityOptions.makeSceneTransitionAnimation(
                                ProfileActivity.this).toBundle());
                    } else {
                        startActivity(loginIntent);
                    }
                    finish();
                } else {
                    showToast("No Internet Connection");
                }

                logoutDialog.dismiss();
            }
        });

        Button bt_dismiss =logoutDialog.findViewById(R.id.bt_dismiss);

        bt_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
            }
        });

        logoutDialog.show();

    }

    /**
     * Not cancelable, so only bt_accept closes it. bt_read opens the full policy text on top
     * without closing this dialog.
     */
    public void showPrivacyDialog() {
        readPrivacyDialog = new Dialog(ProfileActivity.this);
        readPrivacyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        readPrivacyDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        readPrivacyDialog.setContentView(R.layout.dialog_readpp);
        readPrivacyDialog.setCancelable(false);

        Button bt_read = readPrivacyDialog.findViewById(R.id.bt_read);

        bt_read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //PrivacyPolicyDialog
                privacyPolicyDialog = new Dialog(ProfileActivity.this);
                privacyPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                privacyPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                privacyPolicyDialog.setContentView(R.layout.dialog_privacypolicy);
                // setLayout is called after setContentView so the policy dialog fills the screen
                // instead of wrapping its content.
                privacyPolicyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                privacyPolicyDialog.setCancelable(false);

                Button bt_ok = privacyPolicyDialog.findViewById(R.id.bt_ok);

                bt_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyPolicyDialog.dismiss();
                    }
                });

            privacyPolicyDialog.show();
            }
        });

        Button bt_accept = readPrivacyDialog.findViewById(R.id.bt_accept);

        // Accepting only closes the dialog; nothing is stored, so the dialog appears the same way
        // on the next tap of tv_privacy.
        bt_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readPrivacyDialog.dismiss();
            }
        });

        readPrivacyDialog.show();

    }
}
