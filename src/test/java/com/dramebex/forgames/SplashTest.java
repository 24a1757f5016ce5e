package com.dramebex.forgames;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dramebex.forgames.Activities.LoginActivity;
import com.dramebex.forgames.Activities.Splash;

import java.time.Duration;

import org.junit.Test;

public class SplashTest extends AppTest {
    @Test
    public void opensLoginAfterTwoSeconds() {
        Splash splash = launch(Splash.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), started(splash).getComponent().getClassName());
    }
}
