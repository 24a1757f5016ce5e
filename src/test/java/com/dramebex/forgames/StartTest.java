/*
 * Robolectric tests of the start flow: the splash screen opening login or home after its delay,
 * and two dialogs on the home screen. Each test launches an activity, moves the main looper's
 * clock forward with idleFor to run posted delays, and checks which activity intent was started.
 * The remembered-login cases store login preferences before launch, so Splash finds them when it
 * decides.
 */
package com.dramebex.forgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dramebex.forgames.Activities.GetCoinsActivity;
import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.Activities.MainActivity;
import com.dramebex.forgames.Activities.Splash;

import java.time.Duration;

import org.junit.Test;

public class StartTest extends AppTest {
    private static String splashTarget(boolean remembered) {
        // Stores a mobile number with the remember flag as given. Both callers use the same
        // number, so only the flag decides where Splash goes.
        context().getSharedPreferences("myloginpref", Context.MODE_PRIVATE).edit()
                .putString("my_mono", "9000000001")
                .putBoolean("isremembered", remembered).commit();
        Splash splash = launch(Splash.class);
        // Two seconds of looper time covers the splash delay, which
        // freshStartOpensLoginAfterTwoSeconds pins between 1.9 and 2 seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return started(splash).getComponent().getClassName();
    }

    @Test
    public void freshStartOpensLoginAfterTwoSeconds() {
        Splash splash = launch(Splash.class);
        // Nothing started at 1900 ms but a start at 2000 ms pins the delay to more than 1.9 s and
        // at most 2 s. A shorter or a longer delay fails one of the two checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
    }

    @Test
    public void rememberedLoginOpensHome() {
        assertEquals(MainActivity.class.getName(), splashTarget(true));
    }

    @Test
    public void storedLoginNotRememberedOpensLogin() {
        assertEquals(LoginActivity.class.getName(), splashTarget(false));
    }

    @Test
    public void weeklyRewardClaimOpensEarnCoins() {
        MainActivity main = launch(MainActivity.class);
        main.showWeeklyRewardDialog();
        // The dialog is opened directly and read back through MainActivity's weeklyRewardDialog
        // field. The claim click must both start GetCoinsActivity and dismiss the dialog.
        Dialog d = main.weeklyRewardDialog;
        assertTrue(d.isShowing());
        d.findViewById(R.id.tv_claim).performClick();
        assertEquals(GetCoinsActivity.class.getName(), started(main).getComponent().getClassName());
        assertFalse(d.isShowing());
    }

    @Test
    public void rateDialogOpensStoreOrWaits() {
        MainActivity main = launch(MainActivity.class);
        main.showRateDialog();
        Dialog later = main.rateDialog;
        // Later must only dismiss: no activity is started and isratedone stays false, so the same
        // prompt can be shown again below.
        later.findViewById(R.id.tv_later).performClick();
        assertFalse(later.isShowing());
        assertNull(started(main));
        assertFalse(main.loginPrefs.getBoolean("isratedone", false));

        main.showRateDialog();
        Dialog rate = main.rateDialog;
        // Rate app must open an ACTION_VIEW intent whose URI query is id= followed by the app's
        // package, then dismiss the dialog and store isratedone as true.
        rate.findViewById(R.id.tv_rateapp).performClick();
        Intent view = started(main);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("id=com.dramebex.forgames", view.getData().getQuery());
        assertFalse(rate.isShowing());
        assertTrue(main.loginPrefs.getBoolean("isratedone", false));
    }
}
