/*
 * Exercises the coin screens against AppServer: claiming offers, redeeming cards, spinning and
 * scratching for daily coins, guests reaching the login dialog, and the failures a broken route
 * causes. Each test logs a user in (or stays a guest), launches activities, drives them through
 * their public views, and checks both the screen and the server's balance, transactions and
 * redeems. The static helpers read offer rows, compare backgrounds, look up credits and replay a
 * scratch stroke. Most tests start from the seed user's 370 coins.
 */
package com.dramebex.forgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dramebex.forgames.Activities.GetCoinsActivity;
import com.dramebex.forgames.Activities.RedeemActivity;
import com.dramebex.forgames.Activities.ScratchcardActivity;
import com.dramebex.forgames.Activities.SpinActivity;
import com.dramebex.forgames.Models.OfferDetail;
import com.dramebex.forgames.Views.ScratchCard;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.contest.actions.GetCoinsAdapter;
import standin.AppServer;

public class CoinsTest extends AppTest {
    /**
     * Uses the same pattern the tests expect in clickdate and in credit descriptions, so those
     * checks compare against the day the test runs.
     */
    static String today() {
        return DateFormat.format("MM/dd/yyyy", new Date()).toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static TextView offerButton(GetCoinsActivity a, int pos) {
        // Returns null until the RecyclerView has laid out that position, which lets waits use it
        // as a readiness check.
        RecyclerView.ViewHolder h = a.schemesList.findViewHolderForAdapterPosition(pos);
        return h == null ? null : h.itemView.findViewById(R.id.tv_getcoins);
    }

    static boolean taken(GetCoinsActivity a, int pos) {
        TextView b = offerButton(a, pos);
        // Each getDrawable call returns a new drawable, but drawables from one resource share a
        // ConstantState. Comparing states therefore tells whether the row uses the taken
        // background.
        return b != null && b.getBackground().getConstantState()
                == a.getDrawable(R.drawable.btn_taken).getConstantState();
    }

    static boolean credited(String uid, String description, int coins) {
        for (Map<String, String> t : AppServer.transactions(uid)) {
            // The server stores amounts as strings, so the coin count is compared as its decimal
            // text.
            if (description.equals(t.get("description")) && String.valueOf(coins).equals(t.get("credit"))) {
                return true;
            }
        }
        return false;
    }

    /** One horizontal stroke across the middle of a 400 x 400 card. */
    static void scratch(ScratchCard card, float fromX, float toX) {
        // The layout gives the card 400 x 400 px, so its cells are 20 x 20 px; without a size
        // there is nothing to scratch.
        card.layout(0, 0, 400, 400);
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 200, 0));
        // Only the UP event reports the share to the listener, so the activity reacts after this
        // third event.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void claimsOfferOnceAfterAdFallbackAndRefreshesBalance() {
        logIn("1", "Demo Player", "9000000001");
        GetCoinsActivity a = launch(GetCoinsActivity.class);
        // Waiting for row 1 makes sure the list has loaded beyond the first offer.
        waitFor(() -> offerButton(a, 1) != null);
        assertEquals("10 Coins", offerButton(a, 0).getText().toString());
        assertFalse(taken(a, 0));
        offerButton(a, 0).performClick();
        Dialog reward = a.offerAdapter.rewardDialog;
        // With no ad flags set, proceeding skips the ad: the reward dialog closes and the loading
        // dialog shows while the fallback runs.
        reward.findViewById(R.id.bt_proceed).performClick();
        assertFalse(reward.isShowing());
        assertTrue(a.offerAdapter.loadingDialog.isShowing());
        // Advancing the main looper's clock by 15 s lets the delayed fallback fire without waiting
        // in real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        waitFor(() -> toast() != null && toast().startsWith("Congretulations..Reward Coins Added"));
        // The seed's 370 coins plus the offer's 10.
        assertEquals(380, AppServer.balance("1"));
        waitFor(() -> taken(a, 0));

        a.refreshButton.performClick();
        // After a refresh, offer 0 must still look taken and the balance must read 380. A second
        // claim is then refused without another credit.
        waitFor(() -> "380".equals(a.coinsText.getText().toString()) && taken(a, 0) && offerButton(a, 1) != null);
        assertFalse(taken(a, 1));
        offerButton(a, 0).performClick();
        waitFor(() -> "You have already CLAIMED this Offer!".equals(toast()));
        assertEquals(380, AppServer.balance("1"));
    }

    @Test
    public void refreshShowsABalanceSpentToZeroAndRecycledRowsDropTheTakenLook() {
        AppServer.addUser("8", "Even Player", "9000000008", "pw", 100);
        logIn("8", "Even Player", "9000000008");
        GetCoinsActivity a = launch(GetCoinsActivity.class);
        // User 8 starts with exactly 100 coins, the price of the 10 UC card, so redeeming it on
        // another screen drops the balance to 0.
        a.refreshButton.performClick();
        waitFor(() -> "100".equals(a.coinsText.getText().toString()) && offerButton(a, 1) != null);
        RedeemActivity redeem = launch(RedeemActivity.class);
        waitFor(() -> "100".equals(redeem.tv_mycoins.getText().toString()));
        redeem.cv_10uc.performClick();
        waitFor(() -> "0".equals(redeem.tv_mycoins.getText().toString()));
        // The refresh must show 0 rather than keep the stale 100.
        a.refreshButton.performClick();
        waitFor(() -> "0".equals(a.coinsText.getText().toString()));

        // One holder is bound twice by hand, as RecyclerView does when it recycles a row.
        GetCoinsAdapter.OfferViewHolder h = a.offerAdapter.onCreateViewHolder(a.schemesList, 0);
        OfferDetail o = a.offers.get(0);
        // Offer 0 is replaced by a copy with "1" as its fifth argument, which must bind with the
        // taken background.
        a.offers.set(0, new OfferDetail(o.getOfferId(), o.getOfferTitle(), o.getOfferMessage(), o.getOfferCoin(), "1", 0));
        Drawable.ConstantState taken = a.getDrawable(R.drawable.btn_taken).getConstantState();
        a.offerAdapter.onBindViewHolder(h, 0);
        assertSame(taken, h.coinsView.getBackground().getConstantState());
        // Row 1 is not taken, so rebinding the same holder must replace the background left over
        // from row 0.
        a.offerAdapter.onBindViewHolder(h, 1);
        assertNotSame(taken, h.coinsView.getBackground().getConstantState());
    }

    @Test
    public void failedCoinRequestsReportAndReleaseTheScreen() {
        logIn("1", "Demo Player", "9000000001");
        GetCoinsActivity coins = launch(GetCoinsActivity.class);
        waitFor(() -> offerButton(coins, 0) != null);
        // With both ad flags on, proceeding tries to load a rewarded ad. The test expects that
        // load to fail here, close the loading dialog and show a toast.
        coins.getSharedPreferences("adsPreferences", 0).edit().putBoolean("isgoogleactive", true)
                .putBoolean("isggrewardactive", true).commit();
        offerButton(coins, 0).performClick();
        coins.offerAdapter.rewardDialog.findViewById(R.id.bt_proceed).performClick();
        Dialog ad = coins.offerAdapter.loadingDialog;
        assertTrue(ad.isShowing());
        waitFor(() -> !ad.isShowing());
        assertEquals("Try After sometime, Error Occured!!", toast());

        RedeemActivity r = launch(RedeemActivity.class);
        waitFor(() -> "370".equals(r.tv_mycoins.getText().toString()));
        // With urlPartD answering 500, the app reports the failure, while the server keeps one
        // redeem record and the balance stays at 370.
        AppServer.breakRoute("urlPartD", 500, "{}");
        r.cv_10uc.performClick();
        waitFor(() -> ShadowToast.showedToast("Something Wrong!"));
        assertEquals(1, AppServer.redeems("1").size());
        assertEquals(370, AppServer.balance("1"));
        // An HTTP error and a 200 reply whose success is "0" must end the same way: the loading
        // dialog closes and the same toast shows.
        for (String answer : new String[] {"{}", "{\"success\":\"0\"}"}) {
            AppServer.breakRoute("urlPartK", answer.equals("{}") ? 500 : 200, answer);
            ShadowToast.reset();
            r.cv_10uc.performClick();
            assertTrue(r.loadingDialog.isShowing());
            waitFor(() -> !r.loadingDialog.isShowing());
            assertEquals("Something Wrong, Try Again.", toast());
        }

        SpinActivity spin = launch(SpinActivity.class);
        ScratchcardActivity card = launch(ScratchcardActivity.class);
        waitFor(() -> spin.addCoinsLayout.getVisibility() == View.VISIBLE
                && card.addCoinsLayout.getVisibility() == View.VISIBLE);
        // Setting spinCoins directly clears the 15-coin minimum without spinning.
        spin.spinCoins = 20;
        scratch(card.scratchCard, 0, 400);
        // Each add button must become unclickable while its request runs and clickable again with
        // the error toast, leaving both loading dialogs closed and the balance unchanged.
        for (TextView add : new TextView[] {spin.addCoinsText, card.addCoinsText}) {
            ShadowToast.reset();
            add.performClick();
            assertFalse(add.isClickable());
            waitFor(() -> add.isClickable());
            assertEquals("Something Wrong! Try Later.", toast());
        }
        assertFalse(spin.loadingDialog.isShowing() || card.loadingDialog.isShowing());
        assertEquals(370, AppServer.balance("1"));

        ShadowToast.reset();
        // A 200 reply with an HTML body checks that an unparseable offers list gives a toast and
        // an empty list.
        AppServer.breakRoute("urlPartI", 200, "<html>");
        GetCoinsActivity unreadable = launch(GetCoinsActivity.class);
        waitFor(() -> "Something Wrong, Try Again.".equals(toast()));
        assertEquals(0, unreadable.offers.size());
    }

    @Test
    public void guestsGetTheLoginDialog() {
        // There is no logIn here, so no user is stored and every coin action must stop at a login
        // dialog.
        GetCoinsActivity coins = launch(GetCoinsActivity.class);
        waitFor(() -> offerButton(coins, 0) != null);
        offerButton(coins, 0).performClick();
        assertTrue(coins.offerAdapter.loginDialog.isShowing());
        RedeemActivity redeem = launch(RedeemActivity.class);
        redeem.cv_10uc.performClick();
        assertTrue(redeem.loginDialog.isShowing());
        SpinActivity spin = launch(SpinActivity.class);
        spin.spinWheelText.performClick();
        assertTrue(spin.loginDialog.isShowing());
        // For a guest the dialog offers the login button, unlike the same-day refusal in the spin
        // test.
        assertEquals(View.VISIBLE, spin.loginDialog.findViewById(R.id.bt_loginnow).getVisibility());
        ScratchcardActivity card = launch(ScratchcardActivity.class);
        card.addCoinsText.performClick();
        assertTrue(card.loginDialog.isShowing());
        // Nothing reached the server: the seed balance and redeems are untouched.
        assertEquals(370, AppServer.balance("1"));
        assertTrue(AppServer.redeems("1").isEmpty());
    }

    @Test
    public void redeemsWithDebitRefreshAndAfterRedeemDialog() {
        logIn("1", "Demo Player", "9000000001");
        RedeemActivity a;
        synchronized (AppServer.class) { // holds the balance back: the layout's 0 stands
            a = launch(RedeemActivity.class);
            a.cv_10uc.performClick();
            assertEquals("No Enough Coins", toast());
        }
        // Once the lock is released, the balance request completes and shows the seed's 370.
        waitFor(() -> "370".equals(a.tv_mycoins.getText().toString()));
        a.cv_30uc.performClick();
        // The 30 UC card costs 250 coins (370 - 250 = 120), and the server records 35 as its game
        // money.
        waitFor(() -> "120".equals(a.tv_mycoins.getText().toString()));
        List<Map<String, String>> redeems = AppServer.redeems("1");
        assertEquals(1, redeems.size());
        assertEquals("35", redeems.get(0).get("game_money"));
        Map<String, String> debit = AppServer.transactions("1").get(0);
        assertEquals("Redeemed for 35 UC", debit.get("description"));
        assertEquals("250", debit.get("debit"));

        Dialog d = a.redeemDialog;
        assertTrue(d.isShowing());
        d.findViewById(R.id.cv_wa).performClick();
        // cv_wa reports its app as not installed, since no such package exists in the test
        // environment.
        assertEquals("Whatsapp Not Installed", toast());
        d.findViewById(R.id.cv_gmail).performClick();
        // cv_gmail starts a chooser wrapping an ACTION_SEND mail intent and closes the dialog.
        Intent chooser = started(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertFalse(d.isShowing());
    }

    @Test
    public void redeemNeedsTheCardsThreshold() {
        AppServer.addUser("7", "Low Player", "9000000007", "pw", 99);
        AppServer.addUser("8", "Even Player", "9000000008", "pw", 100);
        logIn("7", "Low Player", "9000000007");
        RedeemActivity a = launch(RedeemActivity.class);
        waitFor(() -> "99".equals(a.tv_mycoins.getText().toString()));
        // 99 is one coin short of the 10 UC card's 100.
        a.cv_10uc.performClick();
        assertEquals("No Enough Coins", toast());

        logIn("8", "Even Player", "9000000008");
        // The stored user is switched and refreshed on the same screen, so the activity must
        // reread the user when refreshing.
        a.ib_refresh.performClick();
        waitFor(() -> "100".equals(a.tv_mycoins.getText().toString()));
        a.cv_10uc.performClick();
        waitFor(() -> "0".equals(a.tv_mycoins.getText().toString()));
        // The refused attempt left no record; only user 8 redeemed.
        assertTrue(AppServer.redeems("7").isEmpty());
        // The 100-coin card records 8 as game money and takes the balance to exactly 0.
        assertEquals("8", AppServer.redeems("8").get(0).get("game_money"));
        a.redeemDialog.findViewById(R.id.btn_later).performClick();
        assertFalse(a.redeemDialog.isShowing());
    }

    @Test
    public void spinsAddUpAndFifteenOrMoreAreCreditedOncePerDay() {
        logIn("1", "Demo Player", "9000000001");
        SpinActivity a = launch(SpinActivity.class);
        waitFor(() -> a.addCoinsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.claimedText.getVisibility());
        List<String> wheel = Arrays.asList(a.getResources().getStringArray(R.array.wheel_coins));
        int total = 0;
        // Keep spinning until the total reaches the 15 minimum, checking before each spin that
        // adding is still refused.
        while (total < 15) {
            ShadowToast.reset();
            a.addCoinsText.performClick();
            assertEquals("Minimum 15 Coins Required", toast());
            a.spinWheelText.performClick();
            // Eight seconds of looper time lets the spin finish and add its prize to
            // spinCoinsText.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            int now = Integer.parseInt(a.spinCoinsText.getText().toString());
            // Each spin's gain must be one of the wheel_coins values.
            assertTrue(wheel.contains(String.valueOf(now - total)));
            total = now;
        }
        assertEquals(370, AppServer.balance("1"));
        a.addCoinsText.performClick();
        // Once the credit lands, the activity stores today as clickdate in datepref, which is what
        // the following checks rely on.
        waitFor(() -> today().equals(a.getSharedPreferences("datepref", 0).getString("clickdate", "")));
        assertTrue(credited("1", "Spin & Win Coins " + today(), total));
        assertEquals(370 + total, AppServer.balance("1"));
        assertEquals("0", a.spinCoinsText.getText().toString());

        a.spinWheelText.performClick();
        // After claiming, spinning again shows the login dialog without its login button, which is
        // the same-day refusal.
        assertTrue(a.loginDialog.isShowing());
        assertEquals(View.GONE, a.loginDialog.findViewById(R.id.bt_loginnow).getVisibility());
        SpinActivity again = launch(SpinActivity.class);
        // A fresh SpinActivity reads the stored date and shows claimedText instead of the
        // add-coins row.
        waitFor(() -> again.claimedText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.addCoinsLayout.getVisibility());
    }

    @Test
    public void scratchedCardCoinsAreCredited() {
        logIn("1", "Demo Player", "9000000001");
        ScratchcardActivity a = launch(ScratchcardActivity.class);
        // The ad loading dialog is shown at launch and must close before the card is used.
        assertTrue(ShadowDialog.getShownDialogs().contains(a.adLoadingDialog));
        waitFor(() -> !a.adLoadingDialog.isShowing() && a.addCoinsLayout.getVisibility() == View.VISIBLE);
        int value = Integer.parseInt(a.randomValueView.getText().toString());
        // The hidden reward is drawn between 2 and 7 inclusive.
        assertTrue(value >= 2 && value <= 7);
        // A full-width stroke passes the reveal threshold, and the activity hides the card.
        scratch(a.scratchCard, 0, 400);
        assertEquals(View.INVISIBLE, a.scratchCard.getVisibility());
        a.addCoinsText.performClick();
        // The scratch card keeps its own date in datepref2, separate from the spin's datepref.
        waitFor(() -> today().equals(a.getSharedPreferences("datepref2", 0).getString("clickdate", "")));
        assertTrue(credited("1", "Gift Card Coins " + today(), value));
        assertEquals(370 + value, AppServer.balance("1"));
    }

    @Test
    public void scratchUnderThirtyPercentKeepsTheCard() {
        logIn("1", "Demo Player", "9000000001");
        ScratchcardActivity a = launch(ScratchcardActivity.class);
        // Clicking add before any scratch must not credit anything.
        a.addCoinsText.performClick();
        scratch(a.scratchCard, 0, 230); // 28.5% of the cells
        assertEquals(View.VISIBLE, a.scratchCard.getVisibility());
        // The partial stroke leaves the static flag false, so the second click is refused with a
        // toast.
        assertFalse(ScratchcardActivity.isScratched);
        a.addCoinsText.performClick();
        assertEquals("Please Scratch Card First", toast());
        assertEquals(370, AppServer.balance("1"));
    }
}
