/*
 * The view draws three rings and a cross, then a beam: a sweep gradient drawn under a rotation by
 * mAngle. startView starts a self-reposting Runnable on the view's handler, which advances mAngle
 * and invalidates every FRAME ms while isRunning is true. stopView and onDetachedFromWindow clear
 * the flag, which ends that chain and hides the beam on the next draw.
 */
package org.zalrotor.yjgj.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar sweep: rings and a cross, with a fading beam that turns while the view runs.
 * stopView may be called from any thread.
 */
public class RadarView extends View {
    /** 每帧转过的角度 */
    private static final int STEP = 4;
    /**
     * Nominal delay in milliseconds between beam steps.
     */
    private static final long FRAME = 16;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * volatile so that a flag cleared by stopView on another thread is seen by the Runnable and by
     * onDraw on the UI thread.
     */
    private volatile boolean isRunning;
    private int mAngle;

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        mLinePaint.setColor(Color.argb(0x99, 0xff, 0xff, 0xff));
    }

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (isRunning) {
                // 4° per step gives 90 steps for one full turn; the modulo keeps the angle within
                // 0..359.
                mAngle = (mAngle + STEP) % 360;
                invalidate();
                postDelayed(this, FRAME);
            }
        }
    };

    /** 开始扫描 */
    public void startView() {
        isRunning = true;
        // Removing any pending step first keeps a repeated startView from running two chains,
        // which would double the turning speed.
        removeCallbacks(mTurn);
        post(mTurn);
    }

    /** 停止扫描，可在非UI线程调用 */
    public void stopView() {
        // The pending step sees the cleared flag and stops reposting. postInvalidate triggers a
        // redraw from any thread, and that redraw leaves the beam out.
        isRunning = false;
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is centred on the view and fades from transparent to translucent white
        // around one turn, which gives the beam its tail.
        mSweepPaint.setShader(new SweepGradient(w / 2f, h / 2f,
                new int[]{Color.TRANSPARENT, Color.argb(0x88, 0xff, 0xff, 0xff)}, null));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the flag and removing the step stops the chain once the view leaves the window.
        isRunning = false;
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The outer ring is inset by one stroke width so it is not clipped at the view edge.
        float radius = Math.min(cx, cy) - mLinePaint.getStrokeWidth();
        if (radius <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, mLinePaint);
        }
        canvas.drawLine(cx - radius, cy, cx + radius, cy, mLinePaint);
        canvas.drawLine(cx, cy - radius, cx, cy + radius, mLinePaint);
        if (isRunning) {
            // Rotating the canvas around the centre turns the fixed gradient, so no new shader is
            // built per frame.
            mMatrix.setRotate(mAngle, cx, cy);
            canvas.save();
            canvas.concat(mMatrix);
            canvas.drawCircle(cx, cy, radius, mSweepPaint);
            canvas.restore();
        }
    }
}
