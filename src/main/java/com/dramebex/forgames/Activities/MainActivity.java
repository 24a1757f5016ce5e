/*
 * The app's main screen, built on BaseActivity, from which it uses loadingDialog, loginPrefs,
 * showToast, randomInt, initUrlParts and the URL parts. onCreate stores a reminder time and
 * schedules a daily reminder, wires the views, animations and navigation drawer, and may show the
 * update, weekly reward or rate dialogs. refreshContests creates the contests list and its
 * adapter, and loadContests and loadCredits post the stored user id with AsyncHttpClient and
 * update the screen from their callbacks. The contests field is shared between the adapter and the
 * response handler, so it is filled in place rather than replaced. Most drawer items and image
 * taps open another activity, using a scene transition from Lollipop on.
 */
package com.dramebex.forgames.Activities;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contest.actions.ContestListAdapter;
import app.contest.callbacks.BaseActivity;
import app.contest.models.ContestResponse;
import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;
import app.contest.prefs.PrefsStore;

import common.util.AppUtils;

import com.dramebex.forgames.Models.ContestDetail;
import com.dramebex.forgames.Notification.AlarmReceiver;
import com.dramebex.forgames.R;
import com.google.android.material.navigation.NavigationView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

public class MainActivity extends BaseActivity 
implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Hidden while offline, when noInternetLayout is shown in its place; onCreate, the refresh
     * handlers and onResume switch between the two.
     */
    public RecyclerView contestList;
    public LinearLayout userLayout, coinsLayout, noInternetLayout;
    public ImageView menuIcon;
    public ImageButton refreshButton;
    public TextView refreshText, usernameText, coinsText;
    public DrawerLayout drawerLayout;
    public ApiClient apiClient;
    public ImageView spinWheelImage, giftCardImage;
    public RotateAnimation spinAnimation;
    /**
     * weeklyRewardDialog and updateDialog first get plain unshown dialogs in onCreate, so the
     * isShowing checks there have an object to query; the show methods then put new dialogs in
     * these fields.
     */
    public Dialog weeklyRewardDialog, updateDialog, licenseDialog;
    public TextView navUsername, navEmail, navVersion;
    public PrefsStore prefsStore;
    /**
     * The one list the adapter reads. refreshContests creates it, and loadContests only clears and
     * refills it, so the adapter stays attached to the same object.
     */
    public ArrayList<ContestDetail> contests;
    public ContestListAdapter contestAdapter;

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise Android
        // throws, so this comes first.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The exit fade runs when another activity is opened with
            // makeSceneTransitionAnimation, as the click handlers below do.
            getWindow().setExitTransition(new Fade());
        }
        // Full screen hides the status bar for this window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        // Calendar.AM_PM is 0 before noon and 1 after, so a launch at 15:00 stores 1 under "ampm".
        int amPm = Calendar.getInstance().get(Calendar.AM_PM);
        prefsStore = new PrefsStore(getApplicationContext());
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The reminder time is rewritten on every launch, so the defaults 20 and 0 read back below
        // never apply. AppUtils.scheduleDailyReminder always receives 9 and 30, and ampm follows the launch time.
        prefsStore.editor.putInt("hour", 9);
        // commit writes synchronously, so each value can be read back through preferences right
        // after.
        prefsStore.editor.commit();
        prefsStore.editor.putInt("min", 30);
        prefsStore.editor.commit();
        prefsStore.editor.putInt("ampm", amPm);
        prefsStore.editor.commit();
        // Schedule the reminder alarm from the stored time
        AppUtils.scheduleDailyReminder(this, AlarmReceiver.class, this.prefsStore.preferences.getInt("hour", 20), this.prefsStore.preferences.getInt("min", 0), this.prefsStore.preferences.getInt("ampm", 0));
        // This is called before any request below reads baseUrl, urlPartF, creditPath or
        // urlPartZ.
        initUrlParts();

        // The views exist only after setContentView has inflated activity_main, so all lookups
        // follow it.
        this.contestList = findViewById(R.id.list_Contest);
        this.userLayout = findViewById(R.id.lay_user);
        this.coinsLayout = findViewById(R.id.lay_coins);
        this.noInternetLayout = findViewById(R.id.lay_nointernet);
        this.menuIcon = findViewById(R.id.iv_menu);
        this.refreshButton = findViewById(R.id.iv_refresh);
        this.refreshText = findViewById(R.id.tv_refresh);
        this.usernameText = findViewById(R.id.tv_username);
        this.coinsText = findViewById(R.id.tv_mycoins);
        this.spinWheelImage = findViewById(R.id.iv_spinwheel);
        this.giftCardImage = findViewById(R.id.iv_giftcard);
        this.drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle follows drawer open and close events, and syncState matches its indicator to
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        // The jump animation from resources starts on the gift card image at once.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.jump_anim);
        giftCardImage.startAnimation(anim);

        // One full counter-clockwise turn (0 to -360 degrees) around the image centre, since both
        // pivots are 0.5 relative to the view itself.
        spinAnimation = new RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        spinAnimation.setDuration(3000);
        // With 3000 ms per turn and 1000 repeats, the wheel turns 1001 times, about 3003 seconds
        // or roughly 50 minutes.
        spinAnimation.setRepeatCount(1000);
        spinWheelImage.startAnimation(spinAnimation);

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Index 0 is the first header view of the navigation drawer, which holds the user image
        // and texts.
        View headerView = navigationView.getHeaderView(0);
        ImageView userImage = headerView.findViewById(R.id.iv_nav_user);
        // navUsername and navEmail are filled later by refreshContests, and only for a logged-in
        // user with a connection.
        navUsername = headerView.findViewById(R.id.tv_nav_username);
        navEmail = headerView.findViewById(R.id.tv_nav_useremail);
        navVersion = headerView.findViewById(R.id.tv_nav_version);
        navVersion.setText("11.1.10");
        // Both dialogs are created here so the isShowing calls below do not act on null fields.
        weeklyRewardDialog = new Dialog(this);
        updateDialog = new Dialog(this);
        navigationView.setNavigationItemSelectedListener(this);

        // weeklyRewardDialog was just created and not shown, so at this point the update check
        // depends only on connectivity.
        if (AppUtils.isConnected(this) && !weeklyRewardDialog.isShowing()) {
            // checkForUpdate returns at once; its dialog, if any, appears only when the response
            // arrives, so updateDialog below is still the unshown one from above.
            checkForUpdate();
        }
        // The weekly reward dialog opens only when randomInt(7, 1) returns 4.
        if (randomInt(7, 1) == 4 && !updateDialog.isShowing()) {
            showWeeklyRewardDialog();
        }
        // The rate dialog needs randomInt(15, 6) to return 9, neither other dialog showing, and
        // "isratedone" not yet set in loginPrefs.
        if (randomInt(15, 6) == 9 && !weeklyRewardDialog.isShowing() && !updateDialog.isShowing() && !loginPrefs.getBoolean("isratedone", false)) {
            showRateDialog();
        }
        if (AppUtils.isConnected(this)) {
            noInternetLayout.setVisibility(View.GONE);
            contestList.setVisibility(View.VISIBLE);
            // Passing false makes loadContests show the loading dialog while the request runs.
            refreshContests(false);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
            contestList.setVisibility(View.GONE);
        }
        // The stored name is shown only once "islogindone" is set, and "Me" otherwise.
        if (loginPrefs.getBoolean("islogindone", false)) {
            String storedUserName = loginPrefs.getString("stored_username", "Me");
            usernameText.setText(String.valueOf(storedUserName));
        } else {
            usernameText.setText("Me");
        }
        userLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, ProfileActivity.class);
                // On Lollipop and later the profile opens with a scene transition, which uses the
                // fade set in onCreate; older versions start it plainly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(myIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                } else {
                    MainActivity.this.startActivity(myIntent);
                }
            }
        });
        // The spin wheel image opens SpinActivity; the return after the transition start keeps the
        // plain start from running too.
        this.spinWheelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, SpinActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(myIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    return;
                }
                MainActivity.this.startActivity(myIntent);
            }
        });
        // The gift card image opens ScratchcardActivity in the same way.
        this.giftCardImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, ScratchcardActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(myIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    return;
                }
                MainActivity.this.startActivity(myIntent);
            }
        });
        // Tapping the coins area opens GetCoinsActivity.
        this.coinsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, GetCoinsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(myIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    return;
                }
                MainActivity.this.startActivity(myIntent);
            }
        });
        // Both the refresh text and the refresh button reload when AppUtils.isConnected(this) holds. Otherwise they
        // show the offline layout and a toast.
        this.refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(MainActivity.this)) {
                    MainActivity.this.noInternetLayout.setVisibility(View.GONE);
                    MainActivity.this.contestList.setVisibility(View.VISIBLE);
                    MainActivity.this.refreshContests(false);
                    return;
                }
                MainActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                MainActivity.this.contestList.setVisibility(View.GONE);
                MainActivity.this.showToast("No Internet Detected");
            }
        });
        // Opens the drawer from the start edge, or closes it if it is already open.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.isConnected(MainActivity.this)) {
                    MainActivity.this.noInternetLayout.setVisibility(View.GONE);
                    MainActivity.this.contestList.setVisibility(View.VISIBLE);
                    MainActivity.this.refreshContests(false);
                    return;
                }
                MainActivity.this.noInternetLayout.setVisibility(View.VISIBLE);
                MainActivity.this.contestList.setVisibility(View.GONE);
                MainActivity.this.showToast("No Internet Detected");
            }
        });
    }

    /**
     * Resets the list and its adapter, then starts the requests for the current user. isForced
     * must not be null, since loadContests unboxes it; true skips the loading dialog. A logged-out
     * user always requests contests as user "0", even when offline.
     */
    public final void refreshContests(Boolean isForced) {
        this.contests = new ArrayList<>();
        // Span count 1 makes the grid a single-column list; a new layout manager is set on every
        // call.
        this.contestList.setLayoutManager(new GridLayoutManager(this, 1));
        this.contestList.setHasFixedSize(true);
        if (loginPrefs.getBoolean("islogindone", false)) {
            if (AppUtils.isConnected(this)) {
                // Logged-in requests use "stored_userid", which falls back to "0", the same id
                // used for a logged-out user.
                loadContests(loginPrefs.getString("stored_userid", "0"), isForced);
                loadCredits(loginPrefs.getString("stored_userid", "0"));
                // Fallbacks "User Name" and the placeholder address are shown when nothing is
                // stored.
                navUsername.setText(loginPrefs.getString("stored_username", "User Name"));
                navEmail.setText(loginPrefs.getString("stored_email", "nologin@mail.example"));
            }
        } else {
            loadContests("0", isForced);
        }
        // The adapter is created after the request is sent, and the response handler relies on
        // contestAdapter being set by the time it runs. When the user is logged in but AppUtils.isConnected(this)
        // is false, no request goes out and the list stays empty.
        this.contestAdapter = new ContestListAdapter(this, this.contests);
        this.contestList.setAdapter(this.contestAdapter);
    }


    /**
     * Posts user_id to baseUrl + urlPartF and replaces the contents of contests with the parsed
     * result. The loading dialog is dismissed on success, on failure and while parsing.
     */
    public final void loadContests(final String userid, Boolean isForced) {
        // A forced refresh runs quietly; otherwise the loading dialog covers the screen until one
        // of the handlers below dismisses it.
        if (!isForced) {
            this.loadingDialog.show();
        }
        // Each call builds a new client, and apiClient is set before the request so parseResponse
        // can use its gson.
        AsyncHttpClient client = new AsyncHttpClient();
        this.apiClient = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userid);
        try {
            // The connect timeout is 50000 ms, i.e. 50 seconds.
            client.setConnectTimeout(50000);
            // baseUrl and urlPartF must already be set by initUrlParts, or this line fails before
            // any request is sent.
            client.post(this.baseUrl.toString() + this.urlPartF.toString(), params, new BaseJsonHttpResponseHandler<ContestResponse>() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, ContestResponse response) {
                    // A body that could not be parsed is reported as a failure.
                    if (response == null) {
                        onFailure(statusCode, headers, null, rawJsonResponse, null);
                        return;
                    }
                    // Clearing and refilling keeps the same list object the adapter holds, so
                    // notifyDataSetChanged redraws it with the new contests.
                    MainActivity.this.contests.clear();
                    MainActivity.this.contests.addAll(response.getContests());
                    MainActivity.this.contestAdapter.notifyDataSetChanged();
                    // parseResponse may already have dismissed the dialog, so dismiss is guarded
                    // by isShowing here and in onFailure.
                    if (MainActivity.this.loadingDialog.isShowing()) {
                        MainActivity.this.loadingDialog.dismiss();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, ContestResponse errorResponse) {
                    if (MainActivity.this.loadingDialog.isShowing()) {
                        MainActivity.this.loadingDialog.dismiss();
                    }
                    // Every failure, including an unparseable body routed here from onSuccess,
                    // ends with the same toast.
                    MainActivity.this.showToast("Something Wrong, Try Again.");
                }

                @Override
                public ContestResponse parseResponse(String rawJsonData, boolean isFailure) {
                    if (MainActivity.this.loadingDialog.isShowing()) {
                        MainActivity.this.loadingDialog.dismiss();
                    }
                    try {
                        // A failed request or an empty body gives null, which onSuccess then
                        // reports through onFailure.
                        if (isFailure || rawJsonData.isEmpty()) {
                            return null;
                        }
                        // Gson maps the body straight onto ContestResponse; a malformed body
                        // throws and the catch below returns null.
                        return MainActivity.this.apiClient.gson.fromJson(rawJsonData, ContestResponse.class);
                    } catch (Exception e) {
                        return null;
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows a dialog that back and outside taps cannot close. url is what the update button opens,
     * dmessage and vname fill the message and version texts, and cancel_flag "0" hides the cancel
     * button so the dialog cannot be closed from within it. cancel_flag must not be null, since
     * equals is called on it.
     */
    public void showUpdateDialog(final String url, String dmessage, String vname, String cancel_flag) {
        this.updateDialog = new Dialog(this);
        // The title feature must be removed before setContentView, so this order is required.
        this.updateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.updateDialog.setCancelable(false);
        this.updateDialog.setContentView(R.layout.dialog_update);
        // A transparent window background lets the dialog layout's own shape show.
        this.updateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView titletext = this.updateDialog.findViewById(R.id.tv_maintitle);
        TextView utitletext = this.updateDialog.findViewById(R.id.tv_updatetitle);
        TextView umessagetext = this.updateDialog.findViewById(R.id.tv_updatemessage);
        TextView versiontext = this.updateDialog.findViewById(R.id.tv_versionName);
        TextView cancelbtn = this.updateDialog.findViewById(R.id.tv_canclebutton);
        if (cancel_flag.equals("0")) {
            cancelbtn.setVisibility(View.GONE);
        }
        umessagetext.setText(dmessage);
        versiontext.setText(vname);
        this.updateDialog.findViewById(R.id.tv_updatebutton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update button only opens url with ACTION_VIEW; the dialog stays open behind
                // the opened app.
                MainActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.updateDialog.dismiss();
            }
        });
        this.updateDialog.show();
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Credits shows the license dialog in place instead of starting an activity.
            case R.id.nav_credits:
                showLicenseDialog();
                break;
            case R.id.nav_earnCoins:
                Intent earnCoinsIntent = new Intent(MainActivity.this, GetCoinsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(earnCoinsIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(earnCoinsIntent);
                    break;
                }
            case R.id.nav_help:
                Intent helpIntent = new Intent(MainActivity.this, HelpActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(helpIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(helpIntent);
                    break;
                }
            // Live contests starts a new MainActivity on top of this one, with no flags, so the
            // back stack grows.
            case R.id.nav_liveContest:
                Intent liveContestIntent = new Intent(MainActivity.this, MainActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(liveContestIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(liveContestIntent);
                    break;
                }
            case R.id.nav_myContest:
                Intent myContestIntent = new Intent(MainActivity.this, JoinedContestActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(myContestIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(myContestIntent);
                    break;
                }
            case R.id.nav_myProfile:
                Intent profileIntent = new Intent(MainActivity.this, ProfileActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(profileIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(profileIntent);
                    break;
                }
            case R.id.nav_myTransactions:
                Intent transactionsIntent = new Intent(MainActivity.this, TransactionActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(transactionsIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(transactionsIntent);
                    break;
                }
            case R.id.nav_notifications:
                Intent notificationsIntent = new Intent(MainActivity.this, NotificationActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(notificationsIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(notificationsIntent);
                    break;
                }
            // Privacy opens the policy page in whatever app handles ACTION_VIEW for it.
            case R.id.nav_privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://privacy.example/policy")));
                break;
            // Rate opens the app's store listing page in the same way.
            case R.id.nav_rate:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dramebex.forgames")));
                break;
            case R.id.nav_redeemCoins:
                Intent redeemIntent = new Intent(MainActivity.this, RedeemActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(redeemIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(redeemIntent);
                    break;
                }
            // Refer only shows a toast.
            case R.id.nav_refer:
                showToast("Coming Soon");
                break;
            // Share sends a plain-text message with the store link through the system chooser
            // titled "Share via".
            case R.id.nav_share:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Win PubG UC with WINWIN\nhttps://play.google.com/store/apps/details?id=com.dramebex.forgames");
                Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
                startActivity(shareIntent);
                break;
            case R.id.nav_spinwin:
                Intent spinIntent = new Intent(MainActivity.this, SpinActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(spinIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                    break;
                } else {
                    startActivity(spinIntent);
                    break;
                }
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false;
    }

    /**
     * Posts user_id to baseUrl + creditPath and stores the balance in the shared
     * BaseActivity.totalCredit. A failed request shows a toast, and the shown balance stays as it
     * was.
     */
    public void loadCredits(final String userid) {
        AsyncHttpClient client = new AsyncHttpClient();
        this.apiClient = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userid);
        try {
            client.setConnectTimeout(50000);
            // JsonResponseHandler gives the body as a JSONObject; "success" must parse as an
            // integer, and only 1 counts as success.
            client.post(this.baseUrl.toString() + this.creditPath.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    if (Integer.parseInt(response.optString("success")) != 1) {
                        MainActivity.this.showToast("Something Wrong!");
                    } else if (response.optString("totalcredit").equals("0")) {
                        BaseActivity.totalCredit = "0";
                        MainActivity.this.coinsText.setText(BaseActivity.totalCredit);
                    } else {
                        BaseActivity.totalCredit = response.optString("totalcredit");
                        MainActivity.this.coinsText.setText(BaseActivity.totalCredit);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                    MainActivity.this.showToast("Something Wrong!");
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK is needed so the launcher opens in its own task rather than in
        // this app's.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    @Override
    public void onResume() {
        if (AppUtils.isConnected(this)) {
            this.noInternetLayout.setVisibility(View.GONE);
            this.contestList.setVisibility(View.VISIBLE);
        } else {
            this.noInternetLayout.setVisibility(View.VISIBLE);
            this.contestList.setVisibility(View.GONE);
        }
        if (loginPrefs.getBoolean("islogindone", false)) {
            loadCredits(loginPrefs.getString("stored_userid", "0"));
            String storedUserName = loginPrefs.getString("stored_username", "Me");
            usernameText.setText(String.valueOf(storedUserName));
        } else {
            this.usernameText.setText("Me");
            this.coinsText.setText("0");
        }
        super.onResume();
    }

    /**
     * Builds a new dialog each time, replacing the placeholder from onCreate; back or an outside
     * tap closes it.
     */
    public void showWeeklyRewardDialog() {
        this.weeklyRewardDialog = new Dialog(this);
        this.weeklyRewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.weeklyRewardDialog.setCancelable(true);
        this.weeklyRewardDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.weeklyRewardDialog.setContentView(R.layout.dialog_weeklyreward);
        // Claim opens GetCoinsActivity, then dismisses the dialog so it is gone on return.
        this.weeklyRewardDialog.findViewById(R.id.tv_claim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, GetCoinsActivity.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    MainActivity.this.startActivity(myIntent, ActivityOptions.makeSceneTransitionAnimation(MainActivity.this).toBundle());
                } else {
                    MainActivity.this.startActivity(myIntent);
                }
                MainActivity.this.weeklyRewardDialog.dismiss();
            }
        });
        this.weeklyRewardDialog.show();
    }

    /**
     * The license dialog cannot be cancelled; only its OK button closes it.
     */
    public void showLicenseDialog() {
        this.licenseDialog = new Dialog(this);
        this.licenseDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.licenseDialog.setCancelable(false);
        this.licenseDialog.setContentView(R.layout.dialog_license);
        this.licenseDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.licenseDialog.findViewById(R.id.bt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.licenseDialog.dismiss();
            }
        });
        this.licenseDialog.show();
    }

    /**
     * Posts the app name to urlPartZ, used as a full URL rather than joined to baseUrl. A failed
     * request does nothing, with no toast and no dialog.
     */
    public void checkForUpdate() {
        AsyncHttpClient client = new AsyncHttpClient();
        this.apiClient = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("app_name", "WINWIN");
        try {
            client.setConnectTimeout(50000);
            client.post(this.urlPartZ.toString(), params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // Only a "success" of 1 is read further; any other number leaves the screen as
                    // it is.
                    if (Integer.parseInt(response.optString("success")) == 1) {
                        String appmessage = response.optString("app_message");
                        response.optString("app_name");
                        String appurl = response.optString("app_url");
                        String appcancel = response.optString("app_cancel");
                        String appversion = response.optString("app_version");
                        // The dialog opens only when updateAvailable is 1 and app_version differs
                        // from "1.10"; e.g. "1.11" opens it, while "1.10" does not.
                        if (response.optInt("updateAvailable") == 1 && !"1.10".equals(appversion)) {
                            // app_cancel becomes cancel_flag, so a server value of "0" gives an
                            // update dialog without a cancel button.
                            MainActivity.this.showUpdateDialog(appurl, appmessage, appversion, appcancel);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String errorResponse, Throwable throwable) {
                }
            });
        } catch (Exception e) {
        }
    }
}
