/*
 * Covers the notification list and its loading dialog, the profile screen, logout and account
 * deletion, and the help screen's FAQ, terms and contact options. Tests seed a session with logIn,
 * launch an activity, click its public views, and check started intents, toasts and the login
 * preferences read through prefs(). AppServer supplies notifications and user records. One test
 * holds AppServer's class lock to keep a request pending. FAQ pairs each question with a fragment
 * its answer must contain.
 */
package com.dramebex.forgames;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dramebex.forgames.Activities.*;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.AppServer;
import ui.widget.progress.LoadingDialog;

public class ProfileTest extends AppTest {
    /**
     * Reads the text of a TextView found by id inside any view, such as a list row or an
     * adapter-built view.
     */
    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Class name of the intent that started(a) returns.
     */
    static String startedClass(android.app.Activity a) {
        return started(a).getComponent().getClassName();
    }

    /**
     * The login preferences, read straight from the context so they can be checked without any
     * activity instance.
     */
    static SharedPreferences prefs() {
        return context().getSharedPreferences("myloginpref", Context.MODE_PRIVATE);
    }

    @Test
    public void notificationsListedThenEmptyLayout() {
        NotificationActivity a = launch(NotificationActivity.class);
        // Both seeded notifications must arrive; the extra 100 ms of looper time lets the list lay
        // out its rows, so a view holder exists at position 1.
        waitFor(() -> a.notificationAdapter.getItemCount() == 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = a.recyclerView.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("New Contest", text(row, R.id.not_title));
        assertEquals("Carrom Quick Match is open now: only 2 spots.", text(row, R.id.not_message));

        // Once the server list is emptied, refresh ends on the empty layout with an empty adapter.
        AppServer.clearNotifications();
        a.iv_refresh.performClick();
        waitFor(() -> a.lay_nonotification.getVisibility() == View.VISIBLE);
        assertEquals(0, a.notificationAdapter.getItemCount());

        AppServer.reset(); // the two notifications again
        a.iv_refresh.performClick();
        waitFor(() -> a.lay_nonotification.getVisibility() == View.GONE);
        // A 200 answer whose body is not the expected data brings back the empty layout, the same
        // as no notifications.
        AppServer.breakRoute("urlPartH", 200, "<html>");
        a.iv_refresh.performClick();
        waitFor(() -> a.lay_nonotification.getVisibility() == View.VISIBLE);
    }

    @Test
    public void loadingDialogSpinsWhileRequestRuns() {
        NotificationActivity a = launch(NotificationActivity.class);
        // Waiting for the launch load to finish and its dialog to close lets the refresh below
        // start cleanly.
        waitFor(() -> a.notificationAdapter.getItemCount() == 2 && !a.loadingDialog.isShowing());
        LoadingDialog d = a.loadingDialog;
        // The first and last segment colours differ, so a change of offset changes what is drawn.
        assertNotEquals(d.spinnerView.colors[0], d.spinnerView.colors[LoadingDialog.SEGMENTS - 1]);
        synchronized (AppServer.class) { // holds the server's answer
            // While the lock is held, the request cannot finish, so the dialog stays up and the
            // spinner can be stepped deterministically.
            a.iv_refresh.performClick();
            assertTrue(d.isShowing());
            // The spinner view is the first child of the dialog's content.
            assertSame(d.spinnerView, ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0));
            int start = d.spinnerView.offset;
            // Each TICK_MS advances offset by one modulo SEGMENTS, so three ticks land on (start +
            // 3) % SEGMENTS; for example, start = SEGMENTS - 1 gives 2.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * LoadingDialog.TICK_MS));
            assertEquals((start + 3) % LoadingDialog.SEGMENTS, d.spinnerView.offset);
        }
        waitFor(() -> !d.isShowing() && a.notificationAdapter.getItemCount() == 2);
        // Once the dialog closes, the spinner stops: a further second of looper time leaves offset
        // unchanged.
        int stopped = d.spinnerView.offset;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(stopped, d.spinnerView.offset);
    }

    @Test
    public void profileShowsUserDialogsAndLinks() {
        logIn("1", "Demo Player", "9000000001");
        ProfileActivity a = launch(ProfileActivity.class);
        assertEquals("9000000001", a.profile_mono.getText().toString());
        // The email field combines the stored name with a fixed mail domain.
        assertEquals("Demo Player@mail.example", a.profile_email.getText().toString());
        assertEquals("1", a.profile_userid.getText().toString());
        assertEquals("Demo Player", a.tv_username.getText().toString());
        assertEquals(View.VISIBLE, a.lay_userprofile.getVisibility());
        assertEquals(View.GONE, a.lay_nologin.getVisibility());

        // Privacy opens a prompt. Its read button stacks the full policy dialog on top, whose OK
        // closes only that dialog; accept then closes the prompt.
        a.tv_privacy.performClick();
        assertTrue(a.readPrivacyDialog.isShowing());
        a.readPrivacyDialog.findViewById(R.id.bt_read).performClick();
        assertTrue(a.privacyPolicyDialog.isShowing());
        a.privacyPolicyDialog.findViewById(R.id.bt_ok).performClick();
        assertFalse(a.privacyPolicyDialog.isShowing());
        a.readPrivacyDialog.findViewById(R.id.bt_accept).performClick();
        assertFalse(a.readPrivacyDialog.isShowing());

        // The coins area, the statistics link and the transaction link each start their own
        // screen.
        a.lay_coins.performClick();
        assertEquals(GetCoinsActivity.class.getName(), startedClass(a));
        a.tv_statatics.performClick();
        assertEquals(JoinedContestActivity.class.getName(), startedClass(a));
        a.tv_transaction.performClick();
        assertEquals(TransactionActivity.class.getName(), startedClass(a));
    }

    @Test
    public void logoutClearsLoginAndGuestSeesLoginLink() {
        logIn("1", "Demo Player", "9000000001");
        // my_mono is added so the logout can be seen removing it too.
        prefs().edit().putString("my_mono", "9000000001").commit();
        ProfileActivity a = launch(ProfileActivity.class);
        a.tv_logout.performClick();
        // Confirming in the logout dialog clears the login flag, the user id and the number, then
        // starts the login screen; idle runs the posted work first.
        a.logoutDialog.findViewById(R.id.bt_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(prefs().getBoolean("islogindone", true));
        assertFalse(prefs().contains("stored_userid"));
        assertFalse(prefs().contains("my_mono"));
        assertEquals(LoginActivity.class.getName(), startedClass(a));

        // A fresh profile launched after logout sees no session and offers the login link.
        ProfileActivity guest = launch(ProfileActivity.class);
        assertEquals(View.VISIBLE, guest.lay_nologin.getVisibility());
        assertEquals(View.GONE, guest.lay_userprofile.getVisibility());
        guest.tv_loginnow.performClick();
        assertEquals(LoginActivity.class.getName(), startedClass(guest));
    }

    @Test
    public void deleteAccountDeletesOnServerOnce() {
        // The first pass deletes the seeded user. The second pass runs with that user already
        // gone, so the server refuses with the other toast, yet both passes clear the local login
        // and return to the login screen.
        for (String toast : new String[] {"User Deleted Successfully", "Can not Delete User, Try after Sometime"}) {
            logIn("1", "Demo Player", "9000000001");
            ProfileActivity a = launch(ProfileActivity.class);
            a.tv_deleteaccount.performClick();
            a.deleteAccountDialog.findViewById(R.id.bt_deletenow).performClick();
            waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
            assertNull(AppServer.userByMono("9000000001"));
            assertFalse(prefs().getBoolean("islogindone", true));
            assertEquals(LoginActivity.class.getName(), startedClass(a));
        }
    }

    /**
     * Each entry pairs an exact question title with a fragment its answer must contain, with the
     * spellings matching the displayed text as it stands.
     */
    static final String[][] FAQ = {
            {"How to join the Contest?", "'JOIN'"},
            {"How will I get my prize?", "if you are winner"},
            {"Is my registered details are secured with you?", "No need to worry"},
            {"How to Redeem collected coins?", "Redeem Coins option"},
            {"Where can I find my trasactions(debited and credited coins)?", "'My Transaction'"},
            {"How can I contact your team?", "whatsapp and mail"},
            {"How to Increse coins?", "'Earn Coins'"},
            {"How to check result of particular contest?", "'Result' button"}};

    @Test
    public void helpFaqTermsAndMail() {
        logIn("1", "Demo Player", "9000000001");
        HelpActivity a = launch(HelpActivity.class);
        // The FAQ toggle shows the expandable list, which has one group per entry.
        a.faqToggle.performClick();
        assertEquals(View.VISIBLE, a.faqList.getVisibility());
        assertEquals(FAQ.length, a.faqList.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < FAQ.length; i++) {
            a.faqList.expandGroup(i);
            // Expanding group i puts its question at flat position at and its answer at the next
            // position, both read through the flat adapter with the platform's text1 id.
            int at = a.faqList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(i));
            assertEquals(FAQ[i][0], text(a.faqList.getAdapter().getView(at, null, a.faqList), android.R.id.text1));
            String answer = text(a.faqList.getAdapter().getView(at + 1, null, a.faqList), android.R.id.text1);
            assertTrue(answer, answer.contains(FAQ[i][1]));
            // Collapsing again keeps each later group's flat position equal to its index.
            a.faqList.collapseGroup(i);
        }
        a.faqToggle.performClick();
        assertEquals(View.GONE, a.faqList.getVisibility());
        // The terms toggle shows and hides the description the same way.
        a.termsToggle.performClick();
        assertEquals(View.VISIBLE, a.termsDescription.getVisibility());
        a.termsToggle.performClick();
        assertEquals(View.GONE, a.termsDescription.getVisibility());

        // The mail card sends through a chooser. The inner SEND intent uses the rfc822 type and
        // the support address, with a body carrying the user's id and number.
        a.gmailCard.performClick();
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[] {"support@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains("User Id: 1") && body.contains("User Mobile: 9000000001"));
    }

    @Test
    public void whatsappSupportNeedsTheApp() {
        logIn("1", "Demo Player", "9000000001");
        HelpActivity a = launch(HelpActivity.class);
        // Without the chat app's package installed, the card only shows a toast.
        a.whatsappCard.performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));

        // Installing the package along with a chat activity that handles https VIEW intents lets
        // the card's intent resolve.
        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(wa);
        ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Chat");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(chat, filter);
        ShadowToast.reset();
        a.whatsappCard.performClick();
        Intent view = started(a);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The intent targets that package, carries the user's number in its text query parameter,
        // and shows no toast.
        assertEquals("com.whatsapp", view.getPackage());
        assertTrue(view.getData().getQueryParameter("text").contains("User Mobile: 9000000001"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
