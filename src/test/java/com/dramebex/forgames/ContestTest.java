/*
 * Covers the contest flow from the home list through ConfirmationActivity to the joined-contests
 * screen, using AppServer's four seed contests. Rows are read by forcing a large layout on the
 * RecyclerView. Clicks on rows start activities whose intents are caught and relaunched by hand.
 * Results are checked both on the screens and in the server's joined ids, balances and
 * transactions, and failure tests break single routes to check that each loading dialog closes
 * with its toast.
 */
package com.dramebex.forgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramebex.forgames.Activities.ConfirmationActivity;
import com.dramebex.forgames.Activities.HelpActivity;
import com.dramebex.forgames.Activities.JoinedContestActivity;
import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.Activities.MainActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.AppServer;

public class ContestTest extends AppTest {
    /** The demo user's home screen once the server's four contests are in its list. */
    static MainActivity home() {
        logIn("1", "Demo Player", "9000000001");
        return launch(MainActivity.class);
    }

    /** Row pos of a home list holding the four seed contests, laid out by its RecyclerView. */
    static View row(MainActivity a, int pos) {
        // The adapter can still be null right after launch, so both conditions are checked before
        // rows are read.
        waitFor(() -> a.contestAdapter != null && a.contestAdapter.getItemCount() == 4);
        return row(a.contestList, pos);
    }

    static View row(RecyclerView rv, int pos) {
        // Measuring and laying out at 1000 x 20000 px gives every row a view holder;
        // findViewHolderForAdapterPosition returns null for rows that are not laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 20000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
    }

    static int shown(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    static Intent next(MainActivity a) {
        // peek does not consume the intent, so the wait leaves it for started to take.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        return started(a);
    }

    @Test
    public void descriptionDialogShowsTheTextAndLeadsToHelp() {
        MainActivity a = home();
        click(row(a, 0), R.id.tv_contestdescription);
        Dialog d = a.contestAdapter.descriptionDialog;
        assertTrue(d.isShowing());
        assertEquals("Play three rounds of Ludo; the highest score wins.", text(d.findViewById(R.id.tv_desc)));
        d.findViewById(R.id.bt_gotit).performClick();
        // Got it closes the dialog. The second open reads the dialog from the adapter again before
        // its help button is pressed.
        assertFalse(d.isShowing());

        click(row(a, 0), R.id.tv_contestdescription);
        Dialog again = a.contestAdapter.descriptionDialog;
        again.findViewById(R.id.bt_help).performClick();
        // Help starts HelpActivity and dismisses the dialog.
        assertEquals(HelpActivity.class.getName(), started(a).getComponent().getClassName());
        assertFalse(again.isShowing());
    }

    /** A user holding exactly the 50 coins contest 1 needs joins it and is left with 0. */
    @Test
    public void joiningAContestRecordsItChargesAndShowsItJoined() {
        AppServer.addUser("7", "Even Player", "9000000007", "pw777777", 50);
        logIn("7", "Even Player", "9000000007");
        MainActivity a = launch(MainActivity.class);
        waitFor(() -> "50".equals(text(a.coinsText)));
        click(row(a, 0), R.id.tv_join);
        // Joining from home only starts ConfirmationActivity. The intent carries the contest id
        // and notjoined, and the test launches that screen itself with the same intent.
        Intent join = next(a);
        assertEquals(ConfirmationActivity.class.getName(), join.getComponent().getClassName());
        assertEquals("1", join.getStringExtra("contestid"));
        assertEquals("notjoined", join.getStringExtra("conteststatus"));

        ConfirmationActivity c = launch(ConfirmationActivity.class, join);
        View screen = c.getWindow().getDecorView();
        assertEquals(View.VISIBLE, shown(screen, R.id.lay_confirm));
        click(screen, R.id.tv_confirm);
        // Confirming swaps lay_confirm for lay_confirrmed once the join request succeeds, and
        // fills in the contest's date and time.
        waitFor(() -> shown(screen, R.id.lay_confirrmed) == View.VISIBLE);
        assertEquals(View.GONE, shown(screen, R.id.lay_confirm));
        assertEquals("2099-12-31", text(c.findViewById(R.id.tv_date)));
        assertEquals("20:00", text(c.findViewById(R.id.tv_timer)));
        assertEquals(List.of("1"), AppServer.joinedContestIds("7"));
        // The balance can reach 0 after the confirmed layout shows, which is why it gets its own
        // wait.
        waitFor(() -> AppServer.balance("7") == 0);
        assertEquals("Contest: Ludo Weekend Cup Joining Charge", AppServer.transactions("7").get(0).get("description"));

        // back home, a refresh shows the contest joined and the balance spent
        click(a.getWindow().getDecorView(), R.id.iv_refresh);
        // The home screen relaunched nothing; its refresh alone must reload the row as joined.
        View joined = row(a, 0);
        assertEquals(View.GONE, shown(joined, R.id.tv_join));
        assertEquals(View.VISIBLE, shown(joined, R.id.tv_joined));
        waitFor(() -> "0".equals(text(a.coinsText)));
        click(joined, R.id.tv_joined);
        assertEquals("joined", started(a).getStringExtra("conteststatus"));
    }

    @Test
    public void joiningIsRefusedToGuestsOnFullContestsAndWithTooFewCoins() {
        MainActivity guest = launch(MainActivity.class);
        click(row(guest, 0), R.id.tv_join);
        Dialog login = guest.contestAdapter.loginDialog;
        assertTrue(login.isShowing());
        // The login button opens LoginActivity and finishes the home screen.
        login.findViewById(R.id.bt_loginnow).performClick();
        assertEquals(LoginActivity.class.getName(), started(guest).getComponent().getClassName());
        assertTrue(guest.isFinishing());

        AppServer.addUser("7", "Low Player", "9000000007", "pw777777", 30);
        logIn("7", "Low Player", "9000000007");
        MainActivity a = launch(MainActivity.class);
        click(row(a, 1), R.id.tv_join); // contest 2: 4 of 4 spots taken
        // The full check needs no request: the toast is already there right after the click.
        assertEquals("Sorry..Contest is FULL! Try your Luck in another Contest", ShadowToast.getTextOfLatestToast());
        click(row(a, 0), R.id.tv_join); // contest 1 needs 50
        // The coin check goes to the server, so its toast must be waited for.
        waitFor(() -> "No Enough Coins to Join Contest".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal starts ConfirmationActivity or records a join.
        assertNull(started(a));
        assertEquals(List.of(), AppServer.joinedContestIds("7"));
    }

    @Test
    public void failedJoinStepsReportAndCloseTheirLoadingDialogs() {
        MainActivity a = home();
        waitFor(() -> "370".equals(text(a.coinsText)));
        click(row(a, 0), R.id.tv_join);
        ConfirmationActivity c = launch(ConfirmationActivity.class, next(a));
        // With urlPartE failing, confirm must close its loading dialog, show a toast and keep
        // lay_confirm so the user can retry.
        AppServer.breakRoute("urlPartE", 500, "{}");
        click(c.getWindow().getDecorView(), R.id.tv_confirm);
        assertTrue(c.loadingDialog.isShowing());
        waitFor(() -> !c.loadingDialog.isShowing());
        assertEquals("Something Wrong\nPlease Try Again After Some Time", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, c.confirmLayout.getVisibility());
        // User 1 stays joined only to contest 3, as in the seed.
        assertEquals(List.of("3"), AppServer.joinedContestIds("1"));

        a.getSharedPreferences("adsPreferences", 0).edit().putBoolean("isgoogleactive", true)
                .putBoolean("isggrewardactive", true).commit();
        click(row(a, 0), R.id.tv_join);
        // With both ad flags on, a join that passes its check shows watchAdDialog only after a
        // request, hence the wait. Proceeding then tries a rewarded ad that is expected to fail
        // here.
        waitFor(() -> a.contestAdapter.watchAdDialog != null && a.contestAdapter.watchAdDialog.isShowing());
        a.contestAdapter.watchAdDialog.findViewById(R.id.bt_proceed).performClick();
        Dialog ad = a.contestAdapter.loadingAdDialog;
        assertTrue(ad.isShowing());
        waitFor(() -> !ad.isShowing());
        assertEquals("Try After sometime, Error Occured!!", ShadowToast.getTextOfLatestToast());

        for (String answer : new String[] {"{}", "{\"success\":\"0\"}"}) {
            // creditPath answering 500 with {} or 200 with success "0" must both close the join's
            // loading dialog with the same toast.
            AppServer.breakRoute("creditPath", answer.equals("{}") ? 500 : 200, answer);
            ShadowToast.reset();
            click(row(a, 0), R.id.tv_join);
            Dialog checking = a.contestAdapter.loadingDialog;
            assertTrue(checking.isShowing());
            waitFor(() -> !checking.isShowing());
            assertEquals("Something Wrong\nTry After Sometime", ShadowToast.getTextOfLatestToast());
        }
        // No failure path reached ConfirmationActivity.
        assertNull(started(a));
    }

    @Test
    public void unreadableOrFailedContestListsReportOrShowTheEmptyLayout() {
        // An HTML body on urlPartF makes the contest list unreadable: a toast, a closed loading
        // dialog and an empty list.
        AppServer.breakRoute("urlPartF", 200, "<html>");
        MainActivity a = home();
        waitFor(() -> ShadowToast.showedToast("Something Wrong, Try Again."));
        assertFalse(a.loadingDialog.isShowing());
        assertEquals(0, a.contests.size());

        // On the joined screen an unreadable body shows the empty layout, while an HTTP error
        // shows a toast; both close the loading dialog.
        AppServer.breakRoute("urlPartA", 200, "<html>");
        JoinedContestActivity unreadable = launch(JoinedContestActivity.class);
        waitFor(() -> unreadable.notJoinedLayout.getVisibility() == View.VISIBLE);
        assertFalse(unreadable.loadingDialog.isShowing());
        // Resetting the toasts makes the next wait see only the second launch's toast.
        ShadowToast.reset();
        AppServer.breakRoute("urlPartA", 500, "{}");
        JoinedContestActivity failed = launch(JoinedContestActivity.class);
        waitFor(() -> ShadowToast.showedToast("Something Wrong, Try Again."));
        assertFalse(failed.loadingDialog.isShowing());
    }

    @Test
    public void joinedRowsOpenTheWinnerOrTheConfirmedScreen() {
        MainActivity a = home();
        click(row(a, 2), R.id.tv_joined); // contest 3: finished, won by user 1
        ConfirmationActivity finished = launch(ConfirmationActivity.class, started(a));
        View done = finished.getWindow().getDecorView();
        // A finished contest shows only the winner layout, with the winner's user id.
        assertEquals(View.VISIBLE, shown(done, R.id.lay_winner));
        assertEquals(View.GONE, shown(done, R.id.lay_confirrmed));
        assertEquals(View.GONE, shown(done, R.id.lay_confirm));
        assertEquals("1", text(finished.findViewById(R.id.tv_winner)));

        click(row(a, 1), R.id.tv_joined); // contest 2: full, not joined by this user
        Intent full = started(a);
        // tv_joined sends joined status even for a contest this user is not in, and
        // ConfirmationActivity shows it as confirmed.
        assertEquals("joined", full.getStringExtra("conteststatus"));
        View seen = launch(ConfirmationActivity.class, full).getWindow().getDecorView();
        assertEquals(View.VISIBLE, shown(seen, R.id.lay_confirrmed));
        assertEquals(View.GONE, shown(seen, R.id.lay_confirm));
        assertEquals("2099-12-30", text(seen.findViewById(R.id.tv_date)));
    }

    @Test
    public void myContestsListsTheJoinedOnes() {
        logIn("1", "Demo Player", "9000000001");
        JoinedContestActivity j = launch(JoinedContestActivity.class);
        // The seed user has joined one contest, contest 3, so exactly one row appears.
        waitFor(() -> j.contestAdapter.getItemCount() == 1);
        View r = row(j.contestList, 0);
        assertEquals("PUBG Solo Classic", text(r.findViewById(R.id.tv_contestname)));
        assertEquals(View.GONE, j.notJoinedLayout.getVisibility());
        // Rows here open ConfirmationActivity as joined, just as on the home list.
        click(r, R.id.tv_joined);
        Intent i = started(j);
        assertEquals(ConfirmationActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("3", i.getStringExtra("contestid"));
        assertEquals("joined", i.getStringExtra("conteststatus"));
    }

    @Test
    public void myContestsShowsTheEmptyLayoutWhenNoneJoined() {
        AppServer.addUser("8", "New Player", "9000000008", "pw888888", 0);
        logIn("8", "New Player", "9000000008");
        JoinedContestActivity j = launch(JoinedContestActivity.class);
        // The item count is 0 both before and after the empty reply, so the closed loading dialog
        // is the signal that the reply was handled.
        waitFor(() -> !j.loadingDialog.isShowing());
        assertEquals(View.VISIBLE, j.notJoinedLayout.getVisibility());
        assertEquals(0, j.contestAdapter.getItemCount());
    }
}
