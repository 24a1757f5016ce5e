/*
 * Shows a modal spinner and animates it by hand. A main-thread Handler reruns tick every TICK_MS
 * while the dialog is started; each run advances the spinner's offset by one and then messages the
 * spinner's own handler. onStart begins the cycle and onStop removes it, so the loop lives only
 * while the dialog is visible. Builder holds the size, colours and text that the constructor turns
 * into SpinnerView arguments.
 */
package ui.widget.progress;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;

import app.drawing.spinner.SpinnerView;

/**
 * A non-cancelable dialog that shows a SpinnerView with a text below it. While it shows, the
 * spinner's colour offset moves one segment every TICK_MS, which makes the segments turn.
 */
public class LoadingDialog extends Dialog {
    public static final int SEGMENTS = 12;
    public static final long TICK_MS = 80;

    public final SpinnerView spinnerView;
    public final Handler ticker = new Handler(Looper.getMainLooper());
    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The modulo wraps 11 back to 0, so offset always stays within the SEGMENTS segments
            // passed to the spinner. The offset changes before the message is sent.
            spinnerView.offset = (spinnerView.offset + 1) % SEGMENTS;
            spinnerView.handler.sendEmptyMessage(0);
            // tick reposts itself, so the chain ends only when onStop removes the callback.
            ticker.postDelayed(this, TICK_MS);
        }
    };

    public LoadingDialog(Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        int size = builder.size;
        // Several arguments scale with size: with the default 100 they come to 10, 5, about 14.3
        // and 10. Math.max keeps the second one at least 1 for sizes under 20, where size / 20
        // would be 0.
        spinnerView = new SpinnerView(builder.context, size, builder.backgroundColor, 0.9f,
                size / 10f, Math.max(1, size / 20), SEGMENTS, 1f, 0.3f, 0.4f,
                builder.foregroundColor, builder.backgroundColor, builder.text, size / 7f,
                builder.foregroundColor, 1f, size / 10, true);
        setContentView(spinnerView);
        // A transparent window background leaves only the spinner visible instead of the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        ticker.postDelayed(tick, TICK_MS);
    }

    @Override
    public void onStop() {
        // Removing the callback before super.onStop stops a pending tick after the dialog is gone.
        // A later show starts one fresh chain from onStart rather than a second one.
        ticker.removeCallbacks(tick);
        super.onStop();
    }

    public static class Builder {
        public final Context context;
        public int size = 100;
        public int foregroundColor = Color.WHITE;
        public String text;
        public int backgroundColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
        }

        public LoadingDialog build() {
            return new LoadingDialog(this);
        }
    }
}
