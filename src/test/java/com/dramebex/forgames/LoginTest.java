/*
 * Exercises the login screen's sign-in, sign-up dialog, remember-me prompt, failure handling and
 * guest entry against AppServer. Small helpers fill dialog fields, wait for a toast, and assert
 * that home was started and the login screen finished. The tests read state back from two places:
 * AppServer's users, looked up by mobile number, and the activity's loginPrefs, which hold the
 * login flags, the cached user and the registercount limit. Requests are asynchronous, so outcomes
 * are awaited through their toasts.
 */
package com.dramebex.forgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.Activities.MainActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

public class LoginTest extends AppTest {
    /**
     * Polls until the latest toast equals text, since the toast is the signal that a request
     * finished.
     */
    private static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    /**
     * A successful login starts MainActivity and finishes the login screen.
     */
    private static void assertOpensHome(LoginActivity login) {
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    /**
     * Opens the sign-up dialog and fills every field with a valid new user whose passwords match;
     * the policy box is left for each test to set.
     */
    private static Dialog openRegister(LoginActivity login) {
        login.signUpButton.performClick();
        Dialog d = login.registerDialog;
        type(d, R.id.reg_name, "New Player");
        // The country code is typed without a plus, and the server record below shows it stored as
        // +44.
        type(d, R.id.reg_cc, "44");
        type(d, R.id.reg_mobile, "9000000002");
        type(d, R.id.reg_email, "new@mail.example");
        type(d, R.id.reg_password, "secret1");
        type(d, R.id.reg_confirmpassword, "secret1");
        return d;
    }

    @Test
    public void registersThroughSignUpDialog() {
        LoginActivity login = launch(LoginActivity.class);
        Dialog d = openRegister(login);
        ((CheckBox) d.findViewById(R.id.cb_pp)).setChecked(true);
        d.findViewById(R.id.reg_register).performClick();
        waitForToast("User Register Successfully");
        Map<String, String> user = AppServer.userByMono("9000000002");
        assertEquals("New Player", user.get("user_name"));
        assertEquals("+44", user.get("user_cc"));
        // A successful sign-up raises registercount from 0 to 1 and closes the dialog.
        assertEquals(1, login.loginPrefs.getInt("registercount", 0));
        assertFalse(d.isShowing());
    }

    @Test
    public void registerRules() {
        LoginActivity login = launch(LoginActivity.class);
        login.signUpButton.performClick();
        Dialog empty = login.registerDialog;
        // Submitting the empty dialog flags each required field with the same error and sends
        // nothing, so the loading dialog never shows.
        empty.findViewById(R.id.reg_register).performClick();
        for (int id : new int[] {R.id.reg_name, R.id.reg_mobile, R.id.reg_email, R.id.reg_password,
                R.id.reg_confirmpassword}) {
            assertEquals("Please fill out this field", ((EditText) empty.findViewById(id)).getError().toString());
        }
        assertFalse(login.loadingDialog.isShowing());

        Dialog d = openRegister(login);
        // The mismatch toast appears while the policy box is still unchecked, so the password
        // check runs before the policy check.
        type(d, R.id.reg_confirmpassword, "secret2");
        d.findViewById(R.id.reg_register).performClick();
        assertEquals("Confirm Your Password Again", ShadowToast.getTextOfLatestToast());

        type(d, R.id.reg_confirmpassword, "secret1");
        // With matching passwords but the box unchecked, sign-up stops at the policy toast, again
        // without sending.
        d.findViewById(R.id.reg_register).performClick();
        assertEquals("You need to Agree Privacy Policy and Terms and Conditions to Use this app",
                ShadowToast.getTextOfLatestToast());
        assertFalse(login.loadingDialog.isShowing());

        ((CheckBox) d.findViewById(R.id.cb_pp)).setChecked(true);
        // The seeded user's number is already taken: the server keeps the existing record, and the
        // rejected sign-up leaves registercount at 0.
        type(d, R.id.reg_mobile, "9000000001");
        d.findViewById(R.id.reg_register).performClick();
        waitForToast("User Already Registered");
        assertEquals("Demo Player", AppServer.userByMono("9000000001").get("user_name"));
        assertEquals(0, login.loginPrefs.getInt("registercount", 0));

        // Three recorded sign-ups reach the device limit, and the check happens before any
        // request, since the loading dialog stays hidden.
        login.loginPrefs.edit().putInt("registercount", 3).commit();
        type(d, R.id.reg_mobile, "9000000002");
        d.findViewById(R.id.reg_register).performClick();
        assertEquals("Maximum Register Attempt Used!\nPlease Try from Another Device",
                ShadowToast.getTextOfLatestToast());
        assertFalse(login.loadingDialog.isShowing());
    }

    @Test
    public void logsInWithRememberMeAndOpensHome() {
        LoginActivity login = launch(LoginActivity.class);
        login.loginMobile.setText("9000000001");
        login.loginPassword.setText("demo1234");
        login.rememberMeCheckBox.setChecked(true);
        login.loginButton.performClick();
        // With remember me already ticked, no remember prompt is created, so the field stays null.
        assertNull(login.rememberDialog);
        waitForToast("Login Successful");
        SharedPreferences p = login.loginPrefs;
        assertEquals("9000000001", p.getString("my_mono", null));
        // The number and the flags are stored, but the password is not written to preferences.
        assertFalse(p.contains("my_password"));
        assertTrue(p.getBoolean("isremembered", false));
        // The server's id and name for the user are cached alongside the islogindone flag.
        assertEquals("1", p.getString("stored_userid", null));
        assertEquals("Demo Player", p.getString("stored_username", null));
        assertTrue(p.getBoolean("islogindone", false));
        assertOpensHome(login);
    }

    @Test
    public void emptyLoginFieldsShowErrorsAndSendNothing() {
        LoginActivity login = launch(LoginActivity.class);
        // Both empty fields get errors on their layouts, and the remember prompt is not reached.
        login.loginButton.performClick();
        assertEquals("Username should not be empty", login.usernameLayout.getError().toString());
        assertEquals("Password should not be empty", login.passwordLayout.getError().toString());
        assertNull(login.rememberDialog);

        // A number without a password still fails validation even with remember me ticked, so no
        // request starts.
        login.loginMobile.setText("9000000001");
        login.rememberMeCheckBox.setChecked(true);
        login.loginButton.performClick();
        assertFalse(login.loadingDialog.isShowing());
    }

    @Test
    public void rememberDialogEitherButtonLogsIn() {
        LoginActivity login = launch(LoginActivity.class);
        login.loginMobile.setText("9000000001");
        // With remember me unticked, the button shows the prompt first, and the login goes ahead
        // from either of its buttons.
        login.loginPassword.setText("wrong");
        login.loginButton.performClick();
        Dialog first = login.rememberDialog;
        assertTrue(first.isShowing());
        // No thanks closes the prompt and still sends the login; the wrong password then fails and
        // leaves both flags false.
        first.findViewById(R.id.bt_nothanks).performClick();
        assertFalse(first.isShowing());
        waitForToast("Wrong Username or Password");
        assertNull(started(login));
        assertFalse(login.loginPrefs.getBoolean("isremembered", false));
        assertFalse(login.loginPrefs.getBoolean("islogindone", false));

        login.loginPassword.setText("demo1234");
        login.loginButton.performClick();
        Dialog second = login.rememberDialog;
        // Yes ticks the box and sets isremembered before the answer arrives, then the correct
        // password logs in.
        second.findViewById(R.id.bt_yes).performClick();
        assertFalse(second.isShowing());
        assertTrue(login.rememberMeCheckBox.isChecked());
        assertTrue(login.loginPrefs.getBoolean("isremembered", false));
        assertFalse(login.loginPrefs.contains("my_password"));
        waitForToast("Login Successful");
        assertOpensHome(login);
    }

    @Test
    public void failedLoginOrSignUpRequestReportsAndClosesTheLoadingDialog() {
        // Both named routes answer 500, so the login request and the sign-up request below both
        // fail.
        AppServer.breakRoute("loginPath", 500, "{}");
        AppServer.breakRoute("urlPartJ", 500, "{}");
        LoginActivity login = launch(LoginActivity.class);
        login.loginMobile.setText("9000000001");
        login.loginPassword.setText("demo1234");
        login.rememberMeCheckBox.setChecked(true);
        login.loginButton.performClick();
        // The loading dialog shows as soon as the request starts, and on failure it closes
        // alongside a generic toast.
        assertTrue(login.loadingDialog.isShowing());
        waitForToast("Something Wrong, Try Again.");
        assertFalse(login.loadingDialog.isShowing());

        // Resetting toasts stops the first failure's identical text from satisfying the next wait.
        ShadowToast.reset();
        Dialog d = openRegister(login);
        ((CheckBox) d.findViewById(R.id.cb_pp)).setChecked(true);
        d.findViewById(R.id.reg_register).performClick();
        assertTrue(login.loadingDialog.isShowing());
        waitForToast("Something Wrong, Try Again.");
        assertFalse(login.loadingDialog.isShowing());
        // The failed sign-up leaves no user on the server.
        assertNull(AppServer.userByMono("9000000002"));
    }

    @Test
    public void skipOpensHomeAsGuest() {
        LoginActivity login = launch(LoginActivity.class);
        // Skip opens home without any credentials.
        login.skipTextView.performClick();
        assertOpensHome(login);
    }
}
