/*
 * Draws a ring of short line segments over a rounded rectangle, with an optional caption. The
 * constructor does all geometry and color work once. It fixes the view's size, computes each
 * segment's end points around a circle, and builds a linear color gradient with one color per
 * segment. onDraw then only paints these cached values, pairing segment i with color (offset + i)
 * modulo segmentCount, so changing offset and invalidating rotates the colors without recomputing
 * anything. onMeasure reports the same size as the background bounds, and the nested handler lets
 * messages trigger a redraw without holding the view strongly.
 */
package app.drawing.spinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.drawing.geometry.LineSegment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * This custom view shows a segmented spinner: a rounded background, a ring of
 * line segments colored with a gradient, and an optional text below the ring.
 * <p/>
 * The segment colors are shifted by an offset when drawing.
 * <p>
 * A weak-reference handler, created by SpinnerView itself,
 * invalidates the view when it receives a message.
 */
public final class SpinnerView extends View {

    // Bounds of the whole spinner
    public RectF bounds;

    // Size of spinner and view width
    public int size;
    /**
     * width is size without text, or size + textHeight + padding with text; it is also used to
     * center the ring and the caption horizontally.
     */
    public int width;

    // Measured text size
    public int textHeight;
    /**
     * Both stay 0 when text is null or empty, which keeps the size formulas below valid in that
     * case.
     */
    public int textWidth;

    // Spinner corners
    public float cornerRadius;

    // Gap reserved for the text below the spinner
    public int padding;

    // This handler invalidates the view when it receives a message
    public Handler handler;

    // Color offset applied to the segments
    public int offset;

    // Line segments to paint by each one
    public List<LineSegment> segments;

    // Precalculated segment colors
    public int[] colors;

    // Text placed right at the bottom
    public String text;

    // All paints used for track, line and text
    public Paint trackPaint, linePaint, textPaint;

    // Total count of segments
    public int segmentCount;
    /**
     * True only when the constructor flag is set and the text is non-empty; it switches the view
     * between a square layout and one that is size wide.
     */
    public boolean hasText;


    /**
     * Creates the spinner with all its sizes, colors and the optional text.
     */
    public SpinnerView(Context context, int size, int trackColor, float trackOpacity,
                       float whiteCornerRadius, int lineWidth, int segmentCount, float transparency,
                       float insetPercentage, float outsetPercentage, int topLineColor,
                       int bottomLineColor, String text, float txtSize, int textColor,
                       float textOpacity, int padding, boolean hasText) {
        super(context);
        // Handler() binds to the looper of the thread running this constructor, so invalidate is
        // called on that same thread.
        this.handler = new WeakViewHandler(this);
        this.padding = padding;
        this.hasText = hasText && text != null && text.length() != 0;
        this.size = size;
        this.segmentCount = segmentCount;
        cornerRadius = whiteCornerRadius;

        // Track paint for the background drawable
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(trackColor);
        // setAlpha must follow setColor, because setColor also replaces the alpha; an opacity of
        // 0.6 gives (int) (255 * 0.6) = 153.
        trackPaint.setAlpha((int) (255 * trackOpacity));

//      If no text, padding must be nullified to fix the space under the spinner
        if (text == null || text.length() == 0) {
            this.padding = 0;
        }
//      Paint for the segments
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(lineWidth);
        // Round caps extend each segment by half the stroke width past both end points.
        linePaint.setStrokeCap(Paint.Cap.ROUND);

//      Setting another paint for bottom text indicator
        if (text != null && text.length() != 0) {
            this.text = text;
            textPaint = new Paint();
            textPaint.setAntiAlias(true);
            textPaint.setColor(textColor);
            // Alpha is again set after the color, so the opacity wins over the color's own alpha.
            textPaint.setAlpha((int) (textOpacity * 255));
            textPaint.setTextSize(txtSize);

            Rect textBounds = new Rect();
            textPaint.getTextBounds(text, 0, text.length(), textBounds);
            // The bounds come from the glyphs actually drawn, so the height reflects this text
            // rather than the font's full line height.
            this.textHeight = textBounds.bottom - textBounds.top;
            this.textWidth = textBounds.right - textBounds.left;
        }

//      Width needs to be calculated considering the textHeight and padding
        if (this.hasText) {
            // With text, the view becomes a square of side size + textHeight + padding; for size
            // 100, textHeight 20 and padding 10 that is 130 by 130.
            bounds = new RectF(0, 0, size + textHeight + this.padding, size + textHeight + this.padding);
            width = size + textHeight + this.padding;
        } else {
            // Without hasText the width stays size, while the height still adds textHeight and
            // padding, and both of those are 0 when text is null or empty.
            bounds = new RectF(0, 0, size, size + textHeight + this.padding);
            width = size;
        }


//      Cosine and sine of each segment's angle
        double[] angles = new double[segmentCount];
        double[] startCos = new double[segmentCount];
        double[] startSin = new double[segmentCount];
        // Angle step between segments
        double angleDiff = (Math.PI * 2 / segmentCount);
        for (int i = 0; i < angles.length; i++) {
            angles[i] = i * angleDiff;
            startCos[i] = Math.cos(angles[i]);
            startSin[i] = Math.sin(angles[i]);
        }


//      End points of each segment, between the inner and the outer radius
        int insetSize = (int) (size * insetPercentage);
        int outsetSize = (int) (size * outsetPercentage);
        List<LineSegment> segments = new ArrayList<LineSegment>(segmentCount);
        // The ring is centered in the full width, so with text it moves right by half of
        // textHeight + padding, while centerY stays at size/2 and the extra height lies below it.
        double centerX = width / 2.0;
        double centerY = size / 2.0;
        // The first point of each segment lies at radius (size - insetSize)/2 and the second at
        // radius outsetSize/2.
        double startXDiff = (size - insetSize) / 2.0;
        double startYDiff = (size - insetSize) / 2.0;
        double endXDiff = outsetSize / 2.0;
        double endYDiff = outsetSize / 2.0;

        for (int i = 0; i < segmentCount; i++) {
            double startXOffset = startXDiff * startCos[i];
            double startYOffset = startYDiff * startSin[i];
            double endXOffset = endXDiff * startCos[i];
            double endYOffset = endYDiff * startSin[i];

            // x uses minus cosine and y uses plus sine, so index 0 sits left of the center;
            // because the canvas y axis points down, rising indices run through the bottom, then
            // the right, then the top. Example: size 100, insetPercentage 0.5, outsetPercentage
            // 0.2 and no text give segment 0 the points (25, 50) and (40, 50).
            segments.add(new LineSegment((int) (centerX - startXOffset),
                    (int) (centerY + startYOffset),
                    (int) (centerX - endXOffset),
                    (int) (centerY + endYOffset)
            ));
        }

        this.segments = segments;

//      Gradient colors from the top color to the bottom color
        int finalAlpha = (int) (255 * transparency);
        int[] colors = new int[segmentCount];
        int topRed = Color.red(topLineColor);
        int topGreen = Color.green(topLineColor);
        int topBlue = Color.blue(topLineColor);
        int bottomRed = Color.red(bottomLineColor);
        int bottomGreen = Color.green(bottomLineColor);
        int bottomBlue = Color.blue(bottomLineColor);
        // Each channel steps evenly, so index 0 gets the top color and index segmentCount - 1 gets
        // the bottom color; red going from 255 to 0 over 12 segments gives a step of -255/11,
        // about -23.18.
        double redDiff = (bottomRed - topRed) / (double) (segmentCount - 1);
        double greenDiff = (bottomGreen - topGreen) / (double) (segmentCount - 1);
        double blueDiff = (bottomBlue - topBlue) / (double) (segmentCount - 1);

        for (int i = 0; i < segmentCount; i++) {
            // The cast truncates toward zero, so in that example index 1 gets red (int) 231.8 =
            // 231 and index 11 gets exactly 0.
            int red = (int) (topRed + redDiff * i);
            int green = (int) (topGreen + greenDiff * i);
            int blue = (int) (topBlue + blueDiff * i);


            colors[i] = Color.argb(finalAlpha, red, green, blue);
        }
        this.colors = colors;

    }


    /**
     * Draws the background, the segments and the optional text;
     * the segments and their colors are precalculated in the constructor.
     */
    @Override
    public void onDraw(Canvas canvas) {
        // The background is drawn first, so the segments and the text paint over it.
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, trackPaint);

        for (int i = 0; i < segmentCount; i++) {
            LineSegment segment = segments.get(i);

            // Colors rotate against fixed positions: with offset 3 and 12 segments, segment 0
            // takes color 3 and segment 9 takes color 0.
            int colorIndex = (offset + i) % segmentCount;
            // One shared paint is recolored before each line, so setting the color must come right
            // before its drawLine.
            linePaint.setColor(colors[colorIndex]);

            canvas.drawLine(segment.x1, segment.y1, segment.x2, segment.y2, linePaint);
        }

        // This tests text rather than hasText, so a caption given to the constructor is drawn even
        // when hasText is false.
        if (text != null) {
            // The baseline sits at y = size, the bottom of the ring's square, and x uses integer
            // division; for example, width 130 and textWidth 40 give 65 - 20 = 45.
            canvas.drawText(text, width / 2 - textWidth / 2, size, textPaint);
        }
    }

    /**
     * Measures the view from the spinner size, the text height and the padding.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the size always matches bounds from the constructor,
        // so parent constraints do not shrink the spinner.
        if (hasText) {
            setMeasuredDimension(size + textHeight + padding,
                    size + textHeight + padding);
        } else {
            setMeasuredDimension(size, size + textHeight + padding);
        }

    }

    /**
     * Handler holding only a weak reference to the view, so it does not keep
     * the view alive; it invalidates the view on each message.
     */
    public static class WeakViewHandler extends Handler {
        public WeakReference<SpinnerView> viewRef;

        public WeakViewHandler(SpinnerView view) {
            this.viewRef = new WeakReference<SpinnerView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SpinnerView view = viewRef.get();
            // A null referent means the view has been garbage collected, so the message is
            // dropped.
            if (view != null) {
                // invalidate only schedules a later onDraw; the message content is never read.
                view.invalidate();
            }
        }
    }
}
