/*
 * Draws a cover over the view that the user wipes away by touch, and reports how much has been
 * removed. Touches append segments to one Path and, one segment at a time, mark cells of the
 * coverage grid through wipe. onDraw paints the drawable into an offscreen layer and clears the
 * path out of it. When the finger lifts, the listener receives scratchedShare. The path, the
 * scratched array and lastX/lastY are shared by touch handling and drawing, and this class never
 * resets them, so coverage only grows for the life of the view.
 */
package com.dramebex.forgames.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A cover drawn over the view's area that touch strokes wipe away. After each stroke the
 * listener gets the share scratched off, 0 to 1, counted on a GRID x GRID grid of cells: a cell
 * is scratched once a stroke passes within half the scratch width of its centre.
 */
public class ScratchCard extends View {
    public static final int GRID = 20;

    public interface OnScratchListener {
        void onScratch(ScratchCard card, float visiblePercent);
    }

    public Drawable scratchDrawable;
    public OnScratchListener listener;
    public final Path strokes = new Path();
    public final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One flag per cell, stored row by row: cell (row, col) sits at row * GRID + col, giving 400
     * entries for GRID 20.
     */
    public final boolean[] scratched = new boolean[GRID * GRID];
    /**
     * The previous touch point; ACTION_MOVE and ACTION_UP start their segment here.
     */
    public float lastX, lastY;

    public ScratchCard(Context context) {
        this(context, null);
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // With the default width of 40 px, a cell counts as scratched when its centre is within 20
        // px of the finger's path.
        eraser.setStrokeWidth(40);
    }

    /**
     * This changes both the drawn width and the reach used for cells marked from the next segment
     * on; cells already marked stay marked.
     */
    public void setScratchWidth(float width) {
        eraser.setStrokeWidth(width);
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (scratchDrawable == null) {
            return;
        }
        // The cover and the erasing path share an offscreen layer so that CLEAR turns only the
        // cover's pixels transparent. Without the layer, the path would clear through whatever the
        // view is drawn onto.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        // Bounds are set on every draw, so the cover follows size changes without any other hook.
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        scratchDrawable.draw(canvas);
        canvas.drawPath(strokes, eraser);
        canvas.restoreToCount(layer);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                strokes.moveTo(x, y);
                // A zero-length segment still marks the cells around a tap, even if the finger
                // never moves.
                wipe(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                strokes.lineTo(x, y);
                wipe(lastX, lastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
                strokes.lineTo(x, y);
                wipe(lastX, lastY, x, y);
                // The share is reported once per stroke, on lift, and it counts the cells from
                // every stroke so far.
                if (listener != null) {
                    listener.onScratch(this, scratchedShare());
                }
                break;
            default:
                // Other actions, such as cancel, are not consumed and leave lastX/lastY untouched.
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Marks every cell whose centre lies within half the scratch width of the segment. */
    public void wipe(float x1, float y1, float x2, float y2) {
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        float reach = eraser.getStrokeWidth() / 2;
        float dx = x2 - x1;
        float dy = y2 - y1;
        float lengthSquared = dx * dx + dy * dy;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                float cx = (col + 0.5f) * cellWidth;
                float cy = (row + 0.5f) * cellHeight;
                // t is the cell centre projected onto the segment, clamped to 0..1 so the nearest
                // point lies on the segment and not on its extension. For a zero-length segment t
                // is 0, so the distance is measured to the point itself. Example: on a 400 x 400
                // view with width 40, a stroke along y = 200 marks rows 9 and 10 (centres 10 px
                // away) but not rows 8 and 11 (30 px away).
                float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((cx - x1) * dx + (cy - y1) * dy) / lengthSquared));
                float px = x1 + t * dx - cx;
                float py = y1 + t * dy - cy;
                // Comparing squared distances avoids a square root; a centre exactly at the reach
                // counts as scratched.
                if (px * px + py * py <= reach * reach) {
                    scratched[row * GRID + col] = true;
                }
            }
        }
    }

    public float scratchedShare() {
        int count = 0;
        for (boolean cell : scratched) {
            if (cell) {
                count++;
            }
        }
        // Cells are counted, not pixels: 40 marked cells out of 400 gives 0.1.
        return count / (float) scratched.length;
    }
}
