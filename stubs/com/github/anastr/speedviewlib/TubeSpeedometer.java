/*
 * Stand-in for speedviewlib's TubeSpeedometer: a gauge drawn as a thick 270-degree arc (a faint
 * track, and over it the part up to the current speed on a 0-100 scale). The speed arc takes the
 * colour of the view's android:color attribute, else the theme's accent colour.
 */
package com.github.anastr.speedviewlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class TubeSpeedometer extends View {
    private static final float MAX_SPEED = 100f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP = 270f;

    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint speedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private float speed;

    public TubeSpeedometer(Context context) {
        this(context, null);
    }

    public TubeSpeedometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray theme = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = theme.getColor(0, 0xFF2196F3);
        theme.recycle();
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.color});
        speedPaint.setColor(a.getColor(0, accent));
        a.recycle();
        float width = 12 * getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{track, speedPaint}) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
        }
        track.setColor(0x22000000);
    }

    public void setSpeedAt(float speed) {
        this.speed = Math.max(0f, Math.min(speed, MAX_SPEED));
        invalidate();
    }

    /** Moves the speed to the given percent of the 0-100 scale. */
    public void speedPercentTo(int percent) {
        // Jumps at once, whereas speedviewlib's speedPercentTo animates to the new speed.
        setSpeedAt(MAX_SPEED * percent / 100f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = track.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        arc.set(getPaddingLeft() + inset, getPaddingTop() + inset, getPaddingLeft() + size - inset, getPaddingTop() + size - inset);
        canvas.drawArc(arc, START_ANGLE, SWEEP, false, track);
        canvas.drawArc(arc, START_ANGLE, SWEEP * speed / MAX_SPEED, false, speedPaint);
    }
}
