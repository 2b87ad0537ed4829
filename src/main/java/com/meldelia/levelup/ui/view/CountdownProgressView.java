package com.meldelia.levelup.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.meldelia.levelup.ui.R;

import app.ui.widget.CountdownEndListener;
import app.ui.widget.CountdownFinishListener;
import d.k.a.a.f.g.i_2;

import java.util.concurrent.TimeUnit;

/**
 * A view that displays a countdown that is represented as an rotating arc starting at 0 degrees.
 */
public final class CountdownProgressView extends TextView {

    /**
     * Written through setAngle by the "angle" ObjectAnimator, which finds the setter by name.
     * Renaming setAngle or setCountdownValue breaks the animators.
     */
    public int mAngle; // set through the "angle" animation

    @Nullable
    public CountdownListener mListener;

    /**
     * @return the receiver of the view's countdown callbacks, or null.
     */
    @Nullable
    public static CountdownListener getCountdownListener(@NonNull final CountdownProgressView view) {
        return view.mListener;
    }

    /**
     * @param listener the new receiver of the view's countdown callbacks, or null for none.
     */
    public static void setCountdownListener(@NonNull final CountdownProgressView view,
            @Nullable final CountdownListener listener) {
        view.mListener = listener;
    }

    public final SweepShape mSweep = new SweepShape(0, 0);
    public int mSweepSize;
    public final Rect mBounds = new Rect();
    public final Rect mDrawRect = new Rect();
    public final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Listener for countdown events.
     */
    public interface CountdownListener {
    }

    /**
     * Draws a pie wedge (useCenter true) inside the shape's rect, which init sizes to mSweepSize
     * square.
     */
    private static final class SweepShape extends RectShape {
        public float startAngle;

        public float sweepAngle;

        public SweepShape(final float start, final float sweep) {
            startAngle = start;
            sweepAngle = sweep;
        }

        @Override
        public void draw(@NonNull final Canvas canvas, @NonNull final Paint paint) {
            canvas.drawArc(rect(), startAngle, sweepAngle, true, paint);
        }
    }

    /**
     * Constructs a CountdownProgressView from context and optional attributes and default style.
     * @param context The current context.
     * @param attrs The attributes for this view.
     * @param defStyle The default style attribute to apply.
     */
    public CountdownProgressView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs, defStyle);
    }

    /**
     * Constructs a CountdownProgressView from context and optional attributes.
     * @param context The current context.
     * @param attrs The attributes for this view.
     */
    public CountdownProgressView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, R.attr.levelup_countdown_progress_view_style);
    }

    /**
     * Constructs a CountdownProgressView from context.
     * @param context The current context.
     */
    public CountdownProgressView(final Context context) {
        super(context);

        init(context, null, 0);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        float angle = mAngle;
        // 0-359 grows the wedge clockwise from 270 (top). 360-720 moves the start forward and
        // shrinks the sweep. At 450: start (270+90)%360 = 0, sweep 270.
        float floatSweepAngle = angle % 360;

        if (angle >= 360) {
            mSweep.startAngle = (270 + floatSweepAngle) % 360;
            mSweep.sweepAngle = 360 - floatSweepAngle;
        } else {
            mSweep.startAngle = 270;
            mSweep.sweepAngle = floatSweepAngle;
        }

        getDrawingRect(mBounds);
        // Centers an mSweepSize square in the drawing rect. The shape draws from 0,0, so the
        // canvas is translated to its corner.
        Gravity.apply(Gravity.CENTER, mSweepSize, mSweepSize, mBounds, mDrawRect);

        // save/restore keeps the translation from shifting the text drawn by super.
        canvas.save();
        canvas.translate(mDrawRect.left, mDrawRect.top);

        mSweep.draw(canvas, mPaint);

        canvas.restore();

        // Called last so the countdown text draws on top of the wedge.
        super.onDraw(canvas);
    }

    /**
     * Sets the angle of sweep for the progress.
     * @param angle The angle of progress to sweep, in degrees.
     */
    public void setAngle(final int angle) {
        mAngle = angle;
        invalidate();
    }

    /**
     * Sets the countdown value text.
     * @param countdownValue The text to set.
     */
    @SuppressWarnings("unused")
    public void setCountdownValue(final int countdownValue) {
        setText(String.valueOf(countdownValue));
    }

    /**
     * Implements the common segments of the constructor code, with configuration from AttributeSet.
     * @param context The current context.
     * @param attrs The attributes for this view.
     * @param defStyle The default style attribute to apply.
     */
    public final void init(final Context context, final AttributeSet attrs, final int defStyle) {
        mPaint.setStyle(Paint.Style.FILL);
        // Edit mode shows fixed sample values (gray, 64px, 225 degrees, "5") without reading
        // attributes.
        if (!isInEditMode()) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountdownProgressView, defStyle, 0);
            try {
                mPaint.setColor(ta.getColor(R.styleable.CountdownProgressView_sweepColor, Color.GRAY));
                // Raw pixels, not dp.
                int defaultSweepSize = 64;
                mSweepSize = ta.getDimensionPixelSize(R.styleable.CountdownProgressView_sweepSize, defaultSweepSize);
                mSweep.resize(mSweepSize, mSweepSize);
            } finally {
                ta.recycle();
            }
        } else {
            mPaint.setColor(Color.argb(127, 127, 127, 127));
            mSweepSize = 64;
            mSweep.resize(mSweepSize, mSweepSize);
            setAngle(225);
            setCountdownValue(5);
        }

        setGravity(Gravity.CENTER);
    }

    /**
     * Starts the countdown animations and keeps the specified countdownListener for the countdown
     * events.
     *
     * @param countdownSeconds       seconds to count down (i.e. countdownSeconds = 3 will count down
     *                               3..2..1 and display 0 when finished.
     * @param countdownListener      The receiver of the callbacks.
     */
    @UiThread
    public void startCountdown(
            @IntRange(from = 1) final int countdownSeconds,
            @NonNull final CountdownListener countdownListener) {

        i_2.c();

        // @IntRange is not enforced at runtime, so 0 and negatives are rejected here.
        if (countdownSeconds <= 0) {
            throw new IllegalArgumentException("Countdown time must be greater than 0");
        }

        // Replaced on each start; only the latest listener is kept.
        mListener = countdownListener;

        // Spin the sweep
        ObjectAnimator spinAnimator = ObjectAnimator.ofInt(CountdownProgressView.this, "angle", 0, 720);
        spinAnimator.setDuration(2000);
        // one cycle is 2 revolutions
        spinAnimator.setRepeatMode(ValueAnimator.RESTART);
        spinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());

        // Count down the displayed value
        ObjectAnimator countdownAnimator = ObjectAnimator.ofInt(
                CountdownProgressView.this,
                "countdownValue",
                countdownSeconds,
                0);
        // 3 seconds gives 3000 ms. The integer value is truncated, so it shows 3, 2, 1 and reaches
        // 0 only at the end.
        countdownAnimator.setDuration(TimeUnit.SECONDS.toMillis(countdownSeconds));
        countdownAnimator.setInterpolator(new LinearInterpolator());
        countdownAnimator.addListener(new CountdownEndListener(CountdownProgressView.this, spinAnimator));

        AnimatorSet set = new AnimatorSet();
        set.setDuration(TimeUnit.SECONDS.toMillis(countdownSeconds));
        set.addListener(new CountdownFinishListener(CountdownProgressView.this));
        // Both animators start at the same moment.
        set.playTogether(spinAnimator, countdownAnimator);
        set.start();
    }
}
