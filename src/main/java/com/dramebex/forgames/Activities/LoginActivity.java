/*
 * Runs the login screen and a registration dialog opened on top of it. onCreate binds the login
 * views and wires three entry points: the login button goes to LoginClickListener, sign-up opens
 * the registration dialog, and skip goes straight to MainActivity. The registration dialog checks
 * its fields into the shared static flags. If the device is under its attempt limit and the
 * privacy box is ticked, registerUser posts the form and records each success in loginPrefs.
 * showRememberDialog can save the mobile number in loginPrefs before passing both entered
 * credentials to login.
 */
package com.dramebex.forgames.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.transition.Fade;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import common.util.AppUtils;

import com.dramebex.forgames.R;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import cz.msebera.android.httpclient.Header;

import app.contest.callbacks.BaseActivity;
import app.contest.callbacks.LoginClickListener;

import app.contest.network.ApiClient;
import app.contest.network.JsonResponseHandler;

import org.json.JSONObject;

/**
 * loginPrefs, loadingDialog, baseUrl, urlPartJ, showToast and login are not declared here, so they
 * come from BaseActivity or its supertypes.
 */
public class LoginActivity extends BaseActivity {
    /**
     * These flags are static, so every LoginActivity instance shares them and they outlive it.
     * Only the register button handler writes the name, password, confirm, mobile and email flags,
     * and it sets all five on each press before reading them.
     */
    public static boolean termsValid, rememberValid, mobileValid, passwordValid, confirmPasswordValid, emailValid, nameValid;
    /**
     * The register* views belong to the current registerDialog and are rebound each time
     * showRegisterDialog builds a new one, so they stay null until that dialog is first opened.
     */
    public EditText loginMobile, loginPassword,registerName, registerMobile, registerEmail, registerPassword, registerConfirmPassword;
    public CountryCodePicker countryCodePicker;
    public Button loginButton, signUpButton, registerButton;
    public TextInputLayout usernameLayout, passwordLayout, registerPasswordLayout, registerConfirmPasswordLayout;
    public CheckBox rememberMeCheckBox;
    public TextView skipTextView, privacyPolicyTextView;
    public CheckBox privacyPolicyCheckBox;
    public Dialog registerDialog, privacyPolicyDialog, rememberDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android rejects window features requested after content is added, so this must run
        // before setContentView below.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // The fade exit transition is set only on API 21 and above, where Window.setExitTransition
        // exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().setExitTransition(new Fade());
        }
        setContentView(R.layout.activity_login);
        loginMobile = findViewById(R.id.login_mobile);
        loginPassword = findViewById(R.id.login_password);
        loginButton = findViewById(R.id.login);
        signUpButton = findViewById(R.id.signUp);
        usernameLayout = findViewById(R.id.txtInLayoutUsername);
        passwordLayout = findViewById(R.id.txtInLayoutPassword);
        rememberMeCheckBox = findViewById(R.id.rememberMe);
        skipTextView = findViewById(R.id.tv_skip);
        // Login handling is delegated to LoginClickListener, which is given this activity.
        loginButton.setOnClickListener(new LoginClickListener(this));
        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openRegisterDialog(LoginActivity.this);
            }
        });
        skipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                // Finishing removes the login screen from the back stack, so Back from
                // MainActivity does not return here.
                finish();
            }
        });
    }

    /**
     * Builds a fresh dialog on every call, and both of its buttons end by calling login with the
     * mobile and password text as it stands at tap time.
     */
    public void showRememberDialog() {
        rememberDialog = new Dialog(this);
        rememberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rememberDialog.setContentView(R.layout.dialog_remember);
        rememberDialog.setCancelable(true);
        Button yesButton = rememberDialog.findViewById(R.id.bt_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rememberMeCheckBox.setChecked(true);
                // Only the mobile number is kept: any stored "my_password" is removed and
                // "isremembered" is set. apply() writes to disk in the background, so login can
                // start before the write finishes.
                SharedPreferences.Editor editor = loginPrefs.edit();
                editor.putString("my_mono",loginMobile.getText().toString());
                editor.remove("my_password");
                editor.putBoolean("isremembered",true);
                editor.apply();
                login(loginMobile.getText().toString(),loginPassword.getText().toString());
                rememberDialog.dismiss();
            }
        });
        Button noButton = rememberDialog.findViewById(R.id.bt_nothanks);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining saves nothing to loginPrefs and leaves rememberMeCheckBox as it was;
                // the dialog is closed before login starts.
                rememberDialog.dismiss();
                login(loginMobile.getText().toString(),loginPassword.getText().toString());
            }
        });
        rememberDialog.show();
    }
    /**
     * Static entry point used by the sign-up listener; it only forwards to the instance method.
     */
    public static void openRegisterDialog(LoginActivity activity) {
        activity.showRegisterDialog();
    }

    public final void showRegisterDialog() {
        // A new Dialog is created on each call rather than reusing the previous one, and all
        // register fields below are rebound to its views.
        registerDialog = new Dialog(this);
        registerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background plus the MATCH_PARENT layout set after setContentView
        // make the activity_register layout fill the whole screen.
        registerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        registerDialog.setContentView(R.layout.activity_register);
        registerDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        registerDialog.setCancelable(true);
        privacyPolicyTextView = registerDialog.findViewById(R.id.tv_pp);
        privacyPolicyCheckBox = registerDialog.findViewById(R.id.cb_pp);
        registerName = registerDialog.findViewById(R.id.reg_name);
        countryCodePicker = registerDialog.findViewById(R.id.reg_cc);
        registerMobile = registerDialog.findViewById(R.id.reg_mobile);
        registerEmail = registerDialog.findViewById(R.id.reg_email);
        registerPassword = registerDialog.findViewById(R.id.reg_password);
        registerConfirmPassword = registerDialog.findViewById(R.id.reg_confirmpassword);
        registerButton = registerDialog.findViewById(R.id.reg_register);
        registerPasswordLayout = registerDialog.findViewById(R.id.txtInLayoutRegPassword);
        registerConfirmPasswordLayout = registerDialog.findViewById(R.id.txtInLayoutRegPassword2);
        privacyPolicyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                privacyPolicyDialog = new Dialog(LoginActivity.this);
                privacyPolicyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                privacyPolicyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                privacyPolicyDialog.setContentView(R.layout.dialog_privacypolicy);
                privacyPolicyDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Back and outside taps cannot close the privacy policy dialog; only its OK button
                // does.
                privacyPolicyDialog.setCancelable(false);

                Button ok = privacyPolicyDialog.findViewById(R.id.bt_ok);
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyPolicyDialog.dismiss();
                    }
                });

                privacyPolicyDialog.show();
            }

        });
        registerButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Connectivity is checked first, so when offline only the toast appears and no
                // field is validated.
                if (AppUtils.isConnected(LoginActivity.this)) {
                    // Registration is limited to three attempts per device
                    int registerCount = loginPrefs.getInt("registercount", 0);
                    // With counts 0, 1 and 2 a registration may still be tried; once registerUser
                    // has succeeded three times the stored count is 3 and every press stops here.
                    if (registerCount > 2) {
                        showToast("Maximum Register Attempt Used!\nPlease Try from Another Device");
                    } else {
                        // The text is trimmed, so whitespace-only input counts as empty. The five
                        // checks run one after another without stopping early, so every blank
                        // field gets its error on the same press.
                        if (registerName.getText().toString().trim().isEmpty()) {
                            registerName.setError("Please fill out this field");
                            nameValid = false;
                        } else {
                            nameValid=true;
                        }
                        if (registerPassword.getText().toString().trim().isEmpty()) {
                            // The password visibility toggle is turned off while the field is
                            // blank and turned back on once it has text.
                            registerPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                            registerPassword.setError("Please fill out this field");
                            passwordValid = false;
                        } else {
                            passwordValid=true;
                            registerPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                        }
                        if (registerConfirmPassword.getText().toString().trim().isEmpty()) {
                            registerConfirmPasswordLayout.setPasswordVisibilityToggleEnabled(false);
                            registerConfirmPassword.setError("Please fill out this field");
                            confirmPasswordValid = false;
                        } else {
                            confirmPasswordValid=true;
                            registerConfirmPasswordLayout.setPasswordVisibilityToggleEnabled(true);
                        }
                        if (registerMobile.getText().toString().trim().isEmpty()) {
                            registerMobile.setError("Please fill out this field");
                            mobileValid = false;
                        } else {
                            mobileValid=true;
                        }
                        if (registerEmail.getText().toString().trim().isEmpty()) {
                            registerEmail.setError("Please fill out this field");
                            emailValid = false;
                        } else {
                            emailValid =true;
                        }
                        // The passwords are compared untrimmed and before the flags. A mismatch
                        // therefore shows this toast even when other fields are blank. Two blank
                        // passwords match and fall to the branch below, which then fails on
                        // passwordValid with no extra message.
                        if (!registerConfirmPassword.getText().toString().equals(registerPassword.getText().toString())) {
                            showToast("Confirm Your Password Again");
                        }
                       else if(emailValid && mobileValid && confirmPasswordValid && passwordValid && nameValid &&
                                registerConfirmPassword.getText().toString().equals(registerPassword.getText().toString())) {
                            // The privacy checkbox is checked only after every field is valid, so
                            // its toast never appears together with field errors.
                            if(privacyPolicyCheckBox.isChecked()) {
                                // The country code is sent with its leading plus sign, as the
                                // picker returns it.
                                registerUser(registerName.getText().toString(), registerMobile.getText().toString(), registerEmail.getText().toString(),registerPassword.getText().toString(),  countryCodePicker.getSelectedCountryCodeWithPlus());
                            }else{
                                showToast("You need to Agree Privacy Policy and Terms and Conditions to Use this app");
                            }
                        }
                    }
                } else {
                    showToast("No Internet Connection");
                }
            }
        });
        registerDialog.show();
    }

    /**
     * Shows loadingDialog first; each response branch of the asynchronous post below dismisses it.
     */
    public void registerUser(final String name, final String mobile, final String email, final String password, String cc) {
        loadingDialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        apiHelper = ApiClient.getInstance();
        RequestParams params = new RequestParams();
        params.put("user_name", name);
        params.put("user_mono", mobile);
        params.put("user_email", email);
        params.put("user_password", password);
        params.put("user_cc", cc);
        try {
            // The connect timeout is 50000 ms, which is 50 seconds.
            client.setConnectTimeout(50000);
            // The endpoint is the concatenation of the string forms of baseUrl and urlPartJ. The
            // params go as a POST body, and the handler runs when the response arrives.
            client.post(baseUrl.toString() + urlPartJ.toString(), params, new JsonResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // "success" is read as a string and parsed to an int. 1 is treated as a new
                    // registration and 0 as an already registered user.
                    int status = Integer.parseInt(response.optString("success"));
                    if (status == 1) {
                        showToast("User Register Successfully");
                        registerDialog.dismiss();
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                        // The attempt counter goes up only here, so duplicate or failed requests
                        // do not use up one of the attempts checked against registerCount > 2.
                        int registerCount = loginPrefs.getInt("registercount",0);
                        SharedPreferences.Editor edit = loginPrefs.edit();
                        edit.putInt("registercount", registerCount+1);
                        edit.apply();
                    } else if (status == 0) {
                        // On a duplicate the register dialog stays open, so the user can change
                        // the details and submit again.
                        showToast("User Already Registered");
                        if(loadingDialog.isShowing()){
                            loadingDialog.dismiss();
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // On a network or server failure only the loading dialog is closed; the filled
                    // form stays open for another attempt.
                    showToast("Something Wrong, Try Again.");
                    if(loadingDialog.isShowing()){
                        loadingDialog.dismiss();
                    }
                }
            });

        } catch (Exception e) {
        }
    }
}
