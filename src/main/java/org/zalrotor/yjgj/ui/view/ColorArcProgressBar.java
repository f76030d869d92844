/*
 * The view reads every styled attribute once in its constructor. onSizeChanged fits a square
 * arcRect inside the padding and builds the rotated colour gradient. onDraw draws the dial marks,
 * the background arc, the clamped value arc and the texts from arcRect and currentValue.
 * currentValue is set by XML, by setFinalData, or frame by frame by the single ValueAnimator that
 * setCurrentValues creates. stop and destroy cancel that animator.
 */
package org.zalrotor.yjgj.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import org.zalrotor.yjgj.R;

/**
 * Arc gauge for a value from 0 to max_value: a background arc of total_engle degrees and a
 * coloured arc (front_color1 → 2 → 3) for the current value, with the value in the middle, an
 * optional title above it, unit below it and dial marks outside. setCurrentValues animates the
 * value up from 0 and reports every step to the onAnimationListtner; the last step reports the
 * target itself.
 */
public class ColorArcProgressBar extends View {
    /**
     * Length in milliseconds of each setCurrentValues animation.
     */
    private static final long DURATION = 2000;

    private int backColor;
    private int[] frontColors;
    private float backWidth;
    private float frontWidth;
    private boolean isNeedTitle;
    private boolean isNeedContent;
    private boolean isNeedUnit;
    private boolean isNeedDial;
    private String titleString;
    private String unitString;
    private float totalAngle;
    private float maxValue;
    /** 当前显示的值 */
    private float currentValue;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint frontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float startAngle;
    private float dialLength;

    private ValueAnimator animator;
    private onAnimationListtner listtner;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        backColor = a.getColor(R.styleable.ColorArcProgressBar_back_color, Color.argb(0x55, 0xff, 0xff, 0xff));
        int color1 = a.getColor(R.styleable.ColorArcProgressBar_front_color1, Color.GREEN);
        // Each missing colour defaults to the previous one, so giving only front_color1 produces a
        // solid arc.
        int color2 = a.getColor(R.styleable.ColorArcProgressBar_front_color2, color1);
        int color3 = a.getColor(R.styleable.ColorArcProgressBar_front_color3, color2);
        frontColors = new int[]{color1, color2, color3};
        backWidth = a.getDimension(R.styleable.ColorArcProgressBar_back_width, 2 * density);
        frontWidth = a.getDimension(R.styleable.ColorArcProgressBar_front_width, 10 * density);
        isNeedTitle = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_title, false);
        isNeedContent = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_content, true);
        isNeedUnit = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_unit, false);
        isNeedDial = a.getBoolean(R.styleable.ColorArcProgressBar_is_need_dial, false);
        titleString = a.getString(R.styleable.ColorArcProgressBar_string_title);
        unitString = a.getString(R.styleable.ColorArcProgressBar_string_unit);
        // The integer attribute is stored in a float, so the angle divisions below are float
        // divisions.
        totalAngle = a.getInt(R.styleable.ColorArcProgressBar_total_engle, 270);
        currentValue = a.getFloat(R.styleable.ColorArcProgressBar_current_value, 0);
        maxValue = a.getFloat(R.styleable.ColorArcProgressBar_max_value, 100);
        a.recycle();

        // With the default 270°: 90 + 90 / 2 = 135. The arc runs clockwise from 135° to 45°,
        // leaving its gap centred at the bottom, because canvas angles count clockwise from 3
        // o'clock.
        startAngle = 90 + (360 - totalAngle) / 2;
        dialLength = 6 * density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        backPaint.setStrokeWidth(backWidth);
        backPaint.setColor(backColor);
        frontPaint.setStyle(Paint.Style.STROKE);
        frontPaint.setStrokeCap(Paint.Cap.ROUND);
        frontPaint.setStrokeWidth(frontWidth);
        // Dial marks are 1dp wide and use the same colour as the background arc.
        dialPaint.setStrokeWidth(density);
        dialPaint.setColor(backColor);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The inset keeps the thicker stroke inside the padding. When dials are shown it adds room
        // for marks that reach frontWidth / 2 + 1.5 × dialLength beyond the arc.
        float inset = Math.max(frontWidth, backWidth) / 2 + (isNeedDial ? dialLength * 2 : 0);
        float diameter = Math.min(w - getPaddingLeft() - getPaddingRight(),
                h - getPaddingTop() - getPaddingBottom()) - inset * 2;
        // The arc is centred in the content area; its diameter comes from the smaller content
        // side, so the arc stays round.
        float cx = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        arcRect.set(cx - diameter / 2, cy - diameter / 2, cx + diameter / 2, cy + diameter / 2);
        // 渐变从弧的起点开始
        SweepGradient gradient = new SweepGradient(cx, cy, frontColors,
                new float[]{0, totalAngle / 720, totalAngle / 360});
        // With 270°, the colour positions are 0, 0.375 and 0.75 of a full turn. Rotating by
        // startAngle makes position 0 fall on the arc's start, so colour1 → colour2 → colour3
        // spans exactly the drawn sweep.
        Matrix matrix = new Matrix();
        matrix.setRotate(startAngle, cx, cy);
        gradient.setLocalMatrix(matrix);
        frontPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A view too small for the inset gives a zero or negative diameter; nothing is drawn then.
        if (arcRect.width() <= 0) {
            return;
        }
        float cx = arcRect.centerX();
        float cy = arcRect.centerY();
        float radius = arcRect.width() / 2;
        if (isNeedDial) {
            // 每10%一个刻度
            for (int i = 0; i <= 10; i++) {
                // Eleven marks, where i = 0 and i = 10 sit on the two ends. With 270°,
                // neighbouring marks are 27° apart.
                double rad = Math.toRadians(startAngle + totalAngle * i / 10);
                // Each mark starts half a dial length beyond the outer edge of the front stroke
                // and is one dial length long.
                float r1 = radius + frontWidth / 2 + dialLength / 2;
                float r2 = r1 + dialLength;
                canvas.drawLine(cx + (float) (r1 * Math.cos(rad)), cy + (float) (r1 * Math.sin(rad)),
                        cx + (float) (r2 * Math.cos(rad)), cy + (float) (r2 * Math.sin(rad)), dialPaint);
            }
        }
        canvas.drawArc(arcRect, startAngle, totalAngle, false, backPaint);
        // The arc length is clamped to 0..maxValue. The maxValue > 0 check keeps totalAngle *
        // shown / maxValue from dividing by zero.
        float shown = Math.max(0, Math.min(currentValue, maxValue));
        if (maxValue > 0 && shown > 0) {
            canvas.drawArc(arcRect, startAngle, totalAngle * shown / maxValue, false, frontPaint);
        }
        if (isNeedContent) {
            textPaint.setTextSize(radius * 0.6f);
            // The number shows currentValue rounded but not clamped, so a value above maxValue is
            // still printed as it is.
            canvas.drawText(String.valueOf(Math.round(currentValue)), cx, cy + radius * 0.2f, textPaint);
        }
        // The title and unit share one smaller size; this size is set after the content text so it
        // does not change the number's size.
        textPaint.setTextSize(radius * 0.18f);
        if (isNeedTitle && titleString != null) {
            canvas.drawText(titleString, cx, cy - radius * 0.45f, textPaint);
        }
        if (isNeedUnit && unitString != null) {
            canvas.drawText(unitString, cx, cy + radius * 0.6f, textPaint);
        }
    }

    /**
     * 从0动画到value，每一步回调onAnimationListener
     */
    public void setCurrentValues(float value) {
        // A running animation is cancelled first, so only one animator ever writes currentValue.
        stop();
        final float target = value;
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The interpolated float may not land exactly on the target, so the last frame
                // reports the target itself.
                currentValue = animation.getAnimatedFraction() >= 1f
                        ? target : (Float) animation.getAnimatedValue();
                invalidate();
                // The listener runs on every frame, including the last one, with the same value
                // that is drawn.
                if (listtner != null) {
                    listtner.onAnimationListener(currentValue);
                }
            }
        });
        animator.start();
    }

    /** 直接显示value，不带动画 */
    public void setFinalData(int value) {
        stop();
        // The int value is stored and drawn on the next frame, with no listener call.
        currentValue = value;
        invalidate();
    }

    /** 停止动画，停在当前值 */
    public void stop() {
        if (animator != null) {
            // Cancelling leaves currentValue at the last animated frame. Clearing the field makes
            // repeated stop calls harmless.
            animator.cancel();
            animator = null;
        }
    }

    /** 释放：停止动画并去掉监听 */
    public void destroy() {
        stop();
        // After destroy, a later setCurrentValues still animates but reports to no listener until
        // a new one is set.
        listtner = null;
    }

    public void setOnAnimationListtner(onAnimationListtner listtner) {
        this.listtner = listtner;
    }

    public interface onAnimationListtner {
        void onAnimationListener(float value);
    }
}
