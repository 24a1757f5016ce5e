// Stand-in for the adefruandta SpinningWheelView widget: a wheel of equal sectors, one per item of
// android:entries, with a pointer at the top; rotate(...) spins it and reports the item under the
// pointer. Not the real library.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

public class SpinningWheelView extends View {
    /** onRotation() on every step while turning, onStopRotation(item) once when the wheel stops. */
    public interface OnRotationListener<T> {
        void onRotation();

        void onStopRotation(T item);
    }

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047};

    private final String[] items;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnRotationListener<String> listener;
    private float rotation;
    private boolean spinning;

    public SpinningWheelView(Context context) {
        this(context, null);
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int entries = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, "entries", 0);
        items = entries == 0 ? new String[0] : getResources().getStringArray(entries);
        text.setColor(0xFFFFFFFF);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
    }

    public void setOnRotationListener(OnRotationListener<String> listener) {
        this.listener = listener;
    }

    /**
     * Spins the wheel: at least one full turn plus a random extra whose starting speed is at most
     * maxAngle degrees per interval, slowing (ease-out) to a stop over duration ms in steps of
     * interval ms. Ignored while the wheel is already turning.
     */
    public void rotate(int maxAngle, long duration, long interval) {
        if (spinning) {
            return;
        }
        spinning = true;
        long step = Math.max(1, interval);
        int steps = (int) Math.max(1, duration / step);
        float start = rotation;
        float total = 360 + random.nextFloat() * Math.max(0, maxAngle) * steps / 2f;
        handler.postDelayed(new Runnable() {
            private int done;

            @Override
            public void run() {
                done++;
                float t = 1f - (float) done / steps;
                rotation = (start + total * (1f - t * t)) % 360f;
                invalidate();
                OnRotationListener<String> current = listener;
                if (current != null) {
                    current.onRotation();
                }
                if (done < steps) {
                    handler.postDelayed(this, step);
                    return;
                }
                spinning = false;
                current = listener;
                if (current != null && items.length > 0) {
                    current.onStopRotation(items[indexUnderPointer(rotation, items.length)]);
                }
            }
        }, step);
    }

    /**
     * The index of the sector under the top pointer when the wheel is turned clockwise by
     * rotation degrees. Sector i spans [i, i + 1) * 360 / count degrees clockwise from the top at
     * rotation 0, so after turning it spans the same range shifted by rotation.
     */
    public static int indexUnderPointer(float rotation, int count) {
        float fromTop = ((-rotation % 360f) + 360f) % 360f;
        return Math.min(count - 1, (int) (fromTop / (360f / count)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy) * 0.9f;
        int n = items.length;
        if (n > 0) {
            float sweep = 360f / n;
            canvas.save();
            canvas.rotate(rotation, cx, cy);
            for (int i = 0; i < n; i++) {
                fill.setColor(COLORS[n % 2 == 1 && n > 1 && i == n - 1 ? 2 : i % 2]);
                canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius,
                        -90 + i * sweep, sweep, true, fill);
                canvas.save();
                canvas.rotate(i * sweep + sweep / 2, cx, cy);
                canvas.drawText(items[i], cx, cy - radius * 0.65f, text);
                canvas.restore();
            }
            canvas.restore();
        }
        float size = radius * 0.08f;
        Path pointer = new Path();
        pointer.moveTo(cx - size, cy - radius - size);
        pointer.lineTo(cx + size, cy - radius - size);
        pointer.lineTo(cx, cy - radius + size);
        pointer.close();
        fill.setColor(0xFF212121);
        canvas.drawPath(pointer, fill);
    }
}
