/*
 * Drives the home screen through Robolectric against AppServer, whose seeded data the assertions
 * depend on: four contests, one user with a name and a coin count, and an app version. Helpers
 * from ContestTest build the screen and read its rows. waitFor polls until asynchronous answers
 * land, and settle advances the looper so drawer slides finish. The tests cover list rendering,
 * the offline layout, drawer navigation, back handling and the update dialog.
 */
package com.dramebex.forgames;

import static com.dramebex.forgames.ContestTest.home;
import static com.dramebex.forgames.ContestTest.row;
import static com.dramebex.forgames.ContestTest.shown;
import static com.dramebex.forgames.ContestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Menu;
import android.view.View;

import androidx.core.view.GravityCompat;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dramebex.forgames.Activities.GetCoinsActivity;
import com.dramebex.forgames.Activities.HelpActivity;
import com.dramebex.forgames.Activities.JoinedContestActivity;
import com.dramebex.forgames.Activities.MainActivity;
import com.dramebex.forgames.Activities.NotificationActivity;
import com.dramebex.forgames.Activities.ProfileActivity;
import com.dramebex.forgames.Activities.RedeemActivity;
import com.dramebex.forgames.Activities.SpinActivity;
import com.dramebex.forgames.Activities.TransactionActivity;
import com.google.android.material.navigation.NavigationView;

import app.contest.actions.ContestListAdapter;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

public class HomeTest extends AppTest {
    @Test
    public void homeListsContestsWithPrizesSpotsAndJoinStateAndTheUsersCoins() {
        // Rows are read straight away, but the coin text is awaited later with waitFor because it
        // fills in separately from the list.
        MainActivity a = home();
        View open = row(a, 0);
        assertEquals("Ludo Weekend Cup", text(open.findViewById(R.id.tv_contestname)));
        assertEquals("500", text(open.findViewById(R.id.tv_firstprize)));
        assertEquals("100", text(open.findViewById(R.id.tv_thirdprize)));
        assertEquals(View.GONE, shown(open, R.id.lay_fourth)); // prize "0"
        assertEquals(View.GONE, shown(open, R.id.lay_fifth));
        // The bar's maximum is the contest's total spots and its progress is the spots taken, so
        // this contest has 2 of 10 filled.
        RoundCornerProgressBar spots = open.findViewById(R.id.progressBar);
        assertEquals(10f, spots.getMax(), 0f);
        assertEquals(2f, spots.getProgress(), 0f);
        // In every row checked, the join and joined labels are exclusive: exactly one is visible.
        assertEquals(View.VISIBLE, shown(open, R.id.tv_join));
        assertEquals(View.GONE, shown(open, R.id.tv_joined));
        View finished = row(a, 2); // joined by this user and finished
        assertEquals("10", text(finished.findViewById(R.id.tv_fifthprize)));
        assertEquals(View.VISIBLE, shown(finished, R.id.tv_joined));
        assertEquals(View.GONE, shown(finished, R.id.tv_join));
        // A full contest also shows the joined label even though this user never joined it, so
        // tv_joined marks any row that can no longer be joined.
        View full = row(a, 1); // not joined, 4 of 4 spots
        assertEquals(View.VISIBLE, shown(full, R.id.tv_joined));
        assertEquals(View.GONE, shown(full, R.id.tv_join));
        // Coins and username load apart from the list, so the coin text is polled until it reaches
        // the seeded value before the name is read.
        waitFor(() -> "370".equals(text(a.coinsText)));
        assertEquals("Demo Player", text(a.usernameText));

        // Refresh installs a new adapter instead of updating the old one, so comparing references
        // proves a reload happened, and the count of 4 shows the full list came back.
        ContestListAdapter before = a.contestAdapter;
        a.refreshButton.performClick();
        waitFor(() -> a.contestAdapter != before && a.contestAdapter.getItemCount() == 4);
    }

    @Test
    public void offlineHomeShowsNoInternetUntilARefreshFindsTheNetwork() {
        // The original network info is kept so it can be put back later in the same test.
        ConnectivityManager cm = context().getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // Clearing the active network before launch makes the first load see no connection, so the
        // no-internet layout replaces the list.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity a = home();
        assertEquals(View.VISIBLE, a.noInternetLayout.getVisibility());
        assertEquals(View.GONE, a.contestList.getVisibility());
        // Refreshing while still offline only shows a toast and leaves the no-internet layout in
        // place.
        a.refreshButton.performClick();
        assertEquals("No Internet Detected", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.noInternetLayout.getVisibility());

        // Once the network is restored, the refresh text also triggers a reload, which hides the
        // layout and makes row 0 reachable again.
        shadowOf(cm).setActiveNetworkInfo(network);
        a.refreshText.performClick();
        assertEquals(View.GONE, a.noInternetLayout.getVisibility());
        row(a, 0);
    }

    @Test
    public void drawerItemsOpenTheirScreensAndTheMenuButtonTogglesIt() {
        MainActivity a = home();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        // Map.of iterates in no fixed order, but each selection is checked right after it is made,
        // so the order does not matter; live contests maps to MainActivity itself.
        Map<Integer, Class<?>> screens = Map.of(R.id.nav_earnCoins, GetCoinsActivity.class,
                R.id.nav_help, HelpActivity.class, R.id.nav_liveContest, MainActivity.class,
                R.id.nav_myContest, JoinedContestActivity.class, R.id.nav_myProfile, ProfileActivity.class,
                R.id.nav_myTransactions, TransactionActivity.class, R.id.nav_notifications, NotificationActivity.class,
                R.id.nav_redeemCoins, RedeemActivity.class, R.id.nav_spinwin, SpinActivity.class);
        for (Map.Entry<Integer, Class<?>> e : screens.entrySet()) {
            // Items are selected by calling the listener directly, so the drawer does not need to
            // be open.
            a.onNavigationItemSelected(menu.findItem(e.getKey()));
            assertEquals(e.getValue().getName(), started(a).getComponent().getClassName());
        }
        // Privacy and rate open external VIEW intents, and only the action is checked.
        for (int link : new int[] {R.id.nav_privacy, R.id.nav_rate}) {
            a.onNavigationItemSelected(menu.findItem(link));
            assertEquals(Intent.ACTION_VIEW, started(a).getAction());
        }
        // Share goes through a chooser that wraps a SEND intent in EXTRA_INTENT.
        a.onNavigationItemSelected(menu.findItem(R.id.nav_share));
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Refer only shows a toast and starts nothing.
        a.onNavigationItemSelected(menu.findItem(R.id.nav_refer));
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        assertNull(started(a));
        // Credits shows the licence dialog, and its OK button closes it.
        a.onNavigationItemSelected(menu.findItem(R.id.nav_credits));
        Dialog licence = a.licenseDialog;
        assertTrue(licence.isShowing());
        licence.findViewById(R.id.bt_ok).performClick();
        assertFalse(licence.isShowing());

        // The menu icon toggles the start drawer, first opening it and then closing it; settle is
        // needed after each click because the slide is animated.
        a.menuIcon.performClick();
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        a.menuIcon.performClick();
        settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Lets the drawer's slide run to its end: frames that Robolectric does not draw by itself. */
    static void settle(MainActivity a) {
        // Fifty steps of 20 ms give one second of looper time, and computeScroll advances the
        // drawer's drag settling on each step.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            a.drawerLayout.computeScroll();
        }
    }

    @Test
    public void backClosesTheOpenDrawerFirstThenGoesToTheLauncher() {
        MainActivity a = home();
        a.menuIcon.performClick();
        settle(a);
        assertTrue(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        // The first back press only closes the open drawer and starts nothing.
        a.onBackPressed();
        settle(a);
        assertFalse(a.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertNull(started(a));
        // With the drawer already closed, back starts the launcher's home intent.
        a.onBackPressed();
        Intent home = started(a);
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void updateDialogOffersTheNewVersionAndCanBeCancelled() {
        // A server version of 2.0 brings up the update dialog. It arrives asynchronously after
        // launch, so it is polled for.
        AppServer.setAppVersion("2.0");
        MainActivity a = launch(MainActivity.class);
        waitFor(() -> a.updateDialog.isShowing());
        Dialog d = a.updateDialog;
        assertEquals("2.0", text(d.findViewById(R.id.tv_versionName)));
        assertEquals("A new version is available with bug fixes and new contests.",
                text(d.findViewById(R.id.tv_updatemessage)));
        // The update button opens the store link with a VIEW intent, and the cancel button is
        // still present afterwards.
        d.findViewById(R.id.tv_updatebutton).performClick();
        Intent store = started(a);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://store.example/app", store.getDataString());
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_canclebutton).getVisibility());
        d.findViewById(R.id.tv_canclebutton).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void updateDialogHidesCancelWhenForbiddenAndStaysAwayForTheSameVersion() {
        AppServer.setAppVersion("2.0");
        // An app-cancel value of "0" hides the cancel button.
        AppServer.setAppCancel("0");
        MainActivity forced = launch(MainActivity.class);
        waitFor(() -> forced.updateDialog.isShowing());
        assertEquals(View.GONE, forced.updateDialog.findViewById(R.id.tv_canclebutton).getVisibility());

        // With the server reporting 1.10, home loads its row and coins, yet the dialog never
        // shows; waiting for those first gives the asynchronous answers time to arrive.
        AppServer.setAppVersion("1.10");
        MainActivity same = home();
        row(same, 0);
        waitFor(() -> "370".equals(text(same.coinsText)));
        assertFalse(same.updateDialog.isShowing());
    }
}
