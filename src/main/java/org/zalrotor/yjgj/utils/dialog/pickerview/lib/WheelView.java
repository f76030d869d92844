/*
 * Draws adapter items as a vertical wheel and turns touches into changes of the current item.
 * Drags, flings, snaps and tap scrolls all go through moveBy, which shifts offset and steps
 * currentItem whenever a half row is crossed, so the index changes during the motion rather than
 * at its end. Animations run on a Scroller that scrollRunnable reads once per frame, and a drag or
 * fling that stops off-centre ends in justify.
 */
package org.zalrotor.yjgj.utils.dialog.pickerview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: the current item sits in the middle between two lines, in a
 * larger dark text followed by the label, with two items above and below it. It scrolls by drag
 * and fling, a tap on another item scrolls to it, and it always comes to rest on an item.
 * Changing listeners hear every change of the current item; scrolling listeners hear the start
 * and the end of each scroll.
 */
public class WheelView extends View {
    /** 可见行数（奇数） */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * Milliseconds for snaps and for scrolls to a tapped item.
     */
    private static final int JUSTIFY_DURATION = 300;

    /**
     * May be null; the wheel then has no items, ignores touches and draws only its two lines.
     */
    private WheelAdapter adapter;
    private int currentItem;
    private String label;
    /** 内容相对当前项的位移，向下为正 */
    private float offset;

    /**
     * Row height in pixels, 40dp; it spaces the rows and sets the half-row thresholds in moveBy.
     */
    private final int itemHeight;
    private final float textSize;
    private final float centerTextSize;
    private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    /**
     * downY serves the slop test; lastY is the previous event, so each move applies only its own
     * distance.
     */
    private float downY;
    private float lastY;
    private boolean isDragging;
    private boolean isScrolling;
    /**
     * True only during a fling; snaps keep it false so they can travel back from beyond an end.
     */
    private boolean isFling;
    /**
     * The scroller gives positions counted from 0; the difference to the last one is each frame's
     * step.
     */
    private int lastScrollerY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        itemHeight = (int) (40 * density);
        textSize = 16 * scaled;
        centerTextSize = 18 * scaled;
        itemPaint.setColor(0xff999999);
        itemPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xff333333);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xffdddddd);
        linePaint.setStrokeWidth(density);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        // A shorter adapter moves the current item to its last one, e.g. 30 to 28 for 29 items,
        // without notifying; an empty one gives 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        offset = 0;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** 选中index（超出范围时取最近的一项），有变化时通知changingListeners */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        // With no items count - 1 is -1, so the index ends at 0.
        index = Math.max(0, Math.min(index, count - 1));
        // A running animation would otherwise keep moving the wheel off the new item.
        stopScrolling();
        offset = 0;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
        invalidate();
    }

    /** 选中项后面显示的单位，如“年” */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterates a copy, so a listener may add listeners during the call.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    private void startScrolling() {
        if (!isScrolling) {
            isScrolling = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrolling) {
            isScrolling = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
    }

    private void stopScrolling() {
        scroller.forceFinished(true);
        removeCallbacks(scrollRunnable);
        finishScrolling();
    }

    /**
     * Moves the content by dy pixels; whenever an item passes the middle it becomes current.
     * At both ends the content can be pulled at most one row past the edge.
     */
    private void moveBy(float dy) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int old = currentItem;
        offset += dy;
        // Positive offset brings earlier items to the middle. With 120-pixel rows at item 5,
        // offset 0 plus dy 200 steps back twice: 200 to 80 to -40, ending at item 3.
        while (offset > itemHeight / 2f && currentItem > 0) {
            currentItem--;
            offset -= itemHeight;
        }
        while (offset < -itemHeight / 2f && currentItem < count - 1) {
            currentItem++;
            offset += itemHeight;
        }
        // At an end the loops cannot step, so the overhang is capped at one row: 200 at item 0
        // becomes 120.
        offset = Math.max(-itemHeight, Math.min(itemHeight, offset));
        // One notification per call, from the starting to the final index, even if several items
        // passed.
        if (old != currentItem) {
            notifyChanged(old, currentItem);
        }
        invalidate();
    }

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                moveBy(y - lastScrollerY);
                lastScrollerY = y;
                // 惯性滑到两端时停下
                if (isFling && ((currentItem == 0 && offset > 0)
                        || (currentItem == getItemsCount() - 1 && offset < 0))) {
                    // A fling past an end is cut here; the code below then snaps back from the
                    // overhang.
                    scroller.forceFinished(true);
                }
                if (!scroller.isFinished()) {
                    ViewCompat.postOnAnimation(WheelView.this, this);
                    return;
                }
            }
            // An offset of a pixel or more starts a snap; a smaller one is zeroed and the scroll
            // finished. A snap rounds, so 37.4 moves by -37, leaves 0.4 and finishes on the next
            // pass.
            if (Math.abs(offset) >= 1) {
                justify();
            } else {
                offset = 0;
                invalidate();
                finishScrolling();
            }
        }
    };

    /** 滚动到最近的一项 */
    private void justify() {
        animateBy(Math.round(-offset), JUSTIFY_DURATION);
    }

    private void animateBy(int dy, int duration) {
        // Not a fling, so the end check in scrollRunnable won't cut a snap that starts beyond an
        // end.
        isFling = false;
        lastScrollerY = 0;
        scroller.startScroll(0, 0, 0, dy, duration);
        // Only one runnable stays queued, so two animations never step the wheel together.
        removeCallbacks(scrollRunnable);
        ViewCompat.postOnAnimation(this, scrollRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                scroller.forceFinished(true);
                removeCallbacks(scrollRunnable);
                downY = lastY = event.getY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                // A drag begins only beyond the touch slop; lastY follows every move, so the
                // distance within the slop is not applied.
                if (!isDragging && Math.abs(y - downY) > touchSlop) {
                    isDragging = true;
                    startScrolling();
                }
                if (isDragging) {
                    moveBy(y - lastY);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    // Pixels per second; faster than the platform's minimum fling speed flings,
                    // slower snaps.
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getYVelocity();
                    if (Math.abs(velocity) > minFlingVelocity) {
                        isFling = true;
                        lastScrollerY = 0;
                        // Practically unbounded; scrollRunnable stops the fling at the wheel's
                        // ends.
                        scroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                        removeCallbacks(scrollRunnable);
                        ViewCompat.postOnAnimation(this, scrollRunnable);
                    } else {
                        justify();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // 点击上下的项，滚到该项
                    int rows = Math.round((event.getY() - getHeight() / 2f - offset) / itemHeight);
                    if (rows != 0) {
                        startScrolling();
                        animateBy(Math.round(-rows * itemHeight - offset), JUSTIFY_DURATION);
                    } else if (Math.abs(offset) >= 1) {
                        startScrolling();
                        justify();
                    }
                }
                isDragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops posting frames for a detached view and recentres the current item.
        stopScrolling();
        offset = 0;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width adds two rows' height to the suggested minimum, height is five rows, e.g. 200dp;
        // resolveSize lets the parent's spec override both.
        int width = resolveSize(getSuggestedMinimumWidth() + itemHeight * 2, widthMeasureSpec);
        int height = resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
        int count = getItemsCount();
        // One extra row each side, i from -3 to 3, so rows sliding in from the edges are already
        // drawn.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= count) {
                continue;
            }
            float itemCenter = centerY + i * itemHeight + offset;
            // Within half a row of the middle means the larger dark paint and the label.
            boolean isCenter = Math.abs(itemCenter - centerY) < itemHeight / 2f;
            Paint paint = isCenter ? centerPaint : itemPaint;
            String text = adapter.getItem(index);
            if (isCenter && label != null) {
                text = text + label;
            }
            // 文字过长时缩小
            paint.setTextSize(isCenter ? centerTextSize : textSize);
            float textWidth = paint.measureText(text);
            // The size is reset per row, then scaled to fit 95% of the width: 120 pixels of text
            // at 18 in a 100-pixel view becomes 14.25.
            if (textWidth > width * 0.95f) {
                paint.setTextSize(paint.getTextSize() * width * 0.95f / textWidth);
            }
            // ascent is negative and descent positive; subtracting half their sum centres the
            // glyphs on itemCenter.
            float baseline = itemCenter - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, width / 2, baseline, paint);
        }
    }
}
