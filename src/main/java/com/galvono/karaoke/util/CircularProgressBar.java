/*
 * setProgress stores a clamped value and asks for a redraw, and onDraw reads it under the same
 * lock. onDraw fits the largest square inside the padding and paints the track, the arc and the
 * label from that value. Stroke widths and text size are set once, in dp scaled by the screen
 * density.
 */
package com.galvono.karaoke.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress indicator: a faint full circle with an arc from 12 o'clock for the progress, and
 * the percentage in the middle. Uses no custom attributes.
 */
public class CircularProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final int max = 100;
    private int progress = 0;

    public CircularProgressBar(Context context) {
        this(context, null);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sizes are in dp: at density 2 both strokes are 8 px wide and the text is 28 px.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.argb(60, 255, 255, 255));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    /** Percent, clamped to 0..100; safe to call from any thread. */
    public synchronized void setProgress(int progress) {
        // For example, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, max));
        // postInvalidate queues the redraw on the UI thread, which is what allows calls from other
        // threads.
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset so the stroke stays inside the square and its outer edge is not
        // clipped.
        float inset = progressPaint.getStrokeWidth() / 2f;
        // For a 300 x 200 view with no padding, size is 200, left is 50 and top is 0, so the ring
        // is centred horizontally.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // The sweep is clockwise from -90 degrees (the top), so 25 gives 90 degrees.
        canvas.drawArc(bounds, -90, 360f * progress / max, false, progressPaint);
        // Because max is 100, the label equals progress. Subtracting half of descent plus ascent
        // puts the text's vertical middle on the centre.
        canvas.drawText(progress * 100 / max + "%", bounds.centerX(),
                bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }
}
