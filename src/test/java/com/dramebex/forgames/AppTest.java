/*
 * Shared base for the Robolectric tests. Before each test it starts and resets AppServer and
 * clears the static scratch flag. It also provides helpers that log a user in through shared
 * preferences, launch activities, read the activities they start, and wait for asynchronous
 * results by idling the main looper.
 */
package com.dramebex.forgames;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dramebex.forgames.Activities.ScratchcardActivity;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AppServer;

/** Base of the app's tests: the server stand-in runs, re-seeded before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void startServer() throws Exception {
        AppServer.start();
        AppServer.reset();
        // isScratched is static, so without this line a scratch in one test would carry over into
        // the next.
        ScratchcardActivity.isScratched = false;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // Idling first runs whatever is already queued, so a condition met by posted work passes
        // without any sleep.
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            try {
                // Server replies are produced on other threads. The short sleep gives them time
                // before the looper is idled again to deliver their callbacks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Stores a logged-in user the way a successful login does (the seed's demo user is id 1). */
    public static void logIn(String userId, String name, String mono) {
        // commit writes synchronously, so an activity launched right afterwards already reads
        // these keys.
        context().getSharedPreferences("myloginpref", Context.MODE_PRIVATE).edit()
                .putString("stored_userid", userId).putString("stored_username", name)
                .putString("stored_mono", mono).putString("stored_email", name + "@mail.example")
                .putBoolean("islogindone", true).commit();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(context(), type));
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup drives the activity through create, start and resume, so its views exist and its
        // first requests are under way when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next activity the given one started, or null. */
    public static Intent started(Activity activity) {
        // Each call consumes the intent it returns, so calling twice gives the following start or
        // null.
        return shadowOf(activity).getNextStartedActivity();
    }
}
