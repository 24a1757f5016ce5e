/*
 * Prepares shared UI and network state when a screen is created: two loading dialogs, two
 * preference files, a fixed set of ad flags and ids, and the saved credentials. When a connection
 * is present, it also builds the request URLs and then fetches the credit balance. The URL fields
 * are built character by character in initUrlParts and must exist before login, deleteUser or
 * loadTotalCredit runs, since each posts to baseUrl plus one path. Those three methods send form
 * parameters with a new AsyncHttpClient each time and react in JsonResponseHandler callbacks,
 * showing toasts and writing to loginPrefs or the static totalCredit.
 */
package app.contest.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

import androidx.appcompat.app.AppCompatActivity;
import common.util.AppUtils;

import ui.widget.progress.LoadingDialog;

import com.dramebex.forgames.Activities.MainActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import org.json.JSONObject;

public class BaseActivity extends AppCompatActivity {
    /**
     * Static, so these values are shared by every instance of this class and its subclasses and
     * outlive any one screen; totalCredit stays null until a credit request succeeds.
     */
    public static String monoName, password, totalCredit;
    /**
     * loginPrefs holds the login and rating data, and adsPrefs the ad settings written in
     * onCreate.
     */
    public SharedPreferences loginPrefs, adsPrefs;
    public ApiClient apiHelper;
    public LoadingDialog loadingDialog;
    public LoadingDialog adLoadingDialog;
    public Dialog rateDialog;
    /**
     * These are null until initUrlParts runs. The request methods join baseUrl with one path by
     * plain concatenation, so any separator has to be part of the appended characters.
     */
    public StringBuilder baseUrl, urlPartA, urlPartD, urlPartE, urlPartF, urlPartH,
            urlPartI, urlPartJ, urlPartK, urlPartL, urlPartM, urlPartO, urlPartZ,
            creditPath, loginPath, deletePath;

    /**
     * Character tables read by index in initUrlParts. Changing, inserting or removing an entry
     * shifts what every builder using that index produces, so entries must keep their positions.
     */
    public String[] segmentsP = {"a", "b", "c", "d", "e", "f", "g", "h", "5", ":"};
    public String[] segmentsQ = {"i", "j", ".", "k", "l", "m", "n", "o", "p", "q", "r", "s"};
    public String[] segmentsR = {"t", "u", "v", "w", "x", "y", "z", "/", "1", "2", "3", "4"};
    public String[] segmentsS = {"6", "_", "7", "8", "9", "0", "A", "P", "I"};
    public String[] segmentsT = {"U", "G", "A", "L"};

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Both dialogs share size and colours and differ only in their text; they are built once
        // here and reused through show and dismiss later.
        LoadingDialog.Builder loadingBuilder = new LoadingDialog.Builder(this);
        loadingBuilder.size = 100;
        loadingBuilder.foregroundColor = Color.WHITE;
        loadingBuilder.text = "Loading...";
        loadingBuilder.backgroundColor = Color.DKGRAY;
        loadingDialog = loadingBuilder.build();
        LoadingDialog.Builder adLoadingBuilder = new LoadingDialog.Builder(this);
        adLoadingBuilder.size = 100;
        adLoadingBuilder.foregroundColor = Color.WHITE;
        adLoadingBuilder.text = "Loading Ad...";
        adLoadingBuilder.backgroundColor = Color.DKGRAY;
        adLoadingDialog = adLoadingBuilder.build();

        /*Set Shared Prefs Here*/
        loginPrefs = getSharedPreferences("myloginpref", Context.MODE_PRIVATE);
        adsPrefs = getSharedPreferences("adsPreferences", Context.MODE_PRIVATE);
        // One editor is reused for every ad key, and each apply writes what has been put so far,
        // so all the keys end up stored.
        SharedPreferences.Editor adsPrefsEditor = adsPrefs.edit();

        /*facebook Ads Variables Start Here*/
        adsPrefsEditor.putBoolean("isfacebookactive", true);
        adsPrefsEditor.apply();
        adsPrefsEditor.putBoolean("isgoogleactive", false);
        adsPrefsEditor.apply();

        adsPrefsEditor.putBoolean("isfbbanneractive", true);
        adsPrefsEditor.apply();
        adsPrefsEditor.putString("fbbannerid", "YOUR_FB_BANNER_PLACEMENT_ID");
        adsPrefsEditor.apply();

        adsPrefsEditor.putBoolean("isfbinteractive", true);
        adsPrefsEditor.apply();
        adsPrefsEditor.putString("fbinterid", "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        adsPrefsEditor.apply();

        adsPrefsEditor.putBoolean("isfbmedactive", true);
        adsPrefsEditor.apply();
        adsPrefsEditor.putString("fbmedid", "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");
        adsPrefsEditor.apply();

        /*facebook Ads Variables End Here*/
        /*Google Ads Variables Start Here*/
        adsPrefsEditor.putBoolean("isggbanneractive", false);
        adsPrefsEditor.apply();
        adsPrefsEditor.putString("ggbannerid", "YOUR_ADMOB_BANNER_AD_UNIT_ID");
        adsPrefsEditor.apply();

        adsPrefsEditor.putBoolean("isgginteractive", false);
        adsPrefsEditor.apply();
        adsPrefsEditor.putString("gginterid", "ca-app-pub-3940256099942544/1033173712");
        adsPrefsEditor.apply();

        adsPrefsEditor.putBoolean("isggrewardactive", false);
        adsPrefsEditor.apply();
        adsPrefsEditor.putString("ggrewardid", "YOUR_ADMOB_REWARDED_AD_UNIT_ID");
        adsPrefsEditor.apply();
        /*Google Ads Variables End Here*/

        monoName = loginPrefs.getString("my_mono", "");
        password = loginPrefs.getString("my_password", "");

        // The URL builders are made only when connected; without a connection they stay null and
        // no credit request is sent. With no stored id, the user id sent is "0".
        if (AppUtils.isConnected(this)) {
            initUrlParts();
            loadTotalCredit(loginPrefs.getString("stored_userid", "0"));
        }
    }

    /**
     * Returns a pseudo-random number between min and max, inclusive.
     *
     * @param max Maximum value. Must not be less than min.
     * @param min Minimum value
     * @return Integer between min and max, inclusive.
     * @see Random#nextInt(int)
     */
    public int randomInt(int max, int min) {
        // The arguments come max first, then min. Example: randomInt(5, 2) calls nextInt(4), which
        // yields 0 to 3, then adds 2 to give 2 to 5; with max equal to min the bound is 1, so min
        // is always returned.
        Random rand = new Random();
        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Posts user_mono and user_password to baseUrl plus loginPath and shows loadingDialog until an
     * answer arrives, so initUrlParts must have run first.
     */
    public void login(String userPhone, String userPass) {
        loadingDialog.show();
        AsyncHttpClient httpClient = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_mono", userPhone);
        params.put("user_password", userPass);
        try {
            // The timeout is in milliseconds, so loopj waits 50 seconds to connect before giving
            // up, and the failure callback then runs.
            httpClient.setConnectTimeout(50000);
            httpClient.post(baseUrl.toString() + loginPath.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // The server reports its outcome as a "success" string; only 1 counts as a
                    // successful login, and any other number is treated as wrong credentials.
                    int success = Integer.parseInt(response.optString("success"));
                    if (success == 1) {
                        String stored_email = response.optString("user_email");
                        String stored_user_name = response.optString("user_name");
                        String Stored_monoName = response.optString("user_mono");
                        String sid = response.optString("user_id");

                        // The profile fields are stored under stored_* keys together with
                        // islogindone; onCreate later reads stored_userid from here to fetch the
                        // credit.
                        SharedPreferences.Editor loginPrefsEditor = loginPrefs.edit();
                        loginPrefsEditor.putString("stored_email", stored_email);
                        loginPrefsEditor.putString("stored_username", stored_user_name);
                        loginPrefsEditor.putString("stored_mono", Stored_monoName);
                        loginPrefsEditor.putString("stored_userid", String.valueOf(sid));
                        loginPrefsEditor.putBoolean("islogindone", true);
                        loginPrefsEditor.apply();

                        showToast("Login Successful");
                        // Dismissed before finish so the dialog is not left attached to a
                        // finishing activity; the isShowing check skips a dialog that is already
                        // gone.
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // The next screen is started before finish, so that screen takes this
                        // one's place in the back stack.
                        startActivity(new Intent(getApplicationContext(), MainActivity.class));
                        finish();

                    } else {
                        showToast("Wrong Username or Password");
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("Something Wrong, Try Again.");
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });
        } catch (Exception ex) {

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is visible, which
     * turns into false; any returned info means true.
     */
    public boolean isPackageInstalled(String packagename) {
        PackageManager packageManager = getPackageManager();

        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Posts user_id to baseUrl plus deletePath and reports the result only by toast; no stored
     * preference is changed here.
     */
    public void deleteUser(String userID) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userID);
        try {
            httpClient.setConnectTimeout(50000);
            httpClient.post(baseUrl.toString() + deletePath.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    int success = Integer.parseInt(response.optString("success"));
                    if (success == 1) {
                        showToast("User Deleted Successfully");
                    } else {
                        showToast("Can not Delete User, Try after Sometime");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("Can not Delete User, Try after Sometime");
                }
            });
        } catch (Exception ex) {

        }
    }


    /**
     * Fetches the credit balance for userID into the static totalCredit for any screen to read. A
     * failed or unsuccessful answer leaves the previous value in place and shows a toast.
     */
    public void loadTotalCredit(String userID) {
        AsyncHttpClient httpClient = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_id", userID);

        try {
            httpClient.setConnectTimeout(50000);
            httpClient.post(baseUrl.toString() + creditPath.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    int success = Integer.parseInt(response.optString("success"));
                    if (success == 1) {
                        // totalcredit is kept as the server's string, not parsed, so readers get
                        // exactly the text that was sent.
                        if (response.optString("totalcredit").equals("0")) {
                            totalCredit = "0";
                        } else {
                            totalCredit = response.optString("totalcredit");

                        }
                    } else {
                        showToast("Something Wrong!");
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    showToast("Something Wrong!");
                }
            });
        } catch (Exception ex) {

        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds every URL field afresh by appending single entries of segmentsP, segmentsQ,
     * segmentsR, segmentsS and segmentsT in a fixed index order; that index sequence alone defines
     * each value.
     */
    public void initUrlParts() {
        // Each builder starts empty, so calling initUrlParts again replaces the values rather than
        // extending them.
        baseUrl = new StringBuilder();
        baseUrl.append(segmentsP[7]);
        baseUrl.append(segmentsR[0]);
        baseUrl.append(segmentsR[0]);

        baseUrl.append(segmentsQ[8]);
        baseUrl.append(segmentsP[9]);
        baseUrl.append(segmentsR[7]);
        baseUrl.append(segmentsR[7]);

        baseUrl.append(segmentsQ[8]);
        baseUrl.append(segmentsQ[11]);
        baseUrl.append(segmentsQ[0]);

        baseUrl.append(segmentsR[0]);
        baseUrl.append(segmentsQ[11]);
        baseUrl.append(segmentsQ[7]);

        baseUrl.append(segmentsQ[4]);
        baseUrl.append(segmentsR[1]);
        baseUrl.append(segmentsR[0]);

        baseUrl.append(segmentsQ[0]);
        baseUrl.append(segmentsQ[7]);
        baseUrl.append(segmentsQ[6]);

        baseUrl.append(segmentsQ[2]);
        baseUrl.append(segmentsQ[0]);
        baseUrl.append(segmentsQ[6]);

        baseUrl.append(segmentsR[7]);
        baseUrl.append(segmentsT[0]);
        baseUrl.append(segmentsP[2]);

        baseUrl.append(segmentsT[1]);
        baseUrl.append(segmentsQ[0]);
        baseUrl.append(segmentsR[2]);

        baseUrl.append(segmentsP[4]);
        baseUrl.append(segmentsT[2]);
        baseUrl.append(segmentsR[3]);

        baseUrl.append(segmentsP[0]);
        baseUrl.append(segmentsR[5]);
        baseUrl.append(segmentsR[7]);

        // urlPartL and the builders after it are path parts. Several of them, including
        // creditPath, loginPath and deletePath, end with the same four appends of Q[2], Q[8], P[7]
        // and Q[8].
        urlPartL = new StringBuilder();
        urlPartL.append(segmentsP[6]);
        urlPartL.append(segmentsP[4]);
        urlPartL.append(segmentsR[0]);

        urlPartL.append(segmentsS[1]);
        urlPartL.append(segmentsR[0]);
        urlPartL.append(segmentsQ[10]);

        urlPartL.append(segmentsP[0]);
        urlPartL.append(segmentsQ[6]);
        urlPartL.append(segmentsQ[11]);

        urlPartL.append(segmentsP[0]);
        urlPartL.append(segmentsP[2]);
        urlPartL.append(segmentsR[0]);

        urlPartL.append(segmentsQ[0]);
        urlPartL.append(segmentsQ[7]);
        urlPartL.append(segmentsQ[6]);

        urlPartL.append(segmentsQ[11]);
        urlPartL.append(segmentsS[1]);
        urlPartL.append(segmentsP[1]);

        urlPartL.append(segmentsR[5]);
        urlPartL.append(segmentsR[1]);
        urlPartL.append(segmentsQ[11]);

        urlPartL.append(segmentsP[4]);
        urlPartL.append(segmentsQ[10]);
        urlPartL.append(segmentsQ[0]);

        urlPartL.append(segmentsP[3]);
        urlPartL.append(segmentsQ[2]);
        urlPartL.append(segmentsQ[8]);

        urlPartL.append(segmentsP[7]);
        urlPartL.append(segmentsQ[8]);
        urlPartK = new StringBuilder();
        urlPartK.append(segmentsQ[0]);
        urlPartK.append(segmentsQ[6]);
        urlPartK.append(segmentsQ[11]);

        urlPartK.append(segmentsP[4]);
        urlPartK.append(segmentsQ[10]);
        urlPartK.append(segmentsR[0]);

        urlPartK.append(segmentsS[1]);
        urlPartK.append(segmentsQ[10]);
        urlPartK.append(segmentsP[4]);

        urlPartK.append(segmentsP[3]);
        urlPartK.append(segmentsP[4]);
        urlPartK.append(segmentsP[4]);

        urlPartK.append(segmentsQ[5]);
        urlPartK.append(segmentsQ[2]);
        urlPartK.append(segmentsQ[8]);

        urlPartK.append(segmentsP[7]);
        urlPartK.append(segmentsQ[8]);

        urlPartJ = new StringBuilder();
        urlPartJ.append(segmentsQ[0]);
        urlPartJ.append(segmentsQ[6]);
        urlPartJ.append(segmentsQ[11]);
        urlPartJ.append(segmentsP[4]);

        urlPartJ.append(segmentsQ[10]);
        urlPartJ.append(segmentsR[0]);
        urlPartJ.append(segmentsS[1]);

        urlPartJ.append(segmentsR[1]);
        urlPartJ.append(segmentsQ[11]);
        urlPartJ.append(segmentsP[4]);

        urlPartJ.append(segmentsQ[10]);
        urlPartJ.append(segmentsQ[2]);
        urlPartJ.append(segmentsQ[8]);
        urlPartJ.append(segmentsP[7]);

        urlPartJ.append(segmentsQ[8]);

        urlPartI = new StringBuilder();
        urlPartI.append(segmentsP[6]);
        urlPartI.append(segmentsP[4]);
        urlPartI.append(segmentsR[0]);

        urlPartI.append(segmentsS[1]);
        urlPartI.append(segmentsQ[7]);
        urlPartI.append(segmentsP[5]);

        urlPartI.append(segmentsP[5]);
        urlPartI.append(segmentsP[4]);
        urlPartI.append(segmentsQ[10]);

        urlPartI.append(segmentsQ[2]);
        urlPartI.append(segmentsQ[8]);
        urlPartI.append(segmentsP[7]);

        urlPartI.append(segmentsQ[8]);

        // urlPartZ repeats baseUrl's first 23 appends and then continues with its own sequence;
        // the two are built separately, so editing one does not change the other.
        urlPartZ = new StringBuilder();
        urlPartZ.append(segmentsP[7]);
        urlPartZ.append(segmentsR[0]);
        urlPartZ.append(segmentsR[0]);

        urlPartZ.append(segmentsQ[8]);
        urlPartZ.append(segmentsP[9]);
        urlPartZ.append(segmentsR[7]);
        urlPartZ.append(segmentsR[7]);

        urlPartZ.append(segmentsQ[8]);
        urlPartZ.append(segmentsQ[11]);
        urlPartZ.append(segmentsQ[0]);

        urlPartZ.append(segmentsR[0]);
        urlPartZ.append(segmentsQ[11]);
        urlPartZ.append(segmentsQ[7]);

        urlPartZ.append(segmentsQ[4]);
        urlPartZ.append(segmentsR[1]);
        urlPartZ.append(segmentsR[0]);

        urlPartZ.append(segmentsQ[0]);
        urlPartZ.append(segmentsQ[7]);
        urlPartZ.append(segmentsQ[6]);

        urlPartZ.append(segmentsQ[2]);
        urlPartZ.append(segmentsQ[0]);
        urlPartZ.append(segmentsQ[6]);

        urlPartZ.append(segmentsR[7]);
        urlPartZ.append(segmentsS[6]);
        urlPartZ.append(segmentsS[7]);
        urlPartZ.append(segmentsS[8]);

        urlPartZ.append(segmentsR[7]);
        urlPartZ.append(segmentsP[6]);
        urlPartZ.append(segmentsP[4]);

        urlPartZ.append(segmentsR[0]);
        urlPartZ.append(segmentsP[0]);
        urlPartZ.append(segmentsQ[8]);

        urlPartZ.append(segmentsQ[8]);
        urlPartZ.append(segmentsP[1]);
        urlPartZ.append(segmentsR[5]);

        urlPartZ.append(segmentsP[0]);
        urlPartZ.append(segmentsQ[8]);
        urlPartZ.append(segmentsQ[8]);

        urlPartZ.append(segmentsR[1]);
        urlPartZ.append(segmentsQ[10]);
        urlPartZ.append(segmentsQ[4]);

        urlPartZ.append(segmentsQ[2]);
        urlPartZ.append(segmentsQ[8]);
        urlPartZ.append(segmentsP[7]);

        urlPartZ.append(segmentsQ[8]);

        urlPartA = new StringBuilder();
        urlPartA.append(segmentsP[6]);
        urlPartA.append(segmentsP[4]);
        urlPartA.append(segmentsR[0]);

        urlPartA.append(segmentsS[1]);
        urlPartA.append(segmentsP[2]);
        urlPartA.append(segmentsQ[7]);

        urlPartA.append(segmentsQ[6]);
        urlPartA.append(segmentsR[0]);
        urlPartA.append(segmentsP[4]);

        urlPartA.append(segmentsQ[11]);
        urlPartA.append(segmentsR[0]);
        urlPartA.append(segmentsS[1]);

        urlPartA.append(segmentsP[1]);
        urlPartA.append(segmentsR[5]);
        urlPartA.append(segmentsR[1]);

        urlPartA.append(segmentsQ[11]);
        urlPartA.append(segmentsP[4]);
        urlPartA.append(segmentsQ[10]);

        urlPartA.append(segmentsQ[0]);
        urlPartA.append(segmentsP[3]);
        urlPartA.append(segmentsQ[2]);

        urlPartA.append(segmentsQ[8]);
        urlPartA.append(segmentsP[7]);
        urlPartA.append(segmentsQ[8]);
        // creditPath is the path loadTotalCredit posts to. It shares its first six appends with
        // urlPartA and differs after that.
        creditPath = new StringBuilder();
        creditPath.append(segmentsP[6]);
        creditPath.append(segmentsP[4]);
        creditPath.append(segmentsR[0]);
        creditPath.append(segmentsS[1]);
        creditPath.append(segmentsP[2]);
        creditPath.append(segmentsQ[7]);
        creditPath.append(segmentsQ[0]);
        creditPath.append(segmentsQ[6]);
        creditPath.append(segmentsS[1]);
        creditPath.append(segmentsP[1]);
        creditPath.append(segmentsR[5]);
        creditPath.append(segmentsR[1]);
        creditPath.append(segmentsQ[11]);
        creditPath.append(segmentsP[4]);
        creditPath.append(segmentsQ[10]);
        creditPath.append(segmentsQ[0]);
        creditPath.append(segmentsP[3]);
        creditPath.append(segmentsQ[2]);
        creditPath.append(segmentsQ[8]);
        creditPath.append(segmentsP[7]);
        creditPath.append(segmentsQ[8]);
        // loginPath is the path login posts to, and it is the only builder that uses segmentsT[3].
        loginPath = new StringBuilder();
        loginPath.append(segmentsT[0]);
        loginPath.append(segmentsQ[11]);
        loginPath.append(segmentsP[4]);
        loginPath.append(segmentsQ[10]);
        loginPath.append(segmentsT[3]);
        loginPath.append(segmentsQ[7]);
        loginPath.append(segmentsP[6]);
        loginPath.append(segmentsQ[0]);
        loginPath.append(segmentsQ[6]);
        loginPath.append(segmentsQ[2]);
        loginPath.append(segmentsQ[8]);
        loginPath.append(segmentsP[7]);
        loginPath.append(segmentsQ[8]);

        urlPartD = new StringBuilder();
        urlPartD.append(segmentsQ[0]);
        urlPartD.append(segmentsQ[6]);
        urlPartD.append(segmentsQ[11]);
        urlPartD.append(segmentsP[4]);
        urlPartD.append(segmentsQ[10]);
        urlPartD.append(segmentsR[0]);
        urlPartD.append(segmentsS[1]);
        urlPartD.append(segmentsR[0]);
        urlPartD.append(segmentsQ[10]);
        urlPartD.append(segmentsP[0]);
        urlPartD.append(segmentsQ[6]);
        urlPartD.append(segmentsQ[11]);
        urlPartD.append(segmentsP[0]);
        urlPartD.append(segmentsP[2]);
        urlPartD.append(segmentsR[0]);
        urlPartD.append(segmentsQ[0]);
        urlPartD.append(segmentsQ[7]);
        urlPartD.append(segmentsQ[6]);
        urlPartD.append(segmentsQ[11]);
        urlPartD.append(segmentsQ[2]);
        urlPartD.append(segmentsQ[8]);
        urlPartD.append(segmentsP[7]);
        urlPartD.append(segmentsQ[8]);

        urlPartE = new StringBuilder();
        urlPartE.append(segmentsQ[0]);
        urlPartE.append(segmentsQ[6]);
        urlPartE.append(segmentsQ[11]);
        urlPartE.append(segmentsP[4]);
        urlPartE.append(segmentsQ[10]);
        urlPartE.append(segmentsR[0]);
        urlPartE.append(segmentsS[1]);
        urlPartE.append(segmentsQ[1]);
        urlPartE.append(segmentsQ[7]);
        urlPartE.append(segmentsQ[0]);
        urlPartE.append(segmentsQ[6]);
        urlPartE.append(segmentsP[4]);
        urlPartE.append(segmentsP[3]);
        urlPartE.append(segmentsP[2]);
        urlPartE.append(segmentsQ[7]);
        urlPartE.append(segmentsQ[6]);
        urlPartE.append(segmentsR[0]);
        urlPartE.append(segmentsP[4]);
        urlPartE.append(segmentsQ[11]);
        urlPartE.append(segmentsR[0]);
        urlPartE.append(segmentsQ[2]);
        urlPartE.append(segmentsQ[8]);
        urlPartE.append(segmentsP[7]);
        urlPartE.append(segmentsQ[8]);

        urlPartF = new StringBuilder();
        urlPartF.append(segmentsP[6]);
        urlPartF.append(segmentsP[4]);
        urlPartF.append(segmentsR[0]);
        urlPartF.append(segmentsS[1]);
        urlPartF.append(segmentsP[2]);
        urlPartF.append(segmentsQ[7]);
        urlPartF.append(segmentsQ[6]);
        urlPartF.append(segmentsR[0]);
        urlPartF.append(segmentsP[4]);
        urlPartF.append(segmentsQ[11]);
        urlPartF.append(segmentsR[0]);
        urlPartF.append(segmentsQ[2]);
        urlPartF.append(segmentsQ[8]);
        urlPartF.append(segmentsP[7]);
        urlPartF.append(segmentsQ[8]);

        urlPartH = new StringBuilder();
        urlPartH.append(segmentsP[6]);
        urlPartH.append(segmentsP[4]);
        urlPartH.append(segmentsR[0]);
        urlPartH.append(segmentsS[1]);
        urlPartH.append(segmentsQ[6]);
        urlPartH.append(segmentsQ[7]);
        urlPartH.append(segmentsR[0]);
        urlPartH.append(segmentsQ[0]);
        urlPartH.append(segmentsP[5]);
        urlPartH.append(segmentsQ[0]);
        urlPartH.append(segmentsP[2]);
        urlPartH.append(segmentsP[0]);
        urlPartH.append(segmentsR[0]);
        urlPartH.append(segmentsQ[0]);
        urlPartH.append(segmentsQ[7]);
        urlPartH.append(segmentsQ[6]);
        urlPartH.append(segmentsQ[2]);
        urlPartH.append(segmentsQ[8]);
        urlPartH.append(segmentsP[7]);
        urlPartH.append(segmentsQ[8]);

        urlPartM = new StringBuilder();
        urlPartM.append(segmentsP[6]);
        urlPartM.append(segmentsP[4]);
        urlPartM.append(segmentsR[0]);
        urlPartM.append(segmentsS[1]);
        urlPartM.append(segmentsP[0]);
        urlPartM.append(segmentsP[3]);
        urlPartM.append(segmentsQ[11]);
        urlPartM.append(segmentsQ[2]);
        urlPartM.append(segmentsQ[8]);
        urlPartM.append(segmentsP[7]);
        urlPartM.append(segmentsQ[8]);

        // deletePath is the path deleteUser posts to.
        deletePath = new StringBuilder();
        deletePath.append(segmentsP[3]);
        deletePath.append(segmentsP[4]);
        deletePath.append(segmentsQ[4]);

        deletePath.append(segmentsP[4]);
        deletePath.append(segmentsR[0]);
        deletePath.append(segmentsP[4]);

        deletePath.append(segmentsS[1]);
        deletePath.append(segmentsR[1]);
        deletePath.append(segmentsQ[11]);

        deletePath.append(segmentsP[4]);
        deletePath.append(segmentsQ[10]);
        deletePath.append(segmentsQ[2]);

        deletePath.append(segmentsQ[8]);
        deletePath.append(segmentsP[7]);
        deletePath.append(segmentsQ[8]);

        urlPartO = new StringBuilder();
        urlPartO.append(segmentsP[2]);
        urlPartO.append(segmentsP[7]);
        urlPartO.append(segmentsP[4]);

        urlPartO.append(segmentsP[2]);
        urlPartO.append(segmentsQ[3]);
        urlPartO.append(segmentsS[1]);

        urlPartO.append(segmentsP[2]);
        urlPartO.append(segmentsQ[4]);
        urlPartO.append(segmentsP[0]);

        urlPartO.append(segmentsQ[0]);
        urlPartO.append(segmentsQ[5]);
        urlPartO.append(segmentsP[4]);

        urlPartO.append(segmentsP[3]);
        urlPartO.append(segmentsQ[2]);
        urlPartO.append(segmentsQ[8]);
        urlPartO.append(segmentsP[7]);
        urlPartO.append(segmentsQ[8]);
    }

    /**
     * A new dialog is built on every call and stored in rateDialog, so each click listener
     * dismisses the dialog it belongs to.
     */
    public void showRateDialog() {

        rateDialog = new Dialog(this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside taps cannot cancel it, so only the two buttons below close it.
        rateDialog.setCancelable(false);
        // A transparent window background lets the layout's own background be the visible shape.
        rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Both TextViews looked up below must exist in this layout, because the listeners are set
        // on them without a null check.
        rateDialog.setContentView(com.dramebex.forgames.R.layout.dialog_rateapp);

        TextView rateapp_btn = rateDialog.findViewById(com.dramebex.forgames.R.id.tv_rateapp);
        TextView rateLater_btn = rateDialog.findViewById(com.dramebex.forgames.R.id.tv_later);

        rateapp_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the app's store page through whatever handles ACTION_VIEW, then records
                // isratedone in loginPrefs so other code can tell the user chose to rate.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.dramebex.forgames");
                Intent openApp = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(openApp);
                SharedPreferences.Editor editor = loginPrefs.edit();
                editor.putBoolean("isratedone", true);
                editor.apply();
                rateDialog.dismiss();
            }
        });

        rateLater_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Later only closes the dialog and records nothing, so the prompt can be shown
                // again.
                rateDialog.dismiss();
            }
        });

        rateDialog.show();
    }
}
