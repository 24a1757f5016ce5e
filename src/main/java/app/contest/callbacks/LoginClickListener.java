/*
 * Checks the login form, then either logs in or asks about remembering credentials. Without a
 * connection it only shows a toast. Each field that is empty after trimming gets a snackbar and an
 * error on its layout. The results go into LoginActivity's static mobileValid and passwordValid
 * flags, which both branches below read. With remember-me checked and both fields valid, the
 * number is saved, any stored password is removed and login is called. With it unchecked, valid
 * input opens the remember dialog instead.
 */
package app.contest.callbacks;

import android.content.SharedPreferences;
import android.view.View;

import common.util.AppUtils;

import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.R;
import com.google.android.material.snackbar.Snackbar;

public class LoginClickListener implements View.OnClickListener {
    public final LoginActivity loginActivity;


    @Override
    public void onClick(View view) {
        if (AppUtils.isConnected(loginActivity)){
            // Both fields are always checked, so both errors are set even when the first field has
            // already failed.
            if (loginActivity.loginMobile.getText().toString().trim().isEmpty()){
                Snackbar bar = Snackbar.make(view, "Please fill out these fields", Snackbar.LENGTH_LONG);
                bar.getView().setBackgroundColor(loginActivity.getResources().getColor(R.color.colorPrimary));
                bar.show();
                loginActivity.usernameLayout.setError("Username should not be empty");
                LoginActivity.mobileValid = false;
            }
            else {
                LoginActivity.mobileValid = true;

            }

            if (loginActivity.loginPassword.getText().toString().trim().isEmpty()){
                Snackbar bar = Snackbar.make(view, "Please fill out these fields", Snackbar.LENGTH_LONG);
                bar.getView().setBackgroundColor(loginActivity.getResources().getColor(R.color.colorPrimary));
                bar.show();
                loginActivity.passwordLayout.setError("Password should not be empty");
                LoginActivity.passwordValid = false;
            }
            else {
                LoginActivity.passwordValid = true;
            }

            if (loginActivity.rememberMeCheckBox.isChecked()){
                if (LoginActivity.passwordValid && LoginActivity.mobileValid ){
                    SharedPreferences.Editor editor = loginActivity.loginPrefs.edit();
                    // The number is saved untrimmed, exactly as typed.
                    editor.putString("my_mono", loginActivity.loginMobile.getText().toString());
                    // Only the number is remembered, and any password stored earlier is cleared.
                    editor.remove("my_password");
                    editor.putBoolean("isremembered",true);
                    editor.apply();
                    // login receives the raw, untrimmed text of both fields.
                    loginActivity.login(loginActivity.loginMobile.getText().toString(),loginActivity.loginPassword.getText().toString());
                }
            }
            else{
                if (LoginActivity.mobileValid && LoginActivity.passwordValid){
                    loginActivity.showRememberDialog();
                }
            }
        }
        else {
            loginActivity.showToast("No Internet Connection");
        }

    }

    public LoginClickListener(LoginActivity loginActivity) {
        this.loginActivity=loginActivity;
    }
}
