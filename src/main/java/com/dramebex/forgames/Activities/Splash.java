/*
 * Shows the splash layout full screen, writes an islogindone flag into loginPrefs according to
 * whether BaseActivity.monoName is non-empty, and two seconds later opens either MainActivity or
 * LoginActivity. The delayed callback reads that same flag back together with isremembered, and
 * both must be true to skip the login screen. On API 21 and above, the next screen opens with a
 * scene transition and the splash window fades out on exit.
 */
package com.dramebex.forgames.Activities;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Fade;
import android.view.Window;
import android.view.WindowManager;

import com.dramebex.forgames.R;

import app.contest.callbacks.BaseActivity;

public class Splash extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestFeature must run before setContentView, because Android throws if a window
        // feature is requested after the content has been set.
        this.getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            this.getWindow().setExitTransition(new Fade());
        }
        this.setContentView(R.layout.activity_splash);
        // The flag is rewritten on every launch from the in-memory monoName (the password is not
        // stored), so a value saved on an earlier run is never reused here. It must be non-null,
        // or isEmpty throws.
        if (!BaseActivity.monoName.isEmpty()) {
            // apply updates the in-memory preferences at once and writes to disk in the
            // background, so the getBoolean in the delayed callback already sees this value.
            this.loginPrefs.edit().putBoolean("islogindone", true).apply();
        }
        else {
            this.loginPrefs.edit().putBoolean("islogindone", false).apply();
        }
        // The handler is created on the UI thread in onCreate, so it posts to the main looper and
        // the Runnable can start activities directly.
        final Handler handler = new Handler();
        // Opens the main screen only for a remembered login, otherwise the login screen
        handler.postDelayed(new Runnable() {
            public void run() {
                Intent intent;
                if (Splash.this.loginPrefs.getBoolean("islogindone", false) && Splash.this.loginPrefs.getBoolean("isremembered", false)) {
                    intent = new Intent(Splash.this, MainActivity.class);
                    // Only the pre-Lollipop branches call finish, so on API 21 and above the
                    // splash remains on the back stack beneath the screen it opens.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Splash.this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(Splash.this).toBundle());
                    }
                    else {
                        Splash.this.startActivity(new Intent(Splash.this, MainActivity.class));
                        Splash.this.finish();
                    }
                }
                else {
                    intent = new Intent(Splash.this, LoginActivity.class);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        Splash.this.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(Splash.this).toBundle());
                    }
                    else {
                        Splash.this.startActivity(new Intent(Splash.this, LoginActivity.class));
                        Splash.this.finish();
                    }
                }
            }
        }, 2000L);
    }
}
